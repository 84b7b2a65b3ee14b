/*
 * Checks how the app's start leaves Braze set up. The notification factory must be the app's own
 * type, and the in-app message manager's two listeners must be the very instances bound in the
 * app's Toothpick scope. The second test shows in-app messages through BrazeInAppMessageListener.
 * It checks that only an HTML message reaches a PurchaseInAppMessageHandler waiting for one, and
 * that showing it turns off back-button dismissal. Toothpick is reset after each test so each test
 * builds its own app scope.
 */
package com.galvidex.common.braze

import android.app.Application
import com.braze.Braze
import com.braze.models.inappmessage.InAppMessageHtml
import com.braze.models.inappmessage.InAppMessageSlideup
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.galvidex.common.braze.inapp.BrazeInAppMessageListener
import com.galvidex.common.braze.inapp.html.PingerCustomBrazeHtmlInAppMessageActionListener
import com.galvidex.common.braze.purchase.PurchaseInAppMessageHandler
import com.galvidex.textfree.call.notifications.PingerNotificationFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class BrazeStartTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        Toothpick.reset()
    }

    @Test
    fun atStartBrazeIsSetUpWithTheAppsNotificationFactoryAndListeners() {
        val scope = Toothpick.openScope(app)
        val manager = BrazeInAppMessageManager.getInstance()

        assertTrue(Braze.customBrazeNotificationFactory is PingerNotificationFactory)
        // assertSame rather than equality: the manager must hold the scope's instance, which also
        // requires the scope to return the same listener on every getInstance call.
        assertSame(scope.getInstance(BrazeInAppMessageListener::class.java), manager.inAppMessageManagerListener)
        assertSame(scope.getInstance(PingerCustomBrazeHtmlInAppMessageActionListener::class.java), manager.htmlInAppMessageActionListener)
    }

    @Test
    fun anHtmlMessageShownReachesTheWaitingPurchaseListenerOthersDoNot() = runBlocking {
        val scope = Toothpick.openScope(app)
        val listener = scope.getInstance(BrazeInAppMessageListener::class.java)
        val handler = scope.getInstance(PurchaseInAppMessageHandler::class.java)

        // awaitForMessage yields null when the block shows a slideup, so non-HTML messages never
        // reach the waiting handler and back-button dismissal stays on.
        assertNull(handler.awaitForMessage { listener.beforeInAppMessageDisplayed(InAppMessageSlideup()) })
        assertTrue(BrazeInAppMessageManager.getInstance().doesBackButtonDismissInAppMessageView)

        val html = InAppMessageHtml()
        // The value returned wraps the same HTML message object that was displayed.
        assertSame(html, handler.awaitForMessage { listener.beforeInAppMessageDisplayed(html) }?.inAppMessage)
        // The flag is read from the shared manager instance, so showing the HTML message changes
        // it for the manager as a whole.
        assertFalse(BrazeInAppMessageManager.getInstance().doesBackButtonDismissInAppMessageView)
    }
}
