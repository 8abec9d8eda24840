package com.jalrofen.nutter;

import android.content.Context;
import android.content.Intent;

/**
 * Shuts the app down, restarts its services, or flushes its memory, as the voice commands and
 * other apps (EIH) ask.
 */
public class ServiceController {

    /** Stops every service and closes the app through the launcher screen's shutdown extra. */
    public static void shutdown(Context context) {
        ServiceController2.stopServices(context);
        context.stopService(new Intent(context, ServiceShake.class));
        context.stopService(new Intent(context, ServiceWave.class));
        Intent intent = new Intent(context, ActivityHomeFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("shutdown", true);
        context.startActivity(intent);
    }

    public static void restart(Context context) {
        boolean wakeUp = ServiceController2.isWakeUpRunning(context);
        ServiceController2.stopServices(context);
        ServiceController2.startService(context);
        if (wakeUp) ServiceController2.startWakeUp(context);
    }

    /** Clears the session state; the app exits when its screen next closes while idle. */
    public static void flush(Context context) {
        GlobalV.resetGlobal();
        GlobalV.setFlushMemory(true);
    }
}
