/*
 * Supplies one shared BSMMessageLogger, built in the root scope from an UpdateBrazeDataUseCase, a
 * PingerBrazeLogger, a BrazeWrapper and a named CoroutineDispatcher. The factory reports both a
 * singleton annotation and a scope annotation, so Toothpick keeps the first instance it builds and
 * returns it on later requests.
 */
package com.galvidex.textfree.call.inbox;

import com.galvidex.textfree.call.inbox.usecases.UpdateBrazeDataUseCase;
import com.galvidex.textfree.call.logging.BrazeWrapper;
import com.galvidex.textfree.call.logging.PingerBrazeLogger;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class BSMMessageLogger__Factory implements Factory<BSMMessageLogger> {
  @Override public BSMMessageLogger createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    UpdateBrazeDataUseCase updateBrazeDataUseCase = targetScope.getInstance(UpdateBrazeDataUseCase.class);
    PingerBrazeLogger pingerBrazeLogger = targetScope.getInstance(PingerBrazeLogger.class);
    BrazeWrapper brazeWrapper = targetScope.getInstance(BrazeWrapper.class);
    // The dispatcher is looked up under the name "sf.b". An unnamed CoroutineDispatcher binding
    // does not satisfy this lookup.
    CoroutineDispatcher coroutineScope = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    BSMMessageLogger bSMMessageLogger = new BSMMessageLogger(updateBrazeDataUseCase, pingerBrazeLogger, brazeWrapper, coroutineScope);
    return bSMMessageLogger;
  }

  @Override public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasSingletonAnnotation() {
    return true;
  }

  @Override public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return true;
  }

  /**
   * Resolving in the root scope lets the single instance outlive child scopes and be shared across
   * all of them.
   */
  @Override public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
  }
}
