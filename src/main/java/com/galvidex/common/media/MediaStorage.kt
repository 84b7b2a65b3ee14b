/*
 * Checks the external storage state.
 */
package com.galvidex.common.media

import android.os.Environment
import javax.inject.Inject

/** The device's external storage. */
class MediaStorage @Inject constructor() {
    /**
     * A read-only mount (MEDIA_MOUNTED_READ_ONLY) gives false.
     */
    fun isExternalStorageMounted(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
}
