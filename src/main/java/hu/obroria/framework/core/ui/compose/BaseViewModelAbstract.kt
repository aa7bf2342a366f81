package hu.obroria.framework.core.ui.compose

import androidx.compose.runtime.mutableStateOf

/**
 * BaseViewModelAbstract
 *
 * This [BaseViewModelAbstract] implementation takes into use Compose's
 * [MutableState][androidx.compose.runtime.MutableState] for its internal [Parcelable] storage data.
 *
 * @see BaseViewModelAbstract
 */
abstract class BaseViewModelAbstract : hu.obroria.framework.core.ui.BaseViewModelAbstract(), BaseViewModel {

    /**
     * Backing Compose state; composables reading it recompose when processing changes.
     */
    override val processingState = mutableStateOf(false)
    /**
     * processing and processingState always share one value, so writing either updates both.
     */
    override var processing: Boolean
        get() = processingState.value
        set(value) {
            processingState.value = value
        }
}
