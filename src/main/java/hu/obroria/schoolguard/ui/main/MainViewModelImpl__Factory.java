/*
 * Builds a MainViewModelImpl for Toothpick. createInstance resolves ten constructor arguments from
 * the scope, calls the constructor, and then runs the AuthenticatedViewModelAbstract member
 * injector to fill the inherited fields. Most arguments are looked up by type alone; the
 * connectivity Observable and the formatted version string are looked up by type plus a name.
 * getTargetScope returns the scope it is given, and every annotation query returns false.
 */
package hu.obroria.schoolguard.ui.main;

import hu.obroria.schoolguard.ui.authentication.AuthenticatedViewModelAbstract;
import hu.obroria.schoolguard.ui.authentication.AuthenticatedViewModelAbstract__MemberInjector;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class MainViewModelImpl__Factory implements Factory<MainViewModelImpl> {
  /**
   * Typed for the superclass, so it fills only the fields that
   * AuthenticatedViewModelAbstract__MemberInjector and its parent injector set.
   */
  private MemberInjector<AuthenticatedViewModelAbstract> memberInjector = new AuthenticatedViewModelAbstract__MemberInjector();

  @Override
  public MainViewModelImpl createInstance(Scope scope) {
    // The scope comes back unchanged, so every lookup below uses the caller's scope.
    Scope targetScope = getTargetScope(scope);
    hu.obroria.framework.core.ui.PropertyObservable propertyObservable = targetScope.getInstance(hu.obroria.framework.core.ui.PropertyObservable.class);
    // This is looked up by both type and name. The name must match the binding exactly, and the
    // raw Observable is passed on unchecked.
    io.reactivex.Observable appConnectivityStatusObservable = targetScope.getInstance(io.reactivex.Observable.class, "application.connectivity");
    // Like the Observable, this String resolves only from a binding registered under the name
    // APPLICATION_VERSION_FORMATTED.
    java.lang.String applicationVersionName = targetScope.getInstance(java.lang.String.class, "APPLICATION_VERSION_FORMATTED");
    hu.obroria.framework.authentication.data.local.AuthenticationTokenDao authenticationTokenDao = targetScope.getInstance(hu.obroria.framework.authentication.data.local.AuthenticationTokenDao.class);
    hu.obroria.schoolguard.data.local.legacypreferences.AuthenticationTokenPreferencesDao authenticationTokenPreferencesDao = targetScope.getInstance(hu.obroria.schoolguard.data.local.legacypreferences.AuthenticationTokenPreferencesDao.class);
    hu.obroria.schoolguard.data.service.ApplicationStatusManager applicationStatusManager = targetScope.getInstance(hu.obroria.schoolguard.data.service.ApplicationStatusManager.class);
    hu.obroria.framework.versionUpdater.data.service.VersionUpdaterService versionUpdaterService = targetScope.getInstance(hu.obroria.framework.versionUpdater.data.service.VersionUpdaterService.class);
    hu.obroria.schoolguard.data.service.AlertMessageService alertMessageService = targetScope.getInstance(hu.obroria.schoolguard.data.service.AlertMessageService.class);
    android.app.Application application = targetScope.getInstance(android.app.Application.class);
    hu.obroria.framework.remoteconfig.data.service.RemoteConfigService remoteConfigService = targetScope.getInstance(hu.obroria.framework.remoteconfig.data.service.RemoteConfigService.class);
    // The arguments follow the constructor's parameter order. Swapping two of the same type, such
    // as the two token DAOs if their types matched, would compile without error.
    MainViewModelImpl mainViewModel = new MainViewModelImpl(propertyObservable, appConnectivityStatusObservable, applicationVersionName, authenticationTokenDao, authenticationTokenPreferencesDao, applicationStatusManager, versionUpdaterService, alertMessageService, application, remoteConfigService);
    // Injection runs after the constructor returns, so the injected inherited fields are not yet
    // set while the constructor body executes.
    memberInjector.inject(mainViewModel, targetScope);
    return mainViewModel;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}
