// Stand-in for the React Native host: base class of native modules that need the React context.
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    /** The resumed activity, or null when there is none. */
    protected final Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }

    /** Constants JS reads from the module; none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }
}
