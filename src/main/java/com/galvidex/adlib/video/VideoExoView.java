/*
 * Plays one VAST video ad in an ExoPlayerView, either inline or full screen, and reports its
 * lifecycle to tracking pixels, analytics and Open Measurement. The constructor inflates the
 * layout, finds the views and registers one player listener. loadVideo stores the AdData, builds
 * the event-to-URL map and sets the video URI. The player's prepared callback records the duration
 * and sets the prepared flag, which gates play, pause and setMuted. play restores any saved
 * position and starts a 250 ms timer whose task posts label, quartile and progress updates to the
 * UI thread. The PlaybackState lives on the AdInfo, so every view built with that AdInfo shares
 * completion, position, quartile and expanded flags, and most tracking goes through fireEvent.
 */
package com.galvidex.adlib.video;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galvidex.adlib.R;
import com.galvidex.adlib.activities.VideoActivity;
import com.galvidex.adlib.store.DeviceStore;
import com.galvidex.adlib.ui.ExoPlayerView;
import com.galvidex.adlib.util.helpers.AdAnalytics;
import com.galvidex.adlib.util.helpers.ClickReporter;
import com.galvidex.adlib.util.helpers.AnalyticsPixelSender;
import com.galvidex.adlib.util.helpers.TrackingUrlSender;
import com.galvidex.adlib.util.helpers.MainThreadRunner;
import com.galvidex.adlib.video.model.macro.MacroExpander;

import ads.AdInfo;

import app.AppState;

import ee.g_2;

import events.CommunicationsController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import logging.Logger;

import messaging.MessageSender;

import vast.AdData;
import vast.ClickInfo;
import vast.ErrorCode;

import videotracking.EventTypes;
import videotracking.MacroValues;
import videotracking.OpenMeasurementHandler;
import videotracking.PlaybackState;
import videotracking.ProgressBarController;
import videotracking.ProgressTracker;

import viewability.FriendlyObstructionHolder;

/*
  Extended version of VideoView class which supports also OpenMeasurements for viewability (rendered ad in view etc.) tracking.
 */
public class VideoExoView extends VideoView {
    /**
     * Fixed at construction; it decides expand/collapse events, what a click does, label
     * visibility and which player errors reach the listener.
     */
    private final boolean fullScreen;
    /**
     * Starts true in the constructor, before findViews reads it for the mute icon; it mirrors the
     * player's audio state and feeds the [PLAYERSTATE] macro.
     */
    private boolean muted;
    /**
     * Set only in onPrepared; until then play, pause and setMuted leave the player alone.
     */
    private boolean prepared;
    /**
     * Set at the end of destroy; it stops later playback, mute changes and timer updates.
     */
    private boolean destroyed;
    /**
     * Milliseconds read from the player when it is prepared; zero before that.
     */
    private long videoDuration;
    protected ExoPlayerView exoPlayerView;

    private ImageButton muteButton;
    private TextView progressLabel;
    private Timer progressTimer;
    /**
     * Set by a load failure or a player error; together with finishRequested, in either order, it
     * triggers the video-finished message.
     */
    private boolean errorOccurred;
    private boolean finishRequested;
    /**
     * Lets the impression check run only on the first play of this view instance.
     */
    private boolean startedOnce;
    private AdData adData;

    private ProgressBarController progressBar;
    private ClickInfo clickInfo;

    /**
     * Built in loadVideo; while it is null, trackEvent only logs a warning.
     */
    private HashMap<CommunicationsController, List<String>> trackingUrls;
    /**
     * Only events fired with addToEventTracker true update this, such as start, complete and
     * quartiles.
     */
    private CommunicationsController lastTrackingEvent;

    /**
     * Holds the last quartile computed; a percentage below 25 or at 100 and above leaves it
     * unchanged.
     */
    private CommunicationsController pendingQuartileEvent = null;
    /**
     * Taken from the AdInfo, or created and stored on it, so other views using the same AdInfo
     * read the same state.
     */
    private PlaybackState playbackState;
    /**
     * A copy of the last down or up touch, used only for the [CLICKPOS] macro.
     */
    private MotionEvent lastTouchEvent;
    private final OpenMeasurementHandler omHandler = new OpenMeasurementHandler();

