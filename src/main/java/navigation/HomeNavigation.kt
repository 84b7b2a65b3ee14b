package navigation

/**
 * Opens the support screens.
 */
interface HomeNavigation {
    fun startSupport(isPingerUser: Boolean)

    /**
     * The support menu reached by holding the logo (or the login toolbar): with fast support the
     * support menu itself, else the support login first.
     */
    fun openSupportScreen(fastScreenSupportEnabled: Boolean) = startSupport(fastScreenSupportEnabled)
}
