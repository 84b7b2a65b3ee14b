/*
 * Stores the app's settings and state in two Android SharedPreferences files: a main store that
 * clear() wipes and a persistent store, named SP_NAME plus ".persistent", that clear() leaves
 * alone. Nested static classes group keys by feature, and each offers typed getters and setters
 * over a private wrapper whose writes all go through apply(), so a value is visible in memory at
 * once and reaches disk later. Each store opens in its class's static initializer through the
 * application singleton, which must already exist. Several keys hold OR-ed bit flags, JSON text or
 * one-way values, and a debug-only dump writes each store's sorted entries to text files.
 */
package com.galvidex.common.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.galvidex.common.app.PingerApplication;
import com.galvidex.common.net.NetworkTag;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.app.TFApplication;
import com.galvidex.voice.system.CallStatisticsSnapshot;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import core.VoiceConnectionState;
import core.SipP2pCredentials;
import core.VoiceSessionState;
import shared.AppLogger;
import core.ClientInfo;
import core.TypeMarker;
import com.galvidex.pingerrestrequest.account.model.ClassOfService;
import core.MessageStatusTracker;
import core.FacebookHelper;
import core.JsonBuilder;
import core.JsonMapper;
import e7.BuildConfig;
import e7.Assertions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NetworkTag(value = "roid")
@TypeMarker
@SuppressLint("CommitPrefEdits")
public class Preferences {

    /**
     * Four java.util.logging levels in a fixed order, offered as choices. LoggerPrefs saves a
     * level by its name, and each of these names parses back through Level.parse.
     */
    public static final Level[] LOG_LEVELS = new Level[]{
            Level.ALL,
            Level.SEVERE,
            Level.INFO,
            Level.OFF
    };
    /**
     * Compile-time constant false, so any branch that tests it is settled when the code is
     * compiled; changing it needs a rebuild, not a stored preference.
     */
    public static final boolean IS_UNLIMITED_MINUTES_BUILD = false;
    private static final String SP_NAME = "com.galvidex.textfree.settings";

    /**
     * Bit flags OR-ed into the native communications sync value by
     * addNativeCommunicationsSyncFlag. Sync counts as done only when the stored int equals 1 | 2 =
     * 3.
     */
    public static final byte NATIVE_TEXT_IMPORT_DONE = 1;
    public static final byte NATIVE_CALL_IMPORT_DONE = 2;

    /**
     * Bit flags for the first contacts sync in AppConfigPrefs; isFirstContactsPostDone accepts
     * only the combined value 0x01 | 0x02 = 0x03.
     */
    public static final byte CONTACTS_SYNC_POST = 0x01;
    public static final byte CONTACTS_SYNC_GET = 0x02;

    /**
     * Main store, opened when this class initializes. clear() empties it, while PersistentPrefs
     * keeps its own separate file that this field never touches.
     */
    private static SharedPrefsWrapper sPreferences = new SharedPrefsWrapper(SP_NAME);

    /**
     * Wipes every key in the main store only; the persistent store, device ids and other
     * PersistentPrefs values survive. Because apply() is used, the empty state is visible in
     * memory at once and written to disk later. Afterwards every getter in the main-store classes
     * returns its default, e.g. isFirstLaunch becomes true again.
     */
    public static void clear() {
        sPreferences.clearAll();
    }

    /**
     * In debug builds only, writes both stores to "<prefix>prefs.txt" and
     * "<prefix>persistent_prefs.txt" in the same folder as getLogArchivePath.
     */
    public static void dumpPrefs(String fileNamePrefix) {
        // Release builds return before touching storage or files, so this method does nothing
        // outside debug builds.
        if (!BuildConfig.DEBUG) {
            return;
        }
        savePrefs(sPreferences.preferences, fileNamePrefix + "prefs.txt");
        // Reads the nested class's private field directly; touching PersistentPrefs here runs its
        // static initializer if it has not run yet, which opens the persistent file.
        savePrefs(PersistentPrefs.persistentPrefs.preferences, fileNamePrefix + "persistent_prefs.txt");

    }

