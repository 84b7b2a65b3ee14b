/*
 * Runs message sync work with a server as intents handled one at a time: fetching new
 * communications (alone or batched with other requests), sending pending outgoing messages,
 * pushing local state changes, saving drafts and inserting older messages. The public static
 * methods build an intent with an action and extras and start the service, and onHandleIntent
 * dispatches each action to a private handler. Batched requests are not placed in the intent; they
 * wait in a static map under a counter key, put there by batchGetCommunications and taken out by
 * the dispatcher. Rows come from GroupMemberStore cursors, go out as request objects, and the
 * responses are written back to the store, preferences, the image cache and notifications.
 */
package com.galvidex.textfree.call.messages;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.crashlytics.android.Crashlytics;
import com.galvidex.common.store.Preferences;
import com.galvidex.textfree.call.app.LimitedTasksIntentService;
import com.galvidex.textfree.call.app.TFApplication;
import com.galvidex.textfree.call.app.TFService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;

import core.AppLogger;
import core.MessageResultChecker;
import core.EventTracker;
import core.StaticRequest;
import core.RequestExecutor;
import core.ResponsePayload;
import core.RecipientInfo;
import core.PingerUtils;
import core.TextMessage;
import core.RecipientResolver;
import core.GroupMemberStore;
import core.AnalyticsTracker;
import core.NotificationHelper;
import core.GetCommunicationsRequest;
import core.UpdateCommunicationsRequest;
import core.SendMessageRequest;
import core.MmsResult;
import core.MmsDownloadRequest;
import core.MessageStatusTracker;
import core.CursorCloser;
import core.FacebookHelper;
import core.ImageCacheManager;
import core.RequestBatchMap;
import core.DebugCheck;
import core.DebugFlags;
import core.DebugAssert;

public class PingerCommunicationsService extends LimitedTasksIntentService {
    private static final String ACTION_BATCH_REQUEST_GET_COMMUNICATIONS = "batch_request_get_communications";
    private static final String ACTION_SEND_COMMUNICATIONS = "send_communications";
    private static final String ACTION_UPDATE_DRAFT = "update_draft";
    private static final String ACTION_UPDATE_OLD_MESSAGES = "update_old_messages";
    private static final String EXTRA_PARAM_HANDLE_IO_ERROR = "handle_io_error";
    private static final String EXTRA_PARAM_OLD_MESSAGES = "old_messages";
    private static final String EXTRA_PARAM_REQUESTS = "requests_to_be_batched_map_key";
    private static final String EXTRA_PARAM_SHOULD_CHECK_RECEIVED_MESSAGES = "should_check_received_messages";
    private static final String EXTRA_PARAM_UPDATE_PICTURE = "update_picture";
    private static final String EXTRA_PARAM_UPDATE_TEXT = "update_text";
    private static final String EXTRA_PARAM_UPDATE_THREAD_ID = "update_thread_id";
    // Requests waiting to be batched, keyed by a number unique within the process
    private static RequestBatchMap<StaticRequest[]> requestBatchMap = new RequestBatchMap<>();
    /**
     * Source of batch map keys; incrementAndGet makes the first key 1, so every stored key is
     * positive and never equals the -1 default read back in onHandleIntent.
     */
    private static final AtomicLong nextBatchKey = new AtomicLong();

