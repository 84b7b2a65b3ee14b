package input.mode

import kotlin.jvm.JvmInline

/**
 * A value class used for reading input modes
 */
@JvmInline
value class InputMode private constructor(private val value: Int)
{
	/**
	 * The constructor is private, so TOUCH and KEYBOARD are the only instances built here.
	 */
	companion object
	{
		/**
		 * The touch [InputMode]
		 */
		val TOUCH = InputMode(1)

		/**
		 * The keyboard [InputMode]
		 */
		val KEYBOARD = InputMode(2)
	}

	override fun toString() = when (this) {
		TOUCH -> "Touch"
		KEYBOARD -> "Keyboard"
		else -> "Error"
	}
}
