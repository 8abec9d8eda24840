package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.a.a.h;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The fraud record holds each purchase field in the slot reportFraud sends it from.
 */
@RunWith(RobolectricTestRunner.class)
public class FraudInfoUtilsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void recordCarriesTheAccountPurchaseAndType() throws Exception {
        h purchase = new h("{\"productId\":\"utter_level_two\",\"developerPayload\":\"pay-1\","
                + "\"purchaseToken\":\"tok-1\"}", "sig");

        AppInfo info = FraudInfoUtils.buildFraudInfo(ctx, purchase, "user@example.com", 2);

        assertEquals("user@example.com", info.getName());
        assertEquals("tok-1", info.getIconUrl());
        assertEquals("utter_level_two", info.getChecksum());
        assertEquals("pay-1", info.getDownloadUrl());
        assertEquals(2, info.getSizeBytes());
    }
}
