package hu.obroria.framework.core.injection

import android.app.Activity
import android.content.Context

import toothpick.config.Module
import toothpick.ktp.binding.bind

/**
 * [Module] that contains the bindings that are needed in an [Activity].
 *
 * @param activity The Android [Activity] instance upon which this context is based.
 */
class ActivityModule(
    activity: Activity,
) : Module() {

    init {
        // Injecting Context in this scope yields the Activity itself, so injected objects must not
        // outlive it.
        bind<Context>()
            .toInstance(activity)
    }

}
