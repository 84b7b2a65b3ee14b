package com.galvidex.utilities

import android.content.Intent
import javax.inject.Inject

/**
 * Makes the intents that share text with other apps.
 */
class ShareUtils @Inject constructor() {

    fun createShareIntent(text: String): Intent =
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
}