    /**
     * Order matters: playbackState must exist before logDebug, the layout must be inflated before
     * findViews, muted must be set before findViews picks the icon, and findViews assigns
     * exoPlayerView before setupPlayerListeners uses it.
     */
    public VideoExoView(Activity activity, AdInfo adInfo, Listener listener, boolean fullScreen) {
        super(activity, adInfo, listener);

        this.fullScreen = fullScreen;
        playbackState = adInfo.getPlaybackState();
        if (playbackState == null) {
            playbackState = new PlaybackState();
            adInfo.setPlaybackState(playbackState);
        }

        logDebug("Creating exoPlayer video view.");
        inflate(activity.getApplicationContext(), getLayout(), this);

        muted = true;
        findViews();
        setupPlayerListeners();
    }

    /**
     * Matches on the enum constant's name; any event not listed returns null, and
     * processTrackingEvent then sends no analytics pixel for it.
     */
    private String toVastEventName(CommunicationsController event) {
        switch (event.name()) {
            case "firstQuartile":
                return "vastFirstQuartile";
            case "midpoint":
                return "vastMidPoint";
            case "thirdQuartile":
                return "vastThirdQuartile";
            case "complete":
                return "vastComplete";
            case "start":
                return "vastStart";
            case "fullscreen":
                return "vastFullscreen";
        }
        return null;
    }

    /*
       Maps the completion percentage to the quartile event for the 25, 50, and 75 percent point of the video.
    */
    private long updateQuartileFromPercent(long percentage) {
        // Integer division picks the band: 60 % gives 60 / 25 = 2, so midpoint; 99 % gives 3, so
        // thirdQuartile; 100 % gives 4 and 10 % gives 0, both leaving the pending event as it was.
        // The caller fires only for results 1 to 3.
        long currentQuartile = percentage / 25;
        if (currentQuartile == 1) {
            // 25 % complete
            pendingQuartileEvent = CommunicationsController.firstQuartile;
        } else if (currentQuartile == 2) {
            // 50 % complete
            pendingQuartileEvent = CommunicationsController.midpoint;
        } else if (currentQuartile == 3) {
            // 75 % complete
            pendingQuartileEvent = CommunicationsController.thirdQuartile;
        }
        return currentQuartile;
    }

    /**
     * Updates analytics first, then remembers the event for getLastTrackingEvent.
     */
    private void recordEvent(CommunicationsController event) {
        recordAnalytics(event);
        lastTrackingEvent = event;
    }

    private void sendImpression() {
        // Expanded at call time, so the playhead macros hold the position when the impression is
        // sent, normally zero on the first start.
        List<String> urlsWithMacros = expandMacros(adData.getImpressionUrls());
        TrackingUrlSender.sendUrls(adType, "impression", urlsWithMacros, adInfo);
    }

    private void applyPlayerMute(boolean mute) {
        try {
            // Failures are logged, not rethrown, because this runs later from a posted Runnable
            // with no caller to catch them.
            exoPlayerView.setAudioMuted(mute);
        } catch (Exception e) {
            Logger.getInstance().error(adType, e);
        }
    }

    private void logDebug(String message) {
        // Tags each line with the display mode so inline and full-screen logs can be told apart in
        // the shared event tracker.
        playbackState.getEventTracker().log("[VideoExoView]" + (isFullScreen() ? "[FullScreen]" : "[BannerLrec]") + " " + message);
    }

    private void onVideoFinished() {
        // Also reached from play when an inline view is resumed after the ad already completed, so
        // it must work without a running timer.
        muteButton.setVisibility(GONE);
        if (listener != null) {
            listener.onVideoCompleted(this);
        }
        cancelProgressTimer();
        progressBar.stop();
    }

    /**
     * @param event indicates VastTracking event id.
     *              Get tracking Pixel urls for this event and process them.
     */
    private void trackEvent(CommunicationsController event) {
        // trackingUrls.get can return null for an event with no pixels; processTrackingEvent then
        // logs and returns.
        if (trackingUrls != null) {
            processTrackingEvent(event, trackingUrls.get(event));
        } else {
            Logger.getInstance().warn(adType, "Missing Video Tracking Pixel Url for event: " + event.toString() + " !");
        }
    }

