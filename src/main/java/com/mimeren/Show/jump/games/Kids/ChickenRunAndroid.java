/*
 * Android activity that hosts the ChickenRun game view full-screen and serves as the game's
 * Ihandler, taking care of sharing, a banner ad and analytics. onCreate builds a RelativeLayout
 * and adds the libGDX view to it, then prepares the ad and the tracker. Banner show and hide
 * requests from the game go through a Handler, so the layout is changed on the thread that owns
 * it. The ad container is not attached until a SHOW_BANNER request arrives.
 */
package com.mimeren.Show.jump.games.Kids;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.melvevio.games.chickenrun.ChickenRun;
import com.melvevio.games.chickenrun.Ihandler;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ChickenRunAndroid extends AndroidApplication implements Ihandler {
  private RelativeLayout layout;
  private ChickenRun game;

  /**
   * Created once. After its first successful load it is placed inside adsContainer.
   */
  private AdView adView;
  /**
   * Holds the ad view and is added to or removed from layout as one unit. It stays null when ads
   * are not set up, which is why the handler checks it.
   */
  private RelativeLayout adsContainer;
  /**
   * Full width and content height with no alignment rule, so the banner sits at the top of the
   * layout.
   */
  private RelativeLayout.LayoutParams adsContainerParams;
  private final String admobId = "ca-app-pub-0000000000000000/0000000000";

  private Tracker tracker;
  private final String trackingId = "UA-00000000-0";

  private final String shareTitle = "Chicken Run";
  private final String shareBody = "Hi, check out this grat game : ";

  // message 2 shows the banner, message 3 hides it
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == ChickenRun.SHOW_BANNER) {
        if (adsContainer != null) showBanner();
      } else if (msg.what == ChickenRun.HIDE_BANNER) {
        if (adsContainer != null) hideBanner();

      }
    }
  };


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

    layout = new RelativeLayout(this);
    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
    setContentView(layout, params);

    game = new ChickenRun(this);
    final View gameView = initializeForView(game);
    // Turns off libGDX logging, so every Gdx.app.log call in this class prints nothing.
    Gdx.app.setLogLevel(Application.LOG_NONE);
    layout.addView(gameView);

    setupAdmob();
    setupTracker();
  }

  private void setupTracker() {
    if (!trackingId.equals("")) {
      tracker = GoogleAnalytics.getInstance(this).getTracker(trackingId);
    }

  }

  @Override
  public void sendMessage(int msg) {
    if (msg == ChickenRun.SHARE) shareGame();
    else if (msg == ChickenRun.SHOW_BANNER) handler.sendEmptyMessage(ChickenRun.SHOW_BANNER);
    else if (msg == ChickenRun.HIDE_BANNER) handler.sendEmptyMessage(ChickenRun.HIDE_BANNER);
  }

  @Override
  public void trackEvent(String label) {
    if (tracker != null) {
      // Sends one event with category "Game", action "action", the given label and a value of 1.
      tracker.send(MapBuilder.createEvent("Game", "action", label, 1L).build());

      Gdx.app.log("ChickenRunAndroid", "event=" + label );
    }
  }

  @Override
  public void trackScreen(String label) {
    if (tracker != null) {
      // "&cd" is the screen-name parameter, so each call records a screen view under the given
      // label.
      tracker.send(MapBuilder.createAppView().set("&cd", label).build());

      Gdx.app.log("ChickenRunAndroid", "track screen=" + label );
    }
  }

  private void showBanner() {
    // adsContainer must not already be in layout, because Android refuses to add a view that
    // already has a parent.
    layout.addView(adsContainer, adsContainerParams);
  }

  private void hideBanner() {
    layout.removeView(adsContainer);
  }

  private void shareGame() {
    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    sharingIntent.setType("text/plain");

    String packageName = getApplicationContext().getPackageName();

    // Appends the Play Store page for this app's own package name, so the link follows whatever
    // package the app is installed under.
    String shareText = shareBody + "https://play.google.com/store/apps/details?id=" + packageName;
    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
    Gdx.app.log("ChickenRun", shareText );
    startActivity(Intent.createChooser(sharingIntent, "Share via"));
  }

  private void setupAdmob() {
    if (!admobId.equals("")) {
      adsContainerParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      adsContainer = new RelativeLayout(this);

      adView = new AdView(this);
      adView.setAdSize(AdSize.BANNER);
      adView.setAdUnitId(admobId);

      // The emulator is registered as a test device, so ads loaded there are test ads.
      AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

      adView.loadAd(adRequest);
      Gdx.app.log("ChickenRunAndroid", "load ads" );

      adView.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          Gdx.app.log("ChickenRunAndroid", "ad loaded" );
          // Runs only on the first successful load, when adView has no parent yet. Later reloads
          // leave the existing layout alone.
          if (adView.getParent() == null) {
            Gdx.app.log("ChickenRunAndroid", "ad showed" );

            // Records whether the old container was visible so that its replacement can be shown
            // in the same place. The old container is detached first, because otherwise the new
            // one would be added while the old one stayed in the layout.
            boolean shown = adsContainer.getParent() != null;
            if (shown) hideBanner();
            adsContainer = new RelativeLayout(ChickenRunAndroid.this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

            adsContainer.addView(adView, lp);
            if (shown) showBanner();
          }
          super.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(int i) {
          Gdx.app.log("ChickenRunAndroid", "ad failed" );
          super.onAdFailedToLoad(i);
        }
      });
    }
  }

}
