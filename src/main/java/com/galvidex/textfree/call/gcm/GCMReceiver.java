/*
 * Handles GCM broadcasts for registration results, incoming pushes and retry requests, choosing
 * the handler by intent action and ignoring any other action. A registration result updates the
 * stored GCM ids and the registered flag, refreshes the profile through TFService, and then
 * flushes SyncScheduler. A push is forwarded to EventTracker as a Message that carries the intent
 * extras. A retry schedules a sync.
 */
package com.galvidex.textfree.call.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.legacy.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import com.galvidex.common.store.Preferences;
import com.galvidex.textfree.call.app.TFService;

import core.EventTracker;
import core.GcmStatus;
import core.MessageStatusTracker;
import core.SyncScheduler;
import shared.AppLogger;

public class GCMReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
			handleRegistration(context, intent);
		}
		else if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
			handleMessage(intent);
		}
		else if (action.equals("com.google.android.c2dm.intent.RETRY")) {
			handleRetry();
		}
	}

	private void handleRegistration(final Context context, Intent intent) {
		String registrationId = intent.getStringExtra("registration_id");
		String error = intent.getStringExtra("error");
		String unregistered = intent.getStringExtra("unregistered");

		if (error != null) {
			handleRegistrationError(error);
			AppLogger.getLogger().info("GCM: Registration Error: " + error);

			GcmStatus.setRegistered(false);
		} else if (unregistered != null) {
			onUnregistered();
			AppLogger.getLogger().info("GCM: Unregistered: " + unregistered);

			GcmStatus.setRegistered(false);
		} else if (registrationId != null) {
			onRegistered(registrationId);
			AppLogger.getLogger().info("GCM: Registered: " + registrationId);
		}

		// Runs for every registration result, including errors.
		SyncScheduler.getInstance().flush();
	}

	private void onRegistered(String registrationId) {
		Preferences.GcmPrefs.setLastRegisteredGcm(System.currentTimeMillis());
		// This must come before the new id is stored, because it saves the previously stored id
		// through setGcmCounter and the next line overwrites that id.
		Preferences.GcmPrefs.setGcmCounter(Preferences.GcmPrefs.getGcmRegistrationId());
		Preferences.GcmPrefs.setGcmRegistrationId(registrationId);
		// Profile match is true only when the new id equals the id kept in the old-id preference.
		MessageStatusTracker.MessageSync.setProfileMatch(TextUtils.equals(registrationId, Preferences.GcmPrefs.getGcmRegistrationIdOld()));
		
		// A logged-in user gets a profile update plus a sync; otherwise only the local profile is
		// refreshed.
		if(TFService.getTFInstance().isLogged())
		{
			TFService.getTFInstance().updateProfileAndSync(true);
		}
		else
		{
			TFService.getTFInstance().updateProfileLocally();
		}

		GcmStatus.setRegistered(true);
		EventTracker.getInstance().postEvent(1060);
	}

	private void onUnregistered() {
		Preferences.GcmPrefs.retireGcmRegistrationId("Unregistered");
	}

	private void handleRegistrationError(String error) {
		// Only AUTHENTICATION_FAILED sets the warning flag; any other error string leaves
		// preferences unchanged.
		if (!error.equals("SERVICE_NOT_AVAILABLE") && !error.equals("ACCOUNT_MISSING") && error.equals("AUTHENTICATION_FAILED")) {
			Preferences.GcmPrefs.setGcmWrongPasswordWarningShown(true);
		}
	}

	private void handleMessage(Intent intent) {
		AppLogger.getLogger().info("GCM: Message Received!");

		Bundle extras = intent.getExtras();
		// A push without extras is logged but not forwarded.
		if (extras != null) {
			Message msg = new Message();
			msg.what = 1040;
			msg.obj = extras;

			EventTracker.getInstance().postMessage(msg);
		}
	}

	private void handleRetry() {
		SyncScheduler.getInstance().schedule("Handle Retry");
	}

}
