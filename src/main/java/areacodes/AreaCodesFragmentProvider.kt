package areacodes

import androidx.fragment.app.Fragment
import com.galvidex.textfree.call.registration.view.AreaCodesFragment
import javax.inject.Inject

/**
 * Gives the fragment of the area codes screen: an area code is typed, its numbers are listed, one is picked.
 */
class AreaCodesFragmentProvider @Inject constructor() {
    fun get(): Fragment = AreaCodesFragment()
}
