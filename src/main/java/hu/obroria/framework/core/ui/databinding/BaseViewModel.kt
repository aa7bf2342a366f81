/*
 * Adds a bindable processing flag to the base view model and to Observable.
 */
package hu.obroria.framework.core.ui.databinding

import androidx.databinding.Bindable
import androidx.databinding.Observable

interface BaseViewModel : hu.obroria.framework.core.ui.BaseViewModel, Observable {
    @get:Bindable
    var processing: Boolean
}
