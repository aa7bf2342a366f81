/*
 * Describes launching an activity for a result: the executor builds an Intent from klass, extras
 * and flags, then hands the resulting Single of the activity result to responseCallback.
 */
package hu.obroria.framework.core.ui.event

import androidx.fragment.app.FragmentActivity
import com.petarmarijanovic.rxactivityresult.Result
import io.reactivex.Single
import kotlin.reflect.KClass

data class NavigateToForResult(
    val klass: KClass<out FragmentActivity>,
    val extras: List<Triple<String, Any, Class<*>?>>?,
    val flags: Int?,
    val responseCallback: (Single<Result>) -> Unit
) : ActivityCommand {
    override val executorClass = Executor::class

    interface Executor : ActivityCommand.Executor<NavigateToForResult>
}
