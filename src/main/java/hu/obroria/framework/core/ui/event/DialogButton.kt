package hu.obroria.framework.core.ui.event

import androidx.annotation.StringRes

/**
 * A dialog button: its text, an optional tag (a string resource set as the button view's tag) and
 * what a click does besides answering the dialog.
 */
class DialogButton(
    @StringRes val buttonId: Int,
    @StringRes val tagId: Int? = null,
    val onClick: () -> Unit = {}
) {
    constructor(@StringRes buttonId: Int, onClick: () -> Unit) : this(buttonId, null, onClick)
}
