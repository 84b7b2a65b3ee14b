package com.galvidex.textfree.call.permissions

import android.os.Parcel
import android.os.Parcelable

/**
 * What the deny screen shows for a denied permission: its title, reason, settings button text and icon, and
 * whether it can be closed.
 */
class DenyPermissionModel(
    val titleRes: Int,
    val messageRes: Int,
    val buttonRes: Int,
    val iconRes: Int,
    private val closeButton: Boolean,
) : Parcelable {

    fun showCloseButton() = closeButton

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(titleRes)
        dest.writeInt(messageRes)
        dest.writeInt(buttonRes)
        dest.writeInt(iconRes)
        dest.writeInt(if (closeButton) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<DenyPermissionModel> {
        override fun createFromParcel(source: Parcel) =
            DenyPermissionModel(source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readInt() == 1)

        override fun newArray(size: Int) = arrayOfNulls<DenyPermissionModel>(size)
    }
}
