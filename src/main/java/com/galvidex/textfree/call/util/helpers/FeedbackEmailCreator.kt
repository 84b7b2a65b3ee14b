package com.galvidex.textfree.call.util.helpers

import com.galvidex.textfree.call.R
import javax.inject.Inject
import um.StringProvider

/**
 * The feedback e-mail's subject: the app's name, the version and the user's number.
 */
class FeedbackEmailCreator @Inject constructor(
    private val stringProvider: StringProvider,
    private val versionProvider: VersionProvider,
    private val sessionHelper: SessionHelper
) {

    fun createSubject(): String = stringProvider.format(
        R.string.feedback_email_subject,
        stringProvider.getString(R.string.app_name),
        versionProvider.getVersion(),
        sessionHelper.getPhoneNumber().orEmpty()
    )
}
