/*
 * Adds, updates and removes the app's own call or text data rows in the device contacts, under the
 * app's sync account. before() makes sure that account exists and opens two cursors, one over
 * device phone numbers and one over existing rows of the chosen mimetype. during() indexes the
 * existing rows by the device address id stored in their data15, walks the phone numbers to queue
 * updates or inserts, then deletes the raw contacts whose rows matched no accepted number; after()
 * closes both cursors. Provider operations are buffered in ops and applied in batches. The kind
 * defaults to CALL unless the three-argument initialize sets it.
 */
package com.galvidex.textfree.call.contacts.ops;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.galvidex.textfree.call.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shared.AppLogger;
import shared.Keep;
import o.SyncOperation;
import shared.FacebookHelper;

/**
 * Injects the app's custom call or text mimetype into the device contacts.
 */
@Keep
public class InjectCustomMimetypesOperation extends AbstractLocalSyncOperation {

    // Maximum number of operations for a single transaction
    private static final int MAX_OPS_FOR_TRANSACTION = 60;

    /**
     * Cursor containing the local addresses
     */
    private Cursor cursorDevAddr;
    /**
     * Cursor pointing to the raw contact data rows that has the custom mime type
     */
    private Cursor cursorDevMimetypes;

    /**
     * List of operations to be applied to the contacts provider
     */
    private ArrayList<ContentProviderOperation> ops;

    /**
     * Map between ADDRESS_ID and a raw_contact custom mimetype
     */
    private Map<Long, Integer> addressIdsToCursorPositionMapping = new HashMap<>();

    /**
     * Address ids that already had a custom row and passed shouldInjectNumber; subtracting them
     * from the indexed ids yields the rows to delete.
     */
    private List<Long> matchedAddressIds = new ArrayList<>();

    /**
     * Filled only after the scan: indexed address ids left with no accepted match.
     */
    private List<Long> removeAddressIds = new ArrayList<>();

    /**
     * Selects both the mimetype string and the label format used for every row this operation
     * writes.
     */
    private MimeTypeKind customMimeTypeInjected = MimeTypeKind.CALL;

    /**
     * Each kind pairs a label-format resource with a mimetype resource.
     */
    public enum MimeTypeKind {
        CALL(R.string.call_via_app, R.string.contact_sync_call_mime_type), TEXT(R.string.text_via_app, R.string.contact_sync_text_mime_type);

        private int stringResourceName;
        private int stringResourceType;

        MimeTypeKind(int contact_name, int mime_type) {
            this.stringResourceName = contact_name;
            this.stringResourceType = mime_type;
        }

        public String getMimeTypeString(Context context) {
            return context.getString(stringResourceType);
        }

        public String getMimeNameString(Context context, final String normalizedNumber) {
            // The label resource is formatted with two arguments: the number as passed in and the
            // app name.
            return context.getString(stringResourceName, normalizedNumber, context.getString(R.string.app_name));
        }
    }

    @Override
    protected Boolean before() {
        // ops has to exist before createAccountIfNotExists, because that method may queue and
        // apply the settings insert.
        ops = new ArrayList<>();

        createAccountIfNotExists();

        cursorDevAddr = getDevicePhoneAddresses();
        cursorDevMimetypes = getDeviceCustomMimetypes(customMimeTypeInjected.getMimeTypeString(context));
        // The false result starts the chain; during and after return it unchanged.
        return false;
    }

    /**
     * Only this overload sets the kind; the inherited two-argument initialize leaves the default
     * CALL.
     */
    public SyncOperation initialize(Context context, AppLogger.LogTag tracker, MimeTypeKind customMimeType) {
        super.initialize(context, tracker);
        this.customMimeTypeInjected = customMimeType;

        return this;
    }

    @Override
    protected Boolean during(Boolean result) {
        // If either query returned null, nothing is added, updated or deleted.
        if (cursorDevAddr == null || cursorDevMimetypes == null) {
            return result;
        }

        while (cursorDevMimetypes.moveToNext()) {
            final Long addressIdFromDevice = cursorDevMimetypes.getLong(5);
            // Keyed by the device address id in column 5; when two rows carry the same id, the
            // later cursor position replaces the earlier one.
            addressIdsToCursorPositionMapping.put(addressIdFromDevice, cursorDevMimetypes.getPosition());
        }
        cursorDevMimetypes.moveToPosition(-1);

        while (cursorDevAddr.moveToNext()) {
            final Long addressIdFromDevice = cursorDevAddr.getLong(0);
            final String serverPhoneAddress = cursorDevAddr.getString(3);
            final String normalizedPhoneAddress = cursorDevAddr.getString(7);
            final Long synchronizationId = cursorDevAddr.getLong(2);
            // A rejected number neither gets a row nor counts as matched, so any existing row for
            // it ends up in removeAddressIds and is deleted.
            if (shouldInjectNumber(serverPhoneAddress)) {

                if (addressIdsToCursorPositionMapping.containsKey(addressIdFromDevice)) {
                    // Jumps to that address's existing row so that shouldUpdateCurrent and
                    // getLong(0) read it.
                    cursorDevMimetypes.moveToPosition(addressIdsToCursorPositionMapping.get(addressIdFromDevice));

                    if (shouldUpdateCurrent()) {
                        updateMimetypeOfContact(cursorDevMimetypes.getLong(0), normalizedPhoneAddress, serverPhoneAddress);
                    }
                    matchedAddressIds.add(addressIdFromDevice);
                } else {
                    // Argument order as written: the normalized address becomes the display name,
                    // and the column-3 number goes into data1 and the label.
                    addMimetypeToContact(normalizedPhoneAddress, serverPhoneAddress, synchronizationId, addressIdFromDevice);
                }
            }
        }

        // The forced flush commits every remaining insert and update before
        // deleteObsoleteMimeTypes queries the provider.
        applyBatchIfNeeded(true);

        // Example: existing rows for address ids 4, 7 and 9, with 4 and 9 matched, leaves 7 to
        // delete.
        removeAddressIds.addAll(addressIdsToCursorPositionMapping.keySet());
        removeAddressIds.removeAll(matchedAddressIds);
        deleteObsoleteMimeTypes();

        return result;
    }

