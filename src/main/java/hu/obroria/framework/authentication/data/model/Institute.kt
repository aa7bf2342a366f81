/*
 * Describes an institute as a model for auto-complete, where title, description and subtitle show
 * the name, city and institute code.
 */
package hu.obroria.framework.authentication.data.model

import hu.obroria.framework.core.data.model.Model
import hu.obroria.framework.core.ui.bindings.AutoCompletable
import hu.obroria.framework.core.util.normalize

data class Institute(
    val instituteId: String,
    val instituteCode: String,
    val name: String,
    val url: String,
    val city: String,
    val environmentId: Long,
    val environmentName: String
) : Model, AutoCompletable {
    override val title: String
        get() = name

    override val description: String
        get() = city

    override val subtitle: String
        get() = instituteCode

    /**
     * Matches when the normalized query is a substring of the normalized name, city or code,
     * checked in that order and stopping at the first hit.
     */
    fun getPredicate(queryString: String): Boolean {
        val normalized = queryString.normalize()
        return name.normalize().contains(normalized) ||
            city.normalize().contains(normalized) ||
            instituteCode.normalize().contains(normalized)
    }
}
