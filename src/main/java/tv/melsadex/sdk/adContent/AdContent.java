/*
 * Holds one ad model along with its view, close-button countdown, player controller and fullscreen
 * callback; subclasses supply onVisibilityChanged. A caller builds it with an activity and
 * configuration, assigns the model through setAd or replaceAd, and binds an AdContentView through
 * setView. The countdown can start before or after the view is bound, and setView attaches a timer
 * that is waiting for a button. Pause, resume, close and collapse are handed to the player
 * controller, and openUrl starts BrowserActivity tagged with adContentId. release clears the
 * model, activity and flags.
 */
package tv.melsadex.sdk.adContent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import internal.AdContentListener;
import internal.AdModel;
import internal.CountdownTimer;
import internal.DefaultViewListener;
import internal.FullscreenCallback;
import internal.Logger;
import internal.PlayerController;
import internal.ViewListener;

import tv.melsadex.sdk.adContainer.activity.BrowserActivity;
import tv.melsadex.sdk.adContent.views.AdContentView;
import tv.melsadex.sdk.publisher.MelsadexConfiguration;

public abstract class AdContent implements AdContentListener
{
    /**
     * toString gives short labels, so PlacementAdTypeTab prints "Tab"; each of the four constants
     * has its own case.
     */
    public enum PlacementAdType
    {
        PlacementAdTypeBanner, PlacementAdTypeInterstitial, PlacementAdTypeTab, PlacementAdTypeNativeVideo;

        @Override
        public String toString()
        {
            switch (this)
            {
                case PlacementAdTypeBanner:
                    return "Banner";
                case PlacementAdTypeInterstitial:
                    return "Interstitial";
                case PlacementAdTypeTab:
                    return "Tab";
                case PlacementAdTypeNativeVideo:
                    return "NativeVideo";
                default:
                    return "unknown";
            }
        }
    }

    public enum PlaybackControl
    {
        EXTERNAL, AUTOMATIC
    }

    /**
     * This is public and also reached through getAd and setAd; release sets it to null.
     */
    public AdModel ad;

    protected Context applicationContext;
    protected Activity activity;
    protected MelsadexConfiguration configuration;
    protected PlayerController playerController;
    protected boolean skipRequested = false;
    protected boolean closeRequested = false;
    protected int adContentId;
    /**
     * Built once per instance and bound to this object; the same listener is handed to every
     * countdown timer attached to the close button.
     */
    protected ViewListener viewListener = new DefaultViewListener(this);
    protected FullscreenCallback contentListener;
    public AdContentView contentView;

    protected boolean displayable = true;
    protected CountdownTimer countdownTimer;

    protected AdContent(Activity activity, MelsadexConfiguration configuration)
    {
        // The application context is kept apart from activity because release nulls activity,
        // while openUrl still needs a context to start the browser.
        applicationContext = activity.getApplicationContext();
        this.activity = activity;
        this.configuration = configuration;
    }

    public AdModel getAd()
    {
        return ad;
    }

    public void setAd(AdModel ad)
    {
        this.ad = ad;
    }

    /**
     * Resets the current player controller, if any, before the new model is stored.
     */
    public void replaceAd(AdModel newAd, boolean playerContextualKept)
    {

        if (playerController != null)
        {
            playerController.reset();
        }

        setAd(newAd);
    }

    public void setView(ViewGroup view)
    {
        Logger.log("AdContent", "setView");
        // Only an AdContentView is taken. Any other ViewGroup leaves contentView unchanged, so
        // getView keeps returning the earlier one.
        if (view instanceof AdContentView)
        {
            contentView = (AdContentView) view;
            // If a timer exists but is not yet on this close button, the button is shown and the
            // timer attached. If it is already attached and has finished, the button is only
            // refreshed. An attached timer that is still running is left alone.
            if (countdownTimer != null && contentView.getCloseButton() != null && !countdownTimer.isAttachedTo(contentView.getCloseButton().getView()))
            {
                contentView.getCloseButton().getView().setVisibility(View.VISIBLE);
                countdownTimer.attach(contentView.getCloseButton().getView(), viewListener);
            } else if (countdownTimer != null && contentView.getCloseButton() != null && countdownTimer.isFinished())
            {
                contentView.getCloseButton().refresh();
            }
        }
    }

