/*
 * Builds the PingerVideoCommunicationsModel in the root scope, once: the target scope is the root,
 * the scope and singleton flags keep the created instance there, and every constructor argument is
 * looked up in that same scope. The model therefore shares the root's SingleThreadExecutorService
 * and its other dependencies with the other root-scoped models.
 */
package com.galvidex.textfree.call.communications;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerVideoCommunicationsModel__Factory implements Factory<PingerVideoCommunicationsModel> {
  @Override
  public PingerVideoCommunicationsModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Arguments go by position, Context first, and must follow this constructor's parameter order,
    // which differs from PingerCommunicationsModel's; the last one is looked up by the
    // MessageSender type, so the model receives whatever the root scope binds to that type.
    return new PingerVideoCommunicationsModel(
        targetScope.getInstance(android.content.Context.class),
        // The module's ExecutorService: the request layer's single thread, bound first, would wait for the uploads
        // the model waits for.
        targetScope.getInstance(com.galvidex.textfree.call.communications.executor.SingleThreadExecutorService.class),
        targetScope.getInstance(com.galvidex.textfree.call.contacts.ContactBlockingHandler.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.video.VideoUtils.class),
        targetScope.getInstance(com.galvidex.utilities.file.FileHandler.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.helpers.ThreadHandler.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.group.GroupUtils.class),
        targetScope.getInstance(com.galvidex.textfree.call.logging.DataWarehouseLogUtil.class),
        targetScope.getInstance(com.galvidex.common.store.preferences.ProgressPreferences.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.helpers.PhoneNumberHelper.class),
        targetScope.getInstance(com.galvidex.utilities.phonenumber.PhoneNumberNormalizer.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.helpers.MessageSendingHelper.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.helpers.ProgressHelper.class),
        targetScope.getInstance(com.galvidex.textfree.call.db.textfree.TextfreeGateway.class),
        targetScope.getInstance(com.galvidex.utilities.media.MediaUtils.class),
        targetScope.getInstance(com.galvidex.common.bean.FlavorProfile.class),
        targetScope.getInstance(com.galvidex.textfree.call.db.textfree.SendMessageGateway.class),
        targetScope.getInstance(com.galvidex.analytics.Analytics.class),
        targetScope.getInstance(MessageSender.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Ignores the requesting scope, so a child scope cannot create a second model.
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // With hasScopeAnnotation true, the first model created is cached in the root and returned
    // afterwards.
    return true;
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
