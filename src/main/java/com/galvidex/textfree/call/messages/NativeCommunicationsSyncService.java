/*
 * Imports the device's SMS, MMS and call-log entries into GroupMemberStore as TextMessage items,
 * and writes local state back to those providers by deleting entries or marking them read or seen.
 * Static starters build intents whose action selects a branch of onHandleIntent. Each load branch
 * reads only native rows with ids above the last synced id for its type, inserts them, then finds
 * local items whose native row has disappeared and marks them deleted. The delete and update
 * branches read pending rows from GroupMemberStore and act on their native ids in IN-clause
 * batches of 500; updates then mark the local rows synced. Type codes 5, 6 and 7 identify SMS, MMS
 * and call records in every store call.
 */
package com.galvidex.textfree.call.messages;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Pair;

import com.galvidex.common.store.Preferences;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.app.LimitedTasksIntentService;
import com.galvidex.textfree.call.app.TFApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;

import core.Analytics;
import core.AppLogger;
import core.Assertions;
import core.BuildConfig;
import core.CursorCloser;
import core.FacebookHelper;
import core.GroupMemberStore;
import core.MessageStatusTracker;
import core.Preconditions;
import core.RequestBatchMap;
import core.TextMessage;
import core.Tracking;

/**
 * IntentService responsible for pulling out native SMS/MMS messages and call log items to map them
 * into conversation items. This service is also responsible for deleting synced native communications
 * and marking them as read or seen.
 */
public class NativeCommunicationsSyncService extends LimitedTasksIntentService {

	private static final String ACTION_LOAD_NATIVE_SMS_MMS = "load_native_sms_mms";
	private static final String ACTION_LOAD_NATIVE_CALLS = "load_native_calls";
	private static final String ACTION_DELETE_NATIVE_COMMUNICATIONS = "delete_native_communications";
	private static final String ACTION_UPDATE_NATIVE_COMMUNICATIONS = "update_native_communications";
	private static final String ACTION_ERASE_NATIVE_COMMUNICATIONS = "erase_native_communications";

	/**
	 * The load branches treat a missing value as true.
	 */
	private static final String EXTRA_SHOW_NOTIFICATION = "show_notification";
	private static final String EXTRA_TASK_LIMIT = "task_limit";
	
