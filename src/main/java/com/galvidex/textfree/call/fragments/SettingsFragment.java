/*
 * Builds and drives the settings screen: it binds each settings row to the user profile and stored
 * preferences, writes changes back when the user toggles, clicks or edits, and refreshes labels
 * when background work or server replies finish. Setup runs in a fixed order: the view is
 * inflated, rows are configured, current values are loaded, and event codes are registered; after
 * that, onStart refreshes the preview labels. Tone and signature work goes to background tasks
 * whose results come back through saveUserRingtone, postToneChange and the signature task. Switch
 * state changes all pass through onCheckedChanged, while the two number check boxes go through
 * onClick. The host activity receives minute purchases and dialog buttons through
 * SettingsCallbacks.
 */
package com.galvidex.textfree.call.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvidex.common.store.Preferences;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.HelpActivity;
import com.galvidex.textfree.call.activities.ManageItemsActivity;
import com.galvidex.textfree.call.activities.MyAccountActivity;
import com.galvidex.textfree.call.app.TFService;
import com.galvidex.textfree.call.ui.CopyShareView;
import com.galvidex.textfree.call.ui.SettingsItemView;
import com.galvidex.textfree.call.voice.managers.VoiceManager;

import java.util.logging.Level;

import core.EventLogger;
import core.AppLogger;
import core.MessageResultChecker;
import core.EventTracker;
import core.ManagedScreen;
import core.RequestResult;
import core.AutoReplyItem;
import core.ToneInfo;
import core.UserProfile;
import core.ConfigData;
import core.GreetingItem;
import core.BaseFragment;
import core.LocationHelper;
import core.SignatureLoadTask;
import core.ToneSelectTask;
import core.RingtoneResultTask;
import core.TextToneResultTask;
import core.ProfileUpdateAction;
import core.ReplyStatusAction;
import core.VoiceBalanceAction;
import core.GreetingsAction;
import core.ToneChangeNotifier;
import core.NotificationHelper;
import core.ConfigLoadTask;
import core.PstnHelper;
import core.GroupMemberStore;
import core.AnalyticsTracker;
import core.MessageStatusTracker;
import core.DialogHelper;
import core.FacebookHelper;
import core.BuildConfig;
import core.Assertions;

