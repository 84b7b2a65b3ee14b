package colors

/**
 * The app's colors by resource id.
 */
interface ColorProvider {
    fun getColor(colorId: Int): Int
}
