package util.delegate

import kotlin.reflect.KProperty

/**
 * A class that observes any property change
 */
abstract class ObservableProperty<V>(initialValue: V) : ReadWriteProperty<Any?, V>
{
    private var value = initialValue

    /**
     * Determines whether the [newValue] should be set as [value]
     **/
    protected open fun shouldChangeValue(property: KProperty<*>, oldValue: V, newValue: V): Boolean = true

    /**
     * Called by this property after its [value] has been changed
     */
    protected open fun onValueChanged(property: KProperty<*>, oldValue: V, newValue: V) {}

    override fun getValue(thisRef: Any?, property: KProperty<*>) = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        // A veto keeps the old value and skips onValueChanged.
        if (!shouldChangeValue(property, oldValue, value))
            return
        this.value = value
        // Runs after the store, so the getter already returns newValue inside this callback.
        onValueChanged(property, oldValue, value)
    }

    /**
     * Prints the current value, so its toString runs on every call.
     */
    override fun toString() = "ObservableProperty(value=$value)"
}
