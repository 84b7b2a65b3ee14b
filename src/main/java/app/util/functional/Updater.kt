package app.util.functional

import functions.Mapper

/**
 * Interface for updating values of a specific type.
 */
fun interface Updater<T : Any?> {
    /**
     * Updates the value by applying the given [updateFunction].
     * @param updateFunction A function that takes the current value and returns the updated value.
     */
    fun update(
        updateFunction: Mapper<in T, out T>
    )
}
