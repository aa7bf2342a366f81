package hu.obroria.schoolguard.ui.notifications;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Factory for {@link NotificationsViewModelImpl}
 *
 * This code is generated. Do not modify.
 */
public final class NotificationsViewModelImpl__Factory implements Factory<NotificationsViewModelImpl> {
  private MemberInjector<NotificationsViewModelImpl> memberInjector;

  /**
   * Create the factory.
   */
  public NotificationsViewModelImpl__Factory() {
    memberInjector = new NotificationsViewModelImpl__MemberInjector();
  }

  /**
   * Create an instance for class {@link NotificationsViewModelImpl}.
   * This will inject its dependencies.
   */
  @Override
  public NotificationsViewModelImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Every call yields a new view model, since all the annotation checks below report no scope or
    // singleton.
    NotificationsViewModelImpl notificationsViewModelImpl = new NotificationsViewModelImpl();
    // The base-class fields are injected before alertMessageService, and all of it happens after
    // construction.
    memberInjector.inject(notificationsViewModelImpl, targetScope);
    return notificationsViewModelImpl;
  }

  /**
   * The class is not scoped, so instances are taken from the given scope.
   */
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * @see Factory#hasScopeAnnotation()
   */
  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  /**
   * @see Factory#hasSingletonAnnotation()
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  /**
   * @see Factory#hasProvidesSingletonAnnotation()
   */
  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  /**
   * @see Factory#hasProvidesReleasableAnnotation()
   */
  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  /**
   * @see Factory#hasReleasableAnnotation()
   */
  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }
}
