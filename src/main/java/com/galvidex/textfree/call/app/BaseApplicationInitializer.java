/*
 * Runs the app's start-up sequence after its fields are injected. It installs the crash handler
 * and restores TFService state. It compares the stored and current version codes to choose between
 * an upgrade task and install tracking, and runs any pending setup. It then starts contact sync,
 * FCM registration and TFService, wires the Braze in-app listeners, and schedules a reset of video
 * items left mid-transfer. StepLogger marks numbered steps under "INIT", so the logs show how far
 * start-up got. checkServerEnvironment and trackTabletFirstRun are public and can also be called
 * on their own.
 */
package com.galvidex.textfree.call.app;

import events.AppEvents;
import network.NetworkConfig;
import setup.ApplicationSetup;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.m_2;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.galvidex.analytics.Analytics;
import com.galvidex.analytics.braze.provider.Braze;
import com.galvidex.analytics.firebase.provider.Firebase;
import com.galvidex.common.app.PingerApplication;
import com.galvidex.common.braze.inapp.BrazeInAppMessageListener;
import com.galvidex.common.braze.inapp.html.PingerCustomBrazeHtmlInAppMessageActionListener;
import com.galvidex.common.braze.purchase.PurchaseInAppMessageHandler;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.common.logger.PingerUncaughtExceptionHandler;
import com.galvidex.common.messaging.MessageUtils;
import com.galvidex.common.messaging.RequestService;
import com.galvidex.common.store.preferences.ApplicationPreferences;
import com.galvidex.common.store.preferences.ProgressPreferences;
import com.galvidex.common.store.preferences.persistent.PersistentApplicationPreferences;
import com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences;
import com.galvidex.common.util.TimerProvider;
import com.galvidex.textfree.call.contacts.ContactSyncHandler;
import com.galvidex.textfree.call.db.bsm.BSMGateway;
import com.galvidex.textfree.call.db.textfree.TextfreeGateway;
import com.galvidex.textfree.call.gcm.FCMManager;
import com.galvidex.textfree.call.messaging.TFMessages;
import com.galvidex.textfree.call.net.requests.my.LogManagerConnector;
import com.galvidex.textfree.call.notifications.PingerNotificationFactory;
import com.galvidex.textfree.call.util.googleplayservices.GooglePlayServicesChecker;
import com.galvidex.textfree.call.util.helpers.BSMInfoHelper;
import com.galvidex.textfree.call.util.helpers.ThreadHandler;
import com.galvidex.textfree.call.util.helpers.VersionProvider;
import com.galvidex.textfree.call.util.support.BuildTypeUtils;
import com.galvidex.utilities.ScreenUtils;

import java.util.TimerTask;
import java.util.logging.Level;

import javax.inject.Inject;

import toothpick.Lazy;

/**
 * Runs the application start-up initialisation with injected dependencies.
 */
public abstract class BaseApplicationInitializer {
	/**
	 * Filled by BaseApplicationInitializer__MemberInjector, so runInitialization must only be
	 * called after injection.
	 */
	@Inject Context context;
	@Inject Handler uiThreadHandler;
	@Inject BSMGateway bsmGateway;
	@Inject ProgressPreferences progressPreferences;
	@Inject ApplicationPreferences applicationPreferences;
	@Inject ScreenUtils screenUtils;
	@Inject PersistentApplicationPreferences persistentApplicationPreferences;
	@Inject PingerUncaughtExceptionHandler pingerUncaughtExceptionHandler;
	@Inject PersistentCommunicationPreferences persistentCommunicationPreferences;
	@Inject ThreadHandler threadHandler;
	@Inject ContactSyncHandler contactSyncHandler;
	@Inject GooglePlayServicesChecker googlePlayServicesChecker;
	@Inject BuildTypeUtils buildTypeUtils;
	@Inject TextfreeGateway textfreeGateway;
	@Inject PingerCustomBrazeHtmlInAppMessageActionListener pingerCustomBrazeHtmlInAppMessageActionListener;
	@Inject BrazeInAppMessageListener brazeInAppMessageListener;
	@Inject PurchaseInAppMessageHandler dynamicPurchaseInAppMessageHandler;
	@Inject FCMManager fcmManager;
	@Inject NetworkConfig networkConfig;
	@Inject LogManagerConnector logManagerConnector;
	@Inject VersionProvider versionProvider;
	@Inject BSMInfoHelper bsmInfoHelper;
	/**
	 * Lazy fields are resolved on their first get(), so UpgradeHandler and TFService are created
	 * only when start-up reaches them.
	 */
	@Inject Lazy<UpgradeHandler> upgradeHandler;
	@Inject Lazy<TFService> tfService;
	@Inject Analytics analytics;

