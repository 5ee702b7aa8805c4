/*
 * Stand-in for the WeChat SDK's factory. Its API asks the package manager whether WeChat is
 * installed, and hands each request on by logging it with the tag "WeChat".
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {
	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean isWXAppSupportAPI() {
				// Only checks that WeChat is installed, while the real SDK also checks that the
				// installed WeChat's version supports the open API.
				return isWXAppInstalled();
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				WXMediaMessage msg = req.message;
				String media;
				if (msg.mediaObject instanceof WXImageObject) {
					WXImageObject image = (WXImageObject) msg.mediaObject;
					media = image.imagePath != null ? "image " + image.imagePath
							: "image " + image.imageData.length + " bytes";
				} else {
					media = "webpage " + ((WXWebpageObject) msg.mediaObject).webpageUrl;
				}
				Log.i("WeChat", "sendReq " + req.transaction + " scene " + req.scene + " title "
						+ msg.title + " description " + msg.description + " " + media + " thumb "
						+ (msg.thumbData != null ? msg.thumbData.length : 0) + " bytes");
				return true;
			}
		};
	}
}
