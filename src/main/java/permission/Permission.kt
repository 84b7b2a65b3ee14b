package permission

import android.Manifest

/**
 * The Android permissions asked for together, by what they give access to.
 */
object Permission {
    enum class PermissionGroup(vararg val permissions: String) {
        LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }
}
