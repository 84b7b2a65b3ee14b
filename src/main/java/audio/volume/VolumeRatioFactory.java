/*
 * Returns a new VolumeRatio on every call to createRatio.
 */
package audio.volume;

public class VolumeRatioFactory {

    public VolumeRatio createRatio() {
        return new VolumeRatio();
    }
}
