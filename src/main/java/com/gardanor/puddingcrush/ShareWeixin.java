/*
 * Shares to Weixin through one lazily created, registered IWXAPI kept in mApi. sharePicToWeixin
 * sends an image file with a half-size thumbnail to a chat, sharePicToTimeline sends the bytes of
 * the app's private screenshot.jpg to the timeline, and shareAppToWeixinTimeline sends a web page
 * link with the app icon as its thumbnail. The mOpen flag, shared by all three, blocks a new share
 * while it is set. It is set before sending and cleared in this class only when a picture share
 * throws, so maskOpen(false) is needed before the next share.
 */
package com.gardanor.puddingcrush;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.jni.utils.JniUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class ShareWeixin {
	
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	private static IWXAPI mApi = null;
	
	private static boolean mOpen = false;
	
	public static void maskOpen(boolean b) {
		mOpen = b;
	}
	
	/**
	 * Creates and registers the API on first use; later calls return the same instance.
	 */
	public static IWXAPI getApi() {
		if(mApi == null) {
			mApi = WXAPIFactory.createWXAPI(JniUtil.gameContext(), APP_ID, true);
			mApi.registerApp(APP_ID);
		}
		return mApi;
	}
	
	
	public void registerToWeixin() {
		mApi = WXAPIFactory.createWXAPI(JniUtil.gameContext(), APP_ID, true);
		mApi.registerApp(APP_ID);
	}
	

	public static void sharePicToWeixin(String screenShotPath) {
		if(mApi == null) {
			mApi = WXAPIFactory.createWXAPI(JniUtil.gameContext(), APP_ID, true);
			mApi.registerApp(APP_ID);
		}
		// The share is dropped without notice when one is already marked open, or when the Weixin
		// app is missing or does not support this API.
		if(mOpen || !mApi.isWXAppSupportAPI() || !mApi.isWXAppInstalled()) {
    		return;
    	}
		// The flag is set before the message is built, so a repeat call made while sending returns
		// early.
		maskOpen(true);
		try {
			WXImageObject imgObj = new WXImageObject();
			imgObj.setImagePath(screenShotPath);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			Bitmap pic = BitmapFactory.decodeFile(screenShotPath);
			// Example: a 720x1280 screenshot gives a 360x640 thumbnail. Both bitmaps are recycled
			// right after setThumbImage.
			Bitmap thumbPic = scaleBitmap(pic, 0.5f);
			msg.setThumbImage(thumbPic);
			thumbPic.recycle();
			pic.recycle();
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The millisecond timestamp makes the transaction id differ between calls.
			req.transaction = "Share"+System.currentTimeMillis();
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			mApi.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
			maskOpen(false);
		}
	}

	public static void sharePicToTimeline(String screenShotPath) {
		if(mApi == null) {
			mApi = WXAPIFactory.createWXAPI(JniUtil.gameContext(), APP_ID, true);
			mApi.registerApp(APP_ID);
		}
		if(mOpen || !mApi.isWXAppSupportAPI() || !mApi.isWXAppInstalled()) {
    		return;
    	}
		maskOpen(true);
		try {
			// Reads screenshot.jpg from the app's private files directory; the screenShotPath
			// argument is not consulted.
			FileInputStream inStream = JniUtil.gameContext().openFileInput("screenshot.jpg");
			WXImageObject imageObj = new WXImageObject(inputStreamToByte(inStream));
			inStream.close();
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imageObj;
			msg.description = "heelo";
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "Share"+System.currentTimeMillis();
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			mApi.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
			maskOpen(false);
		}
	}
	
	/**
	 * Copies the stream into memory one byte at a time and returns null if reading throws.
	 */
	private static byte[] inputStreamToByte(FileInputStream is) {
		try{
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		 	int ch;
			while((ch = is.read()) !=-1){
				bytestream.write(ch);
			}
			byte imgdata[] = bytestream.toByteArray();
			bytestream.close();
			return imgdata;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
 	}
	

	public static void shareAppToWeixinTimeline(String title, String content, String downloadUrl) {
		if(mApi == null) {
			mApi = WXAPIFactory.createWXAPI(JniUtil.gameContext(), APP_ID, true);
			mApi.registerApp(APP_ID);
		}
		if(mOpen || !mApi.isWXAppSupportAPI() || !mApi.isWXAppInstalled()) {
    		return;
    	}
		maskOpen(true);
		WXWebpageObject ext = new WXWebpageObject();
		ext.webpageUrl = downloadUrl;
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = ext;
		msg.title = title;
		msg.description = content;
		Drawable icon = JniUtil.getIcon();
		// Requires JniUtil.getIcon to return a BitmapDrawable for this cast to succeed.
		Bitmap bitmap = ((BitmapDrawable)icon).getBitmap();
		msg.setThumbImage(bitmap);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "Share"+System.currentTimeMillis();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		mApi.sendReq(req);
	}

	private static Bitmap scaleBitmap(Bitmap image, float scale) {
		Matrix matrix = new Matrix();		
		// Equal x and y factors keep the aspect ratio, and the true flag turns on filtering for
		// smoother downscaling.
		matrix.postScale(scale, scale);
		// the whole source image is taken; the matrix does the scaling
		return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
	}
}
