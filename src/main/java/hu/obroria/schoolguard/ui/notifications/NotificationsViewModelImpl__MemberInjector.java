/*
 * Injects a NotificationsViewModelImpl in two steps, first the fields declared by
 * BaseViewModelAbstract and then its own AlertMessageService field, both from the same scope.
 */
package hu.obroria.schoolguard.ui.notifications;

import hu.obroria.framework.core.ui.BaseViewModelAbstract;
import hu.obroria.framework.core.ui.BaseViewModelAbstract__MemberInjector;
import hu.obroria.schoolguard.data.service.AlertMessageService;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Member injector for {@link NotificationsViewModelImpl}
 *
 * This code is generated. Do not modify.
 */
public final class NotificationsViewModelImpl__MemberInjector implements MemberInjector<NotificationsViewModelImpl> {
  private MemberInjector<BaseViewModelAbstract> superMemberInjector = new BaseViewModelAbstract__MemberInjector();

  @Override
  public void inject(NotificationsViewModelImpl target, Scope scope) {
    // This injector sets only the subclass's own field, so without delegating to the base injector
    // the inherited fields would stay unset.
    this.superMemberInjector.inject(target, scope);
    target.alertMessageService = scope.getInstance(AlertMessageService.class);
  }
}
