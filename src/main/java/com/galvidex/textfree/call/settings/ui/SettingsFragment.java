/*
 * Drives the settings screen. It finds and binds the rows of one inflated layout, inflates
 * optional sections from view stubs, and routes clicks, switch toggles, touches, focus and editor
 * actions to handlers that update the user profile, preferences and redirect state. Slow work runs
 * in AsyncTask inner classes through the thread handler: reading tone names, resolving picked
 * tones and saving the signature. Their results come back to the fragment to relabel rows or
 * persist changes. A view model pushes visibility and product data through LiveData observers, and
 * request-service callbacks registered in registerListeners refresh the matching rows when a
 * request completes. setupViews needs the view model to exist already, and because it inflates
 * stubs it can run only once per created view.
 */
package com.galvidex.textfree.call.settings.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.galvidex.analytics.braze.provider.Braze;
import com.galvidex.analytics.firebase.provider.Firebase;
import com.galvidex.base.permissions.PermissionHelper;
import com.galvidex.base.permissions.PingerPermissionGroupProvider;
import com.galvidex.base.ui.dialog.DialogButtonListener;
import com.galvidex.base.ui.dialog.DialogHelper;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.common.messaging.MessageUtils;
import com.galvidex.common.net.requests.Request;
import com.galvidex.common.store.preferences.ApplicationPreferences;
import com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences;
import com.galvidex.common.store.preferences.persistent.PersistentNotificationsPreferences;
import com.galvidex.common.util.DxIgnore;
import com.galvidex.permissions.PermissionChecker;
import com.galvidex.permissions.PermissionRequester;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.HelpActivity;
import com.galvidex.textfree.call.activities.ManageItemsActivity;
import com.galvidex.textfree.call.activities.MyAccountActivity;
import com.galvidex.textfree.call.app.BuildManager;
import com.galvidex.base.viewmodel.ViewModelFactory;
import com.galvidex.textfree.call.beans.OutOfOfficeItem;
import com.galvidex.textfree.call.beans.Tone;
import com.galvidex.textfree.call.beans.UserProfile;
import com.galvidex.textfree.call.billing.PingerBillingClient;
import com.galvidex.textfree.call.billing.SubscriptionsDao;
import com.galvidex.textfree.call.billing.product.SubscriptionProduct;
import com.galvidex.textfree.call.carrier.CarrierNumberProvider;
import com.galvidex.textfree.call.contentpreferences.view.ContentPreferencesActivity;
import com.galvidex.textfree.call.db.bsm.BSMGateway;
import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.notifications.RefreshNotificationDismissalTimestamp;
import com.galvidex.textfree.call.settings.presentation.SettingsViewModel;
import com.galvidex.textfree.call.ui.AutoReplyItemView;
import com.galvidex.textfree.call.ui.CopyShareView;
import com.galvidex.textfree.call.ui.SettingsItemView;
import com.galvidex.textfree.call.ui.SettingsItemViewWithEdit;
import com.galvidex.textfree.call.ui.SettingsItemViewWithSwitch;
import com.galvidex.textfree.call.ui.SettingsItemViewWithText;
import com.galvidex.textfree.call.ui.SubscriptionProductItemView;
import com.galvidex.textfree.call.util.ProfileUpdater;
import com.galvidex.textfree.call.util.PstnRedirectManager;
import com.galvidex.textfree.call.util.device.DeviceUtils;
import com.galvidex.textfree.call.util.helpers.BSMInfoHelper;
import com.galvidex.textfree.call.util.helpers.InfobarController;
import com.galvidex.textfree.call.util.helpers.LinkHelper;
import com.galvidex.textfree.call.util.helpers.NavigationHelper;
import com.galvidex.textfree.call.util.helpers.OutOfOfficeHelper;
import com.galvidex.textfree.call.util.helpers.RingtoneHelper;
import com.galvidex.textfree.call.util.helpers.TextConverter;
import com.galvidex.textfree.call.util.helpers.ThreadHandler;
import com.galvidex.textfree.call.util.helpers.VersionProvider;
import com.galvidex.textfree.call.voice.managers.VoiceManager;
import com.galvidex.utilities.ScreenUtils;
import com.galvidex.utilities.ShareUtils;
import com.galvidex.utilities.date.PingerDateUtils;
import com.galvidex.utilities.keyboard.KeyboardUtils;
import com.galvidex.utilities.navigation.NativeEmailNavigator;
import com.galvidex.utilities.network.NetworkUtils;
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter;
import com.galvidex.utilities.phonenumber.PhoneNumberValidator;

import java.util.logging.Level;

import javax.inject.Inject;

import attributes.UserAttributes;
import dialogs.NoInternetDialogFactory;
import e7.BuildConfig;
import events.AppEvents;
import network.NetworkConfig;
import preconditions.Checks;
import requests.ToneUpdateRequest;
import servers.ServerList;

/**
 * Implements its own click, touch, focus, editor, check and dialog listener interfaces, so every
 * row and dialog can point back at this fragment.
 */
