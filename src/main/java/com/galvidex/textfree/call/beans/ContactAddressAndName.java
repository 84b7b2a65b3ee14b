/*
 * Holds a contact's address, display name, label, contact id and type, and can be passed through a
 * Parcel. An empty name falls back to the address at construction. The parcel constructor reads
 * fields in the same order writeToParcel writes them, and the subclass appends its own field after
 * these. Equality and hashing use only the address and the name.
 */
package com.galvidex.textfree.call.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import shared.ContactAddressAndNameCreator;

public class ContactAddressAndName implements Parcelable {
    public static final Creator<ContactAddressAndName> CREATOR = new ContactAddressAndNameCreator();
    private String address;
    private String name;
    private String label;
    private long contactId;
    private int type;

    /**
     * Leaves label null and contactId and type at 0.
     */
    public ContactAddressAndName(String address, String nameText) {
        this.address = address;
        // For example, ("555", "") or ("555", null) gives the name "555".
        this.name = TextUtils.isEmpty(nameText) ? address : nameText;
    }

    public ContactAddressAndName(String address, String nameText, String label, int type, long contactId) {
        this.address = address;
        this.name = TextUtils.isEmpty(nameText) ? address : nameText;
        this.label = label;
        this.contactId = contactId;
        this.type = type;
    }

    /**
     * Must match the writeToParcel order exactly. No name fallback is applied here, so the name
     * read back is whatever was written.
     */
    public ContactAddressAndName(Parcel parcel) {
        address = parcel.readString();
        name = parcel.readString();
        label = parcel.readString();
        contactId = parcel.readLong();
        type = parcel.readInt();
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeLong(contactId);
        dest.writeInt(type);
    }

    @Override
    public String toString() {
        // The text form is the display name, which after construction holds the address when no
        // name was given.
        return getName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContactAddressAndName that = (ContactAddressAndName) o;

        // Label, contactId and type are ignored, so two entries that differ only in label are
        // equal.
        if (address != null ? !address.equals(that.address) : that.address != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = address != null ? address.hashCode() : 0;
        // Combines the address and name hashes with the usual 31 multiplier, matching the two
        // fields equals compares.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public long getContactId() {
        return contactId;
    }

    public int getType() {
        return type;
    }
}
