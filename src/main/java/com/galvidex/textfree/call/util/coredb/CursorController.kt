package com.galvidex.textfree.call.util.coredb

import android.database.Cursor
import javax.inject.Inject

/**
 * Checks the cursors of the older cursor-based database classes before they are read.
 */
class CursorController @Inject constructor() {

    /** A cursor can be read when there is one and it is not closed. */
    fun isCursorValid(cursor: Cursor?): Boolean = cursor != null && !cursor.isClosed
}
