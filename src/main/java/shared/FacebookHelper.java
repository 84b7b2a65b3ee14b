package shared;

import android.telephony.PhoneNumberUtils;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.galvidex.common.app.PingerApplication;
import com.galvidex.common.db.main.MainDatabase;
import com.galvidex.common.db.main.MessagingDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import toothpick.Toothpick;

/**
 * Helpers of the older code that the upgrade steps run: cleaners of the app's databases and a background task runner.
 */
public final class FacebookHelper {

    public static final ContactsCleaner contactsCleaner = new ContactsCleaner();
    public static final ConversationCleaner conversationCleaner = new ConversationCleaner();
    public static final GroupMembersFixer groupMembersFixer = new GroupMembersFixer();
    public static final TaskRunner taskRunner = new TaskRunner();

    private FacebookHelper() {
    }

    static SupportSQLiteDatabase mainDatabase() {
        return Toothpick.openScope(PingerApplication.getInstance()).getInstance(MainDatabase.class)
                .getOpenHelper().getWritableDatabase();
    }

    public static final class ContactsCleaner {
        /** Deletes the stored contact addresses that are e-mail addresses (contacts keep phone numbers). */
        public void removeEmailOnlyContacts() {
            Toothpick.openScope(PingerApplication.getInstance()).getInstance(MessagingDatabase.class)
                    .getOpenHelper().getWritableDatabase()
                    .execSQL("DELETE FROM contact_addresses WHERE addressE164 LIKE '%@%'");
        }
    }

    public static final class ConversationCleaner {
        /** Deletes the threads that hold no conversation item and no draft. */
        public void cleanUp() {
            mainDatabase().execSQL("DELETE FROM new_thread WHERE draft_message IS NULL AND _id NOT IN "
                    + "(SELECT thread_id FROM conversation_item WHERE thread_id IS NOT NULL)");
        }
    }

    public static final class GroupMembersFixer {
        /** Deletes the groups that no thread names. */
        public void fix() {
            mainDatabase().execSQL("DELETE FROM groups WHERE _id NOT IN "
                    + "(SELECT group_id FROM new_thread WHERE group_id IS NOT NULL)");
        }
    }

    public static final class TaskRunner {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        /** Runs the task on a background thread, one task after another. */
        public void execute(Runnable task, String name) {
            AppLogger.getLogger().info("Running task: " + name);
            executor.execute(task);
        }
    }

    public static final class PhoneFormatter {
        /** The number as the user reads it, "5550000002" as "(555) 000-0002"; as given when it is no number. */
        public static String format(String number) {
            String formatted = PhoneNumberUtils.formatNumber(number, "US");
            return formatted != null ? formatted : number;
        }
    }
}
