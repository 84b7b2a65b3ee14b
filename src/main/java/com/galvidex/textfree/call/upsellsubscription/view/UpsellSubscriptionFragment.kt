/*
 * Wires the paywall layout to UpsellSubscriptionViewModel. Button taps go to the view model, and
 * its LiveData values come back to set the description, start the purchase or leave the upsell.
 * All observers use the view's lifecycle, so they stop when the view is destroyed.
 */
package com.galvidex.textfree.call.upsellsubscription.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galvidex.base.viewmodel.ViewModelFactory
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.billing.product.FlavoredSubscriptionProduct
import com.galvidex.textfree.call.fragments.base.PingerFragment
import com.galvidex.textfree.call.upsellsubscription.presentation.UpsellSubscriptionViewModel
import javax.inject.Inject

/**
 * The app's own upsell paywall, shown when Braze sends none: the standard subscription's price, "subscribe",
 * "maybe later" and close. Subscribing starts the store's purchase from the host screen; the other two leave the
 * upsell for the main screen.
 */
class UpsellSubscriptionFragment : PingerFragment() {

    /**
     * Must be injected before onViewCreated, which uses it to get the view model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.upsell_subscription_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A ViewModelProvider tied to this fragment returns the same view model for as long as the
        // fragment's store lives.
        val viewModel = ViewModelProvider(this, viewModelFactory)[UpsellSubscriptionViewModel::class.java]
        viewModel.description.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.upsell_description).text = it }
        // The event's value is ignored. Each emission asks the host activity to start the purchase
        // of the Standard product.
        viewModel.purchaseEvent.observe(viewLifecycleOwner) {
            getTFActivity().triggerCanStartPurchase(FlavoredSubscriptionProduct.Standard)
        }
        viewModel.maybeLaterEvent.observe(viewLifecycleOwner) { leaveUpsell() }
        view.findViewById<View>(R.id.upsell_purchase).setOnClickListener { viewModel.onPurchaseClicked() }
        view.findViewById<View>(R.id.upsell_maybe_later).setOnClickListener { viewModel.onMaybeLaterClicked() }
        // Close calls leaveUpsell directly, while maybe later waits for the view model's
        // maybeLaterEvent.
        view.findViewById<View>(R.id.upsell_close).setOnClickListener {
            viewModel.onCloseClicked()
            leaveUpsell()
        }
        // Called after the observers are attached, so the description it sets reaches the text
        // view.
        viewModel.updateSecondDescription()
    }

    /**
     * Does nothing when the host activity is not an UpsellSubscriptionActivity or has no
     * brazeUpsellFragment.
     */
    private fun leaveUpsell() {
        (activity as? UpsellSubscriptionActivity)?.brazeUpsellFragment?.closeAndOpenPurchase()
    }

    /** Takes this paywall off the screen. */
    fun close() {
        // commit schedules the removal on the fragment manager rather than running it at once.
        parentFragmentManager.beginTransaction().remove(this).commit()
    }
}
