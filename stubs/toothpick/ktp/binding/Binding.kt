// Stand-in for Toothpick's Kotlin binding DSL (toothpick-ktp 3.1.0, toothpick.ktp.binding, not
// served): Kotlin wrappers over toothpick-runtime's Module.bind(Class) and Binding API.
package toothpick.ktp.binding

import javax.inject.Provider
import kotlin.reflect.KClass
import toothpick.config.Binding
import toothpick.config.Module

inline fun <reified T : Any> Module.bind(): CanBeNamed<T> = CanBeNamed(bind(T::class.java))

fun <T : Any> Module.bind(key: KClass<T>): CanBeNamed<T> = CanBeNamed(bind(key.java))

/**
 * A module whose bindings are made by [bindings].
 */
fun module(bindings: Module.() -> Unit): Module = Module().apply(bindings)

open class CanBeBound<T : Any>(open val delegate: Binding<T>.CanBeBound) {

    fun singleton(): Binding<T>.CanBeReleasable = delegate.singleton()

    inline fun <reified P : T> toClass(): Binding<T>.CanBeSingleton = delegate.to(P::class.java)

    fun toClass(implClass: KClass<out T>): Binding<T>.CanBeSingleton = delegate.to(implClass.java)

    fun toInstance(instance: T) = delegate.toInstance(instance)

    /**
     * The instance is made by [instanceProvider] on first injection, then the same one is given.
     */
    fun toInstance(instanceProvider: () -> T): Binding<T>.CanProvideReleasable =
        delegate.toProviderInstance(Provider { instanceProvider() }).providesSingleton()

    fun toProvider(providerClass: KClass<out Provider<out T>>): Binding<T>.CanProvideSingletonOrSingleton =
        delegate.toProvider(providerClass.java)

    fun toProviderInstance(provider: Provider<out T>): Binding<T>.CanProvideSingleton =
        delegate.toProviderInstance(provider)

    /**
     * Every injection calls [provider], unless providesSingleton() follows.
     */
    fun toProviderInstance(provider: () -> T): Binding<T>.CanProvideSingleton =
        delegate.toProviderInstance(Provider { provider() })
}

class CanBeNamed<T : Any>(override val delegate: Binding<T>.CanBeNamed) : CanBeBound<T>(delegate) {

    fun withName(name: String): CanBeBound<T> = CanBeBound(delegate.withName(name))
}
