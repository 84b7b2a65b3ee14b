/*
 * Declares an empty singleton object with no members or state.
 */
package util.delegate

object SharedInstanceHolder
