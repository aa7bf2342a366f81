package hu.obroria.framework.core.injection

import kotlin.reflect.KClass
import toothpick.ktp.binding.CanBeBound

/**
 * Resolves instanceClass from the app scope rather than per scope.
 */
inline fun <T : Any> CanBeBound<T>.toSharedInstanceProvider(instanceClass: KClass<out T>) = delegate
    .toProviderInstance(SharedInstanceProvider(instanceClass))
