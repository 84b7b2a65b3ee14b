/*
 * Turns a volume and its maximum into a fraction from 0 to 1; for example, 5 of 10 gives 0.5.
 */
package audio.volume;

public class VolumeRatio {

    public float ratio(int volume, int maxVolume) {
        if (maxVolume > 0 && volume > 0) {
            float ratio = (float) volume / (float) maxVolume;
            return ratio > 1.0f ? 1.0f : ratio;
        } else {
            return 0f;
        }
    }
}
