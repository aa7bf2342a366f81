package hu.obroria.framework.core.data.model

/**
 * A stored or transferred piece of data.
 */
interface Model {
    /**
     * Identifies the model in lists; a model without a primary key has none.
     */
    val id: Any?
        get() = null
}
