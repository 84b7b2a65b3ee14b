package permissiongroups

import android.Manifest
import android.os.Build
import com.galvidex.base.util.SdkChecker

/** The Android permissions a feature asks for together. */
sealed class PermissionGroup {
    abstract val permissions: List<String>

    /** Recording audio messages. */
    object Microphone : PermissionGroup() {
        override val permissions = listOf(Manifest.permission.RECORD_AUDIO)
    }

    /** The device's pictures and videos (Android 13 on asks for them by kind). */
    class Media(private val sdkChecker: SdkChecker) : PermissionGroup() {
        override val permissions
            get() = if (sdkChecker.isAndroid13OrLater()) {
                listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
    }

    /** The shared storage (Android 11 on reads only). */
    class Storage(private val sdkChecker: SdkChecker) : PermissionGroup() {
        override val permissions
            get() = if (sdkChecker.isAndroid11OrLater()) {
                listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
    }
}
