// Stand-in for com.huawei.agconnect.remoteconfig.AGConnectConfig and ConfigValues (AppGallery
// Connect Remote Configuration, not served). Defaults come from the same Android defaults XML
// resource the Firebase stand-in reads (<defaultsMap><entry><key>…</key><value>…</value></entry>…),
// through the running application's resources. The server side is the static [serverValues] map,
// which a test or the start sets: fetch copies it (every fetch reads it; the interval is not
// enforced) and keeps it as the last fetched values, apply makes values active. Getters answer the
// applied value, else the default, else false / 0 / 0.0 / "".
package com.huawei.agconnect.remoteconfig

import android.content.Context
import com.huawei.hmf.tasks.Task
import com.huawei.hmf.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class ConfigValues internal constructor(internal val values: Map<String, String>)

class AGConnectConfig private constructor() {

    private var defaultsXml: Int? = null
    private var defaults: Map<String, String> = emptyMap()
    private var lastFetched: ConfigValues? = null
    private var applied: Map<String, String> = emptyMap()

    @Synchronized
    fun applyDefault(resourceId: Int) {
        defaultsXml = resourceId
        readPendingDefaults()
    }

    @Synchronized
    fun fetch(intervalSeconds: Long): Task<ConfigValues> =
        Tasks.fromResult(ConfigValues(HashMap(serverValues)).also { lastFetched = it })

    @Synchronized
    fun loadLastFetched(): ConfigValues? = lastFetched

    @Synchronized
    fun apply(values: ConfigValues) {
        applied = values.values
    }

    fun getValueAsString(key: String): String = value(key) ?: ""

    fun getValueAsBoolean(key: String): Boolean = (value(key)?.trim()?.lowercase() ?: "") in TRUE_VALUES

    fun getValueAsLong(key: String): Long = value(key)?.trim()?.toLongOrNull() ?: 0L

    fun getValueAsDouble(key: String): Double = value(key)?.trim()?.toDoubleOrNull() ?: 0.0

    @Synchronized
    private fun value(key: String): String? {
        readPendingDefaults()
        return applied[key] ?: defaults[key]
    }

    private fun readPendingDefaults() {
        val resourceId = defaultsXml ?: return
        val context = runCatching {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
        }.getOrNull() ?: return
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
        private val instance = AGConnectConfig()

        /** The stand-in's server side: the values a fetch delivers. */
        @JvmStatic
        @Volatile
        var serverValues: MutableMap<String, String> = mutableMapOf()

        @JvmStatic
        fun getInstance(): AGConnectConfig = instance
    }
}
