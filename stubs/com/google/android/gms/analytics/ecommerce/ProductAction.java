/*
 * Stand-in for Google Analytics' ecommerce product action. Member names are the ones the app calls.
 */
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {
    private final Map<String, String> fields = new HashMap<>();

    public ProductAction(String action) {
        fields.put("pa", action);
    }

    private ProductAction put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    /** Transaction id. */
    public ProductAction setTransactionId(String id) {
        return put("ti", id);
    }

    /** Transaction affiliation. */
    public ProductAction setTransactionAffiliation(String affiliation) {
        return put("ta", affiliation);
    }

    /** Transaction revenue. */
    public ProductAction setTransactionRevenue(double revenue) {
        return put("tr", String.valueOf(revenue));
    }

    /** Transaction tax. */
    public ProductAction setTransactionTax(double tax) {
        return put("tt", String.valueOf(tax));
    }

    /** Transaction shipping. */
    public ProductAction setTransactionShipping(double shipping) {
        return put("ts", String.valueOf(shipping));
    }

    public Map<String, String> toHit() {
        return new HashMap<>(fields);
    }
}
