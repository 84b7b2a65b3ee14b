package com.galvidex.textfree.call.util.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import com.galvidex.textfree.call.supportmenu.SupportActivity
import com.galvidex.textfree.call.billing.product.SubscriptionProduct
import com.galvidex.textfree.call.subscriptions.view.AppSubscriptionActivity
import javax.inject.Inject
import navigation.NavigationHelperContract
import com.galvidex.textfree.call.contacts.view.ContactDetailsActivity
import com.galvidex.textfree.call.util.calling.EmergencyCallHandler

/**
 * Starts the app's screens from an activity.
 */
open class NavigationHelper @Inject constructor() : NavigationHelperContract {

    open fun navigate(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }

    open fun startActivity(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }

    /**
     * Lets the user pick the ringtone (type 1) or text tone (2) among Android's tones; the activity hears the pick
     * under request code 1024 (ringtone) or 1023 (text tone).
     */
    open fun openTonePicker(type: Int, title: String, activity: Activity) {
        val ringtoneType = if (type == 2) RingtoneManager.TYPE_NOTIFICATION else RingtoneManager.TYPE_RINGTONE
        val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, ringtoneType)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, title)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
        activity.startActivityForResult(intent, if (type == 2) 1023 else 1024)
    }

    /** Opens the subscription screen of [product], from the screen named [source]. */
    open fun openSubscriptionScreen(context: Context, product: SubscriptionProduct, fromDeepLink: Boolean, source: String) {
        context.startActivity(
            Intent(context, AppSubscriptionActivity::class.java)
                .putExtra(AppSubscriptionActivity.EXTRA_PRODUCT, product.name)
                .putExtra(AppSubscriptionActivity.EXTRA_FROM_DEEP_LINK, fromDeepLink)
        )
    }

    /** Opens the link in the browser; with no activity (the screen is gone) nothing opens. */
    open fun openUrl(activity: Activity?, url: String) {
        activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    open fun openInBrowser(activity: Activity?, url: String) = openUrl(activity, url)

    /** Opens the support screens, as the home screen's support navigation does. */
    open fun openSupport(activity: Activity) {
        activity.startActivity(Intent(activity, SupportActivity::class.java))
    }

    /** Lets the user write the feedback e-mail [subject] in an e-mail app chosen under [title]. */
    open fun sendFeedbackEmail(activity: Activity, subject: String, title: String) {
        val email = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, subject)
        activity.startActivity(Intent.createChooser(email, title))
    }

    /** Starts [intent], for a result under [requestCode] when one is given. */
    open fun navigate(activity: Activity, intent: Intent, requestCode: Int?) {
        if (requestCode != null) activity.startActivityForResult(intent, requestCode) else activity.startActivity(intent)
    }

    /** Starts [destination], with [data] among its extras, by the start [options]. */
    open fun navigateTo(activity: Activity, destination: Intent, data: Bundle?, options: Bundle?) {
        activity.startActivity(data?.let { Intent(destination).putExtras(it) } ?: destination, options)
    }

    /** The details screen of the contact [contactId], whose number is [address]. */
    open fun getContactDetailsIntent(contactId: Long, contactName: String?, address: String, domainUrl: String?): Intent =
        ContactDetailsActivity.createIntent(address)

    /** An emergency number is called from the device's dialer, not by the app. */
    open fun handleEmergencyNumber(number: String, activity: Activity) = EmergencyCallHandler().handleEmergencyCall(activity, number)
}
