package strings

import androidx.fragment.app.Fragment
import com.galvidex.base.util.InboxLayoutConstants

/** The text of [text] in this fragment's context. */
fun Fragment.resolveString(text: InboxLayoutConstants): String = text.getText(requireContext())
