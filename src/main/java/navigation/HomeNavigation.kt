package navigation

/**
 * Opens the support screens.
 */
interface HomeNavigation {
    fun startSupport(isPingerUser: Boolean)

    /** The support menu reached by holding the logo (or the login toolbar). */
    fun openSupportScreen(fastScreenSupportEnabled: Boolean)
}
