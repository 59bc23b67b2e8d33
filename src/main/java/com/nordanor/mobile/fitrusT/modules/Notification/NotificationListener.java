/*
 * Forwards selected status-bar notifications to the band by starting SendV19MsgService with the
 * title, the text and a message type. onStartCommand must run first, because it sets bandType and
 * checkOtherMap from its intent; until bandType is set, every notification is ignored. For any
 * band type other than "BD2", the band library is asked for its social-message settings, and the
 * callback maps known package names to ESocailMsg values. For "BD2", enabled toggles come from the
 * database and packages map to NotifyType values. In both mappings a fixed list of packages is
 * checked first, and checkOtherMap decides which remaining packages count as other.
 */
package com.nordanor.mobile.fitrusT.modules.Notification;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.veepoo.protocol.VPOperateManager;
import com.veepoo.protocol.listener.base.IBleWriteResponse;
import com.veepoo.protocol.listener.data.ISocialMsgDataListener;
import com.veepoo.protocol.model.datas.FunctionSocailMsgData;
import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.veepoo.protocol.model.enums.ESocailMsg;
import com.wosmart.ukprotocollibary.model.enums.NotifyType;

import java.util.HashMap;
import java.util.Objects;

public class NotificationListener extends NotificationListenerService {
	private static final String TAG = NotificationListener.class.getSimpleName();

	/**
	 * Band-reported settings, replaced in each readSocialMsg callback and keyed by category names
	 * such as message, facebook and gmail.
	 */
	HashMap<String, Boolean> supportMap;
	/**
	 * Per-package flags from the start intent. A package whose own category is not matched is
	 * forwarded as other only when its entry here is TRUE.
	 */
	HashMap<String, Boolean> checkOtherMap;
	/**
	 * Database toggles, rebuilt for every BD2 notification, covering every category except call.
	 */
	HashMap<String, Boolean> supportBD2Map;
	BandNotiDatabase sqlDB;

	WriteResponse writeResponse = new WriteResponse();
	/**
	 * Null until onStartCommand runs. "BD2" selects the database path; any other value selects the
	 * band-library path.
	 */
	String bandType;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand()");
		// The map arrives as a Serializable extra, so it is cast back to HashMap.
		checkOtherMap = (HashMap<String, Boolean>) intent
				.getSerializableExtra("checkOtherMap");
		bandType = (String) intent.getSerializableExtra("bandType");
		sqlDB = new BandNotiDatabase(getApplicationContext());
		// START_REDELIVER_INTENT makes the system redeliver the last intent after the service is
		// killed, so bandType and checkOtherMap are restored on restart.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {

		super.onNotificationPosted(sbn);
		Log.d(TAG, "[Fitrus Band] onNotificationPosted() " + bandType);
		// Notifications with an empty package name are dropped before any extra is read.
		if(TextUtils.isEmpty(sbn.getPackageName()))
		{
			return;
		}

		Notification notification = sbn.getNotification();
		Bundle extras = notification.extras;
		final String packageName = sbn.getPackageName();
		// Both may be styled text. A missing title stays null and a missing text becomes "".
		final String title = Objects.toString(extras.getCharSequence(Notification.EXTRA_TITLE), null);
		final String message = Objects.toString(extras.getCharSequence(Notification.EXTRA_TEXT), "");

