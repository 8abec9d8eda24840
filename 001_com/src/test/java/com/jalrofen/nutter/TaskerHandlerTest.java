package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskerHandlerTest {

    private static final String TASKER = "net.dinglisch.android.taskerm";

    /** Tasker's prefs and tasks as its provider reports them. */
    public static class TaskerProvider extends ContentProvider {
        static String enabled = "false", extAccess = "false";
        static List<String> tasks = new ArrayList<String>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPath().equals("/prefs")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"enabled", "ext_access"});
                cursor.addRow(new Object[]{enabled, extAccess});
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"name"});
            for (String task : tasks) cursor.addRow(new Object[]{task});
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private CommandResult say(String phrase) {
        return TaskerHandler.executeTaskerCommand(app, new ArrayList<String>(Arrays.asList(phrase)), Locale.UK);
    }

    private void assertReply(int string, int code, CommandResult result) {
        assertEquals(app.getString(string), result.message);
        assertEquals(code, result.code);
    }

    private void installTasker() {
        PackageInfo tasker = new PackageInfo();
        tasker.packageName = TASKER;
        tasker.applicationInfo = new ApplicationInfo();
        tasker.applicationInfo.packageName = TASKER;
        shadowOf(app.getPackageManager()).installPackage(tasker);
    }

    private void addTaskReceiver() {
        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new ActivityInfo();
        receiver.activityInfo.packageName = TASKER;
        receiver.activityInfo.name = TASKER + ".TaskReceiver";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("net.dinglisch.android.tasker.ACTION_TASK"), receiver);
    }

    @Test
    public void eachTaskerStatusGivesItsReply() {
        assertReply(R.string.YOU_DONT_HAVE_TASKER_INSTALLED, 0, say("execute task lights on"));
        assertEquals("market://details?id=" + TASKER, shadowOf(app).getNextStartedActivity().getDataString());

        installTasker();
        assertReply(R.string.SO_I_CAN_EXECUTE_TASKS_FOR_YOU_PLEASE_TICK_THE_BOX_THAT_ALLOWS_EXTERNAL_ACCESS, 0, say("execute task lights on"));

        shadowOf(app).grantPermissions("net.dinglisch.android.tasker.PERMISSION_RUN_TASKS");
        Robolectric.setupContentProvider(TaskerProvider.class, "net.dinglisch.android.tasker");
        TaskerProvider.enabled = "false";
        TaskerProvider.extAccess = "false";
        assertReply(R.string.PLEASE_ENABLE_TASKER, 0, say("execute task lights on"));

        TaskerProvider.enabled = "true";
        assertReply(R.string.SO_I_CAN_EXECUTE_TASKS_FOR_YOU_PLEASE_TICK_THE_BOX_THAT_ALLOWS_EXTERNAL_ACCESS, 1, say("execute task lights on"));

        TaskerProvider.extAccess = "true";
        CommandResult noReceiver = say("execute task lights on");
        assertEquals(1, noReceiver.code);
        assertEquals(app.getString(R.string.THERE_WAS_AN_ERROR_COMMUNICATING_WITH_TASKER) + " "
                + app.getString(R.string.THIS_IS_A_KNOWN_ANDROID_BUG_WHERE_THE_TASKER_PERMISSIONS_ARE_NOT_DETECTED) + " "
                + app.getString(R.string.YOULL_NEED_TO_INSTALL_UTTER_AGAIN_SO_THE_PERMISSIONS_ARE_CORRECTLY_APPLIED), noReceiver.message);

        addTaskReceiver();
        TaskerProvider.tasks = Arrays.asList("Lights On", "Alarm Off");
        assertReply(R.string.TASK_EXECUTED, 0, say("execute task lights on"));
        Intent run = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("net.dinglisch.android.tasker.ACTION_TASK", run.getAction());
        assertEquals("Lights On", run.getStringExtra("task_name"));

        assertReply(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THAT_TASK, 1, say("run task open the garage"));
        TaskerProvider.tasks = new ArrayList<String>();
        assertReply(R.string.YOU_DONT_APPEAR_TO_HAVE_ANY_TASKS_TO_EXECUTE, 1, say("run task open the garage"));
    }
}
