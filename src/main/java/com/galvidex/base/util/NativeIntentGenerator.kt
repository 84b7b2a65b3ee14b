package com.galvidex.base.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import com.galvidex.utilities.file.PingerFileProvider
import java.io.File
import javax.inject.Inject

/** Starts the system's screens that other apps answer: the camera and the document picker. */
class NativeIntentGenerator @Inject constructor(private val pingerFileProvider: PingerFileProvider) {

    /**
     * Has the camera capture a picture (or a video) into the file at [filePath], shared with it by its content
     * URI, which is returned; null when there is no file to write to.
     */
    fun createCaptureUri(context: Context, launcher: ActivityResultLauncher<Intent>, isVideo: Boolean = false, filePath: String?): Uri? {
        val path = filePath ?: return null
        val uri = pingerFileProvider.getUriForFile(File(path))
        val intent = Intent(if (isVideo) MediaStore.ACTION_VIDEO_CAPTURE else MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        launcher.launch(intent)
        return uri
    }

    /** Has the user pick files of [type] (any of [mimeTypes]), several when [allowMultiple]. */
    fun launchPicker(launcher: ActivityResultLauncher<Intent>, type: String, mimeTypes: Array<String>, allowMultiple: Boolean) {
        launcher.launch(
            Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(type)
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        )
    }
}