		/*밴드 연결 되어있으면 Send service start*/
		if(bandType != null) {
			if(!bandType.equals("BD2")){

				// Runs asynchronously. The notification is forwarded only once the callback
				// delivers the band's settings, and each callback replaces supportMap.
				VPOperateManager.getMangerInstance(this).readSocialMsg(writeResponse,new ISocialMsgDataListener() {
					@Override
					public void onSocialMsgSupportDataChange(FunctionSocailMsgData socailMsgData) {
						Log.d(TAG, "onSocialMsgSupportDataChange()");
						supportMap = GetSupportMapData(socailMsgData);
						if (packageName != null) {
							StartSendV19MsgService(packageName, title, message);
						}
					}
				});
			} else {
				// A new helper is made for each notification, replacing the one from
				// onStartCommand.
				sqlDB = new BandNotiDatabase(getApplicationContext());
				// getBandConnType is null unless exactly one connection row exists. The
				// getBandConnected check before it needs that same row, so equals is reached only
				// when the row is there.
				if(sqlDB.getBandConnected() && sqlDB.getBandConnType().equals("BD2")){	// Band2 Connected
					Log.d(TAG, "[Fitrus Band] Band Connected !!!!");
					supportBD2Map = getSupportMapBandNoti();
					if (packageName != null) {
						StartSendV19BD2MsgService(packageName, title, message);
					}
				}
				else{
					Log.d(TAG, "[Fitrus Band] Band2 is Not Connected !!!!");
				}
			}
		}
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		Log.d(TAG, "onNotificationRemoved()");

	}

	/**해당 어플리케이션이 처리되는 Intent를 보내주는 로직이 필요합니다.*/
	private void StartSendV19MsgService(String packageName, String title, String message) {
		/*EXTRA로는 응용프로그램명으로 알려진 packageName, 제목이 있는 title, 내용 있는 text가 포함되어 있습니다*/
		/*message 수신*/
		if(packageName.equals("com.samsung.android.messaging") && supportMap.get("message") == Boolean.TRUE)
		{
			// Branches are tried in order and the first match wins. == Boolean.TRUE works because
			// the map values were autoboxed from boolean and are therefore the cached Boolean.TRUE
			// or FALSE; a missing key gives null and fails the test.
			ExecuteSendV19Service(ESocailMsg.SMS, packageName, title, message);
		}
		/*facebook 수신*/
		else if (packageName.equals("com.facebook.katana") && supportMap.get("facebook") == Boolean.TRUE)
		{
			ExecuteSendV19Service(ESocailMsg.FACEBOOK, packageName, title, message);
		}
		/*twitter 수신*/
		else if (packageName.equals("com.twitter.android") && supportMap.get("twitter") == Boolean.TRUE)
		{
			ExecuteSendV19Service(ESocailMsg.TWITTER, packageName, title, message);
		}
		/*instagram 수신*/
		else if (packageName.equals("com.instagram.android") && supportMap.get("instagram") == Boolean.TRUE)
		{
			ExecuteSendV19Service(ESocailMsg.INSTAGRAM, packageName, title, message);
		}
		/*skype 수신*/
		else if (packageName.equals("com.skype.android") && supportMap.get("skype") == Boolean.TRUE)
		{
			ExecuteSendV19Service(ESocailMsg.SKYPE, packageName, title, message);
		}
		/*snapchat 수신*/
		else if (packageName.equals("com.snapchat.android") && supportMap.get("snapchat") == Boolean.TRUE)
		{
			ExecuteSendV19Service(ESocailMsg.SNAPCHAT, packageName, title, message);
		}
		/*line 수신*/
		else if (packageName.equals("com.line.android") && supportMap.get("line") == Boolean.TRUE)
		{
			ExecuteSendV19Service(ESocailMsg.LINE, packageName, title, message);
		}
		/*gmail 수신*/
		else if (packageName.equals("com.google.android.gm") && supportMap.get("gmail") == Boolean.TRUE)
		{
			ExecuteSendV19Service(ESocailMsg.GMAIL, packageName, title, message);
		}
		/*other*/
		else if (checkOtherMap.get(packageName) == Boolean.TRUE && supportMap.get("other") == Boolean.TRUE)
		{
			// A listed package whose own toggle is off falls through to here. For example,
			// com.facebook.katana with facebook false, a TRUE checkOtherMap entry and other TRUE
			// is sent as OTHER.
			ExecuteSendV19Service(ESocailMsg.OTHER, packageName, title, message);
		}
	}
	/**
	 * Same first-match order for a BD2 band, using database toggles. Keys such as whatapp,
	 * messenger and kakaotalk must equal the noti values stored in the table; otherwise the lookup
	 * returns null and the branch is skipped.
	 */
	private void StartSendV19BD2MsgService(String packageName, String title, String message) {
		/*EXTRA로는 응용프로그램명으로 알려진 packageName, 제목이 있는 title, 내용 있는 text가 포함되어 있습니다*/
		/*message 수신*/
		if(packageName.equals("com.samsung.android.messaging") && supportBD2Map.get("message") == Boolean.TRUE)
		{
			ExecuteSendV19BD2Service(NotifyType.SMS, packageName, title, message);
		}
		/*facebook 수신*/
		else if (packageName.equals("com.facebook.katana") && supportBD2Map.get("facebook") == Boolean.TRUE)
		{
			ExecuteSendV19BD2Service(NotifyType.FACEBOOK, packageName, title, message);
		}
		/*whatapp 수신*/
		else if (packageName.equals("com.whatsapp") && supportBD2Map.get("whatapp") == Boolean.TRUE)
		{
			ExecuteSendV19BD2Service(NotifyType.WHATSAPP, packageName, title, message);
		}
		/*instagram 수신*/
		else if (packageName.equals("com.instagram.android") && supportBD2Map.get("instagram") == Boolean.TRUE)
		{
			ExecuteSendV19BD2Service(NotifyType.INSTAGRAM, packageName, title, message);
		}
		/*gmail 수신*/
		else if (packageName.equals("com.google.android.gm") && supportBD2Map.get("gmail") == Boolean.TRUE)
		{
			ExecuteSendV19BD2Service(NotifyType.GMAIL, packageName, title, message);
		}
		/*messenger 수신*/
		else if (packageName.equals("com.google.android.apps.messaging") && supportBD2Map.get("messenger") == Boolean.TRUE)
		{
			ExecuteSendV19BD2Service(NotifyType.MESSENGER, packageName, title, message);
		}
		/*line 수신*/
		else if (packageName.equals("com.line.android") && supportBD2Map.get("line") == Boolean.TRUE)
		{
			ExecuteSendV19BD2Service(NotifyType.LINE, packageName, title, message);
		}
		/*kakaotalk 수신*/
		else if (packageName.equals("com.kakao.talk") && supportBD2Map.get("kakaotalk") == Boolean.TRUE)
		{
			if(title == null && message == null){
				return;
			}
			ExecuteSendV19BD2Service(NotifyType.KAKAOTALK, packageName, title, message);
		}
		/*other*/
		else if (checkOtherMap.get(packageName) == Boolean.TRUE && supportBD2Map.get("other") == Boolean.TRUE)
		{
			// Listed packages whose own toggle is off can also reach this branch, as in the
			// non-BD2 method.
			ExecuteSendV19BD2Service(NotifyType.OTHER, packageName, title, message);
		}
	}


	/**
	 * The type goes under the eSocialMsg key here and under notifyType in the BD2 variant.
	 * packageName is only logged and is not passed to the service.
	 */
	private void ExecuteSendV19Service(ESocailMsg socailMsg,	String packageName, String title, String message) {
		Log.d(TAG, "PACKAGE NAME : " + packageName + " TITLE : " + title + " TEXT : " + message);
		Intent sendService = new Intent(NotificationListener.this, SendV19MsgService.class);
		sendService.putExtra("eSocialMsg", socailMsg);
		sendService.putExtra("title", title);
		sendService.putExtra("message", message);
		startService(sendService);
	}
	/**
	 * Sends the same title and message extras as ExecuteSendV19Service, with the type under
	 * notifyType.
	 */
	private void ExecuteSendV19BD2Service(NotifyType notifyType, String packageName, String title, String message) {
		Log.d(TAG, "[Fitrus Band] PACKAGE NAME : " + packageName + " TITLE : " + title + " TEXT : " + message);
		Intent sendService = new Intent(NotificationListener.this, SendV19MsgService.class);
		sendService.putExtra("notifyType", notifyType);
		sendService.putExtra("title", title);
		sendService.putExtra("message", message);
		startService(sendService);
	}

	/**
	 * Sets every key, each true only for EFunctionStatus.SUPPORT_OPEN, so a category the band
	 * reports in any other state is never forwarded.
	 */
	private HashMap<String, Boolean> GetSupportMapData(FunctionSocailMsgData socailMsgData)
	{
		HashMap<String, Boolean> supportMap = new HashMap<>();
		supportMap.put("message", socailMsgData.getMsg() == EFunctionStatus.SUPPORT_OPEN);
		supportMap.put("facebook", socailMsgData.getFacebook() == EFunctionStatus.SUPPORT_OPEN);
		supportMap.put("twitter", socailMsgData.getTwitter() == EFunctionStatus.SUPPORT_OPEN);
		supportMap.put("instagram", socailMsgData.getInstagram() == EFunctionStatus.SUPPORT_OPEN);
		supportMap.put("skype", socailMsgData.getSkype() == EFunctionStatus.SUPPORT_OPEN);
		supportMap.put("snapchat", socailMsgData.getSnapchat() == EFunctionStatus.SUPPORT_OPEN);
		supportMap.put("line", socailMsgData.getLine() == EFunctionStatus.SUPPORT_OPEN);
		supportMap.put("gmail", socailMsgData.getGmail() == EFunctionStatus.SUPPORT_OPEN);
		supportMap.put("other", socailMsgData.getOther() == EFunctionStatus.SUPPORT_OPEN);
		return supportMap;
	}
	/**
	 * Takes every stored toggle except call, which CallReceiver handles. Because noti is the
	 * table's primary key, no key is written twice.
	 */
	private HashMap<String, Boolean> getSupportMapBandNoti(){
		HashMap<String, Boolean> supportMap = new HashMap<>();
		for(BandNotiDatabase.BandNoti objNoti :sqlDB.readBandNotis()){
			if(!objNoti.getNoti().equals("call")){
				supportMap.put(objNoti.getNoti(), objNoti.getBAction());
			}

		}
		return supportMap;
	}

	/**
	 * Logs each write status. It is static, so it holds no reference to the service.
	 */
	static class WriteResponse implements IBleWriteResponse {

		@Override
		public void onResponse(int code) {
			Log.d(TAG, "write cmd status:" + code);
		}
	}

}
