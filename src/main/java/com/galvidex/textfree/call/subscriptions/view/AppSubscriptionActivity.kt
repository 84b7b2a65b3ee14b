package com.galvidex.textfree.call.subscriptions.view

import android.os.Bundle
import android.widget.TextView
import com.galvidex.textfree.call.activities.base.TFActivity

/**
 * The subscription screen, in its plainest form: the product it is opened for. Its purchase
 * screen (AppSubscriptionFragment, over the store's purchase flow) is not in the build.
 */
class AppSubscriptionActivity : TFActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra(EXTRA_PRODUCT) })
    }

    companion object {
        const val EXTRA_PRODUCT = "product"
        const val EXTRA_FROM_DEEP_LINK = "from_deep_link"
    }
}
