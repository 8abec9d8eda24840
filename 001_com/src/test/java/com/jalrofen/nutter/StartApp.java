package com.jalrofen.nutter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelecomManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * The start (README "Start"): starts the app the way a phone would and prints what it then did.
 * -Ddata=FILE gives the phone its contacts, calls, music, calendar, location and address, apps,
 * features, battery, accessibility service, media volume, running apps, keyboards, recognizer
 * languages, Google accounts (Phone.load's JSON), the voice engine's voices ("voices") and an email
 * account whose mail goes to a stubs.LocalSmtpServer the start runs ("email":{"address","password"});
 * and, per app, what its sign-in hands back ("signin", and "links", the link scheme it opens);
 * -Dscreen=NAME opens a screen as its row would, NAME:ROW then taps its row ROW;
 * -Dsay="phrase;next phrase" says the phrases in order to the recognizer listening, pressing the
 * speak action when none is, with events between them: "!sms NUMBER TEXT" (a text arrives),
 * "!call NUMBER" (a call rings; the phrases after it answer or reject it, then it ends),
 * "!notify PACKAGE TEXT" (another app's notification), "!api EXTRAS" and "!data EXTRAS" (another
 * app's requests); a call the app places is connected and ends after the phrases;
 * -Dpress="label;label" presses, in order, a shown dialog's or else the front screen's button or
 * list item with that text as soon as one shows, "HINT=TEXT" types into a field; -Dphone=DIR
 * keeps the app's storage (settings, databases, files) in DIR between starts; -Dpng=FILE is where the screen is drawn (target/start.png); -Droot=true gives the phone a
 * root shell (the stand-in in stubs/) and the user's consent to use it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = {Phone.DeviceGeocoder.class, StartApp.Telecom.class,
        Phone.Recognizer.class, Phone.DeliveredBroadcasts.class})
public class StartApp {

    /**
     * Screen names, each with the rows tapped to reach it from the launcher screen ("page N" turns
     * the screen's pager to page N, once its own first slide has finished).
     */
    private static final String[][] SCREENS = {
            {"tutorial", "1"}, {"guide", "3"}, {"commands", "2"}, {"customise", "4"}, {"settings", "5", "page 0"},
            {"advanced", "5", "page 1"}, {"power", "5", "page 2"}, {"linked", "6"}, {"bugs", "7"}, {"voices", "8"}, {"donate", "9"},
            {"about", "17"}, {"exclude", "4", "1"}, {"quiet", "4", "4"}, {"accessibility", "5", "page 1", "3"},
    };

    /** The phone's telecom service: it keeps the user's answer to the ringing call. */
    @Implements(android.telecom.TelecomManager.class)
    public static class Telecom extends ShadowTelecomManager {
        static Boolean answered;

        @Implementation
        @Override
        protected void acceptRingingCall() {
            answered = true;
        }

        @Implementation
        @Override
        public boolean endCall() {
            answered = false;
            return true;
        }
    }

    private final Deque<String> presses = new ArrayDeque<>();
    private org.json.JSONObject data = new org.json.JSONObject();
    private Activity front;
    private int asked, opened, calls;

