package com.galvidex.textfree.call.util.helpers

import javax.inject.Inject

/** Media helpers of the screens that show messages' media; the viewer holds it without asking it anything yet. */
class MediaHelper @Inject constructor()
