/*
 * Tests the Android activity under Robolectric. Each test builds and sets up ChickenRunAndroid,
 * idles the main looper so posted work runs, and takes the first child of the content view as the
 * game's layout. The tests then call sendMessage, trackEvent and trackScreen as the game would.
 * They check the layout's views, the share chooser that was started and the tracker lines written
 * to the log.
 */
package com.mimeren.Show.jump.games.Kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * instrumentedPackages loads the libGDX Android backend through Robolectric, so its Android calls
 * reach the shadows, with ShadowAndroidGraphics added for graphics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ChickenRunAndroidTest {
	static {
		// The static block turns off libGDX native loading before the activity is built and the
		// backend starts.
		GdxNativesLoader.disableNativesLoading = true;
	}

	private ChickenRunAndroid activity;
	private RelativeLayout layout;

	@Before
	public void start() {
		// setup() runs the activity through create, start and resume, and idling the looper then
		// runs whatever it posted.
		activity = Robolectric.buildActivity(ChickenRunAndroid.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		layout = (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * At start the layout holds only the game's SurfaceView and the window is full screen. The
	 * private adView field holds an ad view whose parent is a RelativeLayout.
	 */
	@Test
	public void startBuildsFullScreenGameViewAndLoadsAd() throws Exception {
		assertEquals(1, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof android.view.SurfaceView);
		assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		Field adView = ChickenRunAndroid.class.getDeclaredField("adView");
		adView.setAccessible(true);
		assertTrue(((AdView) adView.get(activity)).getParent() instanceof RelativeLayout);
	}

	/**
	 * Message 2 adds a second child to the layout, a container holding the ad, and message 3
	 * removes it. The looper is idled after each so the posted change is applied.
	 */
	@Test
	public void messagesTwoAndThreeShowAndHideTheBanner() {
		activity.sendMessage(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, layout.getChildCount());
		AdView ad = (AdView) ((ViewGroup) layout.getChildAt(1)).getChildAt(0);
		activity.sendMessage(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, layout.getChildCount());

		// shown before the ad has loaded, hidden after
		((ViewGroup) ad.getParent()).removeView(ad);
		// Once detached from its parent, the ad is shown before loadAd runs. It must still end up
		// in the shown container and be removed again by message 3.
		activity.sendMessage(2);
		ad.loadAd(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, layout.getChildCount());
		assertEquals(ad, ((ViewGroup) layout.getChildAt(1)).getChildAt(0));
		activity.sendMessage(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, layout.getChildCount());
	}

	/**
	 * Message 4 must start a chooser titled "Share via" around a plain-text send with the subject
	 * Chicken Run and text ending in the app's store page address.
	 */
	@Test
	public void messageFourSharesTheStoreLink() {
		activity.sendMessage(4);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals("Chicken Run", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.mimeren.Show.jump.games.Kids"));
	}

	/**
	 * The tracker writes each hit to the log under the tag GAv3 as a map sorted by key, with the
	 * tracking id added. That is why the expected strings list the parameters alphabetically.
	 */
	@Test
	public void eventsAndScreensReachTheTracker() {
		ShadowLog.clear();
		activity.trackEvent("click_mute");
		activity.trackScreen("Level");
		List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GAv3");
		assertEquals(2, hits.size());
		assertEquals("hit {&ea=action, &ec=Game, &el=click_mute, &ev=1, &t=event, &tid=UA-00000000-0}", hits.get(0).msg);
		assertEquals("hit {&cd=Level, &t=appview, &tid=UA-00000000-0}", hits.get(1).msg);
	}
}
