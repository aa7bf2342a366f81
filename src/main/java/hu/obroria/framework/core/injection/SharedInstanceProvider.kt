/*
 * Lets a binding in another scope resolve to the instance held by the application scope. The
 * lookup runs on each get() call, and the extension function attaches such a provider to a
 * binding.
 */
package hu.obroria.framework.core.injection

import hu.obroria.framework.core.util.appScope
import javax.inject.Provider
import javax.inject.Singleton
import kotlin.reflect.KClass
import toothpick.InjectConstructor
import toothpick.ProvidesSingletonInScope
import toothpick.ktp.KTP
import toothpick.ktp.binding.CanBeBound

@InjectConstructor
@Singleton
@ProvidesSingletonInScope
class SharedInstanceProvider<T : Any>(private val clazz: KClass<T>) : Provider<T> {

    override fun get(): T = KTP.appScope.getInstance(clazz.java)

}

inline fun <T : Any> CanBeBound<T>.toSharedInstanceProvider(instanceClass: KClass<out T>) = delegate
    .toProviderInstance(SharedInstanceProvider(instanceClass))
