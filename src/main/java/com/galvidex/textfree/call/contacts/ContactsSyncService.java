/*
 * Runs contact-sync work in a background intent service. The static start and mark helpers each
 * build an intent for this service with one action and optional extras. onHandleIntent then
 * switches on that action and runs one or more sync operations, each initialized with the
 * application context and a shared log tag before execute is called. The address and name loads
 * report whether device data changed. On a change, if the app is in the foreground and the user is
 * logged in, they queue a SYNC_POST request back through this same service. Each handled action is
 * logged with its elapsed time in milliseconds.
 */
package com.galvidex.textfree.call.contacts;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvidex.common.store.Preferences;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.app.LimitedTasksIntentService;
import com.galvidex.textfree.call.app.TFApplication;
import com.galvidex.textfree.call.app.TFService;
import com.galvidex.textfree.call.contacts.ops.InjectCustomMimetypesOperation;
import com.galvidex.textfree.call.messages.NativeCommunicationsSyncService;

import o.AppLogger;
import o.SyncOperation;
import o.SyncGetOperation;
import o.SyncPostOperation;
import o.ContactAddressesSyncOperation;
import o.ContactAddressesCleanupOperation;
import o.ContactNamesSyncOperation;
import o.ContactPicturesSyncOperation;
import o.OrganizationNamesSyncOperation;
import o.FavoriteAddressesSyncOperation;
import o.RequeryInternationalNumbersOperation;
import o.BundleBuilder;
import o.FacebookHelper;
import o.BuildConfig;
import o.Assertions;

public class ContactsSyncService extends LimitedTasksIntentService {

    /**
     * These action strings are also the case labels in onHandleIntent; an action matching none of
     * them reaches the default branch and is only logged.
     */
    private static final String LOAD_NATIVE_CONTACT_ADDRESSES = "load_native_contact_addresses";

    private static final String LOAD_NATIVE_CONTACT_NAMES_AND_PICTURES = "load_native_contact_names_and_pictures";

    private static final String MARK_AS_FAVORITE_NATIVE_CONTACT_ADDRESSES = "mark_as_favorite_native_contact_addresses";

    private static final String INJECT_CUSTOM_MIME_TYPES = "inject_custom_mime_types";

    /**
     * Extra key for the String[] of address ids sent with the favorites action; it is read with
     * getStringArrayExtra, so an absent extra yields null.
     */
    private static final String KEY_CONTACT_ADDRESS_ID_TO_BE_EXCLUDED = "key_contact_address_id_to_be_excluded";

    private static final String SYNC_POST = "sync_post";

    private static final String SYNC_GET = "sync_get";

    private static final String REQUERY_INTERNATIONAL_NUMBERS = "requery_international_numbers";

    /**
     * Cached in onCreate and passed to every operation and to startSyncPost.
     */
    private Context appContext;

    /**
     * One tag per service instance, shared by every operation it runs, so all their timing laps
     * are recorded under the same tag.
     */
    private AppLogger.LogTag syncTracker;

