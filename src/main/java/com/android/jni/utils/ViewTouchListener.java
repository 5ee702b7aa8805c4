/*
 * Abstract touch listener that sorts each press into a click or a double click: a press within 500
 * ms of the previous press counts as a double click, and every touch event is consumed.
 */
package com.android.jni.utils;

import android.view.MotionEvent;
import android.view.View;

public abstract class ViewTouchListener implements View.OnTouchListener {

	private long mLastTouchTime= 0;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			long curTime = System.currentTimeMillis();
			if (curTime - mLastTouchTime < 500) {
				onDoubleClick(v, event);
			} else {				
				onClick(v, event);
			}
			mLastTouchTime = curTime;
		}
		return true;
	}
	
	public abstract void onClick(View v, MotionEvent event);
	
	public abstract void onDoubleClick(View v, MotionEvent event);
}