    @Test
    public void start() throws Exception {
        String keep = System.getProperty("phone");
        if (keep != null && !keep.isEmpty()) storage(new File(keep), RuntimeEnvironment.getApplication().getDataDir());
        Phone phone = new Phone();
        phone.startScreens = true;
        String file = System.getProperty("data");
        if (file != null && !file.isEmpty()) {
            data = new org.json.JSONObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
            phone.load(data.toString());
        }
        stubs.LocalWebServer server = phone.web();
        stubs.LocalSmtpServer smtp = stubs.LocalSmtpServer.start(0);
        org.json.JSONObject email = data.optJSONObject("email");
        if (email != null) {
            Preferences.setEmailAccount(phone.app, email.getString("address"), email.getString("password"));
            Preferences.setSmtpAddress(phone.app, "127.0.0.1");
            Preferences.setSmtpPort(phone.app, smtp.port());
        }
        if (Boolean.getBoolean("root")) {
            stubs.DeviceShell device = stubs.DeviceShell.create(Files.createTempDirectory("device").toFile(), "performance", "ondemand", "powersave");
            Preferences.setSuCommand(phone.app, device.command());
            Preferences.setShellCommand(phone.app, device.command());
            Preferences.setRootAccessAccepted(phone.app, true);
        }
        String press = System.getProperty("press");
        if (press != null && !press.isEmpty()) presses.addAll(Arrays.asList(press.split(";")));
        front = phone.launch().get();
        // The first-run steps come two seconds after the screen shows, from a timer thread.
        Thread.sleep(2500);
        phone.pump();
        step(phone);
        String screen = System.getProperty("screen");
        if (screen != null && !screen.isEmpty()) {
            front = open(phone, front, screen);
            step(phone);
        }
        File png = new File(System.getProperty("png", "target/start.png"));
        draw(front, png);
        String say = System.getProperty("say");
        if (say != null && !say.isEmpty()) {
            Activity before = front;
            List<String> phrases = new ArrayList<>();
            boolean ringing = false;
            // Phrases are said together up to an event (a last "!" closes the list); a ringing call
            // ends after the phrases that follow it.
            for (String item : (say + ";!").split(";")) {
                if (!item.startsWith("!")) {
                    phrases.add(item);
                    continue;
                }
                if (!phrases.isEmpty()) phone.say(phrases.toArray(new String[0]));
                phrases.clear();
                step(phone);
                if (ringing) hangUp(phone);
                placedCalls(phone);
                ringing = item.startsWith("!call ");
                if (item.length() > 1) event(phone, item.substring(1).split(" ", 3));
                step(phone);
            }
            // A screen of the app's own that the phrases opened, and that is still up, is drawn instead.
            if (front != before && !front.isFinishing()) draw(front, png);
        }
        report(phone);
        for (stubs.LocalSmtpServer.Mail mail : smtp.messages()) {
            System.out.println("mail received: from " + mail.from + " to " + mail.to + "\n  " + mail.text.trim().replace("\n", "\n  "));
        }
        for (String left : presses) System.out.println("not pressed: " + left);
        smtp.stop();
        server.stop();
        if (keep != null && !keep.isEmpty()) {
            android.app.QueuedWork.waitToFinish();
            storage(phone.app.getDataDir(), new File(keep));
        }
    }

    /**
     * An event from outside, as Android delivers it. Another app, holding the app's CONTROL_UTTER
     * permission, sends "api" (a request to EIH) and "data" (the data request broadcast), each with
     * its extras as "key=value&key=value" (true and false, whole numbers, else text).
     */
    private static void event(Phone phone, String[] event) {
        if ("sms".equals(event[0])) phone.receiveSms(event[1], event[2]);
        else if ("call".equals(event[0])) {
            Telecom.answered = null;
            phone.ring(event[1]);
        } else if ("notify".equals(event[0])) phone.notification(event[1], event[2]);
        else if ("api".equals(event[0]) || "data".equals(event[0])) {
            shadowOf(phone.app).grantPermissions("com.jalrofen.nutter.permission.CONTROL_UTTER");
            Intent request = "api".equals(event[0]) ? new Intent(phone.app, EIH.class) : new Intent("com.example.nutter.action.API_RESPONSE_DATA");
            String extras = String.join(" ", Arrays.asList(event).subList(1, event.length));
            for (String extra : extras.isEmpty() ? new String[0] : extras.split("&")) {
                String[] kv = extra.split("=", 2);
                if (kv[1].matches("true|false")) request.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
                else if (kv[1].matches("-?\\d{1,9}")) request.putExtra(kv[0], Integer.parseInt(kv[1]));
                else request.putExtra(kv[0], kv[1]);
            }
            if ("api".equals(event[0])) phone.startActivity(request);
            else phone.app.sendBroadcast(request);
            phone.pump();
        } else throw new IllegalArgumentException("unknown event " + event[0]);
    }

    /** The calls the app placed since the last look: the phone connects each, then it ends. */
    private void placedCalls(Phone phone) throws InterruptedException {
        for (; calls < phone.activities.size(); calls++) {
            Intent call = phone.activities.get(calls);
            if (!Intent.ACTION_CALL.equals(call.getAction())) continue;
            System.out.println("call: to " + call.getData().getSchemeSpecificPart() + ", speaker " + (phone.speakerOnceConnected() ? "on" : "off"));
        }
    }

    /** The call ends: answered, it is on the line first. */
    private static void hangUp(Phone phone) throws InterruptedException {
        if (Boolean.TRUE.equals(Telecom.answered)) {
            System.out.println("call: answered, speaker " + (phone.speakerOnceConnected() ? "on" : "off"));
            return;
        }
        System.out.println(Telecom.answered == null ? "call: not answered" : "call: rejected");
        phone.app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", "IDLE"));
        phone.pump();
    }

    /**
     * What the phone and the user do once the app has acted: a screen the app opened comes to the
     * front, what the app asked for is answered, and what it shows is pressed.
     */
    private void step(Phone phone) throws org.json.JSONException {
        for (; opened < phone.screens.size(); opened++) {
            if (!phone.screens.get(opened).isFinishing()) front = phone.screens.get(opened);
        }
        answer(phone);
        while (!presses.isEmpty() && press(presses.peek())) {
            System.out.println("pressed: " + presses.poll());
            phone.pump();
            answer(phone);
        }
    }

