@file:JvmName("BaseInterceptorKt")

package hu.obroria.framework.core.data.remote

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

fun HttpUrl.replaceBaseUrl(baseUrl: HttpUrl): HttpUrl {
    // A base path of "/" is left out, so the joined path does not start with "//".
    val newPath = baseUrl.encodedPath.takeUnless { it == "/" }.orEmpty() +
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
