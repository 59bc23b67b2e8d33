/*
 * Process-wide application object that starts the React Native host, Firebase, native libraries,
 * the notification channels and, where a step counter exists, the background restart machinery.
 * onCreate publishes the instance for static access and opens the default SharedPreferences before
 * anything reads settings. The typed getters and setters wrap those preferences so other
 * components share one settings store. The cached FCM token lives under KEY_FCM, and a push
 * payload is kept only in memory.
 */
package com.nordanor.mobile.fitrusT;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.microsoft.codepush.react.CodePush;
import com.nordanor.mobile.fitrusT.ble.BleEventsPackage;
import com.nordanor.mobile.fitrusT.ble_bcScale.BleScaleEventsPackage;
import com.nordanor.mobile.fitrusT.ble_fitrusScale.BleFitrusScaleEventsPackage;
import com.nordanor.mobile.fitrusT.intro.IntroPackage;
import com.nordanor.mobile.fitrusT.modules.ActivityPackage;
import com.nordanor.mobile.fitrusT.modules.DevicePackage;
import com.nordanor.mobile.fitrusT.modules.FIRMessagePackage;
import com.nordanor.mobile.fitrusT.modules.V19ConnectPackage;
import com.nordanor.mobile.fitrusT.picker.AndroidDatePickerPackage;
import com.nordanor.mobile.fitrusT.picker.AndroidNumberPickerPackage;
import com.nordanor.mobile.fitrusT.tracker.PedoListener;
import com.nordanor.mobile.fitrusT.tracker.RestartReceiver;
import com.nordanor.mobile.fitrusT.tracker.RestartWorker;

import java.util.List;

public class MainApplication extends Application implements ReactApplication, Configuration.Provider {
    /**
     * Set only in onCreate, so getInstance returns null if called before the application is
     * created.
     */
    private static MainApplication mInstance; // 앱 인스턴스

    public static final String KEY_FCM = "key_fcm";
    public static final String KEY_NOTY_ACTIVITY = "key_noti_activity";
    public static final String KEY_GOAL_ACTIVITY = "key_goal_activity";

    private SharedPreferences preferences; // 설정 값 데이터들을 저장 및 관리 해요

    private String pushData;

    public static synchronized MainApplication getInstance() {
        return mInstance;
    }

    /**
     * Every React package the JS code can reach is listed here; developer support is off, so the
     * bundle always comes from the file path below rather than a packager.
     */
    private final ReactNativeHost mReactNativeHost =
            new ReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    return false;
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    @SuppressWarnings("UnnecessaryLocalVariable")
                    List<ReactPackage> packages = new PackageList(this).getPackages();
                    packages.add(new BleEventsPackage());
                    packages.add(new BleScaleEventsPackage());
                    packages.add(new BleFitrusScaleEventsPackage());
                    packages.add(new DevicePackage());
                    packages.add(new ActivityPackage());
                    packages.add(new FIRMessagePackage());
                    packages.add(new AndroidNumberPickerPackage());
                    packages.add(new V19ConnectPackage());
                    packages.add(new AndroidDatePickerPackage());
                    packages.add(new IntroPackage());
                    return packages;
                }

                @Override
                protected String getJSMainModuleName() {
                    return "index";
                }

                @Override
                protected String getJSBundleFile() {
                    // CodePush supplies the bundle path, so an update it downloaded is loaded in
                    // place of the one shipped in the APK.
                    return CodePush.getJSBundleFile();
                }
            };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mInstance = this;

        // Must run before checkFcmToken and any other settings access, since every getter and
        // setter dereferences preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // 파이어베이스 연동
        FirebaseApp.initializeApp(this);

        SoLoader.init(this, /* native exopackage */ false); //네이티브 소스 불러오기

        initializeFlipper(this, getReactNativeHost().getReactInstanceManager());


        // Only a missing or empty cached token triggers a fetch.
        checkFcmToken();

        Notis.createNotificationChannel(this);

        // The restart receiver and worker are started only on devices that report a step counter;
        // elsewhere none of this background setup happens.
        if (PedoListener.checkStepCounterSupport(this)) {
            WorkManager.getInstance(this); // sets WorkManager up from getWorkManagerConfiguration unless it is already
            RestartReceiver.Start(this, 0);
            RestartWorker.Start();
        }
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // Default WorkManager settings; onCreate reads this when it first calls
        // WorkManager.getInstance.
        return new Configuration.Builder().build();
    }

    // Intentionally empty.
    private static void initializeFlipper(
            Context context, ReactInstanceManager reactInstanceManager) {
    }

    /**
     * Token 검사해서 없으면 새로 가져오기
     */
    private void checkFcmToken() {
        try {
            String fcmToken = getStringData(KEY_FCM);
            if (fcmToken == null || fcmToken.length() == 0) {
                // The token arrives asynchronously and only success is stored; on failure the key
                // stays empty, so the next launch tries again.
                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        setStringData(KEY_FCM, instanceIdResult.getToken());
                    }
                });
            }
        } catch (IllegalStateException e) {
            // The exception is printed and startup continues without a token.
            e.printStackTrace();
        }
    }

    /*
        @@@@@@@ 데이터 가져오기 @@@@@@@
     */
    public String getStringData(String key) {
        // Missing keys fall back to null for strings, false for booleans and 0 for floats, so
        // callers cannot tell an unset value from a stored default.
        return preferences.getString(key, null);
    }

    public void setStringData(String key, String value) {
        // apply writes to disk asynchronously while the in-memory value changes at once, so a
        // following get already sees it.
        preferences.edit().putString(key, value).apply();
    }

    public Boolean getBooleanData(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBooleanData(String key, Boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public Float getFloatData(String key) {
        return preferences.getFloat(key, 0);
    }

    public void setFloatData(String key, Float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    /**
     * Uses the fixed key "auth" rather than a caller-supplied key.
     */
    public String getAuth() {
        return preferences.getString("auth", null);
    }
    public void setAuth(String value) {
        preferences.edit().putString("auth", value).apply();
    }

    public String getPushData() {
        // Not persisted: the value is lost when the process ends and starts as null.
        return pushData;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

}
