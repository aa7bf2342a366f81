// Stand-in for com.huawei.agconnect.crash.AGConnectCrash (AppGallery Connect Crash, not served):
// plain; the one instance records the log lines (with their android.util.Log level), non-fatal
// exceptions, user id and custom keys it is given. Nothing is sent.
package com.huawei.agconnect.crash

import java.util.Collections

class AGConnectCrash private constructor() {

    val logs: MutableList<Pair<Int, String>> = Collections.synchronizedList(ArrayList())

    val exceptions: MutableList<Throwable> = Collections.synchronizedList(ArrayList())

    val customKeys: MutableMap<String, String> = Collections.synchronizedMap(LinkedHashMap())

    @Volatile
    var userId: String = ""
        private set

    fun log(level: Int, message: String) {
        logs += level to message
    }

    fun recordException(throwable: Throwable) {
        exceptions += throwable
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    companion object {
        private val instance = AGConnectCrash()

        @JvmStatic
        fun getInstance(): AGConnectCrash = instance
    }
}
