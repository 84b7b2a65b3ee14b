package o;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.galvidex.textfree.call.contacts.ops.InjectCustomMimetypesOperation;

import shared.AppLogger;

/**
 * The sync adapter of the app's account in the device's contacts: a sync runs the step that keeps the app's call and
 * text rows beside the device's phone numbers ({@link InjectCustomMimetypesOperation}).
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider,
            SyncResult syncResult) {
        AppLogger.LogTag syncTracker = new AppLogger.LogTag("SyncAdapter");
        new InjectCustomMimetypesOperation().initialize(getContext(), syncTracker, InjectCustomMimetypesOperation.MimeTypeKind.CALL).execute();
        new InjectCustomMimetypesOperation().initialize(getContext(), syncTracker, InjectCustomMimetypesOperation.MimeTypeKind.TEXT).execute();
    }
}
