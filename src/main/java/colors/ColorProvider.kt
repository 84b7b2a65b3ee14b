package colors

import android.app.Application
import androidx.core.content.ContextCompat
import javax.inject.Inject

/**
 * The app's colors by resource id.
 */
class ColorProvider @Inject constructor(private val application: Application) {

    fun getColor(colorId: Int): Int = ContextCompat.getColor(application, colorId)
}
