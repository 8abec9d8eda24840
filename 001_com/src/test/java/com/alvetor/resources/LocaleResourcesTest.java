package com.alvetor.resources;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocaleResourcesTest {

    @Test
    public void resourceIdsGiveTheLocaleStrings() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("breadcrumb format", context.getString(LocaleResources.ResourceIds.twofortyfouram_locale_breadcrumb_format));
        assertEquals("separator", context.getString(LocaleResources.ResourceIds.twofortyfouram_locale_breadcrumb_separator));
        assertEquals("help", context.getString(LocaleResources.ResourceIds.twofortyfouram_locale_menu_help));
        assertEquals("save", context.getString(LocaleResources.ResourceIds.twofortyfouram_locale_menu_save));
        assertEquals("don't save", context.getString(LocaleResources.ResourceIds.twofortyfouram_locale_menu_dontsave));
    }
}
