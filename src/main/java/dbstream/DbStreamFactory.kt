package dbstream

import java.io.InputStream

/**
 * Gives the bytes a new database file is first filled from, or null to create it empty.
 */
interface DbStreamFactory {
    fun create(): InputStream?
}
