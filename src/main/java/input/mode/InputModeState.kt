package input.mode

import androidx.compose.runtime.mutableStateOf
import callback.BooleanCallback

/**
 * A state holding the current input mode
 *
 * @param [initialInputMode] the [InputMode] that the [InputModeState] will start with
 */
class InputModeState(
	initialInputMode: InputMode,
	private val onRequestInputModeChange: BooleanCallback<InputMode, Boolean>
) : InputModeSource
{
	// Backed by Compose state, so composables that read getInputMode recompose when the mode
	// changes.
	private val mode = mutableStateOf(initialInputMode)

	override fun getInputMode() = mode.value

	/**
	 * Sets the [inputMode]
	 */
	fun setInputMode(inputMode: InputMode)
	{
		// Under the default structural equality, writing the same mode again does not trigger
		// recomposition.
		mode.value = inputMode
	}
}
