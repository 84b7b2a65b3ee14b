package com.galvidex.textfree.call.supportmenu

import com.galvidex.textfree.call.activities.Support

/**
 * The support menu under the name that support navigation (`TFSupportClassProvider`) opens: the first commit's own
 * support menu, `activities/Support`. It is reached from the secret menu, also before logging in.
 */
class SupportActivity : Support()
