package com.galvidex.textfree.call.activities

import com.galvidex.textfree.call.activities.base.TFActivity

/**
 * The screen of the auto replies (extra_mode 0 to texts, 1 to calls) and greetings (2), in its plainest form; the settings screen's rows open it.
 */
class ManageItemsActivity : TFActivity()