    public PingerCommunicationsService() {
        super(PingerCommunicationsService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents with no action return here without reaching super.onHandleIntent, unlike every
        // other intent, known action or not.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        // These two actions are matched by literal strings that must stay equal to the ones set in
        // requestUpdateCommunications and getCommunications(Context, ...).
        if ("get_communications".equals(intent.getAction())) {
            // Missing extras default to not handling IO errors and to checking received messages.
            getCommunications(intent.getBooleanExtra(EXTRA_PARAM_HANDLE_IO_ERROR, false), intent.getBooleanExtra(EXTRA_PARAM_SHOULD_CHECK_RECEIVED_MESSAGES, true));
        } else if (ACTION_SEND_COMMUNICATIONS.equals(intent.getAction())) {
            sendCommunications();
        } else if ("update_communications".equals(intent.getAction())) {
            updateCommunications();
        } else if (ACTION_UPDATE_DRAFT.equals(intent.getAction())) {
            updateDraft(intent.getLongExtra(EXTRA_PARAM_UPDATE_THREAD_ID, 0L), intent.getStringExtra(EXTRA_PARAM_UPDATE_TEXT), intent.getStringExtra(EXTRA_PARAM_UPDATE_PICTURE));
        } else if (ACTION_UPDATE_OLD_MESSAGES.equals(intent.getAction())) {
            // updateOldMessages stores a fresh ArrayList, so the raw cast matches what was put in.
            ArrayList oldMessages = (ArrayList) intent.getSerializableExtra(EXTRA_PARAM_OLD_MESSAGES);
            AppLogger.getLogger().info("Inserting: " + oldMessages.size() + " old conversation items");
            GroupMemberStore.insertMessages(oldMessages, false);
            AppLogger.getLogger().info("Insert finished");
        } else if (ACTION_BATCH_REQUEST_GET_COMMUNICATIONS.equals(intent.getAction())) {
            // The entry is removed right after it is read, so each batch is run once and the
            // static map does not keep its requests.
            long mapKey = intent.getLongExtra(EXTRA_PARAM_REQUESTS, -1L);
            StaticRequest[] requests = requestBatchMap.get(mapKey);
            requestBatchMap.remove(mapKey);
            getCommunications(intent.getBooleanExtra(EXTRA_PARAM_HANDLE_IO_ERROR, false), intent.getBooleanExtra(EXTRA_PARAM_SHOULD_CHECK_RECEIVED_MESSAGES, true), requests);
        }
        // Runs after every handled action and after unknown actions too.
        super.onHandleIntent(intent);
    }

    /**
     * The store's result is only logged; a failed draft save is not retried or reported to the
     * caller.
     */
    private void updateDraft(long threadId, String text, String picture) {
        boolean success = GroupMemberStore.saveDraft(threadId, text, picture);
        AppLogger.getLogger().info("handleUpdateDraft() SUCCESS: " + success + ", for thread: " + threadId + ", msg: " + text + ", pic: " + picture);
    }

    /**
     * Walks every pending row from the store. A row whose column 9 is a local file path is first
     * uploaded to get a media id, and a failed upload marks the row state 4 and skips its send.
     * Each send that fails marks state 4, records the server's reason when there is one and
     * notifies listeners. A success moves the cached bitmap to the uploaded URL's key and marks
     * the row sent with the server's id and time.
     */
    private void sendCommunications() {
        Cursor cursor = null;
        try {
            cursor = GroupMemberStore.queryPendingMessages((byte) 1, (byte) 1);
            while (cursor.moveToNext()) {
                // -1 stands for no media; it stays -1 when there is no local attachment or the
                // upload returns null.
                long mediaId = -1;
                MmsResult.Response mmsResult = null;
                String string = cursor.getString(9);
                if (!TextUtils.isEmpty(string) && FacebookHelper.FileUtils.isLocalPath(string)) {
                    string = FacebookHelper.FileUtils.toLocalPath(string);
                    MessageStatusTracker.Notifier.onUploadStarted(string);
                    MmsDownloadRequest mmsDownloadRequest = new MmsDownloadRequest(string);
                    mmsDownloadRequest.setEventTracker(EventTracker.getInstance());
                    // A null response leaves mmsResult null, so the message is still sent, with
                    // mediaId -1.
                    Message uploadResponse = mmsDownloadRequest.execute();
                    if (uploadResponse != null) {
                        if (MessageResultChecker.isError(uploadResponse)) {
                            GroupMemberStore.setMessageState(Arrays.asList(Long.valueOf(cursor.getLong(0))), (byte) 4);
                            // Skips the send for this row; the loop moves to the next pending
                            // message.
                            continue;
                        }
                        mmsResult = (MmsResult.Response) uploadResponse.obj;
                        mediaId = mmsResult.getMediaId();
                    }
                }
                // Built from the same cursor columns 7, 2 and 3 as textMessage below, plus the
                // sender number and name from the current profile.
                SendMessageRequest sendMessageRequest = new SendMessageRequest(cursor.getString(7), cursor.getString(2), cursor.getInt(3), TFService.getTFInstance().getProfile().getSenderNumber(), 1, TFService.getTFInstance().getProfile().getSenderName(), mediaId, false, null);
                sendMessageRequest.setEventTracker(EventTracker.getInstance());
                // Made before sending and used only for the sent notification and the log lines.
                TextMessage textMessage = new TextMessage(cursor.getString(2), (byte) cursor.getInt(3), (byte) 1, (byte) 2, cursor.getString(7), 0L, cursor.getString(9), (byte) 1);
                Message response = sendMessageRequest.execute();
                if (MessageResultChecker.isError(response)) {
                    GroupMemberStore.setMessageState(Arrays.asList(Long.valueOf(cursor.getLong(0))), (byte) 4);
                    // Only a positive arg2 together with a ResponsePayload body stores an error
                    // message and code on the row; state 4 is set either way.
                    boolean hasErrorCode = response.arg2 > 0;
                    if ((response.obj instanceof ResponsePayload) && hasErrorCode) {
                        GroupMemberStore.markMessageFailed(cursor.getLong(0), ((ResponsePayload) response.obj).getErrorMessage(), response.arg2);
                    }
                    MessageStatusTracker.Notifier.onSendError(response.arg2);
                    continue;
                }
                if (mmsResult != null) {
                    // mmsResult is non-null only in the upload branch, where string was already
                    // turned into a local path, so this key matches the local file's cache entry.
                    String oldCacheKey = FacebookHelper.RequestUtils.getCacheKey("file://" + string);
                    String newCacheKey = FacebookHelper.RequestUtils.getCacheKey(mmsResult.getMediaUrl());
                    DebugCheck.verify(DebugFlags.enabled && !TextUtils.isEmpty(oldCacheKey) && !TextUtils.isEmpty(newCacheKey), "cache keys invalid...oldCacheKey: " + oldCacheKey + " newCacheKey: " + newCacheKey);
                    // Copies the in-memory bitmap so the image already shown for the local file is
                    // found under the uploaded URL's key.
                    Bitmap bitmap = ImageCacheManager.getInstance().getMemoryCache().get(oldCacheKey);
                    if (bitmap != null) {
                        ImageCacheManager.getInstance().getMemoryCache().put(newCacheKey, bitmap);
                    }
                    AnalyticsTracker.getInstance().logEvent("Sends MMS", "status", "Successfully Sent Text/MMS");
                }
                SendMessageRequest.Response sendResponse = (SendMessageRequest.Response) response.obj;
                if (!TextUtils.isEmpty(sendResponse.getMessageId())) {
                    // The isNull flag tells the store whether column 12 holds a value, since
                    // getLong alone cannot show a null.
                    GroupMemberStore.markMessageSent(cursor.getString(2), cursor.getLong(0), sendResponse.getServerTime(), sendResponse.getMessageId(), cursor.getLong(12), !cursor.isNull(12));
                    // The response may carry further messages; they are inserted with the same
                    // false flag used for old messages.
                    if (sendResponse.getMessages().size() > 0) {
                        GroupMemberStore.insertMessages(sendResponse.getMessages(), false);
                    }
                    // Whether the recipient is on the service is decided by PingerUtils.onPinger
                    // from column 13.
                    MessageStatusTracker.Notifier.onMessagesSent(Collections.singletonList(new Pair(textMessage, Boolean.valueOf(PingerUtils.onPinger((byte) cursor.getInt(13))))), false);
                    continue;
                }
                boolean debugEnabled = DebugFlags.enabled;
                // A success with an empty messageId leaves the row unmarked and is only reported
                // through the debug check and a severe log.
                DebugCheck.verify(false, "Sent message cannot have empty messageId :" + textMessage.toString());
                AppLogger.getLogger().log(Level.SEVERE, "Sent message cannot have empty messageId :" + textMessage.toString());
            }
        } finally {
            // Runs even if a request throws, so the cursor is always closed.
            CursorCloser.closeQuietly(cursor);
        }
    }

    /**
     * True once a since-timestamp above 0 has been stored by an earlier sync.
     */
    public static boolean hasSyncedCommunications() {
        return Preferences.CallSyncPrefs.getCommunicationsSince() > 0;
    }

    /**
     * Runs the caller's requests and a get-communications request in one batch executor, with
     * get-communications added last. On success response.obj is a list of Messages, and only the
     * one whose what equals that request's id is handled here. If the batch as a whole reports an
     * error, no handler runs and no retry is made.
     */
    private void getCommunications(boolean handleIoError, boolean checkReceivedMessages, StaticRequest[] requests) {
        RequestExecutor executor = FacebookHelper.RequestUtils.createBatchExecutor(EventTracker.getInstance(), requests);
        GetCommunicationsRequest getCommunicationsRequest = createGetCommunicationsRequest(handleIoError);
        executor.addRequests(new StaticRequest[]{getCommunicationsRequest});
        Message response = executor.execute();
        if (!MessageResultChecker.isError(response)) {
            Iterator it = ((ArrayList) response.obj).iterator();
            while (it.hasNext()) {
                Message message = (Message) it.next();
                if (message.what == getCommunicationsRequest.getRequestId()) {
                    handleGetCommunicationsResponse(message, handleIoError, checkReceivedMessages, getCommunicationsRequest.getSinceTimestamp());
                }
            }
        }
    }

    /**
     * Single-request path: the request runs alone and its result goes straight to the shared
     * handler.
     */
    private void getCommunications(boolean handleIoError, boolean checkReceivedMessages) {
        GetCommunicationsRequest getCommunicationsRequest = createGetCommunicationsRequest(handleIoError);
        handleGetCommunicationsResponse(getCommunicationsRequest.execute(), handleIoError, checkReceivedMessages, getCommunicationsRequest.getSinceTimestamp());
    }

    /**
     * Shared by both fetch paths so both require auth and use the same event tracker.
     */
    private GetCommunicationsRequest createGetCommunicationsRequest(boolean handleIoError) {
        GetCommunicationsRequest getCommunicationsRequest = new GetCommunicationsRequest();
        getCommunicationsRequest.setRequiresAuth(true);
        getCommunicationsRequest.setHandleIoError(handleIoError);
        getCommunicationsRequest.setEventTracker(EventTracker.getInstance());
        return getCommunicationsRequest;
    }

    /**
     * On success, and only while logged in, merges the response's four message lists into the
     * store, checks for missed pushes, shows a pending brand notification, stores text counts and
     * scans received texts. On an error with arg1 -8, or arg1 -4 with arg2 408, the throwable in
     * obj is logged. A 408 in either case starts a new fetch.
     */
    private void handleGetCommunicationsResponse(Message message, boolean handleIoError, boolean checkReceivedMessages, long sinceTimestamp) {
        if (!MessageResultChecker.isError(message)) {
            if (!TFService.getTFInstance().isLogged()) {
                return;
            }
            GetCommunicationsRequest.Response response = (GetCommunicationsRequest.Response) message.obj;
            // Order is sent, received, status updates, then system messages.
            List<TextMessage> messages = new ArrayList<>();
            messages.addAll(response.getSentMessages());
            messages.addAll(response.getReceivedMessages());
            messages.addAll(response.getStatusUpdates());
            messages.addAll(response.getSystemMessages());
            if (checkReceivedMessages) {
                ArrayList receivedMessages = new ArrayList();
                long latestTimestamp = 0;
                for (TextMessage textMessage : response.getReceivedMessages()) {
                    // Only received messages in state 5 take part in the missed-push check.
                    if (textMessage.getMessageState() == 5) {
                        receivedMessages.add(textMessage);
                        if (textMessage.getTimestamp() > latestTimestamp) {
                            latestTimestamp = textMessage.getTimestamp();
                        }
                    }
                }
                // Messages arrived more than an hour after the last received GCM push
                if (receivedMessages.size() > 0 && Preferences.GcmPrefs.getLastReceivedGcm() + 3600000 < latestTimestamp && GroupMemberStore.hasMissedMessages(receivedMessages)) {
                    // Example: last push at 1,000,000 ms and newest state-5 message at 4,700,000
                    // ms gives 1,000,000 + 3,600,000 = 4,600,000 < 4,700,000, so the event is
                    // tracked if the store also reports missed messages.
                    EventTracker.getInstance().trackEvent(1061);
                }
            }
            if (messages.size() > 0) {
                // Both flags are true only for a fetch with a stored since-timestamp; the first
                // sync, with 0, passes false for both.
                GroupMemberStore.saveMessages(messages, sinceTimestamp > 0, sinceTimestamp > 0);
            }
            List<RecipientInfo> recipients = response.getBrandRecipients();
            // The pending notification values are read and then cleared before use, so each stored
            // value is shown at most once and is dropped even when no notification is shown.
            Pair bsmNotificationBrandAndMessage = Preferences.BsmNotificationPrefs.getBsmNotificationBrandAndMessage();
            boolean isBsmSilentNight = Preferences.BsmNotificationPrefs.isBsmSilentNight();
            String bsmNotificationDeepLink = Preferences.BsmNotificationPrefs.getBsmNotificationDeepLink();
            Preferences.BsmNotificationPrefs.setBsmNotificationBrandAndMessage(null, null);
            Preferences.BsmNotificationPrefs.setBsmSilentNight(false);
            Preferences.BsmNotificationPrefs.setBsmNotificationDeepLink(null);
            RecipientInfo recipient = RecipientResolver.findByBrand(recipients, (String) bsmNotificationBrandAndMessage.first);
            RecipientResolver.storeRecipients(response.getContacts());
            // Shown only when a brand recipient matches, the app allows notifications and the
            // stored message text is non-empty.
            if (recipient != null && TFApplication.getInstance().shouldShowNotifications() && !TextUtils.isEmpty((CharSequence) bsmNotificationBrandAndMessage.second)) {
                NotificationHelper.showBsmNotification(recipient.getName(), (String) bsmNotificationBrandAndMessage.second, recipient.getAddress(), recipient.getPictureUrl(), isBsmSilentNight, bsmNotificationDeepLink);
            }
            // These counts are overwritten with the server's values on every successful fetch.
            Preferences.CallSyncPrefs.setNumTextsSent(response.getNumTextsSent());
            Preferences.CallSyncPrefs.setNumTextsReceived(response.getNumTextsReceived());
            if (recipients != null && recipients.size() > 0) {
                EventTracker.getInstance().trackEvent(3006);
            }
            LinkedList messageTexts = new LinkedList();
            for (TextMessage textMessage2 : response.getReceivedMessages()) {
                // Only received messages with method 1 and non-empty text are passed to the
                // scanner.
                if (textMessage2.getMethod() == 1 && !TextUtils.isEmpty(textMessage2.getMessageText())) {
                    messageTexts.add(textMessage2.getMessageText());
                }
            }
            // An empty list returns early, so scan is never called with nothing to scan.
            if (messageTexts.isEmpty()) {
                return;
            }
            TFApplication.getInstance().getMessageScanner().scan(messageTexts);
        } else if (message.arg1 == -8 || (message.arg1 == -4 && message.arg2 == 408)) {
            // For these error codes obj holds the Throwable rather than a response.
            Throwable error = (Throwable) message.obj;
            Crashlytics.logException(error);
            AppLogger.getLogger().logThrowable(Level.WARNING, error);
            if (message.arg2 == 408) {
                // Enqueues a fresh fetch intent through the static starter, which always sets
                // checkReceivedMessages true; each further 408 schedules another one.
                getCommunications(getApplicationContext(), handleIoError);
            }
        }
    }

    /**
     * Reads four sets of rows: the first two queries are merged into one list, and the other two
     * form the second and third lists of UpdateCommunicationsRequest. Every row read is sorted
     * into idsToRemove (sync state 4) or idsToUpdate. Update rows are set to sync state 1 before
     * the request and reset to 2 only if it fails. Remove rows are deleted only after a non-error
     * result.
     */
    private void updateCommunications() {
        ArrayList idsToRemove = new ArrayList();
        ArrayList idsToUpdate = new ArrayList();
        List<TextMessage> readMessages = readMessages(GroupMemberStore.queryMessagesForSync((byte) 1, (byte) 2, true, (byte) 2, false, false), idsToRemove, idsToUpdate);
        readMessages.addAll(readMessages(GroupMemberStore.queryMessagesByState((byte) 1, (byte) 4, true), idsToRemove, idsToUpdate));
        List<TextMessage> readMessages2 = readMessages(GroupMemberStore.queryMessagesByState((byte) 3, (byte) 6, true), idsToRemove, idsToUpdate);
        List<TextMessage> readMessages3 = readMessages(GroupMemberStore.queryMessagesByState((byte) 4, (byte) 6, true), idsToRemove, idsToUpdate);
        if (idsToUpdate.size() > 0) {
            GroupMemberStore.setSyncState(idsToUpdate, (byte) 1);
        }
        // A blank message stands in for the result when there is nothing to send, and is checked
        // by isError like a real response.
        Message obtain = Message.obtain();
        if (readMessages.size() > 0 || readMessages2.size() > 0 || readMessages3.size() > 0) {
            obtain = new UpdateCommunicationsRequest(readMessages, readMessages2, readMessages3).execute();
        }
        if (!MessageResultChecker.isError(obtain)) {
            if (idsToRemove.size() > 0) {
                GroupMemberStore.removeMessages(idsToRemove);
            }
        } else if (idsToUpdate.size() > 0) {
            GroupMemberStore.setSyncState(idsToUpdate, (byte) 2);
        }
    }

    /**
     * Turns each row into a TextMessage from columns 1, 2 and 3 and closes the cursor in all
     * cases. A row with empty column 1 is not returned for sending, but its id from column 0 is
     * still added to one of the two id lists, going by the message's sync state.
     */
    private List<TextMessage> readMessages(Cursor cursor, List<Long> idsToRemove, List<Long> idsToUpdate) {
        try {
            ArrayList messages = new ArrayList();
            while (cursor.moveToNext()) {
                String string = cursor.getString(1);
                TextMessage textMessage = new TextMessage(string, (byte) cursor.getInt(2), (byte) cursor.getInt(3));
                if (!TextUtils.isEmpty(string)) {
                    messages.add(textMessage);
                }
                if (textMessage.getSyncState() == 4) {
                    idsToRemove.add(Long.valueOf(cursor.getLong(0)));
                } else {
                    idsToUpdate.add(Long.valueOf(cursor.getLong(0)));
                }
            }
            return messages;
        } finally {
            CursorCloser.closeQuietly(cursor);
        }
    }

    /**
     * Passes task_limit 2; the fetch and draft starters pass 1, and the send, old-message and
     * batch starters pass none.
     */
    public static final void requestUpdateCommunications(Context context) {
        DebugAssert.check(DebugFlags.enabled && TFService.getTFInstance().isLogged(), "User has to be logged in for this");
        Intent intent = new Intent(context, PingerCommunicationsService.class);
        intent.setAction("update_communications");
        intent.putExtra("task_limit", 2);
        context.startService(intent);
    }

    /**
     * Defaults checkReceivedMessages to true.
     */
    public static final void getCommunications(Context context, boolean handleIoError) {
        getCommunications(context, handleIoError, true);
    }

    public static final void getCommunications(Context context, boolean handleIoError, boolean checkReceivedMessages) {
        DebugAssert.check(DebugFlags.enabled && TFService.getTFInstance().isLogged(), "User has to be logged in for this");
        Intent intent = new Intent(context, PingerCommunicationsService.class);
        intent.setAction("get_communications");
        intent.putExtra("task_limit", 1);
        intent.putExtra(EXTRA_PARAM_HANDLE_IO_ERROR, handleIoError);
        intent.putExtra(EXTRA_PARAM_SHOULD_CHECK_RECEIVED_MESSAGES, checkReceivedMessages);
        context.startService(intent);
    }

    public static final void sendCommunications(Context context) {
        DebugAssert.check(DebugFlags.enabled && TFService.getTFInstance().isLogged(), "User has to be logged in for this");
        Intent intent = new Intent(context, PingerCommunicationsService.class);
        intent.setAction(ACTION_SEND_COMMUNICATIONS);
        context.startService(intent);
    }

    /**
     * picture comes before text here, while the private handler takes text then picture; the
     * extras are read back by name, so the values still match.
     */
    public static void updateDraft(Context context, long threadId, String picture, String text) {
        DebugAssert.check(DebugFlags.enabled && TFService.getTFInstance().isLogged(), "User has to be logged in for this");
        DebugAssert.check(DebugFlags.enabled && threadId > 0, "threadId is not valid: " + threadId);
        Intent intent = new Intent(context, PingerCommunicationsService.class);
        intent.setAction(ACTION_UPDATE_DRAFT);
        intent.putExtra("task_limit", 1);
        intent.putExtra(EXTRA_PARAM_UPDATE_THREAD_ID, threadId);
        intent.putExtra(EXTRA_PARAM_UPDATE_PICTURE, picture);
        intent.putExtra(EXTRA_PARAM_UPDATE_TEXT, text);
        context.startService(intent);
    }

    /**
     * The copy is an ArrayList, which picks the Serializable putExtra overload that the dispatcher
     * reads back with getSerializableExtra.
     */
    public static final void updateOldMessages(Context context, List<TextMessage> messages) {
        Intent intent = new Intent(context, PingerCommunicationsService.class);
        intent.setAction(ACTION_UPDATE_OLD_MESSAGES);
        intent.putExtra(EXTRA_PARAM_OLD_MESSAGES, new ArrayList(messages));
        context.startService(intent);
    }

    /**
     * The requests only exist in this process's static map; the intent carries just the key, which
     * the dispatcher uses to fetch and remove them.
     */
    public static final void batchGetCommunications(Context context, boolean handleIoError, boolean checkReceivedMessages, StaticRequest... requests) {
        DebugAssert.check(DebugFlags.enabled && TFService.getTFInstance().isLogged(), "User has to be logged in for this");
        Intent intent = new Intent(context, PingerCommunicationsService.class);
        intent.setAction(ACTION_BATCH_REQUEST_GET_COMMUNICATIONS);
        intent.putExtra(EXTRA_PARAM_HANDLE_IO_ERROR, handleIoError);
        intent.putExtra(EXTRA_PARAM_SHOULD_CHECK_RECEIVED_MESSAGES, checkReceivedMessages);
        // The requests stay in a static map inside the process rather than in the intent extras,
        // keyed by a counter that is unique within the process.
        Long mapKey = Long.valueOf(nextBatchKey.incrementAndGet());
        requestBatchMap.put(mapKey.longValue(), requests);
        intent.putExtra(EXTRA_PARAM_REQUESTS, mapKey);
        context.startService(intent);
    }
}
