/*
 * Drives TalkingDataHelper through the TalkingData stubs and reads each call back from the
 * "TalkingDataGA" log tag. One test covers order ids and the once-per-order success record. The
 * other checks that nothing reaches the SDK without an account, and that level, stage and event
 * calls arrive in order.
 */
package com.android.jni.utils;

import static com.gardanor.puddingcrush.PuddingCrushTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.gardanor.puddingcrush.PuddingCrush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TalkingDataHelperTest {
	@Test
	public void paymentIsRecordedOncePerOrder() {
		// A fixed ANDROID_ID, which every order id made below must start with.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1d");
		Robolectric.buildActivity(PuddingCrush.class).setup();
		assertTrue(log("TalkingDataGA").contains("init YOUR_TALKINGDATA_APP_ID MobileMM com.gardanor.puddingcrush"));
		String order = TalkingDataHelper.pay("gem", 6, "MobileMM");
		// An order id is the device id followed by exactly 13 digits.
		assertTrue(order, order.matches("a1d\\d{13}"));
		// Clears the log so that only the success calls below are counted.
		ShadowLog.reset();
		TalkingDataHelper.paySuccess(order);
		TalkingDataHelper.paySuccess(order);
		TalkingDataHelper.paySuccess("unknown");
		// Three calls give one line: the repeated order and the unknown order are both dropped.
		assertEquals(Arrays.asList("onChargeSuccess " + order), log("TalkingDataGA"));
	}

	@Test
	public void callsReachTheSdk() {
		// Clears any account held in the static field; without one, pay returns an empty order and
		// setLevel logs nothing.
		ReflectionHelpers.setStaticField(TalkingDataHelper.class, "sAccount", null);
		assertEquals("", TalkingDataHelper.pay("gem", 6, "MobileMM"));
		TalkingDataHelper.setLevel(3);
		assertEquals(0, log("TalkingDataGA").size());

		Robolectric.buildActivity(PuddingCrush.class).setup();
		// Reset after setup, so the first line read back is the setLevel call.
		ShadowLog.reset();
		TalkingDataHelper.setLevel(3);
		TalkingDataHelper.beginStage("s1");
		TalkingDataHelper.completeStage("s1");
		TalkingDataHelper.failStage("s2", "boss");
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("k", "v");
		TalkingDataHelper.sendEvent("share", data);
		List<String> lines = log("TalkingDataGA");
		// setLevel logs the account id, which is not fixed here, so only the line's shape is
		// checked.
		assertTrue(lines.get(0), lines.get(0).matches("setLevel .* 3"));
		assertEquals(Arrays.asList("onBegin s1", "onCompleted s1", "onFailed s2 boss", "onEvent share {k=v}"),
				lines.subList(1, 5));
	}
}
