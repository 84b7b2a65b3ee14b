package com.galvidex.textfree.call.util.file

import android.content.Context
import java.io.File
import javax.inject.Inject

/**
 * Where the app keeps the audio it records: the voicemail greeting being recorded, in its files directory.
 */
class AudioFileHandler @Inject constructor(private val context: Context) {

    fun getGreetingFile(): File = File(File(context.filesDir, "greetings").apply { mkdirs() }, "greeting.m4a")
}
