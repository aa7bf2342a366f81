/*
 * Base ViewModel that gets an ActivityEventBus injected, registers its error handler with it, and
 * gives subclasses RxJava extension helpers. The helpers subscribe to sources, keep a Boolean
 * progress flag up to date, copy results into Kotlin properties, and ask the bus for permissions
 * or dialogs. Every subscription made through these helpers goes into disposeBag, and dispose()
 * tears all of them down at once. Commands, permission requests, the error handler and the bound
 * Activity or Fragment are all keyed on the same runtime subclass (this::class).
 */
package hu.obroria.framework.core.ui

import android.app.Activity
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import hu.obroria.framework.core.R
import hu.obroria.framework.core.ui.event.ActivityCommand
import hu.obroria.framework.core.ui.event.ActivityEventBus
import hu.obroria.framework.core.ui.event.DialogButton
import hu.obroria.framework.core.util.Disposables
import hu.obroria.framework.core.util.DisposeBag
import hu.obroria.framework.core.util.data.DialogResponse
import hu.obroria.framework.core.util.exception.dialogTag
import hu.obroria.framework.core.util.exception.isSilentException
import hu.obroria.framework.core.util.frameworkScope
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlin.Pair
import kotlin.reflect.KMutableProperty0
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import toothpick.ktp.KTP

/**
 * Subclasses inherit the injection and error-handler registration from the init block, so they
 * need no setup of their own before using the helpers.
 */
