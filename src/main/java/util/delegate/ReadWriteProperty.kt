package util.delegate

import kotlin.reflect.KProperty

/**
 * A property delegate that can be read and written.
 */
interface ReadWriteProperty<T, V> : ReadOnlyProperty<T, V> {
    fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
