/*
 * Builds AddServerInfoBar for Toothpick from the network config, the info-bar creation use case
 * and the IO dispatcher, each looked up in the scope it is asked from. No scope or singleton flag
 * is set, so a new instance is made for each request.
 */
package com.galvidex.textfree.call.infobars.usecases;

import com.galvidex.textfree.call.inbox.usecases.CreateInfoBarUseCase;
import kotlinx.coroutines.CoroutineDispatcher;
import network.NetworkConfig;
import toothpick.Factory;
import toothpick.Scope;

public final class AddServerInfoBar__Factory implements Factory<AddServerInfoBar> {
  @Override
  public AddServerInfoBar createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    NetworkConfig networkConfig = targetScope.getInstance(NetworkConfig.class);
    CreateInfoBarUseCase createInfoBarUseCase = targetScope.getInstance(CreateInfoBarUseCase.class);
    // The dispatcher is looked up by type plus the qualifier's canonical name, so it resolves the
    // named IO binding and not an unnamed CoroutineDispatcher one.
    CoroutineDispatcher ioDispatcher = targetScope.getInstance(CoroutineDispatcher.class, di.IoDispatcher.class.getCanonicalName());
    return new AddServerInfoBar(networkConfig, createInfoBarUseCase, ioDispatcher);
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
