/*
 * Maps the Executor interface nested in each of 20 UI command types to its concrete implementation
 * in one Toothpick module. Each binding is marked singleton. Within the scope where this module is
 * installed, one executor instance per command type is created lazily and then reused. No binding
 * refers to another, so their order has no effect. A command type with no line here has no
 * executor that this module can supply.
 */
package hu.obroria.framework.core.injection

import hu.obroria.framework.core.ui.event.Alert
import hu.obroria.framework.core.ui.event.AlertExecutorImpl
import hu.obroria.framework.core.ui.event.BottomSheet
import hu.obroria.framework.core.ui.event.BottomSheetExecutorImpl
import hu.obroria.framework.core.ui.event.CloseApp
import hu.obroria.framework.core.ui.event.CloseAppExecutorImpl
import hu.obroria.framework.core.ui.event.Contact
import hu.obroria.framework.core.ui.event.ContactExecutorImpl
import hu.obroria.framework.core.ui.event.ControlService
import hu.obroria.framework.core.ui.event.ControlServiceExecutorImpl
import hu.obroria.framework.core.ui.event.FinishActivity
import hu.obroria.framework.core.ui.event.FinishActivityExecutorImpl
import hu.obroria.framework.core.ui.event.FinishActivityWithResult
import hu.obroria.framework.core.ui.event.FinishActivityWithResultExecutorImpl
import hu.obroria.framework.core.ui.event.HideKeyboard
import hu.obroria.framework.core.ui.event.HideKeyboardExecutorImpl
import hu.obroria.framework.core.ui.event.NavigateTo
import hu.obroria.framework.core.ui.event.NavigateToExecutorImpl
import hu.obroria.framework.core.ui.event.NavigateToForResult
import hu.obroria.framework.core.ui.event.NavigateToForResultExecutorImpl
import hu.obroria.framework.core.ui.event.NavigateUp
import hu.obroria.framework.core.ui.event.NavigateUpExecutorImpl
import hu.obroria.framework.core.ui.event.NavigateWithGraph
import hu.obroria.framework.core.ui.event.NavigateWithGraphExecutorImpl
import hu.obroria.framework.core.ui.event.None
import hu.obroria.framework.core.ui.event.NoneExecutorImpl
import hu.obroria.framework.core.ui.event.OpenUri
import hu.obroria.framework.core.ui.event.OpenUriExecutorImpl
import hu.obroria.framework.core.ui.event.OpenUrlEmbedded
import hu.obroria.framework.core.ui.event.OpenUrlEmbeddedExecutorImpl
import hu.obroria.framework.core.ui.event.ProgressDialog
import hu.obroria.framework.core.ui.event.ProgressDialogExecutorImpl
import hu.obroria.framework.core.ui.event.RequestPermission
import hu.obroria.framework.core.ui.event.RequestPermissionExecutorImpl
import hu.obroria.framework.core.ui.event.Snackbar
import hu.obroria.framework.core.ui.event.SnackbarExecutorImpl
import hu.obroria.framework.core.ui.event.StartActivityForResult
import hu.obroria.framework.core.ui.event.StartActivityForResultExecutorImpl
import hu.obroria.framework.core.ui.event.Toast
import hu.obroria.framework.core.ui.event.ToastExecutorImpl

import toothpick.config.Module
import toothpick.ktp.binding.bind

/**
 * As a Kotlin object, this module is constructed once, on first access, and that same Module
 * instance is handed to every scope that installs it.
 */
object ActivityCommandBindings : Module() {

    /**
     * Toothpick Module records bindings as they are declared, so they must all be registered here
     * during construction, before any scope installs the module.
     */
    init {
        // A request for the interface key is resolved by building the implementation class through
        // Toothpick's injection. Any dependencies that class declares must be resolvable in the
        // installing scope or one of its parents.
        bind<Alert.Executor>()
            .toClass(AlertExecutorImpl::class)
            .singleton()

        bind<BottomSheet.Executor>()
            .toClass(BottomSheetExecutorImpl::class)
            .singleton()

        bind<CloseApp.Executor>()
            .toClass(CloseAppExecutorImpl::class)
            .singleton()

        bind<Contact.Executor>()
            .toClass(ContactExecutorImpl::class)
            .singleton()

        bind<ControlService.Executor>()
            .toClass(ControlServiceExecutorImpl::class)
            .singleton()

        bind<FinishActivity.Executor>()
            .toClass(FinishActivityExecutorImpl::class)
            .singleton()

        bind<FinishActivityWithResult.Executor>()
            .toClass(FinishActivityWithResultExecutorImpl::class)
            .singleton()

        bind<HideKeyboard.Executor>()
            .toClass(HideKeyboardExecutorImpl::class)
            .singleton()

        bind<NavigateTo.Executor>()
            .toClass(NavigateToExecutorImpl::class)
            .singleton()

        bind<NavigateToForResult.Executor>()
            .toClass(NavigateToForResultExecutorImpl::class)
            .singleton()

        bind<NavigateWithGraph.Executor>()
            .toClass(NavigateWithGraphExecutorImpl::class)
            .singleton()

        bind<NavigateUp.Executor>()
            .toClass(NavigateUpExecutorImpl::class)
            .singleton()

        // Even the None command gets an executor binding, so it resolves through the same
        // interface-to-implementation lookup as every other command type.
        bind<None.Executor>()
            .toClass(NoneExecutorImpl::class)
            .singleton()

        bind<ProgressDialog.Executor>()
            .toClass(ProgressDialogExecutorImpl::class)
            .singleton()

        bind<RequestPermission.Executor>()
            .toClass(RequestPermissionExecutorImpl::class)
            .singleton()

        // Because this is a singleton, the same instance serves every injection point in the
        // scope, so any state it keeps between calls is shared by all of them.
        bind<StartActivityForResult.Executor>()
            .toClass(StartActivityForResultExecutorImpl::class)
            .singleton()

        bind<Snackbar.Executor>()
            .toClass(SnackbarExecutorImpl::class)
            .singleton()

        bind<Toast.Executor>()
            .toClass(ToastExecutorImpl::class)
            .singleton()

        bind<OpenUrlEmbedded.Executor>()
            .toClass(OpenUrlEmbeddedExecutorImpl::class)
            .singleton()

        // A new command type needs a matching bind line in this block; otherwise its Executor
        // interface has no implementation class for Toothpick to build.
        bind<OpenUri.Executor>()
            .toClass(OpenUriExecutorImpl::class)
            .singleton()
    }

}
