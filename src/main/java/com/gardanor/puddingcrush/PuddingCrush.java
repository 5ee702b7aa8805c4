/*
 * Main activity of the game. The class loads the native library when it is first loaded, and
 * onCreate keeps the activity in a static field that getContext returns. It passes start, resume,
 * pause, stop and activity results on to the analytics, billing and sound helpers. sContext is
 * assigned before the helpers are set up, so any helper that reads getContext during its init gets
 * this activity.
 */
package com.gardanor.puddingcrush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.jni.utils.JniUtil;
import com.android.jni.utils.TalkingDataHelper;
import com.android.pay.PayHelper;

public class PuddingCrush extends Activity {
	/**
	 * Static, so it stays set after the activity is destroyed until the next onCreate replaces it;
	 * it is null before the first onCreate.
	 */
	private static Context sContext = null;

	static {
		// Runs once when the class is loaded, before any activity method, so the native library is
		// in place by onCreate.
		System.loadLibrary("game");
	}

	/**
	 * The running activity, which the engine's helpers use as their context.
	 */
	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		TalkingDataHelper.init();
		PayHelper.init();
		new ShareWeixin().registerToWeixin();
	}

	@Override
	protected void onStart() {
		super.onStart();
		PayHelper.onChargeStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TalkingDataHelper.onResume();
		PayHelper.onChargeResume();
		JniUtil.soundControl(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TalkingDataHelper.onPause();
		PayHelper.onChargePause();
		JniUtil.soundControl(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		PayHelper.onChargeStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PayHelper.onActivityResult(requestCode, resultCode, data);
	}
}
