/*
 * Offers two choices before the account is closed: open the store's subscription page, or keep the
 * subscription and leave by finishing the hosting activity. Both buttons share one click handler
 * that tells them apart by id. Each tap logs the same analytics event name that is recorded when
 * the view appears, adding a Pair2 that names the choice.
 */
package com.galvidex.textfree.call.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.galvidex.analytics.firebase.provider.Firebase
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import com.galvidex.textfree.call.fragments.base.PingerFragment
import com.galvidex.textfree.call.navigation.PlayStoreNavigator
import com.galvidex.textfree.call.util.navigation.ActivityStarter

import javax.inject.Inject

import providers.ProviderIds

import bindings.CloseAccountSubscriptionReminderFragmentBinding

import pairs.Pair2

class CloseAccountSubscriptionReminderFragment : PingerFragment(), View.OnClickListener {

    @Inject
    lateinit var activityStarter: ActivityStarter

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var playStoreNavigator: PlayStoreNavigator

    private lateinit var binding: CloseAccountSubscriptionReminderFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.close_account_subscription_reminder_fragment,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons share this fragment's onClick, which distinguishes them by id.
        binding.goToSubscriptionButton.setOnClickListener(this)
        binding.keepSubscriptionButton.setOnClickListener(this)
        // Logged without parameters each time the view is created; button taps reuse this event
        // name and add a parameter.
        analyticsWrapper.createEvent("Close_account_subscription_reminder", Firebase, ProviderIds.FIREBASE)
            .log()
    }

    override fun onClick(v: View?) {
        // A null view or any other id matches no branch and is ignored.
        when (v?.id) {
            binding.goToSubscriptionButton.id -> {
                // If the fragment has no activity, nothing opens and no event is logged.
                lifecycleActivity?.let {
                    playStoreNavigator.openSubscriptions(it)
                    analyticsWrapper.createEvent(
                        "Close_account_subscription_reminder",
                        Firebase,
                        ProviderIds.FIREBASE
                    ).log(Pair2("Go_to_Subscription", "Go_to_Subscription"))
                }
            }

            binding.keepSubscriptionButton.id -> {
                // The finish call comes first, and the event is still logged afterwards within the
                // same click.
                activityStarter.finishActivity(tfActivity)
                analyticsWrapper.createEvent(
                    "Close_account_subscription_reminder",
                    Firebase,
                    ProviderIds.FIREBASE
                ).log(Pair2("Keep_My_Subscription", "Keep_My_Subscription"))
            }
        }
    }
}
