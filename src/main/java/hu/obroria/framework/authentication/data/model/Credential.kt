/*
 * Holds a login's user name, password and institute code as a model.
 */
package hu.obroria.framework.authentication.data.model

import hu.obroria.framework.core.data.model.Model

data class Credential(
    val userName: String,
    val password: String,
    val instituteCode: String
) : Model
