/*
 * Declares a suspend lookup of one account's status, wrapped in ResourceResult.
 */
package account

import com.galvidex.pingerrestrequest.account.status.model.AccountStatusResult
import resource.ResourceResult

interface AccountStatusSource {
    suspend fun getAccountStatus(accountId: String): ResourceResult<AccountStatusResult>
}
