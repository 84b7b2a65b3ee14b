/*
 * Starts the device's camera or image picker for a result, so the caller's activity receives the
 * outcome in its result callback keyed by requestCode. Capture saves to a path the caller chooses,
 * handed to the camera as a URI.
 */
package com.galvidex.utilities.navigation

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import com.galvidex.utilities.file.PingerFileProvider
import com.galvidex.utilities.providers.FileProvider
import com.galvidex.utilities.providers.IntentProvider
import com.galvidex.utilities.providers.UriProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Directs the user to the stock camera capture & picker.
 */
@Singleton
class NativeCameraNavigator @Inject constructor(
    private val pingerFileProvider: PingerFileProvider,
    private val intentProvider: IntentProvider,
    private val uriProvider: UriProvider,
    private val fileProvider: FileProvider
) {

    /**
     * Launches the camera to capture an image into [capturePath].
     */
    fun launchCamera(
        activity: Activity,
        capturePath: String,
        requestCode: Int
    ) {
        val mediaFile = fileProvider.getFile(capturePath)

        // Missing parent directories are created first so the image has somewhere to go; a failed
        // mkdirs is ignored.
        mediaFile.parentFile?.takeIf { it.exists().not() }?.mkdirs()

        activity.startActivityForResult(
            intentProvider.newIntent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                // EXTRA_OUTPUT tells the capture activity where to save the image.
                putExtra(MediaStore.EXTRA_OUTPUT, pingerFileProvider.getUriForFile(mediaFile))
            },
            requestCode
        )
    }

    /**
     * Launches the image picker.
     */
    fun launchImagePicker(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(
            intentProvider.newIntentWithData(Intent.ACTION_PICK, uriProvider.getExternalImagesUri()).apply {
                // This MIME filter limits the picker to images of any subtype.
                type = "image/*"
            },
            requestCode
        )
    }
}
