/*
 * Creates, checks and deletes client-generated info bar records through BSMGateway. InfoBarType
 * fixes each bar's id, call-to-action text, action, priority, duration and whether it can be
 * dismissed. Adding runs from addClientInfoBarAsync on a background thread into
 * insertClientInfoBar, which resolves string resources, builds the action URL and stores a BsmInfo
 * via insertInfoBarRecord. Deleting follows the same path, except that deleteClientInfoBarAsync
 * first clears the stored info bar client id on the calling thread when it matches.
 * insertClientInfoBar and deleteClientInfoBar work on whatever thread calls them.
 */
package com.galvidex.textfree.call.util.helpers;

import com.galvidex.common.logger.PingerLogger;
import com.galvidex.common.store.preferences.ApplicationPreferences;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.beans.CommunicationsController;
import com.galvidex.textfree.call.db.bsm.BSMGateway;
import com.galvidex.textfree.call.db.textfree.TextfreeDatabase;
import com.galvidex.textfree.call.util.coredb.CoreDbHandler;

import javax.inject.Inject;
import javax.inject.Singleton;

import toothpick.Lazy;

import um.StringProvider;
import bsminfo.BsmInfo;

/**
 * A helper class to create/delete info bar messages.
 */
@Singleton
public class BSMInfoHelper {

	@Inject
	ThreadHandler threadHandler;
	@Inject
	ApplicationPreferences applicationPreferences;
	@Inject
	CoreDbHandler coreDbHandler;
	@Inject
	PingerLogger pingerLogger;
	@Inject
	BSMGateway bsmGateway;
	@Inject
	StringProvider stringProvider;
	/**
	 * Resolved only on the first get(), which happens in hasClientInfoBar.
	 */
	@Inject
	Lazy<TextfreeDatabase> textfreeDatabase;

	@Inject
	public BSMInfoHelper() {
	}

	/**
	 * Returns at once and the insert runs later on ThreadHandler's background thread under a label
	 * naming the type, so a hasClientInfoBar call made right after may not see the bar yet.
	 */
	public void addClientInfoBarAsync(final InfoBarType infoBarType, final String text) {
		Runnable runnable = () -> runAddClientInfoBar(infoBarType,text);
		threadHandler.runInBackground(runnable, "addClientInfoBarAsync: " + infoBarType);
	}

	public void insertClientInfoBar(final InfoBarType infoBarType, final String text) {
		// A ctaTextId of -1 means no button text, so FMS_LITE_DOWNLOAD_IN_PROGRESS gets an empty
		// string instead of a resource lookup on -1.
		String ctaTextId = (infoBarType.getCtaTextId() == -1) ? "" : stringProvider.getString(infoBarType.getCtaTextId());
		// The action comes from either the fixed string or a string resource and is then wrapped
		// by buildActionUrl. For FMS_LITE_DOWNLOAD_IN_PROGRESS the action parameter is empty.
		boolean status = insertInfoBarRecord(
				infoBarType.getClientUniqueId(), text, ctaTextId, buildActionUrl(infoBarType.getCtaUrlCore(stringProvider)),
				infoBarType.getPriority(), infoBarType.getDurationMinutes(), infoBarType.isDismissible());
		pingerLogger.log("addClientInfoBarAsync" + infoBarType + " inserted? " + status);
	}

	public boolean hasClientInfoBar(String clientUniqueId) {
		// Runs the gateway query through CoreDbHandler with the lazily resolved database and casts
		// the handler's result to Boolean before unboxing.
		return (Boolean) coreDbHandler.runWithDatabase(textfreeDatabase.get(),
				core -> queryClientInfoBar(clientUniqueId, core));
	}

	public void deleteClientInfoBarAsync(final String infoBarType) {
		// A null id throws NullPointerException here. The preference is cleared before the
		// background delete is queued, so it stops naming this bar while the record may still
		// exist.
		if (infoBarType.equals(applicationPreferences.getInfoBarClientId())) {
			applicationPreferences.clearInfoBarClientId();
		}
		Runnable runnable = () -> runDeleteClientInfoBar(infoBarType);
		threadHandler.runInBackground(runnable, "deleteClientInfoBarAsync: " + infoBarType);
	}

