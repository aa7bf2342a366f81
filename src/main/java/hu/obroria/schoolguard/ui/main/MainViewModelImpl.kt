/*
 * Runs the main screen: it shows the user's full name, a version label and a no-network flag,
 * checks for an app update when created, and loads the stored profile each time the screen
 * resumes. refreshSubject is the shared trigger for profile loads. It is fed when the update check
 * finishes with nothing to install and when a login arrives after a logout. onResume subscribes to
 * it and onPause drops that subscription through resumedRefresh. Logout asks for confirmation,
 * stops the notifications service, deletes user data, then sets isLogoutInProgress, which both the
 * auth-state callback and the resume handler read.
 */
package hu.obroria.schoolguard.ui.main

import android.app.Application
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import hu.obroria.framework.authentication.AuthenticationState
import hu.obroria.framework.authentication.LoggedIn
import hu.obroria.framework.authentication.LoggedOut
import hu.obroria.framework.authentication.data.local.AuthenticationTokenDao
import hu.obroria.framework.authentication.ui.event.Login
import hu.obroria.framework.authentication.ui.event.Logout
import hu.obroria.framework.core.injection.CoreModule
import hu.obroria.framework.core.ui.PropertyObservable
import hu.obroria.framework.core.ui.confirmationDialog
import hu.obroria.framework.core.ui.errorDialog
import hu.obroria.framework.core.ui.event.CloseApp
import hu.obroria.framework.core.ui.event.ControlService
import hu.obroria.framework.core.ui.event.DialogButton
import hu.obroria.framework.core.ui.event.NavigateWithGraph
import hu.obroria.framework.core.util.data.DialogResponse
import hu.obroria.framework.core.util.exception.isFatalError
import hu.obroria.framework.remoteconfig.data.service.RemoteConfigService
import hu.obroria.framework.versionUpdater.data.model.VersionConfig
import hu.obroria.framework.versionUpdater.data.service.VersionUpdaterService
import hu.obroria.schoolguard.R
import hu.obroria.schoolguard.data.local.legacypreferences.AuthenticationTokenPreferencesDao
import hu.obroria.schoolguard.data.model.SchoolGuardConfiguration
import hu.obroria.schoolguard.data.service.AlertMessageService
import hu.obroria.schoolguard.data.service.ApplicationStatusManager
import hu.obroria.schoolguard.data.service.ApplicationStatusType
import hu.obroria.schoolguard.inject.NamedModule
import hu.obroria.schoolguard.ui.authentication.AuthenticatedViewModelAbstract
import hu.obroria.schoolguard.ui.notifications.NotificationsService
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import javax.inject.Named
import toothpick.InjectConstructor

/**
 * Built by Toothpick constructor injection; the connectivity stream and the formatted version
 * string are picked by their named keys.
 */
