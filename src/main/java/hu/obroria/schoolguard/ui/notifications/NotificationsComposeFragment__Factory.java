package hu.obroria.schoolguard.ui.notifications;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Factory for {@link NotificationsComposeFragment}
 *
 * This code is generated. Do not modify.
 */
public final class NotificationsComposeFragment__Factory implements Factory<NotificationsComposeFragment> {
  private MemberInjector<NotificationsComposeFragment> memberInjector;

  /**
   * Create the factory.
   */
  public NotificationsComposeFragment__Factory() {
    memberInjector = new NotificationsComposeFragment__MemberInjector();
  }

  /**
   * Create an instance for class {@link NotificationsComposeFragment}.
   * This will inject its dependencies.
   */
  @Override
  public NotificationsComposeFragment createInstance(Scope scope) {
    // For this unscoped class the target scope is the caller's scope, so the view model comes from
    // whatever scope requests the fragment.
    Scope targetScope = getTargetScope(scope);
    // Every call builds a new fragment; the factory keeps no reference to it.
    NotificationsComposeFragment notificationsComposeFragment = new NotificationsComposeFragment();
    // Fields are filled only after construction, so the constructor cannot rely on viewModel.
    memberInjector.inject(notificationsComposeFragment, targetScope);
    return notificationsComposeFragment;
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