@DxIgnore
public class SettingsFragment extends PingerFragment implements View.OnClickListener, TextView.OnEditorActionListener, View.OnTouchListener, View.OnFocusChangeListener, DialogButtonListener, CompoundButton.OnCheckedChangeListener, CopyShareView.OnCopyShareViewClickListener {
    /**
     * Read from the arguments as an int; the screen scrolls to the signature only when the value
     * equals 1042.
     */
    public static final String KEY_SCROLL_TO_EDIT_SIGNATURE = "key_scroll_to_edit_signature";
    /**
     * Boolean argument; when true the ringtone picker flow starts during view setup, and it takes
     * precedence over the text tone flag.
     */
    public static final String KEY_START_RINGTONE_PICKER = "start_ringtone_picker";
    public static final String KEY_START_TEXT_TONE_PICKER = "start_text_tone_picker";
    private static final String TAG_DIALOG_FORWARD_CALLS_TO_VOICEMAIL = "forward_calls_to_voicemail_dialog";
    private static final String TAG_NO_INTERNET = "no_internet";
    protected SubscriptionProductItemView appSubscription;
    @Inject
    ApplicationPreferences applicationPreferences;
    protected AutoReplyItemView autoReply;
    protected AutoReplyItemView autoReplyToCalls;
    @Inject
    BSMGateway bsmGateway;
    @Inject
    BSMInfoHelper bsmInfoHelper;
    @Inject
    BuildManager buildManager;
    /**
     * Set in onAttach only when the activity implements the interface; otherwise it stays null and
     * a tap on the get-minutes row is not forwarded.
     */
    protected GetMinutesCallback callbacks;
    @Inject
    CarrierNumberProvider carrierNumberProvider;
    private SettingsItemViewWithText contentPreferences;
    protected CopyShareView copyShareView;
    @Inject
    DeviceUtils deviceUtils;
    @Inject
    protected DialogHelper dialogHelper;
    protected SettingsItemViewWithSwitch forwardCallsToVoicemail;
    /**
     * Inflated from a stub only after the view model first reports the row as visible; null before
     * that.
     */
    protected SettingsItemViewWithText getMinutes;
    protected SettingsItemView giveFeedback;
    @Inject
    InfobarController infobarController;
    @Inject
    KeyboardUtils keyboradUtils;
    @Inject
    LinkHelper linkHelper;
    protected View llAppVersion;
    protected SettingsItemViewWithText manageGreetings;
    protected SettingsItemView myAccount;
    @Inject
    NativeEmailNavigator nativeEmailNavigator;
    @Inject
    NavigationHelper navigationHelper;
    protected SettingsItemView needHelp;
    @Inject
    NetworkConfig networkConfig;
    @Inject
    NetworkUtils networkUtils;
    protected SettingsItemViewWithSwitch notificationItems;
    /**
     * Inflated from a stub the first time notifications are shown as on; null until then, and
     * reset to null whenever a new view is created.
     */
    protected View notificationLayout;
    @Inject
    OutOfOfficeHelper outOfOfficeHelper;
    @Inject
    protected PermissionChecker permissionChecker;
    @Inject
    protected PermissionHelper permissionHelper;
    @Inject
    PermissionRequester permissionRequester;
    @Inject
    PingerPermissionGroupProvider permissionGroupProvider;
    @Inject
    PersistentCommunicationPreferences persistentCommunicationPreferences;
    @Inject
    PersistentNotificationsPreferences persistentNotificationsPreferences;
    @Inject
    protected PhoneNumberFormatter phoneNumberFormatter;
    @Inject
    PhoneNumberValidator phoneNumberValidator;
    @Inject
    PingerBillingClient pingerBillingClient;
    @Inject
    PingerDateUtils pingerDateUtils;
    @Inject
    protected UserProfile profile;
    @Inject
    ProfileUpdater profileUpdater;
    @Inject
    PstnRedirectManager pstnRedirectManager;
    @Inject
    RefreshNotificationDismissalTimestamp refreshNotificationDismissalTimestamp;
    private SubscriptionProductItemView removeAds;
    protected SettingsItemView ringTone;
    @Inject
    RingtoneHelper ringtoneHelper;
    /**
     * Non-null while a signature save is running; saveUserSignature starts no new save until the
     * task's onPostExecute clears it.
     */
    private SaveSignatureTask saveSignatureAsync;
    @Inject
    ScreenUtils screenUtils;
    protected SettingsViewModel settingsViewModel;
    @Inject
    ShareUtils shareUtils;
    /**
     * Lives inside the lazily inflated notification layout, so it is null whenever that layout has
     * not been inflated yet.
     */
    protected SettingsItemViewWithSwitch showMessagePreview;
    protected SettingsItemViewWithEdit signature;
    @Inject
    protected SubscriptionsDao subscriptionsDao;
    @Inject
    TextConverter textConverter;
    protected SettingsItemView textTone;
    @Inject
    ThreadHandler threadHandler;
    @Inject
    VersionProvider versionProvider;
    @Inject
    ViewModelFactory viewModelFactory;
    @Inject
    VoiceManager voiceManager;
    protected SubscriptionProductItemView voicemailToText;
    
    /**
     * Builds a Tone from a stored tone value off the main thread, then writes the tone's display
     * name into the given label.
     */
    class ToneLabelTask extends AsyncTask<Void, Void, Tone>
    {
        private TextView labelView;
        private String toneValue;
        private int toneType;
        
        public ToneLabelTask(final TextView labelView, final String toneValue, final int toneType) {
            this.toneValue = toneValue;
            this.toneType = toneType;
            this.labelView = labelView;
        }
        
        /**
         * A tone named "Silent" is shown with the localized silent string; every other name is
         * shown unchanged.
         */
        private void applyLabel(final Tone tone) {
            String s = tone.getName();
            if (s.equals("Silent")) {
                s = SettingsFragment.this.getString(R.string.tone_name_silent);
            }
            this.labelView.setText((CharSequence)s);
        }
        
        protected Tone doInBackground(final Void... array) {
            return new Tone(this.toneValue, this.toneType, SettingsFragment.this.ringtoneHelper);
        }
        
        protected void onPostExecute(final Tone tone) {
            // The label is written through runSafely rather than directly from the task callback.
            SettingsFragment.this.runSafely(new Runnable() {
                @Override
                public void run() {
                    ToneLabelTask.this.applyLabel(tone);
                }
            });
        }
    }
    
    /**
     * Stores the signature in the profile and sends the profile settings, both on a background
     * thread.
     */
    class SaveSignatureTask extends AsyncTask<Void, Void, Void>
    {
        private String signatureText;
        
        public SaveSignatureTask(final String signatureText) {
            this.signatureText = signatureText;
        }
        
        protected Void doInBackground(final Void... array) {
            SettingsFragment.this.profile.setSignature(this.signatureText);
            SettingsFragment.this.profileUpdater.sendProfileSettings();
            return null;
        }
        
        @Override
        public void onPostExecute(final Void result) {
            // Clearing the field lets the next saveUserSignature call start a new save; while it
            // is set, further save requests are skipped.
            SettingsFragment.this.saveSignatureAsync = null;
        }
    }
    
    /**
     * Turns a picked tone URI into the string stored in the profile plus the Tone built from it;
     * subclasses supply onPostExecute to save the pair.
     */
    class ToneResolveTask extends AsyncTask<Void, Void, Pair<Tone, String>>
    {
        private Uri pickedUri;
        private int toneType;
        
        public ToneResolveTask(final Uri pickedUri, final int toneType) {
            this.pickedUri = pickedUri;
            this.toneType = toneType;
        }
        
        protected Pair<Tone, String> doInBackground(final Void... array) {
            final Uri defaultUri = SettingsFragment.this.ringtoneHelper.getDefaultToneUri(this.toneType);
            String s;
            // No picked uri means the user chose silence
            if (this.pickedUri == null) {
                s = "silent_tone";
            }
            else if (this.pickedUri.equals(defaultUri)) {
                s = "default_tone";
            }
            else {
                s = this.pickedUri.toString();
            }
            final Tone tone = new Tone(s, this.toneType, SettingsFragment.this.ringtoneHelper);
            final StringBuilder sb = new StringBuilder();
            sb.append("Selected tone type: ");
            sb.append(this.toneType);
            sb.append(" tone: ");
            sb.append(tone.getName());
            PingerLogger.getInstance().debug(sb.toString());
            // The raw string is returned alongside the Tone so saveUserRingtone can compare it
            // with the value already in the profile.
            return new Pair<Tone, String>(tone, s);
        }
    }
    
