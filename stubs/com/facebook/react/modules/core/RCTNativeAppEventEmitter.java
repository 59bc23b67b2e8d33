// Stand-in for the React Native host: the JS module for app events; what is emitted goes to the
// React context's JsEvents log (see ReactContext.getJSModule).
package com.facebook.react.modules.core;

public interface RCTNativeAppEventEmitter {
    void emit(String eventName, Object data);
}
