package hu.obroria.schoolguard.ui.notifications;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Factory for {@link NotificationsService}
 *
 * This code is generated. Do not modify.
 */
public final class NotificationsService__Factory implements Factory<NotificationsService> {
  private MemberInjector<NotificationsService> memberInjector;

  /**
   * Create the factory.
   */
  public NotificationsService__Factory() {
    memberInjector = new NotificationsService__MemberInjector();
  }

  /**
   * Create an instance for class {@link NotificationsService}.
   * This will inject its dependencies.
   */
  @Override
  public NotificationsService createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Every call yields a new service; the factory keeps no reference to it.
    NotificationsService notificationsService = new NotificationsService();
    // Injection runs after the constructor returns, so the four service fields are still null
    // inside the constructor.
    memberInjector.inject(notificationsService, targetScope);
    return notificationsService;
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
    // All annotation checks report false, so the service is treated as unscoped and not
    // releasable.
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
