/*
 * Toothpick factory for PostMinutesPurchase: createInstance takes GetVoiceBalance.Factory,
 * PurchasesRepository, ProductDao, StringProvider, ToastUtils and AnalyticsWrapper from the
 * calling scope and passes them to the constructor in that order. All five annotation checks
 * return false and the target scope is the given one, so each request gets a fresh, unscoped
 * instance.
 */
package com.galvidex.textfree.call.purchases.domain.usecases;

import com.galvidex.textfree.call.analytics.AnalyticsWrapper;
import com.galvidex.textfree.call.billing.ProductDao;
import com.galvidex.textfree.call.net.requests.phone.GetVoiceBalance;
import com.galvidex.textfree.call.ui.ToastUtils;

import purchases.PurchasesRepository;

import um.StringProvider;

import toothpick.Factory;
import toothpick.Scope;

public final class PostMinutesPurchase__Factory implements Factory<PostMinutesPurchase> {
    @Override
    public Scope getTargetScope(Scope scope) {
        return scope;
    }

    @Override
    public boolean hasProvidesReleasableAnnotation() {
        return false;
    }

    @Override
    public boolean hasProvidesSingletonAnnotation() {
        return false;
    }

    @Override
    public boolean hasReleasableAnnotation() {
        return false;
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
    public PostMinutesPurchase createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        // The first argument is the nested GetVoiceBalance.Factory type, not a GetVoiceBalance
        // instance, so the scope needs that nested type available.
        return new PostMinutesPurchase(targetScope.getInstance(GetVoiceBalance.Factory.class), targetScope.getInstance(PurchasesRepository.class), targetScope.getInstance(ProductDao.class), targetScope.getInstance(StringProvider.class), targetScope.getInstance(ToastUtils.class), targetScope.getInstance(AnalyticsWrapper.class));
    }
}
