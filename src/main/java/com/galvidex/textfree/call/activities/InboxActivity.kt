package com.galvidex.textfree.call.activities

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentContainerView
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.base.TFActivity
import com.galvidex.textfree.call.inbox.view.TextfreeInboxFragment

/**
 * The main screen after log in: it hosts the inbox ([TextfreeInboxFragment]), which lists the account's
 * conversation threads and brand messages.
 */
class InboxActivity : TFActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FragmentContainerView(this).apply { id = R.id.inbox_fragment_container })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.inbox_fragment_container, TextfreeInboxFragment(), INBOX_FRAGMENT_TAG)
                .commitNow()
        }
        // Landing on a brand's thread (a brand message's reply notification, through TFSplash).
        if (savedInstanceState == null && intent.getIntExtra(LANDING_SCREEN, 0) == LANDING_BSM_THREAD) {
            startActivity(
                Intent(this, BSMConversation::class.java)
                    .putExtra(BSMConversation.KEY_TITLE, intent.getStringExtra(BSMConversation.KEY_TITLE).orEmpty())
                    .putExtra(BSMConversation.KEY_THREAD_ID, intent.getStringExtra(BSMConversation.KEY_THREAD_ID)),
            )
        }
    }

    companion object {
        const val INBOX_FRAGMENT_TAG = "inbox_fragment"
        private const val LANDING_SCREEN = "landing_screen"
        private const val LANDING_BSM_THREAD = 4
    }
}
