/*
 * Builds a BSMImpressionListener for Toothpick by resolving six dependencies from the scope it is
 * given, covering logging, the use case that updates brand-message data, request building and
 * dispatching. The instances are passed positionally as arg0 to arg5, so their order here has to
 * follow the constructor's parameter order. getTargetScope returns the given scope and no
 * annotation check is true, so nothing is cached and each injection builds a new listener.
 */
package com.galvidex.textfree.call.inbox.util;

import com.galvidex.base.coroutines.CoroutineDispatcherProvider;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.textfree.call.inbox.usecases.UpdateBrazeDataUseCase;
import com.galvidex.textfree.call.logging.BrazeWrapper;
import com.galvidex.textfree.call.logging.PingerBrazeLogger;
import com.galvidex.textfree.call.net.PingerRequestProvider;
import toothpick.Factory;
import toothpick.Scope;

public final class BSMImpressionListener__Factory implements Factory<BSMImpressionListener> {
  @Override
  public BSMImpressionListener createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    PingerBrazeLogger arg0 = targetScope.getInstance(PingerBrazeLogger.class);
    BrazeWrapper arg1 = targetScope.getInstance(BrazeWrapper.class);
    UpdateBrazeDataUseCase arg2 = targetScope.getInstance(UpdateBrazeDataUseCase.class);
    PingerLogger arg3 = targetScope.getInstance(PingerLogger.class);
    PingerRequestProvider arg4 = targetScope.getInstance(PingerRequestProvider.class);
    // The whole dispatcher provider is passed rather than one dispatcher, so the listener chooses
    // which dispatcher to run on.
    CoroutineDispatcherProvider arg5 = targetScope.getInstance(CoroutineDispatcherProvider.class);
    return new BSMImpressionListener(arg0, arg1, arg2, arg3, arg4, arg5);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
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
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}
