/*
 * Robolectric tests for small util-package helpers. Most objects are taken from the application's
 * Toothpick scope, and tearDown resets Toothpick so instances and bindings from one test do not
 * carry into the next. The tests check string formatting, validation messages, deep-link product
 * mapping, and the dialer chooser. They also check media progress messages sent through
 * RequestService and the text built for support info.
 */
package com.galvidex.textfree.call.util

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import calling.PstnStatePrioritizerFactory
import com.galvidex.base.coroutines.CoroutineDispatcherProvider
import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.common.logger.PingerLogger
import android.os.Looper
import android.os.Message
import com.galvidex.common.messaging.RequestListener
import com.galvidex.common.messaging.RequestService
import com.galvidex.common.net.requests.Request
import android.content.Context
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.store.preferences.UserPreferences
import com.galvidex.common.store.preferences.persistent.PersistentApplicationPreferences
import com.galvidex.common.store.preferences.persistent.PersistentDevicePreferences
import com.galvidex.textfree.call.beans.MediaProgress
import com.galvidex.textfree.call.util.providers.SupportInfoProvider
import com.galvidex.textfree.call.billing.product.FlavoredSubscriptionProduct
import com.galvidex.textfree.call.util.helpers.ProgressHelper
import com.galvidex.textfree.call.util.deeplink.DeepLinkHandler
import com.galvidex.textfree.call.util.googleplayservices.domain.usecases.IsGooglePlayServicesAvailable
import com.galvidex.textfree.call.util.googleplayservices.domain.usecases.IsGooglePlayServicesInstalled
import com.galvidex.textfree.call.util.helpers.LegacyDynamicComponentFactory
import com.galvidex.textfree.call.util.string.StringConverter
import com.galvidex.textfree.call.util.validation.ErrorMessageProvider
import com.galvidex.utilities.validation.ValidationUtils
import com.galvidex.voice.CallType
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import result.ResourceResult
import shared.PstnRedirect
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class UtilJobsTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // This drops every scope, including the application scope that appScope() reopens in each
        // test.
        Toothpick.reset()
    }

    private fun appScope() = Toothpick.openScope(app)

    @Test
    fun appScopeGivesTheTfPrioritizerThatNeverAnswersNull() {
        val prioritizer = appScope().getInstance(PstnStatePrioritizerFactory::class.java).get()

        // With mask 0 (no redirect flags set), the prioritizer the factory gives still answers
        // WIFI_CALLING instead of null.
        assertEquals(PstnRedirect.State.WIFI_CALLING, prioritizer.getPredominantPstnRedirectState(0))
    }

    @Test
    fun phoneNumberLinkOpensADialerChooserWithTheNumber() {
        val uri = Uri.parse("tel:4155550100")

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        PhoneNrLinkHandler().handleCallLinkUri(activity, uri)

        // nextStartedActivity removes and returns the most recent intent the shadow activity
        // recorded.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Dial via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        // The String-only overload of getParcelableExtra is deprecated on newer SDKs, hence the
        // suppression.
        @Suppress("DEPRECATION")
        val dial = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(uri, dial.data)
    }

    @Test
    fun phoneNumberLinkIsDroppedWhenNoAppCanDial() {
        // This context fails every startActivity in the same way as a device with no app that can
        // handle the intent.
        val noDialer = object : ContextWrapper(app) {
            override fun startActivity(intent: Intent?) = throw ActivityNotFoundException()
        }

        // There is no assertion here: the test passes as long as the ActivityNotFoundException
        // does not escape the handler.
        PhoneNrLinkHandler().handleCallLinkUri(noDialer, Uri.parse("tel:4155550100"))
    }

    @Test
    fun stringConverterWritesBundlesCallTypesAndStackTraces() {
        val converter = StringConverter(app)
        val bundle = Bundle().apply { putInt("a", 1); putString("b", "x") }

        assertEquals("", converter.bundleToString(null))
        assertEquals("[]", converter.bundleToString(Bundle()))
        // A null bundle gives "" and an empty one gives "[]". Entries are written as "key =
        // value", separated by ", " and wrapped in brackets.
        assertEquals("[a = 1, b = x]", converter.bundleToString(bundle))
        assertEquals("Incoming call", converter.getCallTypeSummary(CallType.INCOMING))
        assertEquals("Outgoing call", converter.getCallTypeSummary(CallType.OUTGOING))
        val frames = arrayOf(StackTraceElement("A", "f", "A.kt", 1), StackTraceElement("B", "g", "B.kt", 2))
        // Each frame is written as Class.method(File:line) and followed by a newline, including
        // the last one. An empty array gives "".
        assertEquals("A.f(A.kt:1)\nB.g(B.kt:2)\n", converter.stackTraceToString(frames))
        assertEquals("", converter.stackTraceToString(emptyArray()))
    }

    @Test
    fun errorMessagesFollowTheValidationCodes() {
        val provider = ErrorMessageProvider(ValidationUtils(), app)

        // validate* returns an error code and getErrorMessage turns it into text. Code 0 means
        // valid and maps to "".
        val badEmail = provider.validateEmail("not-an-address")
        assertEquals("Incorrect email address", provider.getErrorMessage(badEmail))
        assertEquals(0, provider.validateEmail("someone@example.com"))
        assertEquals("", provider.getErrorMessage(provider.validateEmail("someone@example.com")))
        assertEquals(com.galvidex.textfree.call.R.string.error_email_format_incorrect, provider.getEmailFormatError(null))
        // The get*Error variants return a string resource id for a failure and Int.MIN_VALUE for a
        // pass. A null email counts as a format error.
        assertEquals(Int.MIN_VALUE, provider.getEmailFormatError("someone@example.com"))

        assertEquals("Password cannot contain spaces", provider.getErrorMessage(provider.validatePasswordNoSpaces("pass word")))
        // Only the space character is rejected, so a tab passes. A null password also passes.
        assertEquals(0, provider.validatePasswordNoSpaces("pass\tword"))
        assertEquals(0, provider.validatePasswordNoSpaces(null))
        assertEquals(com.galvidex.textfree.call.R.string.error_password_no_spaces_allowed, provider.getPasswordSpacesError("a b"))
        assertEquals(Int.MIN_VALUE, provider.getPasswordSpacesError("ab"))
    }

    @Test
    fun playServicesChecksAnswerNoOnADeviceWithoutGenuineOnes() = runBlocking {
        val scope = appScope()

        // Both use cases are called through invoke(). The Robolectric device has no working Play
        // Services, so each answers false.
        assertFalse(scope.getInstance(IsGooglePlayServicesAvailable::class.java)())
        assertFalse(scope.getInstance(IsGooglePlayServicesInstalled::class.java)())
    }

    @Test
    fun glideReportsAFileItCannotFetchAsAFailure() = runBlocking {
        val downloader = GlideFileDownloader(app, CrashlyticsLogger(), PingerLogger(), CoroutineDispatcherProvider())

        // The URI is built from a file that was never created, so the download cannot succeed.
        val missing = downloader.download(Uri.fromFile(File(app.filesDir, "none.bin")).toString())

        assertTrue(missing is ResourceResult.Failure)
    }

    @Test
    fun dynamicComponentWhoseNameIsNoClassGivesNull() {
        val factory = LegacyDynamicComponentFactory(app, PingerLogger())

        // The resource is resolved to a string that names no loadable class, so the factory
        // returns null.
        assertNull(factory.initDynamicComponent<Any>(com.galvidex.textfree.call.R.string.app_name))
    }

    @Test
    fun directPurchaseLinksResolveToTheProductTheyBuyOthersToNone() {
        val handler = appScope().getInstance(DeepLinkHandler::class.java)

        assertEquals(FlavoredSubscriptionProduct.HalfYearly, handler.resolveProduct(UrlKeywords.TEXTFREE_PLUS_HALF_YEARLY_DIRECT))
        assertEquals(FlavoredSubscriptionProduct.Monthly, handler.resolveProduct(UrlKeywords.TEXTFREE_PLUS_MONTHLY_V2))
        assertEquals(FlavoredSubscriptionProduct.Monthly, handler.resolveProduct(UrlKeywords.RESERVE_NUMBER_DIRECT))
        assertEquals(FlavoredSubscriptionProduct.Yearly, handler.resolveProduct(UrlKeywords.TEXTFREE_PLUS_YEARLY_DIRECT))
        // Only the direct links map to a product. The plain RESERVE_NUMBER keyword and a
        // non-purchase link both give null.
        assertNull(handler.resolveProduct(UrlKeywords.RESERVE_NUMBER))
        assertNull(handler.resolveProduct(TFDeepLink.REPLACE_WITH_FIRST))
    }

    @Test
    fun mediaProgressIsMappedIntoItsStageAndOnlyMovesForward() {
        val sent = mutableListOf<MediaProgress>()
        // Every message with what = 4038 is captured here, and its obj is cast to MediaProgress.
        appScope().getInstance(RequestService::class.java).registerListener(4038, object : RequestListener {
            override fun onRequestCompleted(req: Request, message: Message) {
                sent += message.obj as MediaProgress
            }
        }, Int.MIN_VALUE)
        val progressHelper = appScope().getInstance(ProgressHelper::class.java)

        // The expected list fits reading the first argument as a percentage of the stage between
        // the second and third. For example, 50% of 20..60 is 40. Then 40% of 20..60 is 36, which
        // is below 40 and is not sent. Finally, 100% of 60..100 is 100.
        progressHelper.updateProgress(50, 20, 60, 7L)
        progressHelper.updateProgress(40, 20, 60, 7L)
        progressHelper.updateProgress(100, 60, 100, 7L)
        // The progress messages are only delivered once the main looper runs what was posted to
        // it.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(MediaProgress(7L, 40, false), MediaProgress(7L, 100, false)), sent)
    }

    @Test
    fun supportInfoShowsTheLoginAndItsNumberOrWhatIsMissing() {
        val provider = appScope().getInstance(SupportInfoProvider::class.java)
        // The UDID is read from the same preferences the provider uses, so the expected text can
        // include it.
        val udid = appScope().getInstance(PersistentDevicePreferences::class.java).getUdid()

        // When nobody is logged in, the login line says so and the phone number is shown as "-".
        assertEquals("Unique device ID:\n$udid\n\nApp:\nTextfree\n\nLogin:\nNot logged in to Textfree\nPhone number:\n-",
            provider.getSupportInfo(false))

        // Writing a user id marks a session as present, and "new_login" stores a pending login
        // different from the saved one.
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE).edit()
            .putString(PingerApplication.KEY_USER_ID, "1").putString("new_login", "new@example.com").commit()
        appScope().getInstance(UserPreferences::class.java).setPhoneNumber("4155550100")
        appScope().getInstance(PersistentApplicationPreferences::class.java).setLastLoginId("user@example.com")

        // Called with false, the provider shows the saved last login and the number set on
        // UserPreferences.
        assertTrue(provider.getSupportInfo(false).endsWith("Login:\nuser@example.com\nPhone number:\n4155550100"))
        // A new login that is not the current one is shown without the current login's number.
        assertTrue(provider.getSupportInfo(true).endsWith("Login:\nnew@example.com\nPhone number:\n-"))
    }
}
