/*
 * Produces the single DownloadVideoUseCase that Toothpick keeps in the root scope, wiring it with
 * a request service, network utilities, a dialog helper and a thread handler. getTargetScope moves
 * to the root scope before createInstance resolves anything. The true scope and singleton flags
 * let Toothpick store the built object there and reuse it for later requests from any child scope.
 */
package com.galvidex.textfree.call.media.domain.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class DownloadVideoUseCase__Factory implements Factory<com.galvidex.textfree.call.media.domain.usecases.DownloadVideoUseCase> {
  @Override
  @SuppressWarnings("unchecked")
  public com.galvidex.textfree.call.media.domain.usecases.DownloadVideoUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.textfree.call.media.domain.usecases.DownloadVideoUseCase downloadVideoUseCase = new com.galvidex.textfree.call.media.domain.usecases.DownloadVideoUseCase((com.galvidex.common.messaging.RequestService) targetScope.getInstance(com.galvidex.common.messaging.RequestService.class), (com.galvidex.utilities.network.NetworkUtils) targetScope.getInstance(com.galvidex.utilities.network.NetworkUtils.class), (com.galvidex.base.ui.dialog.DialogHelper) targetScope.getInstance(com.galvidex.base.ui.dialog.DialogHelper.class), (com.galvidex.textfree.call.util.helpers.ThreadHandler) targetScope.getInstance(com.galvidex.textfree.call.util.helpers.ThreadHandler.class));
    return downloadVideoUseCase;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Scope getTargetScope(Scope scope) {
    // Because resolution starts at the root, bindings that exist only in a child scope are not
    // seen, even when the request came from that child.
    return scope.getRootScope();
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }
}