    public ContactsSyncService() {
        super(ContactsSyncService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        syncTracker = new AppLogger.LogTag("ContactsSyncService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // An intent with no action is dropped before super.onHandleIntent is called and before
        // anything is logged.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        super.onHandleIntent(intent);

        // Marks a request raised by a contacts change; only the names-and-pictures branch reads
        // it, to decide whether a full resync is needed.
        final boolean isContactsChangeEvent = intent.getBooleanExtra("key_contact_detail_sync_state_start", false);
        AppLogger.getLogger().info("ContactsSyncService handling " + (isContactsChangeEvent ? "change" : "non-change") + " triggered action:"
                + intent.getAction());

        // The measured time spans the whole switch, including every batch the operations apply.
        final long startTime = System.currentTimeMillis();
        switch (intent.getAction()) {

            case LOAD_NATIVE_CONTACT_ADDRESSES:
                final SyncOperation<Boolean> contactAddressesSyncOperation = new ContactAddressesSyncOperation().initialize(appContext, syncTracker);
                final Boolean addressesChanged = contactAddressesSyncOperation.execute();

                // SYNC_POST is queued only when addresses changed, the app is in the foreground
                // and the user is logged in, the same two conditions startSyncPost asserts;
                // cleanup and the pending import below run in every case.
                if (addressesChanged && !TFApplication.getInstance().isInBackground() && TFService.getTFInstance().isLogged()) {
                    startSyncPost(appContext);
                }

                new ContactAddressesCleanupOperation().initialize(appContext, syncTracker).execute();
                syncNativeCommunicationsIfPending(appContext);
                break;
            case LOAD_NATIVE_CONTACT_NAMES_AND_PICTURES:
                boolean contactsChanged = false;
                // All three operations run every time, because each execute is on the right of the
                // assignment; the |= only records whether any of them reported a change, e.g.
                // names false, organizations true, pictures false gives true.
                contactsChanged |= ((ContactNamesSyncOperation) new ContactNamesSyncOperation().initialize(appContext, syncTracker)).execute();
                contactsChanged |= ((OrganizationNamesSyncOperation) new OrganizationNamesSyncOperation().initialize(appContext, syncTracker)).execute();
                contactsChanged |= ((ContactPicturesSyncOperation) new ContactPicturesSyncOperation().initialize(appContext, syncTracker)).execute();

                // Do a full re-sync of the data if this event is triggered with no contacts changes
                if (!contactsChanged && isContactsChangeEvent) {
                    // In this fallback the results of the address sync and cleanup are discarded;
                    // only the rerun name, organization and picture operations decide whether a
                    // post is queued.
                    new ContactAddressesSyncOperation().initialize(appContext, syncTracker).execute();
                    new ContactAddressesCleanupOperation().initialize(appContext, syncTracker).execute();
                    contactsChanged |= ((ContactNamesSyncOperation) new ContactNamesSyncOperation().initialize(appContext, syncTracker)).execute();
                    contactsChanged |= ((OrganizationNamesSyncOperation) new OrganizationNamesSyncOperation().initialize(appContext, syncTracker)).execute();
                    contactsChanged |= ((ContactPicturesSyncOperation) new ContactPicturesSyncOperation().initialize(appContext, syncTracker)).execute();
                }

                if (contactsChanged && !TFApplication.getInstance().isInBackground() && TFService.getTFInstance().isLogged()) {
                    startSyncPost(appContext);
                }
                break;
            case INJECT_CUSTOM_MIME_TYPES:
                // Only inject when the account and sync permissions are granted
                if (appContext.checkCallingOrSelfPermission(Manifest.permission.MANAGE_ACCOUNTS) == PackageManager.PERMISSION_GRANTED
                        && appContext.checkCallingOrSelfPermission(Manifest.permission.AUTHENTICATE_ACCOUNTS) == PackageManager.PERMISSION_GRANTED
                        && appContext.checkCallingOrSelfPermission(Manifest.permission.READ_SYNC_SETTINGS) == PackageManager.PERMISSION_GRANTED
                        && appContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_SYNC_SETTINGS) == PackageManager.PERMISSION_GRANTED) {

                    // Both lookups use the same component id; the first instance is initialized
                    // for CALL and the second for TEXT, and a null result skips only that kind.
                    InjectCustomMimetypesOperation injectCustomMimetypesOperation = (InjectCustomMimetypesOperation) FacebookHelper.ComponentProvider.getComponent(R.string.component_custom_mimetype_inject_operation);
                    InjectCustomMimetypesOperation injectCustomMimetypesOperationForText = (InjectCustomMimetypesOperation) FacebookHelper.ComponentProvider.getComponent(R.string.component_custom_mimetype_inject_operation);
                    Assertions.check(BuildConfig.DEBUG && injectCustomMimetypesOperation != null, "injectCustomMimetypesOperation should not be null here");
                    Assertions.check(BuildConfig.DEBUG && injectCustomMimetypesOperationForText != null, "injectCustomMimetypesOperation should not be null here");

                    if (injectCustomMimetypesOperation != null) {
                        injectCustomMimetypesOperation.initialize(appContext, syncTracker, InjectCustomMimetypesOperation.MimeTypeKind.CALL).execute();

                    }
                    if (injectCustomMimetypesOperationForText != null) {
                        injectCustomMimetypesOperationForText.initialize(appContext, syncTracker, InjectCustomMimetypesOperation.MimeTypeKind.TEXT).execute();
                    }
                }
                break;

            case MARK_AS_FAVORITE_NATIVE_CONTACT_ADDRESSES:
                // Can be null when the request carried no exclusion list; it is passed on
                // unchanged.
                String[] addressesToBeExcluded = intent.getStringArrayExtra(KEY_CONTACT_ADDRESS_ID_TO_BE_EXCLUDED);
                final FavoriteAddressesSyncOperation favoritesSyncOperation = new FavoriteAddressesSyncOperation(addressesToBeExcluded);
                favoritesSyncOperation.initialize(appContext, syncTracker).execute();
                break;
            case SYNC_POST:
                new SyncPostOperation().initialize(appContext, syncTracker).execute();
                break;
            case SYNC_GET:
                new SyncGetOperation().initialize(appContext, syncTracker).execute();
                break;
            case REQUERY_INTERNATIONAL_NUMBERS:
                new RequeryInternationalNumbersOperation().initialize(appContext, syncTracker).execute();
                break;
            default:
                break;

        }

        final long endTime = System.currentTimeMillis();
        AppLogger.getLogger().info("ContactsSyncService handled action:" + intent.getAction() + " in " + (endTime - startTime) + "ms");
    }

    /**
     * Builds an explicit intent for this service. The extras are copied in first and task_limit is
     * set afterwards, so a task_limit key inside extras is always overwritten with 1.
     */
    private static void startServiceAction(final Context context, final String serviceAction, Bundle extras) {
        final Intent requestIntent = new Intent(context, ContactsSyncService.class);
        requestIntent.setAction(serviceAction);

        if (extras != null) {
            requestIntent.putExtras(extras);
        }

        requestIntent.putExtra("task_limit", 1);
        context.startService(requestIntent);
    }

    /**
     * Queues three separate requests in this order: addresses, then names and pictures, then
     * custom mimetypes.
     */
    public static void startNativeContactLoad(Context context) {
        startServiceAction(context, LOAD_NATIVE_CONTACT_ADDRESSES, null);
        startServiceAction(context, LOAD_NATIVE_CONTACT_NAMES_AND_PICTURES, null);
        startServiceAction(context, INJECT_CUSTOM_MIME_TYPES, null);
    }

    public static void startSyncPost(Context context) {
        // The address and name branches of onHandleIntent test these same two conditions before
        // calling this method.
        Assertions.check(BuildConfig.DEBUG && TFService.getTFInstance().isLogged(), "User has to be logged in for this");
        Assertions.check(BuildConfig.DEBUG && !TFApplication.getInstance().isInBackground(), "User has to be in the app");

        startServiceAction(context, SYNC_POST, null);
    }

    public static void startSyncGet(Context context) {
        // Same two preconditions as startSyncPost, checked through Assertions.
        Assertions.check(BuildConfig.DEBUG && TFService.getTFInstance().isLogged(), "User has to be logged in for this");
        Assertions.check(BuildConfig.DEBUG && !TFApplication.getInstance().isInBackground(), "User has to be in the app");

        startServiceAction(context, SYNC_GET, null);
    }

    public static void markFavoriteAddresses(Context context, String[] addressesToLeaveOutOfSync) {
        // The excluded ids travel as a string-array extra, which the favorites branch of
        // onHandleIntent reads back.
        Bundle extras = new BundleBuilder().putStringArray(KEY_CONTACT_ADDRESS_ID_TO_BE_EXCLUDED, addressesToLeaveOutOfSync).build();
        startServiceAction(context, MARK_AS_FAVORITE_NATIVE_CONTACT_ADDRESSES, extras);
    }

    public static void startRequeryInternationalNumbers(final Context context) {
        startServiceAction(context, REQUERY_INTERNATIONAL_NUMBERS, null);
    }

    /**
     * Acts as a one-shot switch: the import starts only while the preference flag is set, and the
     * flag is then cleared, so later address loads skip the import until something sets it again.
     */
    private static void syncNativeCommunicationsIfPending(Context context) {
        if (Preferences.CallSyncPrefs.isStartNativeCommunicationsSync()) {
            NativeCommunicationsSyncService.startImport(context);
            Preferences.CallSyncPrefs.setStartNativeCommunicationsSync(false);
        }
    }

}
