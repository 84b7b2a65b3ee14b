package com.galvidex.textfree.call.contentpreferences.view

import com.galvidex.textfree.call.activities.base.TFActivity

/**
 * The content preferences screen, in its plainest form; the settings screen's content preferences row opens it.
 */
class ContentPreferencesActivity : TFActivity()
