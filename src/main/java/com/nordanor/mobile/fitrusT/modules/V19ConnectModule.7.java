package com.nordanor.mobile.fitrusT.modules;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.nordanor.mobile.fitrusT.modules.Foreground.ForegroundService;
import com.nordanor.mobile.fitrusT.modules.Notification.NotificationListener;
import com.nordanor.mobile.fitrusT.utility.FileConverter;
import com.veepoo.protocol.VPOperateManager;
import com.veepoo.protocol.listener.base.IBleWriteResponse;
import com.veepoo.protocol.listener.data.IAlarm2DataListListener;
import com.veepoo.protocol.model.datas.AlarmData2;
import com.veepoo.protocol.model.settings.Alarm2Setting;
import com.wosmart.ukprotocollibary.WristbandManager;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerAlarmPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerAlarmsPacket;
import com.wosmart.ukprotocollibary.model.enums.DeviceLanguage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * React Native bridge for two wristband SDKs. VPOperateManager serves the alarm methods without a
 * suffix, and WristbandManager serves the BD2 alarm methods and the language methods.
 */
public class V19ConnectModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {
    private Intent mIntent;
    private String mLastType;
    private static final String TAG;

    private VPOperateManager mVpOperateManager;
    private WristbandManager mWristbandManager;
    private final IBleWriteResponse writeResponse;
    private ApplicationLayerAlarmsPacket mClock;
    Promise mAlarmPromise;
    Promise mLangPromise;

    private static ReactApplicationContext reactContext;

    private ConnectState mConnectState;

    enum ConnectState{
        DISCONNECTED, SCANNING, CONNECTING, CONNECTED, DISCOVERED, LOADING
    }

    /**
     * send() uses these constant names as JS event names, so they must match the listeners on the
     * JS side.
     */
    enum Events {
        batteryV19,
        didScanV19, didScanCancelV19, scanErrorV19,
        didConnectV19, didFindDeviceV19, didReconnectV19,
        didDisconnectV19, errorDisconnectV19, didFailV19,
        startLoadDataV19, didLoadDataV19, timeoutLoadDataV19,
        switchCompleteV19
    }

    @ReactMethod
    public void getEventAlarm(Promise promise) {
        String[][] alarm2Data = null;
        List<Alarm2Setting> alarms = mVpOperateManager.getAlarm2List();
        // One row per alarm, with seven columns in this order: hour, minute, open ("1"/"0"),
        // unRepeatDate, repeatStatus, scene, alarmId. An empty list resolves to an empty array.
        alarm2Data = new String[alarms.size()][7];
        for(int i = 0; i < alarms.size(); i++){
            Alarm2Setting alarm = alarms.get(i);
            alarm2Data[i][0] = Integer.toString(alarm.alarmHour);
            alarm2Data[i][1] = Integer.toString(alarm.alarmMinute);
            alarm2Data[i][2] = alarm.isOpen ? "1" : "0";
            alarm2Data[i][3] = alarm.unRepeatDate;
            alarm2Data[i][4] = alarm.repeatStatus;
            alarm2Data[i][5] = Integer.toString(alarm.scene);
            alarm2Data[i][6] = Integer.toString(alarm.alarmId);
            Log.d("getEventAlarm", alarm.toString());
        }

        WritableArray alarm2WriteArr = Arguments.createArray();
        for (int i = 0; i < alarm2Data.length; i++) {
            WritableArray ele = Arguments.createArray();
            for (int j = 0; j < alarm2Data[i].length; j++) {
                ele.pushString(alarm2Data[i][j]);
            }
            alarm2WriteArr.pushArray(ele);
        }
        promise.resolve(alarm2WriteArr);
    }

    @ReactMethod
    public void addEventAlarm(boolean isOpen, int alarmHour, int alarmMinute, String repeatStatus, int scene, String unRepeatDate) {
        Alarm2Setting alarm = new Alarm2Setting(alarmHour, alarmMinute, repeatStatus, scene, unRepeatDate, isOpen);
        Log.d("addEventAlarm", alarm.toString());
        mVpOperateManager
                .addAlarm2(writeResponse, new IAlarm2DataListListener() {

                    @Override
                    public void onAlarmDataChangeListListener(AlarmData2 alarmData2) {
                        Log.d("addAlarm2", alarmData2.toString());
                    }
                }, alarm);
    }

