/*
 * Stand-in for the TalkingData SDK's stage records; each is logged as the SDK would report it.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAMission {
	public static void onBegin(String missionId) {
		Log.i(TalkingDataGA.TAG, "onBegin " + missionId);
	}

	public static void onCompleted(String missionId) {
		Log.i(TalkingDataGA.TAG, "onCompleted " + missionId);
	}

	public static void onFailed(String missionId, String cause) {
		Log.i(TalkingDataGA.TAG, "onFailed " + missionId + " " + cause);
	}
}
