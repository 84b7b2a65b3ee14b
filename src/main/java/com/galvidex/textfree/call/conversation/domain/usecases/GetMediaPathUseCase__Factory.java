/*
 * Builds a GetMediaPathUseCase for Toothpick from the main database and a named dispatcher found
 * in the given scope. No annotation is reported, so a new use case comes from each call.
 */
package com.galvidex.textfree.call.conversation.domain.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class GetMediaPathUseCase__Factory implements Factory<GetMediaPathUseCase> {
  @Override
  public GetMediaPathUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The dispatcher name is the @Dispatcher qualifier's full name, matching the use case's
    // constructor, so its query runs on that bound dispatcher.
    return new GetMediaPathUseCase(
        targetScope.getInstance(com.galvidex.common.db.main.MainDatabase.class),
        targetScope.getInstance(kotlinx.coroutines.CoroutineDispatcher.class, "com.galvidex.base.coroutines.Dispatcher")
    );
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
