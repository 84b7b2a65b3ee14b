package params

/** A named value of an analytics event. */
class EventParam(val name: String, val value: Any?) {
    companion object {
        @JvmStatic
        fun of(name: String, value: Any?) = EventParam(name, value)
    }
}
