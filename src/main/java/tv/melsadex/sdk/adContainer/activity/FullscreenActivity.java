/*
 * Plays an interstitial ad fullscreen on top of BaseFullscreenActivity. onCreate reads the
 * registry content and the "fullscreen_type" extra, then plays an entry animation for type 1. A
 * type 1 request with VAST creative data becomes type 3, and type 3 is the only type that gets a
 * view after super.onCreate; other types finish or throw. fullscreenType is set before
 * super.onCreate because the base onCreate calls configureScreenMode, which reads it. setupAdView
 * wires the view, content and controller together, and the close, rotation and exit-animation
 * behaviour all depend on the final type.
 */
package tv.melsadex.sdk.adContainer.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import internal.AdModel;
import internal.Logger;
import internal.InterstitialAdContent;
import internal.SystemUiVisibilityListener;
import internal.AdContentRegistry;
import internal.VastAdContent;
import internal.ViewUtils;
import internal.ResourceUtils;

import tv.melsadex.sdk.adContent.views.SimpleAdContentView;

/**
 * Activity for video fullscreen display
 */
public class FullscreenActivity extends BaseFullscreenActivity {

  public static String fullscreenLogTag = FullscreenActivity.class.getSimpleName();

  /**
   * Intent extra key for the mode. 0 is logged as an unimplemented banner, 1 is the requested
   * interstitial, and 3 is the VAST view that actually gets built.
   */
  public static String fullscreenTypeExtra = "fullscreen_type";

  private int fullscreenType;
  private Drawable backgroundDrawable;

