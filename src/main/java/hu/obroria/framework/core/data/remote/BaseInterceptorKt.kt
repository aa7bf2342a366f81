@file:JvmName("BaseInterceptorKt")

package hu.obroria.framework.core.data.remote

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

fun HttpUrl.replaceBaseUrl(baseUrl: HttpUrl): HttpUrl {
    // A trailing "/" of the base path is left out, so the joined path has no "//".
    val newPath = baseUrl.encodedPath.removeSuffix("/") +
            encodedPath
    return baseUrl.newBuilder(newPath)!!.also {
        it.encodedQuery(encodedQuery)
        it.fragment(fragment)
    }.build()
}

/**
 * The pattern is filled with String.format before parsing; an invalid result throws.
 */
fun HttpUrl.replaceBaseUrl(pattern: String, vararg args: Any): HttpUrl =
    replaceBaseUrl(pattern.format(*args).toHttpUrl())
