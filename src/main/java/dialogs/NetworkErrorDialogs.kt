package dialogs

/** [NoInternetDialogFactory] under the name the account's closing gives it. */
typealias NetworkErrorDialogs = NoInternetDialogFactory
