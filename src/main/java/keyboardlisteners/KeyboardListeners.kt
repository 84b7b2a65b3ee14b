package keyboardlisteners

import android.content.res.Configuration

/** Told when the soft keyboard opens or closes, and when its height changes. */
interface SoftKeyboardListener {
    fun onSoftKeyboardStateChanged(softKeyboardUp: Boolean)

    fun onKeyboardHeightChanged() {}
}

/** Told when a hard keyboard is put away, so the screen's input takes the focus again. */
interface HardKeyboardListener {
    fun onHardKeyboardFocus()
}

/** Tells its listeners about the keyboards. */
interface KeyboardObserver {
    var hardKeyboardListener: HardKeyboardListener?

    fun handleConfigurationChanged(newConfig: Configuration)

    fun isKeyboardVisible(): Boolean

    fun addSoftKeyboardListener(softKeyboardListener: SoftKeyboardListener)

    fun removeSoftKeyboardListener(softKeyboardListener: SoftKeyboardListener)
}
