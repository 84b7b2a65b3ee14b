/*
 * Supplies an InboxFragment with its dependencies by writing straight into its fields, taking
 * every value from the one Toothpick scope passed to inject. inject first hands the target to the
 * PingerFragment injector so that the inherited fields are filled. It then resolves and assigns
 * fourteen inbox-specific fields in turn.
 */
package com.galvidex.textfree.call.inbox.view;

import com.galvidex.base.ui.dialog.DialogHelper;
import com.galvidex.common.logger.LogAggregator;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.common.store.preferences.persistent.PersistentRateUsPreferences;
import com.galvidex.textfree.call.analytics.AnalyticsWrapper;
import com.galvidex.textfree.call.configuration.BulkEditConfigurationProvider;
import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector;
import com.galvidex.textfree.call.inbox.navigation.InboxNavigationIntentProvider;
import com.galvidex.textfree.call.inbox.util.BSMImpressionListener;
import com.galvidex.textfree.call.logging.DataWarehouseLogUtil;
import com.galvidex.textfree.call.logging.LogUtil;
import com.galvidex.textfree.call.util.helpers.InfoBarController;
import com.galvidex.textfree.call.util.helpers.NavigationHelper;
import com.galvidex.textfree.call.util.helpers.RateUsHelper;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class InboxFragment__MemberInjector implements MemberInjector<InboxFragment> {
  /**
   * This injector covers the superclass's fields, so a field added to PingerFragment needs no
   * change in this class.
   */
  private MemberInjector<PingerFragment> superMemberInjector = new PingerFragment__MemberInjector();

  @Override
  public void inject(InboxFragment target, Scope scope) {
    // The parent's fields are set before the subclass's own fields, so the whole inherited part of
    // the fragment is wired by the time these assignments run.
    this.superMemberInjector.inject(target, scope);
    // Each field is written directly from another class, so none of these InboxFragment fields can
    // be private. Renaming or hiding one stops this class from compiling.
    target.inboxItemUiModelConverter = scope.getInstance(InboxItemUiModelConverter.class);
    target.infobarController = scope.getInstance(InfoBarController.class);
    target.dataWarehouseLogUtil = scope.getInstance(DataWarehouseLogUtil.class);
    target.logUtil = scope.getInstance(LogUtil.class);
    target.analyticsWrapper = scope.getInstance(AnalyticsWrapper.class);
    target.persistentRateUsPreferences = scope.getInstance(PersistentRateUsPreferences.class);
    target.bsmImpressionListener = scope.getInstance(BSMImpressionListener.class);
    target.rateUsHelper = scope.getInstance(RateUsHelper.class);
    target.navigationHelper = scope.getInstance(NavigationHelper.class);
    target.dialogHelper = scope.getInstance(DialogHelper.class);
    target.pingerLogger = scope.getInstance(PingerLogger.class);
    target.logAggregator = scope.getInstance(LogAggregator.class);
    target.inboxNavigationIntentProvider = scope.getInstance(InboxNavigationIntentProvider.class);
    target.bulkEditConfigurationProvider = scope.getInstance(BulkEditConfigurationProvider.class);
  }
}
