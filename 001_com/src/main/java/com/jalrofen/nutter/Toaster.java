package com.jalrofen.nutter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Shows and says a reply, then listens again if asked. The text is spoken by TTSS.
 */
public class Toaster {

    public static void show(Context context, boolean listen, String text) {
        if (text != null && !text.isEmpty()) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
        speak(context, listen, text);
    }

    public static void showToast(Context context, boolean listen, String text) {
        show(context, listen, text);
    }

    public static void speak(Context context, boolean listen, String text) {
        if (text != null && !text.isEmpty()) {
            // Kept so that "pardon" can repeat it.
            GlobalV.setSearchQuery(text);
        }
        Intent intent = new Intent(context, TTSS.class);
        intent.putExtra("words", text == null ? "" : text);
        intent.putExtra("listen", listen);
        context.startService(intent);
    }

    public static void announce(Context context, boolean listen, String text) {
        speak(context, listen, text);
    }
}