    /**
     * Implemented by the host activity to handle a tap on the get-minutes row.
     */
    public interface GetMinutesCallback
    {
        void onGetMinutesClicked();
    }

    /**
     * Updates the redirect setting and records the new state as a user attribute in analytics.
     */
    private void enableOrDisableForwardCallsToVoicemail(boolean b) {
        this.pstnRedirectManager.setRedirectEnabled(PstnRedirectManager.RedirectType.FORWARD_CALLS_TO_VOICEMAIL, b);
        analytics.attributes().into(Braze.INSTANCE).param(UserAttributes.Keys.FORWARD_CALLS_TO_VOICEMAIL, b).log();
    }

    /**
     * ViewStub.inflate replaces the stub in the hierarchy, so this works only once per created
     * view.
     */
    private View getAccountInfoInflatedLayout(View view) {
        ViewStub accountInfoStub = this.getAccountInfoStub(view);
        accountInfoStub.setLayoutResource(R.layout.account_info_layout);
        View inflated = accountInfoStub.inflate();
        return inflated;
    }

    /**
     * Like the account info stub, this can be inflated only once per created view.
     */
    private View getPurchasesInflatedLayout(View view) {
        ViewStub purchaseStub = this.getPurchaseStub(view);
        purchaseStub.setLayoutResource(R.layout.purchases_layout);
        View inflated = purchaseStub.inflate();
        return inflated;
    }

    /**
     * Maps the selected server value to its display name by index through the parallel VALUES and
     * NAMES arrays; a value with no match is returned unchanged.
     */
    private String getSelectedServerName() {
        String currentValue = this.networkConfig.getSelectedServer();
        String[] serverNames = ServerList.NAMES;
        String[] serverValues = ServerList.VALUES;
        
        for (int i = 0; i < serverValues.length; ++i) {
            if (TextUtils.equals((CharSequence)currentValue, (CharSequence)serverValues[i])) {
                return serverNames[i];
            }
        }
        
        return currentValue;
    }

    /**
     * Opens the picker at once when storage access is granted; otherwise it asks for access, and
     * the picker opens from the grant callback.
     */
    private void handleTextToneOrRingtone(int type) {
        if (this.permissionChecker.isGranted("android.permission-group.STORAGE")) {
            this.showTonePicker(type);
        } else {
            this.requestStoragePermission(type);
        }
    }

    /**
     * When both argument flags are set, only the ringtone picker starts; with no arguments nothing
     * happens.
     */
    private void handleTonePicker() {
        if (this.getArguments() != null && this.getArguments().getBoolean("start_ringtone_picker")) {
            this.handleTextToneOrRingtone(1);
        } else if (this.getArguments() != null && this.getArguments().getBoolean("start_text_tone_picker")) {
            this.handleTextToneOrRingtone(2);
        }
    }

    /**
     * Asserts a beta build through Checks.check; the feedback email opens only while an activity
     * is attached.
     */
    private void onClickGiveFeedback() {
        Checks.check(BuildConfig.IS_BETA_BUILD, "This can not be called from a non beta build");
        if (this.getLifecycleActivity() != null) {
            nativeEmailNavigator.openFeedbackEmail(this.getLifecycleActivity());
        }
    }

    private void onClickHelp() {
        Intent intent = new Intent(this.getLifecycleActivity(), HelpActivity.class);
        this.startActivity(intent);
    }

    /**
     * Order matters. When an explanation is shown, the permission is requested along with it.
     */
    private void onClickTone(int type) {
        // Type 1 is the ringtone and type 2 the text tone, as passed by onClick.
        if (this.permissionChecker.isGranted("android.permission-group.STORAGE")) {
            this.showTonePicker(type);
            return;
        }

        if (this.permissionChecker.shouldShowRationale(this.getLifecycleActivity(), "android.permission-group.STORAGE")) {
            this.permissionHelper.showPermissionExplanation(this.getLifecycleActivity(), this.getString(R.string.storage_permission_explanation, this.getString(R.string.app_name)));
            this.requestStoragePermission(type);
            return;
        }

        this.requestStoragePermission(type);
    }

    private void openContentPreferences() {
        startActivity(new Intent(getContext(), ContentPreferencesActivity.class));
    }

    /**
     * Each lambda returns null because the callback types expect a return value. On grant the
     * picker opens for the same tone type; on denial the denial object's own handling runs.
     */
    private void requestStoragePermission(int type) {
        this.permissionRequester.requestPermission(this.getLifecycleActivity(), this.permissionGroupProvider.getPermissions("android.permission-group.STORAGE"), request -> {
            request.onGranted(() -> {
                this.showTonePicker(type);
                return null;
            });
            request.onDenied(denial -> {
                denial.handleDenial();
                return null;
            });
            return null;
        });
    }

    /**
     * Runs only when the argument is exactly 1042. The 100 ms delay lets the scroll read the
     * signature row's position after layout, then it focuses the field and shows the keyboard.
     */
    private void scrollToEditSignatureIfNeeded(View view) {
        if (this.getArguments() != null && this.getArguments().getInt("key_scroll_to_edit_signature", 0) == 1042) {
            ScrollView scrollView = (ScrollView)view.findViewById(R.id.settings_scrollview);
            scrollView.postDelayed(() -> {
                    scrollView.smoothScrollTo(0, this.signature.getTop());
                    this.signature.requestFocus();
                    this.keyboradUtils.showKeyboard(this.getLifecycleActivity());
            }, 100L);
        }
    }

    /**
     * With no view passed, the two-argument version falls back to getView() if it has to inflate
     * the notification layout.
     */
    private void setNotificationLayoutVisibility(boolean b) {
        this.setNotificationLayoutVisibility(null, b);
    }

    /**
     * Each purchase row sends its clicks to onClick, which opens the subscription screen for the
     * matching product.
     */
    private void setUpCommonPurchases(View view) {
        (this.appSubscription = (SubscriptionProductItemView)view.findViewById(R.id.app_subscription_purchase)).setOnClickListener(this);
        (this.removeAds = (SubscriptionProductItemView)view.findViewById(R.id.remove_ads_purchase)).setOnClickListener(this);
        (this.voicemailToText = (SubscriptionProductItemView)view.findViewById(R.id.voicemail_to_text_purchase)).setOnClickListener(this);
    }

