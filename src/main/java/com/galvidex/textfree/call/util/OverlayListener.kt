package com.galvidex.textfree.call.util

/** Told when the composer shows (1002) or hides (1001) an overlay, and when a send failed (1004, with the error and when send was tapped). */
interface OverlayListener {
    fun onOverlayEvent(event: Int, vararg args: Any?)
}
