// Stand-in for Toothpick's Kotlin extension (toothpick-ktp), which the registry does not serve: the scope
// opening the code calls, over toothpick-runtime.
package toothpick.ktp

import toothpick.Scope
import toothpick.Toothpick

object KTP {
    fun openScope(name: Any): Scope = Toothpick.openScope(name)
}
