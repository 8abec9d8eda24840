package com.jalrofen.nutter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Shuts the app down, restarts its services, or flushes its memory, as the voice commands and
 * other apps (EIH) ask. Starts, stops and reports the app's services: the main speech service
 * (TTSS), the wake-up phrase listener (ServiceWUP, or ServiceWUPNuance when a Nuance key is
 * stored), the location profile monitor, the floating results window and the accessibility
 * service that announces notifications.
 */
public class ServiceController {

    /** Stops every service and closes the app through the launcher screen's shutdown extra. */
    public static void shutdown(Context context) {
        stopServices(context);
        context.stopService(new Intent(context, ServiceShake.class));
        context.stopService(new Intent(context, ServiceWave.class));
        Intent intent = new Intent(context, ActivityHomeFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("shutdown", true);
        context.startActivity(intent);
    }

    public static void restart(Context context) {
        boolean wakeUp = isWakeUpRunning(context);
        stopServices(context);
        startService(context);
        if (wakeUp) startWakeUp(context);
    }

    /** Clears the session state; the app exits when its screen next closes while idle. */
    public static void flush(Context context) {
        GlobalV.resetGlobal();
        GlobalV.setFlushMemory(true);
    }

    private static boolean isRunning(Context context, Class<?> service) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, TTSS.class));
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, TTSS.class));
    }

    public static boolean isServiceRunning(Context context) {
        return isRunning(context, TTSS.class);
    }

    /** Stops whatever is being spoken or listened for. */
    public static void stopWorkerService(Context context) {
        TTSS.stopSpeaking();
    }

    public static void stopListenerService(Context context) {
        stopWakeUp(context);
    }

    public static void stopMonitorService(Context context) {
        context.stopService(new Intent(context, LocationDetectionService.class));
    }

    public static void stopOverlayService(Context context) {
        context.stopService(new Intent(context, ServiceResultsWindow.class));
    }

    public static void stopServices(Context context) {
        stopService(context);
        stopWorkerService(context);
        stopListenerService(context);
        stopMonitorService(context);
        stopOverlayService(context);
    }

    /** Wake-up listening through Nuance when its key is stored, else through the device. */
    public static void startWakeUp(Context context) {
        if (Preferences.hasWupKey(context)) {
            context.startService(new Intent(context, ServiceWUPNuance.class));
        } else {
            startDeviceWakeUp(context);
        }
    }

    public static void startDeviceWakeUp(Context context) {
        context.startService(new Intent(context, ServiceWUP.class));
    }

    public static void stopWakeUp(Context context) {
        context.stopService(new Intent(context, ServiceWUP.class));
        context.stopService(new Intent(context, ServiceWUPNuance.class));
    }

    public static void restartWakeUp(Context context) {
        stopWakeUp(context);
        startWakeUp(context);
    }

    public static boolean isWakeUpRunning(Context context) {
        return isRunning(context, ServiceWUP.class) || isRunning(context, ServiceWUPNuance.class);
    }

    /** The notification announcer is switched on in the accessibility settings. */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return enabled != null && enabled.contains(context.getPackageName() + "/" + ServiceAccessibilityEvent.class.getName());
    }

    public static boolean isAccessibilityReady(Context context) {
        return isAccessibilityServiceEnabled(context);
    }

    public static boolean checkState(Context context) {
        return isAccessibilityServiceEnabled(context);
    }

    /** A setting the accessibility service carries out needs it switched on: ask for it. */
    public static void updateState(Context context) {
        if (!isAccessibilityServiceEnabled(context)) {
            IntentUtils.openSettingsScreen(context, context.getString(R.string.ACCESSIBILITY_SETTINGS));
        }
    }

    public static boolean isShakeToWakeRunning(Context context) {
        return isRunning(context, ServiceShake.class);
    }

    public static boolean isWaveToWakeEnabled(Context context) {
        return isRunning(context, ServiceWave.class);
    }
}
