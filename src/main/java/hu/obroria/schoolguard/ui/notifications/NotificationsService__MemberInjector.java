/*
 * Fills the four dependency fields of a NotificationsService from a Toothpick scope. The matching
 * factory builds the service with its no-argument constructor, then calls inject with the scope it
 * is given, so these fields stay unset until that call returns.
 */
package hu.obroria.schoolguard.ui.notifications;

import android.app.NotificationManager;

import hu.obroria.schoolguard.data.service.AlertMessageService;
import hu.obroria.schoolguard.data.service.NotificationFactory;
import hu.obroria.schoolguard.data.service.SchoolGuardProfileService;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Member injector for {@link NotificationsService}
 *
 * This code is generated. Do not modify.
 */
public final class NotificationsService__MemberInjector implements MemberInjector<NotificationsService> {
  @Override
  public void inject(NotificationsService target, Scope scope) {
    target.alertMessageService = scope.getInstance(AlertMessageService.class);
    target.notificationFactory = scope.getInstance(NotificationFactory.class);
    // NotificationManager is looked up like the other three, so the scope must hold a binding for
    // this Android type.
    target.notificationManager = scope.getInstance(NotificationManager.class);
    target.profileService = scope.getInstance(SchoolGuardProfileService.class);
  }
}
