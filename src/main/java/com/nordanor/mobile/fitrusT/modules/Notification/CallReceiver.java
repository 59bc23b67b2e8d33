/*
 * Forwards incoming-call state from phone-state broadcasts to a connected band, along two
 * independent paths. One path asks the band library for its social-message settings; its callback
 * fills supportMap, then either calls offhookOrIdlePhone directly or starts SendV19MsgService with
 * ESocailMsg.PHONE. The other path runs synchronously in onReceive: if the database records a
 * single connected band of type "BD2", it reads the stored "call" toggle into supportBD2Map and
 * starts SendV19MsgService with NotifyType.CALL and the call state. Each path assigns its map
 * field just before calling the method that reads it.
 */
package com.nordanor.mobile.fitrusT.modules.Notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.nordanor.mobile.fitrusT.R;
import com.veepoo.protocol.VPOperateManager;
import com.veepoo.protocol.listener.base.IBleWriteResponse;
import com.veepoo.protocol.listener.data.ISocialMsgDataListener;
import com.veepoo.protocol.model.datas.FunctionSocailMsgData;
import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.veepoo.protocol.model.enums.ESocailMsg;
import com.wosmart.ukprotocollibary.model.enums.NotifyType;

import java.util.HashMap;

public class CallReceiver extends BroadcastReceiver {
    private static final String TAG = CallReceiver.class.getSimpleName();
    /**
     * Filled only inside the readSocialMsg callback and holds just the "phone" key.
     */
    HashMap<String, Boolean> supportMap;
    /**
     * Rebuilt from the database on each BD2 broadcast and holds at most the "call" key.
     */
    HashMap<String, Boolean> supportBD2Map;
    BandNotiDatabase sqlDB;
    /**
     * Shared status listener for every band write this receiver makes.
     */
    WriteResponse writeResponse = new WriteResponse();
    boolean bListennerLock = true;

