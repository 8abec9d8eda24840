// Stand-in for the in-app billing helper's inventory: the purchases the stand-in store holds.
package com.android.a.a;

import java.util.HashMap;
import java.util.Map;

public class g {

    private final Map<String, h> purchases;

    g(Map<String, h> purchases) {
        this.purchases = new HashMap<String, h>(purchases);
    }

    /** Item details for the SKU; the stand-in store has no catalogue, so there are none. */
    public SkuDetails a(String sku) {
        return null;
    }

    /** The purchase of the SKU, or null when it is not owned. */
    public h b(String sku) {
        return purchases.get(sku);
    }

    /** Whether the SKU is owned. */
    public boolean c(String sku) {
        return purchases.containsKey(sku);
    }
}