abstract class BaseViewModelAbstract : ViewModel(), BaseViewModel,
    DefaultLifecycleObserver, Disposables {
    /**
     * This is filled by the init block. Reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    final override lateinit var activityEventBus: ActivityEventBus

    /**
     * This is the default progressIndicatorFlag for every simpleSubscribe overload. When several
     * simpleSubscribe calls share it, whichever finishes first clears it.
     */
    open var processing = false
    /**
     * This holds every subscription passed through addDisposable, which includes every
     * silentSubscribe and simpleSubscribe call.
     */
    override val disposeBag = DisposeBag()
    /**
     * Subclasses override this and return true when they have handled the error themselves. The
     * default false sends every error on to the generic handling.
     */
    open val errorHandler: (Throwable) -> Boolean = { false }
    /**
     * The subclass errorHandler is asked first. An unhandled silent exception is only logged at
     * debug level. Any other error becomes an error dialog whose OK button is tagged with
     * throwable.dialogTag(). This lambda is registered with the bus in init and is the default
     * onError of simpleSubscribe.
     */
    val genericErrorHandler: (Throwable) -> Unit = { throwable ->
        if (!errorHandler(throwable)) {
            if (throwable.isSilentException()) {
                logger.debug("SilentException: ${throwable.javaClass.simpleName}")
            } else {
                sendCommands(
                    createErrorDialogCommand(
                        throwable,
                        null,
                        DialogButton(R.string.global_ok, throwable.dialogTag())
                    )
                )
            }
        }
    }

    /**
     * The logger is created lazily from the runtime class, so log lines carry the concrete
     * subclass name.
     */
    val logger: Logger by lazy { LoggerFactory.getLogger(this::class.java) }

    /**
     * Injection must run before registerErrorHandler, because that call reads the lateinit bus.
     * genericErrorHandler is declared above this block, so it is already initialised here.
     */
    init {
        KTP.frameworkScope().inject(this)
        activityEventBus.registerErrorHandler(this::class, genericErrorHandler)
    }

    /**
     * Sets [property] to the transformed value of every emitted item.
     */
    inline fun <T : Any, reified R> Observable<T>.bindOnNext(
        property: KMutableProperty0<R>,
        noinline transform: (T) -> R = ::defaultTransform
    ) = doOnNext { property.set(transform(it)) }

    /**
     * Sets [property] to the transformed value on success, or to [default] when the Maybe completes empty.
     */
    inline fun <T : Any, reified R : Any> Maybe<T>.bindTo(
        property: KMutableProperty0<R>,
        default: R = defaultValue(),
        noinline transform: (T) -> R = ::defaultTransform
    ) = silentSubscribe(
        onSuccess = { property.set(transform(it)) },
        onComplete = { property.set(default) }
    )


    // Converts to String when R is String, otherwise passes the value through.
    inline fun <T : Any, reified R> defaultTransform(value: T): R =
        when (R::class) {
            // Example: a value of 5 with R = String gives "5". For any other R the value is
            // returned unchanged, and the reified cast throws ClassCastException if the value is
            // not an R.
            String::class -> value.toString()
            else -> value
        } as R

    /**
     * Only Boolean, String, Int, Float and Double are supported. The Maybe.bindTo default is
     * evaluated at call time, so binding a property of any other type without passing default
     * throws NotImplementedError immediately, even if the Maybe would emit.
     */
    inline fun <reified T> defaultValue(): T = when (T::class) {
        Boolean::class -> false
        String::class -> ""
        Int::class -> 0
        Float::class -> 0f
        Double::class -> 0.0
        else -> throw NotImplementedError("defaultValue for ${T::class} is not defined")
    } as T

    /**
     * Once the CompositeDisposable is disposed, RxJava disposes anything added to it afterwards
     * straight away. Later helper subscriptions are therefore cancelled as soon as they are made.
     */
    override fun dispose() {
        disposeBag.compositeDisposable.dispose()
    }

    /**
     * Commands are sent one at a time in argument order, each keyed by this subclass.
     */
    final override fun sendCommands(vararg command: ActivityCommand) {
        command.forEach { activityEventBus.sendCommand(this::class, it) }
    }

    /**
     * This is the single place where helper subscriptions enter the dispose bag.
     */
    fun Disposable.addDisposable() {
        this.addTo(disposeBag.compositeDisposable)
    }

    /**
     * The same, called with the subscription as argument.
     */
    @JvmName("addDisposableArgument")
    fun addDisposable(disposable: Disposable) = disposable.addDisposable()

    /**
     * Requests [permissions] for every item matching [condition] and emits the first result
     * paired with its item.
     */
    fun <T : Any> Observable<T>.requestPermission(
        vararg permissions: String,
        condition: (T) -> Boolean = { true }
    ): Maybe<Pair<Boolean, T>> = this
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap { value: T ->
            if (!condition(value)) return@flatMap Observable.just(false to value)
            // Each matching item starts its own permission request. firstElement keeps only the
            // first pair that arrives and disposes the rest. A non-matching item yields (false,
            // item) without any request, and an empty source gives an empty Maybe. Example: with
            // condition { it > 0 }, an item of 0 emits (false, 0).
            activityEventBus.requestPermissions(this@BaseViewModelAbstract::class, permissions)
                .map { granted -> granted to value }
        }
        .firstElement()

    /**
     * An empty Maybe leads to no request and an empty result.
     */
    fun <T : Any> Maybe<T>.requestPermission(
        vararg permissions: String,
        condition: (T) -> Boolean = { true }
    ): Maybe<Pair<Boolean, T>> = this.toObservable().requestPermission(*permissions, condition = condition)

    /**
     * This returns a Maybe, which is empty only if the permission stream completes without
     * emitting.
     */
    fun <T : Any> Single<T>.requestPermission(
        vararg permissions: String,
        condition: (T) -> Boolean = { true }
    ): Maybe<Pair<Boolean, T>> = this.toObservable().requestPermission(*permissions, condition = condition)

    /**
     * Shows a confirm dialog for every item matching [condition] and emits the dialog response
     * paired with its item.
     */
    fun <T : Any> Observable<T>.showConfirmDialog(
        @StringRes title: Int,
        @StringRes message: Int? = null,
        @StringRes positive: Int = R.string.global_ok,
        @StringRes negative: Int = R.string.global_cancel,
        text: String? = null,
        condition: (T) -> Boolean = { true }
    ): Observable<Pair<DialogResponse, T>> {
        // Observing on the main thread means the condition and the command dispatch run there.
        // Because flatMap is used, responses for different items may arrive out of order.
        return this
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { value: T ->
                if (!condition(value)) return@flatMap Observable.just(DialogResponse.NEGATIVE to value)
                // Each matching item opens its own dialog through flatMap. A non-matching item
                // yields NEGATIVE with no dialog. Only the positive button carries title as its tag.
                sendCommandsObservable().invoke(
                    ConfirmDialogCommand(
                        title = title,
                        message = message,
                        text = text,
                        positiveButton = DialogButton(
                            buttonId = positive,
                            tagId = title
                        ),
                        negativeButton = DialogButton(
                            buttonId = negative
                        )
                    )
                )
                    .map { response -> response to value }
            }
    }

    /**
     * firstOrError keeps the first response and fails with NoSuchElementException if none arrives.
     * The receiver-style condition is passed where a (T) -> Boolean is expected.
     */
    fun <T : Any> Single<T>.showConfirmDialog(
        @StringRes title: Int,
        @StringRes message: Int? = null,
        @StringRes positive: Int = R.string.global_ok,
        @StringRes negative: Int = R.string.global_cancel,
        text: String? = null,
        condition: T.() -> Boolean = { true }
    ): Single<Pair<DialogResponse, T>> = this.toObservable()
        .showConfirmDialog(title, message, positive, negative, text, condition).firstOrError()

    /**
     * Shows an alert dialog for every item matching [condition] and emits the dialog response
     * paired with its item.
     */
    fun <T : Any> Observable<T>.displayAlert(
        @StringRes title: Int,
        @StringRes message: Int? = null,
        @StringRes button: Int = R.string.global_ok,
        text: String? = null,
        condition: (T) -> Boolean = { true }
    ): Observable<Pair<DialogResponse, T>> = this
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap { value: T ->
            if (!condition(value)) return@flatMap Observable.just(DialogResponse.NEGATIVE to value)
            // The single button is tagged with the title. A non-matching item still reports
            // NEGATIVE, exactly as in showConfirmDialog.
            sendCommandsObservable().invoke(
                ConfirmDialogCommand(
                    title = title,
                    message = message,
                    text = text,
                    button = DialogButton(
                        buttonId = button,
                        tagId = title
                    )
                )
            )
                .map { response -> response to value }
        }

    /**
     * This takes the first alert response, or fails if the dialog stream ends empty.
     */
    fun <T : Any> Single<T>.displayAlert(
        @StringRes title: Int,
        @StringRes message: Int? = null,
        @StringRes button: Int = R.string.global_ok,
        text: String? = null,
        condition: T.() -> Boolean = { true }
    ): Single<Pair<DialogResponse, T>> = this.toObservable()
        .displayAlert(title, message, button, text, condition).firstOrError()

    /**
     * Sets [property] to the transformed value on success.
     */
    inline fun <T : Any, reified R> Single<T>.bindTo(
        property: KMutableProperty0<R>,
        noinline transform: (T) -> R = ::defaultTransform
    ) {
        // There is no default value here because a Single either succeeds or errors. Errors only
        // reach silentSubscribe's default logging.
        this.silentSubscribe(onSuccess = {
            property.set(transform(it))
        })
    }

    /**
     * Subscribes on [scheduler], logging errors by default, and keeps the subscription in the dispose bag.
     */
    fun Completable.silentSubscribe(
        scheduler: Scheduler = Schedulers.computation(),
        onError: (Throwable) -> Unit = { logger.error(it.message, it) },
        onComplete: () -> Unit = {}
    ) {
        // observeOn moves only the callbacks onto scheduler, which is the computation scheduler by
        // default. Subscription still happens on the caller's thread, and errors are only logged
        // unless onError is given.
        this
            .observeOn(scheduler)
            .subscribeBy(onError = onError, onComplete = onComplete)
            .addDisposable()
    }

    /**
     * This works like the Completable version and also delivers each item to onNext on scheduler.
     */
    fun <T : Any> Observable<T>.silentSubscribe(
        scheduler: Scheduler = Schedulers.computation(),
        onError: (Throwable) -> Unit = { logger.error(it.message, it) },
        onComplete: () -> Unit = {},
        onNext: (T) -> Unit = {}
    ) {
        this
            .observeOn(scheduler)
            .subscribeBy(onError = onError, onComplete = onComplete, onNext = onNext)
            .addDisposable()
    }

    /**
     * Exactly one of onSuccess, onComplete or onError runs, on scheduler.
     */
    fun <T : Any> Maybe<T>.silentSubscribe(
        scheduler: Scheduler = Schedulers.computation(),
        onError: (Throwable) -> Unit = { logger.error(it.message, it) },
        onComplete: () -> Unit = {},
        onSuccess: (T) -> Unit = {}
    ) {
        this
            .observeOn(scheduler)
            .subscribeBy(onError = onError, onComplete = onComplete, onSuccess = onSuccess)
            .addDisposable()
    }

    /**
     * Either onSuccess or onError runs, on scheduler.
     */
    fun <T : Any> Single<T>.silentSubscribe(
        scheduler: Scheduler = Schedulers.computation(),
        onError: (Throwable) -> Unit = { logger.error(it.message, it) },
        onSuccess: (T) -> Unit = {}
    ) {
        this
            .observeOn(scheduler)
            .subscribeBy(onError = onError, onSuccess = onSuccess)
            .addDisposable()
    }

    /**
     * Subscribes on the main thread, keeping [progressIndicatorFlag] set while the source runs,
     * and keeps the subscription in the dispose bag.
     */
    fun <T : Any> Observable<T>.simpleSubscribe(
        progressIndicatorFlag: KMutableProperty0<Boolean> = ::processing,
        onError: (Throwable) -> Unit = genericErrorHandler,
        onComplete: () -> Unit = {},
        onNext: (T) -> Unit = {}
    ) {
        // Callbacks run on the main thread, while doOnSubscribe sets the flag on the subscribing
        // thread. doFinally clears the flag on complete, on error and on disposal.
        this
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { progressIndicatorFlag.set(true) }
            .doFinally { progressIndicatorFlag.set(false) }
            .doOnError { progressIndicatorFlag.set(false) }
            .subscribeBy(onError = onError, onComplete = onComplete, onNext = onNext)
            .addDisposable()
    }

    /**
     * doOnEvent clears the flag on both success and error. Only doOnEvent and doOnError reset it
     * here, so a disposal before any result does not clear it.
     */
    fun <T : Any> Single<T>.simpleSubscribe(
        progressIndicatorFlag: KMutableProperty0<Boolean> = ::processing,
        onError: (Throwable) -> Unit = genericErrorHandler,
        onSuccess: (T) -> Unit = {}
    ) {
        this
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { progressIndicatorFlag.set(true) }
            .doOnEvent { _, _ -> progressIndicatorFlag.set(false) }
            .doOnError { progressIndicatorFlag.set(false) }
            .subscribeBy(onError = onError, onSuccess = onSuccess)
            .addDisposable()
    }

    /**
     * On success or empty completion, doOnEvent clears the flag. On error, the later doOnError
     * step is what leaves the flag false.
     */
    fun <T : Any> Maybe<T>.simpleSubscribe(
        progressIndicatorFlag: KMutableProperty0<Boolean> = ::processing,
        onError: (Throwable) -> Unit = genericErrorHandler,
        onComplete: () -> Unit = {},
        onSuccess: (T) -> Unit = {}
    ) {
        this
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { progressIndicatorFlag.set(true) }
            .doOnEvent { t, e ->
                when {
                    t != null -> progressIndicatorFlag.set(false) // success
                    e != null -> progressIndicatorFlag.set(true) // error
                    else -> progressIndicatorFlag.set(false) // complete
                }
            }
            .doOnError { progressIndicatorFlag.set(false) }
            .subscribeBy(onError = onError, onComplete = onComplete, onSuccess = onSuccess)
            .addDisposable()
    }

    /**
     * Completable.doOnEvent receives null on completion and the throwable on error, so both paths
     * clear the flag.
     */
    fun Completable.simpleSubscribe(
        progressIndicatorFlag: KMutableProperty0<Boolean> = ::processing,
        onError: (Throwable) -> Unit = genericErrorHandler,
        onComplete: () -> Unit = {}
    ) {
        this
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { progressIndicatorFlag.set(true) }
            .doOnEvent { progressIndicatorFlag.set(false) }
            .doOnError { progressIndicatorFlag.set(false) }
            .subscribeBy(onError = onError, onComplete = onComplete)
            .addDisposable()
    }

    /**
     * The owner is registered under the same class key used by sendCommands, requestPermissions
     * and registerErrorHandler.
     */
    final override fun <TLifecycleOwnerActivity> bindActivity(owner: TLifecycleOwnerActivity)
            where TLifecycleOwnerActivity : Activity, TLifecycleOwnerActivity : LifecycleOwner {
        activityEventBus.registerActivity(owner, this::class)
    }

    /**
     * This registers the Fragment under the same class key as bindActivity uses.
     */
    final override fun <TLifecycleOwnerFragment> bindFragment(owner: TLifecycleOwnerFragment)
            where TLifecycleOwnerFragment : Fragment, TLifecycleOwnerFragment : LifecycleOwner {
        activityEventBus.registerFragment(owner, this::class)
    }

    // region Lifecycle
    final override fun onViewReady() {}

    /**
     * onViewReady, onStart and onStop are final no-ops that subclasses cannot hook. onCreate,
     * onResume, onPause and onDestroy are open no-ops that subclasses may override.
     */
    override fun onCreate(owner: LifecycleOwner) {}

    final override fun onStart(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    final override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}
    // endregion
}