	public NativeCommunicationsSyncService() {
	    super(NativeCommunicationsSyncService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	    // A null intent or one without an action is dropped before the superclass sees it.
	    if (intent == null || TextUtils.isEmpty(intent.getAction())) {
	        return;
	    }

	    super.onHandleIntent(intent);

        // Each mark() call records one finished step of the branch under the NCM trace.
        final AppLogger.PerfTrace p = new AppLogger.PerfTrace("NCM");

		if (ACTION_LOAD_NATIVE_SMS_MMS.equals(intent.getAction())) {
			// While the import preference is off, the whole branch is skipped, including the
			// deletion scan below.
			if (!Preferences.PersistentPrefs.CommunicationsPrefs.getImportNativeCommunications()) {
			    return;
			}

            // SMS items come first and MMS items second in one list, so a single insert and a
            // single direction check cover both.
            final List<TextMessage> items = new ArrayList<TextMessage>();

            items.addAll(loadSmsItems(getApplicationContext()));
            p.mark("native sms loaded");

            items.addAll(loadMmsItems(getApplicationContext()));
            p.mark("native mms loaded");

            if (items.size() > 0) {
                GroupMemberStore.insertItems(items, intent.getBooleanExtra(EXTRA_SHOW_NOTIFICATION, true), false);
            }
            p.mark("conversation items(sms, mms) inserted, count = " + items.size());

            // The direction report runs once: the flag is cleared before reporting, so later loads
            // skip it until the preference is set again.
            if (Preferences.PersistentPrefs.CommunicationsPrefs.getSendDeviceCommsSms()) {
                Preferences.PersistentPrefs.CommunicationsPrefs.clearSendDeviceCommsSms();

                Pair<Boolean, Boolean> recentDirections = getRecentDirectionFlags(items);
                MessageStatusTracker.MessageSync.onRecentDirections(recentDirections.first, recentDirections.second);
            }
            p.mark("conversation items(sms, mms) Flurry event logged, count = " + items.size());
            
            // Id 0 selects every native SMS id in ascending order, so the merge in
            // collectDeletedIds sees the full native set.
            final List<Long> deletedSmsIds = collectDeletedIds(querySmsColumns(getApplicationContext(), new String[] { SmsColumns._ID }, 0), (byte) 5);
            p.mark("read deleted messages, count = " + deletedSmsIds.size());

            final List<Long> deletedMmsIds = collectDeletedIds(queryMmsColumns(getApplicationContext(), new String[] { MmsColumns._ID }, 0), (byte) 6);
            p.mark("read deleted mms, count = " + deletedMmsIds.size());

            if (deletedSmsIds.size() > 0) {
                GroupMemberStore.markDeleted(deletedSmsIds);
            }
            p.mark("sms deleted from db");
            
            if (deletedMmsIds.size() > 0) {
                GroupMemberStore.markDeleted(deletedMmsIds);
            }
            
            // Adds the SMS flag until isNativeCommunicationsSyncDone reports done; the calls
            // branch adds IMPORTED_CALLS the same way.
            if(!Preferences.PersistentPrefs.CommunicationsPrefs.isNativeCommunicationsSyncDone())
            {
            	Preferences.PersistentPrefs.CommunicationsPrefs.addNativeCommunicationsSyncFlag(IMPORTED_SMS);
            }
            p.mark("mms deleted from db");
            
            // Also runs once: the welcome-screen log preference is turned off after onDeleteDone
            // is reported.
            if(Preferences.PersistentPrefs.AppStatePrefs.isLogEnterWelcomeScreen())
            {
            	MessageStatusTracker.MessageSync.onDeleteDone();
                Preferences.PersistentPrefs.AppStatePrefs.disableWelcomeScreenLog();               
            }
		}
		else if (ACTION_LOAD_NATIVE_CALLS.equals(intent.getAction())) {
			
			if (!Preferences.PersistentPrefs.CommunicationsPrefs.getImportNativeCommunications()) {
			    return;
			}
			
			// Calls follow the same steps as SMS and MMS: load new rows, insert them, make the
			// one-time direction report, then mark local call items whose log row is gone.
			final List<TextMessage> items = loadCallItems(getApplicationContext());
            p.mark("native call items loaded");
            
            if (items.size() > 0) {
                GroupMemberStore.insertItems(items, intent.getBooleanExtra(EXTRA_SHOW_NOTIFICATION, true), false);
            }
            p.mark("native call items inserted, count = " + items.size());

            if (Preferences.PersistentPrefs.CommunicationsPrefs.getSendDeviceCommsCalls()) {
                Preferences.PersistentPrefs.CommunicationsPrefs.clearSendDeviceCommsCalls();

                Pair<Boolean, Boolean> recentDirections = getRecentDirectionFlags(items);
                MessageStatusTracker.MessageSync.onRecentDirections(recentDirections.first, recentDirections.second);
            }
            p.mark("conversation items(calls) Flurry event logged, count = " + items.size());
            
            final List<Long> deletedCallIds = collectDeletedIds(queryCallLogColumns(getApplicationContext(), new String[] { CallColumns._ID }, 0), (byte) 7);
            p.mark("read deleted calls, count = " + deletedCallIds.size());
            
            if (deletedCallIds.size() > 0) {
                GroupMemberStore.markDeleted(deletedCallIds);
            }
        
            if(!Preferences.PersistentPrefs.CommunicationsPrefs.isNativeCommunicationsSyncDone())
            {
                Preferences.PersistentPrefs.CommunicationsPrefs.addNativeCommunicationsSyncFlag(IMPORTED_CALLS);
            }
            p.mark("calls deleted from db");
            
		}
		else if (ACTION_DELETE_NATIVE_COMMUNICATIONS.equals(intent.getAction())) {
            // Reads pending rows with status 4 for each type. The second list of each pair holds
            // the native ids, and these are what the providers delete; local rows are not changed
            // here.
            deleteSms(collectIdPairs(GroupMemberStore.queryPendingCursor((byte) 5, (byte) 4, false)).second);
            p.mark("deleted native texts");

            deleteMms(collectIdPairs(GroupMemberStore.queryPendingCursor((byte) 6, (byte) 4, false)).second);
            p.mark("deleted native mms");

            deleteCalls(collectIdPairs(GroupMemberStore.queryPendingCursor((byte) 7, (byte) 4, false)).second);
            p.mark("deleted native calls");
		}
		else if (ACTION_UPDATE_NATIVE_COMMUNICATIONS.equals(intent.getAction())) {

		    // Gathers local ids from all three types so they are marked synced in a single call.
		    final List<Long> ids = new ArrayList<Long>();

		    // For pending rows with status 2, the native rows are marked read or seen first, and
		    // then their local ids are marked synced with value 1.
		    Pair<List<Long>, List<Long>> pair = collectIdPairs(GroupMemberStore.queryPendingCursor((byte) 5, (byte) 2, false));
		    markSmsRead(pair.second);
		    ids.addAll(pair.first);
		    p.mark("updated native texts");

		    pair = collectIdPairs(GroupMemberStore.queryPendingCursor((byte) 6, (byte) 2, false));
		    markMmsRead(pair.second);
            ids.addAll(pair.first);
		    p.mark("updated native mms");

		    pair = collectIdPairs(GroupMemberStore.queryPendingCursor((byte) 7, (byte) 2, false));
		    markCallsSeen(pair.second);
            ids.addAll(pair.first);
		    p.mark("updated native calls");

		    if (ids.size() > 0) {
		        GroupMemberStore.markSynced(ids, (byte) 1);
		    }
		    p.mark("updated conversation items");
		}
	    else if (ACTION_ERASE_NATIVE_COMMUNICATIONS.equals(intent.getAction())) {
	        // Only the store is touched here; no provider is called.
	        GroupMemberStore.eraseAll();
	    }
	}

	/**
	 * Returns (inbound, outbound) flags over items newer than recentWindowMillis. Direction 1
	 * counts as inbound and any other direction as outbound. For example, with a one-day window,
	 * an incoming item from an hour ago and an outgoing item from two days ago give (true, false).
	 */
	private static Pair<Boolean, Boolean> getRecentDirectionFlags(List<TextMessage> localMessages) {
	    boolean hasInbound = false;
	    boolean hasOutbound = false;

	    for (TextMessage message : localMessages) {
            if (System.currentTimeMillis() - message.getTimestamp() >= MessageStatusTracker.MessageSync.recentWindowMillis) {
                continue; // only recent items are counted
            }

            if (message.getDirection() == 1) {
                hasInbound = true;
            } else {
                hasOutbound = true;
            }

            if (hasInbound && hasOutbound) {
                break; // both directions found, no need to look further
            }
	    }

	    return new Pair<Boolean, Boolean>(hasInbound, hasOutbound);
	}

	/** Walks the native and local id cursors side by side and collects local ids that no longer exist natively. */
	private List<Long> collectDeletedIds(Cursor nativeCursor, byte type) {
		List<Long> deletedIdList = new ArrayList<Long>();

		Cursor localCursor = null;
		try {
			// A null native cursor yields an empty list, so nothing is marked deleted.
			if (nativeCursor != null) {
				// The merge relies on both cursors ascending by native id: the native query orders
				// by _id, and column 1 of the local cursor must follow the same order.
				localCursor = GroupMemberStore.queryLocalCursor(type);

				boolean hasNative = nativeCursor.moveToFirst();
				boolean hasLocal = localCursor.moveToFirst();

				// Example with native ids 3, 5, 8 and local native ids 3, 4, 8, 9: 3 matches and
				// both cursors advance; 5 > 4 collects the local item for 4; 5 < 8 skips native 5;
				// 8 matches; with no native rows left, 9 is collected.
				while (hasLocal) {
					// Once native rows run out, Long.MAX_VALUE makes every remaining local id
					// count as deleted.
					long nativeId = hasNative ? nativeCursor.getLong(0) : Long.MAX_VALUE;
					long localId = hasLocal ? localCursor.getLong(1) : 0;

					if (nativeId == localId) {
						hasLocal = localCursor.moveToNext();
						hasNative = nativeCursor.moveToNext();
					}
					else if (nativeId > localId) {
						// Column 0 is the local item id, which is what markDeleted receives;
						// column 1 was used only for the comparison.
						deletedIdList.add(localCursor.getLong(0));
						hasLocal = localCursor.moveToNext();
					}
					else {
						hasNative = nativeCursor.moveToNext();
					}
				}
			}
		}
		finally {
			CursorCloser.close(localCursor);
			CursorCloser.close(nativeCursor);
		}

		return deletedIdList;
	}
    
	private List<TextMessage> loadCallItems(final Context context) {
		// Only call-log rows with ids above the last synced call id are read, oldest id first.
		final long lastCallId = GroupMemberStore.getLastSyncId((byte) 7);
		final List<TextMessage> items = new ArrayList<TextMessage>();

		Cursor cursor = null;
		try {
			cursor = queryCallLog(context, lastCallId);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					final byte callType = (byte) cursor.getInt(CallColumns.OFFSET_TYPE);
					
					final Pair<String, Byte> addressPair = parseAddress(cursor.getString(CallColumns.OFFSET_ADDRESS));
                    // Rows with a missing or blank number are skipped.
                    if (null == addressPair) {
                        continue;
                    }

                    long itemId = cursor.getInt(CallColumns.OFFSET_ID);
                    
                    int callDirection = 0;

                    // Numbers found in FacebookHelper's contact-id list are not imported.
                    if (FacebookHelper.Contacts.containsContact(FacebookHelper.Contacts.getContactIds(), addressPair.first)) {
						continue;
					}

					boolean callRead = true;
					
					// determine direction and read state
					switch (callType) {
					case CallLog.Calls.INCOMING_TYPE:
						callDirection = 1;
						callRead = true;
					    break;
					case CallLog.Calls.OUTGOING_TYPE:
						callDirection = 2;
					    break;
					case CallLog.Calls.MISSED_TYPE:
						callDirection = 1;
						callRead = false;
					    break;
					default:
					    Preconditions.check(BuildConfig.debug, "The default call type should not be used when creating a new ConversationItem");
					}

					items.add(new TextMessage(addressPair.first, // address
							(byte) 7,
							itemId, // group member id
							(byte) callDirection, // direction
							null, // message
							(byte) 1,
							cursor.getLong(CallColumns.OFFSET_TIMESTAMP), // timestamp
							cursor.getLong(CallColumns.OFFSET_DURATION), // call duration
							callRead,
							(byte) 3,
							addressPair.second));

				}
			}
		}
		finally {
			CursorCloser.close(cursor);
		}