	public void runInitialization() {
		MessageUtils.checkForDuplicateMessageIds(MessageUtils.class);
		MessageUtils.checkForDuplicateMessageIds(TFMessages.class);

		m_2.b = false;

		PingerLogger.StepLogger sl = new PingerLogger.StepLogger("INIT");

		// Turns off persistent connections for the platform HttpURLConnection stack. It is set
		// before TFService starts, so connections opened later see it.
		System.setProperty("http.keepAlive", "false");
		sl.logStep("1");
		// The current default handler is captured before the replacement. If the two lines were
		// reversed, getDefaultUncaughtExceptionHandler would return the Pinger handler itself.
		pingerUncaughtExceptionHandler.setDefaultHandler(Thread.getDefaultUncaughtExceptionHandler());
		Thread.setDefaultUncaughtExceptionHandler(pingerUncaughtExceptionHandler);
		sl.logStep("2");
		PingerLogger.getInstance().logMessage(android.os.Process.myPid() + "\t TFApplication.onCreate()");

		TFApplication.getInstance().initComponents();

		sl.logStep("3");

		sl.logStep("4");

		// The first get() creates TFService through the Lazy. This happens after initComponents
		// has run.
		tfService.get().restoreState();
		tfService.get().restoreSession();

		sl.logStep("5");

		sl.logStep("6");

		// Ensure the AsyncTask class is loaded here
		try {
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
			// A load failure is only printed, and start-up continues.
			e.printStackTrace();
		}

		sl.logStep("7");

		// Check if this is a fresh install or if the user upgraded/changed
		// versions

		int prevVersionCode = persistentApplicationPreferences.getLastVersionCode();
		// A stored code of 0 or below counts as a fresh install. For example, prev 0 gives a fresh
		// install; prev 10 with current 12 gives an upgrade; prev 12 with current 12 gives neither
		// branch.
		boolean isFreshInstall = prevVersionCode <= 0;
		final int currentVersionCode = versionProvider.getVersionCode();
		boolean isUpgrading = !isFreshInstall && prevVersionCode != currentVersionCode ? true : false;

		if (isUpgrading) {
			// The upgrade task runs on a worker thread and gets both codes, so it can tell which
			// versions it spans.
			threadHandler.runInBackground(upgradeHandler.get().createUpgradeTask(prevVersionCode, currentVersionCode), "Running upgrade on worker thread");
			RequestService.getInstance().sendMessage(1064);
		} else if (isFreshInstall) {
			trackInstall(context);
		}
		// This is written only after the comparison above. Writing it earlier would make prev
		// equal current, and upgrades would never be detected. On the next start the codes match,
		// so neither branch runs again.
		persistentApplicationPreferences.setLastVersionCode(currentVersionCode);

		if (applicationPreferences.isPendingSetup()) {
			// setUpSdk is posted to run 300 ms later on the UI handler. The pending setup itself
			// runs immediately.
			uiThreadHandler.postDelayed(BaseApplicationInitializer::setUpSdk, 300L);
			TFApplication.getInstance().runPendingSetup();
			RequestService.getInstance().sendMessage(1065);
			// Clearing the flag makes this block run once until something sets pending setup
			// again.
			applicationPreferences.setPendingSetup(false);
		}

		sl.logStep("8");
		contactSyncHandler.startSync(context.getApplicationContext());
		sl.logStep("9");

		sl.logStep("10");
		// Registration needs both Play Services and a logged-in user. The reason string tells an
		// upgrade start apart from an ordinary one.
		if (googlePlayServicesChecker.isAvailable() && tfService.get().isUserLoggedIn()) {
			fcmManager.register(isUpgrading ? "Upgrade" : "Application Start");
		}

		sl.logStep("11");

		sl.logStep("12");

		// The timestamp is saved only while it is still 0, so the first value recorded survives
		// later starts.
		if (persistentCommunicationPreferences.getInstallTimestamp() == 0) {
			persistentCommunicationPreferences.saveInstallTimestamp();
		}

		sl.logStep("13");

		// Services start only after the state and session restored above are in place.
		tfService.get().startServices();

		com.braze.Braze.setCustomBrazeNotificationFactory(new PingerNotificationFactory());
		BrazeInAppMessageManager.getInstance().setCustomHtmlInAppMessageActionListener(pingerCustomBrazeHtmlInAppMessageActionListener);
		BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(brazeInAppMessageListener);
		// The purchase handler is attached to the same listener instance that was just registered
		// with BrazeInAppMessageManager.
		brazeInAppMessageListener.setPurchaseInAppMessageHandler(dynamicPurchaseInAppMessageHandler);

		// Runs when any upload is counted or a download is flagged. These are transfers that were
		// in progress when the app last stopped.
		if (progressPreferences.getUploadingCount() > 0 || progressPreferences.isDownloading()) {
			TimerTask t = new TimerTask() {

				public void run() {
					// The timer thread only hands off the work; the database resets run on the
					// ThreadHandler background thread.
					threadHandler.runInBackground(() -> resetConversationItems(), "Resetting video conversation item state");
				}

				private void resetConversationItems() {
					PingerLogger.getInstance().log(Level.INFO,
									   "There were videos uploading/downloading, resetting their conversation item state");
					// Item states in both gateways are reset before the progress records are
					// cleared. Otherwise a failure partway through could leave items marked in
					// progress with no record left.
					textfreeGateway.resetVideoItemStates();
					bsmGateway.resetVideoItemStates();

					progressPreferences.clearUploads();
					progressPreferences.clearDownloads();
				}

			};

			// The timer fires once, 1000 ms after start-up, not on a repeating schedule.
			TimerProvider.getTimer().schedule(t, 1000L);
		}

	}

