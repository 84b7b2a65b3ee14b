/*
 * Toothpick factory for SaveErrorReportUseCase. Each request builds a new use case from whatever
 * ErrorReportsRepository the requesting scope binds.
 */
package com.galvidex.textfree.call.errorreports.domain;

import toothpick.Factory;
import toothpick.Scope;

public final class SaveErrorReportUseCase__Factory implements Factory<SaveErrorReportUseCase> {
  @Override
  public SaveErrorReportUseCase createInstance(Scope scope) {
    // The repository is resolved from the caller's scope. Which implementation is used therefore
    // depends on that scope's binding.
    return new SaveErrorReportUseCase(getTargetScope(scope).getInstance(ErrorReportsRepository.class));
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
