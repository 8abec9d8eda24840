package com.jalrofen.nutter;

import android.content.Context;

import com.alvetor.resources.LocaleResources;
import com.dropbox.client2.a.a_2;
import com.dropbox.client2.a.b;
import com.dropbox.client2.a.c;
import com.dropbox.client2.a.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library pieces' example (README "Library pieces"): a com.dropbox.client2.a session built from a key
 * pair and an access type (-Daccess=DROPBOX or APP_FOLDER), given a token pair; and the five Locale plug-in
 * strings read through com.alvetor.resources' ids from the app's resources.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() {
        d.a_2 access = d.a_2.valueOf(System.getProperty("access", "DROPBOX"));
        a_2 session = new a_2(new c("app-key", "app-secret"), access) { };
        session.a(new b("token", "token-secret"));
        System.out.println("session: app key pair " + session.c().key + " / " + session.c().secret
                + ", token pair " + session.d().key + " / " + session.d().secret);
        System.out.println("access type " + access.name() + ": root " + access);

        Context context = RuntimeEnvironment.getApplication();
        int[] ids = {LocaleResources.ResourceIds.twofortyfouram_locale_breadcrumb_format,
                LocaleResources.ResourceIds.twofortyfouram_locale_breadcrumb_separator,
                LocaleResources.ResourceIds.twofortyfouram_locale_menu_help,
                LocaleResources.ResourceIds.twofortyfouram_locale_menu_save,
                LocaleResources.ResourceIds.twofortyfouram_locale_menu_dontsave};
        for (int id : ids) {
            System.out.println("string " + id + " (" + context.getResources().getResourceEntryName(id) + "): " + context.getString(id));
        }
    }
}
