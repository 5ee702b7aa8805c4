/*
 * Stand-in for the billing SDK; a billing service is not here. It is ready once init is
 * called, and answers every order unpaid: nothing in it can take a payment.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_UNPAID = 401;

	private static Purchase sInstance = null;

	public static Purchase getInstance() {
		if (sInstance == null) {
			sInstance = new Purchase();
		}
		return sInstance;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "Billing is ready";
		case ORDER_UNPAID:
			return "Not paid: no billing service";
		default:
			return "Billing code " + code;
		}
	}

	/**
	 * There is no billing server here to present the app's id and key to.
	 */
	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("Paycode", paycode);
		listener.onBillingFinish(ORDER_UNPAID, args);
	}
}
