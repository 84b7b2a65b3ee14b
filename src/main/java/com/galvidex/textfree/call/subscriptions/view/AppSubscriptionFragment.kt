/*
 * Runs a subscription screen. onCreateView inflates the data-bound layout. onViewCreated then gets
 * AppSubscriptionViewModel from the injected factory, tells it to load, and binds its LiveData
 * streams and two one-shot event flows to widgets, dialogs and navigation. Button clicks and
 * PurchaseFragment callbacks go back into the view model, each carrying the fragment's sku. The
 * binding must exist before observers write to it, and the view model must be assigned before
 * setupObservers or setupListeners read it; the lifecycle order of onCreateView and then
 * onViewCreated guarantees both.
 */
package com.galvidex.textfree.call.subscriptions.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import bindings.AppSubscriptionLayoutBinding
import com.galvidex.base.mvi.observeInLifecycle
import com.galvidex.base.ui.dialog.DialogBuilder
import com.galvidex.base.viewmodel.ViewModelFactory
import com.galvidex.textfree.call.fragments.PurchaseFragment
import com.galvidex.textfree.call.navigation.PlayStoreNavigator
import com.galvidex.textfree.call.subscriptions.presentation.AppSubscriptionCommand
import com.galvidex.textfree.call.subscriptions.presentation.AppSubscriptionViewModel
import com.galvidex.textfree.call.util.extensions.android.setClickableLink
import com.galvidex.textfree.call.util.navigation.ConversationIntentProvider
import events.ScreenEvents
import javax.inject.Inject
import kotlinx.coroutines.flow.onEach
import purchase.PurchaseFailReason
import res.LayoutIds
import res.SkuStringIds
import subscription.PurchaseState

class AppSubscriptionFragment : PurchaseFragment() {

    /**
     * Assigned in onViewCreated. Reading it earlier, for example from a purchase callback that
     * arrives before the view exists, throws UninitializedPropertyAccessException.
     */
    private lateinit var appSubscriptionViewModel: AppSubscriptionViewModel

    /**
     * Assigned in onCreateView and written by every observer and listener below.
     */
    private lateinit var appSubscriptionLayoutBinding: AppSubscriptionLayoutBinding
    /**
     * Must be populated before onViewCreated, where ViewModelProvider uses it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var playStoreNavigator: PlayStoreNavigator

    @Inject
    lateinit var conversationIntentProvider: ConversationIntentProvider

    /**
     * Only OpenConversation commands act. Other command types are ignored, and nothing happens
     * when the fragment has no activity.
     */
    private fun openConversation(command: AppSubscriptionCommand) {
        if (command is AppSubscriptionCommand.OpenConversation) {
            activity?.let { ctx ->
                startActivity(conversationIntentProvider.getConversationIntent(ctx, command.conversationId))
            }
        }
    }

    /**
     * Both branches use the same "loading_dialog" tag, so a true value followed by false closes
     * exactly the dialog that was shown. Keep the two strings identical.
     */
    private fun showLoadingDialog(loading: Boolean) {
        if (loading) {
            dialogHelper.create(DialogBuilder.DialogType.PROGRESS)
                .setTag("loading_dialog")
                .setCancelable(false)
                .show(childFragmentManager)
        } else {
            dialogHelper.dismissDialog(childFragmentManager, "loading_dialog")
        }
    }

    private fun setupObservers() {
        // Every observer is bound to viewLifecycleOwner. Observers stop when the view is destroyed
        // and are registered afresh on the next onViewCreated, so they never write into an old
        // binding.
        appSubscriptionViewModel.closeEvent().observe(viewLifecycleOwner) {
            close()
        }

        appSubscriptionViewModel.purchaseState().observe(viewLifecycleOwner) {
            updatePurchaseStateViews(it)
        }

        appSubscriptionViewModel.priceText().observe(viewLifecycleOwner) { priceText ->
            appSubscriptionLayoutBinding.priceLabel.text = priceText
        }

        appSubscriptionViewModel.headingText().observe(viewLifecycleOwner) { headingText ->
            appSubscriptionLayoutBinding.headingLabel.text = headingText
        }

        appSubscriptionViewModel.ctaText().observe(viewLifecycleOwner) { ctaText ->
            appSubscriptionLayoutBinding.ctaLabel.text = ctaText
        }

        appSubscriptionViewModel.legalText().observe(viewLifecycleOwner) { legalText ->
            appSubscriptionLayoutBinding.legalLabel.text = legalText
        }

        appSubscriptionViewModel.paymentInfo().observe(viewLifecycleOwner) { paymentInfoModel ->
            appSubscriptionLayoutBinding.paymentInformation.text = paymentInfoModel.text
            // The text is assigned before the loop, so each entry's key and handler are applied to
            // the new text, not the previous one.
            for (link in paymentInfoModel.links) {
                appSubscriptionLayoutBinding.paymentInformation.setClickableLink(
                    link.key,
                    onClick = link.value
                )
            }
        }

        appSubscriptionViewModel.termsEvent().observe(viewLifecycleOwner) {
            // The terms and privacy events each open a URL read from string resources through the
            // inherited navigationHelper.
            navigationHelper.openDeeplink(
                url = getString(SkuStringIds.end_user_terms)
            )
        }

        appSubscriptionViewModel.privacyEvent().observe(viewLifecycleOwner) {
            navigationHelper.openDeeplink(
                url = getString(SkuStringIds.privacy_policy_link)
            )
        }

        appSubscriptionViewModel.playStoreEvent().observe(viewLifecycleOwner) {
            playStoreNavigator.openPlayStore(activity)
        }

        // One-shot events: each one is handled only once
        appSubscriptionViewModel.commands()
            .onEach { event ->
                event.consume { command -> openConversation(command) }
            }
            .observeInLifecycle(viewLifecycleOwner)

        // consume runs the handler once per event. A true value shows the progress dialog and a
        // false value dismisses it.
        appSubscriptionViewModel.loading()
            .onEach { event ->
                event.consume { isLoading -> showLoadingDialog(isLoading) }
            }
            .observeInLifecycle(viewLifecycleOwner)
    }

