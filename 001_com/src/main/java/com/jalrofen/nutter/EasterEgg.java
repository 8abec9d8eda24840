package com.jalrofen.nutter;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opens the easter-egg conversation, with no screen of its own: asks for the password of the
 * stage reached (Preferences.getEasterEggStage) and listens; EasterEggResponseTask takes the answer.
 */
public class EasterEgg extends Activity {

    private static final String[] ORDINALS = {"first", "second", "third", "fourth", "fifth"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int stage = Preferences.getEasterEggStage(this);
        if (DebugLog.debugLogging) Logger.info("EasterEgg stage: " + stage);
        GlobalV.setEggUnlocked(true);
        Toaster.show(getApplicationContext(), true, "Please say the, "
                + ORDINALS[Math.min(Math.max(stage, 1), ORDINALS.length) - 1] + ", Easter Egg password.");
        finish();
    }
}