@InjectConstructor
class MainViewModelImpl(
    observable: PropertyObservable,
    @Named(CoreModule.Keys.CONNECTIVITY) networkConnectivityObservable: Observable<Boolean>,
    @Named(NamedModule.APPLICATION_VERSION_FORMATTED) applicationVersion: String,
    private val authenticationTokenDao: AuthenticationTokenDao,
    private val legacyAuthenticationTokenDao: AuthenticationTokenPreferencesDao,
    private val appStatusManager: ApplicationStatusManager,
    private val versionUpdaterService: VersionUpdaterService,
    private val alertMessageService: AlertMessageService,
    context: Application,
    remoteConfigService: RemoteConfigService<SchoolGuardConfiguration>,
) : AuthenticatedViewModelAbstract(observable), MainViewModel {

    /**
     * Filled from the loaded profile and reset to an empty string when no profile is stored; only
     * this class can write it.
     */
    override var fullName by bound("")
        private set

    /**
     * Written once, in init.
     */
    override var versionName by bound("")
        private set

    /**
     * Holds the negation of the latest connectivity value, so false from the connectivity stream
     * makes this true.
     */
    override var noNetwork: Boolean by bound(false)

    /**
     * A BehaviorSubject keeps the last Unit, so a subscription made in a later onResume still
     * receives an emission sent while the screen was paused and loads the profile at once.
     */
    private val refreshSubject = BehaviorSubject.create<Unit>()

    /**
     * The refreshSubject subscription of the current resume, disposed at pause.
     */
    private val resumedRefresh = SerialDisposable()

    /**
     * Set after logout's data deletion completes and cleared by the next LoggedIn state; while it
     * is true, a profile load neither navigates nor starts the service.
     */
    private var isLogoutInProgress = false

    /**
     * The parent's handling runs first; a LoggedIn that arrives after a logout triggers a fresh
     * profile load for the new session.
     */
    override fun onAuthenticationStateChanged(state: AuthenticationState) {
        super.onAuthenticationStateChanged(state)
        if ((state is LoggedIn) && isLogoutInProgress) {
            isLogoutInProgress = false
            refreshSubject.onNext(Unit)
        }
    }

    /**
     * Returns true only for fatal errors, after queuing a dialog whose close button shuts the app;
     * any other error returns false and is left unhandled here.
     */
    override val errorHandler: ((Throwable) -> Boolean) = {
        if (it.isFatalError()) {
            sendCommands(
                errorDialog(
                    it,
                    R.string.dialog_error_invalid_version,
                    DialogButton(R.string.dialog_close) {
                        sendCommands(CloseApp)
                    }
                )
            )
            true
        } else false
    }

    /**
     * The label string and the version are joined by one space, so a label of "Version" and a
     * version of "1.2.3" give "Version 1.2.3".
     */
    init {
        versionName = context.getString(R.string.label_version) + " " + applicationVersion
        // Three outcomes: no update or a declined dialog completes empty and starts the first
        // profile load; a downloaded file is handed over for installing and no refresh is sent; an
        // error goes to the generic handler.
        versionUpdaterService.checkForUpdate(remoteConfigService.activeConfig)
            .flatMap { showUpdateAlert(it) }
            .let { updateCheck ->
                addDisposable(
                    updateCheck.subscribeBy(
                        onError = genericErrorHandler,
                        onComplete = {
                            refreshSubject.onNext(Unit)
                        },
                        onSuccess = {
                            versionUpdaterService.openNewApkFromFile(it, this)
                        }
                    )
                )
            }

        // The subscription is kept in the disposable bag, so it lasts until onDestroy.
        addDisposable(
            networkConnectivityObservable.subscribeBy(
                onNext = {
                    noNetwork = !it
                }
            )
        )
    }

    /**
     * Each refresh emission starts its own profile load, and that load goes into the shared bag
     * rather than resumedRefresh, so a pause does not cancel a load that is already running.
     */
    override fun onResume(owner: LifecycleOwner) {
        // Each resume subscribes to refreshSubject until the next pause, and the replayed value
        // makes it run straight away.
        resumedRefresh.set(
            refreshSubject
                .subscribeBy(
                    onNext = {
                        addDisposable(
                            profileService.getProfile()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeBy(
                                    onError = genericErrorHandler,
                                    onComplete = {
                                        fullName = ""
                                        // No stored profile: request login unless a session is already usable
                                        if (
                                            (currentState == null || currentState == LoggedOut)
                                            && accessToken == null ||
                                            ((currentState is LoggedIn) && accessToken == null && isLogoutInProgress)
                                        ) {
                                            // Because && binds tighter than ||, login is requested
                                            // either when there is no state or LoggedOut and no
                                            // access token, or when the state is LoggedIn with no
                                            // token while a logout is in progress.
                                            sendCommands(Login)
                                        }
                                    },
                                    onSuccess = { profile ->
                                        fullName = profile.fullName
                                        (
                                            firebaseAuthenticationService.signInAnonymously()
                                                .andThen(
                                                    Observable.defer {
                                                        // defer builds the alert stream only after anonymous
                                                        // sign-in completes; take(1) makes just the first
                                                        // alert emission lead to navigation.
                                                        alertMessageService.observeAlertNotifications(
                                                            profile.profileId
                                                        )
                                                    }
                                                ).take(1)
                                        ).simpleSubscribe {
                                            // Skipped during a logout, so a late alert cannot
                                            // bring the user back to the notifications screen.
                                            if (!isLogoutInProgress) {
                                                sendCommands(
                                                    NavigateWithGraph(
                                                        R.id.notificationsFragment,
                                                        R.id.fcvMainContent,
                                                        bundleOf("profileId" to profile.profileId)
                                                    )
                                                )
                                                // The service is started only after the navigation
                                                // command, inside the same guard.
                                                sendCommands(
                                                    ControlService(
                                                        NotificationsService::class,
                                                        ControlService.Task.START
                                                    )
                                                )
                                            }
                                        }
                                    }
                                )
                        )
                    }
                )
        )
    }

    /**
     * Disposes the current resume's refresh subscription; emissions sent while paused stay in the
     * subject and replay on the next resume.
     */
    override fun onPause(owner: LifecycleOwner) {
        resumedRefresh.set(null)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Cancels everything held in the bag: the update check, the connectivity subscription, any
        // running profile loads and any data deletion.
        disposeBag.clear()
    }

    /**
     * Nothing happens unless the dialog response is POSITIVE.
     */
    override fun logout() {
        confirmationDialog(R.string.dialog_logout_message, R.string.logout).simpleSubscribe(
            onNext = { response ->
                if (response == DialogResponse.POSITIVE) {
                    // The service is stopped before the screen moves to the launcher, so it does
                    // not keep running for a user who is logging out.
                    sendCommands(ControlService(NotificationsService::class, ControlService.Task.STOP))
                    sendCommands(
                        NavigateWithGraph(R.id.launcherFragment, R.id.fcvMainContent)
                    )

                    // Only an explicit true selects the legacy path, which sends Login after
                    // deletion; false or null sends Logout instead, and both paths then mark the
                    // logout as in progress.
                    if (appStatusManager.getStatusBy<Boolean>(ApplicationStatusType.LegacyAuthentication) == true) {
                        deleteAllUserData()
                            .subscribeBy(
                                onComplete = {
                                    sendCommands(Login)
                                    isLogoutInProgress = true
                                }
                            )
                            .addTo(disposeBag)
                    } else {
                        deleteAllUserData()
                            .subscribeBy(
                                onComplete = {
                                    sendCommands(Logout)
                                    isLogoutInProgress = true
                                }
                            )
                            .addTo(disposeBag)
                    }
                }
            }
        )
    }

    /**
     * Asks whether to update; on yes the new version is downloaded, on no nothing is emitted.
     */
    private fun showUpdateAlert(config: VersionConfig): Maybe<File> =
        confirmationDialog(R.string.dialog_update_message, R.string.dialog_update_title)
            .firstElement()
            .filter { it == DialogResponse.POSITIVE }
            .flatMap { versionUpdaterService.downloadNewVersion(config.buildUrl, this) }

    /**
     * mergeArray subscribes to all three deletions at once and completes only when every one has
     * completed; the first error ends the whole Completable.
     */
    fun deleteAllUserData(): Completable {
        return Completable.mergeArray(
            profileService.deleteProfile(),
            legacyAuthenticationTokenDao.delete(),
            authenticationTokenDao.delete()
        )
    }
}