    /**
     * Protected, so a subclass can replace it; this version returns false for every number.
     */
    protected boolean shouldInjectNumber(final String phoneAddress) {
        return false;
    }

    @Override
    protected Boolean after(Boolean result) {
        // The cursors are closed here, after during has finished with them.
        timeLogger.addLap("synced phone custom mimetypes");

        if (cursorDevAddr != null) {
            cursorDevAddr.close();
        }
        if (cursorDevMimetypes != null) {
            cursorDevMimetypes.close();
        }

        return result;
    }

    private void createAccountIfNotExists() {
        final Account pingerAccount = new Account(accountName, accountType);

        final AccountManager accountManager = (AccountManager)context.getSystemService(Context.ACCOUNT_SERVICE);

        timeLogger.addLap("synced phone custom mimetypes");

        // Runs only when no account of the app's type exists: it adds the account, then queues and
        // at once applies a settings row with UNGROUPED_VISIBLE false for it. The lap only records
        // whether addAccountExplicitly succeeded; the settings insert is queued either way.
        if (accountManager.getAccountsByType(accountType).length == 0) {
            if (accountManager.addAccountExplicitly(pingerAccount, null, null)) {
                timeLogger.addLap("ContactsSyncService added custom account");
            } else {
                timeLogger.addLap("ContactsSyncService failed to add custom account");
            }

            ops.add(ContentProviderOperation.newInsert(ContactsContract.Settings.CONTENT_URI)
                    .withValue(ContactsContract.Settings.ACCOUNT_NAME, accountName)
                    .withValue(ContactsContract.Settings.ACCOUNT_TYPE, accountType)
                    .withValue(ContactsContract.Settings.UNGROUPED_VISIBLE, false)
                    .build());
            applyBatchIfNeeded(true);
        } else {
            timeLogger.addLap("ContactsSyncService account already exists");
        }
    }

    private String getMimeTypeLabelForNumber(final String phoneAddress) {
        // The label is built from the number as formatted by PhoneFormatter; the same text is used
        // for comparing and for writing, so a row written from the same number compares equal on
        // later runs.
        return customMimeTypeInjected.getMimeNameString(context, FacebookHelper.PhoneFormatter.format(phoneAddress));
    }

    /**
     * Determines whether the current mime type row of the cursor differs from the device address.
     *
     * @return true if the number or the label differ
     */
    private boolean shouldUpdateCurrent() {
        // Compares the existing row's data1 (column 3) with the device number, and its label
        // (column 4) with a freshly built label; any difference triggers an update.
        return !TextUtils.equals(cursorDevMimetypes.getString(3), cursorDevAddr
                .getString(3))
                || !TextUtils.equals(cursorDevMimetypes.getString(4),
                        getMimeTypeLabelForNumber(cursorDevAddr.getString(3)));
    }

    /**
     * Update all batch operations with the updated information of a mimetype for a given contact id
     *
     * @param rawContactId id of the custom mimetype data row
     * @param normalizedNumber name set on the linked name row
     * @param rawPhoneAddress the phone number of the custom mimetype row
     */
    private void updateMimetypeOfContact(Long rawContactId, final String normalizedNumber, final String rawPhoneAddress) {
        // The first update rewrites the custom data row by its _id. The second finds the linked
        // name row through data15, which holds that custom row's id as set on insert, and updates
        // its display name.
        ops.add(ContentProviderOperation
                .newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection("_id=? AND mimetype=?", new String[] { String.valueOf(rawContactId), customMimeTypeInjected.getMimeTypeString(context) })
                .withValue(ContactsContract.CommonDataKinds.Phone.DATA1, rawPhoneAddress)
                .withValue(ContactsContract.CommonDataKinds.Phone.DATA2, getMimeTypeLabelForNumber(rawPhoneAddress))
                .withValue(ContactsContract.CommonDataKinds.Phone.DATA3, getMimeTypeLabelForNumber(rawPhoneAddress))
                .build());

        ops.add(ContentProviderOperation
                .newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(ContactsContract.Data.DATA15 + "=? AND mimetype=?",
                        new String[] { String.valueOf(rawContactId), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE }).withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, normalizedNumber)
                .build());

