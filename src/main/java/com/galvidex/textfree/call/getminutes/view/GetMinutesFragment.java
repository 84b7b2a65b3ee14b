/*
 * Drives the screen for getting voice minutes: the remaining-minutes text, one row per purchasable
 * product, a watch-video row and an additional-offers row. On start it checks for a Google account
 * and Play services, then asks the billing client to query products. Request replies arrive
 * through onRequestCompleted or handleMessage and rebuild the product list or the minutes text.
 * Clicks go to GetMinutesViewModel, whose live events drive dialogs, purchases, video playback and
 * navigation back in this fragment. Video availability comes from the shared VideoRewardManager as
 * listener callbacks and bus messages, and every registration made in onAttach is undone in
 * onDetach.
 */
package com.galvidex.textfree.call.getminutes.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.galvidex.base.ui.dialog.DialogButtonListener;
import com.galvidex.base.ui.dialog.DialogHelper;
import com.galvidex.base.ui.dialog.DialogSpec;
import com.galvidex.base.ui.dialog.DialogType;
import com.galvidex.base.util.CrashlyticsLogger;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.common.net.requests.Request;
import com.galvidex.permissions.PermissionChecker;
import com.galvidex.textfree.call.R;
import com.galvidex.base.viewmodel.ViewModelFactory;
import com.galvidex.textfree.call.billing.PingerBillingClient;
import com.galvidex.textfree.call.billing.ProductDao;
import com.galvidex.textfree.call.billing.product.BillingProduct;
import com.galvidex.textfree.call.billing.product.PurchasableProduct;
import com.galvidex.textfree.call.billing.v3.StartPurchaseUseCase;
import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.getminutes.presentation.GetMinutesViewModel;
import com.galvidex.textfree.call.ui.MinutesItem;
import com.galvidex.textfree.call.util.googleplayservices.GoogleApiAvailabilityProvider;
import com.galvidex.textfree.call.util.googleplayservices.GooglePlayServicesChecker;
import com.galvidex.textfree.call.util.helpers.AccountUtils;
import com.galvidex.textfree.call.util.helpers.NavigationHelper;
import com.galvidex.textfree.call.util.helpers.UiHandler;
import com.galvidex.textfree.call.util.navigation.NativeSettingsStarter;
import com.galvidex.textfree.call.voice.managers.VoiceManager;

import java.util.logging.Level;

import javax.inject.Inject;

import events.MessageBus;
import events.VideoRewardManager;
import playservices.GooglePlayServicesCallback;
import store.ProductDetails;

/**
 * One instance is the click listener for every MinutesItem and the listener for dialog buttons and
 * video state, so all three kinds of input meet here.
 */
