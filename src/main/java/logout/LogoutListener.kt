package logout

/**
 * Told when the user is logged out, to clear what the app keeps for the user.
 */
interface LogoutListener {
    operator fun invoke()
}
