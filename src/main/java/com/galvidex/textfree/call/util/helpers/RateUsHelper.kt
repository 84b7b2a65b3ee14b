/*
 * Formats the feedback subject from two string resources and stores the rated mark as a boolean in
 * the persistent preferences.
 */
package com.galvidex.textfree.call.util.helpers

import android.content.Context
import com.galvidex.common.store.PersistentSettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import resources.R
import javax.inject.Inject

/**
 * The rate-us prompt's feedback e-mail subject, and whether the user rated the app.
 */
class RateUsHelper @Inject constructor(
    private val context: Context,
    @PersistentSettingsName private val preferences: SharedPreferencesWrapper,
) {

    /**
     * For a rating of 4 the subject ends in "(4/5)", and the rating is written as given.
     */
    fun getFeedbackSubject(starRating: Int): String =
        "${context.getString(R.string.feedback_for, context.getString(R.string.app_name))} ($starRating/5)"

    fun markRated() {
        preferences.putBoolean(KEY_RATED, true)
    }

    private companion object {
        const val KEY_RATED = "RateUs: rated"
    }
}
