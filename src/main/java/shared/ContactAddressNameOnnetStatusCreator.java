/*
 * Rebuilds ContactAddressNameOnnetStatus objects from a parcel by handing the parcel to that
 * class's constructor, and makes empty arrays of the requested size, as Android's
 * Parcelable.Creator contract requires.
 */
package shared;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvidex.textfree.call.beans.ContactAddressNameOnnetStatus;

/**
 * Reads a ContactAddressNameOnnetStatus back from a parcel.
 */
public class ContactAddressNameOnnetStatusCreator implements Parcelable.Creator<ContactAddressNameOnnetStatus> {

    @Override
    public ContactAddressNameOnnetStatus createFromParcel(Parcel source) {
        return new ContactAddressNameOnnetStatus(source);
    }

    @Override
    public ContactAddressNameOnnetStatus[] newArray(int size) {
        return new ContactAddressNameOnnetStatus[size];
    }
}
