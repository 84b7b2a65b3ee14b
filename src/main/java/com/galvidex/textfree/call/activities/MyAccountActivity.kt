package com.galvidex.textfree.call.activities

import com.galvidex.textfree.call.activities.base.TFActivity

/**
 * The account screen, in its plainest form; the settings screen's account row opens it.
 */
class MyAccountActivity : TFActivity()
