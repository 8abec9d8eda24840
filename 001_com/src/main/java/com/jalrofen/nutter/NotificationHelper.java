package com.jalrofen.nutter;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * The app's own notifications, by id: 1 is the main one (a tap starts listening), 343 the delayed
 * reminder. The wake-up services post and cancel 123 and 1238 themselves.
 */
public class NotificationHelper {

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void show(int id) {
        Context context = GlobalV.getAppContext();
        Intent intent = new Intent(context, LauncherShortcutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_noto)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(context.getString(R.string.TAP_TO_BEGIN))
                .setContentIntent(pendingIntent)
                .setOngoing(id == 1);
        manager(context).notify(id, builder.build());
    }

    public static void showNotification(int id) {
        show(id);
    }

    public static void update(int id) {
        show(id);
    }

    public static void cancel(int id) {
        manager(GlobalV.getAppContext()).cancel(id);
    }

    public static void cancelNotification(int id) {
        cancel(id);
    }

    /** Shows the main notification again, or takes it away (during the tutorial). */
    public static void updateNotification(Context context, boolean visible) {
        if (visible) {
            show(1);
        } else {
            manager(context).cancel(1);
        }
    }
}
