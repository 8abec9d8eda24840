// Stand-in for the in-app billing helper's item details (the callers read only the price, b()).
// The stand-in store has no catalogue, so the inventory never holds any.
package com.android.a.a;

public class SkuDetails {

    private final String price;

    SkuDetails(String price) {
        this.price = price;
    }

    /** The price, formatted for display. */
    public String b() {
        return price;
    }
}
