package hu.obroria.framework.core.data.model

/**
 * A [Model] stored under its own key.
 */
interface ModelWithPrimaryKey<TKey> : Model {
    override val id: TKey
}
