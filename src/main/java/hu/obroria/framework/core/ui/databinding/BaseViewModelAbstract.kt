/*
 * Backs view model properties with delegates. When a value really changes, they run an optional
 * hook and then notify the callbacks held by the supplied PropertyObservable, which also
 * implements Observable for this class.
 */
package hu.obroria.framework.core.ui.databinding

import androidx.databinding.Observable
import hu.obroria.framework.core.BR
import hu.obroria.framework.core.ui.PropertyObservable
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.full.staticProperties

abstract class BaseViewModelAbstract(
    private val observable: PropertyObservable,
) : hu.obroria.framework.core.ui.BaseViewModelAbstract(), BaseViewModel, Observable by observable {
    override var processing: Boolean by bound()

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : Any> bound(
        // Without an explicit initial value, fall back to a default for the property's type
        initialValue: T = when (T::class) {
            Boolean::class -> false
            String::class -> ""
            Int::class -> 0
            Float::class -> 0f
            Double::class -> 0.0
            else -> throw NotImplementedError("defaultValue for ${T::class} is not defined")
        } as T,
        noinline onNewValue: (T.() -> Unit)? = null
    ): BoundProperty<T> = BoundProperty(initialValue, onNewValue)

    @Suppress("EXPERIMENTAL_FEATURE_WARNING")
    inner class BoundProperty<T>(
        initialValue: T,
        val onNewValue: (T.() -> Unit)?
    ) : ObservableProperty<T>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
            // The BR field matching the property name is looked up on every assignment, before the
            // equality check. A property without @Bindable therefore throws even when set to its
            // current value.
            val propertyId = BR::class.staticProperties
                .firstOrNull { it.name == property.name }
                ?.get() as? Int ?: throw IllegalArgumentException(
                "Could not find BR id for property ${property.name} (missing @Bindable?)"
            )
            // Equal values skip both the hook and the notification, so setting processing from
            // false to false notifies nothing.
            if (oldValue != newValue) {
                onNewValue?.invoke(newValue)
                observable.callbacks.notifyCallbacks(this@BaseViewModelAbstract, propertyId, null)
            }
        }
    }
}
