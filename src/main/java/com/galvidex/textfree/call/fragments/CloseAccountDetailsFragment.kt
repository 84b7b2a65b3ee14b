/*
 * Shows the first account-closing screen: explanatory texts built from string resources and a
 * continue button. The host activity is captured in onAttach as OnContinueToDeactivate, and it
 * receives control when the user continues. Analytics are logged twice, once when the fragment is
 * created and once when continue is tapped. The view is inflated in onCreateView before bindTexts
 * runs from onViewCreated.
 */
package com.galvidex.textfree.call.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.galvidex.analytics.firebase.provider.Firebase
import com.galvidex.common.logger.PingerLogger
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import com.galvidex.textfree.call.fragments.base.PingerFragment
import com.galvidex.textfree.call.util.helpers.FeedbackEmailCreator
import com.galvidex.textfree.call.util.helpers.NavigationHelper
import com.galvidex.textfree.call.util.ui.TextViewLinksCreator

import java.util.logging.Level

import javax.inject.Inject

import providers.ProviderIds

import bindings.CloseAccountDetailsFragmentBinding

import pairs.Pair2

class CloseAccountDetailsFragment : PingerFragment(), View.OnClickListener {

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var navigationHelper: NavigationHelper

    @Inject
    lateinit var feedbackEmailCreator: FeedbackEmailCreator

    @Inject
    lateinit var pingerLogger: PingerLogger

    @Inject
    lateinit var textViewLinksCreator: TextViewLinksCreator

    /**
     * Cast from the host activity in onAttach and read only by onClick, so the host activity has
     * to implement OnContinueToDeactivate.
     */
    private lateinit var continueListener: OnContinueToDeactivate
    /**
     * Assigned in onCreateView and read by bindTexts, which onViewCreated calls afterwards, so
     * texts are bound only once the layout exists.
     */
    private lateinit var binding: CloseAccountDetailsFragmentBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            continueListener = lifecycleActivity as OnContinueToDeactivate
        } catch (classCastException: Throwable) {
            pingerLogger.log(
                Level.SEVERE,
                "The Activity must implement the OnContinueToDeactivate interface"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so each creation of the fragment records one initiation event before
        // any view exists.
        analyticsWrapper.createEvent("Close_account_initiated", Firebase, ProviderIds.FIREBASE).log()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.close_account_details_fragment, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindTexts()
    }

    private fun bindTexts() {
        // The app name is substituted into the title and into two of the four check-mark lines;
        // the other two lines use fixed strings.
        binding.titleText.text =
            getString(R.string.close_account_explanation_title, getString(R.string.app_name))
        binding.cannotReactivateCheckMark.setupText(getString(R.string.you_cannot_reactivate))
        binding.loseNumberCheckMark.setupText(getString(R.string.youll_lose_your_number, getString(R.string.app_name)))
        binding.loseAccessCheckMark.setupText(getString(R.string.youll_lose_access, getString(R.string.app_name)))
        binding.permanentCheckMark.setupText(getString(R.string.this_is_permanent))
        binding.continueToCloseAccountButton.setOnClickListener(this)

        // The live chat description is made clickable, with tfActivity handed to addLinks along
        // with the text view.
        textViewLinksCreator.addLinks(binding.liveChatOptionDescription, tfActivity)
    }

    override fun onClick(v: View?) {
        // Only the continue button has this fragment as its listener, but the id check still keeps
        // any other view from starting the closing.
        if (v?.id == R.id.continue_to_close_account_button) {
            analyticsWrapper.createEvent("Close_account_action", Firebase, ProviderIds.FIREBASE)
                .log(Pair2("Continue", "Continue"))
            continueListener.onContinueClicked()
        }
    }

    /**
     * Implemented by the host activity. This fragment calls only onContinueClicked, while
     * CloseAccountReasonsFragment calls onBackFromReasons and onReasonsContinued.
     */
    interface OnContinueToDeactivate {
        fun onBackFromReasons()

        fun onContinueClicked()

        fun onReasonsContinued()
    }
}
