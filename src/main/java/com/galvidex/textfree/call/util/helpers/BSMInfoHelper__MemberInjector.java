/*
 * Fills each @Inject field of BSMInfoHelper from the given scope, one lookup per field in
 * declaration order. It never touches the constructor, which the factory calls first.
 */
package com.galvidex.textfree.call.util.helpers;

import com.galvidex.common.logger.PingerLogger;
import com.galvidex.common.store.preferences.ApplicationPreferences;
import com.galvidex.textfree.call.db.bsm.BSMGateway;
import com.galvidex.textfree.call.db.textfree.TextfreeDatabase;
import com.galvidex.textfree.call.util.coredb.CoreDbHandler;

import toothpick.MemberInjector;
import toothpick.Scope;

import um.StringProvider;

public final class BSMInfoHelper__MemberInjector implements MemberInjector<com.galvidex.textfree.call.util.helpers.BSMInfoHelper> {
  @Override
  public void inject(BSMInfoHelper target, Scope scope) {
    target.threadHandler = scope.getInstance(com.galvidex.textfree.call.util.helpers.ThreadHandler.class);
    target.applicationPreferences = scope.getInstance(ApplicationPreferences.class);
    target.coreDbHandler = scope.getInstance(CoreDbHandler.class);
    target.pingerLogger = scope.getInstance(PingerLogger.class);
    target.bsmGateway = scope.getInstance(BSMGateway.class);
    target.stringProvider = scope.getInstance(StringProvider.class);
    // getLazy hands over a Lazy wrapper instead of an instance, so the database is resolved only
    // when BSMInfoHelper first calls get().
    target.textfreeDatabase = scope.getLazy(TextfreeDatabase.class);
  }
}
