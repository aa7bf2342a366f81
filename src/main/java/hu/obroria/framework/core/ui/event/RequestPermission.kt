/*
 * Command to request the given runtime permissions, passing an Observable of grant results to
 * responseCallback. As a plain class holding an array, it defines equals, hashCode and toString by
 * hand so the permissions are compared and printed by content.
 */
package hu.obroria.framework.core.ui.event

import io.reactivex.Observable

class RequestPermission(
    val permissions: Array<String>,
    val responseCallback: (Observable<Boolean>) -> Unit
) : ActivityCommand {
    override val executorClass = Executor::class

    /**
     * Boiler-plate stuff
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RequestPermission

        // Arrays are compared element by element, so commands with the same permissions in the
        // same order match.
        if (!permissions.contentEquals(other.permissions)) return false
        // The callback takes part in equality, so two commands match only when their callback
        // objects are equal.
        if (responseCallback != other.responseCallback) return false
        if (executorClass != other.executorClass) return false

        return true
    }

    override fun hashCode(): Int {
        var result = permissions.contentHashCode()
        result = 31 * result + responseCallback.hashCode()
        // Mirrors equals, using contentHashCode so equal permission arrays hash alike.
        result = 31 * result + executorClass.hashCode()
        return result
    }

    override fun toString(): String {
        // contentToString prints the array's elements instead of its identity hash.
        return "RequestPermission(permissions=${permissions.contentToString()}, responseCallback=$responseCallback)"
    }

    interface Executor : ActivityCommand.Executor<RequestPermission>
}
