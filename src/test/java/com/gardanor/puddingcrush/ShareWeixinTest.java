/*
 * Checks ShareWeixin against the WeChat stub, which logs each request under "WeChat" and counts
 * WeChat as installed only when package com.tencent.mm is. The tests cover the mask that lets one
 * share through until maskOpen(false) lifts it, a missing picture, and timeline shares of the
 * stored screenshot and of an app link.
 */
package com.gardanor.puddingcrush;

import static com.gardanor.puddingcrush.PuddingCrushTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareWeixinTest {
	private PuddingCrush mActivity;

	@Before
	public void start() {
		mActivity = Robolectric.buildActivity(PuddingCrush.class).setup().get();
		// Lifts the mask, so the first share of each test can go through.
		ShareWeixin.maskOpen(false);
	}

	private void installWeixin() {
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		shadowOf(mActivity.getPackageManager()).installPackage(weixin);
	}

	@Test
	public void sharesAPictureOnceUntilUnmasked() throws Exception {
		installWeixin();
		File pic = new File(mActivity.getCacheDir(), "shot.png");
		// With invalid image data no longer accepted, the not-yet-written file sends nothing.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		ShareWeixin.sharePicToWeixin(pic.getPath());
		assertEquals(0, log("WeChat").size());
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// A real 40 by 20 PNG now exists, so one request goes out: scene 0, the file's path as the
		// image and a thumbnail of at least one byte.
		ShareWeixin.sharePicToWeixin(pic.getPath());
		List<String> sent = log("WeChat");
		assertEquals(1, sent.size());
		assertTrue(sent.get(0), sent.get(0).matches("sendReq Share\\d+ scene 0 .* image " + pic.getPath() + " thumb [1-9]\\d* bytes"));
		// The first share set the mask, so a repeat sends nothing until maskOpen(false) lifts it.
		ShareWeixin.sharePicToWeixin(pic.getPath());
		assertEquals(1, log("WeChat").size());
		ShareWeixin.maskOpen(false);
		ShareWeixin.sharePicToWeixin(pic.getPath());
		assertEquals(2, log("WeChat").size());
	}

	@Test
	public void sendsNothingWithoutWeixin() {
		ShareWeixin.shareAppToWeixinTimeline("Pudding", "Crush it", "http://localhost/app");
		assertEquals(0, log("WeChat").size());
	}

	@Test
	public void sharesTheScreenshotAndTheAppToTheTimeline() throws Exception {
		installWeixin();
		// sharePicToTimeline sends the 123 bytes of the app's screenshot.jpg, whatever path it is
		// given, with title null, the description heelo and no thumbnail.
		FileOutputStream shot = mActivity.openFileOutput("screenshot.jpg", 0);
		shot.write(new byte[123]);
		shot.close();
		ShareWeixin.sharePicToTimeline("ignored");
		ShareWeixin.maskOpen(false);
		// The registered icon supplies the app link's thumbnail, which must be at least one byte.
		PuddingCrushLauncher.registerIcon(mActivity);
		ShareWeixin.shareAppToWeixinTimeline("Pudding", "Crush it", "http://localhost/app");
		List<String> sent = log("WeChat");
		assertTrue(sent.get(0), sent.get(0).endsWith("scene 1 title null description heelo image 123 bytes thumb 0 bytes"));
		assertTrue(sent.get(1), sent.get(1).matches(
				".* scene 1 title Pudding description Crush it webpage http://localhost/app thumb [1-9]\\d* bytes"));
	}
}
