/*
 * Maps a SKU string to a Product by trying the flavored subscription lookup first and the port-out
 * enum second. It reports and returns null when neither one knows the SKU.
 */
package com.galvidex.textfree.call.billing.product;

import android.text.TextUtils;

import diagnostics.BuildFlags;
import diagnostics.Preconditions;
import reporting.ErrorReporter;

public class ProductFinder {

    @Deprecated
    public static Product findProduct(String sku) {
        Preconditions.checkArgument(BuildFlags.DEBUG && !TextUtils.isEmpty(sku), "SKU is empty!");

        Product product = FlavoredSubscriptionProduct.Companion.findBySku(sku);
        if (product == null) {
            product = PortOutProduct.fromSku(sku);
        }
        // Reached only when both lookups returned null; the report message includes the SKU.
        if (product == null) {
            ErrorReporter.report(false, "Cannot find Product based on sku: " + sku);
        }
        return product;
    }
}
