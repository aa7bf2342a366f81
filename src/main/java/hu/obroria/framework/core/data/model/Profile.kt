/*
 * Marks a model that carries a string profile identifier.
 */
package hu.obroria.framework.core.data.model

interface Profile : Model {
    val profileId: String
}
