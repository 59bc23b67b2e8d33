/*
 * Delivers native-side events to the React Native JavaScript layer through the device event
 * emitter, either as a plain string or as a string-to-string map. Both overloads look up the live
 * React context through the application's React host on every call; when no context exists yet,
 * the event is dropped and only a debug log line records it.
 */
package com.nordanor.mobile.fitrusT;

import android.app.Application;
import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Map;

public class EventEmitter {
    private static final String TAG = "EventEmitter";

    /**
     * The string payload is handed to the JS emitter unchanged, so listeners receive exactly
     * eventData, including null.
     */
    public static void EmitEvent (Application application, String eventName, String eventData) {
        ReactContext reactContext = getReactContext(application);
        if (reactContext != null) {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, eventData);
            Log.d(TAG,"event emitted : " + eventName);
        } else {
            Log.d(TAG,"event failed : " + eventName);
        }
    }

    public static void EmitEvent(Application application, String eventName, Map<String, String> eventData) {
        ReactContext reactContext = getReactContext(application);
        if (reactContext != null) {
            // Each entry is copied as a string into a bridge map; a null eventData would throw a
            // NullPointerException here, but only once a context exists.
            WritableNativeMap writableMap = new WritableNativeMap();
            for (Map.Entry<String, String> entry : eventData.entrySet()) {
                writableMap.putString(entry.getKey(), entry.getValue());
            }

            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, writableMap);
            Log.d(TAG,"event emitted : " + eventName);
        } else {
            Log.d(TAG,"event failed : " + eventName);
        }
    }

    // 리액트 앱의 현재 reactContext 를 가져오기
    private static ReactContext getReactContext(Application application) {
        // The cast assumes the Application is MainApplication and throws ClassCastException
        // otherwise. The chain yields null while no React instance is running, which both callers
        // treat as failure.
        return ((MainApplication) application)
                .getReactNativeHost()
                .getReactInstanceManager()
                .getCurrentReactContext();
    }


}
