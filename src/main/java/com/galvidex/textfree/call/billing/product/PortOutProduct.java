/*
 * Enumerates a single product, port-out enablement, which is not a subscription. It keeps a string
 * resource id and turns it into SKU text on demand.
 */
package com.galvidex.textfree.call.billing.product;

import android.content.Context;
import android.text.TextUtils;

import com.galvidex.textfree.call.app.TFApplication;

import resources.SkuStringIds;

public enum PortOutProduct implements Product {
    ENABLE_PORT_OUT(SkuStringIds.product_sku_enable_portout);

    /**
     * Holds a string resource id, not the SKU itself. Both getSku overloads resolve it through
     * Resources, one via the application instance and one via the given Context.
     */
    private final int sku;

    @Override
    public boolean isSubscription() {
        return false;
    }

    @Override
    public String getSku() {
        return TFApplication.getInstance().getResources().getString(sku);
    }

    @Override
    public String getSku(Context context) {
        return context.getResources().getString(sku);
    }

    PortOutProduct(int sku) {
        this.sku = sku;
    }

    @Deprecated
    static PortOutProduct fromSku(String sku) {
        for (PortOutProduct product : values()) {
            if (TextUtils.equals(sku, product.getSku())) {
                return product;
            }
        }
        return null;
    }
}
