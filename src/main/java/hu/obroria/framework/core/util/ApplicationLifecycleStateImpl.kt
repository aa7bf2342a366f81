/*
 * Tells whether the app is visible by counting the activities between onStart and onStop; the
 * other lifecycle callbacks do nothing.
 */
package hu.obroria.framework.core.util

import android.app.Activity
import android.os.Bundle
import toothpick.InjectConstructor

@InjectConstructor
class ApplicationLifecycleStateImpl : ApplicationLifecycleState {

    /**
     * Activities between onStart and onStop.
     */
    private var startedActivities = 0

    override val isInForeground: Boolean
        get() = startedActivities > 0

    override fun onActivityStarted(activity: Activity) {
        // A count rather than a flag keeps isInForeground true while one activity replaces
        // another, because the new one starts before the old one stops.
        startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