    /**
     * Send (or save to be send) Video Tracking Pixel url for specified event.
     * Expand Macros and send the Pixel Urls immediately or through the event tracker, depending on the event's dispatch mode.
     *
     * @param event            indicates VastTracking event id.
     * @param urlsWithContains urls which could contain some ad dependent macros, e.g.
     *                         "[ASSETURI]", "[ADPLAYHEAD]", "[MEDIAPLAYHEAD]" and "[CONTENTPLAYHEAD]".
     *                         They are expanded now to get the current values.
     */
    private void processTrackingEvent(CommunicationsController event, List<String> urlsWithContains) {
        if (event == null) {
            Logger.getInstance().warn(adType, "ProcessVideoTrackingEvent called with NULL VideoTrackingEvent !");
            return;
        }
        if (urlsWithContains == null) {
            Logger.getInstance().warn(adType, "ProcessVideoTrackingEvent called with NULL TrackingUrlsWithMacros !");
            return;
        }
        logDebug("Process Video Tracking event: " + event.toString());
        List<String> urlsWithMacros = expandMacros(urlsWithContains);
        String eventName = event.name();
        // Mode 0 sends all URLs at once; any other mode hands each URL to the shared event tracker
        // one at a time.
        int dispatchMode = EventTypes.getDispatchMode(event);
        if (dispatchMode == 0) {
            TrackingUrlSender.sendUrls(adType, eventName, urlsWithMacros, adInfo);
        } else {
            for (String urlWithMacros : urlsWithMacros) {
                playbackState.getEventTracker().trackEvent(adType, event, urlWithMacros, adInfo);
            }
        }

        // Sent after the tracking URLs and only for the events toVastEventName maps.
        String vastEventName = toVastEventName(event);
        if (vastEventName != null) {
            AnalyticsPixelSender.sendPixel(vastEventName, adInfo);
        }
    }

    /**
     * Expand all supported video tracking macros and return expanded urls. 
     *
     * @param tracking original url which could contain some macros which should be expanded.
     * @return list with Urls in which some video tracking macros has been expanded.
     */
    private List<String> expandMacros(List<String> tracking) {
        // A fresh set of values is built on every call, so playhead, player state, size and click
        // position match the moment of the event. The three playhead macros all take the current
        // position in milliseconds.
        MacroValues values = new MacroValues();
        values.put("[ASSETURI]", adData.getAssetUri());
        values.put("[MEDIAPLAYHEAD]", exoPlayerView.getCurrentPosition());
        values.put("[ADPLAYHEAD]", exoPlayerView.getCurrentPosition());
        values.put("[CONTENTPLAYHEAD]", exoPlayerView.getCurrentPosition());
        values.put("[LIMITADTRACKING]", DeviceStore.getInstance().isLimitAdTrackingEnabled() ? 1 : 0);
        List<String> regulations = new ArrayList<>();
        regulations.add("gdpr");
        regulations.add("coppa");
        values.put("[REGULATIONS]", regulations);
        values.put("[ADSERVINGID]", adData.getAdServingId());
        values.put("[PLAYERSTATE]", getPlayerState());
        values.put("[PLAYERSIZE]", getPlayerSize());
        values.put("[APPBUNDLE]", AppState.getInstance().getContext().getPackageName());
        values.put("[UNIVERSALADID]", adData.getUniversalAdId());
        // Stays an empty list until the player has been touched.
        List<Integer> list = new ArrayList<>();
        if (lastTouchEvent != null) {
            list.add(Math.round(lastTouchEvent.getX()));
            list.add(Math.round(lastTouchEvent.getY()));
        }
        values.put("[CLICKPOS]", list);
        values.put("[PODSEQUENCE]", adData.getPodSequence());

        values.put("[IFA]", DeviceStore.getInstance().getAdvertisingId());
        values.put("[IFATYPE]", "aaid");
        values.put("[CLIENTUA]", "ExoMedia/4.3.0");
        // [LATLONG] is added only when a location is known, and [VERIFICATIONVENDORS] only when
        // the ad has verification.
        Location location = AppState.getLocation();
        if (location != null) {
            List<Double> coordinates = new ArrayList<>();
            coordinates.add(location.getLatitude());
            coordinates.add(location.getLongitude());
            values.put("[LATLONG]", coordinates);
        }
        if (adInfo.hasVerification()) {
            values.put("[VERIFICATIONVENDORS]", Collections.singletonList("omid"));
        }
        values.put("[OMIDPARTNER]", omHandler.getPartnerName());
        return values.expand(tracking);
    }

