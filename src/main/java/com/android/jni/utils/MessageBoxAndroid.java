/*
 * Dialog whose showDialog blocks the calling thread until endDialog runs: it shows the dialog and
 * spins a nested Looper.loop, and endDialog stores the result code and posts a message whose
 * handler throws to break out of that loop.
 */
package com.android.jni.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageBoxAndroid extends Dialog{
	private Handler mHandler;
	private int mResult;
	public MessageBoxAndroid(Context context) {
		super(context);
		// The context must be an Activity, or this cast throws.
		setOwnerActivity((Activity)context);
		onCreate();
	}

	public Handler getHandle() {
		return mHandler;
	}

	public void setHandle(Handler handler) {
		this.mHandler = handler;
	}

	protected void onCreate() {
	}
	
	public void endDialog(int resultCode) {
		this.dismiss();
		mResult = resultCode;
		Message m = mHandler.obtainMessage();
		mHandler.sendMessage(m);
	}
	
	public int showDialog() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				throw new RuntimeException();
			}
		};
		super.show();
		try {
			Looper.loop();
		}
		catch(RuntimeException e) {
		}
		return mResult;
	}
}
