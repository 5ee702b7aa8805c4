/*
 * Picks and holds one payment channel for the app and forwards calls to it. init builds a class
 * name from JniUtil.getChannel() and instantiates it by reflection, after which purchase and the
 * lifecycle methods delegate to it, each doing nothing while no channel exists.
 */
package com.android.pay;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.android.jni.utils.JniUtil;

public class PayHelper {

	private static ICharge mCharge = null;

	public static void init() {
		if (mCharge == null) {
			try {
				// A channel value of MobileMM loads MobileMMCharge. If loading fails, mCharge
				// stays null, so a later init tries again.
				String className = "com.android.pay." + JniUtil.getChannel() + "Charge";
				Class<?> clazz = Class.forName(className);
				mCharge = (ICharge) clazz.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public static void purchase(int tag) {
		// The tag travels as the message's what, so the order is placed on the main looper's
		// thread rather than the caller's.
		Handler purchaseHandler = new Handler(JniUtil.gameContext().getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (mCharge != null) {
					mCharge.purchase(msg.what);
				}
			}
		};
		purchaseHandler.sendEmptyMessage(tag);
	}

	public static ICharge getCharge() {
		return mCharge;
	}

	public static void onChargeResume() {
		if (mCharge != null) {
			mCharge.onChargeResume();
		}
	}

	public static void onChargePause() {
		if (mCharge != null) {
			mCharge.onChargePause();
		}
	}

	public static void onChargeStart() {
		if (mCharge != null) {
			mCharge.onChargeStart();
		}
	}

	public static void onChargeStop() {
		if (mCharge != null) {
			mCharge.onChargeStop();
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mCharge != null) {
			mCharge.onActivityResult(requestCode, resultCode, data);
		}
	}

}
