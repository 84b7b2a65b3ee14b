/*
 * Base fragment for pre-permission screens. It inflates the shared layout, wires the okay button
 * and shows the user's formatted phone number, leaving the wording and the continue action to
 * subclasses. onCreateView assigns binding, onViewCreated then calls bindViews, and a click on the
 * okay button calls the abstract onContinue. The injected permission helpers are there for
 * subclasses to request and check permissions.
 */
package com.galvidex.textfree.call.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.galvidex.common.logger.PingerLogger
import com.galvidex.base.permissions.PingerPermissionGroupProvider
import com.galvidex.permissions.PermissionChecker
import com.galvidex.permissions.PermissionRequester
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.beans.UserProfile
import com.galvidex.textfree.call.db.bsm.BSMGateway
import com.galvidex.textfree.call.fragments.base.PingerFragment
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter
import databinding.PrePermissionFragmentLayoutBinding
import javax.inject.Inject

abstract class PrePermissionFragment : PingerFragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView. Reading it before then throws, because it is lateinit.
     */
    protected lateinit var binding: PrePermissionFragmentLayoutBinding

    @Inject
    lateinit var profile: UserProfile

    @Inject
    lateinit var permissionChecker: PermissionChecker

    @Inject
    lateinit var bsmGateway: BSMGateway

    @Inject
    lateinit var phoneNumberFormatter: PhoneNumberFormatter

    @Inject
    lateinit var permissionRequester: PermissionRequester

    @Inject
    lateinit var permissionGroupProvider: PingerPermissionGroupProvider

    abstract fun onContinue()

    protected fun logMessage(tag: String, message: String) {
        PingerLogger.getInstance().log("$tag: $message")
    }

    /**
     * Overrides must call super so that the button listener and the phone number header are still
     * set.
     */
    open fun bindViews() {
        binding.okayBtn.setOnClickListener(this)
        binding.trialStartedHeader.text = phoneNumberFormatter.formatPhoneNumber(profile.phoneNumber)
    }

    override fun onClick(v: View?) {
        // Only the okay button is handled. Clicks from any other view, or a null view, do nothing.
        when (v?.id) {
            R.id.okay_btn -> onContinue()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.pre_permission_fragment_layout, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView has assigned binding, so bindViews and subclass overrides can
        // use it.
        bindViews()
    }

}
