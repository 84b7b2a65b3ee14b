/*
 * Adds an onnet status byte to the parcelled contact data. The byte is written and read after all
 * the parent's fields. Because equals is inherited, the status takes no part in equality.
 */
package com.galvidex.textfree.call.beans;

import android.os.Parcel;

import shared.ContactAddressNameOnnetStatusCreator;

/**
 * Object container for contact items - contact number, name and onnet status
 */
public class ContactAddressNameOnnetStatus extends ContactAddressAndName {

    public static final Creator<ContactAddressNameOnnetStatus> CREATOR = new ContactAddressNameOnnetStatusCreator();

    private byte onnetStatus;

    public ContactAddressNameOnnetStatus(Parcel parcel) {
        super(parcel);
        // Reads only after super has consumed the parent fields, mirroring the write order in
        // writeToParcel.
        onnetStatus = parcel.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(onnetStatus);
    }

    public byte getOnnetStatus() {
        return onnetStatus;
    }
}