	/**
	 * Runs the deferred application setup.
	 */
	private static void setUpSdk() {
		// Uses the application context from PingerApplication, because this static method has no
		// access to the injected context.
		ApplicationSetup.setUp(PingerApplication.getInstance().getApplicationContext());
	}

	/**
	 * Tracks install.
	 */
	private void trackInstall(final Context context) {
		analytics.event("App_Install").into(Firebase.INSTANCE).log();
		analytics.event(AppEvents.EventNames.INSTALL).into(Braze.INSTANCE).log();
		// The server check runs only on a fresh install, as part of install tracking.
		checkServerEnvironment(context);
	}

	/**
	 * Shows an info bar if the server url contains "dev" or "qa".
	 */
	public void checkServerEnvironment(final Context context) {
		final String serverUrl = networkConfig.getServerUrl();

		// TextUtils.isEmpty covers both null and "", so no info bar is added in either case.
		if (TextUtils.isEmpty(serverUrl)) {
			return;
		}

		final boolean isDev = (serverUrl.contains("dev"));
		final boolean isQa = (serverUrl.contains("qa"));

		// "dev" is checked first, so a URL containing both "dev" and "qa" shows "Dev Server".
		if (isDev) {
			bsmInfoHelper.addClientInfoBarAsync(BSMInfoHelper.InfoBarType.OTHER_SERVER, "Dev Server");
		} else if (isQa) {
			bsmInfoHelper.addClientInfoBarAsync(BSMInfoHelper.InfoBarType.OTHER_SERVER, "QA Server");
		}
	}

	// Tracks the first launch on a tablet
	public void trackTabletFirstRun() {
		boolean hasLaunchedTablet = persistentApplicationPreferences.hasLaunchedTablet();

		if (!hasLaunchedTablet) {
			// The flag is set before the tablet check. So only the first call can log, and only if
			// the device is a tablet at that moment. A phone's first call still sets the flag.
			persistentApplicationPreferences.setHasLaunchedTablet();
			if (screenUtils.isTablet()) {
				analytics.event("tablet").into(Firebase.INSTANCE).logOnce();
			}
		}
	}
}