	public void deleteClientInfoBar(final String infoBarType) {
		bsmGateway.deleteInfoBar(infoBarType);
		pingerLogger.log("deleteClientInfoBarAsync" + infoBarType);
	}

	/**
	 * Each constant's first argument is the id stored with the record. Constants with a String
	 * action use it directly, while those with an int read that string resource at insert time.
	 * insertInfoBarRecord treats the duration argument as milliseconds: OTHER_SERVER passes
	 * 24*60*60*1000 = 86,400,000.
	 */
	public enum InfoBarType {
		//clientUniqueId { ctaTextId, ctaUrlString, durationMinutes, priority, isDismissible default: true }
		OTHER_SERVER("other_server_client_generated_id", R.string.cta_text_change, CommunicationsController.SUPPORT.getText(),
				24 * 60 * 60 * 1000, 2),
		NUMBER_ASSIGNED("assign_number_client_generated_id", R.string.cta_text_copy, CommunicationsController.COPY_ASSIGNED_NR_TO_CLIPBOARD.getText(), 0, 0),
		NOTIFICATIONS_OFF("notifications_off_client_generated_id", R.string.cta_text_settings, CommunicationsController.OPEN_SETTINGS.getText(), 0, 2),
		NOTIFICATIONS_NATIVE_OFF("notifications_native_client_generated_id", R.string.cta_text_settings, CommunicationsController.NATIVE_APP_SETTINGS.getText(), 0, 2),
		CALLS_TO_VOICEMAIL("voicemail_on_client_generated_id", R.string.cta_text_settings, CommunicationsController.OPEN_SETTINGS.getText(), 0, 2),
		GET_MINUTES("get_minutes_generated_id", R.string.cta_text_get_more, CommunicationsController.GET_MINUTES.getText(), 0, 2),
		PORTIN_PENDING("portin_pending_id", R.string.more_cta_text, R.string.number_porting_infobar, 0, 0),
		PORTIN_COMPLETED("portin_completed_id", R.string.more_cta_text, R.string.conversation_infobar, 0, 2),
		DATA_OFF("data_off_id", R.string.cta_text_settings, CommunicationsController.DEVICE_SETTINGS.getText(), 0, 4),
		SIGNIFICANT_NAME("significant_name_id", R.string.name_cta_text, CommunicationsController.OPEN_MY_ACCOUNT.getText(), 0, 1),
		SUBSCRIPTION_REQUIRED("subscription_requires_id", R.string.subscribe, R.string.subscription_infobar, 0, 3,false),
		VOIP_CALLING("voip_calling_id", R.string.disable, R.string.voip_on_infobar, 0, 2),
		PHONE_PERMISSION_REQUIRED("phone_permission_required_id", R.string.learn_why, CommunicationsController.PHONE_PERMISSION_DENIED.getText(), 0, 2,false),
		CONTACT_PERMISSION_REQUIRED("contact_permission_required_id", R.string.learn_why, CommunicationsController.CONTACT_PERMISSION_DENIED.getText(), 0, 1),
		MICROPHONE_PERMISSION_REQUIRED("microphone_permission_required_id", R.string.learn_why, CommunicationsController.MICROPHONE_PERMISSION_DENIED.getText(), 0, 2,false),
		OVERLAY_PERMISSION_REQUIRED("overlay_permission_required_id", R.string.learn_why, R.string.overlay_permission_infobar, 0, 1),
		FMS_LITE_DOWNLOAD_IN_PROGRESS("fms_lite_download_in_progress", -1, "", 0, 5,false); //Indicates that downloading lite version is in progress

		private final String clientUniqueId;
		private final int ctaTextId;
		private final String ctaUrlCore;
		private final int ctaUrlCoreId;

		private final int durationMinutes;
		private final int priority;
		/**
		 * Not final because the six-argument String constructor delegates to the five-argument
		 * one, which sets true, and then overwrites the value.
		 */
		private boolean isDismissible;

		InfoBarType(String clientUniqueId, int ctaTextId, String ctaUrlString, int durationMinutes, int priority) {
			this.clientUniqueId = clientUniqueId;
			this.durationMinutes = durationMinutes;
			this.ctaTextId = ctaTextId;
			this.ctaUrlCore = ctaUrlString;
			this.ctaUrlCoreId = -1;
			this.priority = priority;
			this.isDismissible = true;
		}

