package autoreply

/**
 * What the auto reply view model asks its screen to do.
 */
sealed class AutoReplyCommand {
    /** Close the screen: the reply is done with. */
    object Finish : AutoReplyCommand()

    class ShowError(val message: CharSequence) : AutoReplyCommand()

    /** No connection (alert type 0), or a request that failed with one. */
    class ShowNetworkError(val alertType: Int) : AutoReplyCommand()

    class SetLoading(val isVisible: Boolean, val isCancelable: Boolean = false) : AutoReplyCommand()
}
