/*
 * Builds a LocalBSMMessageRepositoryImpl from the BSM message DAO, the general MessageDao and a
 * BrazeWrapper, all looked up in the caller's scope. No flag is set, so each injection point gets
 * its own repository object.
 */
package com.galvidex.textfree.call.inbox.data.repository;

import com.galvidex.common.db.main.daos.MessageDao;
import com.galvidex.textfree.call.logging.BrazeWrapper;

import com.galvidex.common.bsms.db.daos.BSMMessageDao;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class LocalBSMMessageRepositoryImpl__Factory implements Factory<LocalBSMMessageRepositoryImpl> {
  @Override public LocalBSMMessageRepositoryImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The two DAOs come from different packages and are resolved separately. The BSM DAO comes
    // first, matching the constructor's parameter order.
    BSMMessageDao bsmMessageDao = targetScope.getInstance(BSMMessageDao.class);
    MessageDao messageDao = targetScope.getInstance(MessageDao.class);
    BrazeWrapper brazeWrapper = targetScope.getInstance(BrazeWrapper.class);
    LocalBSMMessageRepositoryImpl localBSMMessageRepositoryImpl = new LocalBSMMessageRepositoryImpl(bsmMessageDao, messageDao, brazeWrapper);
    return localBSMMessageRepositoryImpl;
  }

  @Override public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  /**
   * The caller's scope is used as it is, with no move up to the root scope.
   */
  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
