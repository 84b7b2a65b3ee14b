package com.galvidex.textfree.call.inbox.view

import android.os.Bundle
import com.galvidex.textfree.call.infobars.usecases.AddServerInfoBar
import javax.inject.Inject

/**
 * The app's inbox: [InboxFragment], hosted by [com.galvidex.textfree.call.activities.InboxActivity]. When it
 * opens it adds the dev or QA server's info bar (when the server URL names one), shown once the inbox loads
 * its info bars.
 */
class TextfreeInboxFragment : InboxFragment() {

    @Inject
    lateinit var addServerInfoBar: AddServerInfoBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addServerInfoBar.invokeAsync()
    }
}
