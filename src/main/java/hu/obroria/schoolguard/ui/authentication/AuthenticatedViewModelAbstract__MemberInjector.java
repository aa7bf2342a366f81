/*
 * Fills the injected fields of an AuthenticatedViewModelAbstract from a Toothpick scope. The
 * superclass injector runs first. profileService and firebaseAuthenticationService are then
 * resolved by type from the same scope. A factory for a subclass therefore needs only one inject
 * call after construction to cover every inherited injected field.
 */
package hu.obroria.schoolguard.ui.authentication;

import hu.obroria.framework.authentication.ui.databinding.AuthenticationDependedViewModelAbstract;
import hu.obroria.framework.authentication.ui.databinding.AuthenticationDependedViewModelAbstract__MemberInjector;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class AuthenticatedViewModelAbstract__MemberInjector implements MemberInjector<AuthenticatedViewModelAbstract> {
  private MemberInjector<AuthenticationDependedViewModelAbstract> superMemberInjector = new AuthenticationDependedViewModelAbstract__MemberInjector();

  @Override
  public void inject(AuthenticatedViewModelAbstract target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.profileService = scope.getInstance(hu.obroria.schoolguard.data.service.SchoolGuardProfileService.class);
    target.firebaseAuthenticationService = scope.getInstance(hu.obroria.framework.firestore.data.service.FirebaseAuthenticationService.class);
  }
}
