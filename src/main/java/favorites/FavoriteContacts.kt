package favorites

/** The favourite contacts' rows, which call or text their contact. */
object FavoriteContacts {
    interface Listener {
        fun onCallClicked(address: String, userName: String?)

        fun onMessageClicked(address: String)
    }
}
