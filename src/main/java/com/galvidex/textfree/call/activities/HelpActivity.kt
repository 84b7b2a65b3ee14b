package com.galvidex.textfree.call.activities

import com.galvidex.textfree.call.activities.base.TFActivity

/**
 * The help screen, in its plainest form; the settings screen's help row opens it.
 */
class HelpActivity : TFActivity()
