/*
 * Android service that passes the phone or app notification details in each start intent on to the
 * band through two device SDKs. setExtra first copies the intent extras into fields. Both switch
 * blocks then read those fields: the ESocailMsg branch goes through VPOperateManager and the
 * NotifyType branch goes through WristbandManager. One intent that carries both extras is sent
 * through both SDKs. The method returns START_REDELIVER_INTENT, so the system can deliver the last
 * intent again after the process is killed.
 */
package com.nordanor.mobile.fitrusT.modules.Notification;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.veepoo.protocol.VPOperateManager;
import com.veepoo.protocol.listener.base.IBleWriteResponse;
import com.veepoo.protocol.model.enums.ESocailMsg;
import com.veepoo.protocol.model.settings.ContentPhoneSetting;
import com.veepoo.protocol.model.settings.ContentSmsSetting;
import com.veepoo.protocol.model.settings.ContentSocailSetting;
import com.wosmart.ukprotocollibary.WristbandManager;
import com.wosmart.ukprotocollibary.model.enums.NotifyType;

public class SendV19MsgService extends Service {

    private static final String TAG = SendV19MsgService.class.getSimpleName();
    /**
     * These fields hold only the current start's extras. A null intent leaves the previous values
     * in place, so the previous notification is sent again.
     */
    private String message;
    private String phoneNum;
    private ESocailMsg eSocailMsg;
    private String senderName;
    private String title;
    private NotifyType notifyType;
    private int callState;
    /**
     * One shared callback serves every VPOperateManager send, and it only logs the status code.
     */
    WriteResponse writeResponse = new WriteResponse();

    public SendV19MsgService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "[Fitrus Band] onCreate()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "[Fitrus Band] onStartCommand()");
        // This must run before both switches, because they read only the fields it fills.
        setExtra(intent);

        if (eSocailMsg != null) {
            switch (eSocailMsg) {
                case PHONE:
                    // senderName comes from the contacts lookup in setExtra and is null when the
                    // number has no matching contact.
                    ContentPhoneSetting setting = new ContentPhoneSetting(eSocailMsg, senderName, phoneNum);
                    VPOperateManager.getMangerInstance(SendV19MsgService.this).sendSocialMsgContent(writeResponse, setting);
                    Log.d(TAG, "SEND PHONE CONTENT SETTING : " + setting.toString());
                    break;

                case SMS:
                    ContentSmsSetting smsSetting = new ContentSmsSetting(eSocailMsg, title, phoneNum, message);
                    VPOperateManager.getMangerInstance(SendV19MsgService.this).sendSocialMsgContent(writeResponse, smsSetting);
                    Log.d(TAG, "SEND SMS CONTENT SETTING : " + smsSetting.toString());
                    break;

                // All of these app types send the same title-and-message payload and differ only
                // in the enum value.
                case FACEBOOK:
                case TWITTER:
                case INSTAGRAM:
                case SKYPE:
                case SNAPCHAT:
                case LINE:
                case GMAIL:
                case OTHER:
                    ContentSocailSetting contentSocailSetting = new ContentSocailSetting(eSocailMsg, title, message);
                    VPOperateManager.getMangerInstance(SendV19MsgService.this).sendSocialMsgContent(writeResponse, contentSocailSetting);
                    Log.d(TAG, "SEND CONTENT SETTING : " + contentSocailSetting.toString());

                    break;
                default:
                    break;
            }
        }

        if (notifyType != null) {
            switch (notifyType) {
                case CALL:
                    // callState defaults to 0 (CALL_STATE_IDLE) when the extra is missing. Any
                    // state other than ringing sends a reject notice: for example, 2
                    // (CALL_STATE_OFFHOOK) or a missing extra both go to sendCallRejectNotifyInfo.
                    if (callState == TelephonyManager.CALL_STATE_RINGING) {
                        WristbandManager.getInstance(SendV19MsgService.this).sendCallNotifyInfo(phoneNum);
                    } else {
                        WristbandManager.getInstance(SendV19MsgService.this).sendCallRejectNotifyInfo();
                    }
                    Log.d(TAG, "[Fitrus Band] SEND PHONE CONTENT SETTING : " + phoneNum + "/ callState " + callState);
                    break;
                case SMS:
                    // Title and message are joined with a newline, and Java string concatenation
                    // turns a null part into the text "null".
                    String sms = title + "\n" + message;
                    WristbandManager.getInstance(SendV19MsgService.this).sendOtherNotifyInfo(notifyType, sms);
                    Log.d(TAG, "[Fitrus Band] SEND SMS CONTENT SETTING : " + sms.toString());
                    break;
                case FACEBOOK:
                case WHATSAPP:
                case INSTAGRAM:
                case GMAIL:
                case MESSENGER:
                case LINE:
                case KAKAOTALK:
                case OTHER:
                    String notify = title + "\n" + message;
                    WristbandManager.getInstance(SendV19MsgService.this).sendOtherNotifyInfo(notifyType, notify);
                    Log.d(TAG, "[Fitrus Band] SEND CONTENT SETTING : " + notify.toString());

                    break;
                default:
                    break;
            }
        }

        // The system redelivers the last intent after a process kill, so the same notification can
        // reach the band twice.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * It is static so the callback holds no reference to the service instance.
     */
    static class WriteResponse implements IBleWriteResponse {

        @Override
        public void onResponse(int code) {
            Log.d(TAG, "write cmd status:" + code);
        }
    }

    public void setExtra(Intent intent) {
        if (intent == null) {
            return;
        }

        eSocailMsg = (ESocailMsg) intent.getSerializableExtra("eSocialMsg");
        phoneNum = intent.getStringExtra("phoneNum");
        // The contact lookup runs on every start, even for app notifications; getContactName
        // returns null on any failure instead of throwing.
        senderName = getContactName(phoneNum);
        title = intent.getStringExtra("title");
        message = intent.getStringExtra("message");
        notifyType = (NotifyType) intent.getSerializableExtra("notifyType");
        callState = intent.getIntExtra("callState", 0);

    }

    /**
     * Queries the PhoneLookup filter URI for the encoded number and returns the display name from
     * the first row. It returns null when there is no row or no cursor, and any exception is
     * swallowed with the same null result.
     */
    public String getContactName(final String phoneNumber) {
        Uri uri;
        String[] projection;

        String name = null;
        try {
            uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
            Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst())
                    name = cursor.getString(0);
                cursor.close();

            }
        } catch (Exception e) {

        }
        return name;
    }

    /**
     * Runs the same PhoneLookup query, keyed by the given text, and returns the first row's
     * number. Unlike getContactName, it has no try/catch, so query exceptions reach the caller.
     */
    public String getContactNumber(final String name) {
        Uri uri;
        String[] projection;
        uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(name));
        projection = new String[]{ContactsContract.PhoneLookup.NUMBER};

        String number = null;
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst())
                number = cursor.getString(0);
            cursor.close();

        }
        return number;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
