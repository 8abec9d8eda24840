/*
 * Runs two floating windows through the StandOut library. Window 1 lists whatever
 * GlobalV.getPendingList returns, and window 2 shows a scrolling key of voice commands that is
 * built in code. createAndAttachView picks the content by window id, getParams sizes each window
 * and the show and hide animations slide it in and out. The inner adapter draws each command row,
 * tags it with its position and sends clicks to the service's own onClick. onClick turns that
 * position into one spoken help passage, so the order of the entries added in createAndAttachView
 * must stay in step with the case numbers in onClick.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/**
 * The service extends StandOutWindow to host the windows and also implements View.OnClickListener.
 * One instance therefore builds the windows and also receives every row click from the command
 * list adapter; there is no separate listener object per row.
 */
public class ServiceResultsWindow extends StandOutWindow implements View.OnClickListener{

    /**
     * Set only when window 1 is built, to the listWindow view inside the inflated
     * voice_results_widget layout. It stays null until then.
     */
    private ListView resultsList;
    /**
     * Set only when window 2 is built. It wraps the entries list made in createAndAttachView, and
     * building window 2 again replaces it with a new adapter over a new list.
     */
    private CommandListAdapter commandAdapter;
    /**
     * The uiList view from command_list_window, assigned only in the id 2 branch. It starts null,
     * so nothing can use it before window 2 exists.
     */
    private ListView commandList = null;
    /**
     * Every help passage in onClick goes through this helper. It passes the application context
     * and a false flag to Toaster.speak, so the speaking path can be changed in this one place.
     */
    private void speak(String stringToSpeak){
        Toaster.speak(getApplicationContext(), false, stringToSpeak);
    }

    /**
     * The id argument is ignored. Every window gets the same four constants from
     * wei.mark.standout.a.a_2 joined with bitwise OR, so changing them changes both the results
     * window and the command list window.
     */
    @Override
    public int getFlags(int id) {
        return wei.mark.standout.a.a_2.f | wei.mark.standout.a.a_2.l | wei.mark.standout.a.a_2.a
                | wei.mark.standout.a.a_2.h;
    }

    /**
     * The string is returned exactly as written, leading space included; nothing here trims or
     * changes it.
     */
    @Override
    public String getAppName() {
        return " utter!";
    }