		return items;
	}

	private List<TextMessage> loadSmsItems(final Context context) {
		final long lastSmsId = GroupMemberStore.getLastSyncId((byte) 5);
		final List<TextMessage> items = new ArrayList<TextMessage>();

		Cursor cursor = null;
		try {
		    // A last SMS id of 0 or less means no SMS has been imported yet.
		    boolean firstSync = (lastSmsId <= 0L);

			cursor = querySms(context, lastSmsId);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					final byte smsType = (byte) cursor.getInt(SmsColumns.OFFSET_TYPE);
					
					final Pair<String, Byte> addressPair = parseAddress(cursor.getString(SmsColumns.OFFSET_ADDRESS));
					if (null == addressPair) {
					    continue;
					}
					
					long itemId = cursor.getInt(SmsColumns.OFFSET_ID);

					int smsDirection;

					// Sent messages and read inbox messages both get 3; only unread inbox messages
					// get 5.
					if (smsType == SmsColumns.MESSAGE_TYPE_SENT) {
						smsDirection = 3;
					}
					else if (cursor.getInt(SmsColumns.OFFSET_READ) == 0) {
						smsDirection = 5;
					}
					else {
						smsDirection = 3;
					}

					// Events are skipped on the first sync, so importing the existing backlog does
					// not log one event per unread message.
					if (smsDirection == 5 && !firstSync) {
					    Tracking.Events.logEvent("Receives Text", "network", "native");
						Analytics.event("Voicemail received").to(Analytics.Provider.APPBOY).send();
						Analytics.event("Voicemails").to(Analytics.Provider.FB).send();
					}

					items.add(new TextMessage(addressPair.first, // address
							(byte) 5,
							itemId, // group member id
							smsType, // direction
							CursorCloser.getString(cursor, SmsColumns.OFFSET_MESSAGE), // message
							(byte) 1,
							cursor.getLong(SmsColumns.OFFSET_TIMESTAMP), // timestamp
							0, // call duration
							false,
							(byte) smsDirection,
							addressPair.second
					));
				}
			}
		}
		finally {
			CursorCloser.close(cursor);
		}

		return items;
	}

	private List<TextMessage> loadMmsItems(final Context context) {
		final long lastMmsId = GroupMemberStore.getLastSyncId((byte) 6);
		final List<TextMessage> items = new ArrayList<TextMessage>();

		// addresses already resolved per thread
		final RequestBatchMap batch = new RequestBatchMap<>();

		Cursor cursor = null;
		try {
			cursor = queryMms(context, lastMmsId);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					final byte mmsType = (byte) cursor.getInt(MmsColumns.OFFSET_TYPE);
					final long threadId = cursor.getLong(MmsColumns.OFFSET_THREAD);
					final long itemId = cursor.getInt(MmsColumns.OFFSET_ID);

					// Only inbox and sent boxes are imported, matching the filter of
					// queryMmsColumns.
					if (mmsType != MmsColumns.MESSAGE_TYPE_INBOX && mmsType != MmsColumns.MESSAGE_TYPE_SENT) {
						continue;
					}
					
					final Pair<String, Byte> addressPair;
					// The cached address comes from the first message seen in the thread, whose
					// type decided between the TYPE_TO and TYPE_FROM rows. A failed parse is not
					// cached, so the next message in that thread tries again.
					if(batch.count(threadId) > 0)
					{
						addressPair = (Pair<String, Byte>) batch.get(threadId);
					}
					else
					{
						addressPair = parseAddress(getMmsAddress(context, itemId, mmsType));
	                    if (null == addressPair) {
	                        continue;
	                    }
	                    batch.put(threadId, addressPair);
					}

					int mmsDirection;

					// Same rule as SMS: sent and read inbox get 3, unread inbox gets 5. Unlike
					// SMS, the event is logged on the first sync too.
					if (mmsType == MmsColumns.MESSAGE_TYPE_SENT) {
						mmsDirection = 3;
					}
					else if (cursor.getInt(MmsColumns.OFFSET_READ) == 0) {
						mmsDirection = 5;
					}
					else {
						mmsDirection = 3;
					}
					
					if (mmsDirection == 5) {
						Tracking.Events.logEvent("Receives MMS", "on-net or SMTP", "native");
					}
					
					// MMS content is not read; the stored text is the carrier template for a sent
					// or received message.
					items.add(new TextMessage(addressPair.first, // address
							(byte) 6,
							itemId, // group member id
							mmsType, // direction
							getMmsCarrierText(context, mmsType), // message
							(byte) 1,
							cursor.getLong(MmsColumns.OFFSET_TIMESTAMP), // timestamp
							0, // call duration
							false,
							(byte) mmsDirection,
							addressPair.second));
				}
			}
		}
		finally {
			CursorCloser.close(cursor);
		}

		return items;
	}
	
	public static String getMmsAddress(Context context, long itemId, int type){
		
	    String requestUri =  "content://mms/" + itemId + "/addr";
		Uri mmsAddrUri = Uri.parse(requestUri);

		String[] projection = { MmsAddressColumns.ADDRESS };

		String selection = MmsAddressColumns.TYPE + " = ?";
		String[] selectionArgs = 
			new String[] { String.valueOf(type == MmsColumns.MESSAGE_TYPE_SENT ? MmsAddressColumns.TYPE_TO : MmsAddressColumns.TYPE_FROM) };

		String address = null;
		
		Cursor mmsAddrCursor = null;
		try {
			mmsAddrCursor = context.getContentResolver().query(mmsAddrUri, projection, selection, selectionArgs, null);
			if ((mmsAddrCursor != null) && (mmsAddrCursor.moveToNext())) {
				int addrColumn = mmsAddrCursor.getColumnIndex(MmsAddressColumns.ADDRESS);
				address = mmsAddrCursor.getString(addrColumn);
			}
		}
		finally {
			CursorCloser.close(mmsAddrCursor);
		}

		return address;
	}
	
	private String getMmsCarrierText(Context context, byte type) {
		// The template gets the carrier code and the native-link string as its two arguments, in
		// that order.
		return String.format(type == MmsColumns.MESSAGE_TYPE_SENT ? context.getString(R.string.carrier_mms_sent_text) : context.getString(R.string.carrier_mms_received_text),
			FacebookHelper.Carrier.getCarrierCode(), context.getString(R.string.carrier_mms_native_link));
	}

	/**
	 * Returns null for null or blank input, so callers skip the row. A valid phone number is
	 * normalized and typed 1; any other non-blank string is kept trimmed and typed 4.
	 */
	private Pair<String, Byte> parseAddress(String address) {
		if (address != null) address = address.trim();

		if (!TextUtils.isEmpty(address)) {
			byte type;
			if (FacebookHelper.PhoneNumbers.isValid(address)) {
				address = FacebookHelper.Contacts.normalizeNumber(address, false);
				type = 1;
			}
			else {
				type = 4;
			}

			return Pair.create(address, type);
		}

		return null;
	}

	private Cursor queryCallLog(Context context, long callLogId) {
		return queryCallLogColumns(context, CallColumns.projection, callLogId);
	}

	private Cursor queryCallLogColumns(Context context, String[] columns, long callLogId) {
		Assertions.check(BuildConfig.debug &&  callLogId >= 0, "id cannot be less than 0: " + callLogId);

		// The id bound makes the query incremental: with callLogId 120, only rows 121 and up of
		// the three handled types come back, ordered by id.
		final String selection = CallLog.Calls._ID + " > ?" + " AND " + CallLog.Calls.TYPE + " IN (?, ?, ?)";
		final String[] selectionArgs = new String[] { String.valueOf(callLogId), String.valueOf(CallLog.Calls.INCOMING_TYPE), String.valueOf(CallLog.Calls.OUTGOING_TYPE),
		        String.valueOf(CallLog.Calls.MISSED_TYPE) };

		return context.getContentResolver().query(CallLog.Calls.CONTENT_URI, columns, selection, selectionArgs, CallLog.Calls._ID + " ASC ");
	}

	private Cursor querySms(Context context, long smsId) {
		return querySmsColumns(context, SmsColumns.projection, smsId);
	}

	private Cursor querySmsColumns(Context context, String[] columns, long smsId) {
		final String smsUriTemplate = "content://sms/";
		final Uri smsCommunicationsUri = Uri.parse(smsUriTemplate);

		// Selects inbox or sent rows above smsId in ascending _id order; queryMmsColumns does the
		// same on msg_box.
		final String selection = "((" + SmsColumns.TYPE + " = ?) OR (" + SmsColumns.TYPE + " = ?))" + " AND " + SmsColumns._ID + " > ?";
		final String[] selectionArgs = new String[] { String.valueOf(SmsColumns.MESSAGE_TYPE_INBOX), String.valueOf(SmsColumns.MESSAGE_TYPE_SENT), String.valueOf(smsId) };

		return context.getContentResolver().query(smsCommunicationsUri, columns, selection, selectionArgs, SmsColumns._ID + " ASC");
	}

	private Cursor queryMms(Context context, long mmsId) {
		return queryMmsColumns(context, MmsColumns.projection, mmsId);
	}

	/**
	 * Column 0 of a pending row is the local id and column 1 the native id; the pair returns them
	 * as (local, native), and the cursor is closed even if reading fails.
	 */
	private Pair<List<Long>, List<Long>> collectIdPairs(Cursor pendingCursor) {
	    final List<Long> nativeIdList = new ArrayList<Long>();
        final List<Long> localIdList = new ArrayList<Long>();

        try {
            while (pendingCursor.moveToNext()) {
                localIdList.add(pendingCursor.getLong(0));
                nativeIdList.add(pendingCursor.getLong(1));
            }
        } finally {
            CursorCloser.close(pendingCursor);
        }

        return Pair.create(localIdList, nativeIdList);
	}

	private Cursor queryMmsColumns(Context context, String[] columns, long mmsId) {
		final String mmsUriTemplate = "content://mms/";
		final Uri mmsCommunicationsUri = Uri.parse(mmsUriTemplate);

		final String selection = "((" + MmsColumns.TYPE + " = ?) OR (" + MmsColumns.TYPE + " = ?))" + " AND " + MmsColumns._ID + " > ?";
		final String[] selectionArgs = new String[] { String.valueOf(MmsColumns.MESSAGE_TYPE_INBOX), String.valueOf(MmsColumns.MESSAGE_TYPE_SENT), String.valueOf(mmsId) };

		return context.getContentResolver().query(mmsCommunicationsUri, columns, selection, selectionArgs, MmsColumns._ID + " ASC");
	}

	protected boolean deleteSms(final List<Long> ids) {
        return deleteByIds(getApplicationContext(), Uri.parse("content://sms/"), ids, "SMS(s)");
	}

	protected boolean deleteMms(final List<Long> ids) {
        return deleteByIds(getApplicationContext(), Uri.parse("content://mms/"), ids, "MMS(s)");
	}

	protected boolean deleteCalls(final List<Long> ids) {
        return deleteByIds(getApplicationContext(), CallLog.Calls.CONTENT_URI, ids, "Call(s)");
	}

    /**
     * Returns false only for an empty list; otherwise it returns true whatever count the provider
     * reports, and the total deleted is logged.
     */
    private boolean deleteByIds(Context context, Uri table, List<Long> ids, String msg) {
        boolean success;

        if (ids.size() > 0) {
            int deleted = 0;

            for (String idClause : buildIdBatches(ids)) {
                deleted += context.getContentResolver().delete(table, idClause, null);
            }

            AppLogger.getLogger().log(Level.INFO, "Deleted " + deleted + " " + msg);
            success = true;
        }
        else {
            success = false;
        }
        return success;
    }

    /**
     * Splits ids into IN clauses of at most 500. For 1200 ids the ranges are 0–500, 500–1000 and
     * 1000–1200, which gives three clauses; an empty list gives none.
     */
    private Collection<String> buildIdBatches(List<Long> ids) {
        List<String> batches = new ArrayList<String>();
        for (int i = 0; i < ids.size(); i += IMPORT_BATCH_SIZE) {
            final int end = i + IMPORT_BATCH_SIZE > ids.size() ? ids.size() : i + IMPORT_BATCH_SIZE;
            batches.add(buildIdClause(ids, i, end));
        }
        return batches;
    }

    /**
     * Builds "_id IN (a, b, c)" over ids from index from up to but not including to;
     * buildIdBatches passes only non-empty ranges.
     */
    private String buildIdClause(List<Long> ids, int from, int to) {
        String delIds = "_id IN (";
        for (int i = from; i < to; i++) {
            delIds += ids.get(i) + (i != to - 1 ? ", " : ")");
        }
        return delIds;
    }

	public void markSmsRead(final List<Long> smsIdList) {
	    // An empty list does nothing; otherwise each batch clause sets read to 1 on the matching
	    // SMS rows.
	    if (smsIdList.size() > 0) {
            final Uri smsCommunicationsUri = Uri.parse("content://sms/");

            ContentValues newValues = new ContentValues();
            newValues.put(SmsColumns.READ, 1);

            for (String id : buildIdBatches(smsIdList)) {
                getContentResolver().update(smsCommunicationsUri, newValues, id, null);
            }
	    }
	}

	public void markMmsRead(final List<Long> mmsIdList) {
	    if (mmsIdList.size() > 0) {
            final Uri mmsCommunicationsUri = Uri.parse("content://mms/");

            ContentValues newValues = new ContentValues();
            newValues.put(MmsColumns.READ, 1);

            for (String id : buildIdBatches(mmsIdList)) {
                getContentResolver().update(mmsCommunicationsUri, newValues, id, null);
            }
	    }
	}

	public void markCallsSeen(final List<Long> callIdList) {
	    if (callIdList.size() > 0) {
            final Uri callLogUri = CallLog.Calls.CONTENT_URI;

            ContentValues newValues = new ContentValues();
            // The seen state is the call log's NEW column, and each listed call has it set to 0.
            newValues.put(CallColumns.SEEN, 0);

            for (String id : buildIdBatches(callIdList)) {
                getContentResolver().update(callLogUri, newValues, id, null);
            }
	    }
	}

	private static final byte IMPORTED_SMS = 1;
	private static final byte IMPORTED_CALLS = 2;
	/**
	 * Caps how many ids go into one IN clause for provider deletes and updates.
	 */
	private static final int IMPORT_BATCH_SIZE = 500;

	/**
	 * The OFFSET constants index the projection array, so a column added or moved in projection
	 * needs its offset changed to match.
	 */
	private interface CallColumns {
		final String _ID = CallLog.Calls._ID;
		final String ADDRESS = CallLog.Calls.NUMBER;
		final String TYPE = CallLog.Calls.TYPE;
		final String TIMESTAMP = CallLog.Calls.DATE;
		final String DURATION = CallLog.Calls.DURATION;
		final String SEEN = CallLog.Calls.NEW;

		final String[] projection = new String[] { _ID, ADDRESS, TYPE, TIMESTAMP, DURATION };

		final int OFFSET_ID = 0;
		final int OFFSET_ADDRESS = 1;
		final int OFFSET_TYPE = 2;
		final int OFFSET_TIMESTAMP = 3;
		final int OFFSET_DURATION = 4;
	}

	private interface SmsColumns {
		final String _ID = "_id";

		final String ADDRESS = "address";
		final String TIMESTAMP = "date";
		final String MESSAGE = "body";
		final String TYPE = "type";
		final String READ = "read";

		//message types
		final byte MESSAGE_TYPE_INBOX = 1;
		final byte MESSAGE_TYPE_SENT = 2;

		final String[] projection = new String[] { _ID, ADDRESS, TIMESTAMP, MESSAGE, READ, TYPE };

		final int OFFSET_ID = 0;
		final int OFFSET_ADDRESS = 1;
		final int OFFSET_TIMESTAMP = 2;
		final int OFFSET_MESSAGE = 3;
		final int OFFSET_READ = 4;
		final int OFFSET_TYPE = 5;
	}

	private interface MmsColumns {
		final String _ID = "_id";

		/**
		 * The MMS box lives in the msg_box column, which queryMmsColumns filters on with the inbox
		 * and sent values.
		 */
		final String TYPE = "msg_box";
		final String READ = "read";
		final String TIMESTAMP = "date";
		final String THREAD = "thread_id";

		//message types
		final byte MESSAGE_TYPE_INBOX = 1;
		final byte MESSAGE_TYPE_SENT = 2;

		final String[] projection = new String[] { _ID, TIMESTAMP, READ, TYPE, THREAD };

		final int OFFSET_ID = 0;
		final int OFFSET_TIMESTAMP = 1;
		final int OFFSET_READ = 2;
		final int OFFSET_TYPE = 3;
		final int OFFSET_THREAD = 4;
	}
	
	/**
	 * Column names and type values for the per-message address table read by getMmsAddress.
	 */
	private interface MmsAddressColumns{
		final String TYPE="type";
		final String ADDRESS="address";
		
		final int TYPE_FROM = 137;
		final int TYPE_TO = 151;
	}
	
	/** Import native communications into the platform.
	 * 
	 * @param context
	 * The context to use.
	 */
	public static final void startImport(Context context) {
	    // Same as startImportWithNotification with notifications enabled.
	    startImportWithNotification(context, true);
	}
	
	/** Import native communications into the platform.
	 * 
	 * @param context
	 * The context to use.
	 * 
	 * @param showNotification
	 * Whether or not to show a notification
	 */
	public static final void startImportWithNotification(Context context, boolean showNotification) {
	    // Does nothing when the can_import_native_communications resource is false.
	    if (!TFApplication.getInstance().getApplicationContext().getResources().getBoolean(R.bool.can_import_native_communications)) {
	        return;
	    }

		Intent intent = new Intent(context, NativeCommunicationsSyncService.class);
		intent.putExtra(EXTRA_TASK_LIMIT, 1);
		intent.putExtra(EXTRA_SHOW_NOTIFICATION, showNotification);

		// Both intents share the same extras; the SMS/MMS load is started before the call-log
		// load.
		context.startService(new Intent(intent).setAction(ACTION_LOAD_NATIVE_SMS_MMS));
		context.startService(new Intent(intent).setAction(ACTION_LOAD_NATIVE_CALLS));
	}
    
    /** Delete native communications.
     * 
     * @param context
     * The context to use.
     */
    public static final void startDeleteNative(Context context) {
		// Unlike the import, deletion and erase are not gated by the resource flag.
		Intent intent = new Intent(context, NativeCommunicationsSyncService.class);
		intent.setAction(ACTION_DELETE_NATIVE_COMMUNICATIONS);
		intent.putExtra(EXTRA_TASK_LIMIT, 1);

		context.startService(intent);
    }
    
    /** Erase native import platform records.
     * 
     * @param context
     * The context to use.
     */
    public static final void startErase(Context context) {
		Intent intent = new Intent(context, NativeCommunicationsSyncService.class);
		intent.setAction(ACTION_ERASE_NATIVE_COMMUNICATIONS);
		intent.putExtra(EXTRA_TASK_LIMIT, 1);

		context.startService(intent);
    }
}