  @Override protected void onCreate(Bundle savedInstanceState) {

    Intent intent = getIntent();

    Integer adContentIdExtra = intent.getIntExtra("adcontent_id", 0);
    if (AdContentRegistry.getContent(adContentIdExtra) instanceof InterstitialAdContent)
      adContent = (InterstitialAdContent) AdContentRegistry.getContent(adContentIdExtra);
    if (adContent == null) {
      new NullPointerException("Unable to get AdContent from Registry : null AdContent #" + Integer.toString(adContentIdExtra)).printStackTrace();
      super.onCreate(savedInstanceState);
      finish();
      return;
    }
    // A missing extra counts as type 1.
    fullscreenType = intent.getIntExtra(FullscreenActivity.fullscreenTypeExtra, 1);
    // Entry animation for type 1 only: animationType 1 slides in from the right, 2 fades in fast
    // with a short hold, and any other value slides up from the bottom.
    if (fullscreenType == 1) {
      // Get animation type and hold animation
      switch (adContent.getConfiguration().animationType) {
        default:
          overridePendingTransition(ResourceUtils.getIdentifier(this, "anim", "slide_bottom_to_top"),
              ResourceUtils.getIdentifier(this, "anim", "hold"));
          break;
        case 1:
          overridePendingTransition(ResourceUtils.getIdentifier(this, "anim", "slide_right_to_left"),
              ResourceUtils.getIdentifier(this, "anim", "hold"));
          break;
        case 2:
          overridePendingTransition(ResourceUtils.getIdentifier(this, "anim", "fade_in_fast"),
              ResourceUtils.getIdentifier(this, "anim", "hold_fast"));
          break;
      }
    }

    switch (fullscreenType) {
      case 0:
        Logger.warning(fullscreenLogTag, "Banner not implemented yet");
        finish();
        break;
      case 1:
        // Only VAST creative data upgrades type 1 to 3. A non-VAST type 1 passes this switch but
        // reaches the throwing default in the switch after super.onCreate.
        if (adContent.getAd().getType() == AdModel.Type.CreativeDataVast)
          fullscreenType = 3;
        break;
      case 3:
        break;
      default:
        Logger.warning(fullscreenLogTag, "Wrong fullscreen type passed");
        new ExceptionInInitializerError("Wrong fullscreen type passed to " + fullscreenLogTag).printStackTrace();
        finish();
        break;
    }
    // The base onCreate repeats the registry lookup and applies window flags around its own super
    // call.
    super.onCreate(savedInstanceState);
    switch (fullscreenType) {
      case 0:
        Logger.warning(fullscreenLogTag, "Banner not implemented yet");
        break;
      case 3:
        setupAdView();
        // From API 19 a listener on the decor view follows system UI visibility changes, matching
        // the immersive sticky flag that configureScreenMode adds at that level.
        if (Build.VERSION.SDK_INT >= 19) {
          // Listen for system UI visibility changes on the decor view
          final android.view.View myDecorView = getWindow().getDecorView();
          myDecorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this, myDecorView));
        }
        break;
      default:
        Logger.warning(fullscreenLogTag, "Wrong fullscreen type passed");
        throw new ExceptionInInitializerError("Wrong fullscreen type passed to " + fullscreenLogTag);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (adContent != null)
      adContent.onActivityResumed();
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (adContent != null)
      adContent.onActivityPaused();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    int orientation = newConfig.orientation;
    // Rotation matters only for types other than 1. Portrait restores the VAST background if one
    // was loaded earlier, and landscape paints the view black.
    if (fullscreenType != 1) {
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        if (backgroundDrawable != null)
          applyBackground();
      } else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        adContentView.setBackgroundColor(Color.BLACK);
    }
  }

  @Override
  public void finish() {
    // The exit animation is played only for VAST content, after super.finish: animationType 1
    // slides out to the right, 2 fades out, and any other value slides down.
    super.finish();
    if (adContent instanceof VastAdContent) {
      switch (adContent.getConfiguration().animationType) {
        default:
          overridePendingTransition(ResourceUtils.getIdentifier(this, "anim", "hold"),
              ResourceUtils.getIdentifier(this, "anim", "slide_top_to_bottom"));
          break;
        case 1:
          overridePendingTransition(ResourceUtils.getIdentifier(this, "anim", "hold"),
              ResourceUtils.getIdentifier(this, "anim", "slide_left_to_right"));
          break;
        case 2:
          overridePendingTransition(ResourceUtils.getIdentifier(this, "anim", "hold"),
              ResourceUtils.getIdentifier(this, "anim", "fade_out"));
          break;
      }
    }
  }

  private void setupAdView() {
    // The view is built and set as the content before it is bound to the content, so the content
    // and controller always receive an attached view.
    adContentView = new SimpleAdContentView(this);
    adContentView.setFullScreenViewHierarchy();

    adContentView.setBackgroundColor(Color.BLACK);

    setContentView(adContentView);

    // The base onDestroy and onClose rely on this controller, so it must be set before either can
    // run.
    contentController = adContent.getContentController();

    if (adContent instanceof VastAdContent)
      applyBackground();

    adContent.setView(adContentView);
    adContent.setContentListener(this);
    contentController.setFullscreenCallback(this);
    // Muted interstitial content is switched to close itself automatically.
    if (adContent instanceof InterstitialAdContent && adContent.isMuted())
    	adContent.setAutoClose(true);
    adContentView.bindAdData(adContent.getAd());
    adContentView.setControlVisibility(View.VISIBLE);
    // Non-VAST content starts here unless it is already playing; VAST content is not started by
    // this method.
    if (!(adContent instanceof VastAdContent)) {
      if (!adContent.isPlaying()) {
        adContent.play(true);
      }
    }
    setupButtons();
  }

  @Override
  protected void configureScreenMode() {
    // Runs from the base onCreate. API above 18 with a type other than 1 gets FULL: layout-stable,
    // hide-navigation, fullscreen and immersive-sticky flags. Type 1, or API 18 and below, gets
    // STATUS_ONLY, where only the status bar is hidden.
    if (fullscreenType != 1 && Build.VERSION.SDK_INT > 18) {
      screenMode = ScreenMode.FULL;
      if (Build.VERSION.SDK_INT >= 16) {
        systemUiFlags = android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN; // "Immersive mode" with Navigation bar hidden
        if (Build.VERSION.SDK_INT >= 19)
          systemUiFlags |= android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
      }
    } else {
      screenMode = ScreenMode.STATUS_ONLY;
    }
  }

  private void applyBackground() {
    // The cast requires VAST content. setupAdView checks for it, and onConfigurationChanged calls
    // this only after an earlier call has stored a drawable.
    backgroundDrawable = ((VastAdContent) adContent).getBackground();
    if (backgroundDrawable != null)
      ViewUtils.setBackground(adContentView, backgroundDrawable);
  }

  @Override
  public void onAdClosed() {
    // Replaces the base behaviour, which finishes. Here only type 3 unregisters from the
    // controller, and the activity stays open.
    if (fullscreenType == 3)
      contentController.unregisterActivity(this);
  }

  @Override
  public void onClose() {
    // Only type 3 hands off to the base, which unregisters and finishes; other types ignore the
    // close.
    if (fullscreenType == 3)
      super.onClose();
  }

}