    /**
     * Called with a window id and the frame that will hold that window's content. The id alone
     * decides which layout is inflated, so a window opened under any id other than 1 or 2 keeps an
     * empty frame.
     */
    @Override
    public void createAndAttachView(int id, FrameLayout frame) {
        if(DebugLog.debugLogging){ Logger.debug("createAndAttachView");}

        // The inflater is fetched from the service's own context on every call rather than kept in
        // a field, so each branch works whichever window is built first.
        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // Id 1 is the results list and id 2 is the command key. getParams splits on the same id to
        // size the window, so a new window id needs a matching branch there as well.
        switch (id){
            case 1:
                // Inflating with attachToRoot true adds the layout to frame and returns frame
                // itself. findViewById on that result therefore searches the newly attached views
                // for listWindow.
                resultsList = (ListView) inflater.inflate(R.layout.voice_results_widget, frame, true).findViewById(R.id.listWindow);


                // The newly allocated list is replaced on the next line by the list that
                // GlobalV.getPendingList returns. The window shows that list, not an empty one.
                ArrayList toDisplay = new ArrayList<>();
                toDisplay =	GlobalV.getPendingList();

                // The list's toString is built only when debug logging is on, so normal runs skip
                // building that text.
                if(DebugLog.debugLogging){ Logger.debug("toDisplay: " + toDisplay.toString()); }
                // ArrayAdapter with the platform layout simple_list_item_1 draws each element's
                // toString as one text line. For example, a pending list of three strings gives
                // three rows in the list's own order.
                resultsList.setAdapter(new ArrayAdapter(this.getApplicationContext(), android.R.layout.simple_list_item_1, toDisplay));
                break;

            case 2:  //command list
                // Because the layout is attached to frame, the returned view is the frame. The
                // uiList lookup further down searches inside it.
                View view = inflater.inflate(R.layout.command_list_window, frame, true);

                // The order of the add calls below is the contract with onClick. The n-th entry
                // added becomes position n, getView stores n as the row tag, and onClick switches
                // on that tag. Inserting, removing or reordering an entry here shifts every later
                // row onto the wrong spoken passage unless the cases in onClick move with it.
                final ArrayList<ItemIcons> entries = new ArrayList<ItemIcons>();
                // One variable is reused for all entries. Each block assigns a new ItemIcons
                // before setting its text, so no two rows share an object.
                ItemIcons tempItem;

                // Position 0, the key row. Its subtitle defines the symbols the later subtitles
                // use: the bullet starts a command, + continues it, / separates alternatives,
                // brackets mark optional words and ~ marks interactive commands. [D] and [R] are
                // the disabled and root markers, and [R] shows up in titles such as GPS [R 2.3+]
                // and NFC [R].
                tempItem = new ItemIcons();
                tempItem.setTitle("Command Key");
                tempItem.setSubtitle(
                        "•\t\tStart of command\n" +
                                "+\t\tContinue to say...\n" +
                                "/\t\tSay only one of\n" +
                                "()\t\tOptional\n" +
                                "~\t\tInteractive command\n" +
                                "\n[D]\tDisabled\n" +
                                "[R]\tRoot only");
                entries.add(tempItem);

                // Position 1. onClick case 1 speaks the example of setting a name for this row.
                tempItem = new ItemIcons();
                tempItem.setTitle("Set Your Name!");
                tempItem.setSubtitle("•" + " Call me\n" + "+ 'your name'");
                entries.add(tempItem);

                // Position 2. The [4.1+] note on the Okay Google line matches onClick case 2,
                // which speaks the Okay Google wording only when the SDK level is at least
                // JELLY_BEAN.
                tempItem = new ItemIcons();
                tempItem.setTitle("Permanent Recognition");
                tempItem.setSubtitle("•" + " Start listening\n" +
                        "•" + " Wake up\n" +
                        "•" + " Okay Google [4.1+]\n" +
                        "•" + " Stop Listening");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Cancel Command");
                tempItem.setSubtitle("•" + " Cancel\n" +
                        "•" + " Never mind\n" +
                        "•" + " Shush!\n" +
                        "•" + " Cancel cancel [mid-sentence]");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Time");
                tempItem.setSubtitle("•" + " What's the time ?\n" + "•" + " What's the time in +'City Country' ?");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Date");
                tempItem.setSubtitle("•" + " What's the date ?\n" + "•" + " What date is it?");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Weather");
                tempItem.setSubtitle("•" + " What's the weather doing ?\n" + "•" + " What's the weather like in +'City Country' ?");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Texting");
                // Position 7. The first line ends with ~, which the key marks as interactive; the
                // second line instead carries the message in the same sentence.
                tempItem.setSubtitle("•" + " Text + 'contact name' ~\n" +
                        "•" + " Text + 'contact name' + 'message'\n" +
                        "\n" +
                        "•" + " Read my last text message");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Emailing");
                tempItem.setSubtitle("•" + " Email + 'contact name' ~");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Facebook");
                tempItem.setSubtitle("•" + " Facebook status ~");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Twitter");
                tempItem.setSubtitle("•" + " Tweet ~");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Foursquare");
                tempItem.setSubtitle("•" + " Checkin to +'venue name'");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Battery");
                tempItem.setSubtitle("•" + " What is my battery\n" +
                        "+ level\n" +
                        "+ temperature\n" +
                        "+ health\n" +
                        "+ status\n" +
                        "+ voltage");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Emotion Analysis");
                tempItem.setSubtitle("•" + " How am I feeling?");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Conversation Mode");
                tempItem.setSubtitle("•" + " Talk to me");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Contacts");
                tempItem.setSubtitle("•" + " Display contact +'contact name'");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Calling");
                // Position 16. The lines that hold only "\n" put an empty line between the groups
                // of calling commands inside one subtitle string.
                tempItem.setSubtitle("•" + " Skype +'contact name'\n" +
                        "•" + " Call +'contact name' ~\n" +
                        "\n" +
                        "•" + " Call +'contact name' at/on\n" +
                        "+ home/work/mobile\n" +
                        "\n" +
                        "•" + " Call +'number'\n" +
                        "•" + " Redial\n" +
                        "•" + " Call back");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Incoming Call");
                tempItem.setSubtitle("•" + " Answer +(speaker phone)\n" +
                        "•" + " Reject");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Music");
                tempItem.setSubtitle("•" + " Play +'artist' +'track name' [Device]\n" +
                        "•" + " Stream +'track name' [Google All Access]\n" +
                        "•" + " Start radio [Google All Access]\n" +
                        "•" + " Spotify +'track name' [Spotify!]\n" +
                        "•" + " Deezer +'track name' [Deezer!]");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Applications");
                tempItem.setSubtitle("•" + " Open/launch/load +'name of app'\n" +
                        "•" + " Kill +'name of app'\n" +
                        "\n" +
                        "•" + " Which application am I using ?\n" +
                        "•" + " Application settings +'name of app'\n" +
                        "\n" +
                        "•" + " Search for\n" +
                        "+ trending/editor's choice/top paid/top free\n" +
                        "+ top new free/top new paid/featured/top grossing\n" +
                        "+ applications");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Driving Mode");
                tempItem.setSubtitle("•" + " Toggle driving mode\n" +
                        "•" + " Turn/switch on/off driving mode\n" +
                        "\n" +
                        "•" + " Stop listening [during permanent recognition]");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Announce Notifications");
                tempItem.setSubtitle("•" + " Toggle notifications\n" +
                        "•" + " Turn/switch on/off notifications");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("WiFi");
                tempItem.setSubtitle("•" + " Toggle WiFi\n" +
                        "•" + " Turn/switch on/off WiFi");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Mobile Data");
                tempItem.setSubtitle("•" + " Toggle (mobile) data\n" +
                        "•" + " Turn/switch on/off (mobile) data");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Bluetooth");
                tempItem.setSubtitle("•" + " Toggle Bluetooth\n" +
                        "•" + " Turn/switch on/off Bluetooth");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                // Position 25. The version range in the title is the one the passage in case 25
                // explains.
                tempItem.setTitle("Airplane Mode [R 4.2-4.4]");
                tempItem.setSubtitle("•" + " Toggle airplane mode\n" +
                        "•" + " Turn/switch on/off airplane mode");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Torch");
                tempItem.setSubtitle("•" + " Toggle torch\n" +
                        "•" + " Turn/switch on/off flash light");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("GPS [R 2.3+]");
                tempItem.setSubtitle("•" + " Toggle GPS\n" + "•" + " Turn/switch on/off GPS");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("NFC [R]");
                tempItem.setSubtitle("•" + " Toggle NFC\n" + "•" + " Turn/switch on/off NFC");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Hot Spot");
                tempItem.setSubtitle("•" + " Toggle hot spot\n" + "•" + " Turn/switch on/off hot spot");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Astrology");
                tempItem.setSubtitle("•" + " Tell me my horoscope\n" + "•" + " Horoscope for +star sign");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Orientation");
                tempItem.setSubtitle("•" + " Portrait\n" +
                        "•" + " Landscape\n" +
                        "•" + " Reverse portrait\n" +
                        "•" + " Reverse landscape\n" +
                        "•" + " Lock rotation\n" +
                        "•" + " Unlock rotation");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Device Control");
                tempItem.setSubtitle("•" + " Go home");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Keyboard");
                tempItem.setSubtitle("•" + " Keyboard +'keyboard name'");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Navigation");
                tempItem.setSubtitle("•" + " Navigate to +'destination'\n" +
                        "•" + " Navigate to contact +'contact name' +(at + home/work)\n" +
                        "•" + " Navigate to my meeting\n" +
                        "•" + " Navigate to the clipboard\n" +
                        "•" + " Find my car");

                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Calendar");
                tempItem.setSubtitle("•" + " What's my agenda on +day/date\n" +
                        "•" + " Set/create/new (a) appointment/event/calendar entry \n" +
                        " + event details \n" +
                        " + (called + 'event name')");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Alarms");
                tempItem.setSubtitle("•" + " Set (an) alarm/reminder \n" +
                        " + in +'hours minutes' \n" +
                        " + at +'time' \n" +
                        " + (called + 'alarm name')");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                // Position 37. The [4.4+] in the title matches the Android 4.4 condition spoken in
                // cases 36 and 37.
                tempItem.setTitle("Timers [4.4+]");
                tempItem.setSubtitle("•" + " Set a timer \n" +
                        " + in +'hours minutes seconds'");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Web Search");
                tempItem.setSubtitle("•" + " Search\n" +
                        "+ Google +'your search term'\n" +
                        "+ Bing +'search term'\n" +
                        "+ Yahoo +'search term'\n" +
                        "+ for images/pictures of +'search term'\n" +
                        "\n" +
                        "•" + " Go to +'website name' dot com/net/etc");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Video Search");
                tempItem.setSubtitle("•" + " Search\n" +
                        "+ for videos of +'search term'\n" +
                        "•" + " Search YouTube for +'search term'");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Movie Search");
                tempItem.setSubtitle("•" + " Search\n" +
                        "+ for the movie/film +'title'\n" +
                        "•" + " Search Netflix\n" +
                        "+ for the movie/film +'title'");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Social Search");
                tempItem.setSubtitle("•" + " Search\n" +
                        "+ Twitter +'search term'\n" +
                        "+ Foursquare +'search term'");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Product Search");
                tempItem.setSubtitle("•" + " Search\n" +
                        "+ eBay +'search term'\n" +
                        "+ Amazon +'search term'");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Local Search");
                tempItem.setSubtitle("•" + " Search\n" + "+ Yelp +'search term'");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Financial");
                tempItem.setSubtitle("•" + " Stock price +'company name'\n" +
                        "•" + " Calculate +'sum'");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Knowledge Base");
                tempItem.setSubtitle("•" + " Question +'your question'\n" +
                        "•" + " Ask Yahoo +'your question'");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Notes");
                tempItem.setSubtitle("•" + " New note\n" + "•" + " New voice note");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Volume");
                tempItem.setSubtitle("•" + " Set sound profile to\n" +
                        "+ vibrate\n" +
                        "+ silent\n" +
                        "+ normal\n" +
                        "\n" +
                        "•" + " Speak louder\n" +
                        "•" + " Speak maximum\n" +
                        "\n" +
                        "•" + " Speak softer\n" +
                        "•" + " Speak minimum");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Spelling & Meanings");
                tempItem.setSubtitle("•" + " Spell +'word'\n" + "•" + " Define +'word'");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Clipboard");
                tempItem.setSubtitle("•" + " Read the clipboard\n" +
                        "•" + " Toast the clipboard\n" +
                        "•" + " Remember this + clipboard content\n" +
                        "•" + " Translate the clipboard to +'language'\n" +
                        "•" + " Navigate to the clipboard");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("File Management");
                tempItem.setSubtitle("•" + " Browse \n" +
                        "+ directory +'directory name'\n" +
                        "+ subdirectory +'subdirectory name' [slow]");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Screenshot [R]");
                tempItem.setSubtitle("•" + " Take a screenshot");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Root Functions [R!]");
                tempItem.setSubtitle("•" + " Superuser\n" +
                        "+ reboot\n" +
                        "+ hot reboot\n" +
                        "+ reboot recovery\n" +
                        "+ reboot bootloader\n" +
                        "+ power off\n" +
                        "+ set CPU governor to +'governor name'");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Location Services");
                tempItem.setSubtitle("•" + " Where am I?\n" +
                        "•" + " I've parked my car\n" +
                        "•" + " Where's my car?");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Password");
                tempItem.setSubtitle("•" + " User password ~");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Google Earth");
                tempItem.setSubtitle("•" + " Search\n" +
                        "+ Earth for +'location name'");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Google Sky Map");
                tempItem.setSubtitle("•" + " Search\n" +
                        "+ the Sky for +'planet/constellation/star'");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Tasker");
                tempItem.setSubtitle("•" + " Display tasks\n" +
                        "•" + " Run task +'your task name'");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Repeat Utterance");
                tempItem.setSubtitle("•" + " Pardon\n" +
                        "•" + " Can you repeat that?\n" +
                        "•" + " Say that again\n" +
                        "•" + " What did you say?");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Shake-To-Wake");
                tempItem.setSubtitle("•" + " Enable/Disable shake\n" +
                        "•" + " Set shake to\n" +
                        "+ very low/low/medium/high/very high");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Wave-To-Wake");
                tempItem.setSubtitle("•" + " Enable/Disable wave");
                entries.add(tempItem);

                // Position 61. It lists the voice command that enables window 1's visual results,
                // so both windows are described by this key.
                tempItem = new ItemIcons();
                tempItem.setTitle("Visual Results");
                tempItem.setSubtitle("•" + " Enable/Disable visual results\n" +
                        "•" + " Float command list");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                // Position 62. The whole settings list is one subtitle string, so it is one row,
                // one position and one spoken passage, case 62, however many lines it holds.
                tempItem.setTitle("Device Settings");
                tempItem.setSubtitle("•" + " settings\n" +
                        "•" + " wifi settings\n" +
                        "•" + " bluetooth settings\n" +
                        "•" + " data settings\n" +
                        "•" + " time settings\n" +
                        "•" + " date settings\n" +
                        "•" + " voice search settings\n" +
                        "•" + " tts settings\n" +
                        "•" + " device settings\n" +
                        "•" + " battery settings\n" +
                        "•" + " accessibility settings\n" +
                        "•" + " apn settings\n" +
                        "•" + " application settings\n" +
                        "•" + " display settings\n" +
                        "•" + " input settings\n" +
                        "•" + " storage settings\n" +
                        "•" + " locale settings\n" +
                        "•" + " memory/storage/sd card settings\n" +
                        "•" + " network operator settings\n" +
                        "•" + " nfc settings\n" +
                        "•" + " privacy settings\n" +
                        "•" + " quick launch settings\n" +
                        "•" + " search settings\n" +
                        "•" + " sound/volume settings\n" +
                        "•" + " sync settings\n" +
                        "•" + " dictionary settings\n" +
                        "•" + " location settings\n" +
                        "•" + " security settings\n" +
                        "•" + " application settings +'name of app'");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                tempItem.setTitle("Translation");
                // Position 63. The string ends with a newline after the last language, so the
                // subtitle text ends in an empty line.
                tempItem.setSubtitle("•" + " Translate to\n" +
                        "+ 'language' +'phrase'\n" +
                        "•" + " Translate the clipboard to +'language'\n" +
                        "\n" +
                        "•" + " GERMAN\n" +
                        "•" + " FRENCH\n" +
                        "•" + " ITALIAN\n" +
                        "•" + " POLISH\n" +
                        "•" + " SPANISH\n" +
                        "•" + " ROMANIAN\n" +
                        "•" + " ENGLISH (Clipboard to English only)\n" +
                        "•" + " ARABIC\n" +
                        "•" + " BULGARIAN\n" +
                        "•" + " CATALAN\n" +
                        "•" + " CHINESE SIMPLIFIED\n" +
                        "•" + " CHINESE TRADITIONAL\n" +
                        "•" + " DANISH\n" +
                        "•" + " DUTCH\n" +
                        "•" + " ESTONIAN\n" +
                        "•" + " FINNISH\n" +
                        "•" + " GREEK\n" +
                        "•" + " HEBREW\n" +
                        "•" + " HINDI\n" +
                        "•" + " HUNGARIAN\n" +
                        "•" + " INDONESIAN\n" +
                        "•" + " JAPANESE\n" +
                        "•" + " KOREAN\n" +
                        "•" + " LATVIAN\n" +
                        "•" + " LITHUANIAN\n" +
                        "•" + " NORWEGIAN\n" +
                        "•" + " PORTUGUESE\n" +
                        "•" + " RUSSIAN\n" +
                        "•" + " SLOVENIAN\n" +
                        "•" + " SWEDISH\n" +
                        "•" + " THAI\n" +
                        "•" + " TURKISH\n" +
                        "•" + " UKRAINIAN\n" +
                        "•" + " VIETNAMESE\n");
                entries.add(tempItem);

                tempItem = new ItemIcons();
                // Position 64, the last row. Case 64 is the highest case in onClick, so a row
                // added after this one would fall into the default branch and speak nothing.
                tempItem.setTitle("Maintenance");
                tempItem.setSubtitle("•" + " Restart\n" +
                        "•" + " Shutdown");
                entries.add(tempItem);

                // No rows are added after this point. Trimming the spare capacity down to the size
                // only reduces the memory the list keeps; it does not change the rows.
                entries.trimToSize();
                // The adapter keeps this list as its data; getCount and getView read from it, not
                // from ArrayAdapter's own item storage.
                commandAdapter = new CommandListAdapter(this.getApplicationContext(), entries);
                commandList = (ListView) view.findViewById(R.id.uiList);
                // Single choice mode lets the list mark at most one row as checked at a time. The
                // clicks themselves are handled by the row listener that getView sets.
                commandList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                commandList.setAdapter(commandAdapter);
                break;

            // Any other id leaves the frame empty. getParams still gives such a window the 275 by
            // 300 size through its else branch.
            default:
                break;
        }
    }

