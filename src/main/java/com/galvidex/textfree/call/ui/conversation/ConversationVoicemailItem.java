package com.galvidex.textfree.call.ui.conversation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvidex.common.store.Preferences;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.app.TFApplication;
import com.galvidex.textfree.call.util.VoicemailController;
import com.galvidex.textfree.call.voice.managers.VoiceManager;
import com.galvidex.voice.exceptions.RejectIncomingCallException;

import java.util.logging.Level;

import o.AppLogger;
import o.BuildConfig;
import o.DialogHelper;
import o.EventTracker;
import o.FacebookHelper;
import o.Preconditions;
import o.RequestCallback;
import o.RequestResult;
import o.VoicemailPlaybackView;
import o.VoicemailSeekBarListener;

/**
 * A view for displaying a voicemail in a conversation activity
 * This has handling for initializing the view based on the given parameters along with the listeners
 * set.
 */
public class ConversationVoicemailItem extends LinearLayout implements VoicemailPlaybackView, RequestCallback {

    /**
     * player used for managing the voicemail playback
     */
    private VoicemailPlayer player;
    /**
     * Shows the voicemail length while idle. Whether it is visible also decides whether clicks on
     * the layout start playback.
     */
    private TextView counterStatus;
    /**
     * TextView showing the voicemail duration
     */
    private TextView durationText;
    private ImageView playPauseButton;
    private ImageView speakerButton;
    private SeekBar seekBar;
    private ProgressBar loadingBar;
    private RelativeLayout layout;
    /**
     * Layout containing the duration and speaker button
     */
    private LinearLayout durationSpeakerLayout;
    /**
     * unique identifier for this view
     */
    private String voicemailId;
    /**
     * current playback state for this view
     */
    private PlaybackState state = PlaybackState.STOPPED;
    /**
     * Set when a speaker toggle is sent. It is cleared by setSpeakerOn or by the STOPPED state,
     * and it blocks further toggles until then.
     */
    private boolean speakerPending;
    /**
     * listener to be called by this view in case of play request
     */
    private OnPlayRequestListener playListener;
    /**
     * Id of the parent view, captured in bind. A click whose view has this id starts playback only
     * from STOPPED.
     */
    private int parentId;
    private ClickHandler clickHandler;

