/*
 * Starts the activity and checks what JniUtil gives the engine: channel, version name and code,
 * model, network kind, icon, page and dial intents, vibration and the exit prompt. log() turns
 * Robolectric's captured lines for one tag into a list of messages, and other test classes import
 * it to read what reached the engine or a stubbed SDK.
 */
package com.gardanor.puddingcrush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import com.android.jni.utils.JniUtil;
import com.android.pay.MobileMMCharge;
import com.android.pay.PayHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PuddingCrushTest {
	private PuddingCrush mActivity;

	/** What was logged with the tag, one line a call: "game" for what reached the engine. */
	public static List<String> log(String tag) {
		List<String> lines = new ArrayList<String>();
		// ShadowLog holds every line logged under the tag so far; callers reset it where they want
		// only later lines.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	@Before
	public void start() {
		mActivity = Robolectric.buildActivity(PuddingCrush.class).setup().get();
	}

	@Test
	public void startsTheGameWithItsChannelCharge() {
		// getContext returns the very activity that was set up.
		assertSame(mActivity, PuddingCrush.getContext());
		assertTrue(PayHelper.getCharge() instanceof MobileMMCharge);
		assertTrue(log("game").contains("soundControl true"));
	}

	@Test
	public void givesAppAndDeviceFacts() {
		assertEquals("MobileMM", JniUtil.getChannel());
		assertEquals("1.0.5", JniUtil.getVersion());
		assertEquals(5, JniUtil.getVersionCode());
		// Spaces in the model become underscores: "Pudding Phone 7" gives "Pudding_Phone_7".
		ShadowBuild.setModel("Pudding Phone 7");
		assertEquals("Pudding_Phone_7", JniUtil.getModel());

		ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With Wi-Fi disconnected and mobile connected the answer is "G"; once Wi-Fi is connected
		// as well, it is "W".
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("G", JniUtil.getNetworkType());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("W", JniUtil.getNetworkType());
	}

	@Test
	public void givesTheRegisteredIcon() {
		// The icon must be registered before getIcon can return it as a bitmap drawable.
		PuddingCrushLauncher.registerIcon(mActivity);
		assertTrue(JniUtil.getIcon() instanceof BitmapDrawable);
	}

	@Test
	public void opensPagesAndDials() {
		// Each call below starts one activity, which is read back in order from the shadow
		// activity.
		JniUtil.openUrl("http://localhost/a");
		assertEquals("http://localhost/a", shadowOf(mActivity).getNextStartedActivity().getDataString());
		JniUtil.link("http://localhost/b");
		Intent link = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://localhost/b", link.getDataString());
		// ACTION_CALL places the call directly, with the number as a tel: URI.
		JniUtil.dial("10086");
		Intent call = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());
	}

	@Test
	public void vibratesOnce() {
		JniUtil.vibrat();
		Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
		// In Android's pattern the first value is a wait and the second a buzz: wait 100 ms,
		// vibrate 600 ms; repeat -1 plays it once.
		assertArrayEquals(new long[] {100, 600}, shadowOf(vibrator).getPattern());
		assertEquals(-1, shadowOf(vibrator).getRepeat());
	}

	@Test
	public void exitWarningCancelsOrFinishes() {
		JniUtil.showExitWarning();
		// The prompt is posted to the main thread, so the looper is idled before the latest dialog
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Quit the game?", shadowOf(dialog).getMessage().toString());
		// The negative button closes the prompt and leaves the activity running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(mActivity.isFinishing());

		// A second prompt is made afresh, and its positive button finishes the activity.
		JniUtil.showExitWarning();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("OK", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mActivity.isFinishing());
	}
}
