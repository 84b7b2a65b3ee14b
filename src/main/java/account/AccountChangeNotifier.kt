/*
 * Declares a callback for reporting a change to one account.
 */
package account

interface AccountChangeNotifier {
    fun notifyAccountChanged(accountId: String, changeType: String, enabled: Boolean)
}
