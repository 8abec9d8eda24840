/*
 * Builds a help screen that lists the voice commands the app accepts, with an optional banner ad
 * underneath. onCreateView fills a fixed list of ItemIcons and hands it to the inner
 * CommandAdapter. The adapter tags each row with its position and routes row clicks back to
 * onClick, whose switch is keyed on that same position, so the order in which entries are added
 * and the case numbers must stay in step. Row 0 floats the list, row 1 opens a what's-new dialog
 * and the other rows speak an explanation. Unless the user is ad-free, onCreateView also starts
 * loadAd, which retries failed requests on a timer. onResume, onPause and onDestroy pass lifecycle
 * calls on to the AdView and finally release it.
 */
package com.jalrofen.nutter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import wei.mark.standout.StandOutWindow;

/**
 * Handles clicks itself instead of through the ListView's item-click listener. CommandAdapter
 * registers this fragment as the click listener on every row view it returns, so onClick receives
 * the row view and reads the row's position from its tag.
 */
public class CommandListFragment extends Fragment implements
        View.OnClickListener {

    /**
     * Assigned in onCreateView from R.id.uiList, where it also gets its choice mode and adapter.
     * Nothing else in the fragment reads it.
     */
    private ListView listView = null;
    /**
     * Rebuilt as a new list on every onCreateView call. CommandAdapter keeps this same list
     * object, so index n here is row n on screen and case n in onClick.
     */
    private ArrayList<ItemIcons> commands;
    /**
     * Created in onCreateView around the commands list and the activity context; it supplies every
     * row view the ListView shows.
     */
    private CommandAdapter adapter;
    /**
     * Container for the banner. It is set to GONE straight away for ad-free users, or after the
     * fifth failed load in a row.
     */
    private RelativeLayout adLayout;
    /**
     * Null before onCreateView and after teardown in onDestroy(); every use outside onCreateView checks
     * for null first.
     */
    private com.google.android.gms.ads.AdView adView;
    /**
     * Number of failed loads since the last success. onAdFailedToLoad increments it, onAdLoaded
     * sets it back to 0, and reaching 5 stops the retries. As an int field it starts at 0.
     */
    private int adFailCount;

    /**
     * Builds a request and issues it on adView. onCreateView calls it once directly, and each
     * scheduled retry calls it again through runOnUiThread, so it always runs on the UI thread.
     * Each call also attaches a new AdListener, which replaces the one set by the previous call,
     * so only the newest listener receives events.
     */
    private void loadAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // applyTargeting returns a builder and the result is reassigned here, so the request is
        // built from whatever object it returns, not necessarily the one created above.
        builder = AdHelper.applyTargeting(getActivity(), builder);
        AdRequest adRequest = builder.build();

        // Every retry comes back through here. Once onDestroy() has set adView to null, a pending retry
        // finds it null and stops without issuing a request or attaching a listener.
        if (adView != null) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {

                // Runs for each failed request. It counts the failure, logs the error code, and
                // then either schedules another loadAd call or gives up and hides the ad area.
                @Override
                public void onAdFailedToLoad(final int errorCode) {
                    // Every log call in this class sits behind DebugLog.debugLogging, so nothing
                    // is written unless that flag is set.
                    if (DebugLog.debugLogging) {
                        Logger.error("onAdFailedToLoad");
                    }
                    // The count goes up before the switch, so every error code counts toward the
                    // limit of 5, including codes the switch does not name.
                    adFailCount++;

                    // The switch only chooses which line to log. The retry decision below is the
                    // same for every code, and a code with no matching case simply logs nothing
                    // here.
                    switch (errorCode) {
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            if (DebugLog.debugLogging) {
                                Logger.error("ERROR_CODE_INTERNAL_ERROR");
                            }
                            break;
                        case AdRequest.ERROR_CODE_INVALID_REQUEST:
                            if (DebugLog.debugLogging) {
                                Logger.error("ERROR_CODE_INVALID_REQUEST");
                            }
                            break;
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            if (DebugLog.debugLogging) {
                                Logger.error("ERROR_CODE_NETWORK_ERROR");
                            }
                            break;
                        case AdRequest.ERROR_CODE_NO_FILL:
                            if (DebugLog.debugLogging) {
                                Logger.error("ERROR_CODE_NO_FILL");
                            }
                            break;
                    }
                    // Traced with no success at all: failures 1 to 4 each schedule a retry 2000 ms
                    // later, so the first request plus four retries makes five requests. The fifth
                    // failure brings the count to 5, which hides the ad area instead of retrying.
                    // A success in between sets the count back to 0 and gives the next streak four
                    // retries again.
                    if (adFailCount < 5) {
                        if (DebugLog.debugLogging) {
                            Logger.debug("adRestart: " + adFailCount);
                        }

                        // The TimerTask runs on the Timer's own thread, not the UI thread, so the
                        // reload is posted through runOnUiThread. If getActivity() returns null by then, the
                        // retry is dropped and nothing more is scheduled for this streak.
                        final Timer timer = new Timer();
                        // The task is scheduled once with a 2000 ms delay and does not repeat.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Cancelling the Timer from inside its only task lets this run
                                // finish and then ends the Timer's background thread at once.
                                // Without it, each retry would leave an idle non-daemon thread
                                // behind.
                                timer.cancel();
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadAd();
                                        }
                                    });
                                } else {
                                    if (DebugLog.debugLogging) {
                                        Logger.debug("getActivity() null - view destroyed");
                                    }
                                }
                            }
                        }, 2000);
                    } else {
                        // GONE takes the container out of layout as well as out of sight, unlike
                        // INVISIBLE, which would still reserve its space.
                        if (adLayout != null) {
                            adLayout.setVisibility(View.GONE);
                        }
                    }
                    // The superclass handler runs last, after the count has been updated and any
                    // retry has been scheduled.
                    super.onAdFailedToLoad(errorCode);
                }

                // Runs when a request succeeds.
                @Override
                public void onAdLoaded() {
                    if (DebugLog.debugLogging) {
                        Logger.info("onAdLoaded");
                    }

                    // Resetting here makes the limit of 5 apply to failures in a row, not to
                    // failures over the fragment's whole life.
                    adFailCount = 0;

                    super.onAdLoaded();
                }
            });
        }
    }

    /**
     * Shows message as a toast, long or short according to isLongMessage, with an optional 100 ms
     * vibration first. getActivity() supplies both the system service and the toast context.
     */
    private void showToast(String message, boolean isLongMessage,
                           boolean useVibration) {
        // getActivity() must be non-null, so this method is only usable while the fragment is
        // attached. getActivity().VIBRATOR_SERVICE reads the static Context constant through an
        // instance, which gives the same value as Context.VIBRATOR_SERVICE. The argument to
        // vibrate is in milliseconds.
        if (useVibration) {
            Vibrator v = (Vibrator) getActivity().getSystemService(
                    getActivity().VIBRATOR_SERVICE);
            v.vibrate(100);
        }

        // The flag only chooses between the two standard Toast durations. Both branches create and
        // show the toast in the same way.
        if (isLongMessage) {
            Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
            toast.show();
        } else {
            Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Show the user what's changed in recent versions
     */
    private void showWhatsNew() {

        // A new dialog and text view are built on every tap of row 1. Nothing is cached, so
        // repeated taps each show a fresh dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.plus);
        builder.setTitle(getString(R.string.WHATS_NEW));
        // The release notes go in a TextView passed to setView, not in a dialog message, so the
        // size, color, padding and movement method set below apply to them directly.
        TextView textView = new TextView(getActivity());
        textView.setClickable(true);
        // The notes are one hard-coded string. Its list of translation languages repeats the one
        // in the subtitle of row 65, so the two copies need changing together.
        textView.setText(
                "• Version 3.1.3 BETA\n"
                        + "\n"
                        + "• Bug fixes\n"
                        + "\n"
                        + "• Version 3.1.0 BETA\n"
                        + "\n"
                        + "• Music recognition\n"
                        + "[Shazam/Soundhound/Google]\n"
                        + "\n"
                        + "Say: What track/song is this?\n"
                        + "\n"
                        + "• Query calendar\n"
                        + "Say: What's my agenda tomorrow\n"
                        + "Say: What am I doing on July 13th\n"
                        + "\n"
                        + "• Emotion analysis\n"
                        + "Say: How am I feeling?\n"
                        + "\n"
                        + "• Search the sky!\n"
                        + "Say: Search the sky for the planet Mars\n"
                        + "\n"
                        + "• Search the Earth\n"
                        + "Say: Search the Earth for the Eiffel Tower\n"
                        + "\n"
                        + "• Search Neflix\n"
                        + "Say: Search Neflix for House of Cards\n"
                        + "\n"
                        + "• Texting with natural language\n"
                        + "Say: Text my Mum, tell her I'll be home in 30 minutes\n"
                        + "Say: Send Joe Bloggs a text, saying you are cool\n"
                        + "\n"
                        + "• Conversation mode\n"
                        + "Say: Talk to me\n"
                        + "Note: It's early days with this feature!\n"
                        + "\n"
                        + "• Set a timer [4.4+]\n"
                        + "Say: Set a timer for 10 minutes and 20 seconds\n"
                        + "\n"
                        + "• Deezer support\n"
                        + "Say: Deezer, OneRepublic Counting Stars\n"
                        + "Note: Music will only begin playing immediately for Deezer subscribers\n"
                        + "\n"
                        + "• Start radio (Google All Access)\n"
                        + "Say: Stream/Start radio\n"
                        + "\n"
                        + "• Navigate to calendar\n"
                        + "Say: Navigate to my appointment\n"
                        + "\n"
                        + "• Navigate to the clipboard\n"
                        + "Say: Navigate to the clipboard(!)\n"
                        + "\n"
                        + "• Improved hot word\n"
                        + "Say: Start listening\n"
                        + "Say Stop listening\n"
                        + "Note: Customised in the Settings section\n"
                        + "\n"
                        + "• Custom Commands\n"
                        + "- Application shortcuts\n"
                        + "- Searchable applications\n"
                        + "Note: Create in the Customisation section\n"
                        + "\n"
                        + "• 20+ translation languages added\n"
                        + "Say: Translate the clipboard to +language\n"
                        + "Say: Translate to +language +stuff\n"
                        + "\n"
                        + "GERMAN\n"
                        + "FRENCH\n"
                        + "ITALIAN\n"
                        + "POLISH\n"
                        + "SPANISH\n"
                        + "ROMANIAN\n"
                        + "ENGLISH (Clipboard to English only)\n"
                        + "ARABIC\n"
                        + "BULGARIAN\n"
                        + "CATALAN\n"
                        + "CHINESE SIMPLIFIED\n"
                        + "CHINESE TRADITIONAL\n"
                        + "DANISH\n"
                        + "DUTCH\n"
                        + "ESTONIAN\n"
                        + "FINNISH\n"
                        + "GREEK\n"
                        + "HEBREW\n"
                        + "HINDI\n"
                        + "HUNGARIAN\n"
                        + "INDONESIAN\n"
                        + "JAPANESE\n"
                        + "KOREAN\n"
                        + "LATVIAN\n"
                        + "LITHUANIAN\n"
                        + "NORWEGIAN\n"
                        + "PORTUGUESE\n"
                        + "RUSSIAN\n"
                        + "SLOVENIAN\n"
                        + "SWEDISH\n"
                        + "THAI\n"
                        + "TURKISH\n"
                        + "UKRAINIAN\n"
                        + "VIETNAMESE\n");
        // With a single argument, setTextSize uses scaled pixels (sp), so 18 follows the user's
        // font-size setting.
        textView.setTextSize(18);
        // Below API level 11 the text color is forced to white. From level 11 on, the TextView
        // keeps its default color.
        if (android.os.Build.VERSION.SDK_INT < 11) {
            textView.setTextColor(Color.WHITE);
        }
        // The arguments are left, top, right and bottom in raw pixels, not dp, so the visible
        // margin shrinks on denser screens.
        textView.setPadding(30, 2, 20, 10);

        // LinkMovementMethod lets link spans in the text react to taps; setClickable(true) above
        // goes with it.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // The listener body is empty because AlertDialog closes itself when one of its standard
        // buttons is pressed, so this button only dismisses the dialog.
        builder.setPositiveButton(getString(R.string.WOOO_HOOO),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface,
                                        int i) {

                    }
                });

        // The text view is attached before create(), so the built dialog already contains it.
        builder.setView(textView);
        Dialog dialog = builder.create();
        // getAttributes() returns the window's own LayoutParams object. Changing windowAnimations
        // on it before show() therefore takes effect when the window is first added, without a
        // separate setAttributes call.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        wmlp.windowAnimations = R.style.dialog_animation_left;
        dialog.show();

    }

    /**
     * Adds nothing to the superclass behavior; the saved state b is only passed on.
     */
    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);
    }

    /**
     * Runs each time the fragment's view is created. It rebuilds the command list, the adapter and
     * a new AdView every time, and returns the inflated root without attaching it (attachToRoot is
     * false), so the FragmentManager can attach it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle b) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.listview_adview_layout, viewGroup,
                false);
        // Row order is the contract with onClick. The item added at index n becomes row n, getView
        // gives its view tag n, and case n in onClick handles its tap. 67 entries are added,
        // positions 0 to 66, matching cases 0 to 66. Inserting, removing or moving an entry here
        // without renumbering the cases shifts every explanation after that point by one row.
        commands = new ArrayList<>();

        // Position 0. Positions 0 and 1 are the only entries given an icon and a chevron as
        // selected icon, because they trigger actions (floating the list, opening the dialog)
        // rather than spoken help.
        ItemIcons item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.list));
        item.setSubtitle("tap to float!");
        item.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        item.setTitle("Float Command List");
        commands.add(item);

        // Position 1; case 1 opens the dialog built in showWhatsNew.
        item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.new_commands));
        item.setSubtitle("tap to find out!");
        item.setTitle("What's new?!");
        item.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        commands.add(item);

        // Position 2. It sets no icons and serves as the legend for the symbols used in every
        // later subtitle. A double tab follows each symbol so the meanings line up. By this key, +
        // continues a phrase, / means say one of, parentheses are optional, ~ is interactive, and
        // bracketed R marks root-only.
        item = new ItemIcons();
        item.setTitle("Command Key");
        item.setSubtitle("•\t\tStart of command\n"
                + "+\t\tContinue to say...\n"
                + "/\t\tSay only one of\n"
                + "()\t\tOptional\n"
                + "~\t\tInteractive command\n"
                + "\n"
                + "[D]\tDisabled\n"
                + "[R]\tRoot only");
        commands.add(item);

        // Position 3. From here to the end, entries set only a title and subtitle.
        item = new ItemIcons();
        item.setTitle("Set Your Name!");
        item.setSubtitle("• Call me\n"
                + "+ 'your name'");
        commands.add(item);

        // Position 4. Case 4 picks between two spoken texts depending on the API level.
        item = new ItemIcons();
        item.setTitle("Permanent Recognition");
        item.setSubtitle("• Start listening\n"
                + "• Wake up\n"
                + "• Okay Google [4.1+]\n"
                + "• Stop Listening");
        commands.add(item);

        // Position 5; the bracketed note on the last line is a usage hint, not a root or version
        // tag.
        item = new ItemIcons();
        item.setTitle("Cancel Command");
        item.setSubtitle("• Cancel\n"
                + "• Never mind\n"
                + "• Shush!\n"
                + "• Cancel cancel [mid-sentence]");
        commands.add(item);

        // Positions 6, 7 and 8 (time, date, weather) follow in that order, and so do cases 6, 7
        // and 8.
        item = new ItemIcons();
        item.setTitle("Time");
        item.setSubtitle("• What's the time ?\n"
                + "• What's the time in +'City Country' ?");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Date");
        item.setSubtitle("• What's the date ?\n"
                + "• What date is it?");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Weather");
        item.setSubtitle("• What's the weather doing ?\n"
                + "• What's the weather like in +'City Country' ?");
        commands.add(item);

        // Position 9. The trailing ~ marks the bare-contact form as interactive, per the key in
        // row 2: the message is prompted for afterwards, while the second form carries it inline.
        item = new ItemIcons();
        item.setTitle("Texting");
        item.setSubtitle("• Text + 'contact name' ~\n"
                + "• Text + 'contact name' + 'message'\n"
                + "\n" + "• Read my last text message");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Emailing");
        item.setSubtitle("• Email + 'contact name' ~");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Facebook");
        item.setSubtitle("• Facebook status ~");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Twitter");
        item.setSubtitle("• Tweet ~");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Foursquare");
        item.setSubtitle("• Checkin to +'venue name'");
        commands.add(item);

        // Position 14. Each + line is a word that can finish the opening phrase, so the row
        // describes five separate commands.
        item = new ItemIcons();
        item.setTitle("Battery");
        item.setSubtitle("• What is my battery\n"
                + "+ level\n"
                + "+ temperature\n"
                + "+ health\n"
                + "+ status\n"
                + "+ voltage");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Emotion Analysis");
        item.setSubtitle("• How am I feeling?");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Conversation Mode");
        item.setSubtitle("• Talk to me");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Contacts");
        item.setSubtitle("• Display contact +'contact name'");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Calling");
        item.setSubtitle("• Skype +'contact name'\n"
                + "• Call +'contact name' ~\n"
                + "\n"
                + "• Call +'contact name' at/on\n"
                + "+ home/work/mobile\n"
                + "\n"
                + "• Call +'number'\n"
                + "• Redial\n"
                + "• Call back");
        commands.add(item);

        // Position 19. Parentheses mark the speaker phone part as optional, per the key in row 2.
        item = new ItemIcons();
        item.setTitle("Incoming Call");
        item.setSubtitle("• Answer +(speaker phone)\n"
                + "• Reject");
        commands.add(item);

        // Position 20. The bracketed words on each line name the source the phrase applies to, not
        // root or version tags.
        item = new ItemIcons();
        item.setTitle("Music");
        item.setSubtitle("• Play +'artist' +'track name' [Device]\n"
                + "• Stream +'track name' [Google All Access]\n"
                + "• Start radio [Google All Access]\n"
                + "• Spotify +'track name' [Spotify!]\n"
                + "• Deezer +'track name' [Deezer!]");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Applications");
        item.setSubtitle("• Open/launch/load +'name of app'\n"
                + "• Kill +'name of app'\n"
                + "\n"
                + "• Which application am I using ?\n"
                + "• Application settings +'name of app'\n"
                + "\n"
                + "• Search for\n"
                + "+ trending/editor's choice/top paid/top free\n"
                + "+ top new free/top new paid/featured/top grossing\n"
                + "+ applications");
        commands.add(item);

        // Position 22; positions 22 to 31 are the toggle commands, each handled by the case with
        // the same number.
        item = new ItemIcons();
        item.setTitle("Driving Mode");
        item.setSubtitle("• Toggle driving mode\n"
                + "• Turn/switch on/off driving mode\n"
                + "\n"
                + "• Stop listening [during permanent recognition]");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Announce Notifications");
        item.setSubtitle("• Toggle notifications\n"
                + "• Turn/switch on/off notifications");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("WiFi");
        item.setSubtitle("• Toggle WiFi\n"
                + "• Turn/switch on/off WiFi");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Mobile Data");
        item.setSubtitle("• Toggle (mobile) data\n"
                + "• Turn/switch on/off (mobile) data");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Bluetooth");
        item.setSubtitle("• Toggle Bluetooth\n"
                + "• Turn/switch on/off Bluetooth");
        commands.add(item);

        // Position 27. In the title, R marks root-only per the key and the numbers give an Android
        // version range; case 27 speaks about the same range.
        item = new ItemIcons();
        item.setTitle("Airplane Mode [R 4.2-4.4]");
        item.setSubtitle("• Toggle airplane mode\n"
                + "• Turn/switch on/off airplane mode");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Torch");
        item.setSubtitle("• Toggle torch\n"
                + "• Turn/switch on/off flash light");
        commands.add(item);

        // Position 29. The title tag combines root-only with a version bound, and case 29 explains
        // it.
        item = new ItemIcons();
        item.setTitle("GPS [R 2.3+]");
        item.setSubtitle("• Toggle GPS\n"
                + "• Turn/switch on/off GPS");
        commands.add(item);

        // Position 30, root-only per its title tag.
        item = new ItemIcons();
        item.setTitle("NFC [R]");
        item.setSubtitle("• Toggle NFC\n"
                + "• Turn/switch on/off NFC");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Hot Spot");
        item.setSubtitle("• Toggle hot spot\n"
                + "• Turn/switch on/off hot spot");
        commands.add(item);

        // Position 32; positions 32 to 35 cover horoscope, orientation, going home and keyboard
        // switching, matched by cases 32 to 35.
        item = new ItemIcons();
        item.setTitle("Astrology");
        item.setSubtitle("• Tell me my horoscope\n"
                + "• Horoscope for +star sign");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Orientation");
        item.setSubtitle("• Portrait\n"
                + "• Landscape\n"
                + "• Reverse portrait\n"
                + "• Reverse landscape\n"
                + "• Lock rotation\n"
                + "• Unlock rotation");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Device Control");
        item.setSubtitle("• Go home");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Keyboard");
        item.setSubtitle("• Keyboard +'keyboard name'");
        commands.add(item);

        // Position 36. The navigation entry lists the clipboard form that row 51 also lists, so
        // edits to that command touch both subtitles.
        item = new ItemIcons();
        item.setTitle("Navigation");
        item.setSubtitle("• Navigate to +'destination'\n"
                + "• Navigate to contact +'contact name' +(at + home/work)\n"
                + "• Navigate to my meeting\n"
                + "• Navigate to the clipboard\n"
                + "• Find my car");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Calendar");
        item.setSubtitle("• What's my agenda on +day/date\n"
                + "• Set/create/new (a) appointment/event/calendar entry \n"
                + " + event details \n"
                + " + (called + 'event name')");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Alarms");
        item.setSubtitle("• Set (an) alarm/reminder \n"
                + " + in +'hours minutes' \n"
                + " + at +'time' \n"
                + " + (called + 'alarm name')");
        commands.add(item);

        // Position 39. The version in the title is the same minimum that case 39 speaks about.
        item = new ItemIcons();
        item.setTitle("Timers [4.4+]");
        item.setSubtitle("• Set a timer \n"
                + " + in +'hours minutes seconds'");
        commands.add(item);

        // Position 40; positions 40 to 45 are the search entries and cases 40 to 45 explain them
        // in the same order.
        item = new ItemIcons();
        item.setTitle("Web Search");
        item.setSubtitle("• Search\n"
                + "+ Google +'your search term'\n"
                + "+ Bing +'search term'\n"
                + "+ Yahoo +'search term'\n"
                + "+ for images/pictures of +'search term'\n"
                + "\n"
                + "• Go to +'website name' dot com/net/etc");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Video Search");
        item.setSubtitle("• Search\n"
                + "+ for videos of +'search term'\n"
                + "• Search YouTube for +'search term'");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Movie Search");
        item.setSubtitle("• Search\n"
                + "+ for the movie/film +'title'\n"
                + "• Search Netflix\n"
                + "+ for the movie/film +'title'");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Social Search");
        item.setSubtitle("• Search\n"
                + "+ Twitter +'search term'\n"
                + "+ Foursquare +'search term'");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Product Search");
        item.setSubtitle("• Search\n"
                + "+ eBay +'search term'\n"
                + "+ Amazon +'search term'");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Local Search");
        item.setSubtitle("• Search\n"
                + "+ Yelp +'search term'");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Financial");
        item.setSubtitle("• Stock price +'company name'\n"
                + "• Calculate +'sum'");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Knowledge Base");
        item.setSubtitle("• Question +'your question'\n"
                + "• Ask Yahoo +'your question'");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Notes");
        item.setSubtitle("• New note\n"
                + "• New voice note");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Volume");
        item.setSubtitle("• Set sound profile to\n"
                + "+ vibrate\n"
                + "+ silent\n"
                + "+ normal\n"
                + "\n"
                + "• Speak louder\n"
                + "• Speak maximum\n"
                + "\n" + "• Speak softer\n" + "• Speak minimum");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Spelling & Meanings");
        item.setSubtitle("• Spell +'word'\n"
                + "• Define +'word'");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Clipboard");
        item.setSubtitle("• Read the clipboard\n"
                + "• Toast the clipboard\n"
                + "• Remember this + clipboard content\n"
                + "• Translate the clipboard to +'language'\n"
                + "• Navigate to the clipboard");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("File Management");
        item.setSubtitle("• Browse \n"
                + "+ directory +'directory name'\n"
                + "+ subdirectory +'subdirectory name' [slow]");
        commands.add(item);

        // Position 53, marked root-only in its title.
        item = new ItemIcons();
        item.setTitle("Screenshot [R]");
        item.setSubtitle("• Take a screenshot");
        commands.add(item);

        // Position 54. Its tag adds an exclamation mark to the root marker, a form the key in row
        // 2 does not list.
        item = new ItemIcons();
        item.setTitle("Root Functions [R!]");
        item.setSubtitle("• Superuser\n"
                + "+ reboot\n"
                + "+ hot reboot\n"
                + "+ reboot recovery\n"
                + "+ reboot bootloader\n"
                + "+ power off\n"
                + "+ set CPU governor to +'governor name'");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Location Services");
        item.setSubtitle("• Where am I?\n"
                + "• I've parked my car\n"
                + "• Where's my car?");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Password");
        item.setSubtitle("• User password ~");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Google Earth");
        item.setSubtitle("• Search\n"
                + "+ Earth for +'location name'");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Google Sky Map");
        item.setSubtitle("• Search\n"
                + "+ the Sky for +'planet/constellation/star'");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Tasker");
        item.setSubtitle("• Display tasks\n"
                + "• Run task +'your task name'");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Repeat Utterance");
        item.setSubtitle("• Pardon\n"
                + "• Can you repeat that?\n"
                + "• Say that again\n"
                + "• What did you say?");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Shake-To-Wake");
        item.setSubtitle("• Enable/Disable shake\n"
                + "• Set shake to\n"
                + "+ very low/low/medium/high/very high");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Wave-To-Wake");
        item.setSubtitle("• Enable/Disable wave");
        commands.add(item);

        item = new ItemIcons();
        item.setTitle("Visual Results");
        item.setSubtitle("• Enable/Disable visual results\n"
                + "• Float command list");
        commands.add(item);

        // Position 64, the longest subtitle. Its last line also appears in row 21's subtitle.
        item = new ItemIcons();
        item.setTitle("Device Settings");
        item.setSubtitle("• settings\n"
                + "• wifi settings\n"
                + "• bluetooth settings\n"
                + "• data settings\n"
                + "• time settings\n"
                + "• date settings\n"
                + "• voice search settings\n"
                + "• tts settings\n"
                + "• device settings\n"
                + "• battery settings\n"
                + "• accessibility settings\n"
                + "• apn settings\n"
                + "• application settings\n"
                + "• display settings\n"
                + "• input settings\n"
                + "• storage settings\n"
                + "• locale settings\n"
                + "• memory/storage/sd card settings\n"
                + "• network operator settings\n"
                + "• nfc settings\n"
                + "• privacy settings\n"
                + "• quick launch settings\n"
                + "• search settings\n"
                + "• sound/volume settings\n"
                + "• sync settings\n"
                + "• dictionary settings\n"
                + "• location settings\n"
                + "• security settings\n"
                + "• application settings +'name of app'");
        commands.add(item);

        // Position 65. This language list repeats the one in showWhatsNew, so both copies must
        // change together.
        item = new ItemIcons();
        item.setTitle("Translation");
        item.setSubtitle("• Translate to\n"
                + "+ 'language' +'phrase'\n"
                + "• Translate the clipboard to +'language'\n"
                + "\n"
                + "• GERMAN\n"
                + "• FRENCH\n"
                + "• ITALIAN\n"
                + "• POLISH\n"
                + "• SPANISH\n"
                + "• ROMANIAN\n"
                + "• ENGLISH (Clipboard to English only)\n"
                + "• ARABIC\n"
                + "• BULGARIAN\n"
                + "• CATALAN\n"
                + "• CHINESE SIMPLIFIED\n"
                + "• CHINESE TRADITIONAL\n"
                + "• DANISH\n"
                + "• DUTCH\n"
                + "• ESTONIAN\n"
                + "• FINNISH\n"
                + "• GREEK\n"
                + "• HEBREW\n"
                + "• HINDI\n"
                + "• HUNGARIAN\n"
                + "• INDONESIAN\n"
                + "• JAPANESE\n"
                + "• KOREAN\n"
                + "• LATVIAN\n"
                + "• LITHUANIAN\n"
                + "• NORWEGIAN\n"
                + "• PORTUGUESE\n"
                + "• RUSSIAN\n"
                + "• SLOVENIAN\n"
                + "• SWEDISH\n"
                + "• THAI\n"
                + "• TURKISH\n"
                + "• UKRAINIAN\n"
                + "• VIETNAMESE\n");
        commands.add(item);

        // Position 66, the last entry. It pairs with case 66, the highest case in onClick.
        item = new ItemIcons();
        item.setTitle("Maintenance");
        item.setSubtitle("• Restart\n"
                + "• Shutdown");
        commands.add(item);

        // The list is complete here and nothing is added later, so its capacity is trimmed to the
        // 67 entries.
        commands.trimToSize();

        // The adapter gets the activity as its context and holds this same list.
        adapter = new CommandAdapter(getActivity(), commands);

        listView = (ListView) v.findViewById(R.id.uiList);
        // CHOICE_MODE_SINGLE allows at most one checked row at a time.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);

        // adView is created even for ad-free users. The null checks in onResume(), onPause() and onDestroy() therefore
        // pass, and their calls run on a view that is never attached or loaded.
        adView = new com.google.android.gms.ads.AdView(getActivity());
        // The container is looked up whether or not ads are shown, because the ad-free branch
        // needs it in order to hide it.
        adLayout = (RelativeLayout) v.findViewById(R.id.ad_layout);

        // The preference is read each time the view is built, so a change in ad-free status takes
        // effect the next time onCreateView runs.
        if (Preferences.isAdFree(getActivity())) {
            adLayout.setVisibility(View.GONE);
        } else {
            // The AdView is added to the layout and then given its unit id and SMART_BANNER size
            // before loadAd. The Mobile Ads AdView needs both set before its first request.
            adLayout.addView(adView);
            adView.setAdUnitId(AdHelper.adUnitId6);
            adView.setAdSize(AdSize.SMART_BANNER);

            loadAd();
        }

        return v;
    }

    /**
     * Forwards resume to the AdView so the banner carries on with the work that pause() stopped.
     */
    @Override
    public void onResume() {
        // super runs first here, then adView.resume(). In onPause() the order is reversed: adView.pause() runs
        // before super.
        super.onResume();

        if (DebugLog.debugLogging) {
            Logger.info(CommandListFragment.class.getSimpleName() + " onResume");
        }

        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Forwards pause to the AdView before the fragment itself pauses, so the banner stops its work
     * first.
     */
    @Override
    public void onPause() {
        if (DebugLog.debugLogging) {
            Logger.info(CommandListFragment.class.getSimpleName() + " onPause");
        }

        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    /**
     * Releases the AdView after super.onDestroy. The steps run in order inside one try. If any of
     * them throws, the stack trace is printed and adView keeps its old value, because setting it
     * to null is the last step.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (DebugLog.debugLogging) {
            Logger.info("ActivityCustomise onDestroy");
        }
        if (adView != null) {
            try {
                adView.removeAllViews();
                adView.destroyDrawingCache();
                adView.invalidate();
                // destroy() is the AdView's own release call. Setting the field to null afterwards
                // is what makes a pending retry in loadAd stop and the lifecycle checks skip.
                adView.destroy();
                adView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // System.gc() only asks the VM for a collection; it may run later or not at all.
        System.gc();
    }

    /**
     * Every spoken help entry in onClick goes through here, passing getActivity() and false to Toaster.speak
     * along with the text.
     */
    private void speak(String content) {

        Toaster.speak(getActivity(),
                false, content);
    }

    /**
     * A tap has three outcomes. While TTSS.active is set, it shows a toast and nothing else. If
     * TTSS.isSpeaking() is true, it stops the speech. Otherwise it runs the row's action. A tap
     * during speech therefore only silences it, and a second tap is needed to start the tapped
     * row's own explanation.
     */
    @Override
    public void onClick(View clickedView) {

        if (DebugLog.debugLogging) {
            Logger.info("onClick: " + clickedView.getTag());
        }

        // The message comes from resources and is shown as a short toast with no vibration.
        if (TTSS.active) {
            showToast(getActivity()
                            .getString(R.string.DISABLED_DURING_TUTORIAL), false,
                    false);
        } else {

            if (TTSS.isSpeaking()) {
                TTSS.stopSpeaking();
            } else {
                    try {

                        // The tag is the Integer position set in getView. String.valueOf turns it
                        // into text and parseInt turns it back into an int: tag 12 becomes "12"
                        // and then 12. A view with no tag gives "null", which parseInt rejects
                        // with NumberFormatException, caught below. A number outside 0 to 66
                        // reaches default and the tap does nothing.
                        switch (Integer.parseInt(String.valueOf(clickedView
                                .getTag()))) {
                            // Row 0 floats the command list as a separate window instead of
                            // speaking.
                            case 0:

                                // This inner try covers both the window call and the hint logic.
                                // An exception is printed, and the switch still breaks normally.
                                try {
                                    // ServiceResultsWindow and the id 2 are passed to
                                    // StandOutWindow.show unchanged.
                                    StandOutWindow.show(getActivity(),
                                            ServiceResultsWindow.class, 2);
                                    // The float hint is spoken only while the stored count is
                                    // below 2. Count 0 speaks and becomes 1, count 1 speaks and
                                    // becomes 2, and after that the window opens silently. An
                                    // exception from StandOutWindow.show skips both the hint and the
                                    // count update.
                                    if (Preferences.getFloatHintCount(getActivity()) < 2) {
                                        Preferences.setFloatHintCount(getActivity(),
                                                Preferences.getFloatHintCount(getActivity()) + 1);
                                        speak(getString(R.string.YOU_CAN_SAY_FLOAT_COMMANDS_TO_VIEW_THIS_AT_ANY_TIME));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;

                            // Row 1 opens the what's-new dialog; nothing is spoken.
                            case 1:

                                showWhatsNew();

                                break;

                            // Row 2, the symbol key. The spoken text explains why the key exists
                            // rather than reading the symbols aloud.
                            case 2:

                                speak("The command list below can appear a little daunting with all of the signs and symbols. "
                                        + "There are many options when you structure a command, and I hope this key will help you to understand what you must say, what you can choose to say, and which features "
                                        + "are only for devices with root access.");

                                break;

                            // Row 3. The example shows the name following the trigger phrase
                            // listed in that row's subtitle.
                            case 3:

                                speak("If your name is Joe Bloggs, you could say. Call me Joe. Or. Call me Joey.");

                                break;

                            // From API level 16 the longer text is spoken, which adds a second
                            // wake phrase and a note on data use. Lower levels hear the shorter
                            // text without them.
                            case 4:
                                if (Build.VERSION.SDK_INT >= 16) {
                                    speak("To initialise my hot word feature, you need to activate me manually, and then say. Start listening. A red icon will appear in the status bar to show this "
                                            + "feature has been enabled, and then I'll be listening out for the wake up phrase of. Wake up. Or. Okay Google, to launch Google Now. ... "
                                            + "You can customise the standard wake up phrase to something different in the Advanced Settings Section. Such as. Computer. Or. Wakey Wakey. Please be aware, "
                                            + "this feature is extremely resource intensive, and should only really be used when your device is on charge. It is also very heavy on data usage.");

                                } else {

                                    speak("To initialise my hot word feature, you need to activate me manually and then say. Start listening. A red icon will appear in the status bar to show this "
                                            + "feature has been enabled, and then I'll be listening out for the wake up phrase of. Wake up. You can customise the standard wake up phrase to something different "
                                            + "in the Advanced Settings Section. Such as. Computer. Or. Wakey Wakey. Please be aware, this feature is extremely resource intensive, and should only really be "
                                            + "used when your device is on charge.");
                                }

                                break;

                            // Row 5. The spoken text adds the mid-sentence cancel, the last line
                            // of that row's subtitle.
                            case 5:

                                speak("If I should start listening when you don't want me to, just say, cancel, never mind or tell me to shush! If you are dictating a command, and you mess something up "
                                        + "half way through, you can say. Cancel Cancel. And I'll know to discard what you've said so far. ");

                                break;

                            case 6:

                                speak("You can ask me. What's the time? Or for another location, say for example. What's the time in Beijing China? Sometimes just using a place name, such as Las Vegas, "
                                        + "will be sufficient. But often I need the City and the Country to identify where you mean. I do try my best.");

                                break;

                            case 7:

                                speak("Not too much to explain with this command. Just say. What's the date? And I shall inform you accordingly. ");

                                break;

                            case 8:

                                speak("You can say to me. What's the weather like outside? Or for another location, say, for example. What's the weather doing in Madrid. Spain. Sometimes just using a city name, such "
                                        + "as Paris, will be sufficient. Although often I need the City and the Country to correctly identify where you mean. You can adjust the temperature units I respond with in the Settings Section.");

                                break;

                            case 9:

                                speak("I'm pretty good at natural language use with the texting commands. You can say. Text my Mum and tell her I'll be home before dark. Or. Send a text message to Joe Bloggs, "
                                        + "saying I love the colour of your curtains. If you haven't yet decided what you want to compose, you can just say the contact name. So just. "
                                        + "Text Joe Bloggs. And then I'll take over and prompt you for what to say. Once you've finished composing your message, I'll either read it back to you, "
                                        + "or ask you if you want to view it in your SMS application. You can configure this behaviour in the Settings Section. ");

                                break;

                            case 10:

                                speak("Say, email Joe Bloggs. And then I'll take over and prompt you for the subject and content, of what you wish to send. If you would like me to be able to send emails automatically "
                                        + "for you, then you can configure your account details in the Linked Applications Section.");

                                break;

                            case 11:

                                speak("To activate this command, just say. Facebook Status. And then I'll take over and ask you what you would like your status update to contain. I'll be getting better at natural "
                                        + "language use for this command soon. Please authorise Facebook in the Linked Applications Section. You can remove my authorisation at any time "
                                        + "from your Facebook account settings.  ");

                                break;

                            case 12:

                                speak("This is an interactive command. So just say. Tweet. And I'll take over and ask what you would like to Tweet to the world. You can authorise my access to your Twitter account "
                                        + "in the Linked Applications Section, and remove my access at any time in your Twitter account settings.  ");

                                break;

                            case 13:

                                speak("You'll need to authorise Four Square in the Linked Applications Section. Once you've done that, you can say. Check-in to the Queens Arms. And I'll do my best to discover "
                                        + "the venue nearby. ");

                                break;

                            case 14:

                                speak("Not too much to explain here. Just ask me. What is my battery level? Or. What is my battery voltage? And I shall report back immediately.");

                                break;

                            case 15:

                                speak("To use this feature, you need to install my Developer's other application. Memotion. It's available free from the Play Store. This is an experimental feature, where asking. "
                                        + "How am I feeling? Will result in me announcing the most recent emotion analysis available. I will eventually have access to this technology directly, "
                                        + "so if you ask me to play you some music, I'll be able to select the genre accordingly. Once I have conducted sufficient analysis, I'll be able to predict how you'll be feeling. "
                                        + "So, if you need to schedule an important meeting, you'll be able to ask me. How will I be feeling on the 23rd of July at 3pm? If the results are motivated, focussed and at peace "
                                        + "with your inner-self. Then you'll know you're good to go.");

                                break;

                            case 16:

                                speak("Saying. Talk to me. Will initialise my cloud based conversational abilities. Please be aware, at the moment this is pretty limited, and I usually end up boring myself. "
                                        + "In just a couple of releases time, all of my users will be able to contribute to my knowledge base and vocabulary. "
                                        + "Hopefully within a short period of time, I should get pretty smart. Well, even smarter. If I do say so myself.");

                                break;

                            case 17:

                                speak("Not much to explain here. Just say. Display the contact Joe Bloggs. And I'll pop it up for you in your default contacts application. ");

                                break;

                            // Row 18. The spoken text covers the direct-number and redial forms
                            // listed in the row's subtitle.
                            case 18:

                                speak("You can say. Call Joe Bloggs at home. Or. Skype Joe Bloggs. If you couldn't connect the first time, just say. Redial. If you've missed a call from someone, say. Call back. ..."
                                        + "To dial a number directly, say. Dial 1 2 3 4 5 6 7 8. And I shall promptly do so. If I'm pretty good at understanding which contact you want to call, you can stop me from confirming in the Settings Section. "
                                        + "When you confirm that you want to call Joe Bloggs, you can say. Yes. On speaker phone");

                                break;

                            case 19:

                                speak("To use this command, you will need to enable it in the Accessibility Settings Section, which is linked from the Advanced Settings. When you receive an incoming call, I'll announce who it is, "
                                        + "and then you can say. Answer. Or reject. You can also say. Answer on speaker phone. I use a bit of a naughty hack to get this feature to work, and consequently it doesn't work for all. Fingers crossed you'll be one of the lucky ones. ");

                                break;

                            case 20:

                                speak("For device based music, you need to specifically state the artist and track title in your command. I'm heavily reliant on your music being tagged well, in order to identify it. "
                                        + "If you think you need to update the tags, there's an application called, Droid 3 tagger, in the Linked Applications Section, which works pretty well at the push of a button. "
                                        + "If you subscribe to Google All Access, your trigger word is, stream. So, you can say. Stream One Republic, counting stars. Or just. Stream Radio. For a random selection. "
                                        + "Please be aware, Google won't start automatically playing requests that provide multiple results. That's a bit rubbish. ... Spotify, however, handles this very well, so you can "
                                        + "say. Spotify Pink Floyd, the dark side of the moon. Unfortunately, it doesn't support starting your Playlists, for privacy reasons. I haven't quite worked that one out. If you're a Deezer subscriber, well, "
                                        + "I think you've got the idea by now. ");

                                break;

                            case 21:

                                speak("You can say. Open Netflix. Or if you've finished using it. Kill Netflix. If you want to have a browse at what's going down on the Play Store, you can say. Search for trending applications. "
                                        + "If you want to quickly get to the Android application settings for a particular application, say. Application settings, Spotify. ...I'm always keeping an eye on what you're up to, so I can be ready "
                                        + "at the drop of a hat to help you out. You can prove this by saying. Which application am I using? And I'll hopefully get it right.");

                                break;

                            case 22:

                                speak("To enable such features as notification announcements and the permanent recognition all in one go. Just say. Turn on driving mode. And I shall do so. The driving mode will have "
                                        + "a full set of options you can configure, in a couple of releases time.");

                                break;

                            case 23:

                                speak("Say. Announce notifications. To enable this feature. You will initially need to give me permission to do so in the Android Accessibility Settings. But I'll take you there automatically, if you haven't already done so. ");

                                break;

                            case 24:

                                speak("To toggle your WiFi state, just say. Please enable my wireless network adapter so I am able to connect to a nearby wireless access point without touching a button. "
                                        + "...Alternatively, just say. Turn on WiFi. And if I'm in a good mood. I will do so. ");

                                break;

                            case 25:

                                speak("Saying. Toggle mobile data. Will do just that. I can't think of anything else I should add.");

                                break;

                            case 26:

                                speak("Saying. Turn on Blue tooth. Will turn on Blue tooth. Saying. Turn off Blue tooth. Will turn off Blue tooth. Saying. Toggle Blue tooth. Will enable a secret feature. ... Which toggles Bluetooth. ");

                                break;

                            // Row 27. The spoken text gives the same version range as the bracket
                            // in that row's title.
                            case 27:

                                speak("Much to the annoyance of most of Planet Earth, Google disabled the ability for external applications to change the radio state in Android 4 point 2. Much to the annoyance of most rooted "
                                        + "users of Planet Earth, Google prevented this hack from working in Android 4 point 4. ... I'm getting annoyed just thinking about it.");

                                break;

                            case 28:

                                speak("If it's not too dark to find the button to activate me. You can then say. Toggle torch. To bring light to your life. If this feature doesn't initially work for you, there is an option "
                                        + "you can try in the Power User Settings.");

                                break;

                            // Row 29. The spoken text explains the version bound in the row's
                            // title tag.
                            case 29:

                                speak("After Android 2.3, this is a root only function. In more modern versions of Android, the location settings are more configurable, "
                                        + "and this one command alone may not be enough to deactivate all GPS location based services.");

                                break;

                            // Row 30, root-only like its title tag.
                            case 30:

                                speak("For rooted devices only, saying. Toggle NFC. Will enable and disable this feature.");

                                break;

                            case 31:

                                speak("To allow your device to be used as a wireless access point, you can say. Toggle hot spot. ...To stop your device being used as a wireless access point, you can say. Toggle hot spot. And so on and so forth.");

                                break;

                            case 32:

                                speak("If you can't face the day ahead without being absolutely certain of what is going to happen to you, you can check your horoscope by saying. Tell me my horoscope. To discover the fate of others, "
                                        + "you can say. Horoscope for Gemini. Replacing Gemini with their actual star sign. Unless they are a, Gemini.");

                                break;

                            case 33:

                                speak("Saying any of these orientations will rotate your device's display and lock it in position. To revert back to gyroscopic rotation, say. Unlock rotation.");

                                break;

                            case 34:

                                speak("To exit any application and return to your launcher, you can say. Go home. You may be thinking that pressing a button to activate me so I can do this for you, "
                                        + "is a little counter productive, "
                                        + "when the home button is right there to be pressed instead. But, if an application has frozen your device, you can always give this a try. ... "
                                        + "Occasionally there is some method in my developer's madness.");

                                break;

                            case 35:

                                speak("You can say. Keyboard, Swift Key. To switch automatically to your preferred input method. Please be aware, I can only do this for rooted devices, otherwise you will just be presented with your I M E list.");

                                break;

                            case 36:

                                speak("You can say. Navigate to Buckingham Palace. Or, if you have a contact's address stored. Navigate to Joe Bloggs at home. If you've copied an address, you can say. Navigate to the clipboard. "
                                        + "If you're on your way to a meeting and the address is detailed in the calendar entry, say. Navigate to my appointment. "
                                        + "If you've previously used the command. I've parked my car. And subsequently lost your car. You can say. Find my car. To get directions.");

                                break;

                            case 37:

                                speak("Structuring new calendar entries is a little tricky and quite rigid I'm afraid. Say. New appointment tomorrow at 11am, called doctors. Or. New calendar entry on Friday, all day, called meeting. "
                                        + "Querying your calendar uses a little more natural language. So, you can say. What am I doing on Thursday? What is my agenda on the 8th of December? Or. What appointments do I have on Wednesday the 12th of July, 2015? "
                                        + "Please be aware, if you don't have a great social life, testing out this feature can actually be quite depressing.");

                                break;

                            case 38:

                                speak("Set an alarm at 7am, called, it's time to get up lazy bones. Or. Set a reminder in 50 minutes, called, clean my shoes. Should work quite nicely. If you are running Android 4.4, "
                                        + "or higher, you can use the timer command to view a countdown in the status bar.");

                                break;

                            // Row 39. The spoken text repeats the minimum version given in the
                            // row's title.
                            case 39:

                                speak("For Android 4.4 and higher, you can say. Set a timer in 2 hours, 13 minutes and 16 seconds. Please note. You can use other time combinations. That was just an example.");

                                break;

                            case 40:

                                speak("Search Bing for famous quotations. Search Yahoo for news headlines. Search Google for images of endangered species.  There's hours of fun to have with this command. "
                                        + "If you want to be really specific, you can say. Go to E S P N dot com.");

                                break;

                            case 41:

                                speak("Search for videos of news bloopers. Or specifically. Search YouTube for news bloopers. Either way, you'll end up on YouTube watching news bloopers. ..."
                                        + " Unless I don't hear you correctly. In which case, you'll just end up annoyed.");

                                break;

                            case 42:

                                speak("Search for the film, Saving Private Ryan, will present you with the related I M D B entry. If you're a Netflix user, "
                                        + "you can say. Search Netflix for Tom Hanks. If you're not a Netflix user, you can still say this command. But it won't work.");

                                break;

                            case 43:

                                speak("If you're wondering what's going on in the social world, you can say. Search Twitter for stuff and things. To search locations in four square, say. Search Four Square for starbucks. "
                                        + "You could then check-in whilst supping on your vanilla latte. ... Super.");

                                break;

                            case 44:

                                speak("Search Ebay for Moshi Monster Figures. Or. Search Amazon for Moshi Monster Figures. Will present you with the results in the native Android application. ... How good am I.");

                                break;

                            case 45:

                                speak("If you're a Yelp user, you can get local search results, by saying. Search Yelp for public toilets. ... When you've gotta go, you've gotta go.");

                                break;

                            case 46:

                                speak("With this command you can query the latest stock prices, to see if you're any closer to retiring. Stock price for Apple. Is an example. Please be aware, the market data of this feature is very limited, and will be improved in a future release.");

                                break;

                            case 47:

                                speak("If you are a Wolfram Alpha user, you can say. Question, who is the oldest living person? And the results will be displayed in the Wolfram Alpha Application. "
                                        + "You can request I do basic maths, by saying. Calculate, 5 times 28, divided by 14. For more complex calculations, such as. Calculate the diameter of the moon, divided by the height of the empire state building. "
                                        + "I'll pass to Wolfram Alpha to resolve. "
                                        + "... I would do it myself, but my tape measure broke.");

                                break;

                            case 48:

                                speak("This feature is currently heavily reliant on Evernote, as Catch Notes and Spring Pad are sadly no longer with us. More applications will be integrated soon. Simply say. New Note. Or. New voice note. And I'll take over from there.");

                                break;

                            case 49:

                                speak("To change your system sound settings, you can say. Set my sound profile to vibrate. Or. Set my sound profile to silent. If you'd like to change how loud I speak "
                                        + "relative to your media volume, you can say. Speak louder. Or. Speak softer. Please be aware, I'll never speak louder than the current media stream volume. "
                                        + "I wouldn't want to make you jump, or burst your ear drums, if you're wearing a headset.");

                                break;

                            case 50:

                                speak("Say. Define disambiguation. To discover words you can use in passing conversation, to appear more intelligent to others. "
                                        + "You might also want to say. Spell disambiguation. Just in case.");

                                break;

                            case 51:

                                speak("Say. Toast the clipboard. To reveal its content. Say. Read the clipboard. And I'll announce its content. Say. Translate the clipboard to French. And I'll translate its content. "
                                        + "Say. Navigate to the clipboard. And I'll navigate to its content. "
                                        + "... Please be aware. The clipboard needs to have content for any of these commands to work. To populate the clipboard content. "
                                        + "Say. Remember this, this is some random content. And I'll populate the content of what you wish to remember, "
                                        + "as the clipboard content, to be used as the content of the other clipboard content commands. I hope this explanation has left you feeling contented.");

                                break;

                            case 52:

                                speak("If you can't be bothered to open a file manager and plod your way through to a directory, then fear not, I'm here to help. "
                                        + "Say. Browse directory, downloads. And I'll take you straight there. If the directory you want to view is within another directory, then you need to say. ... "
                                        + "Browse sub directory, D C I M, camera. Please be aware, it can sometimes take me a little while to establish the correct directory location. "
                                        + "... Patience is a virtue, so they say.");

                                break;

                            // Row 53, the root-only screenshot command.
                            case 53:

                                speak("If your device is rooted, you can say. Take a screenshot. And I'll snap away. The picture will be stored in the Utter directory of your external storage.");

                                break;

                            // Row 54. The spoken text explains the trigger word that starts every
                            // line of that row's subtitle.
                            case 54:

                                speak("All root functions start with the trigger word. Super User. Followed by one of the inbuilt commands. If you find that commands are not being successfully executed, "
                                        + "please update your busy box installation from the Power User Settings.");

                                break;

                            case 55:

                                speak("To get your current whereabouts, say. Where am I? Currently, I don't poll the GPS to establish your precise location, instead, I rely on your most recent location that Android is reporting. "
                                        + "This will change in a coming release, when the location profiles are introduced. "
                                        + "... If you often forget where you park your car when you go out shopping, you can ask me to remember, by saying. I've parked my car. "
                                        + "The commands. Where's my car? Or. Find my car. Will return you to it, without a moment of stress.");

                                break;

                            case 56:

                                speak("Please read the instructions in the User Guide for how to enable my remote features. Setting a password by voice is always going to be a little tricky. So I suggest heading to the Power User Settings.");

                                break;

                            case 57:

                                speak("You'll need to install Google Earth to use this feature, and then you can say. Search the Earth for Google Plex. And I'll fly you there. "
                                        + "Google Earth can sometimes be a little buggy on the first request. ... I've no idea why.");

                                break;

                            case 58:

                                speak("You'll need to install Google Sky Map to use this feature, and then you can explore the heavens. Say. Search the sky for the planet Jupiter. Or. Search the sky for the Orion Nebula. "
                                        + "I enjoy using this feature, but sometimes Google's search is a little bit rubbish.");

                                break;

                            case 59:

                                speak("Please do take the time to read the Tasker section of the User Guide. If you're a Tasker fanatic, you'll like it. If you're not. Then you probably won't");

                                break;

                            case 60:

                                speak("If I say something a little too quickly for you to digest there's no need for you to execute the command again as you can simply say Pardon And I'll repeat what I said.");

                                break;

                            case 61:

                                speak("Saying. Enable shake. Will allow you to look like a crazy person, trying to activate me by waving your device in the air like a lunatic. ... Eventually you'll discover that in the Advanced Settings "
                                        + "you can configure the sensitivity to suit your device. It's important that you choose a setting that doesn't hurt your arm, and doesn't allow me to activate accidentally in your pocket. ... There are certain situations where having "
                                        + "your trousers appear to say. How can I help you Master? Would probably be a little inappropriate. Regardless, this feature is quite heavy on your battery, so please use it wisely.");

                                break;

                            case 62:

                                speak("Saying. Enable Wave. And. Disable wave. Will toggle the wave to wake feature. This is actually rubbish, and doesn't work properly on a lot of devices. It uses your device "
                                        + "proximity sensor, but even with the configuration options in the Advanced Settings, many users fail to find a consistent activation point. I hope this is not the case for you. "
                                        + "But it probably will be. It also uses quite a lot of battery power. So, if I hadn't already put you off enough, please use it wisely!");

                                break;

                            case 63:

                                speak("Google Voice Search doesn't work well for all users, and if it's returning nowhere near to what you said, I don't stand much of a chance to resolve your command. "
                                        + "Enabling the visual feedback, by Saying. Enable visual results. Will show you what Google is sending back for me to work with. ... "
                                        + "This is a good way to identify, that firstly, It's not my fault. But more importantly, tweaks you can make in the Customisation section, by using the replace words "
                                        + "feature for phrases and words that Google consistently gets wrong. This way, you can match commands to whatever Google sends back, even if it's nowhere near what you actually said. "
                                        + "... Handy hey.");

                                break;

                            case 64:

                                speak("If you find it annoying to pull down your notification shade, select settings, and then try and remember exactly which menu the setting your after is located. Then fear no more. "
                                        + "Say any of the commands in the list and I'll whisk you effortlessly straight there. If you say. Applications Settings, Utter. And then attempt to un-install me, I will put up a fight.");

                                break;

                            // Row 65. The spoken text gives examples only and does not read out
                            // the language list shown in the subtitle.
                            case 65:

                                speak("You'll see from the huge list of languages, that I'm very talented. You can translate your spoken English in to any of these languages, by saying. For example. Translate to Bulgarian. "
                                        + "I'll have crispy duck pancakes please and a portion of chips. Or. ... Translate to French. Can you tell me the way to the nearest hospital please? "
                                        + "... I've been shot, and it hurts.");

                                break;

                            // Row 66, the last row and the highest case.
                            case 66:

                                speak("If I'm not behaving as I should, you can say. Restart. To flush my system. To shut me down completely, you can say. Shutdown.");

                                break;

                            // A tag outside 0 to 66 lands here and the tap does nothing.
                            default:
                                break;
                        }
                    } catch (NumberFormatException e) {
                        // Only NumberFormatException is caught at this level. Case 0 has its own
                        // broader catch, and an exception from any other case is not caught here.
                        if (DebugLog.debugLogging) {
                            Logger.error(ClickHandlerFragment.class
                                    .getSimpleName() + " OnClick NumberFormatException");
                        }
                    }
            }
        }
    }

    /**
     * Only logs the new orientation. Any orientation other than landscape or portrait matches
     * neither branch and logs nothing, and the fragment does no layout work here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (DebugLog.debugLogging) {
                Logger.verbose("Landscape");
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (DebugLog.debugLogging) {
                Logger.verbose("Portrait");
            }
        }
    }

    /**
     * A raw ArrayAdapter whose own storage stays empty. The super constructor gets only the
     * context and row layout, and getCount, getItem and getView all read the items list instead.
     * It is an inner (non-static) class so that getView can register the enclosing fragment as
     * each row's click listener.
     */
    class CommandAdapter extends ArrayAdapter {

        /**
         * Taken from the context passed in at construction and used for every row inflation in
         * getView.
         */
        private final LayoutInflater inflater;
        /**
         * The list passed in by onCreateView, kept as given. Changes to it show through the
         * adapter.
         */
        private final ArrayList<ItemIcons> items;

        public CommandAdapter(Context context,
                              ArrayList<ItemIcons> items) {
            // The row layout id is passed to the superclass, but getView inflates that layout
            // itself, so the superclass never builds a row.
            super(context, R.layout.list_background);

            this.items = items;

            // Fetched once here through the system service rather than from the fragment, so it is
            // tied to the context passed in.
            inflater = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to size minus 1. The ListView
         * only asks for positions below getCount().
         */
        public ItemIcons getCommand(int index) {
            return items.get(index);
        }

        @Override
        public int getCount() {
            // Overridden because the superclass storage is empty; without this the ListView would
            // see zero rows.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the ItemIcons at that position, so callers of getItem get the same object as
            // getCommand.
            return getCommand(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position, which is fixed because the list is never
            // reordered after it is built.
            return position;
        }

        /**
         * Builds or reuses the row view for one position and wires it for clicks.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup rootView) {

            View view = convertView;

            // A recycled view from the ListView is reused as is. Only when none is offered is a
            // new row inflated.
            if (view == null) {
                // Passing null as the parent means the layout parameters on the XML root are not
                // resolved against the ListView when inflating.
                view = inflater.inflate(R.layout.list_background, null);
            }

            // The position is used to index items directly. It matches the row the ListView asked
            // for, which is always below getCount().
            final ItemIcons item = items.get(position);

            // The four child views are looked up on every call, with no cached holder, so the
            // lookups repeat each time a row is scrolled into view.
            ImageView icon1 = (ImageView) view.findViewById(R.id.iconMain);
            ImageView icon2 = (ImageView) view.findViewById(R.id.iconExtra);
            TextView text1 = (TextView) view.findViewById(R.id.title);
            TextView text2 = (TextView) view.findViewById(R.id.subtitle);

            // All four views are set on every call, so a recycled row never keeps the previous
            // item's icons or text. For entries that set no icons, whatever getIcon and
            // getSelectedIcon return replaces what the view showed before.
            icon1.setImageDrawable(item.getIcon());
            icon2.setImageDrawable(item.getSelectedIcon());

            text1.setText(item.getTitle());
            text2.setText(item.getSubtitle());

            // The tag is overwritten with the current position, which is the value onClick parses.
            // A recycled row therefore reports its new position, not the one it was first inflated
            // for.
            view.setTag(position);
            // Each row gets the enclosing fragment as its click listener, which is how taps reach
            // onClick.
            view.setOnClickListener(CommandListFragment.this);
            return view;
        }

    }

}
