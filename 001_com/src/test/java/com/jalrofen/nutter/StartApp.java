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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start (README "Start"): starts the app the way a phone would and prints what it then did.
 * -Ddata=FILE gives the phone its contacts, calls, music, calendar and location (Phone.load's JSON);
 * -Dscreen=NAME opens a screen as its row would; -Dsay="phrase;next phrase" presses the speak action
 * and says the phrases in order; -Dpng=FILE is where the screen is drawn (target/start.png);
 * -Droot=true gives the phone a root shell (the stand-in in stubs/) and the user's consent to use it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    /**
     * Screen names, each with the rows tapped to reach it from the launcher screen ("page N" turns
     * the screen's pager to page N first).
     */
    private static final String[][] SCREENS = {
            {"guide", "3"}, {"commands", "2"}, {"customise", "4"}, {"settings", "5"}, {"advanced", "5", "page 1"},
            {"power", "5", "page 2"}, {"linked", "6"}, {"bugs", "7"}, {"voices", "8"}, {"donate", "9"},
            {"about", "17"}, {"exclude", "4", "1"}, {"quiet", "4", "4"}, {"accessibility", "5", "page 1", "3"},
    };

    @Test
    public void start() throws Exception {
        Phone phone = new Phone();
        String data = System.getProperty("data");
        if (data != null && !data.isEmpty()) {
            phone.load(new String(Files.readAllBytes(new File(data).toPath()), StandardCharsets.UTF_8));
        }
        stubs.LocalWebServer server = phone.web();
        if (Boolean.getBoolean("root")) {
            stubs.DeviceShell device = stubs.DeviceShell.create(Files.createTempDirectory("device").toFile(), "performance", "ondemand", "powersave");
            Preferences.setSuCommand(phone.app, device.command());
            Preferences.setShellCommand(phone.app, device.command());
            Preferences.setRootAccessAccepted(phone.app, true);
        }
        Activity shown = phone.launch().get();
        // The first-run steps come two seconds after the screen shows, from a timer thread.
        Thread.sleep(2500);
        phone.pump();
        String screen = System.getProperty("screen");
        if (screen != null && !screen.isEmpty()) {
            shown = open(phone, shown, screen);
        }
        File png = new File(System.getProperty("png", "target/start.png"));
        draw(shown, png);
        String say = System.getProperty("say");
        if (say != null && !say.isEmpty()) {
            int before = phone.activities.size();
            phone.say(say.split(";"));
            // A screen of the app's own that the phrases opened is drawn instead.
            for (int i = phone.activities.size() - 1; i >= before; i--) {
                Intent intent = phone.activities.get(i);
                if (intent.getComponent() != null && phone.app.getPackageName().equals(intent.getComponent().getPackageName())
                        && !LauncherShortcutActivity.class.getName().equals(intent.getComponent().getClassName())) {
                    Activity opened = phone.startActivity(intent).get();
                    phone.pump();
                    draw(opened, png);
                    break;
                }
            }
        }
        report(phone);
        server.stop();
    }

    private static Activity open(Phone phone, Activity from, String name) {
        for (String[] s : SCREENS) {
            if (!s[0].equals(name)) continue;
            Activity at = from;
            for (int i = 1; i < s.length; i++) {
                if (s[i].startsWith("page ")) {
                    View pager = at.findViewById(R.id.pager);
                    ((android.support.v4.view.ViewPager) pager).setCurrentItem(Integer.parseInt(s[i].substring(5)), false);
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
                    pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
                    continue;
                }
                ListView list = findList(at.getWindow().getDecorView());
                int row = Integer.parseInt(s[i]);
                Intent before = phone.lastActivity();
                // Each row carries its position and the screen's click listener.
                list.getAdapter().getView(row, null, list).performClick();
                phone.pump();
                // A row that shows a dialog leaves the screen where it is.
                if (phone.lastActivity() != before) {
                    at = phone.startActivity(phone.lastActivity()).get();
                    phone.pump();
                }
            }
            return at;
        }
        if ("shortcut".equals(name)) {
            // The launcher asks the app for a shortcut.
            return phone.startActivity(new Intent(Intent.ACTION_CREATE_SHORTCUT)
                    .setComponent(new android.content.ComponentName(phone.app, LauncherShortcutProvider.class))).get();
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
        for (Intent i : phone.broadcasts()) System.out.println("broadcast: " + i.toUri(0));
        android.telephony.SmsManager sms = android.telephony.SmsManager.getDefault();
        if (shadowOf(sms).getLastSentTextMessageParams() != null) {
            System.out.println("sent text message: " + shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress()
                    + ": " + shadowOf(sms).getLastSentTextMessageParams().getText());
        }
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