    @ReactMethod
    public void editEventAlarm(boolean isOpen, int alarmHour, int alarmMinute, String repeatStatus, int scene, String unRepeatDate, int index, Promise promise) {
        mVpOperateManager.modifyAlarm2(writeResponse, new IAlarm2DataListListener() {

            @Override
            public void onAlarmDataChangeListListener(AlarmData2 alarmData2) {
                for(Alarm2Setting alarm: alarmData2.getAlarm2SettingList()) {
                    // The promise is resolved only here, and only when the reported list holds an
                    // alarm with id index. Otherwise it stays pending. The setters change the
                    // reported objects in place.
                    if(alarm.getAlarmId() == index) {
                        alarm.setOpen(isOpen);
                        alarm.setScene(scene);
                        alarm.setUnRepeatDate(unRepeatDate);
                        alarm.setAlarmMinute(alarmMinute);
                        alarm.setAlarmHour(alarmHour);
                        alarm.setRepeatStatus(repeatStatus);
                        promise.resolve(true);
                        return;
                    }
                }
            }
        }, new Alarm2Setting(index, alarmHour, alarmMinute, repeatStatus, scene, unRepeatDate, isOpen));
    }

    @ReactMethod
    public void deleteEventAlarm(int index) {
        mVpOperateManager.deleteAlarm2(writeResponse, new IAlarm2DataListListener() {
            @Override
            public void onAlarmDataChangeListListener(AlarmData2 alarmData2) {
                List<Alarm2Setting> alarmList = alarmData2.getAlarm2SettingList();
                for(Alarm2Setting alarm: alarmList) {
                    if(alarm.getAlarmId() == index) {
                        // Returning right after remove keeps the for-each from continuing over the
                        // changed list, which would throw ConcurrentModificationException.
                        alarmList.remove(alarm);
                        return;
                    }
                }
            }
        }, new Alarm2Setting(index, 0, 0, "1111111", 1, "0000-00-00", false));
    }

    /**
     * Keeps the first character and reverses the remaining six.
     */
    private String repeatReverStr(String str) {
        // Example: "1234567" becomes "1765432". The input needs at least seven characters or
        // substring throws, and anything after the seventh is dropped.
        String resStr = str.substring(0, 1);
        resStr = resStr
                + new StringBuffer(str.substring(1, 7)).reverse().toString();
        return resStr;
    }

    /**
     * "1100101" to day flags
     */
    private byte parseRepeat(String alarmType) {
        // The first character sets bit 6 (64) and the seventh sets bit 0 (1), so "1100101" gives
        // 64+32+4+1 = 101. Null, or any length other than 7, gives 0. Only '1' sets a bit, and a
        // non-digit character throws NumberFormatException.
        int addNum = 0;
        if (alarmType != null) {
            if (alarmType.length() == 7) {
                for (int i = 0; i < 7; i++) {
                    int type = Integer.parseInt(alarmType.substring(i, i + 1));
                    if (type == 1) {
                        addNum += Math.pow(2, 6 - i);
                    }
                }
            }
        }
        byte b = (byte) (addNum & 0xFF);
        return b;
    }

    // Day flags to a binary string padded to seven digits
    private String makeRepeat(byte repeat) {
        // toBinaryString drops leading zeros, so the loop pads to seven digits: 5 gives "101",
        // then "0000101". This holds for values 0 to 127.
        String repeatWeek = Integer.toBinaryString(repeat);
        int need0 = 7 - repeatWeek.length();
        String preFix = "";
        for (int i = 0; i < need0; i++) {
            preFix = preFix + "0";
        }
        repeatWeek = preFix + repeatWeek;
        return repeatWeek;
    }