    /**
     * Builds the folder from the external storage directory, then the data directory path, then
     * the app name, creates it if needed, and writes one key=value line per entry in ascending key
     * order. Any exception is printed and swallowed, so a failed dump gives the caller no signal.
     */
    private static void savePrefs(SharedPreferences sharedPreferences, String fileName) {

        try {
            String filePath = Environment.getExternalStorageDirectory() + "/" + Environment.getDataDirectory() +
                    "/" + PingerApplication.getInstance().getAppName();
            File folder = new File(filePath);
            boolean success = true;
            // mkdirs() returning false means the folder could not be made, and the method returns
            // without writing anything.
            if (!folder.exists()) {
                success = folder.mkdirs();
            }

            if (success) {
                filePath += "/" + fileName;
            } else {
                return;
            }
            File logFile = new File(filePath);
            success = true;
            // An existing file is reused; FileWriter without the append flag truncates it, so each
            // dump replaces the previous contents instead of adding to them.
            if (!logFile.exists()) {
                success = logFile.createNewFile();
            }
            if (success) {
                final BufferedWriter logFileWriter = new BufferedWriter(new FileWriter(logFile));
                // getAll() returns a snapshot of every entry. Sorting the keys keeps the output
                // order stable between dumps, and each value prints through toString(), so a
                // stored string set appears in its collection form.
                Map<String, ?> allContacts = sharedPreferences.getAll();
                List<String> prefsKeys = new ArrayList<>();
                prefsKeys.addAll(allContacts.keySet());
                Collections.sort(prefsKeys);
                for (String key : prefsKeys) {
                    final String curRecord = (key + "=" + allContacts.get(key).toString());
                    logFileWriter.write(curRecord);
                    logFileWriter.newLine();
                }
                logFileWriter.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Groups settings kept in a second file that Preferences.clear() never empties, so these
     * values outlive a full clear of the main store, for example on logout.
     */
    public static class PersistentPrefs {

        /**
         * Opened when PersistentPrefs first initializes; every nested class below reads and writes
         * through this one wrapper.
         */
        private static SharedPrefsWrapper persistentPrefs = new SharedPrefsWrapper(SP_NAME + ".persistent");

        /**
         * Tracks one small integer progress level under a single key, reading 0 when absent.
         * Values at or above STATE_NATIVE_TEXT_CALL are sticky: resetShownState leaves them alone
         * and the skipReset path of setShownStateIfHigher cannot lower them.
         */
        public static class ShownStatePrefs {

            private static final String KEY_SHOWN_STATE = "key_shown_state";

            private static final byte STATE_NATIVE_TEXT_CALL = 3;

            /**
             * True only for exactly 1; a stored 2 or 3 returns false even though it is past state
             * 1.
             */
            public static boolean isShownStateOne() {
                return persistentPrefs.getInt(KEY_SHOWN_STATE, 0) == 1;
            }

            public static boolean isShownStateNone() {
                // Anything below 1 counts as none, including the default 0 for a missing key and
                // any negative value.
                return persistentPrefs.getInt(KEY_SHOWN_STATE, 0) < 1;
            }

            /**
             * Passing false for skipReset makes this raise-only: the write happens only when state
             * exceeds the stored value, so stored 2 with state 1 leaves 2 in place.
             */
            public static void setShownState(byte state) {
                setShownStateIfHigher(state, false);
            }

            /**
             * Because && binds tighter than ||, the write happens when the stored value is below
             * state, or when skipReset is set and the stored value is below 3. With skipReset
             * true, stored 2 and state 1 writes 1, lowering it; stored 3 and state 1 writes
             * nothing.
             */
            public static void setShownStateIfHigher(byte state, boolean skipReset) {
                int shownState = persistentPrefs.getInt(KEY_SHOWN_STATE, 0);
                if (skipReset && shownState < STATE_NATIVE_TEXT_CALL ||
                        shownState < state) {
                    // The byte argument widens to int, so only values in byte range, -128 to 127,
                    // reach this key through these setters.
                    persistentPrefs.putInt2(KEY_SHOWN_STATE, state);
                }
            }

            /**
             * Returns the level to 0 only while it is below 3; a stored 3 or more stays, keeping
             * the sticky rule described on the class.
             */
            public static void resetShownState() {
                if (persistentPrefs.getInt(KEY_SHOWN_STATE, 0) < STATE_NATIVE_TEXT_CALL) {
                    persistentPrefs.putInt2(KEY_SHOWN_STATE, 0);
                }
            }

        }

        /**
         * Holds flags for which device communications are sent, native import progress, and a
         * snapshot of the last network connection, all in the persistent store.
         */
        public static class CommunicationsPrefs {

            private static final String KEY_SEND_SIP_TRACE = "send_sip_trace";
            private static final String KEY_SEND_DEVICE_COMMUNICATIONS_SMS_MMS =
                    "key_send_device_communications_sms_mms";
            private static final String KEY_SEND_DEVICE_COMMUNICATIONS_CALLS =
                    "key_send_device_communications_calls";
            private static final String KEY_SEND_DEVICE_COMMUNICATIONS_OUTGOING =
                    "key_send_device_communications_outgoing";
            private static final String KEY_SEND_DEVICE_COMMUNICATIONS_INCOMING =
                    "key_send_device_communications_incoming";

            private static final String IMPORT_NATIVE_COMMUNICATIONS = "import_native_communications";
            private static final String NATIVE_COMMUNICATIONS_SYNC_RUNNING =
                    "native_communications_sync_running";

            private static final String LAST_CONNECTION_TYPE = "last_connection_type";
            private static final String LAST_CONNECTION_SSID = "last_connection_ssid";
            private static final String LAST_CONNECTION_TIMESTAMP = "last_connection_timestamp";
            private static final String LAST_CONNECTION_SUCCESSFUL = "last_connection_successful";

            public static void setSendSipTrace(boolean sendSipTrace) {
                persistentPrefs.putBoolean2(KEY_SEND_SIP_TRACE, sendSipTrace);
            }

            public static boolean getSendSipTrace() {
                return persistentPrefs.getBoolean2(KEY_SEND_SIP_TRACE, false);
            }

            /**
             * Reads true when never written; in this class the only writer,
             * clearSendDeviceCommsSms, stores false.
             */
            public static boolean getSendDeviceCommsSms() {
                return persistentPrefs.getBoolean2(KEY_SEND_DEVICE_COMMUNICATIONS_SMS_MMS, true);
            }

            public static void clearSendDeviceCommsSms() {
                persistentPrefs.putBoolean2(KEY_SEND_DEVICE_COMMUNICATIONS_SMS_MMS, false);
            }

            /**
             * Same default-true pattern as the SMS flag; clearSendDeviceCommsCalls is this class's
             * only way to change it, and it can only store false.
             */
            public static boolean getSendDeviceCommsCalls() {
                return persistentPrefs.getBoolean2(KEY_SEND_DEVICE_COMMUNICATIONS_CALLS, true);
            }

            public static void clearSendDeviceCommsCalls() {
                persistentPrefs.putBoolean2(KEY_SEND_DEVICE_COMMUNICATIONS_CALLS, false);
            }

            public static boolean getSendDeviceCommsOutgoing() {
                return persistentPrefs.getBoolean2(KEY_SEND_DEVICE_COMMUNICATIONS_OUTGOING, false);
            }

            /**
             * ORs the argument with the stored value, so this setter can turn the flag on but
             * never back off: passing false while true is stored writes true again.
             */
            public static void setSendDeviceCommsOutgoing(boolean sendDeviceCommsOutgoing) {
                persistentPrefs.putBoolean2(KEY_SEND_DEVICE_COMMUNICATIONS_OUTGOING, sendDeviceCommsOutgoing
                        || getSendDeviceCommsOutgoing());
            }

            public static boolean getSendDeviceCommsIncoming() {
                return persistentPrefs.getBoolean2(KEY_SEND_DEVICE_COMMUNICATIONS_INCOMING, false);
            }

            /**
             * Same one-way OR as the outgoing flag; a stored true combined with a false argument
             * still writes true.
             */
            public static void setSendDeviceCommsIncoming(boolean sendDeviceCommsIncoming) {
                persistentPrefs.putBoolean2(KEY_SEND_DEVICE_COMMUNICATIONS_INCOMING, sendDeviceCommsIncoming
                        || getSendDeviceCommsIncoming());
            }

            public static boolean getImportNativeCommunications() {
                return persistentPrefs.getBoolean2(IMPORT_NATIVE_COMMUNICATIONS, false);
            }

            public static void setImportNativeCommunications(boolean importNativeCommunications) {
                persistentPrefs.putBoolean2(IMPORT_NATIVE_COMMUNICATIONS, importNativeCommunications);
            }

            /**
             * Compares for exact equality with 3, so both bits must be set and no other bit may be
             * present; a stored 1 alone, or a missing key read as 0, returns false.
             */
            public static boolean isNativeCommunicationsSyncDone() {
                return persistentPrefs.getInt(NATIVE_COMMUNICATIONS_SYNC_RUNNING, 0) == (NATIVE_TEXT_IMPORT_DONE | NATIVE_CALL_IMPORT_DONE);
            }

            /**
             * Reads the current int, ORs in the flag and writes it back. Repeating a flag changes
             * nothing and order does not matter: 0 | 2 = 2, then 2 | 1 = 3 marks the sync done.
             * The read and the write are separate calls, not one transaction.
             */
            public static void addNativeCommunicationsSyncFlag(byte flag) {
                persistentPrefs.putInt2(NATIVE_COMMUNICATIONS_SYNC_RUNNING, persistentPrefs.getInt(NATIVE_COMMUNICATIONS_SYNC_RUNNING, 0) | flag);
            }

            public static int getLastConnectionType() {
                // Integer.MIN_VALUE when missing, the same value saveCurrentConnection treats as
                // not connected, so callers can tell no saved connection apart from any real type.
                return persistentPrefs.getInt(LAST_CONNECTION_TYPE, Integer.MIN_VALUE);
            }

            public static void setLastConnectionType(int type) {
                persistentPrefs.putInt2(LAST_CONNECTION_TYPE, type);
            }

            public static String getLastConnectionSsid() {
                // null when nothing was saved, including after clearLastConnection.
                return persistentPrefs.getString(LAST_CONNECTION_SSID, null);
            }

            public static void setLastConnectionSsid(String ssid) {
                persistentPrefs.putString2(LAST_CONNECTION_SSID, ssid);
            }

            public static long getLastConnectionTimestamp() {
                // 0 when missing; saveCurrentConnection stores System.currentTimeMillis() here, so
                // a real value is milliseconds since the epoch.
                return persistentPrefs.getLong(LAST_CONNECTION_TIMESTAMP, 0);
            }

            public static void setLastConnectionTimestamp(long timestamp) {
                persistentPrefs.putLong2(LAST_CONNECTION_TIMESTAMP, timestamp);
            }

            public static boolean getLastConnectionSuccessful() {
                return persistentPrefs.getBoolean2(LAST_CONNECTION_SUCCESSFUL, false);
            }

            public static void setLastConnectionSuccessful(boolean successful) {
                persistentPrefs.putBoolean2(LAST_CONNECTION_SUCCESSFUL, successful);
            }

            /**
             * Removes the four keys with four separate apply() calls, so later reads return the
             * getters' defaults: MIN_VALUE, null, 0 and false.
             */
            public static void clearLastConnection() {
                persistentPrefs.removeKey(LAST_CONNECTION_TYPE);
                persistentPrefs.removeKey(LAST_CONNECTION_SSID);
                persistentPrefs.removeKey(LAST_CONNECTION_TIMESTAMP);
                persistentPrefs.removeKey(LAST_CONNECTION_SUCCESSFUL);
            }

            /**
             * Overwrites type, SSID and timestamp only when the helper reports a connection; when
             * it reports MIN_VALUE the previous snapshot stays untouched. The successful flag is
             * never written here and must be set on its own.
             */
            public static void saveCurrentConnection() {
                final Pair<Integer, String> conn = FacebookHelper.Connectivity.getCurrentConnection();
                if (conn.first != Integer.MIN_VALUE) { // connected
                    setLastConnectionType(conn.first);
                    setLastConnectionSsid(conn.second);
                    setLastConnectionTimestamp(System.currentTimeMillis());
                }
            }
        }

        /**
         * Keeps the auth time, logout source and last user id in the persistent store, so they
         * survive clear() of the main store.
         */
        public static class AuthPrefs {

            private static final String KEY_TIME_OF_SUCCESSFUL_AUTH = "App.KEY_TIME_OF_SUCCESSFUL_AUTH";
            private static final String KEY_LAST_LOGOUT_SOURCE = "App.KEY_LAST_LOGOUT_SOURCE";
            private static final String LAST_LOGGED_IN_USER_ID = "last_logged_in_user_id";

            public static void setTimeOfSuccessfulAuth(long valInMilliseconds) {
                persistentPrefs.putLong2(KEY_TIME_OF_SUCCESSFUL_AUTH, valInMilliseconds);
            }

            public static long getTimeOfSuccessfulAuth() {
                // 0 when no successful auth was stored; the value is whatever millisecond count
                // the setter received.
                return persistentPrefs.getLong(KEY_TIME_OF_SUCCESSFUL_AUTH, 0);
            }

            public static String getLastLogoutSource() {
                return persistentPrefs.getString(KEY_LAST_LOGOUT_SOURCE, null);
            }

            public static void setLastLogoutSource(String lastLogoutSource) {
                persistentPrefs.putString2(KEY_LAST_LOGOUT_SOURCE, lastLogoutSource);
            }

            public static String getLastLoggedInUserId() {
                // Empty string, not null, when missing, unlike getLastLogoutSource which returns
                // null.
                return persistentPrefs.getString(LAST_LOGGED_IN_USER_ID, "");
            }

            public static void setLastLoggedInUserId(String userId) {
                persistentPrefs.putString2(LAST_LOGGED_IN_USER_ID, userId);
            }

        }

        /**
         * Defaults differ by key: native notification blocking and message preview read true when
         * unset, while blocking of the app's own notifications reads false.
         */
        public static class NotificationBlockPrefs {

            private static final String KEY_NOTIFICATONS_BLOCKED_NATIVE =
                    "Notifications.KEY_NOTIFICATONS_BLOCKED_NATIVE";
            private static final String KEY_NOTIFICATONS_BLOCKED_TEXTFREE =
                    "Notifications.KEY_NOTIFICATONS_BLOCKED_TEXTFREE";
            private static final String KEY_NOTIFICATION_SHOW_PREVIEW_MESSAGE =
                    "Notifications.KEY_NOTIFICATION_SHOW_PREVIEW_MESSAGE";

            public static void setNativeNotificationsBlocked(boolean nativeNotificationsBlocked) {
                persistentPrefs.putBoolean2(KEY_NOTIFICATONS_BLOCKED_NATIVE, nativeNotificationsBlocked);
            }

            public static boolean isNativeNotificationsBlocked() {
                return persistentPrefs.getBoolean2(KEY_NOTIFICATONS_BLOCKED_NATIVE, true);
            }

            public static void setTextfreeNotificationsBlocked(boolean textfreeNotificationsBlocked) {
                persistentPrefs.putBoolean2(KEY_NOTIFICATONS_BLOCKED_TEXTFREE, textfreeNotificationsBlocked);
            }

            public static boolean isTextfreeNotificationsBlocked() {
                return persistentPrefs.getBoolean2(KEY_NOTIFICATONS_BLOCKED_TEXTFREE, false);
            }

            public static void setNotificationShowPreview(boolean showPreview) {
                persistentPrefs.putBoolean2(KEY_NOTIFICATION_SHOW_PREVIEW_MESSAGE, showPreview);
            }

            public static boolean isNotificationShowPreview() {
                return persistentPrefs.getBoolean2(KEY_NOTIFICATION_SHOW_PREVIEW_MESSAGE, true);
            }

        }

        /**
         * Assorted persistent flags and values; missing keys fall back to each getter's default,
         * so a fresh install reads true for the inbox coach mark, welcome-screen logging, poller
         * running and invite display, and false for the others.
         */
        public static class AppStatePrefs {

            private static final String SHOW_INBOX_COACH_MARK = "show_inbox_coach_mark";
            private static final String KEY_LOG_ENTER_WELCOME_SCREEN = "key_log_enter_welcome_screen";
            private static final String IS_POLLER_RUNNING = "is_poller_running";
            private static final String LOGOUT_IN_PROGRESS = "logout_in_progress";
            private static final String SHOULD_REQUERY_INTL_NUMBERS = "should_requery_intl_numbers";
            private static final String REQUERY_INTL_NUMBERS_ATTEMPT_COUNT = "requery_intl_numbers_attempt_count";
            private static final String KEY_DISPLAY_INVITE_AT_FIRST_LOGIN =
                    "key_display_invite_at_first_login";
            private static final String LAST_LOGIN_CREDENTIAL = "last_login_credential";
            private static final String DATE_DIFFERENCE_BUCKET = "date_difference_bucket";

            private static final String KEY_LAUNCH_APPLICATION = "key_launch_application";
            private static final String KEY_ENTER_APP = "key_enter_app";
            private static final String KEY_FIRST_USE = "key_first_use";

            private static final String KEY_LAST_VERSION_CODE = "key_last_version_code";
            private static final String GOOGLE_ADVERTISING_ID = "google_advertising_id";

            private static final String KEY_REGISTERED_EMAILS = "key_registered_emails";

            public static boolean isShowInboxCoachMark() {
                return persistentPrefs.getBoolean2(SHOW_INBOX_COACH_MARK, true);
            }

            public static void setShowInboxCoachMark(boolean showInboxCoachMark) {
                persistentPrefs.putBoolean2(SHOW_INBOX_COACH_MARK, showInboxCoachMark);
            }

            public static void disableWelcomeScreenLog() {
                // Writes false; this class has no method that writes true back, so
                // isLogEnterWelcomeScreen stays false afterwards.
                persistentPrefs.putBoolean2(KEY_LOG_ENTER_WELCOME_SCREEN, false);
            }

            public static boolean isLogEnterWelcomeScreen() {
                return persistentPrefs.getBoolean2(KEY_LOG_ENTER_WELCOME_SCREEN, true);
            }

            public static boolean isPollerRunning() {
                // Defaults to true, so with no stored value the poller is reported as running.
                return persistentPrefs.getBoolean2(IS_POLLER_RUNNING, true);
            }

            public static void setPollerRunning(boolean pollerRunning) {
                persistentPrefs.putBoolean2(IS_POLLER_RUNNING, pollerRunning);
            }

            public static void setLogoutInProgress(boolean logoutInProgress) {
                persistentPrefs.putBoolean2(LOGOUT_IN_PROGRESS, logoutInProgress);
            }

            public static boolean isLogoutInProgress() {
                return persistentPrefs.getBoolean2(LOGOUT_IN_PROGRESS, false);
            }

            public static void setShouldRequeryIntlNumbers(boolean shouldRequery) {
                persistentPrefs.putBoolean2(SHOULD_REQUERY_INTL_NUMBERS, shouldRequery);
            }

            public static boolean shouldRequeryIntlNumbers() {
                return persistentPrefs.getBoolean2(SHOULD_REQUERY_INTL_NUMBERS, false);
            }

            public static void setRequeryIntlNumbersAttemptCount(int count) {
                persistentPrefs.putInt2(REQUERY_INTL_NUMBERS_ATTEMPT_COUNT, count);
            }

            public static int getRequeryIntlNumbersAttemptCount() {
                // 0 when missing; the count is stored exactly as given, with no increment or bound
                // applied here.
                return persistentPrefs.getInt(REQUERY_INTL_NUMBERS_ATTEMPT_COUNT, 0);
            }

            public static void setDisplayInviteAtFirstLogin(boolean display) {
                persistentPrefs.putBoolean2(KEY_DISPLAY_INVITE_AT_FIRST_LOGIN, display);
            }

            public static boolean isDisplayInviteAtFirstLogin() {
                return persistentPrefs.getBoolean2(KEY_DISPLAY_INVITE_AT_FIRST_LOGIN, true);
            }

            public static void setLastLoginCredential(String credential) {
                persistentPrefs.putString2(LAST_LOGIN_CREDENTIAL, credential);
            }

            public static String getLastLoginCredential() {
                // Empty string rather than null when no credential was saved.
                return persistentPrefs.getString(LAST_LOGIN_CREDENTIAL, "");
            }

            public static void setDateDifferenceBucket(int findDateDifferenceBucket) {
                persistentPrefs.putInt2(DATE_DIFFERENCE_BUCKET, findDateDifferenceBucket);
            }

            public static int getDateDifferenceBucket() {
                // Integer.MAX_VALUE when missing, keeping an unset bucket apart from any small
                // real bucket number.
                return persistentPrefs.getInt(DATE_DIFFERENCE_BUCKET, Integer.MAX_VALUE);
            }

            public static boolean isKeyLaunchApplication() {
                return persistentPrefs.getBoolean2(KEY_LAUNCH_APPLICATION, false);
            }

            public static void markLaunchApplication() {
                // Only ever writes true; no method here clears it, so isKeyLaunchApplication
                // returns true from then on.
                persistentPrefs.putBoolean2(KEY_LAUNCH_APPLICATION, true);
            }

            public static boolean isEnterApp() {
                return persistentPrefs.getBoolean2(KEY_ENTER_APP, false);
            }

            public static void setEnterApp(boolean enterApp) {
                persistentPrefs.putBoolean2(KEY_ENTER_APP, enterApp);
            }

            public static boolean isFirstUse() {
                return persistentPrefs.getBoolean2(KEY_FIRST_USE, false);
            }

            public static void setFirstUse(boolean firstUse) {
                persistentPrefs.putBoolean2(KEY_FIRST_USE, firstUse);
            }

            public static int getLastVersionCode() {
                // 0 means no version code was ever saved.
                return persistentPrefs.getInt(KEY_LAST_VERSION_CODE, 0);
            }

            public static void saveCurrentVersionCode() {
                // Stores the version code reported by the application singleton at the time of
                // this call.
                persistentPrefs.putInt2(KEY_LAST_VERSION_CODE, PingerApplication.getInstance().getVersionCode());
            }

            public static void setGoogleAdvertisingId(String advertisingId) {
                persistentPrefs.putString2(GOOGLE_ADVERTISING_ID, advertisingId);
            }

            public static String getGoogleAdvertisingId() {
                // Empty string rather than null when no id was stored.
                return persistentPrefs.getString(GOOGLE_ADVERTISING_ID, "");
            }

            /**
             * Keeps a JSON array of emails and returns true when email is new. With no stored
             * array it returns true and creates a one-element array only if persist is set.
             * Otherwise it loads the array into a set: a duplicate returns false, a new email
             * returns true and is appended and saved only if persist. Example: stored ["a"], email
             * "b", persist false returns true and leaves ["a"].
             */
            public static boolean registerEmail(String email, boolean persist) {
                String emailsStr = PersistentPrefs.persistentPrefs.getString(KEY_REGISTERED_EMAILS, null);
                if (emailsStr == null) {
                    if (!persist) {
                        return true;
                    }
                    final JSONArray array = new JSONArray();
                    array.put(email);
                    persistentPrefs.putString2(KEY_REGISTERED_EMAILS, array.toString());
                    return true;
                } else {
                    try {
                        final JSONArray array = new JSONArray(emailsStr);
                        final Set<String> set = new HashSet<String>(array.length());
                        for (int i = 0; i < array.length(); i++) {
                            // The cast expects every array element to be a string.
                            set.add((String) array.get(i));
                        }
                        // Set.add returns false for a duplicate, so an email already present is
                        // neither re-added nor saved and the method returns false.
                        if (set.add(email)) {
                            if (persist) {
                                array.put(email);
                                persistentPrefs.putString2(KEY_REGISTERED_EMAILS, array.toString());
                            }
                            return true;
                        }
                        return false;
                    } catch (JSONException e) {
                        // A stored value that is not valid JSON lands here, and the method falls
                        // through to return false.
                        e.printStackTrace();
                    }
                }
                return false;
            }
        }

        /**
         * Device identity values fixed once when this class initializes, plus build information
         * and persistent country and speaker settings.
         */
        public static class DevicePrefs {
            private static String cachedIid;
            private static String deviceId;
            private static String clientId;

            static {
                // Prefers the telephony device id. When it is null or equals the literal compared
                // on the next line, falls back to a previously stored id, and when none is stored
                // creates a 15-character random id and saves it so later starts reuse it.
                deviceId = ((TelephonyManager) PingerApplication.getInstance()
                        .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

                if (deviceId == null || deviceId.equals("000000000000000")) {
                    deviceId = readStoredDeviceId();

                    if (deviceId == null) {
                        deviceId = FacebookHelper.Ids.randomId(15);
                        storeDeviceId(deviceId);
                    }
                }
                // Built after deviceId is settled because getOrCreateIid reads it. The result,
                // client name + "-" + iid, is fixed for the life of the process.
                clientId = ClientInfo.getInstance().getClientName() + "-" + getOrCreateIid();
            }

            public static String getDeviceId2() {
                // Returns the value chosen in the static block; nothing in this class changes it
                // afterwards.
                return deviceId;
            }

            protected static String readStoredDeviceId() {
                return persistentPrefs.getString("device_id", null);
            }

            protected static void storeDeviceId(String storedDeviceId) {
                persistentPrefs.putString2("device_id", storedDeviceId);
            }

            /**
             * Reads "iid" on every call and caches it in cachedIid; on first use it builds
             * deviceId + "-" + current millis and stores it. Example: deviceId "abc" and time 42
             * give "abc-42", and every later call returns that same string.
             */
            public static String getOrCreateIid() {
                cachedIid = persistentPrefs.getString("iid", null);
                if (cachedIid == null) {
                    cachedIid = getDeviceId2() + "-" + System.currentTimeMillis();
                    persistentPrefs.putString2("iid", cachedIid);
                }
                return cachedIid;
            }

            public static String getClientId() {
                return clientId;
            }

            public static String getDeviceModel() {
                // Returns Build.DEVICE, the device's design name, rather than Build.MODEL.
                return Build.DEVICE;
            }

            public static String getOsVersion() {
                return Build.VERSION.RELEASE;
            }

            public static int getSdkVersion() {
                return Build.VERSION.SDK_INT;
            }

            private static final String KEY_FOUND_CC = "key_found_cc";
            private static final String KEY_SELECTED_CC = "key_selected_cc";

            public static String getFoundCountryCode() {
                // null when never set, unlike the selected code which has a default.
                return persistentPrefs.getString(KEY_FOUND_CC, null);
            }

            public static void setFoundCountryCode(String foundCountryCode) {
                persistentPrefs.putString2(KEY_FOUND_CC, foundCountryCode);
            }

            public static String getSelectedCountryCode() {
                // Reads "US" when the user has not picked a country.
                return persistentPrefs.getString(KEY_SELECTED_CC, "US");
            }

            public static void setSelectedCountryCode(String selectedCountryCode) {
                persistentPrefs.putString2(KEY_SELECTED_CC, selectedCountryCode);
            }

            private static final String KEY_SPEAKER_ON = "is_speaker_on";

            public static void setSpeakerOn(boolean isSpeakerOn) {
                persistentPrefs.putBoolean2(KEY_SPEAKER_ON, isSpeakerOn);
            }

            public static boolean isSpeakerOn() {
                // Defaults to true when never written.
                return persistentPrefs.getBoolean2(KEY_SPEAKER_ON, true);
            }
        }
    }

    /**
     * Stores the logging level name in the main store and builds log file paths; saving a level
     * also applies it to the live logger.
     */
    public static class LoggerPrefs {

        private static final String LOGGER_LEVEL = "logger_level";

        public static void setLoggerLevel(Level level) {
            // Stored by name, e.g. Level.INFO as "INFO", which Level.parse turns back into the
            // same level.
            sPreferences.putString2(LOGGER_LEVEL, level.getName());
            // This message is logged before setLevel runs, so whether it appears depends on the
            // previous level.
            AppLogger.getLogger().log(Level.INFO, "Setting Logger Level to " + level.getName());
            //update log level on the fly
            AppLogger.getLogger().setLevel(level);
        }

        public static Level getLoggerLevel() {
            // Uses Level.ALL as the default, so the first call on a fresh store saves and returns
            // ALL.
            return ensureLoggerLevel(Level.ALL);
        }

        public static Level ensureLoggerLevel(Level defaultLevel) {
            // Writes defaultLevel only when no level is stored, so an existing choice always wins.
            // apply() updates memory at once, so the getString calls below see the value just
            // written. Level.parse throws IllegalArgumentException for an unknown name.
            if (!sPreferences.containsKey(LOGGER_LEVEL)) {
                setLoggerLevel(defaultLevel);
            }
            AppLogger.getLogger().log(Level.INFO, "Logger Level is " + sPreferences.getString(LOGGER_LEVEL, null));
            return Level.parse(sPreferences.getString(LOGGER_LEVEL, null));
        }

        public static String getCacheLogPath() {
            // Cache directory, then the app name with ".log"; this path is inside app-private
            // storage.
            return PingerApplication.getInstance().getCacheDir() + "/" + PingerApplication.getInstance().getAppName() + ".log";
        }

        public static String getLogArchivePath() {
            // External storage directory, then the data directory path, then a folder and a zip
            // file both named after the app; savePrefs writes its dumps into that same folder.
            return Environment.getExternalStorageDirectory() + "/" + Environment.getDataDirectory() + "/" + PingerApplication.getInstance().getAppName() + "/" + PingerApplication.getInstance().getAppName() + ".zip";
        }

    }

    /**
     * Main-store settings for the server host, launch and popup state, tones, dialpad drafts,
     * contact sync progress, number reservation and assorted timestamps.
     */
    public static class AppConfigPrefs {

        private static final String API_HOST = "api_host";
        private static final String GCM_ACTIVE = "gcm_active";
        private static final String SIP_REGISTERED = "sip_registered";
        private static final String LAST_IN_FOREGROUND = "last_in_foreground";

        private static final String NATIVE_CONTACTS_IMPORT_DONE = "native_contacts_import_done";
        private static final String KEY_SHOW_UPGRADE_POPUP = "key_show_upgrade_popup";
        private static final String KEY_EULA_POPUP_SHOWN = "key_eula_popup_shown";
        private static final String KEY_FEEDBACK_ADDRESS = "key_feedback_address";
        private static final String PINGER_ANDROID_UPDATE_DIALOG = "pinger_android_update_dialog";
        private static final String SHOULD_LOGOUT_AFTER_UPDATE = "should_logout_after_update";
        private static final String SCHEDULE_SENDING_CLIENT_TO_BACKGROUND =
                "schedule_sending_client_to_background";
        private static final String START_CREATE_ACCOUNT = "start_create_account";
        private static final String START_LOGIN = "start_login";
        private static final String TEMP_PROFILE_PICTURE_PATH = "temp_profile_picture_path";
        private static final String KEY_DIALPAD_DRAFT = "key_dialpad_draft";
        private static final String KEY_LAST_SUCCESSFUL_DIALED_NUMBER = "key_last_successful_dialed_number";
        private static final String KEY_DIALPAD_LAST_CONTACTED = "key_dialpad_last_contacted";
        private static final String KEY_CONTACTS_SINCE = "key_contacts_since";
        private static final String FIRST_CONTACTS_POST_DONE = "first_contacts_post_done";
        private static final String SCHEDULE_PHONE_REGISTER_REQUEST = "schedule_phone_register_request";
        private static final String RESERVED_NUMBER = "reserved_number";
        private static final String RESERVATION_TIME = "reservation_time";
        private static final String LAST_DISPLAYED_INFO_BAR_BACKEND_ID =
                "last_displayed_info_bar_backend_id";
        private static final String POLL_COUNTER = "poll_counter";
        private static final String LOGIN_ATTEMPT_CREDENTIAL = "login_attempt_credential";
        private static final String LATEST_NOTIFICATION_MISSING_FLURRY_TIMESTAMP =
                "latest_notification_missing_flurry_timestamp";
        private static final String IS_USER_TAPPED_ON_FACEBOOK_VERIFY =
                "is_user_tapped_on_facebook_verify";
        private static final String DTMF_KEYS = "dtmf_keys";
        private static final String LAST_USER_AUTH_LOG_TIMESTAMP = "last_user_auth_log_timestamp";

        public static void setApiHost(String apiHost) {
            sPreferences.putString2(API_HOST, apiHost);
        }

        public static String getDefaultApiHost() {
            // Fixed host used when none has been stored.
            return "api.messaging.example";
        }

        public static String getApiHost() {
            // Seeds the default host on the first call, logs the stored host, then returns it;
            // once the key exists the stored host is returned even if it differs from the default.
            if (!sPreferences.containsKey(API_HOST)) {
                setApiHost(getDefaultApiHost());
            }
            AppLogger.getLogger().log(Level.INFO, "Api Host is " + sPreferences.getString(API_HOST, null));
            return sPreferences.getString(API_HOST, null);
        }

        public static boolean isGcmActive() {
            return sPreferences.getBoolean2(GCM_ACTIVE, false);
        }

        public static void setGcmActive(boolean gcmActive) {
            sPreferences.putBoolean2(GCM_ACTIVE, gcmActive);
        }

        public static void setSipRegistered(boolean sipRegistered) {
            sPreferences.putBoolean2(SIP_REGISTERED, sipRegistered);
        }

        public static void setLastInForeground(long time) {
            sPreferences.putLong2(LAST_IN_FOREGROUND, time);
        }

        public static long getLastInForeground() {
            return sPreferences.getLong(LAST_IN_FOREGROUND, 0);
        }

        private static final String KEY_FIRST_LAUNCH = "first_launch";

        public static boolean isFirstLaunch() {
            // true until setFirstLaunch(false) is called; clear() of the main store removes the
            // key, so it reads true again.
            return sPreferences.getBoolean2(KEY_FIRST_LAUNCH, true);
        }

        public static void setFirstLaunch(boolean firstLaunch) {
            sPreferences.putBoolean2(KEY_FIRST_LAUNCH, firstLaunch);
        }

        private static final String KEY_PINGER_TEXTTONE_URI = "pinger_texttone_uri";

        public static Uri getTextToneUri() {
            // null when the key is missing or holds an empty string; otherwise the stored text is
            // parsed with Uri.parse.
            String uri = sPreferences.getString(KEY_PINGER_TEXTTONE_URI, null);
            return !TextUtils.isEmpty(uri) ? Uri.parse(uri) : null;
        }

        public static void setTextToneUri(Uri uri) {
            // uri must not be null, since toString() is called on it.
            sPreferences.putString2(KEY_PINGER_TEXTTONE_URI, uri.toString());
        }

        private static final String KEY_PINGER_RINGTONE_URI = "pinger_ringtone_uri";

        public static Uri getRingtoneUri() {
            String uri = sPreferences.getString(KEY_PINGER_RINGTONE_URI, null);
            // Same rule as the text tone: missing or empty gives null, anything else is parsed.
            return !TextUtils.isEmpty(uri) ? Uri.parse(uri) : null;
        }

        public static void setRingtoneUri(Uri uri) {
            sPreferences.putString2(KEY_PINGER_RINGTONE_URI, uri.toString());
        }

        public static void setNativeContactsImportDone(boolean state) {
            sPreferences.putBoolean2(NATIVE_CONTACTS_IMPORT_DONE, state);
        }

        public static boolean isNativeContactsImportDone() {
            return sPreferences.getBoolean2(NATIVE_CONTACTS_IMPORT_DONE, false);
        }

        public static boolean shouldShowUpgradePopup() {
            return sPreferences.getBoolean2(KEY_SHOW_UPGRADE_POPUP, false);
        }

        public static void setShowUpgradePopup(boolean state) {
            sPreferences.putBoolean2(KEY_SHOW_UPGRADE_POPUP, state);
        }

        public static boolean shouldShowEulaPopup() {
            // Returns true without reading storage when the should_display_eula resource is false.
            // When it is true, returns the stored popup-shown flag, false if missing.
            if (!TFApplication.getInstance().getApplicationContext().getResources().getBoolean(R.bool.should_display_eula)) {
                return true;
            }
            return sPreferences.getBoolean2(KEY_EULA_POPUP_SHOWN, false);
        }

        public static void setEulaPopupShown(boolean state) {
            sPreferences.putBoolean2(KEY_EULA_POPUP_SHOWN, state);
        }

        public static void setFeedbackAddress(String address) {
            sPreferences.putString2(KEY_FEEDBACK_ADDRESS, address);
        }

        public static String getFeedbackAddress() {
            return sPreferences.getString(KEY_FEEDBACK_ADDRESS, null);
        }

        public static void setPingerAndroidUpdateDialog(boolean pingerAndroidUpdateDialog) {
            sPreferences.putBoolean2(PINGER_ANDROID_UPDATE_DIALOG, pingerAndroidUpdateDialog);
        }

        public static void setShouldLogoutAfterUpdate(boolean shouldLogoutAfterUpdate) {
            sPreferences.putBoolean2(SHOULD_LOGOUT_AFTER_UPDATE, shouldLogoutAfterUpdate);
        }

        public static boolean isScheduleSendingClientToBackground() {
            return sPreferences.getBoolean2(SCHEDULE_SENDING_CLIENT_TO_BACKGROUND, false);
        }

        public static void setScheduleSendingClientToBackground(
                boolean scheduleSendingClientToBackground) {
            sPreferences.putBoolean2(
                    SCHEDULE_SENDING_CLIENT_TO_BACKGROUND,
                    scheduleSendingClientToBackground);
        }

        public static boolean isStartCreateAccount() {
            return sPreferences.getBoolean2(START_CREATE_ACCOUNT, false);
        }

        public static void setStartCreateAccount(boolean startCreateAccount) {
            sPreferences.putBoolean2(START_CREATE_ACCOUNT, startCreateAccount);
        }

        public static boolean isStartLogin() {
            return sPreferences.getBoolean2(START_LOGIN, false);
        }

        public static void setStartLogin(boolean startLogin) {
            sPreferences.putBoolean2(START_LOGIN, startLogin);
        }

        public static String getTempProfilePicturePath() {
            return sPreferences.getString(TEMP_PROFILE_PICTURE_PATH, null);
        }

        public static void setTempProfilePicturePath(String path) {
            sPreferences.putString2(TEMP_PROFILE_PICTURE_PATH, path);
        }

        public static void clearTempProfilePicturePath() {
            sPreferences.removeKey(TEMP_PROFILE_PICTURE_PATH);
        }

        public static String getDialpadDraft() {
            // Empty string when no draft was saved.
            return sPreferences.getString(KEY_DIALPAD_DRAFT, "");
        }

        public static void setDialpadDraft(String draft) {
            sPreferences.putString2(KEY_DIALPAD_DRAFT, draft);
        }


        public static String getLastSuccessfulDialedNumber() {
            return sPreferences.getString(KEY_LAST_SUCCESSFUL_DIALED_NUMBER, "");
        }

        public static void setLastSuccessfulDialedNumber(String lastSuccessfulDialedNumber) {
            sPreferences.putString2(KEY_LAST_SUCCESSFUL_DIALED_NUMBER, lastSuccessfulDialedNumber);
        }


        public static String getDialpadLastContacted() {
            return sPreferences.getString(KEY_DIALPAD_LAST_CONTACTED, "");
        }

        public static void setDialpadLastContacted(String number) {
            sPreferences.putString2(KEY_DIALPAD_LAST_CONTACTED, number);

        }

        public static long getContactsSince() {
            // -1 when missing, so callers can tell a never-synced state apart from a stored 0.
            return sPreferences.getLong(KEY_CONTACTS_SINCE, -1);
        }

        public static void setContactsSince(long time) {
            sPreferences.putLong2(KEY_CONTACTS_SINCE, time);
        }


        public static void setPollCounter(long counter) {
            sPreferences.putLong2(POLL_COUNTER, counter);
        }

        public static long getPollCounter() {
            // 0 when no counter was saved.
            return sPreferences.getLong(POLL_COUNTER, 0);
        }

        public static boolean isFirstContactsPostDone() {
            // Exact match with 3, so both contact sync bits must be set and no other bit.
            return (sPreferences.getInt(FIRST_CONTACTS_POST_DONE, 0) == (CONTACTS_SYNC_POST | CONTACTS_SYNC_GET));
        }

        public static void addFirstContactsPostFlag(byte flag) {
            // ORs flag into the stored int: 0 then POST gives 1, then GET gives 3, and repeating a
            // flag changes nothing.
            sPreferences.putInt2(FIRST_CONTACTS_POST_DONE, sPreferences.getInt(FIRST_CONTACTS_POST_DONE, 0) | flag);
        }

        public static long getSchedulePhoneRegisterRequest() {
            // 0 when missing; the value is stored exactly as the setter received it.
            return sPreferences.getLong(SCHEDULE_PHONE_REGISTER_REQUEST, 0);
        }

        public static void setSchedulePhoneRegisterRequest(long schedulePhoneRegisterRequest) {
            sPreferences.putLong2(SCHEDULE_PHONE_REGISTER_REQUEST, schedulePhoneRegisterRequest);
        }

        public static void setReservedNumber(String reservedNumber) {
            sPreferences.putString2(RESERVED_NUMBER, reservedNumber);
        }

        public static String getReservedNumber() {
            // null when no number is reserved.
            return sPreferences.getString(RESERVED_NUMBER, null);
        }

        public static void setReservationTime(long reservationTime) {
            sPreferences.putLong2(RESERVATION_TIME, reservationTime);
        }

        public static long getReservationTime() {
            // 0 when no reservation time was saved.
            return sPreferences.getLong(RESERVATION_TIME, 0);
        }

        public static String getLastDisplayedInfoBarBackendId() {
            return sPreferences.getString(LAST_DISPLAYED_INFO_BAR_BACKEND_ID, null);
        }

        public static void setLastDisplayedInfoBarBackendId(String lastDisplayedInfoBarBackendId) {
            sPreferences.putString2(LAST_DISPLAYED_INFO_BAR_BACKEND_ID, lastDisplayedInfoBarBackendId);
        }

        public static void clearLastDisplayedInfoBarBackendId() {
            sPreferences.removeKey(LAST_DISPLAYED_INFO_BAR_BACKEND_ID);
        }

        public static void setLoginAttemptCredential(String credential) {
            sPreferences.putString2(LOGIN_ATTEMPT_CREDENTIAL, credential);
        }

        public static String getLoginAttemptCredential() {
            return sPreferences.getString(LOGIN_ATTEMPT_CREDENTIAL, null);
        }

        public static long getLatestNotificationMissingFlurryTimestamp() {
            return sPreferences
                    .getLong(LATEST_NOTIFICATION_MISSING_FLURRY_TIMESTAMP, 0);
        }

        public static void setLatestNotificationMissingFlurryTimestamp(
                long timestamp) {
            sPreferences.putLong2(LATEST_NOTIFICATION_MISSING_FLURRY_TIMESTAMP,
                    timestamp);
        }

        public static boolean isUserTappedOnFacebookVerify() {
            return sPreferences
                    .getBoolean2(IS_USER_TAPPED_ON_FACEBOOK_VERIFY, false);
        }

        public static void setUserTappedOnFacebookVerify(boolean isUserTappedOnFacebookVerify) {
            sPreferences.putBoolean2(IS_USER_TAPPED_ON_FACEBOOK_VERIFY,
                    isUserTappedOnFacebookVerify);
        }

        public static String getDtmfKeys() {
            return sPreferences.getString(DTMF_KEYS, null);
        }

        public static void setDtmfKeys(String dtmfKeys) {
            sPreferences.putString2(DTMF_KEYS, dtmfKeys);
        }

        public static void setLastUserAuthLogTimestamp(long timestamp) {
            sPreferences.putLong2(LAST_USER_AUTH_LOG_TIMESTAMP, timestamp);
        }

        public static long getLastUserAuthLogTimestamp() {
            return sPreferences.getLong(LAST_USER_AUTH_LOG_TIMESTAMP, 0);
        }

    }

    /**
     * Last called contact in the main store; reads an empty string when unset or after
     * clearLastCalledContact.
     */
    public static class LastCalledContactPrefs {

        private static final String KEY_LAST_CALLED_CONTACT = "VoiceManager.key_last_called_contact";

        public static void setLastCalledContact(String lastCalledContact) {
            sPreferences.putString2(KEY_LAST_CALLED_CONTACT, lastCalledContact);
        }

        public static String getLastCalledContact() {
            return sPreferences.getString(KEY_LAST_CALLED_CONTACT, "");
        }

        public static void clearLastCalledContact() {
            sPreferences.removeKey(KEY_LAST_CALLED_CONTACT);
        }
    }

    /**
     * Auto-reply text, the selected reply and an info-bar flag; the info bar reads true until set
     * otherwise.
     */
    public static class AutoReplyPrefs {

        private static final String KEY_AUTO_REPLIES = "AutoReplies.KEY_AUTO_REPLIES";
        private static final String KEY_SELECTED_AUTO_REPLY = "AutoReplies.KEY_SELECTED_AUTO_REPLY";
        private static final String KEY_SHOW_INFO_BAR = "AutoReplies.INFO_BAR";

        public static void setAutoReplies(String autoReplies) {
            sPreferences.putString2(KEY_AUTO_REPLIES, autoReplies);
        }

        public static String getAutoReplies() {
            return sPreferences.getString(KEY_AUTO_REPLIES, null);
        }

        public static void setSelectedAutoReply(String selectedAutoReply) {
            sPreferences.putString2(KEY_SELECTED_AUTO_REPLY, selectedAutoReply);
        }

        public static boolean isInfoBarShown() {
            return sPreferences.getBoolean2(KEY_SHOW_INFO_BAR, true);
        }

        public static void setInfoBarShown(boolean state) {
            sPreferences.putBoolean2(KEY_SHOW_INFO_BAR, state);
        }

    }

    /**
     * Draft message and image, each null when missing; the clear methods remove the key so the
     * getters return null again.
     */
    public static class DraftPrefs {

        private static final String DRAFT_MESSAGE = "Addressing.KEY_DRAFT_MESSAGE";
        private static final String KEY_DRAFT_IMAGE = "Addressing.KEY_DRAFT_IMAGE";

        public static String getDraftMessage() {
            return sPreferences.getString(DRAFT_MESSAGE, null);
        }

        public static void setDraftMessage(String draftMessage) {
            sPreferences.putString2(DRAFT_MESSAGE, draftMessage);
        }

        public static void clearDraftMessage() {
            sPreferences.removeKey(DRAFT_MESSAGE);
        }

        public static String getDraftImage() {
            return sPreferences.getString(KEY_DRAFT_IMAGE, null);
        }

        public static void setDraftImage(String draftImage) {
            sPreferences.putString2(KEY_DRAFT_IMAGE, draftImage);
        }

        public static void clearDraftImage() {
            sPreferences.removeKey(KEY_DRAFT_IMAGE);
        }
    }

    /**
     * User account state in the main store: voice balance values, routing flags, scheduling time
     * and a pending email.
     */
    public static class UserStatePrefs {

        private static final String IS_USER_FORCED_TO_FACEBOOK_PAGE = "is_user_forced_to_facebook_page";
        private static final String KEY_VOICE_BALANCE_UPDATED = "key_voice_balance_updated";
        private static final String KEY_VOICE_BALANCE_RECEIVED = "key_voice_balance_received";
        private static final String KEY_CALLING_SECONDS = "key_calling_seconds";
        private static final String SEND_MESSAGE_VIA_CARRIER = "send_message_via_carrier";
        private static final String SEND_CALLS_TO_VOICEMAIL = "send_calls_to_voicemail";
        private static final String SCHEDULE_FEEDBACK_PROBABILITY_REQUEST =
                "schedule_feedback_probability_request";
        private static final String LOW_MINUTES_VOICE_BALANCE_WARNING = "low_minutes_voice_balance_warning";
        private static final String LAST_KNOWN_EMAIL_PENDING = "last_known_email_pending";
        private static final String START_ASSIGN_NUMBER = "start_assign_number";

        public static void setUserForcedToFacebookPage(boolean forced) {
            sPreferences.putBoolean2(IS_USER_FORCED_TO_FACEBOOK_PAGE, forced);
        }

        public static boolean isUserForcedToFacebookPage() {
            return sPreferences.getBoolean2(IS_USER_FORCED_TO_FACEBOOK_PAGE, false);
        }

        public static boolean isVoiceBalanceUpdated() {
            return sPreferences.getBoolean2(KEY_VOICE_BALANCE_UPDATED, false);
        }

        public static void setVoiceBalanceUpdated(boolean updated) {
            sPreferences.putBoolean2(KEY_VOICE_BALANCE_UPDATED, updated);
        }

        public static int getVoiceBalanceReceived() {
            return sPreferences.getInt(KEY_VOICE_BALANCE_RECEIVED, 0);
        }

        public static void setVoiceBalanceReceived(int voiceBalance) {
            sPreferences.putInt2(KEY_VOICE_BALANCE_RECEIVED, voiceBalance);
        }

        public static int getCallingSeconds() {
            // -1 when missing, so an unknown balance differs from zero seconds.
            return sPreferences.getInt(KEY_CALLING_SECONDS, -1);
        }

        public static void setCallingSeconds(int callingSeconds) {
            Assertions.assertTrue(BuildConfig.DEBUG && callingSeconds >= 0, "Cannot set a negative value: " + callingSeconds);
            sPreferences.putInt2(KEY_CALLING_SECONDS, callingSeconds);
        }

        public static boolean isSendMessageViaCarrier() {
            return sPreferences.getBoolean2(SEND_MESSAGE_VIA_CARRIER, false);
        }

        public static void setSendMessageViaCarrier(boolean viaCarrier) {
            sPreferences.putBoolean2(SEND_MESSAGE_VIA_CARRIER, viaCarrier);
        }

        /**
         * Read-only in this class; no setter for this key appears here.
         */
        @Deprecated
        public static boolean isSendCallsToVoicemail() {
            return sPreferences.getBoolean2(SEND_CALLS_TO_VOICEMAIL, false);
        }

        public static long getScheduleFeedbackProbabilityRequest() {
            return sPreferences.getLong(SCHEDULE_FEEDBACK_PROBABILITY_REQUEST, 0);
        }

        public static void setScheduleFeedbackProbabilityRequest(long time) {
            sPreferences.putLong2(SCHEDULE_FEEDBACK_PROBABILITY_REQUEST, time);
        }

        public static void setLowMinutesVoiceBalanceWarning(boolean warning) {
            sPreferences.putBoolean2(LOW_MINUTES_VOICE_BALANCE_WARNING, warning);
        }

        public static boolean isLowMinutesVoiceBalanceWarning() {
            return sPreferences.getBoolean2(LOW_MINUTES_VOICE_BALANCE_WARNING, false);
        }

        public static void setLastKnownEmailPending(String email) {
            sPreferences.putString2(LAST_KNOWN_EMAIL_PENDING, email);
        }

        public static String getLastKnownEmailPending() {
            return sPreferences.getString(LAST_KNOWN_EMAIL_PENDING, null);
        }

        public static boolean isStartAssignNumber() {
            return sPreferences.getBoolean2(START_ASSIGN_NUMBER, false);
        }

        public static void setStartAssignNumber(boolean startAssignNumber) {
            sPreferences.putBoolean2(START_ASSIGN_NUMBER, startAssignNumber);
        }
    }

    /**
     * Account type string plus counters keyed by caller-supplied strings, all in the main store.
     */
    public static class AccountTypePrefs {

        private static final String ACCOUNT_TYPE = "Appboy.key_account_type";
        private static final String LAST_LOGGED_DAILY_EVENTS_TIMESTAMP =
                "Appboy.key_last_logged_daily_events_timestamp";

        public static void setAccountType(String accountType) {
            // Once "CompanyManagedUser" is stored, every later call returns early and the type
            // cannot be changed here; only removing the key, for example through clear(), lets a
            // new type be written.
            if ("CompanyManagedUser".equals(getAccountType())) {
                return;
            }
            sPreferences.putString2(ACCOUNT_TYPE, accountType);
        }

        public static String getAccountType() {
            // "Basic" when no type was stored.
            return sPreferences.getString(ACCOUNT_TYPE, "Basic");
        }

        public static void setLastLoggedDailyEventsTimestamp(long lastLoggedDailyEventsTimestamp) {
            sPreferences.putLong2(LAST_LOGGED_DAILY_EVENTS_TIMESTAMP, lastLoggedDailyEventsTimestamp);
        }


        public static Long getLastLoggedDailyEventsTimestamp() {
            // The primitive read is boxed into a Long, so the result is never null; 0 when
            // missing.
            return sPreferences.getLong(LAST_LOGGED_DAILY_EVENTS_TIMESTAMP, 0);
        }

        public static void putCounter(String key, int count) {
            // key is any caller string and shares the main store with every other key, so it must
            // not match one of the constants in this file.
            sPreferences.putInt2(key, count);
        }


        public static void incrementCounter(String key) {
            // Read then write: a missing key counts as 0, so the first increment stores 1. The two
            // steps are separate calls.
            int count = getCounter(key);
            putCounter(key, count + 1);
        }


        public static void removeKey(String keys) {
            // Removes any key from the main store, not only counters.
            sPreferences.removeKey(keys);
        }

        public static int getCounter(String key) {
            return sPreferences.getInt(key, 0);
        }

    }

    /**
     * Write-only here: stores the given string with no matching getter in this class.
     */
    public static class SellSubscriptionPrefs {

        private static final String SELL_SUBSCRIPTIONS_AT_REGISTRATION =
                "sell_subscription_at_registration";

        public static void setSellSubscriptionAtRegistration(String sellSubscriptionAtRegistration) {
            sPreferences.putString2(SELL_SUBSCRIPTIONS_AT_REGISTRATION, sellSubscriptionAtRegistration);
        }

    }

    public static class RegistrationPrefs {

        public static class PhoneRegistrationPrefs {

            private static final String PHONE_NO_TO_REGISTER = "Registration.phone_no_to_register";

            public static String getPhoneNoToRegister() {
                // null when no number was stored.
                return sPreferences.getString(PHONE_NO_TO_REGISTER, null);
            }
        }

    }

    /**
     * Subscription active flag, false by default, and the purchase JSON, null when missing or
     * after clearProSubscriptionPurchaseJson.
     */
    public static class ProSubscriptionPrefs {

        private static final String KEY_IS_PRO_SUBSCRIPTION_ACTIVE =
                "ProSubscriptions.is_pro_subscription_active";
        private static final String KEY_PRO_SUBSCRIPTION_PURCHASE_JSON =
                "ProSubscriptions.pro_subscription_purchase_json";

        public static void setProSubscriptionActive(boolean proSubscriptionActive) {
            sPreferences.putBoolean2(KEY_IS_PRO_SUBSCRIPTION_ACTIVE, proSubscriptionActive);
        }

        public static boolean isProSubscriptionActive() {
            return sPreferences.getBoolean2(KEY_IS_PRO_SUBSCRIPTION_ACTIVE, false);
        }

        public static void setProSubscriptionPurchaseJson(String proSubscriptionPurchaseJson) {
            sPreferences.putString2(KEY_PRO_SUBSCRIPTION_PURCHASE_JSON, proSubscriptionPurchaseJson);
        }

        public static String getProSubscriptionPurchaseJson() {
            return sPreferences.getString(KEY_PRO_SUBSCRIPTION_PURCHASE_JSON, null);
        }

        public static void clearProSubscriptionPurchaseJson() {
            sPreferences.removeKey(KEY_PRO_SUBSCRIPTION_PURCHASE_JSON);
        }

    }

    /**
     * Each feature's flag lives under "ClassOfService." plus the feature name, so a feature named
     * "x" uses key "ClassOfService.x"; missing flags read false.
     */
    public static class ClassOfServicePrefs {

        private static final String KEY_TEMP_CLASS_OF_SERVICE = "ClassOfService.";

        public static boolean isFeatureEnabled(ClassOfService feature) {
            return sPreferences.getBoolean2(KEY_TEMP_CLASS_OF_SERVICE + feature.getFeatureName(), false);
        }

        public static void setFeatureEnabled(ClassOfService feature, boolean enabled) {
            sPreferences.putBoolean2(KEY_TEMP_CLASS_OF_SERVICE + feature.getFeatureName(), enabled);
        }

    }

    /**
     * First-launch timestamp string, two performance start times that read 0 when missing, and
     * several reporting flags, all in the main store.
     */
    public static class FlurryPerfPrefs {

        private static final String SEND_FLURRY_FIRST_LAUNCH = "send_flurry_first_lanch";

        public static boolean hasFlurryFirstLaunch() {
            // true only for a non-empty stored string; storing "" reads the same as never storing.
            return !TextUtils.isEmpty(sPreferences.getString(SEND_FLURRY_FIRST_LAUNCH, ""));
        }

        public static String getFlurryFirstLaunch() {
            return sPreferences.getString(SEND_FLURRY_FIRST_LAUNCH, "");
        }

        public static void setFlurryFirstLaunch(String timestamp) {
            sPreferences.putString2(SEND_FLURRY_FIRST_LAUNCH, timestamp);
        }

        public static void clearFlurryFirstLaunch() {
            sPreferences.removeKey(SEND_FLURRY_FIRST_LAUNCH);
        }


        private static final String LOGIN_PERF_EVENT_START_TIME = "login_perf_event_start_time";

        public static long getLoginPerfEventStartTime() {
            return sPreferences.getLong(LOGIN_PERF_EVENT_START_TIME, 0);
        }

        public static void setLoginPerfEventStartTime(long timestamp) {
            sPreferences.putLong2(LOGIN_PERF_EVENT_START_TIME, timestamp);
        }

        public static void clearLoginPerfEventStartTime() {
            sPreferences.removeKey(LOGIN_PERF_EVENT_START_TIME);
        }


        private static final String INBOX_CONVERSATION_PERF_EVENT_START_TIME =
                "inbox_conversation_perf_event_start_time";

        public static long getInboxConversationPerfStartTime() {
            return sPreferences.getLong(INBOX_CONVERSATION_PERF_EVENT_START_TIME, 0);
        }

        public static void setInboxConversationPerfStartTime(long timestamp) {
            sPreferences.putLong2(INBOX_CONVERSATION_PERF_EVENT_START_TIME, timestamp);
        }

        public static void clearInboxConversationPerfStartTime() {
            sPreferences.removeKey(INBOX_CONVERSATION_PERF_EVENT_START_TIME);
        }


        private static final String REPORT_PERF_EVENT = "report_perf_event";

        public static boolean isReportPerfEvent() {
            return sPreferences.getBoolean2(REPORT_PERF_EVENT, false);
        }

        public static void setReportPerfEvent(boolean reportPerfEvent) {
            sPreferences.putBoolean2(REPORT_PERF_EVENT, reportPerfEvent);
        }

        private static final String KEY_ERROR_REPORTING_ENABLED = "key_error_reporting_enabled";

        public static boolean isErrorReportingEnabled() {
            return sPreferences.getBoolean2(KEY_ERROR_REPORTING_ENABLED, false);
        }

        public static void setErrorReportingEnabled(boolean errorReportingEnabled) {
            sPreferences.putBoolean2(KEY_ERROR_REPORTING_ENABLED, errorReportingEnabled);
        }

        public static void setLogFirstSeenInboxEvent(boolean logFirstSeenInboxEvent) {
            // The key literal is written inline here and in the getter below, so both must change
            // together.
            sPreferences.putBoolean2("key_log_first_seen_inbox_event", logFirstSeenInboxEvent);
        }

        public static boolean isLogFirstSeenInboxEvent() {
            return sPreferences.getBoolean2("key_log_first_seen_inbox_event", false);
        }

        public static void setBsmFirstTimeOpened(boolean bsmFirstTimeOpened) {
            // Same inline-literal pairing as the inbox event flag: setter and getter must use the
            // identical string.
            sPreferences.putBoolean2("key_bsm_first_time_opened", bsmFirstTimeOpened);
        }

        public static boolean isBsmFirstTimeOpened() {
            return sPreferences.getBoolean2("key_bsm_first_time_opened", false);
        }

    }

    /**
     * Holds an absolute time before which wifi mapping waits, plus an ongoing flag.
     */
    public static class WifiMappingPrefs {

        private static final String WIFI_MAPPING_DELAY_PLUS_TIMESTAMP =
                "wifi_mapping_delay_plus_timestamp";
        private static final String IS_WIFI_MAPPING_ONGOING = "is_wifi_mapping_ongoing";

        public static void setWifiMappingDelay(int wifiMappingDelay) {
            // Stores a deadline, not a delay: minutes × 60000 ms plus now. The L suffix makes the
            // product long, so a large minute count does not overflow int. Example: 5 minutes
            // stores now + 300000.
            sPreferences.putLong2(WIFI_MAPPING_DELAY_PLUS_TIMESTAMP, (wifiMappingDelay * 60000L)
                    + System.currentTimeMillis());
        }

        public static long getWifiMappingDelayTimestamp() {
            // 0 when missing, which is earlier than any real deadline.
            return sPreferences.getLong(WIFI_MAPPING_DELAY_PLUS_TIMESTAMP, 0);
        }

        public static void setWifiMappingOngoing(boolean wifiMappingOngoing) {
            sPreferences.putBoolean2(IS_WIFI_MAPPING_ONGOING, wifiMappingOngoing);
        }

        public static boolean isWifiMappingOngoing() {
            return sPreferences.getBoolean2(IS_WIFI_MAPPING_ONGOING, false);
        }

    }

    public static class BsmNotificationPrefs {

        private static final String KEY_BSM_NOTIFICATION_BRAND_NAME = "bsm_notification_brand_name";
        private static final String KEY_BSM_NOTIFICATION_MESSAGE = "bsm_notification_message";
        private static final String KEY_BSM_NOTIFICATION_DEEP_LINK = "bsm_notification_deep_link";
        private static final String KEY_BSM_NOTIFICATION_SILENT_NIGHT =
                "bsm_notification_silent_night";

        public static Pair<String, String> getBsmNotificationBrandAndMessage() {
            // Reads two keys; either element is null when its key is missing.
            return Pair.create(sPreferences.getString(KEY_BSM_NOTIFICATION_BRAND_NAME, null), sPreferences.getString(KEY_BSM_NOTIFICATION_MESSAGE, null));
        }

        public static void setBsmNotificationBrandAndMessage(String brandName, String message) {
            // Two separate apply() calls, so a reader between them can see the new brand name with
            // the old message.
            sPreferences.putString2(KEY_BSM_NOTIFICATION_BRAND_NAME, brandName);
            sPreferences.putString2(KEY_BSM_NOTIFICATION_MESSAGE, message);

        }
        public static void setBsmNotificationDeepLink(String url) {
            sPreferences.putString2(KEY_BSM_NOTIFICATION_DEEP_LINK, url);
        }

        public static String getBsmNotificationDeepLink() {
            return sPreferences.getString(KEY_BSM_NOTIFICATION_DEEP_LINK, null);
        }

        public static void setBsmSilentNight(boolean silent) {
            sPreferences.putBoolean2(KEY_BSM_NOTIFICATION_SILENT_NIGHT, silent);
        }

        public static boolean isBsmSilentNight() {
            return sPreferences.getBoolean2(KEY_BSM_NOTIFICATION_SILENT_NIGHT, false);
        }

    }

    /**
     * Timestamps for dismissed notifications, one for the app's own and one for native ones; each
     * reads 0 when missing.
     */
    public static class DismissedNotificationPrefs {

        private static final String KEY_NOTIFICATIONS_DISMISSED_TEXTFREE_TIMESTAMP =
                "Notifications.KEY_NOTIFICATIONS_DISMISSED_TEXTFREE_TIMESTAMP";
        private static final String KEY_NOTIFICATIONS_DISMISSED_NATIVE_TIMESTAMP =
                "Notifications.KEY_NOTIFICATIONS_DISMISSED_NATIVE_TIMESTAMP";

        public static long getDismissedTextfreeTimestamp() {
            return sPreferences.getLong(KEY_NOTIFICATIONS_DISMISSED_TEXTFREE_TIMESTAMP, 0);
        }

        public static void setDismissedTextfreeTimestamp(long dismissedTextfreeTimestamp) {
            sPreferences.putLong2(KEY_NOTIFICATIONS_DISMISSED_TEXTFREE_TIMESTAMP,
                    dismissedTextfreeTimestamp);
        }

        public static long getDismissedNativeTimestamp() {
            return sPreferences.getLong(KEY_NOTIFICATIONS_DISMISSED_NATIVE_TIMESTAMP, 0);
        }

        public static void setDismissedNativeTimestamp(long dismissedNativeTimestamp) {
            sPreferences.putLong2(KEY_NOTIFICATIONS_DISMISSED_NATIVE_TIMESTAMP,
                    dismissedNativeTimestamp);
        }

    }

    /**
     * Greetings text, null when missing, and the selected greeting, which this class only writes.
     */
    public static class VoicemailGreetingPrefs {

        private static final String KEY_VOICEMAIL_GREETINGS = "VoicemailGreetings.KEY_VOICEMAIL_GREETINGS";
        private static final String KEY_SELECTED_VOICEMAIL_GREETING =
                "VoicemailGreetings.KEY_SELECTED_VOICEMAIL_GREETING";

        public static void setVoicemailGreetings(String voicemailGreeting) {
            sPreferences.putString2(KEY_VOICEMAIL_GREETINGS, voicemailGreeting);
        }

        public static String getVoicemailGreetings() {
            return sPreferences.getString(KEY_VOICEMAIL_GREETINGS, null);
        }

        public static void setSelectedVoicemailGreeting(String selectedVoicemailGreeting) {
            sPreferences.putString2(KEY_SELECTED_VOICEMAIL_GREETING, selectedVoicemailGreeting);
        }

    }

    public static class KeyboardPrefs {

        private static final String KEY_KEYBOARD_HEIGHT = "keyboard_height";

        public static void setKeyboardHeight(int height) {
            sPreferences.putInt2(KEY_KEYBOARD_HEIGHT, height);
        }

        public static int getKeyboardHeight() {
            // The default comes from the default_keyboard_height dimension, converted to pixels
            // and truncated to int by the cast. The resource is read on every call, even when a
            // height is stored, because the argument is evaluated before getInt.
            return sPreferences.getInt(KEY_KEYBOARD_HEIGHT, (int) TFApplication.getContext().getResources()
                    .getDimension(R.dimen.default_keyboard_height));
        }

    }

    /**
     * Call-related state: feedback settings, SIP call id, sync timestamps, serialized voice
     * session and connection state, peer-to-peer credentials, redirect states and last-call
     * statistics.
     */
    public static class CallSyncPrefs {

        private static final String KEY_VOICE_FEEDBACK_PROBABILITY = "key_voice_feedback_probability";
        private static final String KEY_SHOW_VOICE_FEEDBACK = "key_show_voice_feedback";

        private static final String KEY_SIP_CALL_ID = "key_sip_call_id";
        private static final String GET_COMMUNICATIONS_SINCE = "get_communications_since";
        private static final String KEY_SESSION_STATE = "q";
        private static final String KEY_CONNECTION_STATE = "w";
        private static final String SIP_P2P_COMM_CRED = "sip_connect_p2p_credentials";
        private static final String PSTN_REDIRECT_STATE = "pstn_redirect_state";
        private static final String PSTN_REDIRECT_SERVER_STATE = "pstn_redirect_server_state";
        private static final String VOICE_FEEDBACK_REQUEST = "key_voice_feedback_request";
        private static final String SEND_SIP_TRACE_COUNTER = "send_sip_trace_counter";
        private static final String LAST_CALL_STATISTICS = "key_last_call_statistics";
        private static final String LAST_CALL_TYPE = "key_last_call_type";
        private static final String FORCED_END_CALL = "forced_end_call";
        private static final String ALWAYS_SHOW_CALL_QUALITY = "always_show_call_quality";

        private static final String LAST_PTAPI_QUERY_LOGS_TIME = "last_ptapi_query_logs_time";
        private static final String START_NATIVE_COMMUNICATIONS_SYNC =
                "start_native_communications_sync";

        private static final String NUM_FREE_TEXTS_SENT = "key_num_texts_sent";
        private static final String NUM_FREE_TEXTS_RECEIVED = "key_num_texts_received";
        private static final String FIRST_OFF_NET_CALL = "key_first_off_net_call";

        public static boolean isStartNativeCommunicationsSync() {
            // Defaults to true, so a fresh store asks for the native communications sync.
            return sPreferences.getBoolean2(START_NATIVE_COMMUNICATIONS_SYNC, true);
        }

        public static void setStartNativeCommunicationsSync(boolean startNativeCommunicationsSync) {
            sPreferences.putBoolean2(START_NATIVE_COMMUNICATIONS_SYNC, startNativeCommunicationsSync);
        }

        public static void setVoiceFeedbackProbability(float probability) {
            sPreferences.putFloat2(KEY_VOICE_FEEDBACK_PROBABILITY, probability);
        }

        public static float getVoiceFeedbackProbability() {
            // 0.01f when no probability was stored.
            return sPreferences.getFloat(KEY_VOICE_FEEDBACK_PROBABILITY, 0.01f);
        }

        public static void setShowVoiceFeedback(boolean showDialog) {
            sPreferences.putBoolean2(KEY_SHOW_VOICE_FEEDBACK, showDialog);
        }

        public static boolean isShowVoiceFeedback() {
            return sPreferences.getBoolean2(KEY_SHOW_VOICE_FEEDBACK, false);
        }

        public static void setSipCallId(String callId) {
            sPreferences.putString2(KEY_SIP_CALL_ID, callId);
        }

        public static String getSipCallId() {
            // Empty string when no call id was saved.
            return sPreferences.getString(KEY_SIP_CALL_ID, "");
        }

        public static long getCommunicationsSince() {
            // -1 when missing, distinct from a stored 0.
            return sPreferences.getLong(GET_COMMUNICATIONS_SINCE, -1);
        }

        public static void setCommunicationsSince(long timeMs) {
            sPreferences.putLong2(GET_COMMUNICATIONS_SINCE, timeMs);
        }

        public static void setSendSipTraceCounter(int sendSipTraceCounter) {
            // Negative counts are ignored without error, leaving the previous value in place.
            if (sendSipTraceCounter >= 0) {
                sPreferences.putInt2(SEND_SIP_TRACE_COUNTER, sendSipTraceCounter);
            }
        }

        public static int getSendSipTraceCounter() {
            return sPreferences.getInt(SEND_SIP_TRACE_COUNTER, 0);
        }

        public static void setSessionState(VoiceSessionState sessionState) {
            // sessionState.writeTo fills a fresh JSONObject whose text is stored; getSessionState
            // rebuilds the object from that text.
            final JSONObject stateJson = new JSONObject();
            sessionState.writeTo(stateJson);
            sPreferences.putString2(KEY_SESSION_STATE, stateJson.toString());
        }

        public static VoiceSessionState getSessionState() {
            final String stateJson = sPreferences.getString(KEY_SESSION_STATE, null);
            // A missing key yields null rather than a default state object, so callers must handle
            // null.
            if (stateJson == null) {
                return null;
            }
            return new VoiceSessionState(stateJson);
        }

        public static void setConnectionState(VoiceConnectionState connectionState) {
            // Serialized the same way as the session state, under its own key.
            final JSONObject stateJson = new JSONObject();
            connectionState.writeTo(stateJson);
            sPreferences.putString2(KEY_CONNECTION_STATE, stateJson.toString());
        }

        public static SipP2pCredentials getSipConnectP2pCredentials() {
            final String connectCredsJson = sPreferences.getString(SIP_P2P_COMM_CRED, null);
            // null when missing; otherwise the stored JSON text is handed to the SipP2pCredentials
            // constructor.
            if (connectCredsJson == null) {
                return null;
            }
            return new SipP2pCredentials(connectCredsJson);
        }

        public static void setSipConnectP2pCredentials(String p2pCredentialsJson) {
            // Stores the text as given; it is parsed only when read back.
            sPreferences.putString2(SIP_P2P_COMM_CRED, p2pCredentialsJson);
        }

        public static void setPstnRedirectState(int state) {
            sPreferences.putInt2(PSTN_REDIRECT_STATE, state);
        }

        public static int getPstnRedirectState() {
            return sPreferences.getInt(PSTN_REDIRECT_STATE, 0);
        }

        public static void setPstnRedirectServerState(int state) {
            sPreferences.putInt2(PSTN_REDIRECT_SERVER_STATE, state);
        }

        public static int getPstnRedirectServerState() {
            // -1 when missing, while getPstnRedirectState defaults to 0.
            return sPreferences.getInt(PSTN_REDIRECT_SERVER_STATE, -1);
        }

        public static void setVoiceFeedbackRequest(String json) {
            sPreferences.putString2(CallSyncPrefs.VOICE_FEEDBACK_REQUEST, json);
        }

        public static String getVoiceFeedbackRequest() {
            return sPreferences.getString(CallSyncPrefs.VOICE_FEEDBACK_REQUEST, null);
        }

        public static void saveLastCallStatistics(CallStatisticsSnapshot lastCallStatistics,
                                                  String lastCallType) {
            // Serializes the snapshot with a fresh mapper on each call and stores the call type
            // under a separate key; the two writes are separate apply() calls.
            final JsonMapper gson = new JsonBuilder().create();
            sPreferences.putString2(
                    LAST_CALL_STATISTICS, gson.toJson(lastCallStatistics));
            sPreferences.putString2(LAST_CALL_TYPE, lastCallType);
        }

        public static CallStatisticsSnapshot getLastCallStatistics() {
            final JsonMapper gson = new JsonBuilder().create();
            final String lastCallStatisticsJson =
                    sPreferences.getString(CallSyncPrefs.LAST_CALL_STATISTICS, null);
            CallStatisticsSnapshot lastCallStatistics = null;
            // null when nothing was saved; otherwise the JSON is deserialized into a new
            // CallStatisticsSnapshot.
            if (lastCallStatisticsJson != null) {
                lastCallStatistics = gson.fromJson(lastCallStatisticsJson, CallStatisticsSnapshot.class);
            }
            return lastCallStatistics;
        }

        public static String getLastCallType() {
            return sPreferences.getString(CallSyncPrefs.LAST_CALL_TYPE, null);
        }

        public static void setFirstOffNetCall(boolean firstOffNetCall) {
            sPreferences.putBoolean2(CallSyncPrefs.FIRST_OFF_NET_CALL, firstOffNetCall);
        }

        public static boolean isFirstOffNetCall() {
            return sPreferences.getBoolean2(FIRST_OFF_NET_CALL, false);
        }

        public static boolean isForcedEndCall() {
            return sPreferences.getBoolean2(FORCED_END_CALL, false);
        }

        public static void setForcedEndCall(boolean forcedEndCall) {
            sPreferences.putBoolean2(FORCED_END_CALL, forcedEndCall);
        }

        public static boolean isAlwaysShowCallQuality() {
            return sPreferences.getBoolean2(ALWAYS_SHOW_CALL_QUALITY, false);
        }

        public static void setAlwaysShowCallQuality(boolean alwaysShowCallQuality) {
            sPreferences.putBoolean2(ALWAYS_SHOW_CALL_QUALITY, alwaysShowCallQuality);
        }

        public static void setLastPtapiQueryLogsTime(long lastPTApiQueryTimeMs) {
            sPreferences.putLong2(LAST_PTAPI_QUERY_LOGS_TIME, lastPTApiQueryTimeMs);
        }

        public static void setNumTextsSent(int numLocalMessages) {
            sPreferences.putInt2(NUM_FREE_TEXTS_SENT, numLocalMessages);
        }

        public static void setNumTextsReceived(int numPingerRecipientMessages) {
            sPreferences.putInt2(NUM_FREE_TEXTS_RECEIVED, numPingerRecipientMessages);
        }
    }

    /**
     * Push registration id and its previous value, warning flags, timestamps and a registration
     * counter, keyed by string literals in the main store.
     */
    public static class GcmPrefs {

        public static String getGcmRegistrationId() {
            return sPreferences.getString("gcm_registration_id", null);
        }

        public static void retireGcmRegistrationId(String retiredGcmRegistrationId) {
            // When a current id exists, tracks the passed retired id and copies the current stored
            // id to the old slot. The current id is then removed in every case, so
            // getGcmRegistrationId returns null afterwards.
            if (!TextUtils.isEmpty(getGcmRegistrationId())) {
                MessageStatusTracker.Gcm.trackRegistrationId(retiredGcmRegistrationId);
                setGcmRegistrationIdOld(getGcmRegistrationId());
            }
            sPreferences.removeKey("gcm_registration_id");
        }

        public static void setGcmRegistrationId(String gcmRegistrationId) {
            sPreferences.putString2("gcm_registration_id", gcmRegistrationId);
        }

        public static String getGcmRegistrationIdOld() {
            return sPreferences.getString("gcm_registration_id_old", null);
        }

        public static void setGcmRegistrationIdOld(String gcmRegistrationIdOld) {
            sPreferences.putString2("gcm_registration_id_old", gcmRegistrationIdOld);
        }

        public static boolean shouldShowGcmMissingAccountWarning() {
            // The first call creates the key as false and returns true; every later call returns
            // the stored value, which is false unless something has set it true.
            if (sPreferences.containsKey("gcm_missing_account_warning_showed")) {
                return sPreferences.getBoolean2("gcm_missing_account_warning_showed", false);
            } else {
                sPreferences.putBoolean2("gcm_missing_account_warning_showed", false);
                return true;
            }
        }

        public static boolean isGcmWrongPasswordWarningShown() {
            return sPreferences.getBoolean2("gcm_wrong_password_warning_showed", false);
        }

        public static void setGcmWrongPasswordWarningShown(boolean gcmWrongPasswordWarningShown) {
            sPreferences.putBoolean2("gcm_wrong_password_warning_showed", gcmWrongPasswordWarningShown);
        }

        public static void setLastRegisteredGcm(long lastRegisteredGcm) {
            sPreferences.putLong2("last_registered_gcm", lastRegisteredGcm);
        }

        public static long getLastRegisteredGcm() {
            return sPreferences.getLong("last_registered_gcm", 0);
        }

        public static void setLastReceivedGcm(long lastReceivedGcm) {
            sPreferences.putLong2("last_received_gcm", lastReceivedGcm);
        }

        public static long getLastReceivedGcm() {
            return sPreferences.getLong("last_received_gcm", 0);
        }

        public static void setGcmCounter(long gcmCounter) {
            sPreferences.putLong2("gcm_counter", gcmCounter);
        }

        /** A registration that replaces a stored id counts one more. */
        public static void setGcmCounter(String previousRegistrationId) {
            // A null previous id leaves the counter alone; otherwise a stored 3 becomes 4. The
            // read and write are separate calls.
            if (previousRegistrationId != null) {
                setGcmCounter(getGcmCounter() + 1);
            }
        }

        public static long getGcmCounter() {
            return sPreferences.getLong("gcm_counter", 0);
        }

    }

    /**
     * Thin wrapper over one SharedPreferences file opened in MODE_PRIVATE. Each write opens its
     * own editor and calls apply(), which updates memory at once and writes to disk in the
     * background; writes from separate calls are never grouped into one commit.
     */
    private static class SharedPrefsWrapper {

        private SharedPreferences preferences;

        public SharedPrefsWrapper(String spName) {
            // Depends on the application singleton being available when the wrapper is
            // constructed.
            preferences = PingerApplication.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE);
        }

        /**
         * SharedPreferences getters throw ClassCastException when a key holds a value of another
         * type, so each key must always be written through the matching putter.
         */
        private String getString(String key, String defValue) {
            return preferences.getString(key, defValue);
        }

        private void putString2(final String key, final String value) {
            preferences.edit().putString(key, value).apply();
        }

        private int getInt(String key, int defValue) {
            return preferences.getInt(key, defValue);
        }

        private void putInt2(final String key, final int value) {
            preferences.edit().putInt(key, value).apply();
        }

        private long getLong(String key, long defValue) {
            return preferences.getLong(key, defValue);
        }

        private void putFloat2(final String key, final float value) {
            preferences.edit().putFloat(key, value).apply();
        }

        private float getFloat(String key, final float defaultValue) {
            return preferences.getFloat(key, defaultValue);
        }

        private void putLong2(final String key, final long value) {
            preferences.edit().putLong(key, value).apply();
        }

        private boolean getBoolean2(String key, boolean defValue) {
            return preferences.getBoolean(key, defValue);
        }

        private void putBoolean2(String name, boolean val) {
            preferences.edit().putBoolean(name, val).apply();
        }

        private void removeKey(String key) {
            preferences.edit().remove(key).apply();
        }

        private boolean containsKey(String key) {
            return preferences.contains(key);
        }

        /**
         * Removes every key in this one file; the other store is a separate wrapper and stays
         * intact.
         */
        public void clearAll() {
            preferences.edit().clear().apply();
        }

    }

}
