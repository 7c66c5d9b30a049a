/*
 * Stand-in for Google Analytics' hit builders: an event hit and a screen-view hit with ecommerce data,
 * each built into the map a Tracker sends. Class and member names are the ones the app calls.
 */
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class f {
    /** Event hit. */
    public static class a_2 {
        private final Map<String, String> hit = new HashMap<>();

        public a_2() {
            hit.put("t", "event");
        }

        /** Category. */
        public a_2 a(String category) {
            hit.put("ec", category);
            return this;
        }

        /** Action. */
        public a_2 b(String action) {
            hit.put("ea", action);
            return this;
        }

        /** Label. */
        public a_2 c(String label) {
            hit.put("el", label);
            return this;
        }

        public a_2 setValue(long value) {
            hit.put("ev", String.valueOf(value));
            return this;
        }

        /** Builds the hit. */
        public Map<String, String> a() {
            return new HashMap<>(hit);
        }
    }

    /** Screen-view hit with products. */
    public static class d {
        private final Map<String, String> hit = new HashMap<>();
        private int products;
        private int impressions;

        public d() {
            hit.put("t", "screenview");
        }

        public d addProduct(Product product) {
            products++;
            hit.putAll(product.toHit("pr" + products));
            return this;
        }

        public d setProductAction(ProductAction action) {
            hit.putAll(action.toHit());
            return this;
        }

        public d addImpression(Product product, String listName) {
            impressions++;
            hit.put("il" + impressions + "nm", listName);
            hit.putAll(product.toHit("il" + impressions + "pi1"));
            return this;
        }

        /** Builds the hit. */
        public Map<String, String> a() {
            return new HashMap<>(hit);
        }
    }
}
