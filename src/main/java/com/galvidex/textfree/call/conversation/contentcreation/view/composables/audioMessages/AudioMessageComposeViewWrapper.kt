/*
 * Puts the Compose audio-message content-creation component, wrapped in PingerTheme, into a
 * ComposeView owned by View-based code.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view.composables.audioMessages

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.LifecycleOwner
import com.galvidex.base.ui.theme.PingerTheme
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.AudioMessageViewModel
import com.galvidex.textfree.call.util.AudioMessageController
import com.galvidex.utilities.date.PingerDateUtils

object AudioMessageComposeViewWrapper {
    /**
     * Lets Java call setContent directly on the object without going through INSTANCE.
     */
    @JvmStatic
    fun setContent(
        composeView: ComposeView,
        audioMessageViewModel: AudioMessageViewModel,
        audioMessageController: AudioMessageController,
        pingerDateUtils: PingerDateUtils,
        lifecycleOwner: LifecycleOwner,
    ) {
        // The composition is disposed when lifecycleOwner is destroyed rather than when the view
        // is detached, so detaching and reattaching the view keeps the content.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycleOwner))
        composeView.setContent {
            PingerTheme {
                AudioMessageContentCreationComponent(
                    audioMessageViewModel,
                    pingerDateUtils,
                    audioMessageController
                )
            }
        }
    }
}
