package hu.obroria.framework.core.ui.bindings

/**
 * An item offered by AutoCompleteTextViewAdapter: the three texts of its row.
 */
interface AutoCompletable {
    val title: String
    val subtitle: String
    val description: String
}
