/*
 * A single-method interface, so a lambda can supply getValue.
 */
package util.delegate

import kotlin.reflect.KProperty

fun interface ReadOnlyProperty<T,V>
{
    fun getValue(thisRef: T, property: KProperty<*>): V
}