    @ReactMethod
    public void getEventAlarmBD2(Promise promise) {

        // getAlarm
        mWristbandManager.setClocksSyncRequest();
        // The promise is only stored here, not resolved. A second call before it is used replaces
        // the first in the field.
        mAlarmPromise = promise;
    }

    @ReactMethod
    public void addEventAlarmBD2(int eventID, int year, int month, int day, int hour, int minute, String repeatWeekly) {
        ApplicationLayerAlarmsPacket mClock = this.mClock;
        // With no list held, the alarm goes into a packet local to this call. The mClock field is
        // not set, so edit and delete still see its earlier value.
        if(mClock == null) mClock = new ApplicationLayerAlarmsPacket();

        ApplicationLayerAlarmPacket alarmPacket = new ApplicationLayerAlarmPacket();
        alarmPacket.setId(eventID);
        // The packet stores the year as an offset from 2000, so 2024 is sent as 24.
        alarmPacket.setmYear(year - 2000);
        alarmPacket.setmMonth(month);
        alarmPacket.setmDay(day);
        alarmPacket.setmHour(hour);
        alarmPacket.setmMinute(minute);
        alarmPacket.setmDayFlags(parseRepeat(repeatWeekly));

        mClock.add(alarmPacket);
        // The result of setClocks is only logged and is not returned to JS.
        if (mWristbandManager.setClocks(mClock)) {
            Log.d(TAG, "[Fitrus Band] Add Event Alarm complete");
        } else {
            Log.d(TAG, "[Fitrus Band] Add Event Alarm failed!");
        }
    }

    @ReactMethod
    public void editEventAlarmBD2(int eventID, int year, int month, int day, int hour, int minute, String repeatWeekly, Promise promise) {
        boolean complete = false;
        // With no list held yet, the promise resolves false and nothing is sent to the band.
        if(mClock == null) {
            promise.resolve(complete);
            return;
        }
        Log.d(TAG, "[Fitrus Band] mClock size = " + mClock.size());
        Log.d(TAG, "[Fitrus Band] edit alarm Index = " + eventID);

        // Every alarm with a matching id is updated, and complete is true if at least one matched.
        // The whole list is sent even when none matched.
        for (ApplicationLayerAlarmPacket alarm : mClock.getAlarms()) {
            if(alarm.getId() == eventID) {
                // The year is stored as passed, with no offset from 2000.
                alarm.setmYear(year);
                alarm.setmMonth(month);
                alarm.setmDay(day);
                alarm.setmHour(hour);
                alarm.setmMinute(minute);
                // Here the string goes through repeatReverStr before parseRepeat, so its last six
                // characters land in reverse bit order. addEventAlarmBD2 parses the string as
                // given.
                alarm.setmDayFlags(parseRepeat(repeatReverStr(repeatWeekly)));
                complete = true;
            }
        }
        mWristbandManager.setClocks(mClock);
        promise.resolve(complete);
    }

    @ReactMethod
    public void deleteEventAlarmBD2(int eventID) {

        Log.d(TAG, "[Fitrus Band] mClock size = " + mClock.size());
        Log.d(TAG, "[Fitrus Band] delete alarm Index = " + eventID);
        ApplicationLayerAlarmsPacket newList = new ApplicationLayerAlarmsPacket();
        List<ApplicationLayerAlarmPacket> alarmList = mClock.getAlarms();
        // List.remove(int) removes by position, not by alarm id, so eventID is used as an index
        // into getAlarms(). The loop below then renumbers the ids to 0..n-1 so that id and
        // position match again. Example: with ids 0,1,2,3, deleting 1 renumbers the rest to 0,1,2.
        alarmList.remove(eventID);
        // Renumber the remaining alarms
        int i = 0;
        for(ApplicationLayerAlarmPacket alarm: alarmList) {
            alarm.setId(i);
            i++;
        }
        mWristbandManager.setClocks(mClock);

        Log.d(TAG, "[Fitrus Band] mClock size = " + mClock.size());
    }

