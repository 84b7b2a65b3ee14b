package audio.volume;

/**
 * Told the new volume ratio when the observed volume changes.
 */
public interface VolumeListener {

    void onVolumeChanged(float volume);
}
