package hu.obroria.framework.core.util

import android.app.Application

/**
 * Follows the app's activities, registered by BaseApp as its activity lifecycle callbacks.
 */
interface ApplicationLifecycleState : Application.ActivityLifecycleCallbacks {
    /**
     * Whether an activity of the app is started, that is, the app is visible.
     */
    val isInForeground: Boolean
}
