/*
 * Runs Updater's update flow against a local HTTP server that serves 5000 bytes at /game.apk, with
 * the installed package given signature 0a0b. Each test shows the update tip on the main looper
 * and presses a button. It then checks the request count, the downloaded file, the install intent
 * and whether the activity finishes. update() waits for the background download by polling its
 * progress dialog.
 */
package com.android.jni.utils;

import static com.gardanor.puddingcrush.PuddingCrushTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;

import com.gardanor.puddingcrush.PuddingCrush;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {
	/**
	 * The content is never checked; only its 5000-byte length is, as progress maximum and file
	 * size.
	 */
	private static final byte[] APK = new byte[5000];

	private HttpServer mServer;
	/**
	 * Counts requests for /game.apk, so a test can tell whether a download was tried at all.
	 */
	private final AtomicInteger mRequests = new AtomicInteger();
	private PuddingCrush mActivity;
	private File mApk;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system choose a free port, which showTip reads back to build the URL.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/game.apk", exchange -> {
			mRequests.incrementAndGet();
			exchange.sendResponseHeaders(200, APK.length);
			exchange.getResponseBody().write(APK);
			exchange.close();
		});
		mServer.start();
		mActivity = Robolectric.buildActivity(PuddingCrush.class).setup().get();
		// The path the download is expected to land at; it is deleted first so a leftover file
		// cannot pass the size check.
		mApk = new File(mActivity.getFilesDir(), "eggacrush_update.apk");
		mApk.delete();
		// Gives the installed package signature 0a0b; an archive signed 0a0b is installed and one
		// signed 0c0d is refused.
		shadowOf(mActivity.getPackageManager()).getInternalMutablePackageInfo(mActivity.getPackageName())
				.signatures = new Signature[] {new Signature("0a0b")};
	}

	@After
	public void stop() {
		mServer.stop(0);
	}

	private AlertDialog showTip() {
		// Version code 5 comes back in the engine's "ignoreUpdate 5" line when the tip is ignored.
		Updater.showUpdateTip("Faster puddings", 5, "http://127.0.0.1:" + mServer.getAddress().getPort() + "/game.apk");
		// Idles the main looper so the posted dialog is shown before the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps Update and waits for the download thread to close its progress dialog. */
	private ProgressDialog update(String archiveSignature) throws Exception {
		PackageInfo archive = new PackageInfo();
		archive.packageName = mActivity.getPackageName();
		archive.signatures = new Signature[] {new Signature(archiveSignature)};
		// Sets what the package manager reports for the downloaded file, so the signature check
		// sees archiveSignature.
		shadowOf(mActivity.getPackageManager()).setPackageArchiveInfo(mApk.getAbsolutePath(), archive);
		AlertDialog tip = showTip();
		assertEquals("Faster puddings", shadowOf(tip).getMessage().toString());
		assertEquals("Update", tip.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Waits up to 200 times 50 ms, about ten seconds, idling the main looper each time so the
		// download thread's posts to the UI run and can close the dialog.
		for (int i = 0; i < 200 && progress.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return progress;
	}

	@Test
	public void installsADownloadSignedAsInstalled() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ProgressDialog progress = update("0a0b");
		assertEquals(APK.length, progress.getMax());
		assertEquals(APK.length, mApk.length());
		Intent install = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(mApk.getPath(), install.getData().getPath());
		// Readable by others, so the package installer, a separate app, can open a file kept in
		// this app's private files directory.
		assertTrue(Files.getPosixFilePermissions(mApk.toPath()).contains(PosixFilePermission.OTHERS_READ));
		assertEquals("application/vnd.android.package-archive", install.getType());
		// After handing the file to the installer, the activity finishes.
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void refusesADownloadSignedOtherwise() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		update("0c0d");
		// Exactly one request: the file was downloaded, then refused at the signature check.
		assertEquals(1, mRequests.get());
		assertNull(shadowOf(mActivity).getNextStartedActivity());
		assertFalse(mActivity.isFinishing());
	}

	@Test
	public void downloadsNothingWithoutStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		update("0a0b");
		// Not even a request is made while external storage is unmounted, though the target file
		// is in internal storage.
		assertEquals(0, mRequests.get());
		assertFalse(mApk.exists());
	}

	@Test
	public void ignoreTellsTheEngine() {
		// Pressing the neutral button reports the version code to the engine, logged under "game".
		showTip().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(log("game").contains("ignoreUpdate 5"));
	}
}
