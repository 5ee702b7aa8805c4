/*
 * Stand-in for the billing SDK's listener: the answers that Purchase gives.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(int code, HashMap args);

	void onInitFinish(int code);

	void onQueryFinish(int code, HashMap queryinfo);

	void onUnsubscribeFinish(int code);
}
