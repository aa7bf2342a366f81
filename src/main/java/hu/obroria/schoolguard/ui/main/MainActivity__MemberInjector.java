/*
 * Sets the activity's viewModel field to the MainViewModel that the given scope resolves; no other
 * field is touched.
 */
package hu.obroria.schoolguard.ui.main;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class MainActivity__MemberInjector implements MemberInjector<MainActivity> {
  @Override
  public void inject(MainActivity target, Scope scope) {
    target.viewModel = scope.getInstance(hu.obroria.schoolguard.ui.main.MainViewModel.class);
  }
}