    public abstract void onVisibilityChanged(boolean hidden);

    public void setDisplayable(boolean displayable)
    {
        this.displayable = displayable;
    }

    public ViewGroup getView()
    {
        return contentView;
    }

    public void setPlayerController(PlayerController playerController)
    {
        this.playerController = playerController;
    }

    /**
     * With no configuration, a new default is built on every call and not stored, so changes made
     * to the returned object are lost.
     */
    public MelsadexConfiguration getConfiguration()
    {
        if (configuration == null)
        {
            return new MelsadexConfiguration();
        } else
        {
            return configuration;
        }
    }

    public void setAdContentId(int adContentId)
    {
        this.adContentId = adContentId;
    }

    public void setContentListener(FullscreenCallback fullscreenCallback)
    {
        this.contentListener = fullscreenCallback;
    }

    public void release()
    {

        // The timer is stopped but its reference is kept, unlike in stopCountdown. The view is
        // released and both request flags are cleared so a reused instance starts fresh.
        activity = null;
        ad = null;
        if (countdownTimer != null)
        {
            countdownTimer.stop();
        }
        if (contentView != null)
        {
            contentView.release(false);
        }
        closeRequested = false;
        skipRequested = false;
    }

    /**
     * Needs an ad whose config settings carry a countdown value, which sets the timer length. With
     * a bound view the button is shown and the timer tied to it at once. Without one the timer
     * starts unbound, and setView attaches it later.
     */
    public void startCountdown()
    {
        if (contentView != null)
        {
            contentView.getCloseButton().getView().setVisibility(View.VISIBLE);
            countdownTimer = new CountdownTimer(getAd().getAdConfig().getSettings().getCountdown().intValue(), contentView.getCloseButton().getView(), viewListener);
        } else
        {
            countdownTimer = new CountdownTimer(getAd().getAdConfig().getSettings().getCountdown().intValue());
        }
    }

    /**
     * Dropping the reference also stops setView from attaching the old timer to a newly bound
     * view.
     */
    public void stopCountdown()
    {
        if (countdownTimer != null)
        {
            skipRequested = false;
            countdownTimer.stop();
            countdownTimer = null;
        }
    }

    public void requestClose()
    {
        Logger.log("AdContent", "requesClose");
        closeRequested = true;
    }

    public void requestSkip()
    {
        Logger.log("AdContent", "requestSkip");
        skipRequested = true;
    }

    public void onAdShown()
    {

    }

    public void onAdHidden()
    {
    }

    public void onAdStarted()
    {
    }

    public void onAdEnded()
    {
    }

    public void onAdClicked()
    {
    }

    /**
     * This and the three methods below call the controller directly, so setPlayerController must
     * have been called first.
     */
    public void pauseAd()
    {
        playerController.pause();
    }

    public void resumeAd()
    {
        playerController.resume();
    }

    public void closeAd()
    {
        playerController.close();
    }

    public void collapseAd()
    {
        playerController.collapse();
    }

    public void onAdPaused()
    {

    }

    public void onAdResumed()
    {
    }

    /**
     * Opens the browser from the application context, then tells the player controller, if one is
     * set.
     */
    public void openUrl(String url, boolean forwardEnabled, boolean backEnabled)
    {
        openBrowser(applicationContext, url, forwardEnabled, backEnabled);
        if (playerController != null)
        {
            playerController.onBrowserOpened();
        }
    }

    public void openBrowser(Context context, String url)
    {
        openBrowser(context, url, true, true);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the context may be the application context, which
     * is not an Activity. The adContentId extra lets the browser screen refer back to this
     * content.
     */
    private void openBrowser(Context context, String url, boolean forwardEnabled, boolean backEnabled)
    {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("open_show_back", backEnabled);
        intent.putExtra("open_show_forward", forwardEnabled);
        intent.putExtra("open_show_refresh", true);
        intent.putExtra("adcontent_id", adContentId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
