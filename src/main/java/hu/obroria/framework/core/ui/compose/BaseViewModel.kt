package hu.obroria.framework.core.ui.compose

import androidx.compose.runtime.MutableState

/**
 * BaseViewModel
 *
 * This [BaseViewModel] implementation takes into use Compose's
 * [MutableState][androidx.compose.runtime.MutableState] for its internal [Parcelable] storage data.
 *
 * @see BaseViewModel
 */
interface BaseViewModel : hu.obroria.framework.core.ui.BaseViewModel {

    /**
     * Compose state of [hu.obroria.framework.core.ui.BaseViewModel.processing]
     */
    val processingState: MutableState<Boolean>
}
