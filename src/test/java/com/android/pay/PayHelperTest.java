/*
 * Exercises PayHelper's purchase path and MobileMMCharge's billing result with the billing SDK
 * stubbed. Outcomes are read from the "game" log and from the latest toast.
 */
package com.android.pay;

import static com.gardanor.puddingcrush.PuddingCrushTest.log;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gardanor.puddingcrush.PuddingCrush;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

import mm.purchasesdk.Purchase;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {
	@Before
	public void start() {
		// Setup runs the activity's onCreate and onResume, which is why "soundControl true" comes
		// first in every expected log below.
		Robolectric.buildActivity(PuddingCrush.class).setup();
	}

	@Test
	public void purchaseReachesTheEngineUnpaid() {
		// Tag 14 reaches billing, which answers unpaid here, so the engine gets -1 and false and
		// the toast shows the SDK's reason text.
		PayHelper.purchase(14);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("soundControl true", "purchaseFinished -1 false"), log("game"));
		assertEquals(Purchase.getReason(Purchase.ORDER_UNPAID), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownTagFailsWithoutAnOrder() {
		// Tag 99 gets no order, and the engine gets 99 back with false.
		PayHelper.purchase(99);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("soundControl true", "purchaseFinished 99 false"), log("game"));
	}

	@Test
	public void billingResultIsMatchedByPaycode() {
		HashMap<String, String> args = new HashMap<String, String>();
		// The spaces around the paycode are trimmed before matching, and this code yields tag 28.
		args.put("Paycode", " 30000846354708 ");
		((MobileMMCharge) PayHelper.getCharge()).onBillingFinish(102, args);
		assertEquals("Payment succeeded", ShadowToast.getTextOfLatestToast());
		// An unknown paycode, even with the same result code 102, reaches the engine as -1 and
		// false.
		args.put("Paycode", "30000846354799");
		((MobileMMCharge) PayHelper.getCharge()).onBillingFinish(102, args);
		assertEquals(Arrays.asList("soundControl true", "purchaseFinished 28 true", "purchaseFinished -1 false"),
				log("game"));
	}
}
