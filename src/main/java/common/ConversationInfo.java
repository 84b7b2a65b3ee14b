/*
 * Holds nine values that the constructor sets once and nothing changes afterwards, and hands each
 * back through its own getter. Every field is a String, int, long or boolean, so serializing an
 * instance carries all of its state with it.
 */
package common;

import java.io.Serializable;

/**
 * The conversation a message notification tells of, handed to the reply popup in its intent: a one-to-one
 * conversation (address, its type, the device contact) or a group (its id, members and whether it is active).
 */
public class ConversationInfo implements Serializable {

    private final String address;
    private final int addressType;
    private final long addressId;
    private final String displayNameOrAddress;
    private final String imageUri;
    private final long nativeContactId;
    private final String membersString;
    private final boolean groupConversation;
    private final boolean groupActive;

    /**
     * Nothing is checked here: null strings and any numbers are stored as given, so code that
     * reads the getters must be ready for null.
     */
    public ConversationInfo(String address, int addressType, long addressId, String displayNameOrAddress, String imageUri,
                            long nativeContactId, String membersString, boolean groupConversation, boolean groupActive) {
        this.address = address;
        this.addressType = addressType;
        this.addressId = addressId;
        this.displayNameOrAddress = displayNameOrAddress;
        this.imageUri = imageUri;
        this.nativeContactId = nativeContactId;
        this.membersString = membersString;
        this.groupConversation = groupConversation;
        this.groupActive = groupActive;
    }

    public String getAddress() {
        return address;
    }

    public int getAddressType() {
        return addressType;
    }

    public long getAddressId() {
        return addressId;
    }

    public String getDisplayNameOrAddress() {
        return displayNameOrAddress;
    }

    public String getImageUri() {
        return imageUri;
    }

    public long getNativeContactId() {
        return nativeContactId;
    }

    public String getMembersString() {
        return membersString;
    }

    /**
     * Returns only what the constructor was given. Nothing here ties groupActive to this flag, so
     * a one-to-one instance can still report true from isGroupActive.
     */
    public boolean isGroupConversation() {
        return groupConversation;
    }

    public boolean isGroupActive() {
        return groupActive;
    }
}
