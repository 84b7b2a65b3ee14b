/*
 * Builds a new VolumeObserver on every call, passing all four arguments straight to its
 * constructor.
 */
package audio.volume;

import android.content.Context;
import android.os.Handler;

public class VolumeObserverFactory {

    public VolumeObserver createObserver(Handler handler, Context context, VolumeRatio ratioCalculator, VolumeListener volumeListener) {
        return new VolumeObserver(handler, context, ratioCalculator, volumeListener);
    }
}
