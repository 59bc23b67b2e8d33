/*
 * Gives JavaScript device facts through Promises: the default locale's country, the model, the SDK
 * level, a fixed version string and the time zone. setLanguageCode works the other way, replacing
 * the default locale and the resources configuration through the context that the constructor
 * keeps in a static field.
 */
package com.nordanor.mobile.fitrusT.modules;

import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.Locale;
import java.util.TimeZone;

class Device extends ReactContextBaseJavaModule {

    public static final String TAG = "RNDevice";

    /**
     * The field is static, so every instance uses the context passed to the most recently built
     * Device.
     */
    private static ReactApplicationContext reactContext = null;

    public Device(ReactApplicationContext reactContext) {
        super(reactContext);
        Device.reactContext = reactContext;
    }

    @ReactMethod
    public void get(Promise promise) {
        String countryCode = Locale.getDefault().getCountry();
        promise.resolve(countryCode);
    }

    @ReactMethod
    public void getDevice(Promise promise) {
        promise.resolve(android.os.Build.MODEL);
    }

    @ReactMethod
    public void getOsVersion(Promise promise) {
        promise.resolve(android.os.Build.VERSION.SDK_INT);
    }

    @ReactMethod
    public void getVersion(Promise promise) {
        promise.resolve("1.22.2");
    }

    @ReactMethod
    public void getTimeZone(Promise promise) {
        // getRawOffset is in milliseconds and ignores daylight saving. Integer division drops the
        // minutes, so a +5:30 zone (19800000 ms) resolves to 5.
        promise.resolve(TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60));
    }

    @ReactMethod
    public void getTimeZoneName(Promise promise) {
        promise.resolve(TimeZone.getDefault().getID());
    }

    @ReactMethod
    public void setLanguageCode(String langCode) {
        Locale locale;
        String[] parts;
        if (langCode != null) {
            // "ko-KR" becomes language ko with country KR, and "ko" keeps the whole string as the
            // language. Only the first two parts are used, so "zh-Hant-TW" yields zh with Hant as
            // the country.
            parts = langCode.split("-");
            if (parts.length > 1) {
                locale = new Locale(parts[0], parts[1]);
            } else {
                locale = new Locale(langCode);
            }
        } else {
            Log.e(TAG, "REACT_ERROR : LANGUAGE CODE IS NULL");
            locale = new Locale("en");
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        reactContext.getBaseContext().getResources().updateConfiguration(config,
                reactContext.getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public String getName() {
        return "Device";
    }
}
