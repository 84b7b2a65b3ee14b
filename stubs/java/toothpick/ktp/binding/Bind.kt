// Stand-in for Toothpick's Kotlin extension (toothpick-ktp), which the registry does not serve: the binding
// forms the code calls (bind<T>().toClass<P>(), bind<T>().toInstance { }), over toothpick-runtime's Module.
package toothpick.ktp.binding

import toothpick.config.Binding
import toothpick.config.Module

inline fun <reified T : Any> Module.bind(): CanBeBound<T> = CanBeBound(bind(T::class.java))

class CanBeBound<T : Any>(val binding: Binding<T>.CanBeNamed) {

    inline fun <reified P : T> toClass() {
        binding.to(P::class.java)
    }

    fun toInstance(instanceProvider: () -> T) {
        binding.toInstance(instanceProvider())
    }
}
