/*
 * Exposes activity settings and step data to JavaScript under the module name Activity. The
 * setters pass values straight to the MainApplication singleton or its Database. syncActivity
 * reads the stored steps back as one string and resolves it through a Promise.
 */
package com.nordanor.mobile.fitrusT.modules;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.nordanor.mobile.fitrusT.MainApplication;
import com.nordanor.mobile.fitrusT.tracker.Database;
import com.nordanor.mobile.fitrusT.tracker.Util;

public class Activity extends ReactContextBaseJavaModule {
    public Activity(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void setAuth(String auth) {
        MainApplication app = MainApplication.getInstance();
        app.setAuth(auth);
    }

    @ReactMethod
    public void setActivityGoal(Float goal) {
        MainApplication app = MainApplication.getInstance();
        // The goal is stored under key_goal_activity, so any native code that reads the goal must
        // use the same key.
        app.setFloatData("key_goal_activity", goal);
    }

    @ReactMethod
    public void setActivityNoti(Boolean noti) {
        MainApplication app = MainApplication.getInstance();
        // The notification flag is stored under key_noti_activity, and readers elsewhere must use
        // that same key.
        app.setBooleanData("key_noti_activity", noti);
    }

    @ReactMethod
    public void setActivityToday(int steps) {
        MainApplication app = MainApplication.getInstance();
        Database.getInstance(app).writeStepsDay(steps);
    }

    @ReactMethod
    public void syncActivity(Promise promise) {
        MainApplication app = MainApplication.getInstance();
        // The list is built from every stored step row rather than a date range.
        // Util.createStepsList formats it, and it is logged before it is returned.
        String list = Util.createStepsList(Database.getInstance(app).getStepsForListAll());
        Log.d("syncActivity", "list: " + list);
        promise.resolve(list);
    }

    @Override
    public String getName() {
        return "Activity";
    }
}