public class GetMinutesFragment extends PingerFragment
                                implements DialogButtonListener, MinutesItem.MinutesItemListener, VideoRewardManager.VideoRewardListener {

    @Inject
    AccountUtils accountUtils;
    @Inject
    GooglePlayServicesChecker googlePlayServicesChecker;
    @Inject
    GoogleApiAvailabilityProvider googleApiAvailabilityProvider;
    @Inject
    VoiceManager voiceManager;
    @Inject
    UiHandler uiHandler;
    @Inject
    DialogHelper dialogHelper;
    @Inject
    PermissionChecker permissionChecker;
    @Inject
    NavigationHelper navigationHelper;
    @Inject
    CrashlyticsLogger crashlyticsLogger;
    @Inject
    ProductDao productDao;
    @Inject
    PingerBillingClient pingerBillingClient;
    @Inject
    NativeSettingsStarter nativeSettingsStarter;
    @Inject
    ViewModelFactory viewModelFactory;

    @Inject
    StartPurchaseUseCase startPurchaseUseCase;

    /**
     * Assigned in onViewCreated; the click handlers that use it can only fire once the view
     * exists.
     */
    private GetMinutesViewModel viewModel;
    private MinutesItem watchVideoItem;
    private MinutesItem additionalOffersItem;
    private LinearLayout minutesContainer;
    private ProgressBar progressBar;
    private TextView eulaText;
    private TextView minutesLeftText;
    /**
     * The host activity, cast in onAttach; it stays null when the host does not implement
     * Callback, so every use checks for null first.
     */
    private Callback callback;
    /**
     * Token from the MessageBus registration, kept so onDetach can unregister the same handler.
     */
    private MessageBus.MessageRegistration handlerToken;

    //Removes product titles like "Voice Minutes (Monthly)"  to only  "Voice Minutes"
    private String trimProductTitle(String productTitle) {
        // For "Voice Minutes (Monthly)" the index is 14, so substring(0, 13) drops the character
        // before the parenthesis and yields "Voice Minutes".
        int index = productTitle.indexOf("(");

        // An index of -1, 0 or 1 leaves the title unchanged, so titles without a parenthesis pass
        // through as they are.
        if (index > 1) {
            return productTitle.substring(0, index - 1).trim();
        }

        return productTitle;
    }

    /**
     * Reached from the bus registration in onAttach; the message content is ignored and the whole
     * video state is read again.
     */
    private void handleVideoStateMessage(Message msg) {
        runSafely(this::refreshVideoState);
    }

    private void handleRequestMessage(Message msg) {
        // These codes come from the listeners registered in onAttach; any other code is ignored.
        switch (msg.what) {
            case 4019:
                populateProducts();
                break;
            case 2167:
                updateMinutesText();
                break;
            case 4026:
                // Hides the spinner that checkAccountAndPlayServices left visible after a
                // successful Play services check.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getLifecycleActivity(),  R.string.inventor_query_failed,Toast.LENGTH_LONG).show();
                break;
        }
    }

    private void showDialog(DialogSpec dialogSpec) {
        dialogHelper
                .createDialogFromSpec(dialogSpec)
                .show(getParentFragmentManager());
    }

    private void startPurchase(PurchasableProduct product) {
        // A purchase event that arrives while the fragment is detached is dropped.
        if (getLifecycleActivity() != null) {
            startPurchaseUseCase.execute(getLifecycleActivity(), product);
        }
    }

    private static void resetVideoState(GetMinutesViewModel.MinutesAction action) {
        VideoRewardManager.getInstance().reset();
    }

    private void showRewardVideo(GetMinutesViewModel.MinutesAction action) {
        if (getLifecycleActivity() != null) {
            VideoRewardManager.getInstance().showVideo(getLifecycleActivity());
        }
    }

    private void navigateToOffers(GetMinutesViewModel.MinutesAction action) {
        FragmentActivity lifecycleActivity = getLifecycleActivity();
        if (lifecycleActivity != null) {
            navigationHelper.openSupport(lifecycleActivity);
        }
    }

    private void showPlayServicesError(Integer gpsResultCode) {
        Dialog dialog =
                googleApiAvailabilityProvider.getGoogleApiAvailability()
                        .getErrorDialog(getLifecycleActivity(), gpsResultCode, 15013);
        if (dialog != null) {
            dialog.show();
        }
    }

    private void openNativeSettings(GetMinutesViewModel.MinutesAction action) {
        FragmentActivity lifecycleActivity = getLifecycleActivity();
        if (lifecycleActivity != null) {
            nativeSettingsStarter.openSettings(lifecycleActivity);
        }
    }

    private void openEulaLink(View v) {
        navigationHelper.openUrl(getLifecycleActivity(), getString(R.string.eula_link));
    }

    private void setupViews(View view) {
        setHasOptionsMenu(true);
        watchVideoItem = view.findViewById(R.id.watch_video);
        additionalOffersItem = view.findViewById(R.id.additional_offers);
        minutesContainer = view.findViewById(R.id.minutes_container);
        progressBar = view.findViewById(R.id.progress_bar_minutes);
        eulaText = view.findViewById(R.id.eula_text);
        watchVideoItem.setTitle(getString(R.string.watch_video));
        watchVideoItem.setProductClickListener(this);
        additionalOffersItem.setTitle(getString(R.string.additional_offers));
        additionalOffersItem.setProductClickListener(this);

        minutesLeftText = view.findViewById(R.id.minutes_left_text);
        updateMinutesText();

        String loseMinutesText = getString(R.string.you_can_lose_minutes);
        String earnMinutesText = getString(R.string.eula_earn_minutes);

        // Only the final characters, as many as the earn-minutes string has, become the clickable
        // link; for a 40-character sentence and a 12-character suffix the span is 28 to 40.
        uiHandler.setClickableText(eulaText, loseMinutesText, loseMinutesText.length() - earnMinutesText.length(), loseMinutesText.length(), this::openEulaLink, false, R.color.primary_color);
    }

    private void updateMinutesText() {
        int minutes = voiceManager.getMinutesLeft();
        // Any count other than 1, including 0, takes the plural string; the count is also passed
        // as the format argument.
        minutesLeftText.setText(Html.fromHtml(getString(minutes != 1 ? R.string.minutes_remaining : R.string.minute_remaining, minutes)));
        // The text turns red at 8 minutes or fewer; 9 or more stays black.
        minutesLeftText.setTextColor(getResources().getColor(minutes > 8 ? android.R.color.black : R.color.red));
    }

    private void populateProducts() {
        progressBar.setVisibility(View.GONE);
        // Clearing first keeps repeated inventory replies from adding duplicate rows.
        minutesContainer.removeAllViews();

        for (BillingProduct product : productDao.getProducts()) {
            ProductDetails details = pingerBillingClient.getProductDetails(product.getSku());
            // Products the billing client has no details for are skipped and reported to both
            // loggers instead of being shown.
            if (details != null) {
                // Rows built here get no view id, so their clicks fall through to the purchase
                // branch of onProductClick.
                MinutesItem item = new MinutesItem(minutesContainer.getContext());
                item.setProductInfo(trimProductTitle(details.getTitle()), details.getPricing().getFormattedPrice());
                item.setProduct(details);
                item.setProductClickListener(this);
                minutesContainer.addView(item);
            } else {
                PingerLogger.getInstance().w("GetMinutesFragment: Adding voice minutes product does not work for: "+ product);
                crashlyticsLogger.logException(new Exception("Cannot display in-app product: "+ product));
            }
        }
    }

    private void showNoAccountDialog() {
        dialogHelper.createDialog(DialogType.Kind.ALERT)
                .setMessage(R.string.google_account_needed_to_buy_minutes)
                .setTitle(R.string.title_account_missing)
                .setPositiveButton(R.string.button_show_me)
                .setNegativeButton(R.string.cancel)
                .setTag("no_google_account_dialog")
                .show(getParentFragmentManager());
    }

    private void checkAccountAndPlayServices() {
        progressBar.setVisibility(View.VISIBLE);
        boolean hasAccount = accountUtils.hasGoogleAccount();
        // The no-account dialog shows only when the contacts permission is granted and no account
        // is found; without that permission the Play services check runs whatever hasAccount
        // returned.
        if (permissionChecker.hasPermission("android.permission-group.CONTACTS") && !hasAccount) {
            showNoAccountDialog();
            progressBar.setVisibility(View.GONE);
        } else {
            googlePlayServicesChecker.check(new GooglePlayServicesCallback() {

                @Override
                public void onError(int i) {
                    progressBar.setVisibility(View.GONE);
                    runSafely(() -> showError(i));
                }

                @Override
                public void onSuccess(int i) {
                    // On success the spinner stays visible until request code 4019 or 4026 arrives
                    // in handleRequestMessage.
                    pingerBillingClient.queryProducts(PingerBillingClient.PurchaseSource.GET_MINUTES);
                }

                private void showError(int i) {
                    Dialog dialog =
                            googleApiAvailabilityProvider.getGoogleApiAvailability()
                                    .getErrorDialog(getLifecycleActivity(), i, 15013);
                    if (dialog != null) {
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * <p>This method is called when the fragment resumes and also when the
     * video reward state message arrives.
     */
    private void refreshVideoState() {
        updateVideoButton(VideoRewardManager.getInstance().getState());

        // A new fetch starts only when none is running, so repeated resumes and state messages do
        // not stack fetches.
        if (!VideoRewardManager.getInstance().isFetching()) {
            VideoRewardManager.getInstance().fetchVideo();
        }
    }

    private void updateVideoButton(int state) {
        // Case values follow the video states listed in the comments below; any other state leaves
        // the row unchanged.
        switch (state) {
            // checking for a video
            case 1:
                watchVideoItem.setEnabled(false);
                watchVideoItem.setTitle(getString(R.string.checking_for_video));
                break;
            // no video available
            case 0:
                watchVideoItem.setEnabled(false);
                watchVideoItem.setTitle(getString(R.string.no_videos_available));
                // With no video available the extra is removed without acting, so a video that
                // becomes available later does not open by itself.
                if (getLifecycleActivity().getIntent().getBooleanExtra("open_video_reward", false)) {
                    getLifecycleActivity().getIntent().removeExtra("open_video_reward");
                }
                break;
            // video available
            case 2:
                watchVideoItem.setEnabled(true);
                watchVideoItem.setTitle(getString(R.string.watch_video));
                if (getLifecycleActivity().getIntent().getBooleanExtra("open_video_reward", false)) {
                    // The extra is removed before clicking so the video opens once, and not again
                    // on the next state change or resume.
                    getLifecycleActivity().getIntent().removeExtra("open_video_reward");
                    onProductClick(watchVideoItem.getProduct(), watchVideoItem.getId());
                }
                break;
        }
    }

    @Override
    public void onVideoStateChanged(int state) {
        updateVideoButton(state);
    }

    @Override
    public void onProductClick(ProductDetails productDetails, int id) {
        // Routes by the clicked row's view id: the two fixed rows raise view-model requests, and
        // product rows start a purchase.
        if (id == R.id.watch_video) {
            viewModel.requestWatchVideo();
        } else if (id == R.id.additional_offers) {
            viewModel.requestAdditionalOffers();
        } else {
            if (productDetails != null) {
                BillingProduct product = productDao.findBySku(productDetails.getSku());
                // Only SKUs known to productDao are purchased; clicks with no details or an
                // unknown SKU do nothing.
                if (product != null) {
                    viewModel.startPurchase(product);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the cast fails, the catch skips every registration below, so this fragment then
            // hears neither request replies nor video updates.
            callback = (Callback) activity;
            // Codes registered as handlers are delivered to handleMessage; those registered as
            // listeners arrive through onRequestCompleted.
            requestService.registerHandler(2106, this, 0);
            requestService.registerHandler(2097, this, 0);
            requestService.registerListener(2167, this);
            requestService.registerListener(4019, this);
            requestService.registerListener(4026, this);
            VideoRewardManager.getInstance().addListener(this);

            MessageBus.register(2120, handlerToken = message ->
                    handleVideoStateMessage(message));

        } catch (ClassCastException e) {
            PingerLogger.getInstance().log(activity.toString(), Level.SEVERE, "The Activity must implement the Callback interface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retView = inflater.inflate(R.layout.get_minutes_fragment_layout, container, false);
        setupViews(retView);
        return retView;
    }

    @Override
    public void onDetach() {
        // Mirrors onAttach so the shared services and the VideoRewardManager singleton keep no
        // reference to a detached fragment.
        requestService.unregisterAll(this);
        VideoRewardManager.getInstance().removeListener(this);
        MessageBus.unregister(handlerToken);
        super.onDetach();
    }

    @Override
    public void onCancel(DialogFragment dialog) {
    }

    @Override
    public void onDismiss(DialogFragment dialog) {
    }

    @Override
    public void onDialogButtonClick(int which, DialogFragment dialog) {
        // The host hears every dialog button first; the tag checks below then add this screen's
        // own handling.
        if (callback != null) {
            callback.onDialogButtonClicked(which, dialog);
        }

        if ("no_internet_dialog".equals(dialog.getTag())) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    startActivityForResult(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS), 1028);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    // Choosing the negative button on the no-internet dialog closes the whole
                    // activity.
                    getLifecycleActivity().finish();
                    break;
            }
        } else if ("no_google_account_dialog".equals(dialog.getTag())) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    startActivityForResult(new Intent(android.provider.Settings.ACTION_SYNC_SETTINGS), 1028);
                    break;
            }
        } else if ("tag_is_invalid_product".equals(dialog.getTag()) && which == DialogInterface.BUTTON_NEGATIVE) {
            viewModel.requestContactUs();
        } else if ("purchase_failed_dialog".equals(dialog.getTag()) && which == DialogInterface.BUTTON_NEGATIVE) {
            viewModel.requestOpenNativeSettings();
        }
    }

    @Override
    public void onRequestCompleted(Request req, Message msg) {
        super.onRequestCompleted(req, msg);
        runSafely(() -> handleRequestMessage(msg));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshVideoState();

        FragmentActivity activity = getLifecycleActivity();
        if (activity != null && activity.getIntent().getBooleanExtra("open_partner_offers", false)) {
            onProductClick(additionalOffersItem.getProduct(), additionalOffersItem.getId());
            activity.getIntent().removeExtra("open_partner_offers");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        checkAccountAndPlayServices();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The provider is keyed to this fragment, so the same GetMinutesViewModel instance is
        // returned across view recreation.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(GetMinutesViewModel.class);

        Bundle arguments = getArguments();

        boolean shouldStartSubscription = false;
        BillingProduct startPurchaseSku = null;

        if (arguments != null) {
            // Without arguments, or without the key, the flag defaults to false.
            shouldStartSubscription = arguments.getBoolean("extra_should_start_subscription");

            String sku = arguments.getString("product_sku");
            if (sku != null) {
                 startPurchaseSku = productDao.findBySku(sku);
            }
        }

        // A purchase is confirmed only when the SKU argument names a product productDao knows.
        if (startPurchaseSku != null) {
            viewModel.confirmPurchase(startPurchaseSku, shouldStartSubscription);
        }

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are added again on each onViewCreated.
        viewModel.getDialogState().observe(getViewLifecycleOwner(), dialogSpec ->
                                            showDialog(dialogSpec));

        viewModel.getPurchasedProduct().observe(getViewLifecycleOwner(), purchase ->
                                            startPurchase(purchase));

        viewModel.getWatchVideoEvent().observe(getViewLifecycleOwner(), action ->
                                            showRewardVideo(action));

        viewModel.getAdditionalOffersEvent().observe(getViewLifecycleOwner(), action ->
                                            navigateToOffers(action));

        viewModel.getLoadingState().observe(getViewLifecycleOwner(), isLoading -> {
            if (isLoading) {
                // Shown and dismissed by the same tag, so a false value removes the dialog created
                // for the matching true value.
                dialogHelper.createDialog(DialogType.Kind.PROGRESS)
                        .setTag("loading_dialog")
                        .show(getParentFragmentManager());
            } else {
                dialogHelper.dismissDialog(getParentFragmentManager(), "loading_dialog");
            }
        });

        // Contact-us events lead to the same support screen as additional offers.
        viewModel.getContactUsEvent().observe(getViewLifecycleOwner(), action ->
                navigateToOffers(action));

        viewModel.getGpsResultCode().observe(getViewLifecycleOwner(), code ->
                showPlayServicesError(code));

        viewModel.getOpenSettingsEvent().observe(getViewLifecycleOwner(), unused ->
                openNativeSettings(unused));
    }

    public boolean handleMessage(Message msg) {
        // Codes 2097 and 2106 are the handlers registered in onAttach; both only refresh the
        // minutes text and count as handled.
        switch (msg.what) {
            case 2097:
            case 2106:
                runSafely(() -> updateMinutesText());
                return true;
        }

        // Other codes go to the host, and are reported unhandled when there is no host callback.
        if (callback != null) {
            return callback.handleMessage(msg);
        }

        return false;
    }

    /**
     * Hosts implement this so they receive unhandled messages and every dialog button click from
     * this fragment.
     */
    public interface Callback {
        boolean handleMessage(Message message);

        void onDialogButtonClicked(int which, DialogFragment dialog);
    }
}