    /**
     * Maps each purchase state to a fixed set of visibilities. States caught by else change
     * nothing, so the views keep whatever the last handled state set.
     */
    private fun updatePurchaseStateViews(state: PurchaseState) {
        when (state) {
            PurchaseState.PURCHASED_SYNCED -> {
                // INVISIBLE keeps the button's layout space, while GONE removes it. This state
                // also shows the restore button and hides the call-to-action label.
                appSubscriptionLayoutBinding.subscribeButton.visibility = View.INVISIBLE
                appSubscriptionLayoutBinding.ctaLabel.visibility = View.GONE
                appSubscriptionLayoutBinding.legalLabel.visibility = View.VISIBLE
                appSubscriptionLayoutBinding.headingLabel.visibility = View.VISIBLE
                appSubscriptionLayoutBinding.pendingPurchaseLabel.visibility = View.GONE
                appSubscriptionLayoutBinding.restoreButton.visibility = View.VISIBLE
                appSubscriptionLayoutBinding.paymentInformation.visibility = View.INVISIBLE
            }

            // In this branch and the next, paymentInformation only gets START gravity; its
            // visibility is not set here.
            PurchaseState.NOT_PURCHASED -> {
                appSubscriptionLayoutBinding.subscribeButton.visibility = View.VISIBLE
                appSubscriptionLayoutBinding.ctaLabel.visibility = View.VISIBLE
                appSubscriptionLayoutBinding.legalLabel.visibility = View.GONE
                appSubscriptionLayoutBinding.headingLabel.visibility = View.GONE
                appSubscriptionLayoutBinding.pendingPurchaseLabel.visibility = View.GONE
                appSubscriptionLayoutBinding.restoreButton.visibility = View.GONE
                appSubscriptionLayoutBinding.paymentInformation.gravity = Gravity.START
            }

            // Sets exactly the same views as NOT_PURCHASED.
            PurchaseState.GIFTED -> {
                appSubscriptionLayoutBinding.subscribeButton.visibility = View.VISIBLE
                appSubscriptionLayoutBinding.ctaLabel.visibility = View.VISIBLE
                appSubscriptionLayoutBinding.legalLabel.visibility = View.GONE
                appSubscriptionLayoutBinding.headingLabel.visibility = View.GONE
                appSubscriptionLayoutBinding.pendingPurchaseLabel.visibility = View.GONE
                appSubscriptionLayoutBinding.restoreButton.visibility = View.GONE
                appSubscriptionLayoutBinding.paymentInformation.gravity = Gravity.START
            }

            // The subscribe button is hidden but keeps its space, the pending label appears, and
            // the call-to-action label stays visible.
            PurchaseState.PURCHASE_PENDING -> {
                appSubscriptionLayoutBinding.subscribeButton.visibility = View.INVISIBLE
                appSubscriptionLayoutBinding.ctaLabel.visibility = View.VISIBLE
                appSubscriptionLayoutBinding.legalLabel.visibility = View.GONE
                appSubscriptionLayoutBinding.headingLabel.visibility = View.GONE
                appSubscriptionLayoutBinding.restoreButton.visibility = View.GONE
                appSubscriptionLayoutBinding.pendingPurchaseLabel.visibility = View.VISIBLE
                appSubscriptionLayoutBinding.paymentInformation.gravity = Gravity.START
            }

            else -> {}
        }
    }

    /**
     * The subscribe button calls subscribe(sku), which is separate from purchase(sku) in
     * onPurchaseClicked. sku comes from PurchaseFragment.
     */
    private fun setupListeners() {
        appSubscriptionLayoutBinding.subscribeButton.setOnClickListener {
            appSubscriptionViewModel.subscribe(sku)
        }

        appSubscriptionLayoutBinding.restoreButton.setOnClickListener {
            appSubscriptionViewModel.restorePurchases()
        }
    }

    /**
     * The PurchaseFragment hooks below forward to the view model with the same sku, so any result
     * handling lives there.
     */
    override fun onPurchaseClicked() {
        appSubscriptionViewModel.purchase(sku)
    }

    override fun onPurchaseCancelled() {
        appSubscriptionViewModel.purchaseCancelled(sku)
    }

    /**
     * Completion is not forwarded; any visible change has to arrive through purchaseState.
     */
    override fun onPurchaseCompleted() {}

    override fun onRestoreRequested() {
        appSubscriptionViewModel.restore(sku)
    }

    override fun onPurchaseFailed(
        failReason: PurchaseFailReason
    ) {
        appSubscriptionViewModel.purchaseFailed(failReason, sku)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        appSubscriptionLayoutBinding =
            DataBindingUtil.inflate(
                inflater,
                LayoutIds.app_subscription_layout,
                container,
                false
            )
        return appSubscriptionLayoutBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider is scoped to this fragment, so the same view model instance survives view
        // recreation. load() still runs on every onViewCreated.
        appSubscriptionViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(AppSubscriptionViewModel::class.java)
        appSubscriptionViewModel.load()
        // Observers are registered after load(). LiveData delivers its latest value to a new
        // observer, so values set during load still reach the views.
        setupObservers()
        setupListeners()
        // Reported every time the view is created, recreation included.
        ScreenEvents.onSubscriptionScreenCreated()
    }
}
