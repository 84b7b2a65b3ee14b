// Stand-in: androidx.databinding's DataBindingUtil (databinding-runtime is not served). It inflates the layout and
// makes the binding class the caller asks for over its root view; getBinding makes it over a view already inflated.
package androidx.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object DataBindingUtil {

    inline fun <reified T : ViewDataBinding> inflate(
        inflater: LayoutInflater,
        layoutId: Int,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): T {
        val root = inflater.inflate(layoutId, parent, attachToParent)
        return T::class.java.getConstructor(View::class.java).newInstance(root)
    }

    inline fun <reified T : ViewDataBinding> getBinding(view: View): T? =
        T::class.java.getConstructor(View::class.java).newInstance(view)
}
