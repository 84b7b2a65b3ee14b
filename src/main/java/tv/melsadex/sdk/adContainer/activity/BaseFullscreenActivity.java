/*
 * Hosts an interstitial ad fullscreen. onCreate looks up the content in AdContentRegistry by the
 * "adcontent_id" extra and finishes at once unless an InterstitialAdContent is registered under
 * that id. Window setup is split around super.onCreate: applyWindowFlags(true) runs before it and
 * applyWindowFlags(false) after it, and the subclass's configureScreenMode picks the mode on the
 * first pass. Resume and pause drive the content's playback, while close, collapse and
 * player-error callbacks end the activity. onDestroy, setupButtons and onClose read
 * contentController and adContentView, which only subclasses assign.
 */
package tv.melsadex.sdk.adContainer.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import internal.CloseButtonListener;
import internal.FullscreenCallback;
import internal.FullscreenListener;
import internal.InterstitialAdContent;
import internal.AdContentController;
import internal.AdContentRegistry;
import internal.Logger;
import internal.ResourceUtils;
import internal.SoundButtonListener;

import tv.melsadex.sdk.adContent.views.AdContentView;
import tv.melsadex.sdk.adContent.views.componentView.SoundButtonView;

public abstract class BaseFullscreenActivity extends Activity implements FullscreenCallback,
    FullscreenListener {

  /**
   * FULL applies systemUiFlags to the decor view after super.onCreate. STATUS_ONLY drops the title
   * bar before super.onCreate and sets FLAG_FULLSCREEN after it. NONE changes nothing.
   */
  public enum ScreenMode {
    FULL, STATUS_ONLY, NONE
  }

  public static final String logTag = BaseFullscreenActivity.class.getSimpleName();

  public InterstitialAdContent adContent;
  /**
   * Decor-view visibility flags filled in by the subclass in configureScreenMode. They are applied
   * again in every onResume on API 16+, so they are restored after the activity returns to the
   * foreground.
   */
  public int systemUiFlags;
  protected AdContentController contentController;
  protected AdContentView adContentView;
  protected ScreenMode screenMode;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // A missing extra reads as 0. The instanceof check rejects both null and non-interstitial
    // content, so either case leaves adContent null and ends the activity.
    Integer adContentIdExtra = getIntent().getIntExtra("adcontent_id", 0);
    if (AdContentRegistry.getContent(adContentIdExtra) instanceof InterstitialAdContent)
      adContent = (InterstitialAdContent) AdContentRegistry.getContent(adContentIdExtra);
    if (adContent == null) {
      new NullPointerException("Unable to get AdContent from Registry : null AdContent #" + Integer.toString(adContentIdExtra)).printStackTrace();
      // super.onCreate must still run before finish, because Activity throws if a subclass skips
      // it.
      super.onCreate(savedInstanceState);
      finish();
      return;
    }

    // Window features have to be requested before any content view exists, so the pre-super pass
    // happens here.
    applyWindowFlags(true);
    if (Build.VERSION.SDK_INT >= 11) {
      getWindow().requestFeature(android.view.Window.FEATURE_ACTION_BAR);
      if (getActionBar() != null)
        getActionBar().hide();
    }
    super.onCreate(savedInstanceState);
    // After super.onCreate the window and its decor view exist, so window flags and system UI
    // visibility can be set.
    applyWindowFlags(false);
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    // Lets the content know its host activity is created before the base post-create step runs.
    adContent.onActivityCreated();
    super.onPostCreate(savedInstanceState);
  }

  @Override protected void onResume() {
    super.onResume();

    if (Build.VERSION.SDK_INT >= 16) {
      getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
    }
    // The isPlaying check keeps resume from being sent to content that is already playing.
    if (!adContent.isPlaying())
      adContent.resume();
  }

  @Override protected void onPause() {
    super.onPause();
    if (adContent.isPlaying())
      adContent.pause();
  }

  @Override public void onDestroy() {
    // adContent is null only when onCreate bailed out early, and in that case nothing else was set
    // up to release.
    if (adContent == null) {
      super.onDestroy();
      return;
    }
    // The listener is cleared first so that no callbacks reach this activity while the content,
    // controller and view are torn down.
    adContent.setContentListener((FullscreenCallback) null);
    adContent.onActivityDestroyed();
    contentController.unregisterActivity(this);
    adContentView.release();
    adContent.clearReferences();
    super.onDestroy();
  }

  /**
   * Hides the view's inline close and sound buttons and shows the fullscreen variants, which are
   * looked up by resource name and skipped if the layout lacks them. The sound button starts with
   * no animation and mirrors the content's current mute state.
   */
  protected void setupButtons() {
    adContentView.getCloseButton().setVisibility(View.GONE);
    ImageButton closeButton = (ImageButton) adContentView.findViewById(ResourceUtils.getIdentifier(this, "id", "melsadex_close_button_fullScreen"));
    if (closeButton != null) {
      closeButton.setVisibility(View.VISIBLE);
      closeButton.setOnClickListener(new CloseButtonListener(this));
    }
    adContentView.getSoundButton().setVisibility(View.GONE);
    final SoundButtonView soundButtonView = (SoundButtonView) adContentView.findViewById(ResourceUtils.getIdentifier(this, "id", "melsadex_sound_button_fullScreen"));
    if (soundButtonView != null) {
      soundButtonView.setVisibility(View.VISIBLE);
      soundButtonView.setAnimationDuration(0L);
      if (adContent.isMuted()) {
        soundButtonView.setMuted(true);
      } else {
        soundButtonView.setMuted(false);
      }
      soundButtonView.setOnClickListener(new SoundButtonListener(this, soundButtonView));
    }
  }

  /**
   * Called twice from onCreate. The first call triggers configureScreenMode, so the subclass must
   * set screenMode there, or the switch on a null enum throws.
   */
  private void applyWindowFlags(boolean isPreSuperOncreate) {
    if (screenMode == null)
      configureScreenMode();
    if (isPreSuperOncreate) {
      switch (screenMode) {
        case NONE:
          break;
        case FULL:
          // Nothing before super.oncreate
          break;
        case STATUS_ONLY:
          // Remove the title bar
          if (Build.VERSION.SDK_INT >= 11)
            requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
          break;
      }
    } else {
      switch (screenMode) {
        case NONE:
          break;
        case FULL:
          // Apply the immersive system UI flags
          if (Build.VERSION.SDK_INT >= 16)
            getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
          break;
        case STATUS_ONLY:
          // Hide the status bar
          if (Build.VERSION.SDK_INT >= 11)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
          break;
      }
    }
  }

  /**
   * Must set screenMode, and systemUiFlags for FULL. It runs before super.onCreate, so it can rely
   * only on fields assigned before that point.
   */
  protected abstract void configureScreenMode();

  @Override
  public void onAdPaused() {
  }

  @Override
  public void onAdResumed() {
  }

  /**
   * A player failure is logged with its message and ends the activity.
   */
  @Override public void onPlayerError(Exception playerException) {
    Logger.error(logTag, "Fullscreen activity finished: unable to play video, player issue: " + playerException.getMessage());
    finish();
  }

  @Override
  public void onAdHidden() {
  }

  @Override
  public void onMuteChanged(boolean isMuted) {
  }

  @Override
  public void onAdEnded() {
  }

  @Override
  public void onAdClosed() {
    finish();
  }

  @Override
  public void onTimeUpdate(long time) {
  }

  @Override
  public void onSizeChanged(int width, int height, float aspectRatio) {
  }

  @Override
  public void onEvent(String event) {
    // Only the "collapse" event finishes the activity; every other event is only logged.
    Logger.debug(logTag, "doOnEnd : " + event);
    if (event.equals("collapse"))
      finish();
  }

  @Override
  public void onClose() {
    // Unregisters from the controller before finishing; onDestroy unregisters again later.
    contentController.unregisterActivity(this);
    finish();
  }

  @Override
  public void onAdShown() {
    // Buttons are set up once the ad is shown, when the content view holds its controls.
    setupButtons();
  }
}
