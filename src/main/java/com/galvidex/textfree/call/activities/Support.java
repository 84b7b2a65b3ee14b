/*
 * Builds a support menu whose rows map by position to tools: collecting logs, opening other
 * settings screens, a performance-test dialog and dumping shared preferences. onCreate always adds
 * the logs row and adds twelve more rows only when the intent's userType extra is 1, then shows
 * version, version code and GCM state text. onItemClick dispatches on the clicked position against
 * the OPTIONS_ constants, so the order of rows added in onCreate must match those indexes. The
 * performance-test dialog calls onGenerateButtonClicked, which validates both inputs before
 * showing the loading dialog and starting generation, and onLoadComplete hides it again.
 */
package com.galvidex.textfree.call.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvidex.adlib.activities.AdsSupportScreen;
import com.galvidex.background.activities.RestrictionWSActivity;
import com.galvidex.common.app.PingerApplication;
import com.galvidex.common.net.TargetPlatform;
import com.galvidex.common.store.Preferences;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.app.TFApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import core.ActivityKey;
import core.AppLogger;
import core.DelayedExitTask;
import core.DialogHelper;
import core.FacebookHelper;
import core.LogCollectorTask;
import core.VersionClickListener;

/**
 * Support screen that lists the available support options.
 */
@TargetPlatform(platform = "android")
public class Support extends TFActivity implements AdapterView.OnItemClickListener,
		DialogHelper.PerformanceTestDialog.DialogCallbackListener, FacebookHelper.InputValidator.InputValidatorListener {

	/**
	 * Dialog id shared by showDialog in onItemClick and the switch in onCreateDialog.
	 */
	public static final int PD_LOADING = 1;

	public static final String KEY_USERTYPE = "userType";

	private OptionsAdapter adapter;

	/**
	 * Each index equals a row's position in the list built in onCreate: logs at 0, then positions
	 * 1 to 12 in the order the rows are added. Reordering either side sends clicks to the wrong
	 * screen.
	 */
	private static final int OPTIONS_INDEX_LOGS = 0;

	private static final int OPTIONS_INDEX_SERVERS = 1;

	private static final int OPTIONS_INDEX_ADS_TEST_MODE = 2;

	private static final int OPTIONS_INDEX_GCM_INFORMATION = 3;

	private static final int OPTIONS_INDEX_PTAPI_PREFERENCES = 4;

	private static final int OPTIONS_CALL_SETTINGS = 5;

	private static final int OPTIONS_DB_HELPER = 6;

	private static final int OPTIONS_BACKGROUND_RESTRICTOR = 7;

	private static final int OPTIONS_SUBSCRIPTIONS = 8;

	private static final int OPTIONS_EXTRA = 9;

	private static final int OPTIONS_DEV = 10;

	private static final int OPTIONS_PERFORMANCE_TEST = 11;

	private static final int OPTIONS_DUMP_PREFS = 12;

	private static final String TAG_PERFORMANCE_DIALOG = "performanceTestDialog";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.support);
		// A missing extra defaults to 0, giving a one-row list in which only position 0, the logs
		// row, can be clicked.
		int userType = getIntent().getIntExtra(KEY_USERTYPE, 0);
		List<String> optionsWithLogs = new ArrayList<String>();
		optionsWithLogs.add(getString(R.string.logs_title));
		// user type 1 gets the additional options
		if (userType == 1) {
			optionsWithLogs.add(getString(R.string.servers_title));
			optionsWithLogs.add(getString(R.string.title_ads_test_mode));
			optionsWithLogs.add(getString(R.string.gcm_information));
			optionsWithLogs.add(getString(R.string.title_ptapi_preferences));
			optionsWithLogs.add(getString(R.string.call_settings));
			optionsWithLogs.add(getString(R.string.db_helper));
			optionsWithLogs.add(getString(R.string.background_restrictions_support));
			optionsWithLogs.add(getString(R.string.subscriptions_support));
			optionsWithLogs.add(getString(R.string.extra_options));
			optionsWithLogs.add(getString(R.string.developer_options));
			optionsWithLogs.add(getString(R.string.performance_test));
			optionsWithLogs.add("Dump shared prefs");

		}
		adapter = new OptionsAdapter(this, optionsWithLogs);
		ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		TextView appVersionName = (TextView) findViewById(R.id.app_version_number);
		// The version label fills the app_version_number format string with the version name and
		// build number; the same string is logged below.
		String versionNum = String.format(getString(R.string.app_version_number), TFApplication.getApplication().getVersionName(), TFApplication.getApplication().getBuildNumber());

		TextView versionCode = (TextView) findViewById(R.id.app_version_code);
		TextView isGcmActive = (TextView) findViewById(R.id.gcm_state);
		versionCode.setText(getString(R.string.app_version_code, PingerApplication.getInstance().getVersionCode()));
		// The GCM text is read once from preferences here and not updated again in this class.
		isGcmActive.setText(getString(R.string.gcm_state, Preferences.AppConfigPrefs.isGcmActive() ? getString(R.string
				.enabled) : getString(R.string.disabled)));

		AppLogger.getLogger().log(Level.INFO, getString(R.string.app_version) + versionNum);
		appVersionName.setText(versionNum);
		// The label is green when FeatureFlags.isEnabled() returns true and red otherwise; taps on
		// it go to VersionClickListener.
		appVersionName.setTextColor(FacebookHelper.FeatureFlags.isEnabled() ? Color.GREEN : Color.RED);
		appVersionName.setOnClickListener(new VersionClickListener(this));

	}

	@Override
	protected void configureActionBar() {
		super.configureActionBar();
		getSupportActionBar().setTitle(R.string.servers_support);
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		// Only PD_LOADING gets a custom progress dialog; any other id is passed to the superclass.
		switch (id) {
			case PD_LOADING:
				return DialogHelper.createProgressDialog(this);
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		switch (position) {
			case OPTIONS_INDEX_LOGS:
				// The progress dialog is shown before the log task starts; this method does not
				// dismiss it.
				showDialog(PD_LOADING);
				LogCollectorTask task = new LogCollectorTask(this);
				task.execute();
				break;

			case OPTIONS_INDEX_SERVERS:
				startActivity(new Intent(this, Servers.class));
				break;

			case OPTIONS_INDEX_PTAPI_PREFERENCES:
				startActivity(new Intent(this, PTAPIPreferenceActivity.class));
				break;

			case OPTIONS_INDEX_GCM_INFORMATION:
				startActivity(new Intent(this, GCMSupportScreen.class));
				break;

			case OPTIONS_INDEX_ADS_TEST_MODE:
				startActivity(new Intent(this, AdsSupportScreen.class));
				break;

			case OPTIONS_CALL_SETTINGS:
				startActivity(new Intent(this, CallSettings.class));
				break;

			case OPTIONS_DB_HELPER:
				startActivity(new Intent(this, DbHelperActivity.class));
				break;

			case OPTIONS_BACKGROUND_RESTRICTOR:
				startActivity(new Intent(this, RestrictionWSActivity.class));
				break;

			case OPTIONS_SUBSCRIPTIONS:
				Intent subscriptionsIntent = new Intent(this, SubscriptionsActivity.class);
				// The intent is passed through infest before starting, as is done for the extra
				// options screen below.
				ActivityKey.SUBSCRIPTIONS_ACTIVITY.infest(subscriptionsIntent);
				startActivity(subscriptionsIntent);
				break;

			case OPTIONS_EXTRA:
				Intent extraIntent = new Intent(this, ExtraOptionsActivity.class);
				ActivityKey.EXTRA_OPTIONS_ACTIVITY.infest(extraIntent);
				startActivity(extraIntent);
				break;

			case OPTIONS_DEV:
				Toast.makeText(this, "There is nothing here, bye!", Toast.LENGTH_SHORT).show();
				// Shows a toast and posts DelayedExitTask to the inherited handler with a 1000 ms
				// delay.
				handler.postDelayed(new DelayedExitTask(this), 1000);
				break;
			case OPTIONS_PERFORMANCE_TEST:
				DialogHelper.show(getSupportFragmentManager(), DialogHelper.createPerformanceTestDialog(), TAG_PERFORMANCE_DIALOG);
				break;
			case OPTIONS_DUMP_PREFS:
				// Dumps with an empty string argument; the toast is shown without checking any
				// outcome.
				Preferences.dumpPrefs("");
				Toast.makeText(this, "Shared Preferences dumped!", Toast.LENGTH_SHORT).show();
				break;
		}
	}

	/**
	 * Adapter over the fixed title list; getItem and getItemId both return the position, so
	 * callers receive the index, not the title.
	 */
	class OptionsAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		private List<String> items;

		OptionsAdapter(Context context, List<String> items) {
			inflater = LayoutInflater.from(context);
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so no recycled row
			// carries state from another position.
			convertView = inflater.inflate(R.layout.servers_logs_list_item, null);
			TextView view = (TextView) convertView.findViewById(R.id.tv_sl_title);

			view.setText(items.get(position));
			// Only the title text of position 4 is drawn disabled; the adapter does not override
			// isEnabled, so onItemClick still receives clicks on that row.
			if (position == OPTIONS_INDEX_PTAPI_PREFERENCES) {
				view.setEnabled(false);
			}

			return convertView;
		}

	}

	@Override
	public void onGenerateButtonClicked(String numberOfCalls, String calledTime) {
		// Empty fields are rejected first so parseInt never sees empty text. Non-numeric text
		// passes this check and is rejected by the range check below.
		if (TextUtils.isEmpty(numberOfCalls) || TextUtils.isEmpty(calledTime)) {
			Toast.makeText(this, getString(R.string.invalid_input), Toast.LENGTH_LONG).show();
		} else if (!isNumberValid(parseOrZero(numberOfCalls))
				|| !isNumberValid(parseOrZero(calledTime))) {
			Toast.makeText(this, getString(R.string.invalid_input), Toast.LENGTH_LONG).show();
		} else {
			setLoadingDialogVisible(true);
			// parseInt cannot throw here: both strings already parsed to a value from 1 to 99 in
			// the checks above.
			FacebookHelper.InputValidator.generate(this, Integer.parseInt(numberOfCalls), Integer
					.parseInt(calledTime), (byte) 3);
		}
	}

	/**
	 * Accepts 1 through 99 only; for example 42 passes, while 0, 100 and -5 fail.
	 */
	private boolean isNumberValid(int number) {
		return number > 0 && number < 100;
	}

	/**
	 * Maps non-numeric text to 0, which isNumberValid rejects; "abc" or "12.5" therefore give the
	 * invalid-input toast rather than an exception.
	 */
	private int parseOrZero(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onLoadComplete() {
		// Hides the loading dialog shown when generation started in onGenerateButtonClicked.
		setLoadingDialogVisible(false);
	}

	@Override
	public void checkLoggedState() {
		// NOP
	}

}
