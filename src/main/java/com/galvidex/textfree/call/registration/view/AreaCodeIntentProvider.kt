package com.galvidex.textfree.call.registration.view

import android.content.Context
import android.content.Intent
import assignnumber.AssignNumberMode
import com.galvidex.textfree.call.activities.base.AreaCodesActivity
import javax.inject.Inject

/**
 * The intent of the area codes screen, where a number is picked for the given mode.
 */
class AreaCodeIntentProvider @Inject constructor() {
    operator fun invoke(context: Context, assignNumberMode: AssignNumberMode): Intent =
        AreaCodesActivity.createIntent(context, assignNumberMode)
}
