package com.nordanor.mobile.fitrusT;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.nordanor.mobile.fitrusT.intro.Intro;

/**
 * The React activity that hosts the JS app. It shows the loading dialog until JS hides it through
 * the Intro module, and hands a notification's data (Notis.NOTI_DATA) to MainApplication, where JS
 * reads it through FIRMessage.getLastPushData.
 */
public class MainActivity extends ReactActivity {

    /**
     * The name the JS app registers its root component under.
     */
    @Override
    protected String getMainComponentName() {
        return "fitrusT";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intro.show(this);
        savePushData(getIntent());
    }

    /**
     * singleTask: a notification tapped while the activity exists arrives here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        savePushData(intent);
    }

    // Intents without the extra leave the stored push data as it was.
    private void savePushData(Intent intent) {
        String pushData = intent == null ? null : intent.getStringExtra(Notis.NOTI_DATA);
        if (pushData != null) {
            MainApplication.getInstance().setPushData(pushData);
        }
    }
}
