package hu.obroria.framework.core.ui

import androidx.databinding.CallbackRegistry
import androidx.databinding.Observable

/**
 * The data-binding [Observable] that view models delegate to: [callbacks] holds the registered
 * property callbacks and notifies them of a changed property id.
 */
class PropertyObservable : Observable {
    val callbacks = CallbackRegistry<Observable.OnPropertyChangedCallback, Observable, Void?>(
        object : CallbackRegistry.NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void?>() {
            override fun onNotifyCallback(
                callback: Observable.OnPropertyChangedCallback,
                sender: Observable,
                propertyId: Int,
                arg: Void?
            ) = callback.onPropertyChanged(sender, propertyId)
        }
    )

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.remove(callback)
    }
}
