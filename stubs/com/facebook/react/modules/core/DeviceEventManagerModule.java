// Stand-in for the React Native host: holds the JS module interface for device events; what is
// emitted goes to the React context's JsEvents log (see ReactContext.getJSModule).
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
