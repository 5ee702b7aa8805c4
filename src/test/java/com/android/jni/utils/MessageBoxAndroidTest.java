/*
 * Checks that MessageBoxAndroid.showDialog blocks its caller until a button ends the dialog, and
 * then returns the code given to endDialog.
 */
package com.android.jni.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Looper;
import android.widget.Button;

import com.gardanor.puddingcrush.PuddingCrush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MessageBoxAndroidTest {
	/**
	 * A box whose one button ends the dialog with code 7, so the returned value can be told apart
	 * from the -1 the result starts at.
	 */
	static class OkBox extends MessageBoxAndroid {
		Button mOk;

		OkBox(Context context) {
			super(context);
		}

		@Override
		protected void onCreate() {
			mOk = new Button(getContext());
			mOk.setOnClickListener(v -> endDialog(7));
			setContentView(mOk);
		}
	}

	@Test
	public void showDialogReturnsTheEndCode() throws Exception {
		final PuddingCrush activity = Robolectric.buildActivity(PuddingCrush.class).setup().get();
		final OkBox[] box = new OkBox[1];
		final AtomicInteger result = new AtomicInteger(-1);
		// The robolectric main looper cannot run a nested loop, so the box gets a looper of its own.
		Thread caller = new Thread(() -> {
			Looper.prepare();
			box[0] = new OkBox(activity);
			result.set(box[0].showDialog());
		});
		// A daemon thread, so a showDialog that never returns cannot keep the JVM alive.
		caller.setDaemon(true);
		caller.start();
		// Polls up to 500 times at 10 ms, about five seconds, until the box exists and shows;
		// clicking any earlier would find no button.
		for (int i = 0; i < 500 && (box[0] == null || !box[0].isShowing()); i++) {
			Thread.sleep(10);
		}
		box[0].mOk.performClick();
		// The timeout lets a hung showDialog fail the asserts below instead of stalling the run.
		caller.join(5000);
		assertEquals(7, result.get());
		assertFalse(box[0].isShowing());
	}
}
