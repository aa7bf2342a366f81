// Stand-in for io.ashdavies.rx.rxtasks (rx-tasks, not served): turns a Play services Task into an
// RxJava 2 Single or Completable that ends when the task completes, with its result or failure.
package io.ashdavies.rx.rxtasks

import com.google.android.gms.tasks.Task
import io.reactivex.Completable
import io.reactivex.Single

fun <T> Task<T>.toSingle(): Single<T> = Single.create { emitter ->
    addOnCompleteListener { task ->
        if (task.isSuccessful) emitter.onSuccess(task.result!!) else emitter.onError(task.exception)
    }
}

fun Task<Void>.toCompletable(): Completable = Completable.create { emitter ->
    addOnCompleteListener { task ->
        if (task.isSuccessful) emitter.onComplete() else emitter.onError(task.exception)
    }
}