    private void recordAnalytics(CommunicationsController event) {
        // Overwrites the event type and duration on the AdInfo's analytics object; the duration is
        // 0 before the player is prepared.
        AdAnalytics analytics = adInfo.getAnalytics();
        analytics.setEventType(event);
        analytics.setVideoDuration(getVideoDuration());
    }

    private void setupPlayerListeners() {
        // One listener instance serves completion, error, prepared and seek callbacks.
        PlayerEventListener listener = new PlayerEventListener();
        exoPlayerView.setOnCompletionListener(listener);
        exoPlayerView.setOnErrorListener(listener);
        exoPlayerView.setOnPreparedListener(listener);
        exoPlayerView.setOnSeekCompletionListener(listener);

        exoPlayerView.setScaleType(p7.b_2.FIT_CENTER);
        // The player is not released on detach; destroy stops and releases it explicitly.
        exoPlayerView.setReleaseOnDetachFromWindow(false);
        exoPlayerView.initialize();
    }

    private void startProgressTimer() {
        // Cancelling first keeps repeated play calls from leaving two timers running.
        cancelProgressTimer();
        // No timer is started once the ad has completed.
        if (isAdCompleted()) {
            return;
        }
        ProgressTracker progressTracker = playbackState.getProgressTracker().forDuration(getVideoDuration());
        progressTimer = new Timer();
        // Ticks every 250 ms with no initial delay, on the Timer's own thread, which is why
        // ProgressTask posts its UI work.
        progressTimer.scheduleAtFixedRate(new ProgressTask(getVideoDuration(), progressTracker), 0, 250);
    }

    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Width and height of the player view in pixels, as a two-item list for [PLAYERSIZE].
     */
    private Object getPlayerSize() {
        List<Integer> result = new ArrayList<>();
        result.add(exoPlayerView.getWidth());
        result.add(exoPlayerView.getHeight());
        return result;
    }

    /**
     * Returns an empty list when the view is inline and unmuted.
     */
    private Object getPlayerState() {
        List<String> playerStates = new ArrayList<>();
        if (muted) {
            playerStates.add("muted");
        }
        if (isFullScreen()) {
            playerStates.add("fullscreen");
        }
        return playerStates;
    }

    /**
     * Example: position 30000 of 120000 ms gives 3000000 / 120000 = 25. Before preparation the
     * duration is 0, the division throws, and 0 is returned.
     */
    private long getVideoCompletionPercentage() {
        try {
            long currentTime = exoPlayerView.getCurrentPosition();
            return (currentTime * 100) / getVideoDuration();
        } catch (Exception e) {
            // Eat exception
        }
        return 0;
    }

    /**
     * Does nothing without a click-through URL. Otherwise it fires the click event, sends click
     * tracking with the full macro set, sends the click-through URL expanded only by
     * MacroExpander, pauses, then tells the listener.
     */
    protected void handleAdClick() {
        Logger.getInstance().debug(adType, "[VideoExoView][handleAdClick] videoClicks=" + clickInfo);
        if (clickInfo == null || TextUtils.isEmpty(clickInfo.getClickThrough())) {
            return;
        }
        fireEvent(CommunicationsController.click, false);
        List<String> clickUrls = expandMacros(clickInfo.getClickTracking());

        TrackingUrlSender.sendUrls(adType, "click", clickUrls, adInfo);
        if (adInfo != null) {
            String clickThroughWithMacros = MacroExpander.expandUrl(clickInfo.getClickThrough());
            TrackingUrlSender.sendClickUrl(adInfo, clickThroughWithMacros);
        }
        pause();
        if (listener != null) {
            listener.onVideoClicked(this);
        }
    }

    /**
     * Reports the event to Open Measurement and sends its tracking pixels.
     *
     * @param addToEventTracker if true, the event is also recorded as the last tracking event.
     */
    public void fireEvent(CommunicationsController event, boolean addToEventTracker) {
        // Open Measurement is told first, then the pixels are sent, and only then is the last
        // tracking event recorded when asked.
        omHandler.track(event, adInfo, getVideoDuration());
        trackEvent(event);
        if (addToEventTracker) {
            recordEvent(event);
        }
    }

    /**
     * @return true if the ad video has completed
     */
    public boolean isAdCompleted() {
        return playbackState.isCompleted();
    }

