package input.mode

/** Tells the current [InputMode]. */
interface InputModeSource {
    fun getInputMode(): InputMode
}
