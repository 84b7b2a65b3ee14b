/*
 * Infers soft keyboard visibility and height from its own layout. On each layout it compares the
 * space from its top to the bottom of the root view with its own height, and treats the leftover
 * gap as keyboard. Changes are pushed to the single listener given to setSoftKeyboardListener and
 * to every listener in the registered set. Configuration changes reset the height and report only
 * a hard keyboard becoming available. State is recomputed only in onLayout, so reads between
 * layouts return the last measured values.
 */
package com.galvidex.textfree.call.keyboard

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import keyboardlisteners.HardKeyboardListener
import keyboardlisteners.KeyboardObserver
import keyboardlisteners.SoftKeyboardListener

/**
 * View that provides information about keyboard subscribed via [KeyboardObserver]
 */
class ObservableView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
	View(context, attrs, defStyleAttr), KeyboardObserver {
	private var softKeyboardListener: SoftKeyboardListener? = null
	/**
	 * This holds the last height judged to be a keyboard and is reset to 0 on any configuration
	 * change.
	 */
	var keyboardHeight = 0
		private set
	override var hardKeyboardListener: HardKeyboardListener? = null

	private var keyboardVisible = false
	/**
	 * This is the gap below the view while the keyboard was hidden in portrait, such as a bottom
	 * bar. It is subtracted so that the gap does not count as keyboard.
	 */
	private var portraitOffset = 0
	private var hardKeyboardHidden = false
	private val softKeyboardListeners: MutableSet<SoftKeyboardListener> = mutableSetOf()

	@JvmOverloads
	constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

	private fun updateKeyboardState() {
		val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

		val heightDiff = height
		val rootLocation = IntArray(2)
		this.getLocationOnScreen(rootLocation)
		// This is the distance from the view's top to the bottom of the root view.
		val heightDiffTotal = rootView.height - rootLocation[1]

		// In portrait, subtract the offset measured while the keyboard was hidden
		val paddedHeightDiffTotal = heightDiffTotal - if (isPortrait) portraitOffset else 0
		if (paddedHeightDiffTotal > 0) {
			// Example: a root of 2000 and a top at 200 give 1800. A view height of 1000 then gives
			// 800, and 800/1800 ≈ 0.44 > 0.2 counts as opened. A view height of 1700 gives
			// 100/1800 ≈ 0.06, which counts as closed.
			val keyboardHeightNow = paddedHeightDiffTotal - heightDiff
			val probablyKeyboardOpened =
				keyboardHeightNow.toFloat() / paddedHeightDiffTotal > 0.2f
			// Listeners hear of a height only when it is new and judged to be a keyboard.
			if (probablyKeyboardOpened && keyboardHeightNow != keyboardHeight) {
				keyboardHeight = keyboardHeightNow
				softKeyboardListener?.onKeyboardHeightChanged()
				for (listener in softKeyboardListeners) {
					listener.onKeyboardHeightChanged()
				}
			}
			// In the closed case of the example, the offset becomes 1800 − 1700 = 100.
			if (!probablyKeyboardOpened && isPortrait) {
				portraitOffset = heightDiffTotal - heightDiff
			}
			// State changes are sent only on a flip, so repeated layouts with the same result
			// notify no one.
			if (keyboardVisible != probablyKeyboardOpened) {
				keyboardVisible = probablyKeyboardOpened
				softKeyboardListener?.onSoftKeyboardStateChanged(keyboardVisible)
				for (listener in softKeyboardListeners) {
					listener.onSoftKeyboardStateChanged(keyboardVisible)
				}
			}
		}
	}

	init {
		hardKeyboardHidden =
			resources.configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES
	}

	override fun handleConfigurationChanged(newConfig: Configuration) {
		keyboardHeight = 0
		val hardKeyboardHidden = newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES
		if (this.hardKeyboardHidden != hardKeyboardHidden) {
			this.hardKeyboardHidden = hardKeyboardHidden
			// Only a hard keyboard appearing is reported; the change to hidden notifies no one.
			if (!this.hardKeyboardHidden) {
				hardKeyboardListener?.onHardKeyboardFocus()
			}
		}
	}

	override fun isKeyboardVisible(): Boolean {
		return keyboardVisible
	}

	override fun addSoftKeyboardListener(softKeyboardListener: SoftKeyboardListener) {
		softKeyboardListeners.add(softKeyboardListener)
	}

	override fun removeSoftKeyboardListener(softKeyboardListener: SoftKeyboardListener) {
		softKeyboardListeners.remove(softKeyboardListener)
	}

	/**
	 * Every layout pass re-measures, so keyboard state follows the resizing of the window.
	 */
	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)
		updateKeyboardState()
	}

	fun setSoftKeyboardListener(softKeyboardListener: SoftKeyboardListener) {
		this.softKeyboardListener = softKeyboardListener
	}
}
