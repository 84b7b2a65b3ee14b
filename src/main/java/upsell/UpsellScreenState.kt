package upsell

/**
 * Whether the upsell screen is open.
 */
object UpsellScreenState {
    var isShown = false
        private set

    fun onCreated() {
        isShown = true
    }

    fun onDestroyed() {
        isShown = false
    }
}