    public void send(Events eventName, Object params) {
        // Emit A Message to JS side
        ReactApplicationContext reactContext = getReactApplicationContext();
        // The event name is the enum constant name, for example "didConnectV19", so renaming a
        // constant changes what JS has to listen for.
        reactContext.getJSModule(RCTNativeAppEventEmitter.class).emit(eventName.toString(), params);
    }

    HashMap<String, Object> appNotiDatas;
    @ReactMethod
    public void getInstalledAppList(Promise promise) {
        ArrayList<String> installedPackages = new ArrayList<>();
        ArrayList<String> installedAppName = new ArrayList<>();
        ArrayList<String> installedAppIcons = new ArrayList<>();

        ArrayList<String> systemAppName = new ArrayList<>();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> pkgAppsList = getReactApplicationContext().getPackageManager().queryIntentActivities( mainIntent, 0);
        List<ResolveInfo> systemAppList = getReactApplicationContext().getPackageManager().queryIntentActivities( mainIntent, PackageManager.MATCH_SYSTEM_ONLY);

        // Add System App name
        List<String> systemPackageName = new ArrayList<>();
        for(int i=0; i<systemAppList.size(); i++) {
            systemPackageName.add(systemAppList.get(i).activityInfo.packageName);
        }

        // Apps that are also left out of the list
        List<String> sysAppFilter = new ArrayList<>();
        String fbPkgName = "com.facebook.katana";
        String instagramPkgName = "com.instagram.android";
        String skypePkgName = "com.skype.raider";
        String twitterPkgName = "com.twitter.android";
        String snapchatPkgName = "com.snapchat.android";
        String linePkgName = "jp.naver.line.android";
        String email = "com.google.android.gm";

        sysAppFilter.add(fbPkgName); // facebook
        sysAppFilter.add(twitterPkgName); // twitter
        sysAppFilter.add(instagramPkgName); // instagram
        sysAppFilter.add(skypePkgName); // skype
        sysAppFilter.add(snapchatPkgName); // snapchat
        sysAppFilter.add(linePkgName); // line
        sysAppFilter.add(email); // Email

        systemPackageName.addAll(sysAppFilter);

        for (int i = 0; i < pkgAppsList.size(); i++) {
            // Launcher apps are skipped if they are system apps or are listed in sysAppFilter.
            if (systemPackageName.contains(pkgAppsList.get(i).activityInfo.packageName)) continue;

            String pkgName = pkgAppsList.get(i).activityInfo.packageName; //getting app package name
            String appName = String.valueOf(pkgAppsList.get(i).loadLabel(getReactApplicationContext().getPackageManager())); //getting app name
            Drawable appIcon = pkgAppsList.get(i).loadIcon(getReactApplicationContext().getPackageManager()); //getting app icon

            // The three lists are filled together, so index i refers to the same app in each.
            installedPackages.add(pkgName); //add package name to list
            installedAppName.add(appName);
            installedAppIcons.add(FileConverter.drawableToBase64(appIcon));
        }

        WritableArray resultArr = Arguments.createArray();
        for (int i = 0; i < installedPackages.size(); i++) {
            WritableMap app = new WritableNativeMap();
            app.putString("appName", installedAppName.get(i));
            app.putString("packageName", installedPackages.get(i));
            app.putString("icon", installedAppIcons.get(i));
            // The switch state comes from the map last sent to checkOthersMsgReceived, and apps
            // missing from it get false. Values are cast to Boolean, so the map must hold
            // booleans.
            if(appNotiDatas.containsKey(installedPackages.get(i))) {
                app.putBoolean("boolSwitch", (Boolean) appNotiDatas.get(installedPackages.get(i)));
            }
            else app.putBoolean("boolSwitch", false);
            resultArr.pushMap(app);
        }

        promise.resolve(resultArr);
    }

    @ReactMethod
    public void checkOthersMsgReceived(ReadableMap appNotiMap) {

        // The map is kept for getInstalledAppList and is also passed, with mLastType, to
        // NotificationListener as intent extras.
        appNotiDatas = appNotiMap.toHashMap();

        Intent intent = new Intent(getReactApplicationContext(), NotificationListener.class);
        intent.putExtra("checkOtherMap", appNotiDatas);
        intent.putExtra("bandType", mLastType);
        getReactApplicationContext().startService(intent);
    }