@ManagedScreen
public class SettingsFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener, View.OnTouchListener, View.OnFocusChangeListener,
		DialogHelper.DialogListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Boolean argument key; when it is set to true in the fragment's arguments, setupViews opens
	 * the ringtone picker as soon as the view is built.
	 */
	public static final String KEY_START_RINGTONE_PICKER = "start_ringtone_picker";
	/**
	 * Fragment tag used when onRequestCompleted shows the connectivity dialog.
	 */
	private static final String TAG_NO_INTERNET = "no_internet";

	protected SettingsItemView forwardCallsToVoicemail;
	protected SettingsItemView manageGreetings;
	protected SettingsItemView manageReplies;
	protected SettingsItemView getMinutes;
	protected SettingsItemView notificationItems;
	public SettingsItemView signature;
	protected SettingsItemView showNativeMessageInInbox;
	protected SettingsItemView enableNotificationPopup;
	protected SettingsItemView showMessagePreview;
	protected SettingsItemView myAccount;
	protected AppCompatCheckBox carrierNumber;
	protected AppCompatCheckBox textfreeNumber;
	protected LinearLayout llAppVersion;
	protected CopyShareView copyShareView;
	protected SettingsItemView ringTone;
	protected SettingsItemView textTone;
	protected SettingsItemView needHelp;
	protected LinearLayout notificationLayout;
	/**
	 * Cached in initUIWithData and later changed in place by saveUserRingtone, so it must refer to
	 * the same object that TFService persists.
	 */
	protected UserProfile profile;
	protected SettingsItemView autoReply;
	protected SettingsItemView sidelinePro;
	protected SettingsItemView giveFeedback;
	protected InputMethodManager imm;
	/**
	 * Stays null if the host activity does not implement SettingsCallbacks; every use checks for
	 * null first.
	 */
	protected SettingsCallbacks callbacks;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// Inflated without attaching, because the framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.settings_fragment_layout, container, false);
		setupViews(view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Runs after onCreateView, so the carrier check box visibility that hasCarrierNumber reads
		// has already been set.
		initializeFlurryEvents();
	}

	/**
	 * Looks up every row, configures it and attaches listeners; then it loads data before
	 * registering for events so that early replies find filled rows.
	 */
	protected void setupViews(View view)
	{
		llAppVersion = (LinearLayout) view.findViewById(R.id.layout_app_version);
		myAccount = (SettingsItemView) view.findViewById(R.id.account_info);
		getMinutes = (SettingsItemView) view.findViewById(R.id.get_minutes);
		ringTone = (SettingsItemView) view.findViewById(R.id.ring_tone);
		textTone = (SettingsItemView) view.findViewById(R.id.text_tone);
		signature = (SettingsItemView) view.findViewById(R.id.signature);
		showNativeMessageInInbox = (SettingsItemView) view.findViewById(R.id.show_native_message_in_inbox);
		enableNotificationPopup = (SettingsItemView) view.findViewById(R.id.enable_notification_popup);
		notificationItems = (SettingsItemView) view.findViewById(R.id.enable_notification);
		carrierNumber = (AppCompatCheckBox) view.findViewById(R.id.carrier_number_check_box);
		textfreeNumber = (AppCompatCheckBox) view.findViewById(R.id.textfree_number_check_box);
		showMessagePreview = (SettingsItemView) view.findViewById(R.id.enable_notification_privacy);
		needHelp = (SettingsItemView) view.findViewById(R.id.need_help);
		notificationLayout = (LinearLayout) view.findViewById(R.id.notification_layout);
		forwardCallsToVoicemail = (SettingsItemView) view.findViewById(R.id.forward_calls_to_voicemail);
		copyShareView = (CopyShareView) view.findViewById(R.id.copy_share_view);
		manageGreetings = (SettingsItemView) view.findViewById(R.id.manage_greetings);
		autoReply = (SettingsItemView) view.findViewById(R.id.auto_reply);
		manageReplies = (SettingsItemView) view.findViewById(R.id.manage_replies);
		sidelinePro = (SettingsItemView) view.findViewById(R.id.sideline_pro);

		// The trailing true on several setup calls goes with rows whose switch is read later
		// through getCompoundButton.
		forwardCallsToVoicemail.setup(getString(R.string.forward_calls_to_voicemail), null, null, 0, false, true);
		manageGreetings.setOnClickListener(this);
		autoReply.setup(getString(R.string.auto_reply), getString(R.string.auto_reply_hint), null, R.drawable.sms_icon, false, true);
		manageReplies.setOnClickListener(this);
		sidelinePro.setup(getString(R.string.remove_ads), null, null, R.drawable.cart_icon, false);
		sidelinePro.setOnClickListener(this);
		
		myAccount.setup(getString(R.string.account_info), null, null, R.drawable.my_account_icon);
		myAccount.setOnClickListener(this);
		getMinutes.setOnClickListener(this);
		updateRingtoneView();
		textTone.setup(getString(R.string.default_text_tone), null, null, R.drawable.ringtone_icon);
		textTone.setOnClickListener(this);
		signature.setup(getString(R.string.signature), null, null, R.drawable.signature_icon, true);
		// The signature field takes touch, editor and focus listeners, because saving happens on
		// Done, on focus loss, on back press and in onStop.
		EditText text = signature.getEditText();
		text.setOnTouchListener(this);
		text.setOnEditorActionListener(this);
		text.setOnFocusChangeListener(this);
		String carrierName = FacebookHelper.Carrier.getName();
		// Falls back to the generic carrier word when the carrier name is empty, so the label
		// never shows an empty slot.
		String carrierLabelText = getString(R.string.import_carrier_name_messages, TextUtils.isEmpty(carrierName) ? getResources().getString(R.string.carrier_capitalized) : carrierName);
		showNativeMessageInInbox.setup(carrierLabelText, null, null, R.drawable.native_messages_icon, false, true);
		notificationItems.setup(getString(R.string.enable_notifications), null, null, R.drawable.notification_icon, false, true);
		carrierNumber.setOnClickListener(this);
		textfreeNumber.setOnClickListener(this);
		showMessagePreview.setup(getString(R.string.show_message_preview), getString(R.string.show_message_preview_hint), null, 0, false, true);
		needHelp.setup(getString(R.string.settings_get_help), null, null, R.drawable.help_icon);
		needHelp.setOnClickListener(this);
		llAppVersion.setOnClickListener(this);
		LinearLayout optionsLayout = (LinearLayout) view.findViewById(R.id.layout_options);
		// Touches on the options area go to onTouch, which hides the keyboard for any view other
		// than the signature field.
		optionsLayout.setOnTouchListener(this);

		// Layout transitions are switched off below API 16.
		if (Build.VERSION.SDK_INT < 16) {
			optionsLayout.setLayoutTransition(null);
		}
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		// Must run before registerListeners and before the visibility updates below, because those
		// read the switch states and check boxes it fills.
		initUIWithData();
		registerListeners();

		if (canDisplayPurchase()) {
			sidelinePro.setVisibility(View.VISIBLE);
		} else {
			sidelinePro.setVisibility(View.GONE);
		}

		// Uses ring tone type 1, the same as a click on the ringtone row.
		if (getArguments() != null && getArguments().getBoolean(KEY_START_RINGTONE_PICKER)) {
			showTonePicker(1, getString(R.string.ringing_tone));
		}

		boolean canImportCommunications = getResources().getBoolean(R.bool.can_import_native_communications);
		showNativeMessageInInbox.setVisibility(canImportCommunications ? View.VISIBLE : View.GONE);

		// Runs again after initUIWithData, so the number check boxes follow the current import
		// preference.
		updateCarrierNotificationVisibility();
	}

	/**
	 * Purchase row visibility comes only from a boolean resource.
	 */
	protected boolean canDisplayPurchase()
	{
		return getResources().getBoolean(R.bool.subscriptions_enabled);
	}

	/**
	 * Rebuilds the ringtone row and starts a new background lookup of the tone name from the
	 * current profile.
	 */
	protected void updateRingtoneView()
	{
		ringTone.setup(getString(R.string.default_ringtone), null, null, R.drawable.ringtone_icon);
		ringTone.setOnClickListener(this);
		setUpRingToneView(TFService.getTFInstance().getProfile());
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Refreshes the labels that other screens can change, such as balance, greetings and
		// replies, each time the screen becomes visible.
		updateGetMinutesView();
		updateGreetingsPreviewLabel();
		updateAutoReplyPreviewLabel();
	}

	/**
	 * Label rule: the default greeting shows the localized default label, any other shows its
	 * trimmed text, and a missing greeting or empty text shows an empty string.
	 */
	public final void updateGreetingsPreviewLabel() {
		GreetingItem greetingItem = FacebookHelper.Greetings.getSelectedGreeting();

		String greetingName;
		if(greetingItem != null)
		{
			greetingName = greetingItem.isDefault() ? getString(R.string.default_label) : !TextUtils.isEmpty(greetingItem.getText()) ? greetingItem.getText().trim() : "";
		} else {
			greetingName = "";
		}

		manageGreetings.setup(getString(R.string.manage_greetings), null, greetingName, R.drawable.voicemail_greeting_icon, false, false);
	}

	public final void updateAutoReplyPreviewLabel() {
		AutoReplyItem autoReplyItem = FacebookHelper.Greetings.getSelectedAutoReply();

		String autoReplyName;
		if(autoReplyItem != null)
		{
			autoReplyName = autoReplyItem.isDefault() ? getString(R.string.default_label) : !TextUtils.isEmpty(autoReplyItem.getText()) ? autoReplyItem.getText().trim() : "";
		} else {
			autoReplyName = "";
		}

		// Reads the live switch rather than the profile, so this must run after initUIWithData has
		// set the auto-reply switch.
		boolean autoReplyEnabled = autoReply.getCompoundButton().isChecked();

		// When auto-reply is off, the off label replaces the reply name whatever reply is
		// selected.
		if(!autoReplyEnabled)
			autoReplyName = getString(R.string.off);

		manageReplies.setup(getString(R.string.manage_replies), null, autoReplyName, 0, false, false);
	}

	/**
	 * Logs the current notification, preview and import states once each time the activity is
	 * created.
	 */
	private void initializeFlurryEvents() {
		String notificationForTextfree = !Preferences.MessagingPrefs.NotificationBlockPrefs.isTextfreeNotificationsBlocked() ?
				"Notifications enabled" :
				"Notifications disabled";

		String notificationForCellPhone = !Preferences.MessagingPrefs.NotificationBlockPrefs.isNativeNotificationsBlocked() ?
				"Notifications enabled" :
				"Notifications disabled";

		MessageStatusTracker.getInstance().logEvent("In app push notification settings", "Notification for Textfree number", notificationForTextfree, true);
		MessageStatusTracker.getInstance().logEvent("Settings", "Show Message Preview", Preferences.MessagingPrefs.NotificationBlockPrefs.isNotificationShowPreview() ? "Enabled" : "Disabled", true);

		// The cell phone entry is logged only when the carrier check box is visible.
		if(hasCarrierNumber()) {
			MessageStatusTracker.getInstance().logEvent("In app push notification settings", "Notification for cell phone number", notificationForCellPhone, true);
		}

		String status = Preferences.MessagingPrefs.CommunicationsPrefs.getImportNativeCommunications() ? "Enabled" : "Disabled";
		MessageStatusTracker.getInstance().logEvent("Import calls & texts into Textfree", "Enabled or Disabled", status, true);
	}

	/**
	 * The balance is colored red at or below 8; for example a balance of 8 shows red and 9 shows
	 * the 54 percent black.
	 */
	public final void updateGetMinutesView()
	{
		int textColor = VoiceManager.getInstance().getBalance() <= 8
			? R.color.red_ignore
			: R.color.black_54_opacity;

		getMinutes.setAdditionalTextColor(textColor);

		getMinutes.setup(getString(R.string.get_minutes), null,
				getString(R.string.voice_balance_remaining, VoiceManager.getInstance().getBalance()), R.drawable.get_minutes_icon);
	}

	/**
	 * The codes registered here match the cases handled in onRequestCompleted, which are one error
	 * case and four success cases.
	 */
	protected void registerListeners() {
		EventTracker.getInstance().register(2100, this);
		EventTracker.getInstance().register(2174, this);
		EventTracker.getInstance().register(4021, this);
		EventTracker.getInstance().register(2185, this);
		EventTracker.getInstance().register(2188, this);
	}

	/**
	 * Fills every row from the profile and preferences; tone names and the signature load in the
	 * background, so those labels fill in later.
	 */
	protected void initUIWithData() {
		profile = TFService.getTFInstance().getProfile();

		setUpRingToneView(profile);
		setUpTextToneView(profile);
		setUpSignatureView();
		setUpNotificationView();
		setAppVersion();

		// The popup switch is shown only below Lollipop; on newer versions the row is hidden and
		// its state is never loaded.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			enableNotificationPopup.setup(getString(R.string.settings_enable_notification_popup), null, null, 0, false, true);
			setCompoundButtonChecked(enableNotificationPopup.getCompoundButton(), profile.getNotificationPopupEnabled());
		} else {
			enableNotificationPopup.setVisibility(View.GONE);
		}

		setCompoundButtonChecked(showNativeMessageInInbox.getCompoundButton(),
				Preferences.MessagingPrefs.CommunicationsPrefs.getImportNativeCommunications());

		myAccount.setup(getString(R.string.account_info), null, null, R.drawable.my_account_icon);

		// The value is read before updatePstnRelatedUI but applied after it; both use
		// setCompoundButtonChecked, so neither change runs the toggle handlers.
		boolean isAutoReplyEnabled = TFService.getTFInstance().getProfile().isAutoReplyEnabled();

		updatePstnRelatedUI();

		setCompoundButtonChecked(autoReply.getCompoundButton(), isAutoReplyEnabled);
	}

	public void updatePstnRelatedUI() {
		setCompoundButtonChecked(forwardCallsToVoicemail.getCompoundButton(), PstnHelper.getInstance().isEnabled(PstnHelper.Option.FORWARD_CALLS_TO_VOICEMAIL));
	}

	/**
	 * Detaches the listener while setting the state so that loading a value does not run
	 * onCheckedChanged, which would write preferences, sync the profile or log events as if the
	 * user had toggled.
	 */
	protected void setCompoundButtonChecked(CompoundButton button, boolean isChecked) {
		button.setOnCheckedChangeListener(null);
		button.setChecked(isChecked);
		button.setOnCheckedChangeListener(this);
	}

	/**
	 * Builds the carrier box label and loads all notification check states; the master switch is
	 * on when at least one of the two numbers is not blocked.
	 */
	private void setUpNotificationView() {
		StringBuilder stringBuilder = new StringBuilder("");

		String number = FacebookHelper.Device.getLocalNumber(true);
		String carrierName = FacebookHelper.Carrier.getName();
		boolean hasCarrier = false;

		updateCarrierNotificationVisibility();

		// A carrier counts here only when its name is non-empty and differs from the generic
		// carrier string, which is stricter than the rule in updateCarrierNotificationVisibility.
		if (!TextUtils.isEmpty(carrierName) && !carrierName.equals(getString(R.string.carrier))) {
			hasCarrier = true;
		}

		// Label example: a valid local number with a known carrier gives the formatted number, a
		// space, then the carrier number in parentheses; with no carrier it gives the number
		// followed by a space and the generic carrier word.
		if (!TextUtils.isEmpty(number) && FacebookHelper.NumberValidator.isValid(number)) {
			stringBuilder.append(FacebookHelper.NumberFormatter.format(number));
			if (hasCarrier) {
				stringBuilder.append(" ");
			}
		}

		stringBuilder.append(hasCarrier ? "(" + FacebookHelper.Carrier.getNumber() + ")" : " " + getString(R.string.carrier_capitalized));
		carrierNumber.setText(stringBuilder.toString());

		if(TFService.getTFInstance().getProfile().hasTextfreeNumber()) {
			textfreeNumber.setText(getString(R.string.textfree_number, FacebookHelper.NumberFormatter.format(TFService.getTFInstance().getProfile().getPhoneNumber())));
		}

		boolean showCellNetworkNotifications = !Preferences.MessagingPrefs.NotificationBlockPrefs.isNativeNotificationsBlocked();
		boolean showTextFreeNetworkNotifications = !Preferences.MessagingPrefs.NotificationBlockPrefs.isTextfreeNotificationsBlocked();

		setCompoundButtonChecked(notificationItems.getCompoundButton(), showCellNetworkNotifications || showTextFreeNetworkNotifications);

		// The number boxes are set directly; in this file they have click listeners only, so
		// setChecked does not write anything back.
		carrierNumber.setChecked(showCellNetworkNotifications);
		textfreeNumber.setChecked(showTextFreeNetworkNotifications);

		setCompoundButtonChecked(showMessagePreview.getCompoundButton(), Preferences.MessagingPrefs.NotificationBlockPrefs.isNotificationShowPreview());

		// The per-number section is shown only while the master switch is on.
		setLayoutVisibility(notificationLayout, notificationItems.getCompoundButton().isChecked());
	}

	/**
	 * A carrier counts as present when either the local number or the carrier name is non-empty;
	 * both number boxes are shown only when that holds and import of native communications is on.
	 */
	private void updateCarrierNotificationVisibility() {
		String number = FacebookHelper.Device.getLocalNumber(true);
		String carrierName = FacebookHelper.Carrier.getName();
		boolean hasCarrier = false;

		if (!TextUtils.isEmpty(number) || !TextUtils.isEmpty(carrierName)) {
			hasCarrier = true;
		}

		carrierNumber.setVisibility(hasCarrier
			&& Preferences.MessagingPrefs.CommunicationsPrefs.getImportNativeCommunications() ? View.VISIBLE : View.GONE);

		int visibility = !hasCarrier || !Preferences.MessagingPrefs.CommunicationsPrefs.getImportNativeCommunications() ? View.GONE : View.VISIBLE;

		carrierNumber.setVisibility(visibility);
		textfreeNumber.setVisibility(visibility);
	}

	/**
	 * Hidden views use GONE, so they take no layout space.
	 */
	protected void setLayoutVisibility(View view, boolean show) {
		view.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails for hosts that do not implement the interface; the failure is logged
			// and callbacks stays null.
			callbacks = (SettingsCallbacks) activity;
		} catch (ClassCastException e) {
			AppLogger.getInstance().log(activity.toString(), Level.SEVERE, "The Activity must implement the Callback interface");
		}
	}

	protected void setUpRingToneView(UserProfile profile) {
		// Tone type 1 is the ringtone; the task writes the readable name into the row label on the
		// UI thread.
		FacebookHelper.TaskRunner.execute(new ToneNameTask(ringTone.getLabelView(), profile.getRingtone(), 1), new Void[0]);
	}

	private void setUpTextToneView(UserProfile profile) {
		// Tone type 2 is the text tone.
		FacebookHelper.TaskRunner.execute(new ToneNameTask(textTone.getLabelView(), profile.getTextTone(), 2), new Void[0]);
	}

	private void setUpSignatureView() {
		FacebookHelper.TaskRunner.execute(new SignatureLoadTask(this), new Void[0]);
	}

	@Override
	public void onDismiss(DialogFragment fragment) {
		// This is required for interface. Does nothing
	}

	@Override
	public void onCancel(DialogFragment fragment) {
		// This is required for interface. Does nothing
	}

	@Override
	public void onDialogButtonClick(int button, DialogFragment fragment) {
		if (callbacks != null) {
			callbacks.onDialogButton(button, fragment);
		}
	}
    
	/**
	 * Dispatches on the clicked view id; every branch except the signature field also hides the
	 * keyboard afterwards.
	 */
	@Override
	public void onClick(View view)
	{
		boolean shouldHideSoftKeyboard = true;
		if (view.getId() == R.id.account_info) {
			MessageStatusTracker.getInstance().logEvent("Settings", "Clicks", "My Account", true);
			Intent myAccount = new Intent(getActivity(), MyAccountActivity.class);
			getActivity().startActivity(myAccount);
		} else if (view.getId() == R.id.get_minutes && callbacks != null) {
			MessageStatusTracker.getInstance().logEvent("Settings", "Clicks", "Get Minutes", true);
			callbacks.onGetMinutes();
		} else if (view.getId() == R.id.ring_tone) {
			MessageStatusTracker.getInstance().logEvent("Settings", "Clicks", "Ring Tone", true);
			onClickRingTone();
		} else if (view.getId() == R.id.text_tone) {
			MessageStatusTracker.getInstance().logEvent("Settings", "Clicks", "Text Tone", true);
			onClickTextTone();
		} else if (view.getId() == signature.getEditText().getId()) {
			// Moves the cursor to the end of the signature text and leaves the keyboard open for
			// editing.
			signature.getEditText().setSelection(signature.getEditText().length());
			MessageStatusTracker.getInstance().logEvent("Settings", "Clicks", "Signature", true);
			shouldHideSoftKeyboard = false;
		} else if (view.getId() == R.id.carrier_number_check_box) {
			onNumberCheckboxClicked();
		} else if (view.getId() == R.id.textfree_number_check_box) {
			onNumberCheckboxClicked();
		} else if (view.getId() == R.id.give_feedback) {
			onClickGiveFeedback();
		} else if (view.getId() == R.id.need_help) {
			onClickHelp();
		} else if (view.getId() == R.id.layout_app_version) {
			onClickAppVersion();
		} else if (view.getId() == R.id.manage_greetings) {
			// extra_mode 1 opens the item manager on greetings, and 0 below opens it on replies.
			Intent intent = new Intent(getActivity(), ManageItemsActivity.class);
			intent.putExtra("extra_mode", 1);
			startActivity(intent);
		} else if (view.getId() == R.id.manage_replies) {
			Intent intent = new Intent(getActivity(), ManageItemsActivity.class);
			intent.putExtra("extra_mode", 0);
			startActivity(intent);
		}
		if (shouldHideSoftKeyboard)
			hideSoftKeyboard();
	}

	private void onClickGiveFeedback() {
		// Assertions.check is given BuildConfig.BETA with a message saying this may only be called
		// from a beta build.
		Assertions.check(BuildConfig.BETA, "This can not be called from a non beta build");
		FacebookHelper.Sharer.shareApp((Context) getActivity());
	}

	/**
	 * Presence of a carrier number is taken from the box's visibility, so it depends on
	 * updateCarrierNotificationVisibility having run.
	 */
	private boolean hasCarrierNumber() {
		return carrierNumber.getVisibility() == View.VISIBLE;
	}

	/**
	 * Writes each box's state as its block flag, then aligns the master switch, but only in cases
	 * where the result is clear.
	 */
	private void onNumberCheckboxClicked(){
		boolean numberAChecked = carrierNumber.isChecked();
		boolean numberBChecked = textfreeNumber.isChecked();

		Preferences.MessagingPrefs.NotificationBlockPrefs.setNativeNotificationsBlocked(!numberAChecked);
		Preferences.MessagingPrefs.NotificationBlockPrefs.setTextfreeNotificationsBlocked(!numberBChecked);

		// Without a visible carrier box the master switch follows the app number alone; with both
		// boxes, one checked and one not leaves the master switch as it is.
		if (!hasCarrierNumber()) {
			// This is a plain setChecked with this fragment still listening, so a real change runs
			// the enable_notification branch of onCheckedChanged, which rewrites both block flags
			// and both boxes.
			notificationItems.getCompoundButton().setChecked(numberBChecked);
			setLayoutVisibility(notificationLayout, numberBChecked);
		} else if(numberAChecked && numberBChecked) {
			notificationItems.getCompoundButton().setChecked(true);
			setLayoutVisibility(notificationLayout, true);
		} else if(!numberAChecked && !numberBChecked) {
			notificationItems.getCompoundButton().setChecked(false);
			setLayoutVisibility(notificationLayout, false);
		}
	}

	/**
	 * Only acts when some view has focus; moving focus to replies_area takes it off the signature
	 * field, and that focus loss triggers the signature save in onFocusChange.
	 */
	private void hideSoftKeyboard()
	{
		View view = getActivity().getWindow().getCurrentFocus();
		if (view != null)
		{
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			getActivity().findViewById(R.id.replies_area).requestFocus();
		}
	}

	private void onClickHelp() {
		MessageStatusTracker.UiEvents.logOpened("Help");
		Intent showHelpActivityIntent = new Intent(getActivity(), HelpActivity.class);
		startActivity(showHelpActivityIntent);
		MessageStatusTracker.UiEvents.logClosed("Cell");
	}

	protected void onClickRingTone() {
		showTonePicker(1, getString(R.string.ringing_tone));
	}

	private void onClickTextTone() {
		showTonePicker(2, getString(R.string.texting_tone));
	}

	/**
	 * The new import value is the opposite of the stored preference, while the logged status comes
	 * from the switch, so the switch and the preference should agree before the toggle.
	 */
	private void onClickImportCallsTexts() {
		boolean shouldEnableImport = !Preferences.MessagingPrefs.CommunicationsPrefs.getImportNativeCommunications();
		String status = showNativeMessageInInbox.getCompoundButton().isChecked() ? "Enables import" : "Disables import";
		MessageStatusTracker.getInstance().logEvent("Import calls & texts into Textfree", "User changes setting", status, true);

		FacebookHelper.NativeImport.setImportEnabled(shouldEnableImport);
		// Re-evaluates number box visibility, because it depends on the import preference that was
		// just changed.
		updateCarrierNotificationVisibility();
	}

	/**
	 * Shows the last known coordinates, or the unknown-location string when LocationHelper returns
	 * null.
	 */
	private void onClickAppVersion() {
		Location loc = LocationHelper.getLocation();
		String coord = loc == null ? getString(R.string.location_unknown) : getString(R.string.location_coord, loc.getLatitude(), loc.getLongitude());
		Toast.makeText(getActivity(), coord, Toast.LENGTH_LONG).show();
	}

	/**
	 * Picks the current ringtone for type 1 and the current text tone for any other type as the
	 * preselected value.
	 */
	private void showTonePicker(int tonetype, String title) {
		UserProfile profile = TFService.getTFInstance().getProfile();
		String defaultTone = tonetype == 1 ? profile.getRingtone() : profile.getTextTone();

		FacebookHelper.TaskRunner.execute(new ToneSelectTask(this, defaultTone, tonetype, title), new Void[0]);
	}

	private void setAppVersion() {
		llAppVersion.setVisibility(View.GONE);
	}

	/**
	 * The two resource arrays are matched by index; the stored API host is looked up in the
	 * address array and the name at the same index is returned, or an empty string when there is
	 * no match.
	 */
	private String getSelectedServerName() {
		String[] serversNames = getResources().getStringArray(R.array.servers_names);
		String[] serversAddresses = getResources().getStringArray(R.array.servers_addresses);

		String sStringValue = Preferences.AppConfigPrefs.getApiHost();

		for (int i = 0; i < serversAddresses.length; i++) {
			if (TextUtils.equals(sStringValue, serversAddresses[i])) {
				return serversNames[i];
			}
		}

		return "";
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		UserProfile profile = TFService.getTFInstance().getProfile();

		// Cancelled picks are ignored. Request 1023 delivers a text tone, type 2, and 1024 a
		// ringtone, type 1; each picked URI goes to its own result task.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1024 || requestCode == 1023) {
				switch (requestCode) {
				case 1023:
					FacebookHelper.TaskRunner.execute(new TextToneResultTask(this,
							(Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI), 2), new Void[0]);
					break;
				case 1024:
					FacebookHelper.TaskRunner.execute(new RingtoneResultTask(this,
							(Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI), 1), new Void[0]);
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Trims before saving, so trailing spaces or newlines are never stored.
	 */
	public void saveUserSignature() {
		FacebookHelper.TaskRunner.execute(new SaveSignatureTask(signature.getEditText().getText().toString().trim()), new Void[0]);
	}
	
	/**
	 * Stores the tone in the cached profile only when it differs from the current value; an
	 * unchanged pick causes no save, refresh or analytics event.
	 */
	public void saveUserRingtone(Pair<ToneInfo, String> r) {
		boolean shouldSave = false;
		
		switch (r.first.getType())
		{
			case RINGTONE:
				if (!r.second.equals(profile.getRingtone()))
				{
					profile.setRingtone(r.second);
					shouldSave = true;
				}
				break;
			case TEXTONE:
				if (!r.second.equals(profile.getTextTone()))
				{
					profile.setTextTone(r.second);
					shouldSave = true;
				}
				break;
			default:
				break;
		}

		if (shouldSave) {
			TFService.getTFInstance().updateProfileLocally();
			postToneChange(r.first);
			// The value default_tone is logged as default, and anything else, including a silent
			// pick, is logged as custom.
			MessageStatusTracker.getInstance().logEvent("Ringtone", "Default or custom", r.second.equals("default_tone") ? "default" : "custom", true);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean consumed = false;
		if (EditorInfo.IME_ACTION_DONE == actionId) {
			hideSoftKeyboard();

			saveUserSignature();
			consumed = true;
		}
		return consumed;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() != signature.getEditText().getId()) {
			hideSoftKeyboard();
			return true;
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean gainedFocus) {
		if (v.getId() == signature.getEditText().getId()) {
			if (!gainedFocus) {
				saveUserSignature();
			} else {

				MessageStatusTracker.UiEvents.logOpened("Signature");
				TextView et = (TextView) v;
				// This makes the "Done" button appear instead of "Next".
				et.setImeOptions(EditorInfo.IME_ACTION_DONE);
			}
		}
	}

	/**
	 * Saves only while the signature field still has focus; otherwise the focus loss has already
	 * saved it.
	 */
	public void onBackPressed() {
		if (signature.getEditText().isFocused()) {
			saveUserSignature();
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		View parent = ((View) checkBox.getParent().getParent());

		if(parent.getId() == R.id.show_native_message_in_inbox) {
			onClickImportCallsTexts();
		}

		else if (parent.getId() == R.id.enable_notification) {
			MessageStatusTracker.UiEvents.logToggle("Enable Notifications");
			MessageStatusTracker.getInstance().logEvent("Settings", "Selection", isChecked ? "Notifications ON" : "Notifications OFF", true);
			// The master switch turns both block flags, both number boxes and the section
			// visibility on or off together, so per-number choices are overwritten.
			boolean isEnableNotificationChecked = notificationItems.getCompoundButton().isChecked();

			if (isEnableNotificationChecked) {
				NotificationHelper.updateNotificationState(NotificationHelper.NotificationOption.NOTIFICATONS_OFF.getClientUniqueId());
			} else {
				NotificationHelper.updateNotificationState(getActivity(), NotificationHelper.NotificationOption.NOTIFICATONS_OFF, getString(R.string.notifications_off));
			}

			logNotificationEnabledEvents(isEnableNotificationChecked);
			// Will change the notification state of both the carrier and the Textfree number
			Preferences.MessagingPrefs.NotificationBlockPrefs.setNativeNotificationsBlocked(!isEnableNotificationChecked);
			Preferences.MessagingPrefs.NotificationBlockPrefs.setTextfreeNotificationsBlocked(!isEnableNotificationChecked);
			carrierNumber.setChecked(isEnableNotificationChecked);
			textfreeNumber.setChecked(isEnableNotificationChecked);
			setLayoutVisibility(notificationLayout, isEnableNotificationChecked);
		} else if (parent.getId() == R.id.enable_notification_privacy) {
			MessageStatusTracker.UiEvents.logToggle("Show Message Preview");
			MessageStatusTracker.getInstance().logEvent("Settings", "Selection", isChecked ? "Notification show preview ON" : "Notification show preview OFF", true);
			Preferences.MessagingPrefs.NotificationBlockPrefs.setNotificationShowPreview(showMessagePreview.getCompoundButton().isChecked());
			EventLogger.getInstance().getProvider(EventLogger.Provider.APPBOY).log("Show message preview", showMessagePreview.getCompoundButton().isChecked()).send();
		} else if (parent.getId() == R.id.enable_notification_popup) {
			TFService.getTFInstance().getProfile().setNotificationPopupEnabled(enableNotificationPopup.getCompoundButton().isChecked());
		} else if (parent.getId() == R.id.forward_calls_to_voicemail) {
			// Forwarding and auto-reply only change when the connectivity check passes; otherwise
			// the switch is put back to its previous state and no setting is written.
			if (FacebookHelper.Carrier.isAvailable()) {
				boolean isForwardCallsToVoicemailChecked = forwardCallsToVoicemail.getCompoundButton().isChecked();
				PstnHelper.getInstance().setEnabled(PstnHelper.Option.FORWARD_CALLS_TO_VOICEMAIL, isForwardCallsToVoicemailChecked);
				MessageStatusTracker.getInstance().logActionEvent(isForwardCallsToVoicemailChecked ? "Enable Send calls to voicemail" : "Disable Send calls to voicemail", "action", isForwardCallsToVoicemailChecked ? "Redirect ON" : "Redirect OFF", true);
				EventLogger.getInstance().getProvider(EventLogger.Provider.APPBOY).log("Has Forward calls to VM", isForwardCallsToVoicemailChecked).send();
			} else {
				// Passing the opposite of the current state undoes the toggle; for example a
				// switch just turned on is reset to off.
				showNoNetDialogAndResetCheck(forwardCallsToVoicemail.getCompoundButton(), !forwardCallsToVoicemail.getCompoundButton().isChecked());
			}
		} else if (parent.getId() == R.id.auto_reply) {
			if (FacebookHelper.Carrier.isAvailable()) {
				boolean isAutorReplyChecked = autoReply.getCompoundButton().isChecked();
				TFService.getTFInstance().getProfile().setAutoReply(isAutorReplyChecked);
				// The profile change is synced to the server, and the preview label is refreshed
				// because it reads this switch.
				Preferences.AutoReplyPrefs.setInfoBarShown(true);
				TFService.getTFInstance().syncProfileWithServer(false);
				MessageStatusTracker.getInstance().logActionEvent(isAutorReplyChecked ? "Enable auto-reply" : "Disable auto-reply", "action", isAutorReplyChecked ? "Auto-reply ON" : "Auto-reply OFF", true);
				EventLogger.getInstance().getProvider(EventLogger.Provider.APPBOY).log("Has Auto Reply", isAutorReplyChecked).send();
				updateAutoReplyPreviewLabel();
			} else {
				showNoNetDialogAndResetCheck(autoReply.getCompoundButton(), !autoReply.getCompoundButton().isChecked());
			}
		}
	}

	/**
	 * Dispatches message 1051 through EventTracker, then sets the switch without running the
	 * handlers, so the reset does not loop back into onCheckedChanged.
	 */
	protected void showNoNetDialogAndResetCheck(CompoundButton compoundButton, boolean resetCheck) {
		Message msg = Message.obtain();
		msg.what = 1051;
		EventTracker.getInstance().dispatch(msg);
		setCompoundButtonChecked(compoundButton, resetCheck);
	}

	private void logNotificationEnabledEvents(boolean isEnableNotificationChecked) {
		String status = isEnableNotificationChecked ?
				"Notifications enabled" :
				"Notifications disabled";

		MessageStatusTracker.getInstance().logEvent("In app push notification settings", "Enabled or Disabled", status, true);
	}

	@Override
	public void onStop()
	{
		// Saves the signature before the fragment stops, so text that is still being edited is not
		// lost when the screen goes away.
		saveUserSignature();

		TFService.getTFInstance().refreshNotificationDismissalTimestamp();

		super.onStop();
	}

	@Override
	public void onRequestCompleted(final RequestResult requestResult, final Message msg) {
		super.onRequestCompleted(requestResult, msg);

		if (MessageResultChecker.isError(msg)) {

			switch (msg.what) {
				case 2174:
					DialogHelper.showDialog(getFragmentManager(), DialogHelper.DialogType.fromConnected(FacebookHelper.Carrier.isAvailable()), TAG_NO_INTERNET);
					break;
			}
			return;
		}
		switch (msg.what) {
			case 2100:
				runSafely(new ProfileUpdateAction(this));
				break;
			case 2188:
				runSafely(new VoiceBalanceAction(this));
				break;
			case 2185:
				runSafely(new GreetingsAction(this));
				break;
			case 4021:
				runSafely(new ReplyStatusAction(this));
				break;
		}
	}

	protected void postToneChange(final ToneInfo toneInfo)
	{
		setUpRingToneView(TFService.getTFInstance().getProfile());
		setUpTextToneView(TFService.getTFInstance().getProfile());
		new ToneChangeNotifier(toneInfo).notifyChange();
	}
	
	/**
	 * Turns a picked tone URI into the stored tone value off the UI thread and returns the tone
	 * info with that value.
	 */
	public class SelectedToneTask extends AsyncTask<Void, Void, Pair<ToneInfo, String>> {
		private Uri toneUri;
		private int toneType;

		public SelectedToneTask(Uri toneUri, int toneType) {
			this.toneUri = toneUri;
			this.toneType = toneType;
		}

		@Override
		protected Pair<ToneInfo, String> doInBackground(Void... voids) {
			Uri defaultUri = FacebookHelper.Ringtones.getDefaultUri(toneType);
			String toneUri;

			// A null URI, which the platform picker uses for silence, becomes silent_tone. The
			// platform default URI for this type becomes default_tone, and any other URI is stored
			// as its string form.
			if (this.toneUri == null) {
				toneUri = "silent_tone";
			} else if (this.toneUri.equals(defaultUri)) {
				toneUri = "default_tone";
			} else {
				toneUri = this.toneUri.toString();
			}

			ToneInfo toneInfo = new ToneInfo(toneUri, toneType);
			AppLogger.getInstance().info("Selected tone type: " + toneType + " tone: " + toneInfo.getName());
			return new Pair<>(toneInfo, toneUri);
		}
	}

	/**
	 * Looks up a tone's readable name in the background and writes it into the given label on the
	 * UI thread.
	 */
	class ToneNameTask extends AsyncTask<Void, Void, String> {
		private int toneType;
		private String toneValue;
		private TextView labelView;

		public ToneNameTask(TextView labelView, String toneValue, int toneType) {
			this.toneValue = toneValue;
			this.toneType = toneType;
			this.labelView = labelView;
		}

		@Override
		protected String doInBackground(Void... voids) {
			ToneInfo toneInfo = new ToneInfo(toneValue, toneType);
			String toneName = toneInfo.getName();

			// Names are lowercased and then given a capital first letter; for example BELL CHIME
			// becomes Bell chime. An empty name skips the capitalizing step and shows empty.
			if (toneName.equals("Silent")) {
				toneName = getString(R.string.tone_name_silent);
			} else {
				toneName = toneName.toLowerCase();
			}

			if (!TextUtils.isEmpty(toneName)) {
				toneName = toneName.substring(0, 1).toUpperCase() + toneName.substring(1);
			}

			return toneName;
		}

		@Override
		protected void onPostExecute(String toneName) {
			showToneName(toneName);
		}

		protected void showToneName(String toneName) {
			labelView.setText(toneName);
		}
	}

	/**
	 * Stores the signature in the profile and in GroupMemberStore under key_signature, and logs
	 * whether the signature was added, changed or deleted.
	 */
	class SaveSignatureTask extends ConfigLoadTask {
		private String signature;

		public SaveSignatureTask(String signature) {
			this.signature = signature;
		}

		@Override
		protected ConfigData load(Void... params) {
			ConfigData config = super.load(params);
			UserProfile profile = TFService.getTFInstance().getProfile();

			// Compares with the stored value. An old value with an empty new one logs delete, a
			// different non-empty one logs change, no old value with a non-empty new one logs add,
			// and an equal value logs nothing.
			String oldValue = config.getString("key_signature", null);

			if (!TextUtils.isEmpty(oldValue)) {
				if (TextUtils.isEmpty(signature))
					AnalyticsTracker.getInstance().logEvent("Edit Signature", "modification", "delete", true);
				else if (!signature.equals(oldValue))
					AnalyticsTracker.getInstance().logEvent("Edit Signature", "modification", "change", true);
			} else {
				if (!TextUtils.isEmpty(signature))
					AnalyticsTracker.getInstance().logEvent("Edit Signature", "modification", "add", true);
			}

			profile.setSignature(signature);
			TFService.getTFInstance().updateProfileLocally();
			GroupMemberStore.putValue("key_signature", (Object) signature);
			// No config is returned; this task is used only for its side effects.
			return null;
		}
	}

	/**
	 * Implemented by the host activity and picked up in onAttach; it receives the Get Minutes
	 * click and dialog button clicks.
	 */
	public interface SettingsCallbacks {
		/**
		 * Defines what to do when the "Get Minutes" item is clicked.
		 */
		public void onGetMinutes();

		/**
		 * Defines what to do when a button on one of the dialogs is clicked.
		 *
		 * @param button clicked button
		 * @param dialog dialog fragment that returned button click
		 */
		public void onDialogButton(final int button, final DialogFragment dialog);
	}
}
