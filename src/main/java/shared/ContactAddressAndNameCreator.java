/*
 * Rebuilds ContactAddressAndName objects from a parcel through that class's parcel constructor,
 * and makes arrays of it, as Android's Parcelable.Creator contract requires.
 */
package shared;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvidex.textfree.call.beans.ContactAddressAndName;

/**
 * Reads a ContactAddressAndName back from a parcel.
 */
public class ContactAddressAndNameCreator implements Parcelable.Creator<ContactAddressAndName> {

    @Override
    public ContactAddressAndName createFromParcel(Parcel source) {
        return new ContactAddressAndName(source);
    }

    @Override
    public ContactAddressAndName[] newArray(int size) {
        return new ContactAddressAndName[size];
    }
}
