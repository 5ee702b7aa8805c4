/*
 * Static helpers that read device, package, network and channel details and run UI actions
 * (opening URLs, calling, vibrating, playing an asset video, an exit dialog), all through the
 * context returned by PuddingCrush.getContext(). Three methods are implemented natively;
 * getLocalString supplies the texts for the dialogs and the video skip tip. The video and
 * exit-dialog methods post to a Handler on the main looper, so they can be called from any thread
 * and still build their views on the UI thread.
 */
package com.android.jni.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardanor.puddingcrush.PuddingCrush;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class JniUtil {

	/**
	 * Cached channel name. "Free" is both the default and the not-yet-loaded marker, so getChannel
	 * reads channel.conf again on every call while the value is still "Free", including when the
	 * asset is absent or unparsable or itself names "Free".
	 */
	private static String sChannel = "Free";

	public static native String getLocalString(String key);

	public static native void videoDone(String video);

	public static native void soundControl(boolean on);

	public static String getChannel() {
		if (sChannel.equals("Free")) {
			try {
				// Expects an asset holding a JSON object with a string field "channel", decoded as
				// GB2312; any failure, such as a missing asset or key, lands in the catch and
				// keeps "Free".
				InputStream is = gameContext().getAssets().open("channel.conf");
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				is.close();
				String text = new String(buffer, "GB2312");
				JSONObject json = new JSONObject(text);
				sChannel = json.getString("channel");
			} catch (Exception e) {
				sChannel = "Free";
				e.printStackTrace();
			}
		}
		return sChannel;
	}

	public static Context gameContext() {
		return PuddingCrush.getContext();
	}

	public static Context getContext() {
		return PuddingCrush.getContext();
	}

	/**
	 * The cast requires the shared context to be an Activity; any other Context throws
	 * ClassCastException here.
	 */
	public static Activity gameActivity() {
		return (Activity) PuddingCrush.getContext();
	}

	public static void openUrl(String url) {
		Uri uri = Uri.parse(url);
		gameContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public static String getVersion() {
		PackageManager pm = gameContext().getPackageManager();
		PackageInfo pInfo = null;
		try {
			pInfo = pm.getPackageInfo(gameContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Falls back to "1.0" only when the package lookup throws; getVersionCode below falls back
		// to 1 the same way.
		return pInfo != null ? pInfo.versionName : "1.0";
	}

	public static int getVersionCode() {
		PackageManager pm = gameContext().getPackageManager();
		PackageInfo pInfo = null;
		try {
			pInfo = pm.getPackageInfo(gameContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pInfo != null ? pInfo.versionCode : 1;
	}

	public static Drawable getIcon() {
		PackageManager pm = gameContext().getPackageManager();
		Drawable icon = null;
		try {
			icon = pm.getApplicationIcon(gameContext().getPackageName());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Null when the lookup threw.
		return icon;
	}

	public static String getDeviceId() {
		return android.provider.Settings.Secure.getString(gameContext()
				.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}

	/**
	 * These three telephony getters can return null when the value is unavailable, for example
	 * with no SIM.
	 */
	public static String getImei() {
		TelephonyManager tm = (TelephonyManager) gameContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static String getImsi() {
		TelephonyManager tm = (TelephonyManager) gameContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	public static String getIccid() {
		TelephonyManager tm = (TelephonyManager) gameContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		return tm.getSimSerialNumber();
	}

	public static String getModel() {
		// Spaces become underscores, e.g. "Model X 2" becomes "Model_X_2".
		return android.os.Build.MODEL.replace(' ', '_');
	}

	public static String getNetworkType() {
		String netType = "None";
		ConnectivityManager connMgr = (ConnectivityManager) gameContext()
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInf = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileNetInf = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Wi-Fi wins when both are connected, so the result is "W", "G" or "None".
		if (wifiNetInf != null && wifiNetInf.getState() == NetworkInfo.State.CONNECTED) {
			netType = "W";
		} else if(mobileNetInf != null && mobileNetInf.getState() == NetworkInfo.State.CONNECTED){
			netType = "G";
		}
		return netType;
	}

	public static void dial(String phoneNum) {
		// ACTION_CALL places the call directly instead of opening the dialer, so the app needs the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNum));
		gameActivity().startActivity(intent);
	}

	public static void vibrat() {
		Vibrator vibr = (Vibrator) gameActivity().getApplication()
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Off for 100 ms, then on for 600 ms; repeat index -1 plays the pattern once.
		long[] pattern = { 100, 600 };
		vibr.vibrate(pattern, -1);
	}

	private static void playVideo(final String videoPath) {
		Handler videoHandler = new Handler(gameContext().getMainLooper()) {
			public void handleMessage(Message msg) {
				VideoView videoView = new VideoView(gameActivity());
				final LinearLayout videoLayout = new LinearLayout(gameContext());
				final ViewGroup viewGroup = (ViewGroup) gameActivity().getWindow()
						.getDecorView();
				final TextView txtView = new TextView(gameContext());
				// On finish both overlay views come off the decor view before the native videoDone
				// callback receives the same path.
				videoView.setOnFinishListener(new VideoView.OnFinishListener() {
					@Override
					public void onVideoFinish() {
						viewGroup.removeView(txtView);
						viewGroup.removeView(videoLayout);
						JniUtil.videoDone(videoPath);
					}
				});
				try {
					AssetFileDescriptor assetFileDescriptor = gameContext().getAssets().openFd(videoPath);
					videoView.setVideo(assetFileDescriptor);
				} catch (IOException e) {
					// If the asset cannot be opened the error is only printed and the overlay and
					// skip tip are still added.
					e.printStackTrace();
				}

				videoLayout.setGravity(Gravity.CENTER);
				videoLayout.setTag("VideoViewTag");
				LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(
		        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		        videoLayout.addView(videoView, videoParams);

		        videoView.setZOrderMediaOverlay(true);

		        viewGroup.addView(videoLayout);

				txtView.setText(getLocalString("skip_mp4_tip"));
				txtView.setGravity(Gravity.RIGHT);
				txtView.setTextSize(20);
				// Added after the video layout, so the skip tip comes later in the decor view's
				// child order.
				viewGroup.addView(txtView);
			}
		};
		videoHandler.sendEmptyMessage(0);
	}

	public static void link(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		getContext().startActivity(intent);
	}

	public static void showExitWarning() {
		Handler warningHandler = new Handler(gameContext().getMainLooper()) {
			public void handleMessage(Message msg) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle(getLocalString("tip"));
				builder.setMessage(getLocalString("exit_tip"));
				builder.setPositiveButton(getLocalString("tip_confirm"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Finishes the activity, then ends the whole process at once; the
								// negative button's empty listener just lets the dialog close.
								gameActivity().finish();
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}).setNegativeButton(getLocalString("tip_cancel"),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).create().show();
			}
		};
		warningHandler.sendEmptyMessage(0);
	}
}