    @ReactMethod
    public void getDeviceLanguage(Promise promise) {
        mWristbandManager.sendDeviceLanguageReq();
        // The promise is only stored here, not resolved. A second call before it is used replaces
        // the first in the field.
        mLangPromise = promise;
    }

    @ReactMethod
    public void setDeviceLanguage(int langType){
        mWristbandManager.settingLanguage(getLanguageType(langType));
    }

    private DeviceLanguage getLanguageType(int langType) {
        // default = Korean
        DeviceLanguage deviceLanguage;
        deviceLanguage = DeviceLanguage.LANGUAGE_KOREAN;
        // Codes 0 to 12 must stay in step with the reverse table in
        // getLanguageType(DeviceLanguage). Any other code falls back to Korean, which is also code
        // 9.
        if(langType == 0) deviceLanguage = DeviceLanguage.LANGUAGE_SAMPLE_CHINESE;
        else if(langType == 1) deviceLanguage = DeviceLanguage.LANGUAGE_TRADITIONAL_CHINESE;
        else if(langType == 2) deviceLanguage = DeviceLanguage.LANGUAGE_ENGLISH;
        else if(langType == 3) deviceLanguage = DeviceLanguage.LANGUAGE_SPANISH;
        else if(langType == 4) deviceLanguage = DeviceLanguage.LANGUAGE_FRENCH;
        else if(langType == 5) deviceLanguage = DeviceLanguage.LANGUAGE_GERMAN;
        else if(langType == 6) deviceLanguage = DeviceLanguage.LANGUAGE_ITALIAN;
        else if(langType == 7) deviceLanguage = DeviceLanguage.LANGUAGE_JAPANESE;
        else if(langType == 8) deviceLanguage = DeviceLanguage.LANGUAGE_SWEDISH;
        else if(langType == 9) deviceLanguage = DeviceLanguage.LANGUAGE_KOREAN;
        else if(langType == 10) deviceLanguage = DeviceLanguage.LANGUAGE_PORTUGUESE;
        else if(langType == 11) deviceLanguage = DeviceLanguage.LANGUAGE_RUSSIAN;
        else if(langType == 12) deviceLanguage = DeviceLanguage.LANGUAGE_TURKISH;
        return deviceLanguage;
    }

    private int getLanguageType(DeviceLanguage deviceLanguage) {
        // default = Korean (9)
        int langType = 9;
        // This is the inverse of the table above. A language not listed reports 9 (Korean).
        if(deviceLanguage == DeviceLanguage.LANGUAGE_SAMPLE_CHINESE) langType = 0;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_TRADITIONAL_CHINESE) langType = 1;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_ENGLISH) langType = 2;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_SPANISH) langType = 3;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_FRENCH) langType = 4;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_GERMAN) langType = 5;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_ITALIAN) langType = 6;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_JAPANESE) langType = 7;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_SWEDISH) langType = 8;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_KOREAN) langType = 9;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_PORTUGUESE) langType = 10;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_RUSSIAN) langType = 11;
        else if(deviceLanguage == DeviceLanguage.LANGUAGE_TURKISH) langType = 12;
        return langType;
    }

    public void startForegroundService() {
        Log.d(TAG, "startBluetoothService()");
        Log.d(TAG, "ConnectState=" + mConnectState.toString());

        // Start Foreground Service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(TAG, "Start foreground service.");
            mIntent = new Intent(reactContext, ForegroundService.class);
            getReactApplicationContext().startForegroundService(mIntent);
        } else {
            // Pre-O behavior.
            Log.d(TAG, "Start just service.");
            mIntent = new Intent(reactContext, ForegroundService.class);
            getReactApplicationContext().startService(mIntent);
        }
    }

    @Override
    public String getName() {
        // This is the name under which JS finds the module in NativeModules.
        return "V19Connect";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

}
