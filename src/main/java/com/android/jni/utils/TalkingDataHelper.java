/*
 * Wraps the TalkingData game analytics SDK. init registers the app with JniUtil's channel and an
 * anonymous account keyed by the SDK's device id; until it runs, setLevel, pay and paySuccess do
 * nothing, while stage and event calls go straight to the SDK regardless.
 */
package com.android.jni.utils;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;

public class TalkingDataHelper {
	private static TDGAAccount sAccount = null;
	/**
	 * Order ids from pay not yet confirmed; paySuccess reports only ids found here and then
	 * removes them, so a repeated or unknown success is ignored.
	 */
	private static HashMap<String, String> mOrderIds = new HashMap<String, String>();
	
	public static void init() {
		TalkingDataGA.init(JniUtil.gameContext().getApplicationContext(), "YOUR_TALKINGDATA_APP_ID", JniUtil.getChannel());
		sAccount = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(JniUtil.gameContext()));
		sAccount.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
	}
	
	public static void onResume() {
		TalkingDataGA.onResume(JniUtil.gameActivity());
	}
	
	public static void onPause() {		
		TalkingDataGA.onPause(JniUtil.gameActivity());
	}
	
	public static void setLevel(int level) {
		if (sAccount != null) {			
			sAccount.setLevel(level);
		}
	}
	
	public static String pay(String prop, double cost, String channel) {
		String orderid = "";
		if (sAccount != null) {			
			// Account id followed by the current millisecond count, e.g. account "ab" at 12345
			// gives "ab12345"; before init the method returns "".
			orderid = sAccount.getAccountId() + System.currentTimeMillis();
			mOrderIds.put(orderid, "");
			TDGAVirtualCurrency.onChargeRequest(orderid, prop, cost, "CNY", 0, channel);
		}
		return orderid;
	}

	public static void paySuccess(String orderid) {
		if (sAccount != null) {
			if (mOrderIds.containsKey(orderid)) {
				TDGAVirtualCurrency.onChargeSuccess(orderid);
				mOrderIds.remove(orderid);
			}
		}
	}
	
	public static void beginStage(String stage) {
		TDGAMission.onBegin(stage);
	}
	
	public static void completeStage(String stage) {
		TDGAMission.onCompleted(stage);
	}
	
	public static void failStage(String stage, String reason) {
		TDGAMission.onFailed(stage, reason);
	}
		
	public static void sendEvent(String event, HashMap<String, String> params) {
		TalkingDataGA.onEvent(event, params);
	}
}
