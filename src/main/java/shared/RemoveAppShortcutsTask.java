/*
 * A Runnable that deletes, in one content-resolver call, each raw contact stored under the given
 * account name and type, then logs how many rows were removed.
 */
package shared;

import android.content.Context;
import android.provider.ContactsContract;

import com.galvidex.textfree.call.app.CommonUpgradeHandler;

/**
 * Deletes the contacts that the app's contact sync account added to the device's address book (the app's
 * shortcuts in its contacts).
 */
public class RemoveAppShortcutsTask implements Runnable {

    private final Context context;
    private final String accountName;
    private final String accountType;

    public RemoveAppShortcutsTask(CommonUpgradeHandler upgradeHandler, Context context, String accountName, String accountType) {
        this.context = context;
        this.accountName = accountName;
        this.accountType = accountType;
    }

    @Override
    public void run() {
        // Flagging the call as coming from a sync adapter makes the contacts provider remove the
        // rows outright rather than only mark them deleted. Both name and type must match, so
        // another account's contacts with the same name are left alone.
        int deleted = context.getContentResolver().delete(
                ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                        .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(),
                ContactsContract.RawContacts.ACCOUNT_NAME + " = ? AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + " = ?",
                new String[] {accountName, accountType});
        // The count is whatever the provider reports; zero means nothing matched.
        AppLogger.getLogger().info("Removed app shortcuts: " + deleted);
    }
}
