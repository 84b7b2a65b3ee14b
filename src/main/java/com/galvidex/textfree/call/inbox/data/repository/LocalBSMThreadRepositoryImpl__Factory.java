/*
 * Creates a LocalBSMThreadRepositoryImpl from three DAOs, for BSM threads, paging items and
 * participants, plus two date helpers, resolving each from the caller's scope. Every annotation
 * flag is false and the target scope is not changed, so a new repository is built on each request
 * and the factory keeps nothing.
 */
package com.galvidex.textfree.call.inbox.data.repository;

import com.galvidex.common.db.main.daos.ParticipantDao;
import com.galvidex.common.db.main.daos.PagingItemDao;
import com.galvidex.utilities.date.DateFormatProvider;
import com.galvidex.utilities.date.PingerDateUtils;

import bsm.BsmThreadDao;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class LocalBSMThreadRepositoryImpl__Factory implements Factory<LocalBSMThreadRepositoryImpl> {
  /**
   * The factory holds no fields, so one factory instance can serve any number of scopes and calls.
   */
  @Override public LocalBSMThreadRepositoryImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    BsmThreadDao bsmThreadDao = targetScope.getInstance(BsmThreadDao.class);
    PagingItemDao pagingItemDao = targetScope.getInstance(PagingItemDao.class);
    ParticipantDao participantDao = targetScope.getInstance(ParticipantDao.class);
    PingerDateUtils pingerDateUtils = targetScope.getInstance(PingerDateUtils.class);
    DateFormatProvider dateFormatProvider = targetScope.getInstance(DateFormatProvider.class);
    // The arguments follow the constructor's order: the three DAOs first, then the date utilities,
    // then the format provider.
    LocalBSMThreadRepositoryImpl localBSMThreadRepositoryImpl = new LocalBSMThreadRepositoryImpl(bsmThreadDao, pagingItemDao, participantDao, pingerDateUtils, dateFormatProvider);
    return localBSMThreadRepositoryImpl;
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

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
