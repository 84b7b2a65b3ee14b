/*
 * Builds an InboxItemUiModelConverter for Toothpick with the Context bound in the scope it is
 * given; the converter uses that Context to format each row's relative time. No annotation check
 * is true, so the converter is not cached and each injection builds a new one.
 */
package com.galvidex.textfree.call.inbox.view;

import android.content.Context;
import toothpick.Factory;
import toothpick.Scope;

public final class InboxItemUiModelConverter__Factory implements Factory<InboxItemUiModelConverter> {
  @Override
  public InboxItemUiModelConverter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Context arg0 = targetScope.getInstance(Context.class);
    return new InboxItemUiModelConverter(arg0);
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
