/*
 * Runs a caller's block on a new reader or writer for a file, and closes it even when the block
 * throws.
 */
package zendesk.storage.android.internal

import java.io.File
import java.io.FileReader
import java.io.FileWriter

internal class FileBlockAccess {

    internal fun readText(file: File, block: FileReader.() -> String): String {
        return FileReader(file).use(block)
    }

    internal fun writeText(file: File, block: FileWriter.() -> Unit) {
        FileWriter(file).use(block)
    }

}