    /**
     * Android's screens that the app started for a result answer as they would: the voice engine
     * with its voices (the data's "voices"), another app's sign-in with what it hands back, the
     * account picker with the phone's first account of an allowed type.
     */
    private void answer(Phone phone) throws org.json.JSONException {
        for (; asked < phone.activities.size(); asked++) {
            Intent intent = phone.activities.get(asked);
            Intent check = intent.hasExtra(Intent.EXTRA_INTENT) ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
            Intent signedIn = signIn(intent);
            if (android.speech.tts.TextToSpeech.Engine.ACTION_CHECK_TTS_DATA.equals(check.getAction()) && data.has("voices")) {
                shadowOf(front).receiveResult(intent, Activity.RESULT_OK, Phone.voices(Phone.strings(data.getJSONArray("voices"))));
            } else if (signedIn != null) {
                shadowOf(front).receiveResult(intent, Activity.RESULT_OK, signedIn);
            } else if (intent.hasExtra("allowableAccountTypes")) {
                for (String type : intent.getStringArrayExtra("allowableAccountTypes")) {
                    android.accounts.Account[] accounts = android.accounts.AccountManager.get(phone.app).getAccountsByType(type);
                    if (accounts.length == 0) continue;
                    shadowOf(front).receiveResult(intent, Activity.RESULT_OK, new Intent()
                            .putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, accounts[0].name)
                            .putExtra(android.accounts.AccountManager.KEY_ACCOUNT_TYPE, type));
                    break;
                }
            }
            phone.pump();
        }
    }

    /**
     * What an installed app's sign-in hands back (its "signin" in the data), when the intent starts
     * it: by its component, or as the app that opens the intent's link (its "links" scheme).
     */
    private Intent signIn(Intent intent) throws org.json.JSONException {
        String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : null;
        org.json.JSONArray apps = data.optJSONArray("apps");
        for (int i = 0; apps != null && i < apps.length(); i++) {
            org.json.JSONObject app = apps.getJSONObject(i);
            boolean opens = intent.getData() != null && app.optString("links").equals(intent.getData().getScheme());
            if (!app.has("signin") || !(app.getString("package").equals(pkg) || pkg == null && opens)) continue;
            org.json.JSONObject signin = app.getJSONObject("signin");
            Intent back = new Intent();
            for (java.util.Iterator<String> keys = signin.keys(); keys.hasNext(); ) {
                String key = keys.next();
                back.putExtra(key, signin.getString(key));
            }
            return back;
        }
        return null;
    }

    /**
     * Presses the button or list item whose text is the label (any case), of a showing dialog or
     * else of the screen in front; "HINT=TEXT" types TEXT into the field with that hint, "=TEXT"
     * into the first empty field.
     */
    private boolean press(String label) {
        List<View> shown = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) shown.add(dialogs.get(i).getWindow().getDecorView());
        }
        shown.add(front.getWindow().getDecorView());
        for (View view : shown) {
            if (label.contains("=") ? type(view, label.substring(0, label.indexOf('=')), label.substring(label.indexOf('=') + 1)) : press(view, label)) return true;
        }
        return false;
    }

    private static boolean type(View view, String hint, String text) {
        if (view instanceof android.widget.EditText) {
            android.widget.EditText field = (android.widget.EditText) view;
            if (!field.isShown() || !(hint.isEmpty() ? field.length() == 0 : field.getHint() != null && hint.equalsIgnoreCase(field.getHint().toString()))) return false;
            field.setText(text);
            return true;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (type(((ViewGroup) view).getChildAt(i), hint, text)) return true;
            }
        }
        return false;
    }

    private static boolean press(View view, String label) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (row instanceof android.widget.TextView && label.equalsIgnoreCase(((android.widget.TextView) row).getText().toString().trim())) {
                    return list.performItemClick(row, i, list.getAdapter().getItemId(i));
                }
            }
        } else if (view instanceof android.widget.TextView) {
            return view.isShown() && label.equalsIgnoreCase(((android.widget.TextView) view).getText().toString().trim()) && view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (press(((ViewGroup) view).getChildAt(i), label)) return true;
            }
        }
        return false;
    }

    /** Copies the app's settings, databases and files from one data folder to another. */
    private static void storage(File from, File to) throws java.io.IOException {
        for (String part : new String[]{"shared_prefs", "databases", "files"}) {
            Path source = new File(from, part).toPath();
            if (!Files.isDirectory(source)) continue;
            try (java.util.stream.Stream<Path> files = Files.walk(source)) {
                for (Path each : (Iterable<Path>) files::iterator) {
                    Path target = new File(to, part).toPath().resolve(source.relativize(each).toString());
                    if (Files.isDirectory(each)) Files.createDirectories(target);
                    else Files.copy(each, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Settings the app has loaded already are read again from the files, as another process's change would be.
        File[] prefs = new File(to, "shared_prefs").listFiles();
        for (int i = 0; prefs != null && i < prefs.length; i++) {
            RuntimeEnvironment.getApplication().getSharedPreferences(prefs[i].getName().replace(".xml", ""), android.content.Context.MODE_MULTI_PROCESS);
        }
    }

    /** Opens the named screen; "NAME:ROW:ROW" then taps those rows on it. */
    private static Activity open(Phone phone, Activity from, String name) throws InterruptedException {
        String[] taps = name.split(":");
        for (String[] screen : SCREENS) {
            if (!screen[0].equals(taps[0])) continue;
            List<String> s = new ArrayList<>(Arrays.asList(screen));
            s.addAll(Arrays.asList(taps).subList(1, taps.length));
            Activity at = from;
            for (int i = 1; i < s.size(); i++) {
                if (s.get(i).startsWith("page ")) {
                    // The screen's own first slide comes from a timer two seconds after it shows.
                    Thread.sleep(2500);
                    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                    View pager = at.findViewById(R.id.pager);
                    ((android.support.v4.view.ViewPager) pager).setCurrentItem(Integer.parseInt(s.get(i).substring(5)), false);
                    // The first slide's smooth scroll ends, as the next frames would end it, so a turn
                    // to the page it slid to takes effect too.
                    pager.computeScroll();
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
                    pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
                    continue;
                }
                ListView list = findList(at.getWindow().getDecorView());
                int row = Integer.parseInt(s.get(i));
                int before = phone.screens.size();
                // Each row carries its position and the screen's click listener.
                list.getAdapter().getView(row, null, list).performClick();
                phone.pump();
                // A row that shows a dialog leaves the screen where it is.
                if (phone.screens.size() > before) at = phone.screens.get(phone.screens.size() - 1);
            }
            return at;
        }
        if ("shortcut".equals(name)) {
            // The launcher asks the app for a shortcut.
            Activity provider = phone.startActivity(new Intent(Intent.ACTION_CREATE_SHORTCUT)
                    .setComponent(new android.content.ComponentName(phone.app, LauncherShortcutProvider.class))).get();
            phone.pump();
            return provider;
        }
        throw new IllegalArgumentException("unknown screen " + name);
    }

    /** The list that shows: the first one on screen (a pager's other pages are beside it). */
    private static ListView findList(View view) {
        if (view instanceof ListView && view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) return (ListView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void draw(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null && ownerOf(dialog) == activity) {
            View d = dialog.getWindow().getDecorView();
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(Math.max(0, (root.getWidth() - d.getWidth()) / 2f), Math.max(0, (root.getHeight() - d.getHeight()) / 2f));
            d.draw(canvas);
        }
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getSimpleName() + " drawn to " + png.getAbsolutePath());
    }

    private static Activity ownerOf(Dialog dialog) {
        android.content.Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static void report(Phone phone) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + describe(dialog));
        }
        for (String s : phone.shown) System.out.println("showed: " + s);
        for (String s : phone.said) System.out.println("said: " + s);
        for (Intent i : phone.activities) System.out.println("started activity: " + i.toUri(0));
        for (Intent i : phone.services) System.out.println("started service: " + i.toUri(0));
        for (Intent i : phone.broadcasts()) {
            android.os.Bundle api = i.getBundleExtra("api_bundle");
            java.util.Map<String, Object> held = new java.util.TreeMap<>();
            if (api != null) for (String key : api.keySet()) held.put(key, api.get(key));
            System.out.println("broadcast: " + i.toUri(0) + (held.isEmpty() ? "" : " api_bundle " + held));
        }
        android.telephony.SmsManager sms = android.telephony.SmsManager.getDefault();
        if (shadowOf(sms).getLastSentTextMessageParams() != null) {
            System.out.println("sent text message: " + shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress()
                    + ": " + shadowOf(sms).getLastSentTextMessageParams().getText());
        }
        for (String s : StatusPoster.posts) System.out.println("facebook status posted: " + s);
        for (String s : TweetSender.tweets) System.out.println("tweet sent: " + s);
        phone.changedSettings().forEach((k, v) -> System.out.println("setting: " + k + " = " + v));
        if (phone.listening) System.out.println("listening");
    }

    private static String describe(Dialog dialog) {
        View message = dialog.findViewById(android.R.id.message);
        if (message instanceof android.widget.TextView) {
            String text = ((android.widget.TextView) message).getText().toString();
            return ": " + (text.length() > 80 ? text.substring(0, 80) + "..." : text).replace('\n', ' ');
        }
        return "";
    }
}
