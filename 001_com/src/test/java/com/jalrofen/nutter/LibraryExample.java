package com.jalrofen.nutter;

import android.content.Context;

import com.alvetor.resources.LocaleResources;
import com.dropbox.client2.session.AbstractSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library pieces' example (README "Library pieces"): a com.dropbox.client2.session session built from a key
 * pair and an access type (-Daccess=DROPBOX or APP_FOLDER), given a token pair; and the five Locale plug-in
 * strings read through com.alvetor.resources' ids from the app's resources.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() {
        Session.AccessType access = Session.AccessType.valueOf(System.getProperty("access", "DROPBOX"));
        AbstractSession session = new AbstractSession(new AppKeyPair("app-key", "app-secret"), access) { };
        session.setAccessTokenPair(new AccessTokenPair("token", "token-secret"));
        System.out.println("session: app key pair " + session.getAppKeyPair().key + " / " + session.getAppKeyPair().secret
                + ", token pair " + session.getAccessTokenPair().key + " / " + session.getAccessTokenPair().secret);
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
