/*
 * Makes one GET to the change verification endpoint, with no parameters, on the injected
 * dispatcher, and maps the reply's allowToChange field to a result.
 */
package com.galvidex.textfree.call.changenumber.domain.usecases

import com.galvidex.textfree.call.changenumber.domain.ChangePhoneNumberResult
import com.galvidex.textfree.call.net.PingerRequestProvider
import hn.ChangeNumberException
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONException

/**
 * Asks the server whether the signed-in account may change its phone number; throws [ChangeNumberException]
 * when the server can't tell.
 */
class GetChangePhoneNumberState @Inject constructor(
    private val pingerRequestProvider: PingerRequestProvider,
    @Named("sf.b") private val ioDispatcher: CoroutineDispatcher,
) {
    suspend operator fun invoke(): ChangePhoneNumberResult = withContext(ioDispatcher) {
        try {
            val answer = pingerRequestProvider.get("/1.0/account/phone/verifyChange", emptyMap())
            // Only the value 1 allows; 0, 2 or any other integer gives DENIED.
            if (answer.getInt("allowToChange") == 1) ChangePhoneNumberResult.ALLOWED else ChangePhoneNumberResult.DENIED
        } catch (e: IOException) {
            throw ChangeNumberException(e)
        } catch (e: JSONException) {
            // A JSONException, such as one from reading allowToChange, is wrapped the same way as
            // an IOException, so callers catch a single type.
            throw ChangeNumberException(e)
        }
    }
}
