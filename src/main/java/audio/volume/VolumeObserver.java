package audio.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/**
 * Reports the music stream volume as a 0..1 ratio and notifies only when that ratio differs from
 * the last one reported.
 */
public final class VolumeObserver extends ContentObserver {

    private final Context context;
    private final AudioManager audioManager;
    private final VolumeRatio ratioCalculator;
    private final VolumeListener volumeListener;
    private float lastVolume;

    /**
     * Makes a new VolumeObserver instance.
     *
     * @param handler        handler used for processing.
     * @param context        to retrieve the AudioManager.
     * @param ratioCalculator to calculate the volume ratio.
     * @param volumeListener to report volume changes to.
     */
    public VolumeObserver(Handler handler, Context context, VolumeRatio ratioCalculator, VolumeListener volumeListener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.ratioCalculator = ratioCalculator;
        this.volumeListener = volumeListener;
    }

    private float readVolumeRatio() {
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return ratioCalculator.ratio(volume, maxVolume);
    }

    private boolean hasVolumeChanged(float newVolume) {
        // Exact float comparison works here because the same volume and max always give the same
        // ratio.
        return newVolume != lastVolume;
    }

    private void notifyListener() {
        volumeListener.onVolumeChanged(lastVolume);
    }

    /**
     * Registers the observer and triggers a volume notification.
     */
    public void register() {
        // Read and notify before registering so the listener always gets an initial value, even if
        // no setting changes later.
        lastVolume = readVolumeRatio();
        notifyListener();
        // Any system setting change, including descendants, triggers onChange, so unrelated
        // changes must be filtered by the ratio check.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    /**
     * Unregisters the observer.
     */
    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float newVolume = readVolumeRatio();

        if (hasVolumeChanged(newVolume)) {
            lastVolume = newVolume;
            notifyListener();
        }
    }
}
