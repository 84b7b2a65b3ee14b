/*
 * Shows the subscription status with refresh and subscribe buttons, or only a "not supported" text
 * when the subscriptions_enabled resource is false. onCreate binds the views, initializes the
 * SubscriptionManager singleton when the flag is set, registers this activity for five
 * RequestService message codes and starts a refresh. Replies arrive in onRequestCompleted, which
 * maps each code to a task handed to runSafely or to a toast. The refresh and subscribe actions
 * queue updateSubscriptionState(true) before calling the manager, and the two static getters hand
 * a given instance's views to other code.
 */
package com.galvidex.textfree.call.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvidex.common.messaging.RequestService;
import com.galvidex.common.net.requests.Request;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.ui.SettingsItemView;

import core.InventoryRefreshTask;
import core.SetLoadingTask;
import core.SubscriptionManager;
import core.SubscriptionsCheckTask;
import core.UpdateStateTask;

/**
 * Activity that shows the subscription status and lets the user subscribe
 * if subscriptions are supported.
 */
public class SubscriptionsActivity extends TFActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private Button refreshButton;

	private Button subscribeButton;

	protected SettingsItemView wifiCalling;

	private TextView statusText;

	private ProgressBar progressBar;

	private TextView notSupportedText;

	private LinearLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there searches this
		// layout; without it those lookups return null.
		setContentView(R.layout.subscriptions_layout);

		// Initialize views
		initViews();

		// Query subscriptions if enabled
		if (getResources().getBoolean(R.bool.subscriptions_enabled)) {
			// Only the manager initialization depends on the flag; listener registration and the
			// first refresh below run either way, while initViews has already hidden the content
			// when disabled.
			SubscriptionManager.getInstance().initialize();
		}

		// Each code registered in registerMessageHandlers has a case in onRequestCompleted; a code
		// registered without a case falls to the default branch and is ignored.
		registerMessageHandlers();

		refreshSubscriptions();
	}

	/**
	 * Initialize all views on activity and check is subscriptions enabled
	 */
	protected void initViews() {
		statusText = (TextView) findViewById(R.id.tv_subscription_status);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		subscribeButton = (Button) findViewById(R.id.btn_subscribe);
		progressBar = (ProgressBar) findViewById(R.id.pb_progress);

		refreshButton.setOnClickListener(this);
		subscribeButton.setOnClickListener(this);

		wifiCalling = (SettingsItemView) findViewById(R.id.wifi_calling);
		// The wifi calling row is hidden unconditionally on this screen.
		wifiCalling.setVisibility(View.GONE);

		notSupportedText = (TextView) findViewById(R.id.tv_subscriptions_not_supported);
		contentLayout = (LinearLayout) findViewById(R.id.ll_all_content);

		// Reads the same resource flag as onCreate; exactly one of the content layout and the
		// not-supported text ends up visible.
		if (getResources().getBoolean(R.bool.subscriptions_enabled)) {
			contentLayout.setVisibility(View.VISIBLE);
			notSupportedText.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.GONE);
			notSupportedText.setVisibility(View.VISIBLE);
		}
	}

	private void registerMessageHandlers() {
		RequestService.getInstance().registerListener(4010, this);
		RequestService.getInstance().registerListener(4011, this);
		RequestService.getInstance().registerListener(4014, this);
		RequestService.getInstance().registerListener(2182, this);
		RequestService.getInstance().registerListener(2183, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_refresh:
				refreshSubscriptions();
				break;

			case R.id.btn_subscribe:
				// The state task with true is queued before subscribe, so the screen shows the
				// same state a refresh sets before the purchase flow starts.
				updateSubscriptionState(true);
				SubscriptionManager.getInstance().subscribe(this);
				break;

			default:
				break;
		}
	}

	/**
	 * Refreshes inventory and subscription status
	 */
	private void refreshSubscriptions() {
		updateSubscriptionState(true);
		SubscriptionManager.getInstance().refresh();
	}

	@Override
	public void onDialogButtonClick(int buttonId, DialogFragment dialog) {
		String tag = dialog.getTag();
		if ("no_google_account_dialog".equals(tag)) {
			switch (buttonId) {
				case DialogInterface.BUTTON_POSITIVE:
					Intent i = new Intent(android.provider.Settings.ACTION_SYNC_SETTINGS);
					// Only the positive button of the dialog tagged no_google_account_dialog is
					// acted on; other buttons and other tags do nothing here.
					startActivityForResult(i, 1028);
					break;
			}
		}
	}

	@Override
	public void onRequestCompleted(Request result, Message m) {
		// The base class handles the message first; the switch then adds screen-specific
		// reactions.
		super.onRequestCompleted(result, m);

		// 2182 runs SubscriptionsCheckTask, 2183 runs InventoryRefreshTask via
		// onSubscriptionsUnavailable, 4010 and 4011 set the state to true and false, and 4014
		// shows a long toast.
		switch (m.what) {

			case 2182:
				runSafely(new SubscriptionsCheckTask(this));
				break;

			case 2183:
				onSubscriptionsUnavailable();
				break;

			case 4010:
				updateSubscriptionState(true);
				break;

			case 4011:
				updateSubscriptionState(false);
				break;

			case 4014:
				Toast.makeText(this, R.string.inventor_query_failed, Toast.LENGTH_LONG).show();
				break;

			default:
				break;
		}
	}

	/**
	 * These three public methods never touch views directly; each wraps its work in a task object
	 * and passes it to runSafely.
	 */
	public void setLoading(boolean show) {
		runSafely(new SetLoadingTask(this, show));
	}

	public void onSubscriptionsUnavailable() {
		runSafely(new InventoryRefreshTask(this));
	}

	public void updateSubscriptionState(boolean supported) {
		runSafely(new UpdateStateTask(this, supported));
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
	}

	/**
	 * Returns the field of the passed activity; it is null until that activity's initViews has
	 * run.
	 */
	public static ProgressBar getProgressBar(SubscriptionsActivity activity) {
		return activity.progressBar;
	}

	public static TextView getStatusText(SubscriptionsActivity activity) {
		return activity.statusText;
	}

}
