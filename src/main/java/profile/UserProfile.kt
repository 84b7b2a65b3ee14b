package profile

/**
 * The user's profile as the sync models read it.
 */
interface UserProfile {
    fun isLoggedIn(): Boolean
}
