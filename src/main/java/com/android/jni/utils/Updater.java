/*
 * Shows an update prompt and, if accepted, downloads a new APK behind a progress dialog, checks
 * that it is this package with the same signatures as the installed app, then starts the system
 * installer and finishes the game activity. Choosing ignore passes the version to the native
 * ignoreUpdate.
 */
package com.android.jni.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Updater {
	/**
	 * Callback when ignore current version
	 * @param version
	 *           ignore version 
	 */
	public static native void ignoreUpdate(int version);
	
	/**
	 * The arguments travel in the message Bundle to a handler on the main looper, which builds the
	 * dialog there; the cancel button has no listener and only closes it.
	 */
	public static void showUpdateTip(final String content, final int version, final String updateUrl) {
		Handler tipHandler = new Handler(JniUtil.gameContext().getMainLooper()) {
			public void handleMessage(Message msg) {
				final Bundle bundle = msg.getData();
				AlertDialog.Builder builder = new AlertDialog.Builder(JniUtil.getContext());
				builder.setTitle(JniUtil.getLocalString("update_title"));
				builder.setMessage(bundle.getString("content"));
				builder.setPositiveButton(JniUtil.getLocalString("update_confirm"), 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								downloadApk(bundle.getString("url"));
							}
				});
				builder.setNegativeButton(JniUtil.getLocalString("update_cancel"), null);
				builder.setNeutralButton(JniUtil.getLocalString("update_ignore"), 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ignoreUpdate(bundle.getInt("version"));
							}
				});
				builder.create().show();
			}
		};
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		bundle.putInt("version", version);
		bundle.putString("url", updateUrl);
		Message msg = new Message();
		msg.setData(bundle);
		tipHandler.sendMessage(msg);
	}
	
	/**
	 * Runs on the download thread. The progress maximum is the server's Content-Length, which is
	 * -1 when unknown. The read loop stops early when the thread is interrupted and still returns
	 * the partial file.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception{
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){  
            URL url = new URL(path);  
            HttpURLConnection conn =  (HttpURLConnection) url.openConnection();  
                conn.setConnectTimeout(5000);  
           	pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();  
            // App-private, so no other app can swap the archive between the signature check and
            // the install; the installer only needs to read it.
            File file = new File(JniUtil.gameContext().getFilesDir(), "eggacrush_update.apk");   
            FileOutputStream fos = new FileOutputStream(file);  
            BufferedInputStream bis = new BufferedInputStream(is);  
            byte[] buffer = new byte[1024];  
            int len ;  
            int total = 0;  
            try {
                while((len =bis.read(buffer))!=-1 && !Thread.currentThread().isInterrupted()){  
                    fos.write(buffer, 0, len);  
                    total+= len;  
                    pd.setProgress(total); 
                }  
            } finally {
                fos.close();  
                bis.close();  
                is.close();  
            }
            // Readable by every user but writable only by the owner.
            file.setReadable(true, false);
            return file;  
        }  
        else{
            throw new Exception("No SD Card exists!");
        }
    }

	/**
	 * Cancel interrupts the thread. isInterrupted leaves the flag set after the read loop, so the
	 * following sleep(3000) throws InterruptedException at once and the partial file is deleted.
	 * Any other failure, including a failed signature check, is only printed, and the dialog is
	 * dismissed in every case.
	 */
	private static void downloadApk(final String path) {
		final ProgressDialog pd = new ProgressDialog(JniUtil.gameContext());
		final Thread downloadThread = new Thread() {
			@Override
			public void run() {
				File file = null;
				try {
					file = getFileFromServer(path, pd);
					sleep(3000);
					if (file != null && file.length()> 0 && isSignedAsInstalledPackage(file)) {
						installApk(file);
						file.deleteOnExit();
						JniUtil.gameActivity().finish();
					} else {						
						throw new Exception(JniUtil.getLocalString("update_err"));
					}
				} catch (InterruptedException e) {
					if (file != null && file.length() > 0) {
						file.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				pd.dismiss();
			}
		};

		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setTitle(JniUtil.getLocalString("downloading"));
		// Back and outside taps do not close it, so stopping the download goes through the Cancel
		// button, which interrupts the thread.
		pd.setCancelable(false);
		pd.setButton(JniUtil.getLocalString("tip_cancel"),
			    new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog,int which) {
			        	downloadThread.interrupt();
			        }
		});
		pd.show();
		// The dialog is shown before the thread starts, so progress updates reach a visible
		// dialog.
		downloadThread.start();
	}
	
	/**
	 * True only if the archive parses, has this app's package name and carries a signature set
	 * equal to the installed one; order is ignored, and any mismatch, missing signature or failed
	 * lookup gives false.
	 */
	private static boolean isSignedAsInstalledPackage(File file) {
		PackageManager pm = JniUtil.gameContext().getPackageManager();
		String packageName = JniUtil.gameContext().getPackageName();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || !packageName.equals(archiveInfo.packageName)
				|| archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
				return false;
			}
			Set<Signature> installed = new HashSet<Signature>(Arrays.asList(installedInfo.signatures));
			Set<Signature> archived = new HashSet<Signature>(Arrays.asList(archiveInfo.signatures));
			return installed.equals(archived);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Hands the file to the installer; installing itself is left to the user.
        JniUtil.gameContext().startActivity(intent);
    }
}