    /**
     * The switch shows the inverse of the blocked flag and is set without firing onCheckedChanged.
     * Showing the layout may inflate it, which re-enters this method with a null view; by then the
     * layout is non-null, so it is not inflated twice.
     */
    private void setUpNotificationView(View view) {
        final boolean b = !this.persistentNotificationsPreferences.isNotificationsBlocked();
        this.setCompoundButtonChecked(this.notificationItems.getSwitchButton(), b);
        this.setNotificationLayoutVisibility(view, this.notificationItems.getSwitchButton().isChecked());
        // Null until the notification layout has been inflated, which happens only when
        // notifications are on.
        if (this.showMessagePreview != null) {
            this.showMessagePreview.bindWithOptions(this.getString(R.string.show_message_preview), this.getString(R.string.show_message_preview_hint), null, false, true, this.textConverter, this.screenUtils);
            this.setCompoundButtonChecked(this.showMessagePreview.getSwitchButton(), this.persistentNotificationsPreferences.isShowPreviewMessage());
        }
    }

    /**
     * Type 2 marks the text tone; the label fills in asynchronously.
     */
    private void setUpTextToneView(UserProfile userProfile) {
        this.threadHandler.execute(new ToneLabelTask(textTone.getSecondaryTextView(), userProfile.getTextTone(), 2), new Void[0]);
    }

    /**
     * Mode 1 on the shared manage-items screen; greetings use mode 2 and auto-replies to texts use
     * mode 0.
     */
    private void startAutoReplyToCallsScreen() {
        Intent intent = new Intent(this.getLifecycleActivity(), ManageItemsActivity.class);
        intent.putExtra("extra_mode", 1);
        this.startActivity(intent);
    }

    /**
     * The preview is "off" when the feature is disabled or has no item. A default item shows the
     * default label, an item with text shows its trimmed text, and an item with empty text shows
     * an empty preview.
     */
    private void updateAutoReplyToCallsPreviewLabel() {
        final boolean enabled = this.profile.isAutoReplyToCallsEnabled();
        final String s = this.getString(R.string.off);
        String trim = s;
        if (enabled) {
            final OutOfOfficeItem item = this.outOfOfficeHelper.getAutoReplyToCallsItem();
            if (item != null) {
                if (item.isDefault()) {
                    trim = this.getString(R.string.default_label);
                }
                else if (!TextUtils.isEmpty((CharSequence)item.getText())) {
                    trim = item.getText().trim();
                }
                else {
                    trim = "";
                }
            }
        }
        this.autoReplyToCalls.bindPreview(this.getAutoReplyToCallsMainLabel(), trim, this.screenUtils);
    }

    /**
     * Balances of 8 minutes or fewer are colored red, so 8 shows red and 9 shows the dimmed black.
     * Nothing happens until the row has been inflated.
     */
    private void updateGetMinutesView() {
        if (this.getMinutes != null) {
            int lowBalance;
            if (this.voiceManager.getRemainingMinutes() <= 8) {
                lowBalance = 1;
            }
            else {
                lowBalance = 0;
            }
            int color;
            if (lowBalance != 0) {
                color = R.color.red_ignore;
            }
            else {
                color = R.color.black_54_opacity;
            }
            this.getMinutes.setAdditionalTextColor(color);
            this.getMinutes.bind(this.getString(R.string.get_minutes), null, this.getString(R.string.voice_balance_remaining, new Object[]{String.valueOf(this.voiceManager.getRemainingMinutes())}), this.textConverter, this.screenUtils);
        }
    }

    /**
     * Unlike the auto-reply previews there is no off state: a missing item or empty text leaves
     * the preview empty.
     */
    private void updateGreetingsPreviewLabel() {
        final OutOfOfficeItem item = this.outOfOfficeHelper.getGreetingItem();
        String trim = "";
        if (item != null) {
            if (item.isDefault()) {
                trim = this.getString(R.string.default_label);
            }
            else if (!TextUtils.isEmpty((CharSequence)item.getText())) {
                trim = item.getText().trim();
            }
        }
        this.manageGreetings.bindWithOptions(this.getGreetingsMainLabel(), null, trim, false, false, this.textConverter, this.screenUtils);
    }

    protected ViewStub getAccountInfoStub(final View view) {
        return (ViewStub)view.findViewById(R.id.textfree_account_info_container_stub);
    }
    
    protected String getAutoReplyMainLabel() {
        return this.getString(R.string.auto_reply_to_texts);
    }
    
    protected String getAutoReplyToCallsMainLabel() {
        return this.getString(R.string.auto_replies_to_calls);
    }
    
    protected String getGreetingsMainLabel() {
        return this.getString(R.string.manage_greetings);
    }
    
    protected ViewStub getPurchaseStub(final View view) {
        return (ViewStub)view.findViewById(R.id.textfree_purchase_container_stub);
    }
    
    /**
     * Fills the rows from profile and preference data; setupViews calls it before the request
     * callbacks are registered.
     */
    protected void initUIWithData(final View view) {
        this.setUpRingToneView(this.profile);
        this.setUpTextToneView(this.profile);
        this.refreshSignature();
        this.setUpNotificationView(view);
        this.setAppVersion(view);
        this.updatePstnRelatedUI();
    }
    
