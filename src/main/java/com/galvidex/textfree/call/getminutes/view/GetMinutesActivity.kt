package com.galvidex.textfree.call.getminutes.view

import android.os.Bundle
import android.os.Message
import androidx.fragment.app.DialogFragment
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.base.TFActivity

/**
 * The get minutes screen: hosts [GetMinutesFragment], handed the screen's extras (a product's sku to buy at
 * once, "product_sku", with "extra_should_start_subscription"); the fragment handles its messages and dialogs.
 */
class GetMinutesActivity : TFActivity(), GetMinutesFragment.Callback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.get_minutes_activity)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.get_minutes_fragment, GetMinutesFragment().apply { arguments = intent.extras })
                .commit()
        }
    }

    override fun handleMessage(message: Message): Boolean = false

    override fun onDialogButtonClicked(which: Int, dialog: DialogFragment) {
    }
}
