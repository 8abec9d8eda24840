// Stand-in for the in-app billing helper. Its store sells nothing: setup succeeds, the inventory
// holds only what a test put there with addPurchase, and a purchase flow ends without a purchase
// (cancelled, or "already owned" for an item the store holds). Callbacks run before the call
// returns.
package com.android.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class e {

    /** Setup finished. */
    public interface d {
        void a(f result);
    }

    /** Inventory query finished. */
    public interface e_2 {
        void a(f result, g inventory);
    }

    /** Purchase flow finished. */
    public interface c {
        void a(f result, h purchase);
    }

    /** Consumption finished. */
    public interface a_2 {
        void a(h purchase, f result);
    }

    /** The store's purchases, one set per application (so each app start in a test has its own). */
    private static final Map<Context, Map<String, h>> stores = new WeakHashMap<Context, Map<String, h>>();

    private final Map<String, h> owned;
    private boolean debug;

    public e(Context context, String base64PublicKey) {
        owned = store(context);
    }

    private static synchronized Map<String, h> store(Context context) {
        Context app = context.getApplicationContext();
        Map<String, h> store = stores.get(app);
        if (store == null) {
            store = new LinkedHashMap<String, h>();
            stores.put(app, store);
        }
        return store;
    }

    /** For tests only (nothing in the app calls it): puts a purchase into the store. */
    public static void addPurchase(Context context, h purchase) {
        store(context).put(purchase.b(), purchase);
    }

    /** Turns debug logging on or off. */
    public void a(boolean enable) {
        debug = enable;
    }

    /** Starts setup. */
    public void a(d listener) {
        log("setup");
        listener.a(new f(0, "Setup successful."));
    }

    /** Queries the inventory. */
    public void a(boolean querySkuDetails, List<String> moreSkus, e_2 listener) {
        log("query inventory " + moreSkus);
        listener.a(new f(0, "Inventory refresh successful."), new g(owned));
    }

    /** Starts a purchase flow; the stand-in store has no payment screen. */
    public void a(Activity activity, String sku, int requestCode, c listener, String payload) {
        log("purchase " + sku);
        if (owned.containsKey(sku)) {
            listener.a(new f(7, "Item already owned."), null);
        } else {
            listener.a(new f(1, "User canceled."), null);
        }
    }

    /** Handles a purchase screen's result; this store starts none, so there is nothing to handle. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return a(requestCode, resultCode, data);
    }

    /** Consumes a purchase, so it is no longer owned. */
    public void a(h purchase, a_2 listener) {
        log("consume " + purchase.b());
        if (owned.remove(purchase.b()) != null) {
            listener.a(purchase, new f(0, "Successful consume of sku " + purchase.b()));
        } else {
            listener.a(purchase, new f(8, "Item not owned."));
        }
    }

    /** Releases the helper. */
    public void a() {
        log("dispose");
    }

    private void log(String message) {
        if (debug) {
            Log.d("BillingStandIn", message);
        }
    }
}
