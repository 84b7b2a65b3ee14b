/*
 * Base class for sync operations that read the device contacts provider. initialize stores the
 * content resolver and the app's sync account name and type taken from string resources, so it
 * must run before any helper here. Each protected helper runs one query and returns a cursor over
 * phone numbers, emails, rows of a custom mimetype, names, pictures, organizations or starred
 * numbers. ContentResolver.query can return null, and the caller owns and must close any cursor it
 * gets. A static helper moves a cursor sorted by a long column to the row holding a given value.
 */
package com.galvidex.textfree.call.contacts.ops;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.galvidex.textfree.call.R;

import shared.AppLogger;
import shared.Keep;
import o.SyncOperation;
import shared.GroupMemberStore;
import o.ContactQueryColumns;

@Keep
public class AbstractLocalSyncOperation extends SyncOperation<Boolean> {

    /**
     * Read from string resources in initialize; subclasses use the pair to tag the raw contacts
     * and settings rows they create.
     */
    protected String accountName;

    protected String accountType;

    protected ContentResolver resolver;

    @Override
    public SyncOperation initialize(Context context, AppLogger.LogTag timeLogger) {
        super.initialize(context, timeLogger);

        resolver = context.getContentResolver();
        accountType = context.getString(R.string.contact_sync_account_type);
        accountName = context.getString(R.string.contact_sync_account_name);

        return this;
    }

    protected final Cursor getDevicePhoneAddresses() {
        // Keeps only rows whose column 3 of PHONE_PROJECTION is neither null nor empty, ordered by
        // ascending _id.
        return resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContactQueryColumns.PHONE_PROJECTION,
                ContactQueryColumns.PHONE_PROJECTION[3] + " IS NOT NULL "
                        + "AND " + ContactQueryColumns.PHONE_PROJECTION[3] + " != ''",
                null,
                "_id ASC");
    }

    protected final Cursor getDeviceEmailAddresses() {
        return resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                ContactQueryColumns.EMAIL_PROJECTION,
                ContactQueryColumns.EMAIL_PROJECTION[3] + " IS NOT NULL "
                        + "AND " + ContactQueryColumns.EMAIL_PROJECTION[3] + " != ''",
                null,
                "_id ASC");
    }

    protected final Cursor getDeviceCustomMimetypes(String mimetype) {
        // The mimetype is bound as a query argument; rows are ordered by data15 ascending.
        return resolver.query(
                ContactsContract.Data.CONTENT_URI,
                ContactQueryColumns.CUSTOM_MIMETYPE_PROJECTION,
                "mimetype = ? ",
                new String[] { mimetype },
                "data15 ASC");
    }

    protected final Cursor getDeviceContactNames() {
        // Writes the current maximum contact id into the last slot of the shared static argument
        // array before querying, so only rows with contact_id up to that value are returned; every
        // call overwrites that slot.
        ContactQueryColumns.CONTACT_NAMES_ARGS[ContactQueryColumns.CONTACT_NAMES_ARGS.length - 1] = String.valueOf(GroupMemberStore.getMaxContactId());
        return resolver.query(
                ContactsContract.Data.CONTENT_URI,
                ContactQueryColumns.CONTACT_NAMES_PROJECTION,
                "mimetype = ? AND contact_id <= ?",
                ContactQueryColumns.CONTACT_NAMES_ARGS,
                "contact_id ASC");
    }

    protected final Cursor getDeviceContactPictures() {
        // Same pattern as getDeviceContactNames: the last slot of the shared static array is set
        // to the maximum contact id and the earlier slots fill the remaining placeholders.
        ContactQueryColumns.CONTACT_PICTURES_ARGS[ContactQueryColumns.CONTACT_PICTURES_ARGS.length - 1] = String.valueOf(GroupMemberStore.getMaxContactId());
        return resolver.query(
                ContactsContract.Data.CONTENT_URI,
                ContactQueryColumns.CONTACT_PICTURES_PROJECTION,
                "mimetype = ? AND IFNULL(data15, ?) != ? AND contact_id <= ?",
                ContactQueryColumns.CONTACT_PICTURES_ARGS,
                "contact_id ASC");
    }

    protected final Cursor getDeviceFavorites(String[] addressesToLeaveOutOfSync) {

        String selection;
        // A null or empty exclusion list returns every starred phone row; otherwise the ids are
        // joined into the selection text, e.g. {"3","8"} gives "_id NOT IN (3, 8)".
        if (addressesToLeaveOutOfSync != null && addressesToLeaveOutOfSync.length > 0) {
            selection = "starred = 1 "
                    + " AND _id NOT IN (" + TextUtils.join(", ", addressesToLeaveOutOfSync) + ")";
        } else {
            selection = "starred = 1 ";
        }

        return resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContactQueryColumns.PHONE_PROJECTION,
                selection,
                null,
                "_id ASC");
    }

    protected final Cursor getDeviceOrganizationNames() {
        // Same pattern again: the shared organization argument array gets the maximum contact id
        // in its last slot before the query.
        ContactQueryColumns.ORGANIZATION_ARGS[ContactQueryColumns.ORGANIZATION_ARGS.length - 1] = String.valueOf(GroupMemberStore.getMaxContactId());
        return resolver.query(
                ContactsContract.Data.CONTENT_URI,
                ContactQueryColumns.ORGANIZATION_PROJECTION,
                "mimetype = ? AND contact_id <= ?",
                ContactQueryColumns.ORGANIZATION_ARGS,
                "contact_id ASC");
    }

    /**
     * Points the cursor to the record with the specific long value at the specified column.
     *
     * @param cursor The sorted cursor
     * @param columnIndex The column index of the long values
     * @param pointer The long value pointer
     * @return True if the cursor is pointing to the long value, false otherwise
     */
    protected static boolean pointSortedCursorTo(Cursor cursor, int columnIndex, long pointer) {

        // Returns false at once when the cursor is empty; otherwise a cursor sitting before the
        // first or after the last row is first pulled onto the first or last row.
        if (!(cursor.isBeforeFirst() && !cursor.moveToFirst() || cursor.isAfterLast() && !cursor.moveToLast())) {
            int previousMove = 0;
            while (!cursor.isAfterLast() && !cursor.isBeforeFirst()) {
                // The sign of the difference gives the step: 1 moves forward, -1 moves back, 0 is
                // a match and leaves the cursor on the matching row. A change of direction means
                // the value falls between two neighbouring rows and is absent. Example with values
                // 2, 5, 9, starting at 2 and looking for 7: forward to 5, forward to 9, then -1
                // after a 1 returns false. Looking for 12 from 9 steps past the last row, the loop
                // ends and the result is false.
                int move = (int)Math.signum(pointer - cursor.getLong(columnIndex));

                switch (move) {
                    case 0:
                        return true;
                    case -1:
                        if (previousMove == 1) {
                            return false;
                        }
                        cursor.moveToPrevious();
                        break;
                    case 1:
                        if (previousMove == -1) {
                            return false;
                        }
                        cursor.moveToNext();
                        break;
                    default:
                        break;
                }
                previousMove = move;
            }
        }
        return false;
    }
}
