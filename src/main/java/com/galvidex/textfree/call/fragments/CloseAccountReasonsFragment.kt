/*
 * Second account-closing step: lists reasons for leaving, records which ones are checked, and asks
 * the view model to close the account when the button is tapped. This fragment passes itself as
 * CloseAccountReasonsUI to each view-model call. The overridden UI methods add rows, show dialogs,
 * open the subscription reminder, continue, or end the flow. Server replies reach it through
 * request listeners registered for two ids in onAttach and removed in onDetach, and are forwarded
 * to the view model. Moving forward or back is handed to the host activity through
 * OnContinueToDeactivate.
 */
package com.galvidex.textfree.call.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.galvidex.base.ui.dialog.DialogHelper
import com.galvidex.base.ui.dialog.DialogRequest
import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.messaging.MessageUtils
import com.galvidex.common.net.requests.Request
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.CloseAccountSubscriptionReminderActivity
import com.galvidex.textfree.call.fragments.base.PingerFragment
import com.galvidex.textfree.call.util.helpers.LinkHelper
import com.galvidex.textfree.call.util.navigation.ActivityStarter
import com.galvidex.textfree.call.util.ui.CloseAccountReasonsUI
import com.galvidex.textfree.call.util.ui.CloseAccountReasonsViewModel
import com.galvidex.utilities.network.NetworkUtils

import java.util.logging.Level

import javax.inject.Inject

import bindings.CloseAccountReasonsFragmentBinding

import dialogs.NetworkErrorDialogs

class CloseAccountReasonsFragment : PingerFragment(), View.OnClickListener, CloseAccountReasonsUI {

    @Inject
    lateinit var closeAccountReasonsViewModel: CloseAccountReasonsViewModel

    @Inject
    lateinit var dialogHelper: DialogHelper

    @Inject
    lateinit var networkUtils: NetworkUtils

    @Inject
    lateinit var linkHelper: LinkHelper

    @Inject
    lateinit var pingerLogger: PingerLogger

    @Inject
    lateinit var activityStarter: ActivityStarter

    private lateinit var binding: CloseAccountReasonsFragmentBinding

    /**
     * Set from the host activity in onAttach; used by onContinueRequested and onBackPressed.
     */
    private lateinit var continueListener: CloseAccountDetailsFragment.OnContinueToDeactivate

