package hu.obroria.framework.core.util.exception

import com.google.gson.JsonObject

/**
 * An error a server reports in its response body: `{"type": "SchoolYearChangeError", "message": "…"}`.
 *
 * @property type the kind of error, null when the server names none or one not in [ServerExceptionType]
 */
class ServerException(val type: ServerExceptionType?, message: String?) : BaseException(message) {
    companion object {
        /**
         * The exception the error body [json] describes; null without a body.
         */
        fun fromJson(json: JsonObject?): ServerException? = json?.let {
            ServerException(
                type = it.stringOrNull("type")?.let { name -> ServerExceptionType.values().find { type -> type.name == name } },
                message = it.stringOrNull("message")
            )
        }

        private fun JsonObject.stringOrNull(key: String): String? =
            get(key)?.takeIf { it.isJsonPrimitive }?.asString
    }
}
