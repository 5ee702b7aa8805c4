/*
 * Plays intro.mp4 through JniUtil.playVideo with every media source faked as 1000 ms long, then
 * fires surfaceCreated by hand so VideoView builds its player. The tests check that reaching the
 * end, or a double tap, removes the view tagged "VideoViewTag" and reports "videoDone intro.mp4"
 * to the engine.
 */
package com.android.jni.utils;

import static com.gardanor.puddingcrush.PuddingCrushTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardanor.puddingcrush.PuddingCrush;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
	private ViewGroup mDecor;
	private VideoView mVideo;

	@Before
	public void playIntro() {
		// Every data source reports a duration of 1000 ms, so two seconds of idle time reach
		// completion.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		mDecor = (ViewGroup) Robolectric.buildActivity(PuddingCrush.class).setup().get().getWindow().getDecorView();
		// Reflection reaches playVideo whatever its visibility.
		ReflectionHelpers.callStaticMethod(JniUtil.class, "playVideo", ClassParameter.from(String.class, "intro.mp4"));
		// Idles the main looper so the video layout posted to the main thread is added before it
		// is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout layout = (LinearLayout) mDecor.findViewWithTag("VideoViewTag");
		mVideo = (VideoView) layout.getChildAt(0);
		// The hint is the last child added to the decor view.
		assertEquals("Double tap to skip", ((TextView) mDecor.getChildAt(mDecor.getChildCount() - 1)).getText().toString());
		// The window system creates the surface.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(mVideo)).getFakeSurfaceHolder();
		// Robolectric makes no real surface, so every registered callback, VideoView among them,
		// is called here; without this, no player is made and nothing plays.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	private void assertDone() {
		assertNull(mDecor.findViewWithTag("VideoViewTag"));
		assertTrue(log("game").contains("videoDone intro.mp4"));
	}

	@Test
	public void playsToTheEnd() {
		assertNotNull(mDecor.findViewWithTag("VideoViewTag"));
		// Two seconds of fake time pass the 1000 ms duration, so onCompletion fires and VideoView
		// finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertDone();
	}

	@Test
	public void doubleTapSkips() {
		// Two ACTION_DOWN events at time 0 make a double tap; after only one, the video is still
		// shown.
		mVideo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertNotNull(mDecor.findViewWithTag("VideoViewTag"));
		mVideo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertDone();
	}
}
