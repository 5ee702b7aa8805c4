/*
 * Implements a payment channel on the Purchase SDK. The constructor sets the app credentials and
 * starts SDK init, purchase maps a game tag to a pay code and places an order, and onBillingFinish
 * maps the returned pay code back to a tag and reports it through purchaseFinished. The sProducts
 * table, with rows of tag, pay code and label, is shared by all three lookups. The init result is
 * passed on to IAPHandler as a message.
 */
package com.android.pay;

import android.os.Message;
import android.widget.Toast;

import com.android.jni.utils.JniUtil;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MobileMMCharge extends ICharge implements OnPurchaseListener{

	private final String strAppID = "YOUR_MM_APP_ID";
	private final String strAppKey = "YOUR_MM_APP_KEY";
	private Purchase mPurchase = null;
	private IAPHandler mIapHandler = null;

	public MobileMMCharge() {
		mIapHandler = new IAPHandler();
		mPurchase = Purchase.getInstance();
		// Each setup step has its own try block, so a failing setAppInfo still lets init run.
		try {
			mPurchase.setAppInfo(strAppID, strAppKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mPurchase.init(JniUtil.gameContext(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	      
	@Override
	public void purchase(int tag) {
		// Table tags are strings, so the int is turned into one. An unknown tag such as 6 yields
		// the empty string, and failure is then reported at once for that tag instead of placing
		// an order.
		String code = getProductCodeByTag("" + tag);
		if(code != null && code.length() > 0) {
			mPurchase.order(JniUtil.gameContext(), code, this);
		} else {
			purchaseFinished(tag, false);
		}
	}

	@Override
	public void active() {
	}
	
	/**
	 * Tags are not contiguous and pay code suffixes do not follow tag order (tag 19 maps to
	 * 30000846354707, tag 27 to 30000846354706), so every lookup scans the rows linearly.
	 */
	public static final String sProducts[][] = {
		// 要计费的所有计费点, {{Tag, ID},}
		{"1",  "30000846354701", "钻石6个"},
		{"2",  "30000846354702", "钻石14个"},
		{"3",  "30000846354703", "钻石23个"},
		{"4",  "30000846354704", "钻石48个"},
		{"5",  "30000846354705", "钻石75个"},
		{"14", "30000846354712", "强行重置一次地图上的布丁"},
		{"15", "30000846354713", "强行消灭一个指定的布丁"},
		{"16", "30000846354714", "返回上一步的状态"},
		{"17", "30000846354715", "强制交换两个指定布丁的位置"},
		{"18", "30000846354716", "消除地图中所有指定的同色布丁"},
		{"19", "30000846354707", "增加行动步数5"},
		{"28", "30000846354708", "增加行动步数5(2折)"},
		{"29", "30000846354709", "增加行动步数5(6折)"},
		{"25", "30000846354710", "开启地图“恶魔森林”"},
		{"26", "30000846354711", "开启地图“尖叫城堡”"},
		{"27", "30000846354706", "首充礼包"},
		{"30", "30000846354717", "每日首充"}
	};
	
	public static int getProductIdxByTag(String tag) {
		int r = -1;
		for(int i = 0; i < sProducts.length; ++i) {
			if(sProducts[i][0].equals(tag)) {
				r = i;
				break;
			}
		}
		return r;
	}
	
	public static String getProductCodeByTag(String tag) {
		String r = "";
		for(int i = 0; i < sProducts.length; ++i) {
			if(sProducts[i][0].equals(tag)) {
				r = sProducts[i][1];
				break;
			}
		}
		return r;
	}
	
	/**
	 * Maps an SDK pay code back to its row index, or -1 when no row matches; the first match wins.
	 */
	public static int getProductIdxById(String id) {
		int r = -1;
		for(int i = 0; i < sProducts.length; ++i) {
			if(sProducts[i][1].equals(id)) {
				r = i;
				break;
			}
		}
		return r;
	}
	
	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onBillingFinish(int code, HashMap args) {
		mIapHandler.obtainMessage(10001);
		int idx = -1;
		// Only result codes 102, 104 and 1001 with a Paycode entry can count as success.
		if((code == 102 || code == 104 || code == 1001)
				&& args != null) {
			String pc = (String)args.get("Paycode");
			if(pc != null) {
				// Trimming lets surrounding whitespace still hit the exact string match in
				// getProductIdxById.
				pc = pc.trim();
				idx = getProductIdxById(pc);
			}
		}
		String msg;
		if(idx != -1) {
			msg = JniUtil.getLocalString("pay_success");
			// Example: pay code 30000846354707 is row 10, so tag 19 is reported as purchased.
			purchaseFinished(Integer.parseInt(sProducts[idx][0]), true);
		} else {
			msg = Purchase.getReason(code);
			// The failing tag is not recovered here, so failures are reported with tag -1.
			purchaseFinished((int)-1, false);
		}
		Toast.makeText(JniUtil.gameContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onInitFinish(int code) {
		// The init result text reaches IAPHandler as INIT_FINISH.
		Message message = mIapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		message.obj = Purchase.getReason(code);
		message.sendToTarget();
	}

	@Override
	public void onQueryFinish(int code, HashMap queryinfo) {
		
	}

	@Override
	public void onUnsubscribeFinish(int code) {
	}

}
