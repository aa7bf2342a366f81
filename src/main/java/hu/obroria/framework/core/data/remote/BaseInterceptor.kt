package hu.obroria.framework.core.data.remote

import hu.obroria.framework.core.util.exception.InterceptCancellationException
import hu.obroria.framework.core.util.openAppScope
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import toothpick.ktp.KTP
import java.io.IOException

/**
 * An [okhttp3.Interceptor] that runs the registered modifiers around every call.
 *
 * Every request the actual http client is making will first be handled by this class.
 * Exceptions thrown by a modifier are ignored, except [InterceptCancellationException].
 */
abstract class BaseInterceptor : Interceptor {

    /**
     * Actions run in registration order on one shared builder; the second argument is always the
     * unmodified original.
     */
    private val requestActions: MutableList<(Request.Builder, Request) -> Unit> = mutableListOf()
    private val responseActions: MutableList<(Response.Builder, Response) -> Unit> = mutableListOf()

    /**
     * Value of the User-Agent header set on every request.
     */
    private val formattedUserAgentString = KTP.openAppScope()
        .getLazy(
            String::class.java,
            "user_agent.formatted_string"
        ).get()

    init {
        // Registered in the base init, so it runs before any modifier a subclass adds, and those
        // may overwrite the header.
        addRequestModifier { builder, _ ->
            builder.header("User-Agent", formattedUserAgentString)
        }
    }

    private fun invokeModifiers(response: Response): Response {
        val builder = response.newBuilder()
        responseActions.forEach { action ->
            try {
                action(builder, response)
            } catch (e: Throwable) {
                // Other failures are dropped, but edits the action already made to the builder are
                // kept.
                if (e is InterceptCancellationException) {
                    throw e
                }
            }
        }
        return builder.build()
    }

    private fun invokeModifiers(request: Request): Request {
        val builder = request.newBuilder()
        requestActions.forEach { action ->
            try {
                action(builder, request)
            } catch (e: Throwable) {
                // Thrown before chain.proceed, so the call is never made.
                if (e is InterceptCancellationException) {
                    throw e
                }
            }
        }
        // Built even if every action failed, so the result is always a copy of the request.
        return builder.build()
    }

    /**
     * Register a modifier to the request _before_ trying to make an actual request.
     *
     * @param action the callback to be invoked.
     * @return true (as specified by Collection.add)
     */
    fun addRequestModifier(action: (Request.Builder, Request) -> Unit): Boolean =
        requestActions.add(action)

    /**
     * Register a modifier to the response _after_ making a request.
     *
     * @param action the callback to be invoked.
     * @return true (as specified by Collection.add)
     */
    fun addResponseModifier(action: (Response.Builder, Response) -> Unit): Boolean =
        responseActions.add(action)

    /**
     * Applies the request modifiers, proceeds with the call, then applies the response modifiers.
     *
     * @see addRequestModifier
     * @see addResponseModifier
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response =
        invokeModifiers(
            chain.proceed(
                invokeModifiers(chain.request())
            )
        )
}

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
