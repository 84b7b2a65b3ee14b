// Stand-in: androidx.databinding's ViewDataBinding (databinding-runtime is not served). A binding holds the root of
// its layout; the plain `bindings.*` classes look their views up in it.
package androidx.databinding

import android.view.View

abstract class ViewDataBinding(val root: View)