		/**
		 * Used when the action is a string resource. ctaUrlCore stays null, which getCtaUrlCore
		 * reads as a signal to look up ctaUrlCoreId.
		 */
		InfoBarType(String clientUniqueId, int ctaTextId, int ctaUrlCoreId, int durationMinutes, int priority) {
			this.clientUniqueId = clientUniqueId;
			this.durationMinutes = durationMinutes;
			this.ctaTextId = ctaTextId;
			this.ctaUrlCore = null;
			this.ctaUrlCoreId = ctaUrlCoreId;
			this.priority = priority;
			this.isDismissible = true;
		}

		InfoBarType(String clientUniqueId, int ctaTextId, String ctaUrlString, int time, int priority, boolean isDismissible) {
			this(clientUniqueId, ctaTextId, ctaUrlString, time, priority);
			this.isDismissible = isDismissible;
		}

		InfoBarType(String clientUniqueId, int ctaTextId, int ctaUrlCoreId, int time, int priority, boolean isDismissible) {
			this.clientUniqueId = clientUniqueId;
			this.durationMinutes = time;
			this.ctaTextId = ctaTextId;
			this.ctaUrlCore = null;
			this.ctaUrlCoreId = ctaUrlCoreId;
			this.priority = priority;
			this.isDismissible = isDismissible;
		}

		/**
		 * Linear search over all constants. It returns null when nothing matches, including for a
		 * null argument, since equals(null) is false.
		 */
		public static InfoBarType fromClientUniqueId(String clientUniqueId) {
			for (InfoBarType t : InfoBarType.values()) {
				if (t.clientUniqueId.equals(clientUniqueId)) {
					return t;
				}
			}
			return null;
		}

		public String getClientUniqueId() {
			return clientUniqueId;
		}

		public int getCtaTextId() {
			return ctaTextId;
		}

		public String getCtaUrlCore(StringProvider stringProvider) {
			// A null ctaUrlCore means an int constructor was used, so the action is read from the
			// ctaUrlCoreId resource.
			return (ctaUrlCore == null) ? stringProvider.getString(ctaUrlCoreId) : ctaUrlCore;
		}

		public int getDurationMinutes() {
			return durationMinutes;
		}

		public int getPriority() {
			return priority;
		}

		public boolean isDismissible() {
			return isDismissible;
		}

	}

	/**
	 * The database argument is unused; the answer comes from BSMGateway alone.
	 */
	private Boolean queryClientInfoBar(String infoBarType, TextfreeDatabase core) {
		return bsmGateway.hasInfoBar(infoBarType);
	}

	private void runAddClientInfoBar(final InfoBarType infoBarType, final String text) {
		insertClientInfoBar(infoBarType,text);
	}

	private void runDeleteClientInfoBar(final String infoBarType) {
		deleteClientInfoBar(infoBarType);
	}

	private String buildActionUrl(final String urlCore) {
		// Puts the app scheme from R.string.app_scheme and a fixed host in front of the action,
		// which is passed as the action query parameter.
		return stringProvider.getString(R.string.app_scheme) + "://www.galvidex.com?action=" + urlCore;
	}

	private boolean insertInfoBarRecord(
			final String clientUniqueId,
			final String text,
			String ctaText,
			String ctaUrlCore,
			final int priority,
			final int durationMinutes,
			final boolean isDismissible) {
		long now = System.currentTimeMillis();
		// For OTHER_SERVER, 86,400,000 / 60,000 puts 1440 in the minutes slot and the end time is
		// now + 86,400,000, one day later. For constants with 0, both are 0 and the end equals
		// now. The same now is used for start and end.
		final BsmInfo bsmInfo = new BsmInfo(
				clientUniqueId,
				text,
				ctaText,
				ctaUrlCore,
				priority,
				durationMinutes / (60 * 1000),
				now,
				now + (long) durationMinutes,
				false,
				isDismissible);

		// The gateway's result is only logged by insertClientInfoBar.
		return bsmGateway.insertBsmInfo(bsmInfo);
	}

}
