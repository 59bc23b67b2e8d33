// Stand-in for the React Native host: sends view events to JS. React Native batches them to the JS
// thread; here each is dispatched at once, to the context's RCTEventEmitter (its JsEvents log).
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.ReactContext;

public class EventDispatcher {
    private final ReactContext reactContext;

    public EventDispatcher(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    public void dispatchEvent(Event event) {
        event.dispatch(reactContext.getJSModule(RCTEventEmitter.class));
    }
}
