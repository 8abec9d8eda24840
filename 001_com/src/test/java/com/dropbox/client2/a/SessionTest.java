package com.dropbox.client2.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class SessionTest {

    private static a_2 session(c appKeyPair, d.a_2 accessType) {
        return new a_2(appKeyPair, accessType) { };
    }

    @Test
    public void holdsKeyPairAndTakesTokenPairLater() {
        c keys = new c("app-key", "app-secret");
        a_2 session = session(keys, d.a_2.DROPBOX);
        assertSame(keys, session.c());
        assertNull(session.d());

        b tokens = new b("token", "token-secret");
        session.a(tokens);
        assertSame(tokens, session.d());
    }

    @Test
    public void rejectsMissingKeyPairTypeOrTokenPair() {
        c keys = new c("app-key", "app-secret");
        assertThrows(IllegalArgumentException.class, () -> session(null, d.a_2.DROPBOX));
        assertThrows(IllegalArgumentException.class, () -> session(keys, null));
        assertThrows(IllegalArgumentException.class, () -> session(keys, d.a_2.APP_FOLDER).a(null));
    }

    @Test
    public void accessTypePrintsItsRootName() {
        assertEquals("dropbox", d.a_2.DROPBOX.toString());
        assertEquals("sandbox", d.a_2.APP_FOLDER.toString());
    }
}