    companion object {
        /**
         * The same tag is used to show and to dismiss, so hideProgressDialog finds the dialog that
         * showProgressDialog opened.
         */
        private const val PROGRESS_DIALOG_TAG = "spinner"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.close_account_reasons_fragment, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            continueListener = lifecycleActivity as CloseAccountDetailsFragment.OnContinueToDeactivate
            // These two ids are the values matched against messageHandle.what in
            // onRequestCompleted. They are registered only after the cast above has succeeded.
            requestService.addRequestListener(2169, this)
            requestService.addRequestListener(2222, this)
        } catch (classCastException: ClassCastException) {
            pingerLogger.log(
                Level.SEVERE,
                "The Activity must implement the OnContinueToDeactivate interface"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Unregisters this fragment so that replies arriving after detach are no longer delivered
        // to it.
        requestService.removeRequestListener(this)
    }

    private fun setupViews() {
        binding.titleText.text = getString(R.string.before_you_go)
        binding.closeAccountButton.setOnClickListener(this)
        // Hides the section's own bottom separator; each reason row carries a bottom separator of
        // its own instead.
        binding.reasonsSection.findViewById<View>(R.id.section_bottom_separator).visibility = View.GONE
        // Passes this fragment as the UI that the view model fills through addReasonRow and
        // addSeparatorView.
        closeAccountReasonsViewModel.populateReasons(this)
    }

    override fun addSeparatorView() {
        // With attachToRoot true, the separator goes straight into reasonsContainer, in call order
        // among the rows.
        LayoutInflater.from(lifecycleActivity)
            .inflate(R.layout.separator_deactivate, binding.reasonsContainer, true)
    }

    override fun addReasonRow(isLastList: Boolean, reason: String) {
        val row = LayoutInflater.from(lifecycleActivity).inflate(R.layout.reasons_for_leaving_item, null) as ConstraintLayout
        val rowHolder = row.findViewById<TextView>(R.id.tv_reasons_for_leaving)
        rowHolder.text = reason

        val checkBox = row.findViewById<CheckBox>(R.id.cb_reasons_for_leaving)
        // Both the checkbox and the row carry the reason text as their tag, and onClick reads it
        // from the checkbox, so that string identifies the reason in setReasonSelected.
        checkBox.tag = reason
        checkBox.setOnClickListener(this)

        row.setOnClickListener(this)
        row.tag = reason
        row.findViewById<View>(R.id.separator_bottom).visibility =
            if (isLastList) View.GONE else View.VISIBLE
        binding.reasonsContainer.addView(row)
    }

    override fun showProgressDialog() {
        dialogHelper.createDialog(DialogRequest.DialogRequestType.PROGRESS).withTag(PROGRESS_DIALOG_TAG)
            .show(parentFragmentManager)
    }

    override fun hideProgressDialog() {
        dialogHelper.dismissDialog(parentFragmentManager, PROGRESS_DIALOG_TAG)
    }

    override fun onClick(v: View?) {
        // Every other view sent here is a reason row or its checkbox, both wired up in
        // addReasonRow.
        if (v != null && v.id == binding.closeAccountButton.id) {
            closeAccountReasonsViewModel.deactivateAccount(this)
        } else {
            // A tap on the row itself toggles its checkbox
            val checkBox = if (v is CheckBox) {
                // A checkbox has already flipped its own checked state when the click arrives, so
                // it is taken as it is, without toggling.
                v
            } else {
                (v?.findViewById<CheckBox>(R.id.cb_reasons_for_leaving) as CheckBox).apply { toggle() }
            }
            // Reports the state after the tap. For example, tapping an unchecked row checks it and
            // sends true together with that row's reason text.
            closeAccountReasonsViewModel.setReasonSelected(
                checkBox.isChecked,
                checkBox.tag as String
            )
        }
    }

    override fun onRequestCompleted(request: Request?, messageHandle: Message?) {
        // The base handling runs first, then the reply is dispatched on its what value.
        super.onRequestCompleted(request, messageHandle)
        when (messageHandle?.what) {
            // The view model is told whether the closing succeeded: the message is not an error.
            2169 -> closeAccountReasonsViewModel.showDeactivationOutcome(
                !MessageUtils.isError(messageHandle),
                this
            )

            // A reply for the other registered id makes the view model run onCloseAccountClicked
            // with this UI.
            2222 ->
                closeAccountReasonsViewModel.onCloseAccountClicked(this)

            else -> {}
        }
    }

    override fun closeFlow() {
        // Finishes the hosting activity, which ends the whole closing flow.
        activityStarter.finishActivity(tfActivity)
    }

    override fun onContinueRequested() {
        continueListener.onReasonsContinued()
    }

    override fun openSubscriptionReminder() {
        // Opens the reminder as a new activity on top, without finishing the current one.
        activityStarter.startActivity(
            tfActivity,
            Intent(tfActivity, CloseAccountSubscriptionReminderActivity::class.java)
        )
    }

    override fun showNetworkErrorDialog() {
        // The dialog is built from network availability at the moment it is shown and from the
        // support link, so its content depends on whether the device is online at that point.
        NetworkErrorDialogs.create(dialogHelper, networkUtils.isNetworkAvailable(), linkHelper.getSupportLink())
            .show(parentFragmentManager)
    }

    /**
     * This is not a framework override, so the host must call it to route back navigation to
     * onBackFromReasons.
     */
    fun onBackPressed() {
        continueListener.onBackFromReasons()
    }
}