        // Two more ops only flush once the buffer passes the limit.
        applyBatchIfNeeded(false);
    }

    /**
     * Add the custom mimetype and necessary linking for a given address
     *
     * @param serverPhoneAddress Arbitrary name to be used in the contact
     * @param rawPhoneNumber The number that will be linked to the contact
     * @param synchronizationId The raw_contact id that will be linked to our app
     * @param addressId The device address id stored in data15
     */
    private void addMimetypeToContact(final String serverPhoneAddress, final String rawPhoneNumber, Long synchronizationId, final Long addressId) {
        // Queues four operations: a raw contact, the custom data row, a name row and an
        // aggregation exception. Back-references use positions in ops: position i yields the new
        // raw contact id, and the custom row at i+1 yields the id stored in the name row's data15.
        // The exception keeps the new raw contact together with raw contact synchronizationId.
        final int rawContactInsertIndex = ops.size();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, accountName)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType)
                .withValue(ContactsContract.RawContacts.SOURCE_ID, synchronizationId)
                .build());

        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, customMimeTypeInjected.getMimeTypeString(context))
                .withValue(ContactsContract.CommonDataKinds.Phone.DATA1, rawPhoneNumber)
                .withValue(ContactsContract.CommonDataKinds.Phone.DATA2, getMimeTypeLabelForNumber(rawPhoneNumber))
                .withValue(ContactsContract.CommonDataKinds.Phone.DATA3, getMimeTypeLabelForNumber(rawPhoneNumber))
                .withValue(ContactsContract.Data.DATA15, addressId)
                .build());

        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, serverPhoneAddress)
                .withValueBackReference(ContactsContract.Data.DATA15, rawContactInsertIndex + 1)
                .build());

        ops.add(ContentProviderOperation.newUpdate(ContactsContract.AggregationExceptions.CONTENT_URI)
                .withValueBackReference(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1, rawContactInsertIndex)
                .withValue(ContactsContract.AggregationExceptions.RAW_CONTACT_ID2, synchronizationId)
                .withValue(ContactsContract.AggregationExceptions.TYPE, ContactsContract.AggregationExceptions.TYPE_KEEP_TOGETHER)
                .build());

        // Flushing only after the whole group is queued keeps its back-references inside one
        // batch. Example: with 60 ops queued, this call adds positions 60 to 63, the size becomes
        // 64, which exceeds 60, and all 64 are applied together.
        applyBatchIfNeeded(false);
    }

    /**
     * Checks the batch size and if over the limit or forced will attempt to commit it to the ContentResolver. The batch is cleared afterwards,
     * also after a failure.
     *
     * @param force Forces the apply batch, regardless of the current size.
     */
    private void applyBatchIfNeeded(boolean force) {
        // The size must exceed 60 unless forced, and an empty list never reaches the provider. A
        // failure is printed and ops is still cleared, so the failed batch is dropped.
        if (ops.size() > 0 && (ops.size() > MAX_OPS_FOR_TRANSACTION || force)) {
            try {
                resolver.applyBatch(ContactsContract.AUTHORITY, ops);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ops.clear();
            }
        }
    }

    private void deleteObsoleteMimeTypes() {
        // Selection arguments are the mimetype, account name and account type, then one per
        // address id; e.g. two ids give five arguments and "IN (?, ?)".
        if (addressIdsToCursorPositionMapping.size() > 0 && !removeAddressIds.isEmpty()) {
            final String[] rawContactsToDelete = new String[removeAddressIds.size()];
            for (int i = 0; i < rawContactsToDelete.length; i++) {
                rawContactsToDelete[i] = String.valueOf(removeAddressIds.get(i));
            }
            final String[] selectionArgs = new String[rawContactsToDelete.length + 3];
            selectionArgs[0] = customMimeTypeInjected.getMimeTypeString(context);
            selectionArgs[1] = accountName;
            selectionArgs[2] = accountType;
            System.arraycopy(rawContactsToDelete, 0, selectionArgs, 3, rawContactsToDelete.length);
            final List<String> rawContactIds = new ArrayList<>();
            final Cursor cursor = resolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[] { ContactsContract.Data.RAW_CONTACT_ID },
                    ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.RawContacts.ACCOUNT_NAME + "=? AND "
                            + ContactsContract.RawContacts.ACCOUNT_TYPE + "=? AND "
                            + ContactsContract.Data.DATA15 + " IN (" + TextUtils.join(", ", Collections.nCopies(rawContactsToDelete.length, "?")) + ")",
                    selectionArgs, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        rawContactIds.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
            }
            // Deletes the whole raw contacts found, with caller_is_syncadapter set to true on the
            // URI.
            if (!rawContactIds.isEmpty()) {
                resolver.delete(
                        ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(),
                        ContactsContract.RawContacts._ID + " IN (" + TextUtils.join(", ", Collections.nCopies(rawContactIds.size(), "?")) + ")",
                        rawContactIds.toArray(new String[0]));
            }
        }
    }
}
