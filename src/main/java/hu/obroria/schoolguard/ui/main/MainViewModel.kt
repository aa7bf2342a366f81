/*
 * Main screen contract: Bindable getters expose a name, a version and a no-network flag to
 * layouts, alongside logout.
 */
package hu.obroria.schoolguard.ui.main

import androidx.databinding.Bindable
import hu.obroria.framework.core.ui.databinding.BaseViewModel

interface MainViewModel : BaseViewModel {
    @get:Bindable
    val fullName: String

    @get:Bindable
    val versionName: String

    @get:Bindable
    val noNetwork: Boolean

    fun logout()
}