    /**
     * @return if true, this view is showing fullscreen video
     */
    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * @apiNote
     * Loads the video which is saved in this view's playback state.
     */
    public void loadDefaultVideo() {
        // Plays the AdData that was stored in the shared playback state, for example by the inline
        // view's click handler.
        loadVideo(playbackState.getAdData());
    }

    /**
     * @apiNote
     * Preloads a video which is described in the AdData, into this view.
     */
    public void loadVideo(AdData adData) {
        // Assigned before the try, so a later player error can still read the asset URI even if
        // loading failed part way.
        this.adData = adData;
        // Reported as the URL if macro expansion itself throws.
        String videoUrl = "not set";
        try {
            videoUrl = MacroExpander.expandUrl(adData.getAssetUri());
            logDebug("Load video with url: " + videoUrl);
            if (adInfo != null) {
                logDebug("MinDisplayTime set to = " + adInfo.getMinDisplayTime() + " millis");
            }
            // Created only when the shared state has none, so a view that reuses the state keeps
            // the existing tracker.
            if (playbackState.getProgressTracker() == null) {
                playbackState.setProgressTracker(new ProgressTracker(adData.getTrackingUrls().get(CommunicationsController.progress)));
            }

            trackingUrls = (HashMap<CommunicationsController, List<String>>) ProgressTracker.toTrackingMap(adData.getTrackingUrls());

            clickInfo = adData.getClickInfo();
            exoPlayerView.setVideoURI(Uri.parse(videoUrl));
            Logger.getInstance().info(adInfo.getOmidSettings().getTag(), "[VideoExoView][OMID] loadVideo()");
            omHandler.init(this, adInfo, adData);
        } catch (Exception e) {
            errorOccurred = true;
            Logger.getInstance().log(Logger.Level.BASIC, "Error on VAST video load: " + e);
            if (listener != null) {
                String errorMessage = e.toString();
                listener.onVideoError(this, ErrorCode.ERROR_VIDEO_PLAYBACK, errorMessage, videoUrl);
            }
        }
    }

    /**
     * @apiNote
     * Identifies video modules (included in layout for this view).
     */
    protected void findViews() {
        // The views must come from the layout inflated in the constructor.
        exoPlayerView = findViewById(R.id.video_view);
        muteButton = findViewById(R.id.video_mute_button);
        progressLabel = findViewById(R.id.video_progress_label);
        progressBar = new ProgressBarController(findViewById(R.id.video_progress_rectangle), findViewById(R.id.video_sound_bar1), findViewById(R.id.video_sound_bar2), findViewById(R.id.video_sound_bar3), findViewById(R.id.video_sound_bar4));

        exoPlayerView.setOnClickListener(new PlayerClickListener());
        exoPlayerView.setOnTouchListener(new PlayerTouchListener());
        muteButton.setOnClickListener(new MuteClickListener());
        // The icon follows the current muted value, which is true at construction.
        muteButton.setImageDrawable(ContextCompat.getDrawable(activity, muted ? R.drawable.mute : R.drawable.unmute));

        // Mute button and label stay hidden until onPrepared shows them.
        muteButton.setVisibility(View.GONE);
        progressLabel.setVisibility(View.GONE);
    }

