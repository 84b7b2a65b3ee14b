/*
 * A Parcelable creator for MelsadexConfiguration. It rebuilds one from a parcel by passing the
 * parcel and this creator to its constructor, and it makes empty typed arrays.
 */
package o;

import android.os.Parcel;
import android.os.Parcelable;

import tv.melsadex.sdk.publisher.MelsadexConfiguration;

/**
 * Makes the in-read SDK's configuration from a parcel.
 */
public final class ConfigurationCreator implements Parcelable.Creator<MelsadexConfiguration> {

    @Override
    public MelsadexConfiguration createFromParcel(Parcel in) {
        // The constructor takes this creator as well as the parcel.
        return new MelsadexConfiguration(in, this);
    }

    @Override
    public MelsadexConfiguration[] newArray(int size) {
        return new MelsadexConfiguration[size];
    }
}