    /**
     * Logs the id only when debug logging is on, then returns whatever the StandOut superclass
     * decides, so closing works as the library defines it.
     */
    @Override
    public boolean onClose(int id, Window window) {
        if(DebugLog.debugLogging){ Logger.debug( "onClose: id ~ " + id);  }
        return super.onClose(id, window);
    }

    /**
     * This overload takes no id, so every window reports the same icon.
     */
    @Override
    public int getAppIcon(){
        return R.drawable.ic_vrw;
    }


    @Override
    public Animation getShowAnimation(int id) {
        // isExistingId(id) chooses between the fixed slide-in-left animation and whatever the
        // superclass returns for that id.
        if(isExistingId(id)){
            return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        } else {
            return super.getShowAnimation(id);
        }
    }

    @Override
    public StandOutLayoutParams getParams(int id, Window window) {
        // The size is chosen on the id alone; the window argument is not read.
        if(id == 2){
            // Only the command list, id 2, gets the 400 by 600 size; the results window and any
            // other id fall into the else branch below.
            return new StandOutLayoutParams(id, 400, 600);
        }else{
            return new StandOutLayoutParams(id,
                    275, 300);
        }
    }

    /**
     * Unlike getShowAnimation, this checks neither the id nor the superclass. It returns the
     * slide-out-right animation for every id.
     */
    @Override
    public Animation getHideAnimation(int id) {
        return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
    }



