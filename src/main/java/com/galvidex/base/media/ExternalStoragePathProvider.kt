package com.galvidex.base.media

import android.app.Application
import android.os.Environment
import java.io.File
import javax.inject.Inject

/** Where saved media goes: the app's pictures folder of the external storage. */
class ExternalStoragePathProvider @Inject constructor(private val application: Application) {
    fun getPicturesDirectory(): File? = application.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
}