    public void onActivityResult(final int n, final int resultCode, final Intent intent) {
        super.onActivityResult(n, resultCode, intent);
        // Only successful results from the two tone pickers are handled; -1 is Activity.RESULT_OK.
        if (resultCode != -1 || (n != 1024 && n != 1023)) {
            return;
        }
        // 1024 comes back from the ringtone picker, 1023 from the text tone picker
        switch (n) {
            case 1024: {
                // A missing PICKED_URI extra reaches the task as null, which it stores as the
                // silent marker.
                this.threadHandler.execute(new PickedRingtoneSaveTask(this, intent.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI"), 1), new Void[0]);
                break;
            }
            case 1023: {
                this.threadHandler.execute(new PickedTextToneSaveTask(this, intent.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI"), 2), new Void[0]);
                break;
            }
        }
    }
    
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is logged and leaves callbacks null instead of crashing.
            this.callbacks = (GetMinutesCallback)activity;
        }
        catch (ClassCastException ex) {
            PingerLogger.getInstance().log(activity.toString(), Level.SEVERE, "The Activity must implement the Callback interface");
        }
    }
    
    public void onBackPressed() {
        // Saves only while the field is focused; when the field loses focus, onFocusChange saves
        // instead.
        if (this.signature.getSignatureView().isFocused()) {
            this.saveUserSignature();
        }
    }
    
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // isPressed limits handling to user taps; programmatic changes made through
        // setCompoundButtonChecked also detach this listener.
        if (compoundButton != null && compoundButton.isPressed()) {
            // The id of the switch's parent identifies which settings row was toggled.
            final View view = (View)compoundButton.getParent();
            if (view.getId() == R.id.text_and_call_notification) {
                final boolean checked = this.notificationItems.getSwitchButton().isChecked();
                // Turning notifications on removes the notifications-off info bar, and turning
                // them off adds it; the blocked preference stores the inverse of the switch.
                if (checked) {
                    this.bsmInfoHelper.deleteClientInfoBarAsync(BSMInfoHelper.InfoBarType.NOTIFICATIONS_OFF.getClientUniqueId());
                }
                else {
                    this.bsmInfoHelper.addClientInfoBarAsync(BSMInfoHelper.InfoBarType.NOTIFICATIONS_OFF, this.getString(R.string.notifications_off));
                }
                this.persistentNotificationsPreferences.setNotificationsBlocked(checked ^ true);
                this.setNotificationLayoutVisibility(checked);
                // Once the layout is shown, the preview row exists, and focus is requested for it
                // through its parent.
                if (checked) {
                    final ViewParent parent = this.showMessagePreview.getParent();
                    final SettingsItemViewWithSwitch showMessagePreview = this.showMessagePreview;
                    parent.requestChildFocus((View)showMessagePreview, (View)showMessagePreview);
                }
            }
            else if (view.getId() == R.id.enable_notification_privacy) {
                final boolean checked2 = this.showMessagePreview.getSwitchButton().isChecked();
                this.persistentNotificationsPreferences.setShowPreviewMessage(checked2);
                analytics.attributes().into(Braze.INSTANCE).param(UserAttributes.Keys.SHOW_MESSAGE_PREVIEW, checked2).log();
            }
            else if (view.getId() == R.id.forward_calls_to_voicemail) {
                if (this.networkUtils.isNetworkAvailable()) {
                    // Turning forwarding on while auto-reply to calls is off offers to enable it.
                    // The redirect is applied below whatever the answer to the dialog.
                    if (b && !this.profile.isAutoReplyToCallsEnabled()) {
                        this.dialogHelper.createDialogBuilder().setMessage(R.string.forward_calls_to_voicemail_popup_message).setTitle(R.string.forward_calls_to_voicemail_popup_title).setPositiveButton(R.string.button_turn_on).setNegativeButton(R.string.button_no_thanks).setTag(TAG_DIALOG_FORWARD_CALLS_TO_VOICEMAIL).show(this.getLifecycleActivity().getSupportFragmentManager());
                    }
                    final boolean checked3 = this.forwardCallsToVoicemail.getSwitchButton().isChecked();
                    this.enableOrDisableForwardCallsToVoicemail(checked3);
                    this.toggleCallAnnouncement(checked3);
                }
                else {
                    // When offline, the switch is put back to its state before the tap, without
                    // firing this listener again.
                    this.showNoNetDialogAndResetCheck(this.forwardCallsToVoicemail.getSwitchButton(), !this.forwardCallsToVoicemail.getSwitchButton().isChecked());
                }
            }
        }
    }
    
    public void onClick(final View view) {
        // Every click hides the keyboard except a tap in the signature field, which instead moves
        // the cursor to the end of the text.
        boolean hideKeyboard = true;
        if (view.getId() == R.id.account_info) {
            final Intent intent = new Intent(this.getLifecycleActivity(), MyAccountActivity.class);
            this.getLifecycleActivity().startActivity(intent);
        }
        else if (view.getId() == R.id.get_minutes && this.callbacks != null) {
            this.callbacks.onGetMinutesClicked();
        }
        else if (view.getId() == R.id.ring_tone) {
            this.onClickTone(1);
        }
        else if (view.getId() == R.id.text_tone) {
            this.onClickTone(2);
        }
        else if (view.getId() == this.signature.getSignatureView().getId()) {
            this.signature.getSignatureView().setSelection(this.signature.getSignatureView().length());
            hideKeyboard = false;
        }
        else if (view.getId() == R.id.give_feedback) {
            this.onClickGiveFeedback();
        }
        else if (view.getId() == R.id.need_help) {
            this.onClickHelp();
        }
        else if (view.getId() == R.id.manage_greetings) {
            final Intent intent2 = new Intent(this.getLifecycleActivity(), ManageItemsActivity.class);
            intent2.putExtra("extra_mode", 2);
            this.startActivity(intent2);
        }
        else if (view.getId() == R.id.auto_reply_to_calls) {
            this.startAutoReplyToCallsScreen();
        }
        else if (view.getId() == R.id.auto_reply) {
            final Intent intent3 = new Intent(this.getLifecycleActivity(), ManageItemsActivity.class);
            intent3.putExtra("extra_mode", 0);
            this.startActivity(intent3);
        }
        else if (view.getId() == R.id.app_subscription_purchase) {
            // All three purchase rows open the subscription screen for their own product with the
            // same "Settings Row" source label.
            this.navigationHelper.openSubscriptionScreen(this.getContext(), SubscriptionProduct.APP_SUBSCRIPTION_MONTHLY_V2, false, "Settings Row");
        }
        else if (view.getId() == R.id.remove_ads_purchase) {
            this.navigationHelper.openSubscriptionScreen(this.getContext(), SubscriptionProduct.NO_ADS, false, "Settings Row");
        }
        else if (view.getId() == R.id.voicemail_to_text_purchase) {
            this.navigationHelper.openSubscriptionScreen(this.getContext(), SubscriptionProduct.VOICEMAIL_TO_TEXT, false, "Settings Row");
        }
        if (hideKeyboard) {
            this.keyboradUtils.hideKeyboard(this.getLifecycleActivity());
        }
    }
    
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.settings_fragment_layout, viewGroup, false);
    }
    
    /**
     * Acts only on the forward-to-voicemail dialog, only for button code -1, and only if
     * auto-reply to calls is still off. It then enables the feature, logs the event, syncs the
     * profile and opens the setup screen.
     */
    public void onDialogButtonClick(final int n, final androidx.fragment.app.DialogFragment dialog) {
        final String tag = dialog.getTag();
        if (tag != null && tag.equals(TAG_DIALOG_FORWARD_CALLS_TO_VOICEMAIL) && n == -1 && !this.profile.isAutoReplyToCallsEnabled()) {
            this.profile.setAutoReplyToCallsEnabled(true);
            this.analytics.event(AppEvents.EventNames.AUTO_REPLY_TO_CALLS_ENABLED).into(Braze.INSTANCE).log();
            this.profileUpdater.sendProfileSettings();
            this.startAutoReplyToCallsScreen();
        }
    }
    
    public boolean onEditorAction(final TextView textView, int i, final KeyEvent keyEvent) {
        // Action 6 is EditorInfo.IME_ACTION_DONE. Done hides the keyboard, saves the signature and
        // consumes the event; any other action is left to default handling.
        if (6 == i) {
            this.keyboradUtils.hideKeyboard(this.getLifecycleActivity());
            this.saveUserSignature();
            i = 1;
        }
        else {
            i = 0;
        }
        return i != 0;
    }
    
    /**
     * Losing focus saves the signature. Gaining focus sets the IME action to Done (6), so the
     * keyboard's Done key reaches onEditorAction.
     */
    public void onFocusChange(final View view, final boolean b) {
        if (view.getId() == this.signature.getSignatureView().getId()) {
            if (!b) {
                this.saveUserSignature();
            }
            else {
                ((TextView)view).setImeOptions(6);
            }
        }
    }
    
    @Override
    public void onRequestCompleted(final Request request, final Message message) {
        super.onRequestCompleted(request, message);
        // Each code matches one registered in registerListeners, and every row update goes through
        // runSafely rather than touching views straight from the callback.
        if (!MessageUtils.isError(message)) {
            switch (message.what) {
                default:
                    break;
                case 2188: {
                    this.runSafely(new Runnable() {
                        @Override
                        public void run() {
                            SettingsFragment.this.updateGreetingsPreviewLabel();
                        }
                    });
                    break;
                }
                case 2185: {
                    this.runSafely(new Runnable() {
                        @Override
                        public void run() {
                            SettingsFragment.this.updateAutoReplyPreviewLabel();
                            SettingsFragment.this.updateAutoReplyToCallsPreviewLabel();
                        }
                    });
                    break;
                }
                case 2100: {
                    this.runSafely(new Runnable() {
                        @Override
                        public void run() {
                            SettingsFragment.this.updateGetMinutesView();
                        }
                    });
                    break;
                }
                // The view model is told about the purchase change first, then the
                // voicemail-to-text row is rebound.
                case 1067: {
                    this.runSafely(new Runnable() {
                        @Override
                        public void run() {
                            SettingsFragment.this.settingsViewModel.onPurchasesUpdated();
                            SettingsFragment.this.updatePurchasesViews();
                        }
                    });
                    break;
                }
                // Refreshes the signature field from the profile along with both auto-reply
                // previews.
                case 1021: {
                    this.runSafely(new Runnable() {
                        @Override
                        public void run() {
                            SettingsFragment.this.refreshSignature();
                            SettingsFragment.this.updateAutoReplyPreviewLabel();
                            SettingsFragment.this.updateAutoReplyToCallsPreviewLabel();
                        }
                    });
                    break;
                }
            }
        }
        else {
            // Of the failures, only code 2174 shows the no-internet dialog, tagged "no_internet";
            // the dialog's content depends on whether the network is currently available.
            if (message.what == 2174) {
                NoInternetDialogFactory.create(this.dialogHelper, this.networkUtils.isNetworkAvailable(), this.linkHelper.getSupportLink()).setTag("no_internet").show(this.getFragmentManager());
            }
        }
    }
    
    /**
     * Purchases and the copy/share number are rebound on every resume, so changes made elsewhere
     * show when the screen returns.
     */
    public void onResume() {
        super.onResume();
        this.updatePurchasesViews();
        this.copyShareView.setup(this.textConverter, this.profile.getPhoneNumberLabel(), this.profile.getPhoneNumber());
    }
    
    @Override
    public void onShareClicked() {
        // Builds the share text from the formatted number and the display name, then opens the
        // system chooser.
        this.startActivity(Intent.createChooser(this.shareUtils.createShareIntent(this.getString(R.string.settings_share_number_body, new Object[] { this.phoneNumberFormatter.format(this.profile.getPhoneNumber()), this.profile.getDisplayName() })), this.getResources().getString(R.string.settings_share_number)));
    }
    
    /**
     * The preview labels are re-read on every start; the view model and the billing client are
     * told that the screen opened.
     */
    public void onStart() {
        super.onStart();
        this.updateGreetingsPreviewLabel();
        this.updateAutoReplyPreviewLabel();
        this.updateAutoReplyToCallsPreviewLabel();
        this.settingsViewModel.onScreenStarted();
        this.pingerBillingClient.onEvent(PingerBillingClient.BillingEvent.SETTINGS_OPENED);
    }
    
    public void onStop() {
        // Saves any unsaved signature edit before the fragment stops.
        this.saveUserSignature();
        this.refreshNotificationDismissalTimestamp.execute();
        super.onStop();
    }
    
    /**
     * Returns true, consuming the touch and hiding the keyboard, for every view except the
     * signature field. The field gets false so its own touch handling runs; the options layout
     * shares this listener, so a tap there also hides the keyboard.
     */
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        final boolean b = view.getId() != this.signature.getSignatureView().getId();
        if (b) {
            this.keyboradUtils.hideKeyboard(this.getLifecycleActivity());
        }
        return b;
    }
    
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The view model is created before setupViews, which calls onViewsReady on it at its end.
        this.settingsViewModel = ViewModelProviders.of(this, this.viewModelFactory).get(SettingsViewModel.class);
        // The fragment can outlive its view, so parts lazily inflated for an earlier view are
        // dropped and inflated again from the new layout's stubs.
        this.notificationLayout = null;
        this.showMessagePreview = null;
        this.setupViews(view);
        // The remove-ads row is only ever shown here; a false value leaves its visibility
        // unchanged.
        this.settingsViewModel.getRemoveAdsVisible().observe(this.getViewLifecycleOwner(), b -> {
            if (b) {
                this.removeAds.setVisibility(View.VISIBLE);
                this.removeAds.bindProduct(SubscriptionProduct.NO_ADS, this.screenUtils, this.pingerDateUtils, this.subscriptionsDao);
            }
        });
        // The pair carries the upgrade-button visibility first and the product second.
        this.settingsViewModel.getAppSubscription().observe(this.getViewLifecycleOwner(), pair -> {
            this.appSubscription.bindProduct(pair.getSecond(), this.screenUtils, this.pingerDateUtils, this.subscriptionsDao);
            this.appSubscription.setUpgradeButtonVisibility(pair.getFirst());
        });
        // The row is inflated from its stub the first time the value is true. Once it exists,
        // false hides it and true rebinds its text.
        this.settingsViewModel.getGetMinutesVisible().observe(this.getViewLifecycleOwner(), b -> {
            if (this.getMinutes != null) {
                if (b) {
                    this.updateGetMinutesView();
                }
                else {
                    this.getMinutes.setVisibility(View.GONE);
                }
            }
            else if (b) {
                this.getMinutes = (SettingsItemViewWithText)((ViewStub)view.findViewById(R.id.get_minutes)).inflate();
                this.getMinutes.setOnClickListener(this);
                this.updateGetMinutesView();
            }
        });
        settingsViewModel.getNotificationsItem().observe(getViewLifecycleOwner(), item -> {
            this.notificationItems.bindWithOptions(item.getTitle(), item.getSubtitle(), item.getAdditionalText(), item.isHighlighted(), item.isSwitchVisible(), textConverter, screenUtils);
        });

        settingsViewModel.getContentPreferencesItem().observe(getViewLifecycleOwner(), item -> {
            this.contentPreferences.bindWithOptions(item.getTitle(), item.getSubtitle(), item.getAdditionalText(), item.isHighlighted(), item.isSwitchVisible(), textConverter, screenUtils);
        });
    }
    
    /**
     * Both tone labels are rebuilt from the profile, since either type may have changed, and the
     * new tone is sent in a ToneUpdateRequest.
     */
    protected void postToneChange(final Tone tone) {
        this.setUpRingToneView(this.profile);
        this.setUpTextToneView(this.profile);
        new ToneUpdateRequest(tone).send();
    }
    
    protected void refreshSignature() {
        this.signature.getSignatureView().setText((CharSequence)this.profile.getSignature());
    }
    
    /**
     * Every code registered here has a case in onRequestCompleted; 1067 goes through the priority
     * variant with priority 0.
     */
    protected void registerListeners() {
        this.requestService.registerCallback(2100, this);
        this.requestService.registerCallback(2174, this);
        this.requestService.registerCallback(2185, this);
        this.requestService.registerCallback(2188, this);
        this.requestService.registerCallbackWithPriority(1067, this, 0);
        this.requestService.registerCallback(1021, this);
    }
    
    /**
     * Nothing is saved when the resolved string matches the profile's current value, for example
     * picking the default ringtone again while the profile already holds "default_tone". A change
     * is logged, saved locally and then posted.
     */
    protected void saveUserRingtone(final Pair<Tone, String> pair) {
        boolean b = false;

        // Types other than text tone and ringtone leave b false, so nothing is saved.
        switch (pair.first.getType()) {
            default: {
                break;
            }
            case TEXTONE: {
                if (!pair.second.equals(this.profile.getTextTone())) {
                    this.profile.setTextTone(pair.second);
                    this.analytics.event(AppEvents.EventNames.TEXT_TONE_CHANGED).into(Braze.INSTANCE).log();
                    b = true;
                    break;
                }
                break;
            }
            case RINGTONE: {
                if (!pair.second.equals(this.profile.getRingtone()) ) {
                    this.profile.setRingtone(pair.second);
                    this.analytics.event(AppEvents.EventNames.RINGTONE_CHANGED).into(Braze.INSTANCE).log();
                    b = true;
                    break;
                }
                break;
            }
        }
        if (b) {
            this.profileUpdater.saveProfileLocally();
            this.postToneChange(pair.first);
        }
    }
    
    /**
     * The text is trimmed before comparing, so whitespace-only edits count as no change. A new
     * save is skipped while one is still running, and analytics records only whether a signature
     * exists.
     */
    public void saveUserSignature() {
        final String trim = this.signature.getSignatureView().getText().toString().trim();
        if (!trim.equals(this.profile.getSignature()) && this.saveSignatureAsync == null) {
            this.saveSignatureAsync = new SaveSignatureTask(this.signature.getSignatureView().getText().toString().trim());
            String s;
            if (!TextUtils.isEmpty((CharSequence)trim)) {
                s = "has signature";
            }
            else {
                s = "no signature";
            }
            this.analytics.event("signature").into(Firebase.INSTANCE).param("signature", s).log();
            this.threadHandler.execute(this.saveSignatureAsync, new Void[0]);
        }
    }
    
    /**
     * Detaching the listener around setChecked keeps programmatic updates from running
     * onCheckedChanged.
     */
    protected void setCompoundButtonChecked(final CompoundButton compoundButton, final boolean checked) {
        compoundButton.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
        compoundButton.setChecked(checked);
        compoundButton.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)this);
    }
    
    /**
     * A null view is ignored; hiding uses GONE so the view takes no space in the layout.
     */
    protected void setLayoutVisibility(final View view, final boolean b) {
        if (view != null) {
            int visibility;
            if (b) {
                visibility = View.VISIBLE;
            }
            else {
                visibility = View.GONE;
            }
            view.setVisibility(visibility);
        }
    }
    
    /**
     * Binds only the common purchase rows.
     */
    protected void setUpPurchases(final View view) {
        this.setUpCommonPurchases(view);
    }
    
    /**
     * Type 1 marks the ringtone; ToneLabelTask fills in the label off the main thread.
     */
    protected void setUpRingToneView(final UserProfile userProfile) {
        this.threadHandler.execute(new ToneLabelTask(this.ringTone.getSecondaryTextView(), userProfile.getRingtone(), 1), new Void[0]);
    }
    
    protected void setupAccountInfoSection(final View view) {
        this.myAccount = (SettingsItemView)view.findViewById(R.id.account_info);
        this.myAccount.bind(this.getString(R.string.account_info), null, null, this.textConverter, this.screenUtils);
        this.myAccount.setOnClickListener(this);
    }
    
    /**
     * Fields are looked up first because initUIWithData and the listeners below use them.
     */
    protected void setupViews(final View view) {
        this.ringTone = (SettingsItemView)view.findViewById(R.id.ring_tone);
        this.textTone = (SettingsItemView)view.findViewById(R.id.text_tone);
        this.signature = (SettingsItemViewWithEdit)view.findViewById(R.id.signature);
        this.needHelp = (SettingsItemView)view.findViewById(R.id.need_help);
        this.forwardCallsToVoicemail = (SettingsItemViewWithSwitch)view.findViewById(R.id.forward_calls_to_voicemail);
        this.notificationItems = (SettingsItemViewWithSwitch)view.findViewById(R.id.text_and_call_notification);
        contentPreferences = view.findViewById(R.id.content_preferences);
        contentPreferences.setOnClickListener((clickedView) -> openContentPreferences());
        this.copyShareView = (CopyShareView)view.findViewById(R.id.copy_share_view);
        this.manageGreetings = (SettingsItemViewWithText)view.findViewById(R.id.manage_greetings);
        this.autoReply = (AutoReplyItemView)view.findViewById(R.id.auto_reply);
        this.autoReplyToCalls = (AutoReplyItemView)view.findViewById(R.id.auto_reply_to_calls);
        this.forwardCallsToVoicemail.bindWithOptions(this.getString(R.string.forward_calls_to_voicemail), null, null, false, true, this.textConverter, this.screenUtils);
        this.manageGreetings.setOnClickListener((View.OnClickListener)this);
        this.autoReply.setOnClickListener((View.OnClickListener)this);
        this.autoReplyToCalls.setOnClickListener((View.OnClickListener)this);
        this.copyShareView.setOnCopyShareViewClickListener((CopyShareView.OnCopyShareViewClickListener)this);
        this.updateRingtoneView();
        this.textTone.bind(this.getString(R.string.default_text_tone), null, null, this.textConverter, this.screenUtils);
        this.textTone.setOnClickListener((View.OnClickListener)this);
        this.signature.bindEditable(this.getString(R.string.signature), null, null, true, this.textConverter, this.screenUtils);
        final EditText signatureView = this.signature.getSignatureView();
        signatureView.setOnTouchListener((View.OnTouchListener)this);
        signatureView.setOnEditorActionListener((TextView.OnEditorActionListener)this);
        signatureView.setOnFocusChangeListener((View.OnFocusChangeListener)this);
        this.needHelp.bind(this.getString(R.string.settings_get_help), null, null, this.textConverter, this.screenUtils);
        this.needHelp.setOnClickListener((View.OnClickListener)this);
        ((LinearLayout)view.findViewById(R.id.layout_options)).setOnTouchListener((View.OnTouchListener)this);
        // Data is bound before the request callbacks are registered, and the picker check runs
        // only after the tone rows exist.
        this.initUIWithData(view);
        this.registerListeners();
        this.handleTonePicker();
        // Each stub is inflated here, so setupViews must run only once per created view.
        // updatePurchasesViews needs the voicemail-to-text row that setUpPurchases has just found.
        this.setupAccountInfoSection(this.getAccountInfoInflatedLayout(view));
        this.setUpPurchases(this.getPurchasesInflatedLayout(view));
        this.updatePurchasesViews();
        // Scrolling needs the signature row assigned above.
        this.scrollToEditSignatureIfNeeded(view);
        this.settingsViewModel.onViewsReady();
    }
    
    /**
     * Sends message 1051 through the request service, then reverts the switch without firing
     * onCheckedChanged.
     */
    protected void showNoNetDialogAndResetCheck(final CompoundButton compoundButton, final boolean checked) {
        final Message obtain = Message.obtain();
        obtain.what = 1051;
        this.requestService.sendMessage(obtain);
        this.setCompoundButtonChecked(compoundButton, checked);
    }
    
    /**
     * Does nothing without an attached activity, or for a type other than 1 or 2.
     */
    protected void showTonePicker(final int n) {
        final FragmentActivity lifecycleActivity = this.getLifecycleActivity();
        if (lifecycleActivity != null) {
            switch (n) {
                case 2: {
                    this.navigationHelper.openTonePicker(2, this.getString(R.string.texting_tone), lifecycleActivity);
                    break;
                }
                case 1: {
                    this.navigationHelper.openTonePicker(1, this.getString(R.string.ringing_tone), lifecycleActivity);
                    break;
                }
            }
        }
    }
    
    /**
     * Hook called with the forward-to-voicemail state after it changes; it does nothing here.
     */
    protected void toggleCallAnnouncement(final boolean b) {
    }
    
    protected void updateAutoReplyPreviewLabel() {
        final boolean b = this.profile.isAutoReplyEnabled();
        final String s = this.getString(R.string.off);
        String trim = s;
        if (b) {
            final OutOfOfficeItem item = this.outOfOfficeHelper.getAutoReplyItem();
            if (item != null) {
                if (item.isDefault()) {
                    trim = this.getString(R.string.default_label);
                }
                else if (!TextUtils.isEmpty((CharSequence)item.getText())) {
                    trim = item.getText().trim();
                }
                else {
                    trim = "";
                }
            }
        }
        this.autoReply.bindPreview(this.getAutoReplyMainLabel(), trim, this.screenUtils);
    }
    
    /**
     * Syncs the switch with the redirect manager without firing onCheckedChanged.
     */
    protected void updatePstnRelatedUI() {
        this.setCompoundButtonChecked(this.forwardCallsToVoicemail.getSwitchButton(), this.pstnRedirectManager.isRedirectEnabled(PstnRedirectManager.RedirectType.FORWARD_CALLS_TO_VOICEMAIL));
    }
    
    /**
     * Only the voicemail-to-text row is bound here; the app subscription and remove-ads rows are
     * bound by view model observers.
     */
    protected void updatePurchasesViews() {
        this.voicemailToText.bindProduct(SubscriptionProduct.VOICEMAIL_TO_TEXT, this.screenUtils, this.pingerDateUtils, this.subscriptionsDao);
    }
    
    /**
     * The row shows the default label first, then the current tone's name once the background task
     * ends.
     */
    protected void updateRingtoneView() {
        this.ringTone.bind(this.getString(R.string.default_ringtone), null, null, this.textConverter, this.screenUtils);
        this.ringTone.setOnClickListener((View.OnClickListener)this);
        this.setUpRingToneView(this.profile);
    }

    /**
     * Inflates the notification layout only the first time it must be shown; hiding it before
     * inflation does nothing, since setLayoutVisibility ignores null. A null view falls back to
     * getView().
     */
    private void setNotificationLayoutVisibility(View view, boolean b) {
        if (this.notificationLayout == null && b) {
            View view2 = view;
            if (view == null) {
                view2 = this.getView();
            }
            this.notificationLayout = ((ViewStub)view2.findViewById(R.id.notification_layout)).inflate();
            this.showMessagePreview = (SettingsItemViewWithSwitch)this.notificationLayout.findViewById(R.id.enable_notification_privacy);
            this.setUpNotificationView(null);
        }
        this.setLayoutVisibility(this.notificationLayout, b);
    }

    private void setAppVersion(View view) {
    }

    @Override
    public void onCancel(androidx.fragment.app.DialogFragment dialog) {
    }

    @Override
    public void onDismiss(androidx.fragment.app.DialogFragment dialog) {
    }
}
