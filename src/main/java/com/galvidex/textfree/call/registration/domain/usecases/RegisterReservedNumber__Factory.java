/*
 * Builds RegisterReservedNumber for Toothpick from a ReservedNumberController and an
 * AccountChangeNotifier, both resolved in the requesting scope and passed to the constructor in
 * that order. Every annotation flag is false, so the use case is not cached by this factory.
 */
package com.galvidex.textfree.call.registration.domain.usecases;

import com.galvidex.textfree.call.app.reservenumber.ReservedNumberController;

import account.AccountChangeNotifier;

import toothpick.Factory;
import toothpick.Scope;

public final class RegisterReservedNumber__Factory implements Factory<RegisterReservedNumber> {
  @Override
  @SuppressWarnings("unchecked")
  public RegisterReservedNumber createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    ReservedNumberController reservedNumberController = targetScope.getInstance(ReservedNumberController.class);
    // If the use case and other account code need to observe the same notifier, the scope's
    // binding for AccountChangeNotifier has to supply one shared object; this factory only asks
    // for it.
    AccountChangeNotifier accountChangeNotifier = targetScope.getInstance(AccountChangeNotifier.class);
    // The controller is passed first and the notifier second, matching the fetch order.
    return new RegisterReservedNumber(reservedNumberController, accountChangeNotifier);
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
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
