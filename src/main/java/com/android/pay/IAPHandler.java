package com.android.pay;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.jni.utils.JniUtil;

/**
 * Shows the billing SDK's init result, which MobileMMCharge sends as message 10000 with the
 * text in obj.
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;

	public IAPHandler() {
		super(JniUtil.gameContext().getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == INIT_FINISH) {
			Toast.makeText(JniUtil.gameContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
