package hu.obroria.framework.core.util.exception

import java.io.IOException

/**
 * Thrown by an interceptor's modifier to cancel the request or response it handles.
 */
class InterceptCancellationException(message: String? = null) : IOException(message)
