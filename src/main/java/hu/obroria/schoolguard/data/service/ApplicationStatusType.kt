/*
 * Status keys, each carrying the Kotlin class its stored value parses into.
 */
package hu.obroria.schoolguard.data.service

import kotlin.reflect.KClass

enum class ApplicationStatusType constructor(val klass: KClass<*>) {

    LegacyAuthentication(klass = Boolean::class)
}
