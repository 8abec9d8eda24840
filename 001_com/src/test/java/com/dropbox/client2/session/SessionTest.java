package com.dropbox.client2.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class SessionTest {

    private static AbstractSession session(AppKeyPair appKeyPair, Session.AccessType accessType) {
        return new AbstractSession(appKeyPair, accessType) { };
    }

    @Test
    public void holdsKeyPairAndTakesTokenPairLater() {
        AppKeyPair keys = new AppKeyPair("app-key", "app-secret");
        AbstractSession session = session(keys, Session.AccessType.DROPBOX);
        assertSame(keys, session.getAppKeyPair());
        assertNull(session.getAccessTokenPair());

        AccessTokenPair tokens = new AccessTokenPair("token", "token-secret");
        session.setAccessTokenPair(tokens);
        assertSame(tokens, session.getAccessTokenPair());
    }

    @Test
    public void rejectsMissingKeyPairTypeOrTokenPair() {
        AppKeyPair keys = new AppKeyPair("app-key", "app-secret");
        assertThrows(IllegalArgumentException.class, () -> session(null, Session.AccessType.DROPBOX));
        assertThrows(IllegalArgumentException.class, () -> session(keys, null));
        assertThrows(IllegalArgumentException.class, () -> session(keys, Session.AccessType.APP_FOLDER).setAccessTokenPair(null));
    }

    @Test
    public void accessTypePrintsItsRootName() {
        assertEquals("dropbox", Session.AccessType.DROPBOX.toString());
        assertEquals("sandbox", Session.AccessType.APP_FOLDER.toString());
    }
}
