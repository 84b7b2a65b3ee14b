package com.galvidex.utilities.stream

import java.io.InputStream
import java.io.OutputStream
import javax.inject.Inject

class StreamUtils @Inject constructor() {
    /**
     * Copies [input] to [output] in chunks of [bufferSize] bytes; neither stream is closed.
     */
    fun copyStream(input: InputStream, output: OutputStream, bufferSize: Int) {
        input.copyTo(output, bufferSize)
    }
}
