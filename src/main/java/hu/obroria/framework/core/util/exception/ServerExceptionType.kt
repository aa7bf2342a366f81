package hu.obroria.framework.core.util.exception

/**
 * The kinds of error a server names in its error body.
 */
enum class ServerExceptionType {
    /**
     * The school year changed; the user data must be refreshed.
     */
    SchoolYearChangeError
}
