package com.galvidex.textfree.call.util.ui

import com.galvidex.common.logger.PingerLogger
import com.galvidex.textfree.call.util.helpers.FeedbackEmailCreator
import com.galvidex.textfree.call.util.helpers.NavigationHelper
import javax.inject.Inject
import strings.StringProvider

/**
 * This declares no members. The injected values are private, so subclasses cannot read them.
 */
open class TextViewLinksCreator @Inject constructor(
    private val pingerLogger: PingerLogger,
    private val navigationHelper: NavigationHelper,
    private val feedbackEmailCreator: FeedbackEmailCreator,
    private val stringProvider: StringProvider
)
