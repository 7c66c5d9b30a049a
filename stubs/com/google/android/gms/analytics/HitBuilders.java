/*
 * Stand-in for Google Analytics' hit builders: an event hit and a screen-view hit with ecommerce data,
 * each built into the map a Tracker sends. Class and member names are the ones the app calls.
 */
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    /** Event hit. */
    public static class EventBuilder {
        /**
         * Keys lack the leading & that the real builders put on hit parameters, so t here is &t
         * there.
         */
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("t", "event");
        }

        /** Category. */
        public EventBuilder setCategory(String category) {
            hit.put("ec", category);
            return this;
        }

        /** Action. */
        public EventBuilder setAction(String action) {
            hit.put("ea", action);
            return this;
        }

        /** Label. */
        public EventBuilder setLabel(String label) {
            hit.put("el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            hit.put("ev", String.valueOf(value));
            return this;
        }

        /** Builds the hit. */
        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    /** Screen-view hit with products. */
    public static class ScreenViewBuilder {
        private final Map<String, String> hit = new HashMap<>();
        private int products;
        private int impressions;

        public ScreenViewBuilder() {
            hit.put("t", "screenview");
        }

        public ScreenViewBuilder addProduct(Product product) {
            products++;
            hit.putAll(product.toHit("pr" + products));
            return this;
        }

        public ScreenViewBuilder setProductAction(ProductAction action) {
            hit.putAll(action.toHit());
            return this;
        }

        /**
         * Each call opens a new list index, even for a repeated list name; the real builder groups
         * impressions that share a list name under one index.
         */
        public ScreenViewBuilder addImpression(Product product, String listName) {
            impressions++;
            hit.put("il" + impressions + "nm", listName);
            hit.putAll(product.toHit("il" + impressions + "pi1"));
            return this;
        }

        /** Builds the hit. */
        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
