// Stand-in for the Kotshi library (se.ansman.kotshi), which the registry does not serve: the annotation,
// the adapter base class and the error helper that the generated Kotshi*JsonAdapter classes use.
package se.ansman.kotshi

import com.squareup.moshi.JsonAdapter

/** Marks a class whose Moshi adapter Kotshi generates. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonSerializable

/** Base of the generated adapters: a JsonAdapter whose toString() is its name. */
abstract class NamedJsonAdapter<T>(private val name: String) : JsonAdapter<T>() {
    override fun toString(): String = name
}

/** Adds a missing or null property to the error message, starting the message on first use. */
fun StringBuilder?.appendNullableError(propertyName: String, jsonName: String = propertyName): StringBuilder {
    val builder = this?.append(",") ?: StringBuilder("The following properties were null:")
    builder.append(" ").append(propertyName)
    if (jsonName != propertyName) builder.append(" (JSON name ").append(jsonName).append(")")
    return builder
}
