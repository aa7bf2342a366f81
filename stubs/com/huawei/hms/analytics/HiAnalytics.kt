// Stand-in for com.huawei.hms.analytics.HiAnalytics and HiAnalyticsInstance (HMS Analytics Kit, not
// served): plain; the one instance records the user id and user profile values it is given.
// Nothing is sent.
package com.huawei.hms.analytics

import android.content.Context
import java.util.Collections

class HiAnalyticsInstance internal constructor() {

    @Volatile
    var userId: String? = null
        private set

    /** The user profile values set, by name; a null value clears one. */
    val userProfiles: MutableMap<String, String> = Collections.synchronizedMap(LinkedHashMap())

    fun setUserId(id: String?) {
        userId = id
    }

    fun setUserProfile(name: String, value: String?) {
        if (value == null) userProfiles.remove(name) else userProfiles[name] = value
    }
}

object HiAnalytics {
    private val instance = HiAnalyticsInstance()

    @JvmStatic
    fun getInstance(context: Context): HiAnalyticsInstance = instance
}