    /**
     * Declared as an inner class rather than a static one, so getView can hand
     * ServiceResultsWindow.this to each row as its click listener.
     */
    class CommandListAdapter extends ArrayAdapter{

        /**
         * The row data. It is set once in the constructor and read by position in getCount,
         * getEntry and getView.
         */
        private final ArrayList<ItemIcons> entries;
        private final LayoutInflater inflater;

        public CommandListAdapter(Context context, ArrayList<ItemIcons> entries) {
            // This uses the ArrayAdapter constructor that takes only a layout, so the superclass's
            // own item list stays empty. The overrides below supply the count and items from
            // entries; without the getCount override the list would show no rows.
            super(context, R.layout.list_background);
            this.entries = entries;

            // The inflater comes from the passed context, which createAndAttachView supplies as
            // the application context.
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Returns the entry at the position. A position outside 0 to size minus one throws from
         * ArrayList.get, so callers should pass positions the list itself reported.
         */
        public ItemIcons getEntry(int position){
            return entries.get(position);
        }

        @Override
        public int getCount() {
            // This is the row count the ListView asks for. With the entries built in
            // createAndAttachView it runs from position 0, the key row, to 64, the maintenance
            // row.
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return getEntry(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids change whenever rows are reordered in
            // createAndAttachView.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The ListView may pass back a row that has scrolled off screen. It is reused here,
            // and list_background is inflated only when there is nothing to reuse.
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.list_background, null);
            }
            // Every field of the row is set again below, so a reused row shows nothing left over
            // from the position it held before.
            ItemIcons item = entries.get(position);
            ImageView ivMainIcon = (ImageView) view.findViewById(R.id.iconMain);
            ImageView ivExtraIcon = (ImageView) view.findViewById(R.id.iconExtra);
            TextView tvTitle = (TextView) view.findViewById(R.id.title);
            TextView tvSubtitle = (TextView) view.findViewById(R.id.subtitle);
            ivMainIcon.setImageDrawable(item.getIcon());
            ivExtraIcon.setImageDrawable(item.getSelectedIcon());
            tvTitle.setText(item.getTitle());
            tvSubtitle.setText(item.getSubtitle());
            // The tag is overwritten on every bind, so a recycled row always reports its current
            // position. onClick reads this autoboxed Integer back as its switch key; for example,
            // the Weather row at position 6 carries tag 6 and selects case 6.
            view.setTag(position);
            // The same service instance listens on every row and tells the rows apart only by the
            // tag set above.
            view.setOnClickListener(ServiceResultsWindow.this);
            return view;
        }
    }

