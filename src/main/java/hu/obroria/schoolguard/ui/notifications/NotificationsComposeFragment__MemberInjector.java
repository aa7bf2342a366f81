package hu.obroria.schoolguard.ui.notifications;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Member injector for {@link NotificationsComposeFragment}
 *
 * This code is generated. Do not modify.
 */
public final class NotificationsComposeFragment__MemberInjector implements MemberInjector<NotificationsComposeFragment> {
  @Override
  public void inject(NotificationsComposeFragment target, Scope scope) {
    // The view model is resolved from the scope passed in, which is the requesting scope.
    target.viewModel = scope.getInstance(NotificationsViewModel.class);
  }
}
