/*
 * Holds per-view player settings in public fields and can be written to and read from a Parcel,
 * with the Parcel constructors reading back what writeToParcel writes and CREATOR supplied by
 * ConfigurationCreator.
 */
package tv.melsadex.sdk.publisher;

import android.os.Parcel;
import android.os.Parcelable;

import o.ConfigurationCreator;

/**
 * Advanced configuration for your Melsadex Player view.
 */
public class MelsadexConfiguration implements Parcelable {

    public int adWidth;

    public boolean muted;

    public int repeatCount = 2;

    public boolean replayEnabled;

    public int placementIndex = -1;

    public String placementId;

    public Integer adPosition;

    public boolean debugMode = false;
    public boolean enabled;

    public int orientation = 0;

    @SuppressWarnings({"unchecked", "NullableProblems"})
    public static final Parcelable.Creator CREATOR = new ConfigurationCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only placementId, adWidth, repeatCount and enabled are written, and the private
        // constructor must read them in this same order; every other field comes back at its
        // initializer value, so muted is false and adPosition is null after a round trip.
        out.writeString(placementId);
        out.writeInt(adWidth);
        out.writeInt(repeatCount);
        out.writeByte((byte) (enabled ? 1 : 0));
    }

    public MelsadexConfiguration(Parcel in, ConfigurationCreator creator) {
        this(in);
    }

    public MelsadexConfiguration() {

    }

    private MelsadexConfiguration(Parcel in) {
        placementId = in.readString();
        adWidth = in.readInt();
        repeatCount = in.readInt();
        enabled = in.readByte() != 0;

        placementIndex = -1;
    }

}