    public ConversationVoicemailItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // setup the views and listeners
        initViews();
        initListeners();
    }

    public ConversationVoicemailItem(Context context) {
        this(context, null);
    }

    private void initViews() {
        // Every item uses this same player, so at most one voicemail is current, identified by
        // getCurrentId.
        player = VoicemailController.getInstance();
        LayoutInflater.from(getContext()).inflate(R.layout.conversation_voicemail_item, this);
        playPauseButton = (ImageView) findViewById(R.id.iv_voicemail_play_pause);
        speakerButton = (ImageView) findViewById(R.id.iv_voicemail_speaker);
        counterStatus = (TextView) findViewById(R.id.tv_voicemail_counter_status);
        durationText = (TextView) findViewById(R.id.tv_voicemail_duration);
        seekBar = (SeekBar) findViewById(R.id.sb_voicemail);
        durationSpeakerLayout = (LinearLayout) findViewById(R.id.ll_voicemail_duration_speaker);
        // The seek bar starts hidden. It becomes visible in DOWNLOADING or PLAYING and nothing
        // here hides it again, so its visibility marks an item that has been played. That decides
        // whether the counter is shown in STOPPED and after a cancelled dialog.
        seekBar.setEnabled(false);
        seekBar.setVisibility(View.GONE);

        layout = (RelativeLayout) findViewById(R.id.ll_voicemail_layout);
        loadingBar = (ProgressBar) findViewById(R.id.pb_voicemail_loading);
    }

    private void initListeners() {
        clickHandler = new ClickHandler();

        seekBar.setOnSeekBarChangeListener(new VoicemailSeekBarListener(this));
        seekBar.setOnClickListener(clickHandler);
        seekBar.setOnClickListener(clickHandler);
        playPauseButton.setOnClickListener(clickHandler);
        speakerButton.setOnClickListener(clickHandler);
        layout.setOnClickListener(clickHandler);
    }

    /**
     * click handler for all clicks in this view
     */
    private class ClickHandler implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Clicks are ignored while the counter has zero width, for example before the first
            // layout. INVISIBLE keeps its width, so clicks still pass after onPlayPauseClick hides
            // it.
            if (counterStatus.getWidth() > 0) {
                // && binds tighter than ||. This branch runs for a parent click while STOPPED, or
                // for a click on the play/pause button in any state.
                if (parentId == v.getId() && state == PlaybackState.STOPPED
                        || v.getId() == R.id.iv_voicemail_play_pause) {
                    onPlayPauseClick();
                } else if (v.getId() == R.id.iv_voicemail_speaker){
                    if (!speakerPending) {
                        speakerPending = true;
                        player.toggleSpeaker();
                    }
                } else if (counterStatus.getVisibility() != View.VISIBLE
                        && state == PlaybackState.STOPPED
                        && v.getId() == R.id.ll_voicemail_layout) {
                    onPlayPauseClick();
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registers for the event code that onRequestCompleted checks. This is paired with the
        // unregister in onDetachedFromWindow.
        EventTracker.getInstance().register(4006, this);
        super.onAttachedToWindow();
    }

    private void showStopDialog(boolean callStop) {
        int messageId;
        if (callStop) {
            messageId = R.string.stop_current_call;
        } else {
            messageId = R.string.stop_current_voicemail;
        }
        // The context must be a FragmentActivity. The tag picks the branch taken in
        // StopConfirmDialog.onClick, so both strings must match there.
        DialogHelper.show(((FragmentActivity) getContext()).getSupportFragmentManager(),
                createConfirmDialog(getContext().getString(messageId), null,
                        getContext().getString(R.string.button_play), getContext().getString(R.string.cancel)),
                callStop ? "stop_call" : "stop_voicemail");
    }

    /**
     * binds this view with data given
     *
     * @param position position of this item
     * @param voicemailId unique id for this view
     * @param duration voicemail duration
     * @param unheard true is unheard otherwise false
     * @param listener listener to be called when the play is requested
     */
    public void bind(int position, String voicemailId, long duration, boolean unheard, OnPlayRequestListener listener) {
        ((Activity)getContext()).registerForContextMenu(layout);
        // Storing the position as the layout's tag ties the context menu to this row.
        this.voicemailId = voicemailId;
        this.playListener = listener;
        layout.setTag(Integer.valueOf(position));

        // the player is already playing the given voicemail, so verify the state for this view
        if (player.getCurrentId() != null && voicemailId.equals(player.getCurrentId())) {
            // While the player is downloading, the state is left as it was. attach then lets the
            // player push the next state.
            if (!player.isDownloading()) {
                setState(player.isPlaying() ? PlaybackState.PLAYING : player.isPaused() ? PlaybackState.PAUSED : PlaybackState.STOPPED);
            }
            player.attach(this);
        } else {
            // just load the vm and mark it as STOPPED (for now, until we know better)
            player.load(this);
            // For an id that is not current, the item is loaded without playing and shown as
            // STOPPED.
            setState(PlaybackState.STOPPED);
        }

        counterStatus.setText(getContext().getString(R.string.voicemail_with_time,
                FacebookHelper.DurationFormatter.format(getContext(), duration, R.string.duration_format_minutes)));

        // bind must be called after this view has been added to a parent, because the parent is
        // read here. The parent's clicks go through the same handler.
        View parent = (View) getParent();
        parent.setOnClickListener(clickHandler);
        parentId = parent.getId();

        // highlight the unheard voicemails
        if (unheard && !player.isDownloading() && !player.isPlaying() && !player.isPaused()) {
            playPauseButton.setImageResource(R.drawable.play_button_unread);
            playPauseButton.getDrawable().setColorFilter(
                    TFApplication.getInstance().getApplicationContext().getResources().getColor(R.color.primary_dark_color),
                    PorterDuff.Mode.SRC_IN);
        }
        setSpeakerOn(Preferences.PersistentPrefs.DevicePrefs.isSpeakerOn());
    }

    /**
     * @return unique id for this view
     */
    @Override
    public String getVoicemailId() {
        return voicemailId;
    }

    @Override
    public void setState(PlaybackState state) {
        this.state = state;
        updateViewsForState();
    }

    /**
     * DOWNLOADING and PLAYING show the seek bar. INVISIBLE on the loading bar and the button keeps
     * their space, so the row does not shift when they swap.
     */
    private void updateViewsForState() {
        switch (state) {
            case DOWNLOADING:
                seekBar.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.INVISIBLE);
                // show the layout
                durationSpeakerLayout.setVisibility(View.VISIBLE);
                counterStatus.setVisibility(View.GONE);
                break;
            case PLAYING:
                seekBar.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.INVISIBLE);
                playPauseButton.setVisibility(View.VISIBLE);
                playPauseButton.setImageResource(R.drawable.pause_button);
                seekBar.setEnabled(true);
                durationSpeakerLayout.setVisibility(View.VISIBLE);
                counterStatus.setVisibility(View.GONE);
                break;
            case STOPPED:
                // In STOPPED the bar is reset, and the full length is shown from the seek bar's
                // max in milliseconds. For example, a max of 65000 shows 65 seconds.
                seekBar.setProgress(0);
                if (seekBar.getVisibility() != View.VISIBLE) {
                    counterStatus.setVisibility(View.VISIBLE);
                } else {
                    counterStatus.setVisibility(View.GONE);
                }
                durationText.setText(FacebookHelper.DurationFormatter.format(getContext(),
                        seekBar.getMax() / 1000, R.string.duration_format_minutes));
                loadingBar.setVisibility(View.INVISIBLE);
                // show the button and set the proper graphic resource for it
                playPauseButton.setVisibility(View.VISIBLE);
                playPauseButton.setImageResource(R.drawable.play_button);
                seekBar.setEnabled(false);
                speakerPending = false;
                break;
            case PAUSED:
                counterStatus.setVisibility(View.GONE);
                loadingBar.setVisibility(View.INVISIBLE);
                // show the button and set the proper graphic resource for it
                playPauseButton.setVisibility(View.VISIBLE);
                playPauseButton.setImageResource(R.drawable.play_button);
                break;
            default:
                break;
        }

    }

    @Override
    public void setProgress(int length, int progress) {
        // The bar only moves forward here, so a smaller progress value does not pull it back.
        seekBar.setMax(length);
        if (seekBar.getProgress() < progress) {
            seekBar.setProgress(progress);
        }

        // update the timer only if in an 'active' state
        if (PlaybackState.STOPPED != state && PlaybackState.DOWNLOADING != state) {
            // Integer division truncates the remaining time. For example, a length of 65000 with
            // progress at 20500 shows 44 seconds.
            durationText.setText(FacebookHelper.DurationFormatter.format(getContext(), (length - progress) / 1000,
                    R.string.duration_format_minutes));
        }
    }

    /**
     * handler for start/pause click
     */
    public void onPlayPauseClick() {
        // INVISIBLE keeps the counter's width, so the click check in ClickHandler keeps passing.
        counterStatus.setVisibility(View.INVISIBLE);
        switch (state) {
            case DOWNLOADING:
                Preconditions.check(BuildConfig.DEBUG, "Play/pause should not be clicked while downloading");
                break;
            case PLAYING:
                // pause playback
                player.pause();
                break;
            case STOPPED:
                // playback start if there's no active call and nothing playing back,
                // or this voicemail is the current one
                if (VoiceManager.getInstance().getCurrentCall() == null) {
                    if (!player.isPlaying() && !player.isDownloading() && !player.isPaused()
                            || voicemailId != null && voicemailId.equals(player.getCurrentId())) {
                        if (playListener != null) {
                            playListener.onPlayRequested();
                        } else {
                            playVoicemail();
                        }
                    } else {
                        showStopDialog(false);
                    }
                } else {
                    showStopDialog(true);
                }
                break;
            case PAUSED:
                player.resume();
                break;
            default:
                break;
        }
    }

    /**
     * Creates a confirm dialog displayed when trying to:
     * 'stop_current_call' (start a new one) or 'stop_current_voicemail' (start a new one)
     *
     * @param message dialog message
     * @param title dialog title
     * @param positiveText text of the positive button
     * @param negativeText text of the negative button
     * @return the confirm dialog
     */
    public DialogFragment createConfirmDialog(CharSequence message, CharSequence title, CharSequence positiveText, CharSequence negativeText) {
        // The dialog has no title and an icon id of -1. The message and the two button texts come
        // from the caller.
        Bundle args = new Bundle();
        args.putCharSequence("message", message);
        args.putCharSequence("title", title);
        args.putInt("iconId", -1);
        args.putCharSequence("positiveButtonText", positiveText);
        args.putCharSequence("negativeButtonText", negativeText);

        StopConfirmDialog stopConfirmDialog = new StopConfirmDialog();
        stopConfirmDialog.setArguments(args);
        return stopConfirmDialog;
    }

    /**
     * This is a non-static inner class so it can read this item's fields and player, which is why
     * lint's ValidFragment check is suppressed.
     */
    @SuppressLint("ValidFragment")
    private class StopConfirmDialog extends DialogHelper.DialogClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            super.onClick(dialog, which);
            // The tag is the one given in showStopDialog. The dialog is dismissed before the
            // chosen action runs.
            String tag = getTag();
            DialogHelper.dismiss(getFragmentManager(), tag);
            if (tag.equals("stop_call")) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    try {
                        if (VoiceManager.getInstance().getCurrentCall() != null) {
                            VoiceManager.getInstance().getCurrentCall().endCall();
                        }
                    } catch (RejectIncomingCallException e) {
                        // If ending the call throws, only a warning is logged and playback is
                        // still started.
                        AppLogger.getInstance().log(Level.WARNING, e);
                    }
                    if (playListener != null) {
                        playListener.onPlayRequested();
                    } else {
                        playVoicemail();
                    }
                } else if (DialogInterface.BUTTON_NEGATIVE == which && seekBar.getVisibility() != View.VISIBLE) {
                    counterStatus.setVisibility(View.VISIBLE);
                }
            } else if (tag.equals("stop_voicemail")) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The voicemail that currently owns the shared player is stopped before this
                    // one starts.
                    getPlayer(ConversationVoicemailItem.this).stop();
                    if (playListener != null) {
                        playListener.onPlayRequested();
                    } else {
                        playVoicemail();
                    }
                } else if (DialogInterface.BUTTON_NEGATIVE == which && seekBar.getVisibility() != View.VISIBLE) {
                    counterStatus.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Play the current voicemail using the attached player
     */
    public void playVoicemail() {
        player.play(this);
    }

    /**
     * @return the player used for playing back the voicemails
     */
    public static VoicemailPlayer getPlayer(ConversationVoicemailItem voicemailItem) {
        return voicemailItem.player;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the register in onAttachedToWindow.
        EventTracker.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Defines the voicemail playback logic. Each item should use the given voicemailPlayer which is responsible
     * with the ui callback (setState/setProgress methods)
     */
    public interface VoicemailPlayer {

        /**
         * Loads the voicemail of the given view without starting the playback
         *
         * @param voicemailView item to load
         */
        void load(VoicemailPlaybackView voicemailView);

        /**
         * Plays the voicemail of the given view and attaches it.
         *
         * @param voicemailView item to notify for playback events
         */
        void play(VoicemailPlaybackView voicemailView);

        /**
         * Resumes the paused playback.
         */
        void resume();

        /**
         * Pauses the playback.
         */
        void pause();

        /**
         * Seeks to a given playback position.
         *
         * @param voicemailView seek position for the playback
         */
        void seekTo(int voicemailView);

        /**
         * Attaches a voicemail item to be updated by the playback
         * through {@link VoicemailPlaybackView#setState(PlaybackState)} and
         * {@link VoicemailPlaybackView#setProgress(int, int)}.
         *
         * @param voicemailView voicemailView attached
         */
        void attach(VoicemailPlaybackView voicemailView);

        /**
         * Stops the current playback
         */
        void stop();

        /**
         * @return true if the player is downloading any voicemail
         */
        boolean isDownloading();

        /**
         * @return true if the player is playing back any voicemail
         */
        boolean isPlaying();

        /**
         * @return true if the item is paused
         */
        boolean isPaused();

        /**
         * @return the id of the item currently playing back.
         */
        String getCurrentId();

        /**
         * Toggles the playback stream
         */
        void toggleSpeaker();
    }

    @Override
    public void onRequestCompleted(RequestResult requestResult, Message msg) {
        // Only the event registered in onAttachedToWindow is handled. It re-reads the stored
        // speaker setting.
        if (msg.what == 4006) {
            setSpeakerOn(Preferences.PersistentPrefs.DevicePrefs.isSpeakerOn());
        }
    }

    /**
     * Updates the speaker drawable for this item
     */
    public void setSpeakerOn(boolean on) {
        speakerButton.setImageDrawable(on
                ? getResources().getDrawable(R.drawable.speaker_phone_icon_on)
                : getResources().getDrawable(R.drawable.speaker_phone_icon_off));
        // Clearing this lets the speaker button send a toggle again.
        speakerPending = false;
    }

    /**
     * Callback for play triggered by this item
     */
    public interface OnPlayRequestListener {
        /**
         * Called when the play is requested for this item
         * from the ConversationVoicemailItem
         */
        void onPlayRequested();
    }
}
