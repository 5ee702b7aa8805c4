/*
 * Stand-in for Android's launcher: starts PuddingCrush under Robolectric, the Android host here,
 * doing only the host's part, and prints what the app and the stand-ins log.
 */
package com.gardanor.puddingcrush;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PuddingCrushLauncher {
	/**
	 * Android registers the manifest's icon; Robolectric's package manager does not read it.
	 */
	public static void registerIcon(Context context) {
		shadowOf(context.getPackageManager()).setApplicationIcon(context.getPackageName(),
				context.getDrawable(context.getApplicationInfo().icon));
	}

	@Test
	public void launch() {
		ShadowLog.stream = System.out;
		Context app = RuntimeEnvironment.getApplication();
		registerIcon(app);
		// A phone has an ANDROID_ID; Robolectric's device starts without one.
		ContentResolver resolver = app.getContentResolver();
		if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
			Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "5e1ec7ab1e0d0001");
		}
		ActivityController<PuddingCrush> controller = Robolectric.buildActivity(PuddingCrush.class)
				.create().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().stop().destroy();
	}
}
