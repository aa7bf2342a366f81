// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig with its Info, Settings and
// client exception (Firebase Remote Config, not served). Defaults come from an Android defaults
// XML resource (<defaultsMap><entry><key>…</key><value>…</value></entry>…), read through the
// app's resources as soon as a context is known. The server side is the static [serverValues]
// map, which a test or the start sets: fetchAndActivate copies it and makes it the active config
// (every fetch reads it; the minimum fetch interval is kept but not enforced); null stands for an
// unreachable server and fails the fetch with FirebaseRemoteConfigClientException. Getters answer
// the active value, else the default, else false / 0 / 0.0 / "".
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfigClientException(message: String) : FirebaseException(message)

class FirebaseRemoteConfigInfo internal constructor(val fetchTimeMillis: Long)

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60L

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

class FirebaseRemoteConfig private constructor(private val app: FirebaseApp) {

    private var defaultsXml: Int? = null
    private var defaults: Map<String, String> = emptyMap()
    private var fetched: Map<String, String>? = null
    private var active: Map<String, String> = emptyMap()
    private var fetchTimeMillis = -1L

    @get:Synchronized
    var configSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    @Synchronized
    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        defaultsXml = resourceId
        readPendingDefaults()
        return Tasks.forResult<Void>(null)
    }

    @Synchronized
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        configSettings = settings
        return Tasks.forResult<Void>(null)
    }

    /** Makes the last fetched values active; false when there were none not yet active. */
    @Synchronized
    fun activate(): Task<Boolean> {
        val values = fetched ?: return Tasks.forResult(false)
        if (values === active) return Tasks.forResult(false)
        active = values
        return Tasks.forResult(true)
    }

    @Synchronized
    fun fetchAndActivate(): Task<Boolean> {
        val server = serverValues
            ?: return Tasks.forException(FirebaseRemoteConfigClientException("The remote config server is unreachable."))
        fetched = HashMap(server)
        fetchTimeMillis = System.currentTimeMillis()
        return activate()
    }

    @get:Synchronized
    val info: FirebaseRemoteConfigInfo
        get() = FirebaseRemoteConfigInfo(fetchTimeMillis)

    fun getString(key: String): String = value(key) ?: ""

    fun getBoolean(key: String): Boolean = (value(key)?.trim()?.lowercase() ?: "") in TRUE_VALUES

    fun getLong(key: String): Long = value(key)?.trim()?.toLongOrNull() ?: 0L

    fun getDouble(key: String): Double = value(key)?.trim()?.toDoubleOrNull() ?: 0.0

    @Synchronized
    private fun value(key: String): String? {
        readPendingDefaults()
        return active[key] ?: defaults[key]
    }

    private fun readPendingDefaults() {
        val resourceId = defaultsXml ?: return
        val context = app.applicationContext ?: return
        defaults = readDefaults(context, resourceId)
        defaultsXml = null
    }

    private fun readDefaults(context: Context, resourceId: Int): Map<String, String> {
        val values = HashMap<String, String>()
        val parser = context.resources.getXml(resourceId)
        try {
            var key: String? = null
            var value = ""
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG) {
                    when (parser.name) {
                        "entry" -> { key = null; value = "" }
                        "key" -> key = parser.nextText().trim()
                        "value" -> value = parser.nextText()
                    }
                } else if (parser.eventType == XmlPullParser.END_TAG && parser.name == "entry") {
                    key?.let { values[it] = value }
                }
            }
        } finally {
            parser.close()
        }
        return values
    }

    companion object {
        private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")

        /** The stand-in's server side: the values a fetch delivers, or null when unreachable. */
        @JvmStatic
        @Volatile
        var serverValues: MutableMap<String, String>? = mutableMapOf()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = FirebaseApp.getInstance().let { app ->
            app.component(FirebaseRemoteConfig::class.java) { FirebaseRemoteConfig(app) }
        }
    }
}
