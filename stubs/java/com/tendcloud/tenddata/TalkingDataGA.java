/*
 * Stand-in for the TalkingData game analytics SDK, which no registry serves. Each call is
 * logged with the tag "TalkingDataGA" where the SDK would send it to its server.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
	static final String TAG = "TalkingDataGA";

	public static void init(Context context, String appId, String channel) {
		Log.i(TAG, "init " + appId + " " + channel + " " + context.getPackageName());
	}

	/**
	 * The device's ANDROID_ID.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume " + activity.getLocalClassName());
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause " + activity.getLocalClassName());
	}

	public static void onEvent(String eventId, Map<String, String> eventData) {
		Log.i(TAG, "onEvent " + eventId + " " + eventData);
	}
}
