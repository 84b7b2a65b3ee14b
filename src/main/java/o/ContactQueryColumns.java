package o;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

/**
 * The columns and selection arguments of the contact sync's queries of the device's contacts. The last argument of
 * each *_ARGS is the highest contact id to read, set before each query.
 */
public final class ContactQueryColumns {

    /** The phone rows: 0 the row's id, 2 its raw contact, 3 the number, 7 the number normalised. */
    public static final String[] PHONE_PROJECTION = {Phone._ID, Phone.CONTACT_ID, Phone.RAW_CONTACT_ID, Phone.NUMBER,
            Phone.DISPLAY_NAME, Phone.TYPE, Phone.LABEL, Phone.NORMALIZED_NUMBER};

    public static final String[] EMAIL_PROJECTION = {Email._ID, Email.CONTACT_ID, Email.RAW_CONTACT_ID, Email.ADDRESS};

    /** The app's data rows: 0 the row's id, 3 the number, 4 the label, 5 the device phone row it was made for. */
    public static final String[] CUSTOM_MIMETYPE_PROJECTION = {Data._ID, Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.DATA1,
            Data.DATA2, Data.DATA15};

    public static final String[] CONTACT_NAMES_PROJECTION = {Data.CONTACT_ID, StructuredName.GIVEN_NAME,
            StructuredName.FAMILY_NAME, StructuredName.DISPLAY_NAME};

    public static final String[] CONTACT_NAMES_ARGS = {StructuredName.CONTENT_ITEM_TYPE, "0"};

    public static final String[] CONTACT_PICTURES_PROJECTION = {Data.CONTACT_ID, Photo.PHOTO};

    /** A photo row whose picture is not empty. */
    public static final String[] CONTACT_PICTURES_ARGS = {Photo.CONTENT_ITEM_TYPE, "", "", "0"};

    public static final String[] ORGANIZATION_PROJECTION = {Data.CONTACT_ID, Organization.COMPANY};

    public static final String[] ORGANIZATION_ARGS = {Organization.CONTENT_ITEM_TYPE, "0"};

    private ContactQueryColumns() {
    }
}
