package hu.obroria.framework.core.util

import java.lang.reflect.ParameterizedType
import kotlin.reflect.KClass

/**
 * The class given as type argument [index] where this object's class, or the nearest of its
 * superclasses, extends a generic class: for `class UserDao : ItemDao<User>("user")`,
 * `typeArgumentClass(0)` is User.
 */
fun Any.typeArgumentClass(index: Int): Class<*> {
    var type = javaClass.genericSuperclass
    while (type !is ParameterizedType) {
        type = (type as Class<*>).genericSuperclass
    }
    return when (val argument = type.actualTypeArguments[index]) {
        is ParameterizedType -> argument.rawType as Class<*>
        else -> argument as Class<*>
    }
}

/**
 * The class given as type argument [index] of the generic superclass of [obj]'s class.
 */
fun getGenericClass(obj: Any, index: Int): KClass<*> = obj.typeArgumentClass(index).kotlin