    @Override
    public void onReceive(final Context context, final Intent intent){
        Log.d(TAG, "[Fitrus Band] onReceive()");

        /*각 소셜아이콘 Send 허용이면 true 아니면 false로 Support Map을 생성*/
        VPOperateManager.getMangerInstance(context.getApplicationContext()).readSocialMsg(writeResponse, new ISocialMsgDataListener() {
            // Runs when the band library delivers its settings, which may be after onReceive has
            // returned. The captured context and intent are used then.
            @Override
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData socailMsgData) {
                Log.d(TAG, "onSocialMsgSupportDataChange()");
                supportMap = GetSupportMapData(socailMsgData);
                StartSendV19MsgService(context, intent);
            }
        });
        sqlDB = new BandNotiDatabase(context.getApplicationContext());
        // The && short-circuits, so getBandConnType, which is null unless exactly one row exists,
        // is reached only after getBandConnected has found that single row.
        if(sqlDB.getBandConnected() && sqlDB.getBandConnType().equals("BD2")){	// Band2 Connected
            Log.d(TAG, "[Fitrus Band] Band Connected !!!!");
            supportBD2Map = getSupportMapBandNoti();
            StartSendV19BD2MsgService(context, intent);
        }
        else{
            Log.d(TAG, "[Fitrus Band] Band2 is Not Connected !!!!");
        }

    }

    /**
     * Turns the three TelephonyManager call states into NotifyType.CALL service starts, with
     * callState set to CALL_STATE_IDLE, RINGING or OFFHOOK. Nothing is sent unless the action is
     * PHONE_STATE and the stored call toggle is on. A missing call row means a missing key, and
     * Boolean.TRUE.equals then yields false instead of failing on unboxing. The incoming number is
     * only logged.
     */
    private void StartSendV19BD2MsgService(Context context, Intent intent) {
        Log.d(TAG, "[Fitrus Band] StartSendV19BD2MsgService()");
        /*get action etc..*/
        String action = intent.getAction();
        Bundle extras = intent.getExtras();

        // onReceive always assigns the map before calling this method, so this guard only matters
        // for other call paths.
        if(supportBD2Map == null){
            Log.d(TAG, "[Fitrus Band] supportBD2Map is null~");
            return;
        }

        /*ACTION이 "android.intent.action.PHONE_STATE"이면서 공지사항->전화가 설정 되었다면*/
        if(action.equals("android.intent.action.PHONE_STATE")
                && Boolean.TRUE.equals(supportBD2Map.get("call")))
        {
            /* get state */
            String extra_state = intent.getStringExtra("state");

            /* if EXTRA_STATE_IDLE / RINGING / OFFHOOK*/
            if(extra_state.equals(TelephonyManager.EXTRA_STATE_IDLE))
            {
                Log.d(TAG, "[Fitrus Band]EXTRA_STATE_IDLE : "+extras.getString(TelephonyManager.EXTRA_INCOMING_NUMBER));
                Intent sendService = new Intent(context, SendV19MsgService.class);
                // This path passes the type under the notifyType key; the other path uses
                // eSocialMsg.
                sendService.putExtra("notifyType", NotifyType.CALL);
                sendService.putExtra("phoneNum", "");
                sendService.putExtra("callState", TelephonyManager.CALL_STATE_IDLE);
                context.startService(sendService);
                Log.d(TAG, "STOP SERVICE : SendV19MsgService()");
            }
            else if(extra_state.equals(TelephonyManager.EXTRA_STATE_RINGING))
            {
                Log.d(TAG, "[Fitrus Band]EXTRA_STATE_RINGING : "+extras.getString(TelephonyManager.EXTRA_INCOMING_NUMBER));
                // Only ringing sends a non-empty phoneNum, and it is the send_call_message_v19
                // resource text, not the incoming number. Idle and off-hook send "".
                String phoneNum = context.getString(R.string.send_call_message_v19);
                Intent sendService = new Intent(context, SendV19MsgService.class);
                sendService.putExtra("notifyType", NotifyType.CALL);
                sendService.putExtra("phoneNum", phoneNum);
                sendService.putExtra("callState", TelephonyManager.CALL_STATE_RINGING);
                context.startService(sendService);
            }
            else if(extra_state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
            {
                Log.d(TAG, "[Fitrus Band]EXTRA_STATE_OFFHOOK : "+extras.getString(TelephonyManager.EXTRA_INCOMING_NUMBER));
                Intent sendService = new Intent(context, SendV19MsgService.class);
                sendService.putExtra("notifyType", NotifyType.CALL);
                sendService.putExtra("phoneNum", "");
                sendService.putExtra("callState", TelephonyManager.CALL_STATE_OFFHOOK);
                context.startService(sendService);
                Log.d(TAG, "STOP SERVICE : SendV19MsgService()");
            }
        }
    }

    /**
     * Handles call states for a non-BD2 band, gated by the phone setting the band reports. Only
     * ringing starts SendV19MsgService, with ESocailMsg.PHONE and the send_call_message_v19 text
     * as phoneNum.
     */
    private void StartSendV19MsgService(final Context context, final Intent intent) {
        Log.d(TAG, "StartSendV19MsgService()");
        /*get action etc..*/
        String action = intent.getAction();
        // GetSupportMapData always stores the phone key, so the unboxing in the phone check below
        // gets a value.
        Bundle extras = intent.getExtras();

        /*ACTION이 "android.intent.action.PHONE_STATE"이면서 공지사항->전화가 설정 되었다면*/
        if(action.equals("android.intent.action.PHONE_STATE")
                && supportMap.get("phone"))
        {
            /* get state */
            String extra_state = intent.getStringExtra("state");

            /* if EXTRA_STATE_IDLE / RINGING / OFFHOOK*/
            if(extra_state.equals(TelephonyManager.EXTRA_STATE_IDLE))
            {
                Log.d(TAG, "EXTRA_STATE_IDLE : "+extras.getString(TelephonyManager.EXTRA_INCOMING_NUMBER));
                // Idle and off-hook are sent straight to the band through the same
                // offhookOrIdlePhone call, with no service started.
                VPOperateManager.getMangerInstance(context.getApplicationContext()).offhookOrIdlePhone(writeResponse);
                Log.d(TAG, "STOP SERVICE : SendV19MsgService()");
            }
            else if(extra_state.equals(TelephonyManager.EXTRA_STATE_RINGING))
            {
                Log.d(TAG, "EXTRA_STATE_RINGING : "+extras.getString(TelephonyManager.EXTRA_INCOMING_NUMBER));
                String phoneNum = context.getString(R.string.send_call_message_v19);
                Intent sendService = new Intent(context, SendV19MsgService.class);
                sendService.putExtra("eSocialMsg", ESocailMsg.PHONE);
                sendService.putExtra("phoneNum", phoneNum);
                context.startService(sendService);
            }
            else if(extra_state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
            {
                Log.d(TAG, "EXTRA_STATE_OFFHOOK : "+extras.getString(TelephonyManager.EXTRA_INCOMING_NUMBER));
                VPOperateManager.getMangerInstance(context.getApplicationContext()).offhookOrIdlePhone(writeResponse);
                Log.d(TAG, "STOP SERVICE : SendV19MsgService()");
            }
        }
    }

    /**
     * "phone" is true only for EFunctionStatus.SUPPORT_OPEN; any other status the library reports
     * maps to false.
     */
    private HashMap<String, Boolean> GetSupportMapData(FunctionSocailMsgData socailMsgData)
    {
        HashMap<String, Boolean> supportMap = new HashMap<>();
        supportMap.put("phone", socailMsgData.getPhone() == EFunctionStatus.SUPPORT_OPEN);
        Log.d(TAG, "SUPPORT MAP : " + supportMap.toString());
        return supportMap;
    }
    /**
     * Keeps only the "call" toggle from the stored rows, while NotificationListener's version
     * keeps all the others. With no call row the map is empty, so the call check in
     * StartSendV19BD2MsgService is false.
     */
    private HashMap<String, Boolean> getSupportMapBandNoti(){
        HashMap<String, Boolean> supportMap = new HashMap<>();
        for(BandNotiDatabase.BandNoti objNoti :sqlDB.readBandNotis()){
            if(objNoti.getNoti().equals("call")){
                supportMap.put(objNoti.getNoti(), objNoti.getBAction());
            }

        }
        Log.d(TAG, "[Fitrus Band] SUPPORT MAP : " + supportMap.toString());
        return supportMap;
    }

    /**
     * Only logs the status code the library reports for each write. It is static, so it holds no
     * reference to the receiver.
     */
    static class WriteResponse implements IBleWriteResponse {
        @Override
        public void onResponse(int code) {
            Log.d(TAG, "write cmd status:" + code);
        }
    }

}
