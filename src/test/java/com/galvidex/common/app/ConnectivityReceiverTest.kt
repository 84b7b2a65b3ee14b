/*
 * Sends two connectivity broadcasts through Robolectric's shadow ConnectivityManager. Each one
 * must turn into one message for the listener registered on RequestService under 1049, with obj
 * set to whether the active network is connected. The main looper is idled after each broadcast
 * because broadcast delivery, and the work that follows from it, runs there.
 */
package com.galvidex.common.app

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Message
import com.galvidex.common.messaging.RequestListener
import com.galvidex.common.messaging.RequestService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class ConnectivityReceiverTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aConnectivityChangeReachesTheConnectivityListenersWithTheConnectedState() {
        val changes = mutableListOf<Any?>()
        // The listener keeps only message.obj, so the final assertion compares the delivered
        // values in order of arrival.
        RequestService.getInstance().addListener(1049, RequestListener { _, message: Message -> changes += message.obj })
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

        // Disconnected Wi-Fi comes first, so the first message must carry false.
        connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly two entries are expected, one per broadcast, with nothing extra produced by
        // registering the listener.
        assertEquals(listOf<Any?>(false, true), changes)
    }
}
