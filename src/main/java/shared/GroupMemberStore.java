package shared;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.galvidex.common.app.PingerApplication;

import java.util.List;

/**
 * Stores messages of the older code in the main database's conversation_item rows.
 */
public final class GroupMemberStore {

    private GroupMemberStore() {
    }

    /** Writes each message's server id, states and error into its row ([notify] is not used by this build). */
    public static void storeMessages(List<TextMessage> messages, boolean notify) {
        for (TextMessage message : messages) {
            FacebookHelper.mainDatabase().execSQL("UPDATE conversation_item SET server_external_id = ?, sync_state = ?, "
                            + "message_state = ?, error_code = ?, error_message = ? WHERE _id = ?",
                    new Object[] {message.getServerExternalId(), message.getSyncState(), message.getMessageState(),
                            message.getErrorCode(), message.getErrorMessage(), message.getId()});
        }
    }

    /** The highest id of the device's contacts (0 for none): the contact sync reads the contacts up to it. */
    public static long getMaxContactId() {
        try (Cursor cursor = PingerApplication.getInstance().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[] {"MAX(" + ContactsContract.Contacts._ID + ")"}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }
}
