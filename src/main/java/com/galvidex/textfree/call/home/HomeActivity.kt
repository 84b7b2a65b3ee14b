/*
 * Hosts the home screen as an activity with no toolbar, whose whole content is a Compose view that
 * renders HomeScreen inside the app theme and hands it the injected navigation.
 */
package com.galvidex.textfree.call.home

import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import com.galvidex.base.ui.theme.TFCParticipantsTheme
import com.galvidex.textfree.call.activities.base.MainFragmentActivity
import javax.inject.Inject
import navigation.HomeNavigation

class HomeActivity : MainFragmentActivity() {

    /**
     * Nothing here changes it, so isBackButtonEnabled always returns false.
     */
    private var backButtonEnabled = false

    @Inject
    lateinit var supportNavigation: HomeNavigation

    override fun isBackButtonEnabled(): Boolean = backButtonEnabled

    override fun getMenuResId() = -1

    override fun getScreenTitle() = "Home"

    override fun isToolbarVisible() = false

    override fun onActionButtonClicked(id: Int) {
        println("onActionButtonClicked id = $id")
    }

    /**
     * supportNavigation is read when the composition runs, so it must be injected by then, since
     * reading an unset lateinit property throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ComposeView(baseContext).also { composeView ->
            setContentView(composeView)
            composeView.setContent {
                TFCParticipantsTheme {
                    HomeScreen(supportNavigation)
                }
            }
        }
    }
}