    /**
     * Turns a row click into spoken help. The tag set in getView selects a case, and each case
     * passes one fixed passage to speak.
     */
    @Override
    public void onClick(View v) {
        // The tag is concatenated into the message, so the log shows the position number, or
        // "null" for a view with no tag.
        if(DebugLog.debugLogging){ Logger.debug( "onClick: " + v.getTag() );  }

        // While TTSS.active is set, nothing is spoken at all; only the toast in the else branch at
        // the end appears.
        if(!TTSS.active) {
            // When TTSS.isPending() is true, this click speaks nothing and only calls
            // TTSS.cancelPending in the else branch.
            if (!TTSS.isPending()) {
                try {
                    // String.valueOf turns the Integer tag into decimal text and parseInt reads it
                    // back. For example, tag 16 gives "16" and then 16, which selects the calling
                    // passage in case 16. A null tag becomes "null", which parseInt rejects, so
                    // control goes to the catch below.
                    switch (Integer.parseInt(String.valueOf(v.getTag()))) {

                        //Command List Key

                        case 0:
                            // Position 0 is the key row, so this passage explains the signs and
                            // symbols rather than any single command.
                            speak("The command list below can appear a little daunting with all of the signs and symbols. There are many options when you structure a command, and I hope this key will help you to understand what you must say, what you can choose to say, and which features are only for devices with root access.");
                            break;
                        case 1:
                            speak("If your name is Joe Bloggs, you could say. Call me Joe. Or. Call me Joey.");
                            break;
                        case 2:

                            // JELLY_BEAN is API level 16, Android 4.1. From that level the passage
                            // includes the Okay Google phrase; below it that sentence is left out
                            // and the rest of the text is the same.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                speak("To initialise my hot word feature, you need to activate me manually, and then say. Start listening. A red icon will appear in the status bar to show this feature has been enabled, and then I'll be listening out for the wake up phrase of. Wake up. Or. Okay Google, to launch Google Now. ... You can customise the standard wake up phrase to something different in the Advanced Settings Section. Such as. Computer. Or. Wakey Wakey. Please be aware, this feature is extremely resource intensive, and should only really be used when your device is on charge.");
                            } else {
                                speak("To initialise my hot word feature, you need to activate me manually and then say. Start listening. A red icon will appear in the status bar to show this feature has been enabled, and then I'll be listening out for the wake up phrase of. Wake up. You can customise the standard wake up phrase to something different in the Advanced Settings Section. Such as. Computer. Or. Wakey Wakey. Please be aware, this feature is extremely resource intensive, and should only really be used when your device is on charge.");
                            }
                            break;
                        case 3:
                            // Position 3. This passage covers both the plain cancel phrases and
                            // the mid-sentence "Cancel cancel" shown in the row's subtitle.
                            speak("If I should start listening when you don't want me to, just say, cancel, never mind or tell me to shush! If you are dictating a command, and you mess something up half way through, you can say. Cancel Cancel. And I'll know to discard what you've said so far. ");
                            break;
                        case 4:
                            speak("You can ask me. What's the time? Or for another location, say for example. What's the time in Beijing China? Sometimes just using a place name, such as Las Vegas, will be sufficient. But often I need the City and the Country to identify where you mean. I do try my best.");
                            break;
                        case 5:
                            speak("Not too much to explain with this command. Just say. What's the date? And I shall inform you accordingly. ");
                            break;
                        case 6:
                            speak("You can say to me. What's the weather like outside? Or for another location, say, for example. What's the weather doing in Madrid. Spain. Sometimes just using a city name, such as Paris, will be sufficient. Although often I need the City and the Country to correctly identify where you mean. You can adjust the temperature units I respond with in the Settings Section.");
                            break;
                        case 7:
                            speak("I'm pretty good at natural language use with the texting commands. You can say. Text my Mum and tell her I'll be home before dark. Or. Send a text message to Joe Bloggs, saying I love the colour of your curtains. If you haven't yet decided what you want to compose, you can just say the contact name. So just. Text Joe Bloggs. And then I'll take over and prompt you for what to say. Once you've finished composing your message, I'll either read it back to you, or ask you if you want to view it in your SMS application. You can configure this behaviour in the Settings Section. ");
                            break;
                        case 8:
                            speak("To email a contact, say. Email Joe Bloggs. And then I'll take over and prompt you for the subject and content, of what you wish to send. If you would like me to be able to send emails automatically for you, then you can configure your account details in the Linked Applications Sections.");
                            break;
                        case 9:
                            speak("To activate this command, just say. Facebook Status. And then I'll take over and ask you what you would like your status update to contain. I'll be getting better at natural language use for this command soon. Please authorise Facebook in the Linked Applications Section. You can remove my authorisation at any time from your Facebook account settings.  ");
                            break;
                        case 10:
                            speak("This is an interactive command. So just say. Tweet. And I'll take over and ask what you would like to Tweet to the world. You can authorise my access to your Twitter account in the Linked Applications Section, and remove my access at any time in your Twitter account settings.  ");
                            break;
                        case 11:
                            speak("You'll need to authorise Four Square in the Linked Applications Section. Once you've done that, you can say. Check-in to the Queens Arms. And I'll do my best to discover the venue nearby. ");
                            break;
                        case 12:
                            speak("Not too much to explain here. Just ask me. What is my battery level? Or. What is my battery voltage? And I shall report back immediately.");
                            break;
                        case 13:
                            speak("To use this feature, you need to install my Developer's other application. Memotion. It's available free from the Play Store. This is an experimental feature, where asking. How am I feeling? Will result in me announcing the most recent emotion analysis available. I will eventually have access to this technology directly, so if you ask me to play you some music, I'll be able to select the genre accordingly. Once I have conducted sufficient analysis, I'll be able to predict how you'll be feeling. So, if you need to schedule an important meeting, you'll be able to ask me. How will I be feeling on the 23rd of July at 3pm? If the results are motivated, focussed and at peace with your inner-self. Then you'll know you're good to go.");
                            break;
                        case 14:
                            speak("Saying. Talk to me. Will initialise my cloud based conversational abilities. Please be aware, at the moment this is pretty limited, and I usually end up boring myself. In just a couple of releases time, all of my users will be able to contribute to my knowledge base and vocabulary. Hopefully within a short period of time, I should get pretty smart. Well, even smarter. If I do say so myself.");
                            break;
                        case 15:
                            speak("Not much to explain here. Just say. Display the contact Joe Bloggs. And I'll pop it up for you in your default contacts application. ");
                            break;
                        case 16:
                            // Position 16, the calling row. This passage covers redial, call back
                            // and direct dialling, the same commands the subtitle lists at that
                            // position.
                            speak("You can say. Call Joe Bloggs at home. Or. Skype Joe Bloggs. If you couldn't connect the first time, just say. Redial. If you've missed a call from someone, say. Call back. ...To dial a number directly, say. Dial 1 2 3 4 5 6 7 8. And I shall promptly do so. If I'm pretty good at understanding which contact you want to call, you can stop me from confirming in the Settings Section. ");
                            break;
                        case 17:
                            speak("To use this command, you will need to enable it in the Accessibility Settings Section, which is linked from the Advanced Settings. When you receive an incoming call, I'll announce who it is, and then you can say. Answer. Or reject. You can also say. Answer on speaker phone. I use a bit of a naughty hack to get this feature to work, and consequently it doesn't work for all. Fingers crossed you'll be one of the lucky ones. ");
                            break;
                        case 18:
                            speak("For device based music, you need to specifically state the artist and track title in your command. I'm heavily reliant on your music being tagged well, in order to identify it. If you think you need to update the tags, there's an application called, Droid 3 tagger, in the Linked Applications Section, which works pretty well at the push of a button. If you subscribe to Google All Access, your trigger word is, stream. So, you can say. Stream One Republic, counting stars. Or just. Stream Radio. For a random selection. Please be aware, Google won't start automatically playing requests that provide multiple results. That's a bit rubbish. ... Spotify, however, handles this very well, so you can say. Spotify Pink Floyd, the dark side of the moon. Unfortunately, it doesn't support starting your Playlists, for privacy reasons. I haven't quite worked that one out. If you're a Deezer subscriber, well, I think you've got the gist by now. ");
                            break;
                        case 19:
                            speak("You can say. Open Netflix. Or if you've finished using it. Kill Netflix. If you want to have a browse at what's going down on the Play Store, you can say. Search for trending applications. If you want to quickly get to the Android application settings for a particular application, say. Application settings, Spotify. ...I'm always keeping an eye on what you're up to, so I can be ready at the drop of a hat to help you out. You can prove this by saying. Which application am I using? And I'll hopefully get it right.");
                            break;
                        case 20:
                            speak("To enable such features as notification announcements and the permanent recognition all in one go. Just say. Turn on driving mode. And I shall do so. The driving mode will have a full set of options you can configure, in a couple of releases time.");
                            break;
                        case 21:
                            speak("Say. Announce notifications. To enable this feature. You will initially need to give me permission to do so in the Android Accessibility Settings. But I'll take you there automatically, if you have already done so. ");
                            break;
                        case 22:
                            speak("To toggle your WiFi state, just say. Please enable my wireless network adapter so I am able to connect to a nearby wireless access point without touching a button. ...Alternatively, just say. Turn on WiFi. And if I'm in a good mood. I will do so. ");
                            break;
                        case 23:
                            speak("Saying. Toggle mobile data. Will do just that. I can't think of anything else I should add.");
                            break;
                        case 24:
                            speak("Saying. Turn on Blue tooth. Will turn on Blue tooth. Saying. Turn off Blue tooth. Will turn off Blue tooth. Saying. Toggle Blue tooth. Will enable a secret feature. ... Which toggles Bluetooth. ");
                            break;
                        case 25:
                            // Position 25, the airplane mode row. The passage explains the Android
                            // 4.2 and 4.4 limits in that row's title.
                            speak("Much to the annoyance of most of Planet Earth, Google disabled the ability for external applications to change the radio state in Android 4 point 2. Much to the annoyance of most rooted users of Planet Earth, Google prevented this hack from working in Android 4 point 4. ... I'm getting annoyed just thinking about it.");
                            break;
                        case 26:
                            speak("If it's not too dark to find the button to activate me. You can then say. Toggle torch. To bring light to your life. If this feature doesn't initially work for you, there is an option you can try in the Power User Settings.");
                            break;
                        case 27:
                            speak("After Android 2.3, this is a root only function. In more modern versions of Android, the location settings are more configurable, and this one command alone may not be enough to deactivate all GPS location based services.");
                            break;
                        case 28:
                            speak("For rooted devices only, saying. Toggle NFC. Will enable and disable this feature.");
                            break;
                        case 29:
                            speak("To allow your device to be used as a wireless access point, you can say. Toggle hot spot. ...To stop your device being used as a wireless access point, you can say. Toggle hot spot. And so on and so forth.");
                            break;
                        case 30:
                            speak("If you can't face the day ahead without being absolutely certain of what is going to happen to you, you can check your horoscope by saying. Tell me my horoscope. To discover the fate of others, you can say. Horoscope for Gemini. Replacing Gemini with their actual star sign. Unless they are a Gemini.");
                            break;
                        case 31:
                            speak("Saying any of these orientations will rotate your device's display and lock it in position. To revert back to gyroscopic rotation, say. Unlock rotation.");
                            break;
                        case 32:
                            speak("To exit any application and return to your launcher, you can say. Go home. You may be thinking that pressing a button to activate me so I can do this for you, is a little counter productive, when the home button is right there to be pressed instead. But, if an application has frozen your device, you can always give this a try. ... Occasionally there is some method in my developer's madness.");
                            break;
                        case 33:
                            speak("You can say. Keyboard, Swift Key. To switch automatically to your preferred input method. Please be aware, I can only do this for rooted devices, otherwise you will just be presented with your I M E list.");
                            break;
                        case 34:
                            speak("You can say. Navigate to Buckingham Palace. Or, if you have a contact's address stored. Navigate to Joe Bloggs at home. If you've copied an address, you can say. Navigate to the clipboard. If you're on your way to a meeting and the address is detailed in the calendar entry, say. Navigate to my appointment. If you've previously used the command. I've parked my car. And subsequently lost your car. You can say. Find my car. To get directions.");
                            break;
                        case 35:
                            speak("Structuring new calendar entries is a little tricky and quite rigid I'm afraid. Say. New appointment tomorrow at 11am, called doctors. Or. New calendar entry on Friday, all day, called meeting. Querying your calendar uses a little more natural language. So, you can say. What am I doing on Thursday? What is my agenda on the 8th of December? Or. What appointments do I have on Wednesday the 12th of July, 2015? Please be aware, if you don't have a great social life, testing out this feature can actually be quite depressing.");
                            break;
                        case 36:
                            speak("Set an alarm at 7am, called, it's time to get up lazy bones. Or. Set a reminder in 50 minutes, called, clean my shoes. Should work quite nicely. If you are running Android 4.4, or higher, you can use the timer command to view a countdown in the status bar.");
                            break;
                        case 37:
                            speak("For Android 4.4 and higher, you can say. Set a timer in 2 hours, 13 minutes and 16 seconds. Please note. You can use other time combinations. That was just an example.");
                            break;
                        case 38:
                            speak("Search Bing for famous quotations. Search Yahoo for news headlines. Search Google for images of endangered species.  There's hours of fun to have with this command. If you want to be really specific, you can say. Go to E S P N dot com.");
                            break;
                        case 39:
                            speak("Search for videos of news bloopers. Or specifically. Search YouTube for news bloopers. Either way, you'll end up on YouTube watching news bloopers. ... Unless I don't hear you correctly. In which case, you'll just end up annoyed.");
                            break;
                        case 40:
                            speak("Search for the film, Saving Private Ryan, will present you with the related I M D B entry. If you're a Netflix user, you can say. Search Netflix for Tom Hanks. If you're not a Netflix user, you can still say this command. But it won't work.");
                            break;
                        case 41:
                            speak("If you're wondering what's going on in the social world, you can say. Search Twitter for stuff and things. To search locations in four square, say. Search Four Square for starbucks. You could then check-in whilst supping on your vanilla latte. ... Super.");
                            break;
                        case 42:
                            speak("Search Ebay for Moshi Monster Figures. Or. Search Amazon for Moshi Monster Figures. Will present you with the results in the native Android application. ... How good am I.");
                            break;
                        case 43:
                            speak("If you're a Yelp user, you can get local search results, by saying. Search Yelp for public toilets. ... When you've gotta go, you've gotta go.");
                            break;
                        case 44:
                            speak("With this command you can query the latest stock prices, to see if you're any closer to retiring. Stock price for Apple. Is an example. Please be aware, the market data of this feature is very limited, and will be improved in a future release.");
                            break;
                        case 45:
                            // Position 45, the knowledge base row. The calculation example spoken
                            // here goes with the Calculate line, which sits in the financial row
                            // at position 44.
                            speak("If you are a Wolfram Alpha user, you can say. Question, who is the oldest living person? And the results will be displayed in the Wolfram Alpha Application. You can request I do basic maths, by saying. Calculate, 5 times 28, divided by 14. For more complex calculations, such as. Calculate the diameter of the moon, divided by the height of the empire state building. I'll pass to Wolfram Alpha to resolve. ... I would do it myself, but my tape measure broke.");
                            break;
                        case 46:
                            speak("This feature is currently heavily reliant on Evernote, as Catch Notes and Spring Pad are sadly no longer with us. More applications will be integrated soon. Simply say. New Note. Or. New voice note. And I'll take over from there.");
                            break;
                        case 47:
                            speak("To change your system sound settings, you can say. Set my sound profile to vibrate. Or. Set my sound profile to silent. If you'd like to change how loud I speak relative to your media volume, you can say. Speak louder. Or. Speak softer. Please be aware, I'll never speak louder than the current media stream volume. I wouldn't want to make you jump, or burst your ear drums, if you're wearing a headset.");
                            break;
                        case 48:
                            speak("Say. Define disambiguation. To discover words you can use in passing conversation, to appear more intelligent to others. You might also want to say. Spell disambiguation. Just in case.");
                            break;
                        case 49:
                            speak("Say. Toast the clipboard. To reveal its content. Say. Read the clipboard. And I'll announce its content. Say. Translate the clipboard to French. And I'll translate its content. Say. Navigate to the clipboard. And I'll navigate to its content. ... Please be aware. The clipboard needs to have content for any of these commands to work. To populate the clipboard content. Say. Remember this, this is some random content. And I'll populate the content of what you wish to remember, as the clipboard content, to be used as the content of the other clipboard content commands. I hope this explanation has left you feeling contented.");
                            break;
                        case 50:
                            speak("If you can't be bothered to open a file manager and plod your way through to a directory, then fear not, I'm here to help. Say. Browse directory, downloads. And I'll take you straight there. If the directory you want to view is within another directory, then you need to say. ... Browse sub directory, D C I M, camera. Please be aware, it can sometimes take me a little while to establish the correct directory location. ... Patience is a virtue, so they say.");
                            break;
                        case 51:
                            speak("If your device is rooted, you can say. Take a screenshot. And I'll snap away. The picture will be stored in the Utter directory of your external storage.");
                            break;
                        case 52:
                            speak("All root functions start with the trigger word. Super User. Followed by one of the inbuilt commands. If you find that commands are not being successfully executed, please update your busy box installation from the Power User Settings.");
                            break;
                        case 53:
                            speak("To get your current whereabouts, say. Where am I? Currently, I don't poll the GPS to establish your precise location, instead, I rely on your most recent location that Android is reporting. This will change in a coming release, when the location profiles are introduced. ... If you often forget where you park your car when you go out shopping, you can ask me to remember, by saying. I've parked my car. The commands. Where's my car? Or. Find my car. Will return you to it, without a moment of stress.");
                            break;
                        case 54:
                            speak("Please read the instructions in the User Guide for how to enable my remote features. Setting a password by voice is always going to be a little tricky. So I suggest heading to the Power User Settings.");
                            break;
                        case 55:
                            speak("You'll need to install Google Earth to use this feature, and then you can say. Search the Earth for Google Plex. And I'll fly you there. Google Earth can sometimes be a little buggy on the first request. ... I've no idea why.");
                            break;
                        case 56:
                            speak("You'll need to install Google Sky Map to use this feature, and then you can explore the heavens. Say. Search the sky for the planet Jupiter. Or. Search the sky for the Orion Nebula. I enjoy using this feature, but sometimes Google's search is a little bit rubbish.");
                            break;
                        case 57:
                            speak("Please do take the time to read the Tasker section of the User Guide. If you're a Tasker fanatic, you'll like it. If you're not. Then you probably won't");
                            break;
                        case 58:
                            speak("If I say something a little too quickly for you to digest there's no need for you to execute the command again as you can simply say Pardon And I'll repeat what I said.");
                            break;
                        case 59:
                            speak("Saying. Enable shake. Will allow you to look like a crazy person, trying to activate me by waving your device in the air like a lunatic. ... Eventually you'll discover that in the Advanced Settings you can configure the sensitivity to suit your device. It's important that you choose a setting that doesn't hurt your arm, and doesn't allow me to activate accidentally in your pocket. ... There are certain situations where having your trousers appear to say. How can I help you Master? Would probably be a little inappropriate. Regardless, this feature is quite heavy on your battery, so please use it wisely.");
                            break;
                        case 60:
                            speak("Saying. Enable Wave. And. Disable wave. Will toggle the wave to wake feature. This is actually rubbish, and doesn't work properly on a lot of devices. It uses your device proximity sensor, but even with the configuration options in the Advanced Settings, many users fail to find a consistent activation point. I hope this is not the case for you. But it probably will be. It also uses quite a lot of battery power. So, if I hadn't already put you off enough, please use it wisely!");
                            break;
                        case 61:
                            speak("Google Voice Search doesn't work well for all users, and if it's returning nowhere near to what you said, I don't stand much of a chance to resolve your command. Enabling the visual feedback, by Saying. Enable visual results. Will show you what Google is sending back for me to work with. ... This is a good way to identify, that firstly, It's not my fault. But more importantly, tweaks you can make in the Customisation section, by using the replace words feature for phrases and words that Google consistently gets wrong. This way, you can match commands to whatever Google sends back, even if it's nowhere near what you actually said. ... Handy hey.");
                            break;
                        case 62:
                            speak("If you find it annoying to pull down your notification shade, select settings, and then try and remember exactly which menu the setting your after is located. Then fear no more. Say any of the commands in the list and I'll whisk you effortlessly straight there. If you say. Applications Settings, Utter. And then attempt to un-install me, I will put up a fight.");
                            break;
                        case 63:
                            // Position 63, the translation row. The passage refers to the language
                            // list that ends that row's subtitle.
                            speak("You'll see from the huge list of languages, that I'm very talented. You can translate your spoken English in to any of these languages, by saying. For example. Translate to Bulgarian. I'll have crispy duck pancakes please and a portion of chips. Or. ... Translate to French. Can you tell me the way to the nearest hospital please? ... I've been shot, and it hurts.");
                            break;
                        case 64:
                            // Position 64, the highest case, matching the last entry added in
                            // createAndAttachView.
                            speak("If I'm not behaving as I should, you can say. Restart. To flush my system. To shut me down completely, you can say. Shutdown.");
                            break;
                        // Positions above 64, or negative ones, end up here: nothing is spoken and
                        // nothing is logged.
                        default:
                            break;
                            }
                        } catch (NumberFormatException e) {
                            // A tag that does not parse is ignored. It is logged only when
                            // DebugLog.debugLogging is set; otherwise nothing happens.
                            if (DebugLog.debugLogging) {
                                Logger.error(ClickHandlerFragment.class.getSimpleName() + " OnClick NumberFormatException");
                            }
                        }
                    } else {
                    // Reached only when TTSS.active is false and TTSS.isPending() is true; no
                    // passage is spoken on this path.
                    TTSS.cancelPending();
                }
        }else{
            // Reached when TTSS.active is true. The toast uses the application context and the
            // DISABLED_DURING_TUTORIAL string resource, and shows for Toast.LENGTH_SHORT.
            Context context = getApplicationContext();
            Toast toast = Toast.makeText(context, context.getString(R.string.DISABLED_DURING_TUTORIAL), Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
