package com.android.jni.utils;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

/**
 * Plays one asset video on its surface once the surface exists. A double tap skips it. The
 * listener hears of the end once, whether the video completed or was skipped.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback,
		MediaPlayer.OnCompletionListener {

	public interface OnFinishListener {
		void onVideoFinish();
	}

	private MediaPlayer mPlayer = null;
	private AssetFileDescriptor mVideo = null;
	private OnFinishListener mFinishListener = null;

	public VideoView(Activity activity) {
		super(activity);
		getHolder().addCallback(this);
		setOnTouchListener(new ViewTouchListener() {
			@Override
			public void onClick(View v, MotionEvent event) {
			}

			@Override
			public void onDoubleClick(View v, MotionEvent event) {
				finish();
			}
		});
	}

	public void setOnFinishListener(OnFinishListener listener) {
		mFinishListener = listener;
	}

	public void setVideo(AssetFileDescriptor video) {
		mVideo = video;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A surface made anew, say after a pause, takes over the running video.
		if (mPlayer != null) {
			mPlayer.setDisplay(holder);
			return;
		}
		// Nothing to play, or already finished.
		if (mVideo == null || mFinishListener == null) {
			return;
		}
		mPlayer = new MediaPlayer();
		mPlayer.setDisplay(holder);
		mPlayer.setOnCompletionListener(this);
		try {
			mPlayer.setDataSource(mVideo.getFileDescriptor(), mVideo.getStartOffset(), mVideo.getLength());
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	/**
	 * Releases the player and tells the listener, only the first time.
	 */
	private void finish() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if (mFinishListener != null) {
			OnFinishListener listener = mFinishListener;
			mFinishListener = null;
			listener.onVideoFinish();
		}
	}
}
