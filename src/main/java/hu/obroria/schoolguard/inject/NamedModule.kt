/*
 * Binds the formatted application version string under a name, so it can be injected by that
 * qualifier.
 */
package hu.obroria.schoolguard.inject

import toothpick.config.Module
import toothpick.ktp.binding.bind

object NamedModule : Module() {

    const val APPLICATION_VERSION_FORMATTED = "APPLICATION_VERSION_FORMATTED"

    init {
        bind<String>().withName(APPLICATION_VERSION_FORMATTED).toInstance(
            "2.1.0 (2022101102)"
        )
    }
}
