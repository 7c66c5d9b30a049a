/*
 * Stand-in for Google Analytics' ecommerce product. Member names are the ones the app calls.
 */
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {
    private final Map<String, String> fields = new HashMap<>();

    private Product put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    /** Id. */
    public Product setId(String id) {
        return put("id", id);
    }

    /** Name. */
    public Product setName(String name) {
        return put("nm", name);
    }

    /** Category. */
    public Product setCategory(String category) {
        return put("ca", category);
    }

    /** Brand. */
    public Product setBrand(String brand) {
        return put("br", brand);
    }

    /** Variant. */
    public Product setVariant(String variant) {
        return put("va", variant);
    }

    public Product setPrice(double price) {
        return put("pr", String.valueOf(price));
    }

    /** Quantity. */
    public Product setQuantity(int quantity) {
        return put("qt", String.valueOf(quantity));
    }

    public Product setCustomDimension(int index, String value) {
        return put("cd" + index, value);
    }

    /** The fields under the given hit prefix. */
    public Map<String, String> toHit(String prefix) {
        Map<String, String> hit = new HashMap<>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            hit.put(prefix + field.getKey(), field.getValue());
        }
        return hit;
    }
}
