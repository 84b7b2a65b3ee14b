package selection

/** Told why a contact row tapped can't be picked. */
interface ContactSelectionErrorListener {
    fun onErrorSelectingContact(error: String)
}
