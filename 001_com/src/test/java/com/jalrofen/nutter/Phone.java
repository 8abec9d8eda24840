package com.jalrofen.nutter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Does the phone's and the user's part around the app under Robolectric, and nothing else: it
 * presses the speak action, hands each phrase to the recognition listener the app registered, runs
 * the app's own services when the app starts them, answers the text-to-speech engine's start-up,
 * and records what the app showed, said, started and changed.
 */
public class Phone {

    static final String TASKER = "net.dinglisch.android.taskerm";

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<String> said = new ArrayList<>();
    public final List<String> shown = new ArrayList<>();
    public final List<Intent> activities = new ArrayList<>();
    public final List<Intent> services = new ArrayList<>();
    private final Deque<String> phrases = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private final Map<String, Object> settingsBefore;
    private TextToSpeech engine;
    private int spokenSeen;
    private int toastsSeen;
    private int startId;
    /** The app asked to listen and no phrase was left to give it. */
    public boolean listening;
    /** When set, Android starts the app's own screens as the app starts them (the start sets it). */
    public boolean startScreens;
    /** The app's own screens started so far, the last one in front. */
    public final List<Activity> screens = new ArrayList<>();

    public Phone() {
        // AsyncTasks run one at a time on a worker thread, as on a phone, while the main thread
        // goes on handling what they post; each has finished before the next step.
        ShadowPausedAsyncTask.overrideExecutor(Phone::inBackground);
        settingsBefore = new TreeMap<>(prefs().getAll());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    private static void inBackground(Runnable work) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            work.run();
            return;
        }
        Thread worker = new Thread(work, "AsyncTask");
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                worker.join(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Gives the phone its data, as the device's own providers would hold it (stand-ins from
     * stubs/): contacts, call log, music, calendar and the last known location, from a JSON text:
     * {"contacts":[{"name","mobile","home","work","email","address","skype"}],
     *  "calls":[{"number","type":"missed|incoming|outgoing","minutesAgo"}],
     *  "music":[{"artist","title","path"}],
     *  "calendar":[{"title","location","inMinutes","minutes","allDay"}],
     *  "location":{"lat","lon","address":["line",...]}}
     * and the device's own state: installed apps, with an activity that answers searches and
     * Tasker's tasks (Tasker enabled, external access allowed), system features (android.hardware.*),
     * battery, the app's accessibility service on, the media volume, the app in front and the running apps, input
     * methods, the speech recognizer's languages and the phone's Google accounts:
     * {"apps":[{"label","package","search","tasks":["task",...]}], "features":["telephony",...],
     *  "battery":{"level","temperature"}, "accessibility":true, "volume":7, "front":"package", "running":["package"],
     *  "keyboards":[{"label","package","service"}], "languages":["en-GB",...], "accounts":["name"]}
     * The address is the geocoder's answer where StartApp's shadows are on.
     */
    public Phone load(String json) {
        try {
            org.json.JSONObject data = new org.json.JSONObject(json);
            android.content.ContentResolver resolver = app.getContentResolver();
            Robolectric.setupContentProvider(stubs.ContactsProvider.class, android.provider.ContactsContract.AUTHORITY);
            Robolectric.setupContentProvider(stubs.ContactsProvider.class, android.provider.CallLog.AUTHORITY);
            Robolectric.setupContentProvider(stubs.MediaCalendarProvider.class, "media");
            Robolectric.setupContentProvider(stubs.MediaCalendarProvider.class, android.provider.CalendarContract.AUTHORITY);
            org.json.JSONArray contacts = data.optJSONArray("contacts");
            for (int i = 0; contacts != null && i < contacts.length(); i++) {
                org.json.JSONObject c = contacts.getJSONObject(i);
                long id = android.content.ContentUris.parseId(resolver.insert(android.provider.ContactsContract.RawContacts.CONTENT_URI, new android.content.ContentValues()));
                contactData(id, android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, c.getString("name"), 0);
                contactData(id, android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, c.optString("mobile", null), android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                contactData(id, android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, c.optString("home", null), android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
                contactData(id, android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, c.optString("work", null), android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                contactData(id, android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, c.optString("email", null), android.provider.ContactsContract.CommonDataKinds.Email.TYPE_HOME);
                contactData(id, android.provider.ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, c.optString("address", null), android.provider.ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
                contactData(id, android.provider.ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE, c.optString("skype", null), android.provider.ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE);
            }
            org.json.JSONArray calls = data.optJSONArray("calls");
            for (int i = 0; calls != null && i < calls.length(); i++) {
                org.json.JSONObject c = calls.getJSONObject(i);
                android.content.ContentValues v = new android.content.ContentValues();
                v.put(android.provider.CallLog.Calls.NUMBER, c.getString("number"));
                String type = c.optString("type", "incoming");
                v.put(android.provider.CallLog.Calls.TYPE, "missed".equals(type) ? android.provider.CallLog.Calls.MISSED_TYPE
                        : "outgoing".equals(type) ? android.provider.CallLog.Calls.OUTGOING_TYPE : android.provider.CallLog.Calls.INCOMING_TYPE);
                v.put(android.provider.CallLog.Calls.DATE, System.currentTimeMillis() - c.optLong("minutesAgo", i) * 60000L);
                resolver.insert(android.provider.CallLog.Calls.CONTENT_URI, v);
                if ("outgoing".equals(type)) org.robolectric.shadows.ShadowCallLogCalls.setLastOutgoingCall(c.getString("number"));
            }
            org.json.JSONArray music = data.optJSONArray("music");
            for (int i = 0; music != null && i < music.length(); i++) {
                org.json.JSONObject m = music.getJSONObject(i);
                android.content.ContentValues v = new android.content.ContentValues();
                v.put(android.provider.MediaStore.Audio.Media.DATA, m.getString("path"));
                v.put(android.provider.MediaStore.Audio.Media.ARTIST, m.getString("artist"));
                v.put(android.provider.MediaStore.Audio.Media.TITLE, m.getString("title"));
                v.put(android.provider.MediaStore.Audio.Media.DISPLAY_NAME, new java.io.File(m.getString("path")).getName());
                resolver.insert(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
            }
            org.json.JSONArray events = data.optJSONArray("calendar");
            if (events != null) {
                android.content.ContentValues cal = new android.content.ContentValues();
                cal.put(android.provider.CalendarContract.Calendars.ACCOUNT_NAME, "phone");
                cal.put(android.provider.CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "phone");
                long calendar = android.content.ContentUris.parseId(resolver.insert(android.provider.CalendarContract.Calendars.CONTENT_URI, cal));
                for (int i = 0; i < events.length(); i++) {
                    org.json.JSONObject e = events.getJSONObject(i);
                    long begin = System.currentTimeMillis() + e.optLong("inMinutes", 60) * 60000L;
                    android.content.ContentValues v = new android.content.ContentValues();
                    v.put(android.provider.CalendarContract.Instances.EVENT_ID, i + 1);
                    v.put(android.provider.CalendarContract.Instances.CALENDAR_ID, calendar);
                    v.put(android.provider.CalendarContract.Instances.TITLE, e.getString("title"));
                    v.put(android.provider.CalendarContract.Instances.BEGIN, begin);
                    v.put(android.provider.CalendarContract.Instances.END, begin + e.optLong("minutes", 60) * 60000L);
                    v.put(android.provider.CalendarContract.Instances.ALL_DAY, e.optBoolean("allDay") ? 1 : 0);
                    v.put(android.provider.CalendarContract.Instances.EVENT_LOCATION, e.optString("location", null));
                    resolver.insert(android.provider.CalendarContract.Instances.CONTENT_URI, v);
                }
            }
            org.json.JSONObject where = data.optJSONObject("location");
            if (where != null) {
                android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
                location.setLatitude(where.getDouble("lat"));
                location.setLongitude(where.getDouble("lon"));
                location.setTime(System.currentTimeMillis());
                android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
                for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER}) {
                    shadowOf(lm).setProviderEnabled(provider, true);
                    shadowOf(lm).simulateLocation(location);
                }
                org.json.JSONArray lines = where.optJSONArray("address");
                if (lines != null) {
                    DeviceGeocoder.address = new android.location.Address(java.util.Locale.getDefault());
                    for (int i = 0; i < lines.length(); i++) DeviceGeocoder.address.setAddressLine(i, lines.getString(i));
                }
            }
            org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app.getPackageManager());
            org.json.JSONArray apps = data.optJSONArray("apps");
            for (int i = 0; apps != null && i < apps.length(); i++) {
                org.json.JSONObject a = apps.getJSONObject(i);
                String pkg = a.getString("package");
                install(pkg, a.optString("label", null));
                if (a.has("search")) {
                    ComponentName search = new ComponentName(pkg, a.getString("search"));
                    pm.addActivityIfNotPresent(search).exported = true;
                    pm.addIntentFilterForActivity(search, new android.content.IntentFilter(Intent.ACTION_SEARCH));
                }
                org.json.JSONArray tasks = a.optJSONArray("tasks");
                if (tasks != null) tasker("true", "true", true, strings(tasks));
            }
            for (String feature : strings(data.optJSONArray("features"))) pm.setSystemFeature("android.hardware." + feature, true);
            org.json.JSONObject battery = data.optJSONObject("battery");
            if (battery != null) {
                app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(android.os.BatteryManager.EXTRA_LEVEL, battery.getInt("level"))
                        .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100)
                        .putExtra(android.os.BatteryManager.EXTRA_TEMPERATURE, (int) Math.round(battery.getDouble("temperature") * 10)));
            }
            if (data.optBoolean("accessibility")) accessibilityOn();
            if (data.has("volume")) {
                ((android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE)).setStreamVolume(android.media.AudioManager.STREAM_MUSIC, data.getInt("volume"), 0);
            }
            android.app.ActivityManager am = (android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE);
            if (data.has("front")) {
                android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
                task.topActivity = new ComponentName(data.getString("front"), data.getString("front") + ".Main");
                shadowOf(am).setTasks(java.util.Collections.singletonList(task));
            }
            if (data.has("running")) {
                List<android.app.ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
                for (String name : strings(data.getJSONArray("running"))) {
                    processes.add(new android.app.ActivityManager.RunningAppProcessInfo(name, 0, null));
                }
                shadowOf(am).setProcesses(processes);
            }
            org.json.JSONArray keyboards = data.optJSONArray("keyboards");
            if (keyboards != null) {
                List<android.view.inputmethod.InputMethodInfo> methods = new ArrayList<>();
                for (int i = 0; i < keyboards.length(); i++) {
                    org.json.JSONObject k = keyboards.getJSONObject(i);
                    methods.add(new android.view.inputmethod.InputMethodInfo(k.getString("package"), k.getString("service"), k.getString("label"), null));
                }
                shadowOf((android.view.inputmethod.InputMethodManager) app.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(methods);
            }
            if (data.has("languages")) recognizerLanguages(strings(data.getJSONArray("languages")));
            for (String name : strings(data.optJSONArray("accounts"))) {
                shadowOf(android.accounts.AccountManager.get(app)).addAccount(new android.accounts.Account(name, "com.google"));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** A JSON array's strings; none for no array. */
    static String[] strings(org.json.JSONArray array) throws org.json.JSONException {
        String[] each = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < each.length; i++) each[i] = array.getString(i);
        return each;
    }

    private void contactData(long id, String mimeType, String value, int type) {
        if (value == null) return;
        android.content.ContentValues v = new android.content.ContentValues();
        v.put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, id);
        v.put(android.provider.ContactsContract.Data.MIMETYPE, mimeType);
        v.put(android.provider.ContactsContract.Data.DATA1, value);
        v.put(android.provider.ContactsContract.Data.DATA2, type);
        if (android.provider.ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
            v.put(android.provider.ContactsContract.CommonDataKinds.Im.PROTOCOL, type);
        }
        app.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, v);
    }

    /** Starts the launcher screen as the launcher does. */
    public ActivityController<ActivityHomeFragment> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app, ActivityHomeFragment.class));
        ActivityController<ActivityHomeFragment> home = Robolectric.buildActivity(ActivityHomeFragment.class, intent).setup();
        pump();
        return home;
    }

    /**
     * Says the phrases in order: each time the app has stopped listening and phrases are left, the
     * user presses the speak action (as the launcher shortcut does) again.
     */
    public Phone say(String... said) {
        phrases.addAll(Arrays.asList(said));
        int left;
        do {
            left = phrases.size();
            listening = false;
            if (Recognizer.listening != null) {
                hand(Recognizer.listening);
            } else {
                Intent speak = new Intent(app, LauncherShortcutActivity.class);
                speak.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                app.startActivity(speak);
            }
            pump();
        } while (!phrases.isEmpty() && phrases.size() < left);
        return this;
    }

    /** Runs the main looper, the app's services and the listening steps until nothing is left. */
    public void pump() {
        for (int round = 0; round < 500; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            ShadowApplication shadow = shadowOf(app);
            Intent service;
            while ((service = shadow.getNextStartedService()) != null) {
                services.add(service);
                busy |= runService(service);
            }
            while ((service = shadow.getNextStoppedService()) != null) {
                ServiceController<? extends Service> c = running.remove(className(service));
                if (c != null) { c.destroy(); busy = true; }
            }
            for (java.util.Iterator<ServiceController<? extends Service>> it = running.values().iterator(); it.hasNext(); ) {
                ServiceController<? extends Service> c = it.next();
                if (shadowOf(c.get()).isStoppedBySelf()) { it.remove(); c.destroy(); busy = true; }
            }
            if (busy) reportRunning();
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (tts != null && tts != engine) {
                engine = tts;
                spokenSeen = 0;
                shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
                busy = true;
            }
            if (engine != null) {
                List<String> spoken = shadowOf(engine).getSpokenTextList();
                for (; spokenSeen < spoken.size(); spokenSeen++) said.add(spoken.get(spokenSeen));
            }
            List<Toast> toasts = shadow.getShownToasts();
            for (; toastsSeen < toasts.size(); toastsSeen++) shown.add(textOf(toasts.get(toastsSeen)));
            Intent activity;
            boolean listen = false;
            while ((activity = shadow.getNextStartedActivity()) != null) {
                activities.add(activity);
                if (activity.getComponent() != null && LauncherShortcutActivity.class.getName().equals(activity.getComponent().getClassName())) {
                    listen = true;
                    startActivity(activity);
                } else if (startScreens && activity.getComponent() != null && app.getPackageName().equals(activity.getComponent().getPackageName())) {
                    screens.add(startActivity(activity).get());
                    busy = true;
                }
            }
            if (listen) {
                SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
                if (!phrases.isEmpty() && recognizer != null && !shadowOf(recognizer).isDestroyed()) {
                    hand(recognizer);
                } else {
                    listening = true;
                }
                busy = true;
            }
            if (!busy) return;
        }
    }

    /** The recognizer hears the next phrase ("a|b": two candidates). */
    private void hand(SpeechRecognizer recognizer) {
        Recognizer.listening = null;
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrases.poll().split("\\|"))));
        shadowOf(recognizer).triggerOnResults(results);
    }

    /**
     * The device's speech recognizer, which knows the one listening: from startListening until it
     * gives its results or is destroyed. Where it is on (the start), a phrase goes to the recognizer
     * that listens, and the speak action is pressed only when none does.
     */
    @Implements(className = "android.speech.SpeechRecognizerImpl", isInAndroidSdk = false)
    public static class Recognizer extends org.robolectric.shadows.ShadowSpeechRecognizerImpl {
        static SpeechRecognizer listening;
        @RealObject private SpeechRecognizer real;

        @Implementation
        @Override
        protected void startListening(Intent intent) {
            super.startListening(intent);
            listening = real;
        }

        @Implementation
        @Override
        protected void destroy() {
            super.destroy();
            if (listening == real) listening = null;
        }
    }

    /**
     * A broadcast reaches another app as a copy made when it is sent (the app reuses its bundles
     * afterwards); the permission a receiver needs is kept beside it.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class DeliveredBroadcasts extends ShadowContextImpl {
        static final Map<String, String> permissions = new HashMap<>();

        @Implementation
        @Override
        protected void sendBroadcast(Intent intent, String receiverPermission) {
            android.os.Parcel parcel = android.os.Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            permissions.put(intent.getAction(), receiverPermission);
            super.sendBroadcast(Intent.CREATOR.createFromParcel(parcel), receiverPermission);
            parcel.recycle();
        }
    }

    private static String textOf(Toast toast) {
        android.view.View view = toast.getView();
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText().toString();
        Object text = org.robolectric.util.ReflectionHelpers.getField(shadowOf(toast), "text");
        return text == null ? "" : text.toString();
    }

    private static String className(Intent intent) {
        return intent.getComponent() == null ? "" : intent.getComponent().getClassName();
    }

    /** The running services, as ActivityManager reports them. */
    private void reportRunning() {
        List<android.app.ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (String name : running.keySet()) {
            android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            infos.add(info);
        }
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    /** Android runs the app's own services; intents to other apps are only recorded. */
    @SuppressWarnings("unchecked")
    private boolean runService(Intent intent) {
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) return false;
        String name = className(intent);
        try {
            ServiceController<? extends Service> c = running.get(name);
            if (c == null) {
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                running.put(name, c);
            }
            c.withIntent(intent).startCommand(0, ++startId);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Starts one of the app's activities as Android would. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> ActivityController<T> startActivity(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(className(intent)), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Installs another app, with its name and a launcher screen. */
    public void install(String packageName, String label) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    /** Puts the call on the line as the phone does, and waits for the app's delayed speaker switch. */
    public boolean speakerOnceConnected() throws InterruptedException {
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", "OFFHOOK"));
        pump();
        Thread.sleep(1500);
        boolean on = ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn();
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", "IDLE"));
        pump();
        return on;
    }

    /** An SMS-DELIVER PDU (UCS-2 text) from a national number. */
    private static byte[] pdu(String from, String body) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(0);
        o.write(4);
        o.write(from.length());
        o.write(0x81);
        for (int i = 0; i < from.length(); i += 2) {
            o.write((from.charAt(i) - '0') | ((i + 1 < from.length() ? from.charAt(i + 1) - '0' : 15) << 4));
        }
        o.write(0);
        o.write(8);
        o.write(new byte[]{0x42, 0x10, 0x10, 0x21, 0x43, 0x00, 0x00}, 0, 7);
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        o.write(text.length);
        o.write(text, 0, text.length);
        return o.toByteArray();
    }

    public void receiveSms(String from, String body) {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu(from, body)});
        sms.putExtra("format", "3gpp");
        app.sendOrderedBroadcast(sms, null);
        pump();
    }

    public void ring(String number) {
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", "RINGING").putExtra("incoming_number", number));
        pump();
    }

    /** The accessibility service switched on, as the user does in the system settings. */
    public void accessibilityOn() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + ServiceAccessibilityEvent.class.getName());
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
    }

    /** A notification posted by another app, as the system hands it to the accessibility service. */
    public void notification(String packageName, String text) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(packageName);
        event.setParcelableData(new Notification());
        event.getText().add(text);
        Robolectric.setupService(ServiceAccessibilityEvent.class).onAccessibilityEvent(event);
        pump();
    }

    /** Tasker's prefs and tasks as its provider reports them. */
    public static class TaskerProvider extends ContentProvider {
        static String enabled, extAccess;
        static List<String> tasks;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(uri.getPath().equals("/prefs") ? new String[]{"enabled", "ext_access"} : new String[]{"name"});
            if (uri.getPath().equals("/prefs")) cursor.addRow(new Object[]{enabled, extAccess});
            else for (String task : tasks) cursor.addRow(new Object[]{task});
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Tasker installed, its permission granted, enabled, external access allowed and its task receiver present. */
    public void tasker(String enabled, String extAccess, boolean receiver, String... tasks) {
        install(TASKER, "Tasker");
        shadowOf(app).grantPermissions("net.dinglisch.android.tasker.PERMISSION_RUN_TASKS");
        Robolectric.setupContentProvider(TaskerProvider.class, "net.dinglisch.android.tasker");
        TaskerProvider.enabled = enabled;
        TaskerProvider.extAccess = extAccess;
        TaskerProvider.tasks = Arrays.asList(tasks);
        if (receiver) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = TASKER;
            info.activityInfo.name = TASKER + ".TaskReceiver";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("net.dinglisch.android.tasker.ACTION_TASK"), info);
        }
    }

    /** The device's geocoder, answering with the address the test gives it. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static Address address;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return address == null ? new ArrayList<Address>() : Collections.singletonList(address);
        }
    }

    /** The recognizer's answer to the app's language question, as the device gives it. */
    public void recognizerLanguages(String... languages) {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle answer = new Bundle();
                answer.putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, new ArrayList<>(Arrays.asList(languages)));
                setResultExtras(answer);
            }
        }, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS));
    }

    /** The text-to-speech engine's answer to the app's voice data check. */
    static Intent voices(String... voices) {
        return new Intent().putStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES, new ArrayList<>(Arrays.asList(voices)));
    }

    /** Starts the local replacement of the web services and points the app's setting at it. */
    public stubs.LocalWebServer web() {
        try {
            stubs.LocalWebServer server = stubs.LocalWebServer.start(0);
            Preferences.setServiceAddress(app, server.baseUrl());
            return server;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The broadcasts the app sent. */
    public List<Intent> broadcasts() {
        return shadowOf(app).getBroadcastIntents();
    }

    /** The last activity the app started, or null. */
    public Intent lastActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** The last thing the app said, or null. */
    public String lastSaid() {
        return said.isEmpty() ? null : said.get(said.size() - 1);
    }

    /** Settings that differ from when the phone was made. */
    public Map<String, String> changedSettings() {
        Map<String, String> changed = new TreeMap<>();
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            Object before = settingsBefore.get(e.getKey());
            if (before == null || !before.equals(e.getValue())) changed.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return changed;
    }
}
