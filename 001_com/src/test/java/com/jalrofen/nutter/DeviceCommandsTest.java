package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTextToSpeech;

import stubs.DeviceShell;

/** The device and app control commands, spoken to the app from its speak action. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCommandsTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final Phone p = new Phone();

    private String say(String phrase) {
        p.say(phrase);
        return p.lastSaid();
    }

    private String text(int id) {
        return app.getString(id);
    }

    private <T> T service(String name) {
        return (T) app.getSystemService(name);
    }

    /** The last request sent to the helper app, or null. */
    private Intent helperRequest() {
        Intent last = null;
        for (Intent i : p.services) {
            if (i.getComponent() != null && StorageUtils.rootPackage.equals(i.getComponent().getPackageName())) last = i;
        }
        return last;
    }

    /** The phone's root shell grants access; the app asks for it at start, as it does once accepted. */
    private DeviceShell root() throws Exception {
        DeviceShell device = DeviceShell.create(folder.newFolder("device"), "performance", "ondemand", "powersave");
        Preferences.setSuCommand(app, device.command());
        Preferences.setShellCommand(app, device.command());
        Preferences.setRootAccessAccepted(app, true);
        p.launch();
        assertTrue(Preferences.isRooted(app));
        return device;
    }


    // ---- connections

    @Test
    public void connectionsSwitchAndTwoAtOnceAreRefused() {
        WifiManager wifi = service(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        assertEquals(text(R.string.IVE_SWITCHED_WIFI_OFF), say("turn off wifi"));
        assertFalse(wifi.isWifiEnabled());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        assertEquals(text(R.string.IVE_TURNED_DATA_ON), say("turn on mobile data"));
        assertTrue(((TelephonyManager) service(Context.TELEPHONY_SERVICE)).isDataEnabled());

        assertEquals(text(R.string.IVE_TURNED_BLUETOOTH_ON), say("turn on bluetooth"));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        // Android 8 and later have no access point setter the code can reach: its own failure reply.
        assertEquals(text(R.string.SORRY_SOMETHING_WENT_WRONG_ATTEMPTING_TO_CHANGE_YOUR_ACCESS_POINT_STATE), say("turn off hotspot"));

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        assertEquals(text(R.string.LET_THERE_BE_LIGHT), say("turn on the torch"));
        assertEquals(text(R.string.OK), say("turn off the torch"));

        assertEquals(text(R.string.SORRY_BUT_I_DETECTED_MUTLIPLE_CONNECTION_COMMANDS), say("turn on wifi and bluetooth"));
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void gpsNfcAndAirplaneModeGoToTheHelperAppWithRoot() throws Exception {
        root();
        shadowOf((LocationManager) service(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals(text(R.string.IVE_ENABLED_GPS), say("turn on gps"));
        Intent gps = helperRequest();
        assertEquals("com.jalrofen.utterroot.ServiceHandler", gps.getComponent().getClassName());
        assertEquals(app.getPackageName(), gps.getStringExtra("package_name"));
        assertEquals(StorageUtils.secretKey, gps.getStringExtra("secure_data"));
        assertEquals(1, gps.getIntExtra("action_id", 0));
        assertTrue(gps.getBooleanExtra("condition", false));

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        assertEquals(text(R.string.IVE_ENABLED_NFC), say("turn on nfc"));
        assertEquals(7, helperRequest().getIntExtra("action_id", 0));
        assertTrue(helperRequest().getBooleanExtra("condition", false));

        assertEquals(text(R.string.IVE_TURNED_AIRPLANE_MODE_ON), say("turn on airplane mode"));
        assertEquals(5, helperRequest().getIntExtra("action_id", 0));
        assertTrue(helperRequest().getBooleanExtra("condition", false));
    }

    // ---- sound, screen, battery

    @Test
    public void speechVolumeIsStoredAndSpeaksAtIt() {
        AudioManager audio = service(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(text(R.string.HOWS_THIS), say("speak softer"));
        assertEquals(5.0 / max * 100, Preferences.getUserVolume(app), 0.01);
        assertEquals(Math.round(5000.0 / max) / 1000.0, ShadowTextToSpeech.getLastParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0.001);
        say("speak louder");
        assertEquals(5.0 / max * 100 + 20, Preferences.getUserVolume(app), 0.01);
        say("speak at max volume");
        assertEquals(100, Preferences.getUserVolume(app), 0);
        say("speak at min volume");
        assertEquals(10, Preferences.getUserVolume(app), 0);
    }

    @Test
    public void ringerProfile() {
        AudioManager audio = service(Context.AUDIO_SERVICE);
        assertEquals(text(R.string.IVE_SET_THE_SOUND_PROFILE_TO) + " vibrate", say("set my sound profile to vibrate"));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        say("set my sound profile to silent");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        say("set my sound profile to normal");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void screenRotation() throws Exception {
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        assertEquals(text(R.string.LANDSCAPE), say("rotate screen"));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.USER_ROTATION));
        assertEquals(text(R.string.UNLOCKED), say("unlock rotation"));
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
    }

    @Test
    public void somersault() throws Exception {
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        assertEquals(-1, Settings.System.getInt(app.getContentResolver(), Settings.System.USER_ROTATION, -1));
        p.say("do a backward somersault");
        assertEquals("weeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee!", p.said.get(0));
        // Round and back to where it started, with the rotation sensor on again.
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.USER_ROTATION));
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
    }

    @Test
    public void screenshotThroughTheScreencastAppElseTheRootShell() throws Exception {
        root();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(text(R.string.CHEESE), say("take a screenshot"));
        File[] pictures = new File(Environment.getExternalStorageDirectory(), "utter").listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().matches("screenshot_\\d+\\.png") && pictures[0].length() > 0);

        p.install("com.ms.screencast", "Screencast");
        assertEquals(text(R.string.CHEESE), say("take a screenshot"));
        assertEquals("com.ms.screencast", p.lastActivity().getComponent().getPackageName());
    }

    @Test
    public void batteryFromTheBatteryBroadcast() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals("battery level 45 percent", say("what is the battery level"));
        assertEquals("battery temperature 31.2 degrees celsius", say("what is the battery temperature"));
        assertEquals("battery status charging", say("what is the battery status"));
    }

    // ---- modes and wake-up

    @Test
    public void drivingMode() {
        shadowOf((AccessibilityManager) service(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + ServiceAccessibilityEvent.class.getName());
        assertEquals(text(R.string.DRIVING_MODE_INITIALISED), say("turn on driving mode"));
        assertTrue(GlobalV.isDrivingMode());
        assertTrue(p.shown.contains(text(R.string.SAY_WAKE_UP_TO_ACTIVATE_ME_OR_STOP_LISTENING_TO_DEACTIVATE)));
        assertEquals(ServiceWUP.class.getName(), p.services.get(0).getComponent().getClassName());
        assertEquals(text(R.string.DRIVING_MODE_DEACTIVATED), say("turn off driving mode"));
        assertFalse(GlobalV.isDrivingMode());
    }

    @Test
    public void shakeToWakeAtItsSensitivity() {
        SensorManager sensors = service(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        assertEquals(text(R.string.SHAKE_SENSITIVITY_HAS_BEEN_SET_TO) + " " + text(R.string.HIGH), say("set shake sensitivity to high"));
        assertEquals(8, Preferences.getShakeSensitivity(app));
        assertEquals(text(R.string.SHAKE_TO_WAKE_ENABLED), say("enable shake"));
        int activities = p.activities.size();
        shake(sensors, 7);
        assertEquals(activities, p.activities.size());
        shake(sensors, 9);
        assertEquals(LauncherShortcutActivity.class.getName(), p.lastActivity().getComponent().getClassName());
    }

    private void shake(SensorManager sensors, float beyondGravity) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[]{0, 0, SensorManager.GRAVITY_EARTH + beyondGravity}).build());
        p.pump();
    }

    @Test
    public void shutdownStopsShakeAndWaveToWakeButRestartKeepsThem() {
        SensorManager sensors = service(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        say("enable shake");
        say("enable wave");
        say("restart");
        assertTrue(ServiceController.isShakeToWakeRunning(app));
        assertTrue(ServiceController.isWaveToWakeEnabled(app));
        say("shutdown");
        assertFalse(ServiceController.isShakeToWakeRunning(app));
        assertFalse(ServiceController.isWaveToWakeEnabled(app));
    }

    @Test
    public void waveToWake() {
        SensorManager sensors = service(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5);
        shadowOf(sensors).addSensor(proximity);
        assertEquals(text(R.string.WAVE_TO_WAKE_ENABLED), say("enable wave"));
        int activities = p.activities.size();
        // Two passes of the hand over the sensor, each covering it 200 ms, 400 ms apart.
        for (float distance : new float[]{0, 5, 0, 5}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{distance}).build());
            ShadowSystemClock.advanceBy(distance == 0 ? 200 : 400, TimeUnit.MILLISECONDS);
        }
        p.pump();
        assertEquals(activities + 1, p.activities.size());
        assertEquals(LauncherShortcutActivity.class.getName(), p.lastActivity().getComponent().getClassName());
    }

    @Test
    public void visualResultsShowWhatWasHeardWhileOn() {
        assertEquals(text(R.string.VISUAL_RESULTS_ENABLED), say("enable visual results"));
        assertTrue(Preferences.isVisualResults(app));
        say("turn off wifi|turn of wifi");
        android.widget.ListView words = VoiceLoopTest.window(p, 1).findViewById(R.id.listWindow);
        assertEquals(Arrays.asList("turn off wifi", "turn of wifi"), Arrays.asList(words.getAdapter().getItem(0), words.getAdapter().getItem(1)));

        assertEquals(text(R.string.VISUAL_RESULTS_DISABLED), say("disable visual results"));
        assertNull(VoiceLoopTest.window(p, 1));
        say("turn on wifi");
        assertNull(VoiceLoopTest.window(p, 1));
    }

    // ---- root

    @Test
    public void rootCommandsReachTheHelperAppAfterTheReply() throws Exception {
        DeviceShell device = root();
        String[][] cases = {{"super user reboot", "reboot"}, {"super user reboot recovery", "recovery"},
                {"super user reboot bootloader", "bootloader"}, {"super user hot reboot", "hot"}};
        for (String[] c : cases) {
            assertEquals(text(R.string.I_FEEL_SLEEPY), say(c[0]));
            assertEquals(3, helperRequest().getIntExtra("action_id", 0));
            assertEquals(c[1], helperRequest().getStringExtra("reboot_action"));
        }
        assertEquals(text(R.string.I_FEEL_SLEEPY), say("super user power off"));
        assertEquals(4, helperRequest().getIntExtra("action_id", 0));

        assertEquals(text(R.string.THATS_DONE), say("super user governor on demand"));
        assertEquals("ondemand\n", device.read("/sys/devices/system/cpu/cpu1/cpufreq/scaling_governor"));
    }

    // ---- apps

    @Test
    public void appScanAtStartFeedsOpenApp() {
        p.install("com.netflix.mediaclient", "Netflix");
        p.launch();
        assertTrue(new AppListStore(app).getAppNames().contains("netflix"));
        assertEquals(text(R.string.OPENED) + " netflix", say("open netflix"));
        assertEquals("com.netflix.mediaclient", p.lastActivity().getComponent().getPackageName());
    }

    @Test
    public void appSettingsPageAndSettingsScreens() {
        p.install("com.netflix.mediaclient", "Netflix");
        say("application settings netflix");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, p.lastActivity().getAction());
        assertEquals("package:com.netflix.mediaclient", p.lastActivity().getDataString());
        assertEquals(text(R.string.SETTINGS_DISPLAYED), say("bluetooth settings"));
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, p.lastActivity().getAction());
    }

    @Test
    public void killAnAppAndTellTheAppInFront() {
        p.install("com.netflix.mediaclient", "Netflix");
        ActivityManager am = service(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = "com.netflix.mediaclient";
        shadowOf(am).setProcesses(Collections.singletonList(process));
        assertEquals(text(R.string.KILLED) + " netflix", say("kill netflix"));
        assertEquals("com.netflix.mediaclient", shadowOf(am).getBackgroundPackage());

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.netflix.mediaclient", "com.netflix.mediaclient.Main");
        shadowOf(am).setTasks(Collections.singletonList(task));
        assertEquals(text(R.string.IM_WATCHING_YOU_USE_THE) + " Netflix " + text(R.string.APPLICATION), say("which app am i using"));
    }

    @Test
    public void keyboardSwitchThroughTheHelperApp() throws Exception {
        root();
        InputMethodInfo swiftKey = new InputMethodInfo("com.touchtype.swiftkey", "com.touchtype.KeyboardService", "SwiftKey", null);
        shadowOf((InputMethodManager) service(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(Collections.singletonList(swiftKey));
        assertEquals(text(R.string.OK), say("keyboard swift key"));
        assertEquals(2, helperRequest().getIntExtra("action_id", 0));
        assertEquals(swiftKey.getId(), helperRequest().getStringExtra("ime_provider"));
    }

    // ---- clipboard, password, leaving

    @Test
    public void clipboardToastAndRead() {
        ((ClipboardManager) service(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("note", "buy milk"));
        assertEquals(text(R.string.THERE_YOU_GO), say("toast the clipboard"));
        assertTrue(p.shown.contains("buy milk"));
        assertEquals("buy milk", say("read the clipboard"));
    }

    @Test
    public void developerPassword() {
        assertEquals(text(R.string.THAT_IS_NOT_THE_CORRECT_PASSWORD), say("developer password open sesame"));
        assertEquals(text(R.string.PASSWORD_ACCEPTED_THANK_YOU), say("developer password password_placeholder"));
        assertTrue(GlobalV.isPasswordAccepted());
    }

    @Test
    public void goAwayGoHomeAndLinkApps() {
        assertEquals(text(R.string.IF_YOU_INSIST), say("fuck off"));
        assertTrue(p.lastActivity().hasCategory(Intent.CATEGORY_HOME));
        p.activities.clear();
        assertEquals(text(R.string.OK), say("go home"));
        assertTrue(p.lastActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(text(R.string.THERE_YOU_GO), say("link application"));
        assertEquals(ActivityLinkAppsFragment.class.getName(), p.lastActivity().getComponent().getClassName());
    }

    // ---- Tasker

    private static final String TASKER = Phone.TASKER;

    @Test
    public void taskerRunsATaskAndListsTheTasks() {
        p.tasker("true", "true", true, "Lights On", "Alarm Off");
        assertEquals(text(R.string.TASK_EXECUTED), say("execute task lights on"));
        Intent run = p.broadcasts().get(p.broadcasts().size() - 1);
        assertEquals("net.dinglisch.android.tasker.ACTION_TASK", run.getAction());
        assertEquals("Lights On", run.getStringExtra("task_name"));

        assertEquals(text(R.string.TASKS_DISPLAYED), say("display tasks"));
        assertEquals(TASKER, p.lastActivity().getComponent().getPackageName());
    }

    @Test
    public void eachTaskerStatusGivesItsReply() {
        assertEquals(text(R.string.YOU_DONT_HAVE_TASKER_INSTALLED), say("execute task lights on"));
        assertEquals("market://details?id=" + TASKER, p.lastActivity().getDataString());

        p.install(TASKER, "Tasker");
        assertEquals(text(R.string.SO_I_CAN_EXECUTE_TASKS_FOR_YOU_PLEASE_TICK_THE_BOX_THAT_ALLOWS_EXTERNAL_ACCESS), say("execute task lights on"));
        assertEquals(TASKER, p.lastActivity().getComponent().getPackageName());

        p.tasker("false", "false", false);
        assertEquals(text(R.string.PLEASE_ENABLE_TASKER), say("execute task lights on"));
        Phone.TaskerProvider.enabled = "true";
        assertEquals(text(R.string.SO_I_CAN_EXECUTE_TASKS_FOR_YOU_PLEASE_TICK_THE_BOX_THAT_ALLOWS_EXTERNAL_ACCESS), say("execute task lights on"));
        Phone.TaskerProvider.extAccess = "true";
        assertEquals(text(R.string.THERE_WAS_AN_ERROR_COMMUNICATING_WITH_TASKER) + " "
                + text(R.string.THIS_IS_A_KNOWN_ANDROID_BUG_WHERE_THE_TASKER_PERMISSIONS_ARE_NOT_DETECTED) + " "
                + text(R.string.YOULL_NEED_TO_INSTALL_UTTER_AGAIN_SO_THE_PERMISSIONS_ARE_CORRECTLY_APPLIED), say("execute task lights on"));

        p.tasker("true", "true", true, "Lights On");
        assertEquals(text(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THAT_TASK), say("run task open the garage"));
        Phone.TaskerProvider.tasks = Collections.emptyList();
        assertEquals(text(R.string.YOU_DONT_APPEAR_TO_HAVE_ANY_TASKS_TO_EXECUTE), say("run task open the garage"));
    }

    // ---- branches

    @Test
    public void onOffToggleAndAlreadyOn() {
        WifiManager wifi = service(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        assertEquals(text(R.string.WIFI_IS_ALREADY_ON), say("turn on wifi"));
        assertTrue(wifi.isWifiEnabled());
        assertEquals(text(R.string.IVE_TOGGLED_WIFI), say("toggle wifi"));
        assertFalse(wifi.isWifiEnabled());
        assertEquals(text(R.string.WIFI_IS_ALREADY_OFF), say("switch off wifi"));
        assertEquals(text(R.string.IVE_TOGGLED_WIFI), say("toggle wifi"));
        assertTrue(wifi.isWifiEnabled());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        assertEquals(text(R.string.LET_THERE_BE_LIGHT), say("toggle torch"));
        assertEquals(text(R.string.OK), say("toggle torch"));

        say("enable shake");
        assertEquals(text(R.string.SHAKE_TO_WAKE_IS_ALREADY_ON), say("enable shake"));
        assertEquals(text(R.string.SHAKE_TO_WAKE_DISABLED), say("disable shake"));
        assertEquals(text(R.string.SHAKE_TO_WAKE_IS_ALREADY_OFF), say("disable shake"));
    }

    @Test
    public void withoutRootTheRootJobsRefuse() {
        assertEquals(text(R.string.SORRY_BUT_YOUR_DEVICE_NEEDS_TO_BE_ROOTED_TO_PERFORM_THIS_ACTION), say("turn on gps"));
        assertEquals(text(R.string.SORRY_BUT_YOUR_DEVICE_NEEDS_TO_BE_ROOTED_TO_PERFORM_THIS_ACTION), say("turn on nfc"));
        assertEquals(text(R.string.AS_OF_ANDROID_4_POINT_2_YOU_NEED_TO_BE_ROOTED_TO_CHANGE_THE_AIRPLANE_MODE_CONFIGURATION), say("turn on airplane mode"));
        assertEquals(text(R.string.YOUR_DEVICE_NEEDS_TO_BE_ROOTED_TO_USE_THIS_FEATURE), say("super user reboot"));
        assertEquals(text(R.string.YOUR_DEVICE_NEEDS_TO_BE_ROOTED_TO_USE_THIS_FEATURE), say("take a screenshot"));
        assertEquals(text(R.string.OK), say("keyboard swift key"));
        assertNull(helperRequest());
        assertFalse(GlobalV.isRootFlag());
    }

    @Test
    public void anAppNameWithNoMatch() {
        p.install("com.netflix.mediaclient", "Netflix");
        assertEquals(text(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCHING_INSTALLED_APPLICATION), say("open the kitchen sink"));
        assertEquals(text(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCHING_INSTALLED_APPLICATION), say("application settings kitchen sink"));
        assertEquals(text(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCHING_RUNNING_APPLICATION), say("kill the kitchen sink"));
        assertTrue(p.activities.stream().allMatch(i -> LauncherShortcutActivity.class.getName().equals(i.getComponent().getClassName())));
    }
}
