// Stand-in: obfuscated names of the fragment library that the conversation screen calls: a transaction's
// [s] replaces the fragment of a container (under a tag; [r] without) and [j] commits it; a manager's [g1] pops its
// back stack at once.
package androidx.fragment.app

fun FragmentTransaction.s(containerViewId: Int, fragment: Fragment, tag: String): FragmentTransaction =
    replace(containerViewId, fragment, tag)

fun FragmentTransaction.r(containerViewId: Int, fragment: Fragment): FragmentTransaction =
    replace(containerViewId, fragment)

fun FragmentTransaction.j(): Int = commit()

fun FragmentManager.g1(): Boolean = popBackStackImmediate()
