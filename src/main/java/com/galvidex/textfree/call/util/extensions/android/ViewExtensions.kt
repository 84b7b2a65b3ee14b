package com.galvidex.textfree.call.util.extensions.android

import android.os.SystemClock
import android.view.View
import androidx.core.view.isVisible

/** Shows the view only while [isFlagEnabled] says its feature is on (read now). */
fun View.bindFlagVisibility(isFlagEnabled: () -> Boolean) {
    isVisible = isFlagEnabled()
}

/** Runs [onClick] on a tap, ignoring taps that follow the last handled one within [intervalMs]. */
fun View.setDebouncedClickListener(intervalMs: Long = 500L, onClick: (View) -> Unit) {
    var lastClick = -intervalMs
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= intervalMs) {
            lastClick = now
            onClick(view)
        }
    }
}
