package upsell

/**
 * The parameter of the upsell screen's events: where the upsell was shown.
 */
object UpsellParams {
    fun build(): Pair<String, Any?> = "Upsell_Source" to "deep_link"
}
