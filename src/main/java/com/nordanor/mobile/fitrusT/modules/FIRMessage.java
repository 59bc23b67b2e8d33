/*
 * Gives JavaScript the stored FCM token and the last push payload kept by MainApplication, each
 * resolved through a Promise.
 */
package com.nordanor.mobile.fitrusT.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.nordanor.mobile.fitrusT.MainApplication;

class FIRMessage extends ReactContextBaseJavaModule {

    public static final String TAG = "RNFIRMessage";

    public FIRMessage(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getToken(Promise promise) {
        try {
            // The application context is cast to MainApplication. Any exception from the cast or
            // the read is caught and its stack trace printed.
            MainApplication app = (MainApplication) getReactApplicationContext().getApplicationContext();
            promise.resolve(app.getStringData("key_fcm"));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @ReactMethod
    public void getLastPushData(Promise promise) {
        try {
            MainApplication app = (MainApplication) getReactApplicationContext().getApplicationContext();
            // The payload is resolved first and then cleared, so each push is handed over once. A
            // later call gets whatever getPushData returns after setPushData(null).
            promise.resolve(app.getPushData());
            app.setPushData(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "FIRMessage";
    }
}