    /**
     * An inline view with an incomplete ad reports the click, saves the AdData and current
     * position into the shared state and opens VideoActivity with the ad type. A full-screen view,
     * or an inline view after completion, treats the tap as an ad click.
     */
    protected class PlayerClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            if (!fullScreen && !isAdCompleted()) {
                ClickReporter.report(adInfo.getClickReportUrl());
                Intent intent = new Intent(activity, VideoActivity.class);
                intent.putExtra("ad_type", adType);
                playbackState.saveAdData(adData);
                playbackState.savePosition(exoPlayerView.getCurrentPosition());
                activity.startActivity(intent);
            } else {
                handleAdClick();
            }
        }
    }

    /**
     * Keeps copies of down and up events; returning false leaves the event to the click listener.
     */
    protected class PlayerTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastTouchEvent = MotionEvent.obtain(event);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                lastTouchEvent = MotionEvent.obtain(event);
            }
            return false;
        }
    }

    /**
     * The player is sized to the given width and height and centred in a RelativeLayout parent.
     */
    public void setCenteredLayoutParams(int width, int height) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
    }

    @Override
    public void destroy() {
        logDebug("Destroy exoPlayer video view.");
        try {
            // Runs only when the ad is neither completed nor already ended. For example, 95 %
            // counts as complete and sends complete, while 50 % sends closeLinear for an inline
            // view only; full screen sends nothing here.
            if (!isAdCompleted() && !playbackState.isEnded()) {
                long completionPercentage = getVideoCompletionPercentage();
                logDebug("Video stopped at = " + completionPercentage + " %");
                if (completionPercentage > 90) {
                    logDebug("Video is more than 90% completed - sending Video Complete tracking pixel.");
                    fireEvent(CommunicationsController.complete, true);
                    playbackState.setEnded(true);
                } else {
                    if (!isFullScreen()) {
                        fireEvent(CommunicationsController.closeLinear, false);
                        playbackState.setEnded(true);
                    }
                }
            }
            // The listener is dropped before the player is stopped and released; any exception is
            // logged and may leave destroyed false.
            listener = null;
            cancelProgressTimer();
            exoPlayerView.stop();
            exoPlayerView.release();
            destroyed = true;
        } catch (Exception e) {
            Logger.getInstance().error(adType, e);
        }
    }

    @Override
    public void onFinishRequested(boolean finishRequested) {
        // If an error already happened, the finished message goes out now; otherwise onError sends
        // it later if this flag is set.
        this.finishRequested = finishRequested;
        if (finishRequested && errorOccurred) {
            Logger.getInstance().warn(adType, "[VideoExoView]Send VideoFinishedMessage because an error occurred earlier.");
            AdAnalytics.sendVideoFinished(adInfo);
        }
    }

    @Override
    public void pause() {
        // The timer is cancelled even when nothing is playing. A playing video is muted without a
        // mute event, paused, reported, and its position saved so play can resume there.
        cancelProgressTimer();
        if (prepared && !isAdCompleted() && !destroyed) {
            if (exoPlayerView.isPlaying()) {
                setMuted(true, false);
                exoPlayerView.pause();
                fireEvent(CommunicationsController.pause, false);
                progressBar.stop();
                playbackState.savePosition(exoPlayerView.getCurrentPosition());
            }
        }
    }

    @Override
    public void play() {
        // An inline view whose ad already completed only shows the finished state.
        if (!isFullScreen() && isAdCompleted()) {
            onVideoFinished();
            return;
        }
        if (prepared) {
            // The shared expanded flag drives transitions: the first full-screen play fires
            // playerExpand and fullscreen, and the next inline play fires collapse, normal, mute
            // and resume events and clears the flag.
            if (isFullScreen() && !playbackState.isExpanded()) {
                fireEvent(CommunicationsController.playerExpand, false);
                fireEvent(CommunicationsController.fullscreen, false);
                playbackState.setExpanded(true);
            }
            if (!isFullScreen() && playbackState.isExpanded()) {
                fireEvent(CommunicationsController.playerCollapse, false);
                fireEvent(CommunicationsController.normal, false);
                omHandler.onCollapse(this);
                fireEvent(CommunicationsController.mute, false);
                fireEvent(CommunicationsController.resume, false);
                playbackState.setExpanded(false);
            }
        }
        if (prepared && !isAdCompleted() && !destroyed) {
            long playerPosition = exoPlayerView.getCurrentPosition();
            long savedPosition = playbackState.getSavedPosition();
            // Seeks only forward. Example: saved 12000, player 0, so it seeks to 12000 and takes
            // the resume path below.
            if (savedPosition > 0 && savedPosition > playerPosition) {
                logDebug("Seek to SavedVideoPosition");
                exoPlayerView.seekTo(savedPosition);
                playerPosition = savedPosition;
            }

            // The impression goes out only if the first play starts at position 0, so an inline
            // view resumed after full screen does not resend it.
            if (!startedOnce) {
                startedOnce = true;
                if (playerPosition == 0) {
                    MainThreadRunner.runOnMainThread(this::sendImpression);
                }
            }

            startProgressTimer();
            exoPlayerView.play();
            logDebug("VideoPlayer start method called.");
            // A position above zero counts as a resume; only a start from zero fires start and
            // records it as the last event.
            if (playerPosition > 0) {
                progressBar.startFrom(getVideoDuration(), playerPosition);
                fireEvent(CommunicationsController.resume, false);
            } else {
                fireEvent(CommunicationsController.start, true);
            }
            progressBar.start();
        }
    }

    /*
     * A utility API which provides the ad-type (communication style) for this view.
     */
    public MessageSender getAdType() {
        return adType;
    }

    /*
     * @return
     * Gets a reference to the underlying ExoPlayer view.
     */
    public ExoPlayerView getExoPlayerView() {
        return exoPlayerView;
    }

    /*
     * @apiNote
     * Gets the last event that was recorded by the tracker.
     * Can be null if no events are recorded yet.
     */
    @Override
    public CommunicationsController getLastTrackingEvent() {
        return lastTrackingEvent;
    }

    /*
     * @return
     * Returns the value to an XML resource which should be used to layout this view
     */
    protected int getLayout() {
        // Inflated by the constructor; a subclass can override it to supply another layout with
        // the same view ids.
        return R.layout.video_exo_view;
    }

    /*
     * @return
     * Returns the views which overlay the player in normal mode as friendly obstructions.
     */
    public FriendlyObstructionHolder[] getNormalFriendlyObstructions() {
        // Mute button, progress label and progress rectangle are each wrapped with a purpose value
        // for Open Measurement.
        return new FriendlyObstructionHolder[]{
                new FriendlyObstructionHolder(muteButton, g_2.VIDEO_CONTROLS),
                new FriendlyObstructionHolder(progressLabel, g_2.OTHER),
                new FriendlyObstructionHolder(findViewById(R.id.video_progress_rectangle), g_2.OTHER)};
    }

    /*
     * @return
     * Obtains a reference to the Open Measurement session tracking object.
     */
    public OpenMeasurementHandler getOpenMeasurementHandler() {
        return omHandler;
    }

    /**
     * Returns the video total duration in millis, as reported when the player was prepared.
     *
     * @return video total duration in millis.
     */
    @Override
    public int getVideoDuration() {
        // Narrowed from the long field; 0 until the player is prepared.
        return (int) videoDuration;
    }

    /*
     * @apiNote
     * Assigns the AdInfo used for the video tracking.
     */
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Mute or un-mute audio.
     * Fire mute/unmute tracking event as appropriate but only if different than actual value.
     * Implementation should avoid explicit mute call which doesn't change anything.
     *
     * @param muted if true mute must be applied otherwise unmute has to be applied.
     */
    @Override
    public void setMuted(boolean muted) {
        // A user-level change, so the mute or unmute tracking event is fired.
        setMuted(muted, true);
    }

    /**
     * Mute or un-mute audio.
     * Implementation should avoid explicit mute call which doesn't change anything.
     *
     * @param muted         if true mute must be applied otherwise unmute has to be applied.
     * @param applyToPlayer if true, the mute/unmute tracking event is fired.
     */
    public void setMuted(boolean muted, boolean applyToPlayer) {
        // Ignored before preparation or after destroy, and when the value does not change, so no
        // duplicate events are sent. The player call is posted to run on the UI queue, and the
        // volume bars go to 0 or 4.
        if (prepared && !destroyed) {
            if (this.muted != muted) {
                this.muted = muted;
                post(() -> applyPlayerMute(muted));
                muteButton.setImageDrawable(ContextCompat.getDrawable(activity, muted ? R.drawable.mute : R.drawable.unmute));
                if (applyToPlayer) {
                    fireEvent(muted ? CommunicationsController.mute : CommunicationsController.unmute, false);
                }
                progressBar.setVolumeLevel(muted ? 0 : 4);
            }
        }
    }

    /**
     * Label can be visible OR NOT for non full sceen mode in some controller and some video players implementations.
     *
     * @param fullScreenFlag true if this method is called in case of full screan mode otherwise false.
     * @return if for actual instance of this class a "video remaining time label" can be visible or it must be GONE.
     */
    protected boolean isLabelVisible(boolean fullScreenFlag) {
        // Returns its argument, so the remaining-time label shows only in full screen unless a
        // subclass overrides this.
        return fullScreenFlag;
    }

    private class MuteClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Toggles from the current muted value through the one-argument setMuted, so a
            // tracking event is fired.
            setMuted(!muted);
        }
    }

    private class PlayerEventListener implements q7.b_2, q7.c_2, q7.d_2, q7.e_2 {
        // Seek completed.
        @Override
        public void F() {
            logDebug("Seek Completed");
        }

        // Playback completed.
        @Override
        public void a() {
            // Completed is set first, so later ticks and pause calls see it; the ended check
            // prevents a second complete when destroy already sent one.
            if (!isAdCompleted()) {
                playbackState.setCompleted(true);
                if (!playbackState.isEnded()) {
                    fireEvent(CommunicationsController.complete, true);
                    playbackState.setEnded(true);
                }
                onVideoFinished();
            }
        }

        @Override
        public boolean onError(Exception e) {
            // The listener hears errors only before preparation or in full screen; inline errors
            // after preparation are only logged to analytics. It returns false.
            errorOccurred = true;
            Logger.getInstance().warn(adType, "[VideoExoView]onError(), exception: " + e);
            if (listener != null) {
                if (!prepared || isFullScreen()) {
                    listener.onVideoError(VideoExoView.this, ErrorCode.ERROR_VIDEO_PLAYBACK, e.toString(), adData.getAssetUri());
                }
            }
            adInfo.getAnalytics().logError((isFullScreen() ? "[VideoInFullScreen] " : "[VideoInBannerOrLrec] ") + e.getMessage());
            if (finishRequested) {
                AdAnalytics.sendVideoFinished(adInfo);
            }
            return false;
        }

        @Override
        public void onPrepared() {
            // The duration is known only now, so the progress bar and later percentage math depend
            // on this callback.
            videoDuration = exoPlayerView.getDuration();
            logDebug("VideoPrepared videoDuration = " + getVideoDuration() + " millis");

            progressBar.setDuration(getVideoDuration());

            // Prepared is set before the listener is told, so the listener can call play or
            // setMuted at once.
            prepared = true;
            exoPlayerView.setAudioMuted(muted);
            muteButton.setVisibility(View.VISIBLE);
            if (isLabelVisible(fullScreen)) {
                progressLabel.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                listener.onVideoPrepared(VideoExoView.this);
            }
            // loaded is fired only for an inline view.
            if (!isFullScreen()) {
                fireEvent(CommunicationsController.loaded, false);
            }
        }
    }

    /**
     * Timer task which update progress bar levels and displayed remaining duration label.
     */
    private class ProgressTask extends TimerTask {
        /**
         * Duration and tracker are fixed when the task is built in startProgressTimer.
         */
        private long duration;
        private ProgressTracker tracker;

        ProgressTask(long duration, ProgressTracker useTracker) {
            this.duration = duration;
            this.tracker = useTracker;
        }

        private void updateProgress() {
            long position = exoPlayerView.getCurrentPosition();
            // Example: duration 30000, position 28500 gives 1 second left; at 29500 it gives 0, so
            // the label switches and the bar finishes.
            long remainingInSeconds = (duration - position) / 1000;
            if (remainingInSeconds > 0) {
                progressLabel.setText(getContext().getString(R.string.remaining_seconds_left, remainingInSeconds));
            } else {
                progressLabel.setText(R.string.visit_us);
                progressBar.finish();
            }
            long videoCompletionPercentage = getVideoCompletionPercentage();
            long currentQuartile = updateQuartileFromPercent(videoCompletionPercentage);
            // Each quartile fires at most once because the last one is stored in shared state. At
            // 60 % with last quartile 1, midpoint fires and 2 is stored; if ticks jump from 1 to
            // 3, only thirdQuartile fires.
            if (currentQuartile > 0 && currentQuartile < 4) {
                // Fire quartile Tracking events.
                if (currentQuartile > playbackState.getLastQuartile()) {
                    if (pendingQuartileEvent != null) {
                        fireEvent(pendingQuartileEvent, true);
                        playbackState.setLastQuartile(currentQuartile);
                    }
                }
            }
            // Looks 125 ms ahead, half the 250 ms tick, when asking for progress URLs that are
            // due.
            List<String> listInfo = tracker.getProgressUrls(position + 125);
            if (listInfo != null && !listInfo.isEmpty()) {
                processTrackingEvent(CommunicationsController.progress, listInfo);
                recordAnalytics(CommunicationsController.progress);
            }
        }

        @Override
        public void run() {
            // The checks run on the timer thread; the update itself is posted to the view's UI
            // thread.
            if (!destroyed && !isAdCompleted() && exoPlayerView.isPlaying()) {
                post(this::updateProgress);
            }
        }
    }
}
