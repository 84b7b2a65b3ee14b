package keyboardmanager

import android.app.Activity
import com.galvidex.textfree.call.keyboard.KeyboardManager
import com.galvidex.textfree.call.keyboard.ObservableView

/** The keyboard manager of [activity]'s screen: its [observableView], which follows the keyboards. */
class KeyboardManagerBuilder(private val activity: Activity, private val observableView: ObservableView) {
    fun build(): KeyboardManager = observableView
}
