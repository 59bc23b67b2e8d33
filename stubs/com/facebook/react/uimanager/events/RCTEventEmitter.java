// Stand-in for the React Native host: the JS module that receives view events; what it receives goes
// to the React context's JsEvents log (see ReactContext.getJSModule).
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
