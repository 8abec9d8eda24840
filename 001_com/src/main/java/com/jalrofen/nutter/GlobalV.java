/*
 * Holds the app's shared state as private static fields, reached through static getters and
 * setters, and as the Application subclass prepares Parse and the context when the process starts.
 * onCreate stores the application context, gives new Parse objects a default ACL, initializes
 * Parse with two values returned by CryptoUtil.decrypt, and then asks PremiumManager to check Play
 * Services while Preferences reports the app as not set up. The fields live as long as the class
 * and are shared by every caller, so a value one screen or task writes is what every other reader
 * gets until it is written again or resetGlobal clears it. Many methods with different names reach
 * the same field, so a write through one name changes what the others return.
 */
package com.jalrofen.nutter;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Pair;

import com.parse.Parse;
import com.parse.ParseACL;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class GlobalV extends Application
{
    /**
     * Android runs this before the app's activities, services and receivers are created, which is
     * why the context and Parse are set up here. The steps run in order, and a caught failure in
     * one guarded step does not stop the next one.
     */
    public void onCreate()
    {
        super.onCreate();

        // Stored first so that getAppContext already returns a context to any code the later steps
        // call. It is the application context, not an activity, so keeping it in a static field
        // does not keep a screen alive.
        GlobalV.appContext = getApplicationContext();

        try {
            // Each Parse object created later gets this ACL by default. A new ParseACL grants no
            // public read or write, and the true argument adds read and write access for the user
            // who is current when each object is made.
            ParseACL.setDefaultACL(new ParseACL(), true);
        } catch (IllegalArgumentException ex) {
            // The three catches go from narrowest to widest, as Java requires. All three only log,
            // and only when DebugLog.debugLogging is set, so with logging off a failure here
            // passes silently and onCreate goes on to Parse.initialize.
            if (DebugLog.debugLogging) {
                Logger.logError("Install: IllegalArgumentException: Parse.initialize");
                ex.printStackTrace();
            }
        } catch (RuntimeException ex) {
            if (DebugLog.debugLogging) {
                Logger.logError("Install: RuntimeException: Parse.initialize");
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            if (DebugLog.debugLogging) {
                Logger.logError("Install: RuntimeException: Parse.initialize");
                ex.printStackTrace();
            }
        }

        try {
            // Each hex string is passed to CryptoUtil.decrypt together with the fixed prefix
            // joined to AppConstants.keySalt. Parse.initialize takes the first result as the
            // application id and the second as the client key. If either decrypt or initialize
            // throws, the success log below is skipped and one of the catches handles it.
            Parse.initialize(getApplicationContext(),
                    CryptoUtil.decrypt("KEY_PLACEHOLDER" + AppConstants.keySalt,
                            "3D96927C5EB7A00B29658C0377403ACA3455324D387C32126108F65AD1836DE9155B5ED51A99B71B6B732B7E40449EE2"),
                    CryptoUtil.decrypt("KEY_PLACEHOLDER" + AppConstants.keySalt,
                            "0117FB355356011BAC2D402EB03716B9E74B9436861DBE450789767592A138C581663E7A2918405FF3825F2EFA129675"));

           // Reached only when both decrypt calls and initialize have returned without throwing.
           if(DebugLog.debugLogging) Logger.logInfo("Successfully connected to Parse!");
        } catch (IllegalArgumentException ex) {
            if(DebugLog.debugLogging){ Logger.logError("Install: IllegalArgumentException: Parse.initialize"); ex.printStackTrace(); }
        } catch (RuntimeException ex) {
            if(DebugLog.debugLogging){ Logger.logError("Install: RuntimeException: Parse.initialize"); ex.printStackTrace(); }
        } catch (Exception ex) {
            if(DebugLog.debugLogging){ Logger.logError("Install: RuntimeException: Parse.initialize"); ex.printStackTrace(); }
        }

        // This first check is outside any try, so an exception from isSetUp or checkPlayServices
        // leaves onCreate here instead of being logged.
        if(!Preferences.isSetUp(getApplicationContext()))
        {
            PremiumManager.checkPlayServices(getApplicationContext());
        }

        try {
           // isSetUp is read again, so checkPlayServices runs a second time only while it still
           // reports false. Failures on this pass are caught and only logged.
           if(!Preferences.isSetUp(getApplicationContext()))
            {
                PremiumManager.checkPlayServices(getApplicationContext());
            }
        } catch (IllegalArgumentException ex) {
            if(DebugLog.debugLogging){ Logger.logError("Install: IllegalArgumentException: Parse.initialize"); ex.printStackTrace(); }
        } catch (RuntimeException ex) {
            if(DebugLog.debugLogging){ Logger.logError("Install: RuntimeException: Parse.initialize"); ex.printStackTrace(); }
        } catch (Exception ex) {
            if(DebugLog.debugLogging){ Logger.logError("Install: RuntimeException: Parse.initialize"); ex.printStackTrace(); }
        }
    }

    /**
     * Returns the same fixed string on each call. Unlike the fields below, nothing in this class
     * changes it.
     */
    public static String getApiKey()
    {
        return "API_KEY_PLACEHOLDER";
    }

    private static boolean mapsOpen;
    public static boolean isMapsOpen() {
        return mapsOpen;
    }
    public static void setMapsOpen(boolean mode) {
        mapsOpen = mode;
    }

    /**
     * calling and callActive further down are separate fields: setting one leaves the other as it
     * was, and resetGlobal clears both.
     */
    private static boolean calling;
    public static boolean isCalling() {
        return calling;
    }
    public static void setCalling(boolean mode) {
        calling = mode;
    }

    private static int tweetStage;
    public static int getTweetStage() {
        return tweetStage;
    }
    public static void setTweetStage(int stage) {
        tweetStage = stage;
    }

    private static String tweetBody;
    public static String getTweetBody() {
        return tweetBody;
    }
    public static void setTweetBody(String body) {
        tweetBody = body;
    }

    private static boolean emailing;
    public static boolean isEmailing() {
        return emailing;
    }
    public static void setEmailing(boolean mode) {
        emailing = mode;
    }

    private static boolean navigating;
    public static boolean isNavigating() {
        return navigating;
    }
    public static void setNavigating(boolean mode) {
        navigating = mode;
    }

    private static int facebookStage;
    public static int getFacebookStage() {
        return facebookStage;
    }
    public static void setFacebookStage(int stage) {
        facebookStage = stage;
    }

    /**
     * setStatus near the end of the class writes a different field, status, so getStatusText does
     * not return what setStatus stores.
     */
    private static String statusText;
    public static String getStatusText() {
        return statusText;
    }
    public static void setStatusText(String text) { statusText = text; }

    private static boolean callActive;
    public static boolean isCallActive() {
        return callActive;
    }
    public static void setCallActive(boolean mode) {
        callActive = mode;
    }

    /**
     * bluetoothOn, connected and ready are independent flags. resetGlobal sets all three to false
     * and also drops the stored adapter.
     */
    private static boolean bluetoothOn;
    public static boolean isBluetoothOn() { return bluetoothOn; }
    public static void setBluetoothOn(boolean mode) {
        bluetoothOn = mode;
    }

    private static String noteTitle;
    public static String getNoteTitle() { return noteTitle; }
    public static void setNoteTitle(String title) {
        noteTitle = title;
    }

    private static String noteBody;
    public static String getNoteBody() { return noteBody; }
    public static void setNoteBody(String body) {
        noteBody = body;
    }

    /**
     * resetGlobal does not clear this flag, so it keeps its last value across a reset.
     */
    private static boolean contactFound;
    public static boolean isContactFound() { return contactFound; }
    public static void setContactFound(boolean mode) {
        contactFound = mode;
    }

    /**
     * Starts at 0, and resetGlobal puts it back to 0, so a reader cannot tell a reset value from
     * one that was never set.
     */
    private static long lastTimestamp;
    public static long getLastTimestamp() { return lastTimestamp; }
    public static void setLastTimestamp(long timestamp) {
        lastTimestamp = timestamp;
    }

    /**
     * timerRunning and timerSet are separate, as are alarmEnabled and alarmSet. Each is written
     * only through its own setter and cleared by resetGlobal.
     */
    private static boolean timerRunning;
    public static boolean isTimerRunning() { return timerRunning; }
    public static void setTimerRunning(boolean mode) {
        timerRunning = mode;
    }

    private static int volumeLevel;
    public static int getVolumeLevel() { return volumeLevel; }
    public static void setVolumeLevel(int level) {
        volumeLevel = level;
    }

    private static boolean reminderSet;
    public static boolean isReminderSet() { return reminderSet; }
    public static void setReminderSet(boolean mode) {
        reminderSet = mode;
    }

    /**
     * resetGlobal clears emailStage, recipient, subject and body together, so after a reset the
     * email conversation has no stage and every email string reads "".
     */
    private static int emailStage;
    public static int getEmailStage() { return emailStage; }
    public static void setEmailStage(int stage) {
        emailStage = stage;
    }

    private static String emailRecipient;
    public static String getEmailRecipient() { return emailRecipient; }
    public static void setEmailRecipient(String to) {
        emailRecipient = to;
    }

    private static String emailSubject;
    public static String getEmailSubject() { return emailSubject; }
    public static void setEmailSubject(String subject) {
        emailSubject = subject;
    }

    private static String emailBody;
    public static String getEmailBody() { return emailBody; }
    public static void setEmailBody(String body) {
        emailBody = body;
    }

    private static boolean alarmEnabled;
    public static boolean isAlarmEnabled() { return alarmEnabled; }
    public static void setAlarmEnabled(boolean mode) {
        alarmEnabled = mode;
    }

    /**
     * smsBody, smsRecipient and smsStage are cleared together by resetGlobal. After a reset, body
     * and recipient read "" and the stage reads 0.
     */
    private static String smsBody;
    public static String getSmsBody() { return smsBody; }
    public static void setSmsBody(String body) {
        smsBody = body;
    }

    private static String smsRecipient;
    public static String getSmsRecipient() { return smsRecipient; }
    public static void setSmsRecipient(String number) {
        smsRecipient = number;
    }

    private static int smsStage;
    public static int getSmsStage() { return smsStage; }
    public static void setSmsStage(int stage) {
        smsStage = stage;
    }

    private static boolean timerSet;
    public static boolean isTimerSet() { return timerSet; }
    public static void setTimerSet(boolean mode) {
        timerSet = mode;
    }

    private static boolean alarmSet;
    public static boolean isAlarmSet() { return alarmSet; }
    public static void setAlarmSet(boolean mode) {
        alarmSet = mode;
    }

    /**
     * Puts the per-command state back to empty: the strings it names become "", flags become
     * false, stages and counts become 0, and the Bluetooth adapter becomes null. Fields it does
     * not name keep their values. These include contactFound, active, voiceCommand, the pending
     * list, pairs and command, searching, lineCount, counter, depth and every field declared after
     * appContext.
     */
    public static void resetGlobal() {

        if(DebugLog.debugLogging)
        {
            Logger.logInfo("resetGlobal");
        }

        // The strings here become "" rather than null. Before the first reset or setter call they
        // read as null, and afterwards as "", so a reader that checks only for null sees a reset
        // string as set.
        speechText = "";
        userResponse = "";
        lastQuery = "";
        mobileNumber = "";
        workNumber = "";
        homeNumber = "";
        callNumber = "";
        // noteTitle and noteBody are also the fields setCallContactName and setCallContactId
        // write, so this also clears the call contact's name and id.
        noteTitle = "";
        noteBody = "";
        bluetoothOn = false;
        callActive = false;
        recognizing = false;
        reminderText = "";
        reminderTime = "";
        noteStage = 0;
        noNetwork = false;
        smsBody = "";
        smsRecipient = "";
        smsStage = 0;
        alarmSet = false;
        timerSet = false;
        emailSubject = "";
        emailBody = "";
        emailRecipient = "";
        emailStage = 0;
        reminderSet = false;
        speechDone = false;
        mailSent = false;
        noteSaved = false;
        listening = false;
        alarmEnabled = false;
        lastTimestamp = 0;
        volumeLevel = 0;
        timerRunning = false;
        statusText = "";
        facebookStage = 0;
        navigating = false;
        tweetBody = "";
        tweetStage = 0;
        calling = false;
        mapsOpen = false;
        weatherCity = "";
        weatherState = "";
        weatherCountry = "";
        voiceOn = false;
        displaying = false;
        micEnabled = false;
        // speaking is the field isHelpActive and isSpeakingInfo read, so both of those also return
        // false after a reset.
        speaking = false;
        selectedIndex = 0;
        playing = false;
        sent = false;
        deviceAddress = "";
        pending = false;
        muted = false;
        pendingPhrase = "";
        gotResult = false;
        initialized = false;
        // Also clears text stored by setClipboardText, which writes lastSpoken.
        lastSpoken = "";
        // getBluetoothAdapter returns null from here until setBluetoothAdapter stores an adapter
        // again.
        bluetoothAdapter = null;
        ready = false;
        connected = false;
    }

    /**
     * City, state and country are set one at a time and cleared together by resetGlobal.
     * weatherLoaded, further down, is not cleared, so after a reset isWeatherLoaded can still
     * return true while all three read "".
     */
    private static String weatherCity;
    public static String getWeatherCity() { return weatherCity; }
    public static void setWeatherCity(String city) {
        weatherCity = city;
    }

    private static String weatherState;
    public static String getWeatherState() { return weatherState; }
    public static void setWeatherState(String state) { weatherState = state; }

    private static String weatherCountry;
    public static String getWeatherCountry() { return weatherCountry; }
    public static void setWeatherCountry(String country) { weatherCountry = country; }

    private static boolean voiceOn;
    public static boolean isVoiceOn() {
        return voiceOn;
    }
    public static void setVoiceOn(boolean mode) {
        voiceOn = mode;
    }

    private static boolean displaying;
    public static boolean isDisplaying() { return displaying; }
    public static void setDisplaying(boolean mode) { displaying = mode; }

    private static boolean micEnabled;
    public static boolean isMicEnabled() {
        return micEnabled;
    }
    public static void setMicEnabled(boolean mode) { micEnabled = mode; }

    private static boolean speaking;
    public static boolean isSpeaking() {
        return speaking;
    }
    public static void setSpeaking(boolean mode) {
        speaking = mode;
    }

    private static int selectedIndex;
    public static int getSelectedIndex() { return selectedIndex; }
    public static void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Unlike most flags around it, this one is not touched by resetGlobal.
     */
    private static boolean active;
    public static boolean isActive() {
        return active;
    }
    public static void setActive(boolean mode) {
        active = mode;
    }

    private static boolean playing;
    public static boolean isPlaying() {
        return playing;
    }
    public static void setPlaying(boolean mode) {
        playing = mode;
    }

    private static boolean sent;
    public static boolean isSent() {
        return sent;
    }

    private static String deviceAddress;
    public static String getDeviceAddress() {
        return deviceAddress;
    }
    public static void setDeviceAddress(String address) {
        deviceAddress = address;
    }

    private static boolean pending;
    public static boolean isPending() {
        return pending;
    }

    private static boolean muted;
    public static boolean isMuted() {
        return muted;
    }
    public static void setMuted(boolean mode) {
        muted = mode;
    }

    private static String pendingPhrase;
    public static String getPendingPhrase() {
        return pendingPhrase;
    }
    public static void setPendingPhrase(String phrase) { pendingPhrase = phrase; }

    private static boolean gotResult;
    public static boolean isGotResult() {
        return gotResult;
    }
    public static void setGotResult(boolean state) { gotResult = state; }

    private static boolean initialized;
    public static boolean isInitialized() {
        return initialized;
    }
    public static void setInitialized(boolean state) {
        initialized = state;
    }

    private static String lastSpoken;
    public static String getLastSpoken() {
        return lastSpoken;
    }
    public static void setLastSpoken(String spoken) {
        lastSpoken = spoken;
    }

    //bluetooth
    private static BluetoothAdapter bluetoothAdapter;
    /**
     * Returns null until setBluetoothAdapter stores an adapter, and null again after resetGlobal.
     */
    public static BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }
    public static void setBluetoothAdapter(BluetoothAdapter adapter) {
        bluetoothAdapter = adapter;
    }

    private static boolean ready;
    public static boolean isReady() {
        return ready;
    }
    public static void setReady(boolean state) {
        ready = state;
    }

    private static boolean connected;
    public static boolean isConnected() {
        return connected;
    }
    public static void setConnected(boolean state) {
        connected = state;
    }

    private static boolean speechDone;
    public static boolean isSpeechDone() {
        return speechDone;
    }
    public static void setSpeechDone(boolean state) {
        speechDone = state;
    }

    private static boolean mailSent;

    public static boolean isMailSent() {
        return mailSent;
    }

    public static void setMailSent(boolean state) {
        mailSent = state;
    }

    private static boolean noteSaved;

    public static boolean isNoteSaved() {
        return noteSaved;
    }

    public static void setNoteSaved(boolean state) {
        noteSaved = state;
    }

    private static boolean listening;
    
    public static boolean isListening() {
        return listening;
    }

    public static void setListening(boolean state) {
        listening = state;
    }

    private static String speechText;


    public static String getSpeechText() {
        return speechText;
    }

    public static void setSpeechText(String text) {
        speechText = text;
    }

    private static String userResponse;

    public static String getUserResponse() {
        return userResponse;
    }

    public static void setUserResponse(String text) {
        userResponse = text;
    }

    /**
     * setZipPath also writes this field, so after it is called getVoiceCommand returns the zip
     * path. resetGlobal leaves it as it is.
     */
    private static String voiceCommand;

    public static String getVoiceCommand() {
        return voiceCommand;
    }

    public static void setVoiceCommand(String text) {
        voiceCommand = text;
    }

    private static String lastQuery;

    public static String getLastQuery() {
        return lastQuery;
    }

    public static void setLastQuery(String text) {
        lastQuery = text;
    }

    private static String lastInput;

    public static void setLastInput(String text) {
        lastInput = text;
    }

    private static String workNumber;

    public static String getMobileNumber() {
        return mobileNumber;
    }

    public static void setMobileNumber(String number) {
        mobileNumber = number;
    }

    private static String mobileNumber;

    public static String getWorkNumber() {
        return workNumber;
    }

    public static void setWorkNumber(String number) {
        workNumber = number;
    }

    private static String homeNumber;

    public static String getHomeNumber() {
        return homeNumber;
    }

    public static void setHomeNumber(String number) {
        homeNumber = number;
    }

    private static String callNumber;

    public static String getCallNumber() {
        return callNumber;
    }

    public static void setCallNumber(String number) {
        callNumber = number;
    }

    public static boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    public static boolean isRouted() {
        return routed;
    }

    private static boolean locked;
    public static void setLocked(boolean mode) {
        locked = mode;
    }

    /**
     * Starts as an empty list, so getPendingList returns a non-null list until setPendingList is
     * given null. The getter hands out this same list object, so an add or clear by one caller
     * changes what every other caller sees. setPendingList replaces the object itself, and a list
     * fetched before that call is no longer the shared one.
     */
    private static ArrayList<String> pendingList = new ArrayList<>();

    public static ArrayList<String> getPendingList() {
        return pendingList;
    }

    public static void setPendingList(ArrayList<String> getPendingList) {
        GlobalV.pendingList = getPendingList;
    }

    public static boolean isSkipped() {
        return skipped;
    }



    /**
     * Starts null, and resetGlobal does not clear it, so a command stored here stays until
     * setPendingCommand replaces it.
     */
    private static String pendingCommand;

    public static String getPendingCommand() {
        return pendingCommand;
    }

    public static void setPendingCommand(String voiceCommand) {
        GlobalV.pendingCommand = voiceCommand;
    }

    public static boolean isProceed() {
        return proceed;
    }

    public static int getCounter() {
        return counter;
    }

    
    /**
     * getTranslationPair reads this field too, so the last pair stored through setPendingPair is
     * also the translation pair. resetGlobal does not clear it.
     */
    private static Pair<String, String> pendingPair;
    public static Pair<String, String> getPendingPair() {
        return pendingPair;
    }

    public static void setPendingPair(Pair<String, String> pair) {
        pendingPair = pair;
    }

    /**
     * android.util.Pair has final members, so changing either number means storing a new pair.
     */
    private static Pair<Integer, Integer> pendingIntPair;

    public static Pair<Integer, Integer> getPendingIntPair() {
        return pendingIntPair;
    }

    public static void setPendingIntPair(Pair<Integer, Integer> pendingIntPair) {
        GlobalV.pendingIntPair = pendingIntPair;
    }

    private static boolean proceed;

    public static void setProceed(boolean state) { proceed = state; }

    
    /**
     * searchQuery, searchEngine and lastAnswer start null, and resetGlobal leaves them, so each
     * keeps its last value across a reset.
     */
    private static String searchQuery;

    public static String getSearchQuery() {
        return searchQuery;
    }

    public static void setSearchQuery(String query) { searchQuery = query; }

    
    private static String searchEngine;

    public static String getSearchEngine() {
        return searchEngine;
    }

    public static void setSearchEngine(String engine) { searchEngine = engine; }

    
    private static String lastAnswer;

    public static String getLastAnswer() {
        return lastAnswer;
    }

    public static void setLastAnswer(String text) { lastAnswer = text; }

    
    /**
     * setUnknownFlag writes this same field, so isSearching also returns the unknown-action flag.
     * resetGlobal does not clear it.
     */
    private static boolean searching;
    public static boolean isSearching() {
        return searching;
    }
    public static void setSearching(boolean state) { searching = state; }

    private static boolean voiceEnabled;

    private static boolean recognizing;
    public static void setRecognizing(boolean mode) { recognizing = mode; }
    public static boolean isRecognizing() {
        return recognizing;
    }

    private static String reminderText;

    public static String getReminderText() {
        return reminderText;
    }

    public static void setReminderText(String text) { reminderText = text; }

    private static String reminderTime;
    public static String getReminderTime() {
        return reminderTime;
    }

    public static void setReminderTime(String time) { reminderTime = time; }

    private static int wordCount;
    public static int getWordCount() {
        return wordCount;
    }

    public static void setWordCount(int count) { wordCount = count; }

    /**
     * getTutorialStage and setTutorialStage reach this field too, so setLineCount also moves the
     * tutorial stage. resetGlobal does not touch it, so the stage survives a reset.
     */
    private static int lineCount;
    public static int getLineCount() {
        return lineCount;
    }

    public static void setLineCount(int count) {
        lineCount = count;
    }

    private static int pageTotal;
    public static int getPageTotal() {
        return pageTotal;
    }

    public static void setPageTotal(int count) {
        pageTotal = count;
    }

    private static int pageIndex;
    public static int getPageIndex() {
        return pageIndex;
    }

    public static void setPageIndex(int index) {
        pageIndex = index;
    }

    private static int scrollOffset;
    public static int getScrollOffset() {
        return scrollOffset;
    }

    public static void setScrollOffset(int offset) { scrollOffset = offset; }

    private static int noteStage;
    public static int getNoteStage() {
        return noteStage;
    }

    public static void setNoteStage(int stage) {
        noteStage = stage;
    }

    /**
     * Only incrementCounter, resetCounter and getCounter touch it. It starts at 0 and rises by one
     * per increment, and because resetGlobal leaves it alone, resetCounter is the one way back to
     * 0.
     */
    private static int counter;

    private static boolean routed;

    private static String lastEvent;
    public static String getLastEvent() {
        return lastEvent;
    }
    public static void setLastEvent(String msg) { lastEvent = msg; }

    private static boolean finishing;
    public static boolean isFinishing() {
        return finishing;
    }
    public static void setFinishing(boolean finish) {
        finishing = finish;
    }

    /**
     * Nothing keeps it in range: a decrement with no matching increment takes it from 0 to -1, and
     * resetDepth sets it to 0 whatever it was. resetGlobal does not touch it.
     */
    private static int depth;
    public static void resetDepth() { depth = 0; }
    public static void incrementDepth() { depth++;  }
    public static void decrementDepth() { depth--;  }
    public static int getDepth() {
        return depth;
    }

    public static void resetCounter() { counter = 0;  }
    public static void incrementCounter() { counter++;  }
    private static boolean wasPlaying;
    public static boolean isWasPlaying() {
        return wasPlaying;
    }
    public static void setWasPlaying(boolean mode) {
        wasPlaying = mode;
    }
    private static boolean skipped;
    public static void  setSkipped(boolean mode) {
        skipped = mode;
    }
    private static boolean noNetwork;
    public static boolean isNoNetwork() {
        return noNetwork;
    }
    public static void  setNoNetwork(boolean mode) {
        noNetwork = mode;
    }
    private static boolean confirmed;
    public static boolean isConfirmed() {
        return confirmed;
    }
    public static void  setConfirmed(boolean mode) {
        confirmed = mode;
    }
    private static boolean waiting;
    public static void  setWaiting(boolean mode) {
        waiting = mode;
    }
    public static void  setRouted(boolean mode) {
        routed = mode;
    }
    public static void  setVoiceEnabled(boolean mode) {
        voiceEnabled = mode;
    }
    private static boolean awake;
    public static boolean isAwake() {
        return awake;
    }
    public static void  setAwake(boolean mode) {
        awake = mode;
    }
    private static boolean ttsReady;
    public static boolean isTtsReady() {
        return ttsReady;
    }
    public static void  setTtsReady(boolean mode) {
        ttsReady = mode;
    }
    private static boolean recognizerConfigured;
    public static void setRecognizerConfigured(boolean mode) {
        recognizerConfigured = mode;
    }
    private static boolean weatherLoaded;
    public static boolean isWeatherLoaded()
    {
        return weatherLoaded;
    }
    public static void setWeatherLoaded(boolean mode) { weatherLoaded = mode; }

    /**
     * Returns null until onCreate has stored the context. After that, nothing in this class
     * changes it, including resetGlobal.
     */
    public static Context getAppContext() {
        return GlobalV.appContext;
    }
    private static Context appContext;

    // Fields below hold the state the voice loop, the conversations and the screens share. Where
    // one value is written under one name and read under another, both names reach one field.

    private static int jbMuteCount;
    /**
     * Counts up and down with no floor. For example, two increments and one decrement leave 1, and
     * a decrement from 0 gives -1. resetJBMuteCount is the way back to 0, since resetGlobal does
     * not touch it.
     */
    public static int getJBMuteCount() { return jbMuteCount; }
    public static void incrementJBMuteCount() { jbMuteCount++; }
    public static void decrementJBMuteCount() { jbMuteCount--; }
    public static void resetJBMuteCount() { jbMuteCount = 0; }

    /**
     * previousStreamVolume starts at 0 and savedVolumes starts null until set. resetGlobal touches
     * neither, so saved volumes survive a reset.
     */
    private static int previousStreamVolume;
    public static int getPreviousStreamVolume() { return previousStreamVolume; }
    public static void setPreviousStreamVolume(int volume) { previousStreamVolume = volume; }

    private static Pair<Integer, Integer> savedVolumes;
    public static Pair<Integer, Integer> getSavedVolumes() { return savedVolumes; }
    public static void setSavedVolumes(Pair<Integer, Integer> volumes) { savedVolumes = volumes; }

    // Background scans: each runs once at a time.
    private static boolean appListRunning;
    /**
     * setAppScanRunning and setScanning both write appListRunning, so either one can clear a flag
     * the other set.
     */
    public static boolean getGAppListRunning() { return appListRunning; }
    public static void setAppScanRunning(boolean mode) { appListRunning = mode; }
    public static void setScanning(boolean mode) { appListRunning = mode; }
    private static boolean dirListRunning;
    public static boolean getGDirListRunning() { return dirListRunning; }
    public static void setGDirListRunning(boolean mode) { dirListRunning = mode; }
    private static boolean musListRunning;
    public static boolean getGMusListRunning() { return musListRunning; }
    public static void setGMusListRunning(boolean mode) { musListRunning = mode; }
    private static boolean taskRunning;
    public static boolean isTaskRunning() { return taskRunning; }
    private static boolean hostsFileModified;
    public static boolean isHostsFileModified() { return hostsFileModified; }
    public static void setHostsFileModified(boolean mode) { hostsFileModified = mode; }
    private static boolean flushMemory;
    public static boolean shouldFlushMemory() { return flushMemory; }
    public static void setFlushMemory(boolean mode) { flushMemory = mode; }

    // A command is being processed by CommandHandler.
    private static boolean processing;
    /**
     * resetGlobal does not clear this flag, so only setProcessing(false) makes isCommandRunning
     * return false again.
     */
    public static boolean isCommandRunning() { return processing; }
    public static void setProcessing(boolean mode) { processing = mode; }

    // The chat engine answers the next phrase.
    private static boolean inputPending;
    /**
     * setReplyPending and setBotPending write the same field, so a false through either one clears
     * a true set through the other.
     */
    public static boolean getInputPending() { return inputPending; }
    public static void setReplyPending(boolean mode) { inputPending = mode; }
    public static void setBotPending(boolean mode) { inputPending = mode; }

    private static boolean drivingMode;
    /**
     * isDrivingMode, isDrivingModeOn and isDriving all return this one field. drivingListening and
     * drivingSpeech below are separate fields.
     */
    public static boolean isDrivingMode() { return drivingMode; }
    public static boolean isDrivingModeOn() { return drivingMode; }
    public static boolean isDriving() { return drivingMode; }
    public static void setDrivingMode(boolean mode) { drivingMode = mode; }
    private static boolean drivingListening;
    public static void setDrivingListening(boolean mode) { drivingListening = mode; }
    private static boolean drivingSpeech;
    public static void setDrivingSpeech(boolean mode) { drivingSpeech = mode; }

    // Wake-up phrase listening is on.
    private static boolean wakeUpActive;
    /**
     * setPermanentListening, setWakeUpFlag, setWakeUpListening and setWakeUpEnabled all write this
     * one flag, so the last call through any of them decides what isWakeUpActive returns.
     * wakeUpRequested is a separate field.
     */
    public static boolean isWakeUpActive() { return wakeUpActive; }
    public static void setPermanentListening(boolean mode) { wakeUpActive = mode; }
    public static void setWakeUpFlag(boolean mode) { wakeUpActive = mode; }
    public static void setWakeUpListening(boolean mode) { wakeUpActive = mode; }
    public static void setWakeUpEnabled(boolean mode) { wakeUpActive = mode; }
    private static boolean wakeUpRequested;
    public static void setWakeUpRequested(boolean mode) { wakeUpRequested = mode; }
    private static boolean monitoringActive;
    public static void setMonitoringActive(boolean mode) { monitoringActive = mode; }
    private static boolean restartPending;
    public static void setRestartPending(boolean mode) { restartPending = mode; }

    // Root work queued by RootCommandHandler and the su tasks.
    private static String rootCommand = "";
    /**
     * Starts as "" rather than null, so getRootCommand returns a string until setRootAction is
     * given null. lastAction below starts the same way.
     */
    public static String getRootCommand() { return rootCommand; }
    public static void setRootAction(String action) { rootCommand = action; }
    private static boolean rootFlag;
    public static boolean isRootFlag() { return rootFlag; }
    public static void setRootFlag(boolean mode) { rootFlag = mode; }
    private static String governor;
    public static String getGovernor() { return governor; }
    public static void setGovernor(String name) { governor = name; }
    private static String lastAction = "";
    public static String getLastAction() { return lastAction; }
    public static void setLastAction(String action) { lastAction = action; }

    // Zipping and the md5 check; the file to zip is read back by ZipFileTask as the voice command.
    public static void setZipPath(String path) { voiceCommand = path; }
    /**
     * setZipPath just above stores the path in voiceCommand, not in a field of its own. A later
     * setVoiceCommand therefore replaces it, and getVoiceCommand returns whichever of the two was
     * set last.
     */
    private static boolean zipping;
    public static void setZipping(boolean mode) { zipping = mode; }
    private static boolean zipCheckPending;
    public static boolean isZipCheckPending() { return zipCheckPending; }
    public static void setZipCheckPending(boolean mode) { zipCheckPending = mode; }
    private static String zipChecksum;
    public static String getZipChecksum() { return zipChecksum; }
    public static void setZipChecksum(String checksum) { zipChecksum = checksum; }
    private static String checksumType;
    public static String getChecksumType() { return checksumType; }
    public static void setChecksumType(String type) { checksumType = type; }

    // Text copied from the clipboard; the translate and navigate handlers read it as the last spoken.
    public static void setClipboardText(String text) { lastSpoken = text; }
    // The translation made last: language code and text.
    public static Pair<String, String> getTranslationPair() { return pendingPair; }
    /**
     * Because setClipboardText writes lastSpoken, getLastSpoken returns the copied text until
     * setLastSpoken or resetGlobal changes it. getTranslationPair returns pendingPair, the field
     * setPendingPair writes.
     */
    private static int translateLanguage;
    public static void setTranslateLanguage(int language) { translateLanguage = language; }
    private static boolean translated;
    public static void setTranslated(boolean mode) { translated = mode; }
    private static String knowledgeQuery;
    public static String getKnowledgeQuery() { return knowledgeQuery; }
    public static void setKnowledgeQuery(String query) { knowledgeQuery = query; }
    private static boolean questionAsked;
    public static void setQuestionAsked(boolean mode) { questionAsked = mode; }
    private static boolean popupShowing;
    /**
     * setPopupPending and setPopupShowing write one field, so isPopupShowing returns the last
     * value set through either name.
     */
    public static boolean isPopupShowing() { return popupShowing; }
    public static void setPopupShowing(boolean mode) { popupShowing = mode; }
    public static void setPopupPending(boolean mode) { popupShowing = mode; }
    private static boolean awaitingCancel;
    /**
     * setSearchPending writes this same flag, so setSearchPending(true) makes isAwaitingCancel
     * return true.
     */
    public static boolean isAwaitingCancel() { return awaitingCancel; }
    public static void setAwaitingCancel(boolean mode) { awaitingCancel = mode; }
    public static void setSearchPending(boolean mode) { awaitingCancel = mode; }

    // Conversations. Each keeps its stage in one field, from its start to its end (0 = none):
    // email in emailStage, text message in smsStage, tweet in tweetStage, Facebook status in
    // facebookStage and note in noteStage.
    private static boolean emailPending;
    /**
     * setSmsActive, setSmsEnabled and setEmailPending all write emailPending, so a call through
     * any of the three overwrites the value set through the others.
     */
    public static void setSmsActive(boolean mode) { emailPending = mode; }
    public static void setSmsEnabled(boolean mode) { emailPending = mode; }
    public static void setEmailPending(boolean mode) { emailPending = mode; }
    private static String smsSender;
    public static void setSmsSender(String sender) { smsSender = sender; }
    /**
     * setProofReading and setProofPending share this field.
     */
    private static boolean proofReading;
    public static void setProofReading(boolean mode) { proofReading = mode; }
    public static void setProofPending(boolean mode) { proofReading = mode; }

    private static boolean composing;
    /**
     * setAwaitingConfirm, setContactSelected and setComposing all write composing, so the last
     * call through any of them wins.
     */
    public static void setAwaitingConfirm(boolean mode) { composing = mode; }
    public static void setContactSelected(boolean mode) { composing = mode; }
    public static void setComposing(boolean mode) { composing = mode; }
    private static boolean savedValue;
    public static void setSavedValue(boolean mode) { savedValue = mode; }
    // The text message has no contact yet: the next phrase names one.
    private static boolean awaitingContactName;
    /**
     * setContactBusy writes this same flag, so isAwaitingContactName also returns what
     * setContactBusy stored.
     */
    public static boolean isAwaitingContactName() { return awaitingContactName; }
    public static void setAwaitingContactName(boolean mode) { awaitingContactName = mode; }
    public static void setContactBusy(boolean mode) { awaitingContactName = mode; }

    private static boolean tweetPending;
    /**
     * setTwitterActive and setTweetPending share tweetPending. In the same way, setFacebookPending
     * and setPostPending below share facebookPending.
     */
    public static void setTwitterActive(boolean mode) { tweetPending = mode; }
    public static void setTweetPending(boolean mode) { tweetPending = mode; }
    private static boolean tweetConfirmation;
    public static void setTweetConfirmation(boolean mode) { tweetConfirmation = mode; }

    private static boolean facebookPending;
    public static void setFacebookPending(boolean mode) { facebookPending = mode; }
    public static void setPostPending(boolean mode) { facebookPending = mode; }
    private static boolean facebookSetting;
    public static void setFacebookSetting(boolean mode) { facebookSetting = mode; }

    private static boolean noteMode;
    public static void setNoteMode(boolean mode) { noteMode = mode; }
    private static int noteDestination;
    public static void setNoteDestination(int destination) { noteDestination = destination; }

    // Phone call: the contact's name and id.
    public static void setCallContactName(String name) { noteTitle = name; }
    /**
     * With setCallContactName writing noteTitle and this method writing noteBody, the call contact
     * shares storage with the note. getNoteTitle and getNoteBody return whichever was set last,
     * and resetGlobal clears both.
     */
    public static void setCallContactId(String id) { noteBody = id; }
    // A number is chosen and only a yes or no is awaited.
    private static boolean numberSelected;
    /**
     * setMessageTargetFlag writes this same flag, so isNumberSelected also returns what it stored.
     */
    public static boolean isNumberSelected() { return numberSelected; }
    public static void setNumberSelected(boolean mode) { numberSelected = mode; }
    public static void setMessageTargetFlag(boolean mode) { numberSelected = mode; }
    private static boolean callPending;
    /**
     * setConversationActive, setCallConfirmRequired and setCallPending all write callPending, so
     * isCallPending returns the last value set through any of them.
     */
    public static boolean isCallPending() { return callPending; }
    public static void setConversationActive(boolean mode) { callPending = mode; }
    public static void setCallConfirmRequired(boolean mode) { callPending = mode; }
    public static void setCallPending(boolean mode) { callPending = mode; }
    private static String lastRequest;
    public static void setLastRequest(String text) { lastRequest = text; }
    private static String pendingText;
    public static void setPendingText(String text) { pendingText = text; }
    private static String pendingName;
    public static void setPendingName(String text) { pendingName = text; }
    private static String pendingNumber;
    public static void setPendingNumber(String text) { pendingNumber = text; }
    // Put the call on the speaker once it is connected.
    private static boolean speaker;
    public static boolean isSpeaker() { return speaker; }
    public static void setSpeaker(boolean mode) { speaker = mode; }
    // An incoming call awaits "answer" or "reject".
    public static boolean isIncomingCallActive() { return busy; }
    /**
     * isIncomingCallActive reads busy, which setBusy also writes. So setBusy(true) makes an
     * incoming call look active, and setIncomingCallActive(false) clears the busy flag.
     * resetGlobal touches neither.
     */
    public static void setIncomingCallActive(boolean mode) { busy = mode; }

    private static boolean eggUnlocked;
    public static boolean isEggUnlocked() { return eggUnlocked; }
    public static void setEggUnlocked(boolean mode) { eggUnlocked = mode; }

    // Unknown action 4: pendingPhrase waits for the search engine to look it up with.
    public static void setUnknownFlag(boolean mode) { searching = mode; }
    /**
     * setUnknownFlag above writes searching, so isSearching returns this flag as well.
     */
    private static boolean fallbackEnabled;
    public static void setFallbackEnabled(boolean mode) { fallbackEnabled = mode; }

    // Generic conversation flags.
    private static boolean awaitingReply;
    /**
     * setAwaitingReply, setAwaitingContent, setAwaitingInput and setAwaitingResponse share
     * awaitingReply.
     */
    public static void setAwaitingReply(boolean mode) { awaitingReply = mode; }
    public static void setAwaitingContent(boolean mode) { awaitingReply = mode; }
    public static void setAwaitingInput(boolean mode) { awaitingReply = mode; }
    public static void setAwaitingResponse(boolean mode) { awaitingReply = mode; }
    private static boolean busy;
    public static void setBusy(boolean mode) { busy = mode; }
    private static boolean pendingResponse;
    /**
     * setPendingAction and setPendingResponse share this field.
     */
    public static void setPendingAction(boolean mode) { pendingResponse = mode; }
    public static void setPendingResponse(boolean mode) { pendingResponse = mode; }
    private static boolean speakResults;
    public static void setSpeakResults(boolean mode) { speakResults = mode; }

    // Creating a user command.
    private static boolean creatingCommand;
    /**
     * resetGlobal clears neither creatingCommand nor commandStep, so an unfinished command keeps
     * its step until setCommandStep changes it.
     */
    public static boolean isCreatingCommand() { return creatingCommand; }
    public static void setCreatingCommand(boolean mode) { creatingCommand = mode; }
    private static int commandStep;
    public static int getCommandStep() { return commandStep; }
    public static void setCommandStep(int step) { commandStep = step; }

    // Spoken help on the settings screens: one flag with isSpeaking, cleared when speech ends.
    public static boolean isHelpActive() { return speaking; }
    /**
     * setHelpActive(true) makes isSpeaking and isSpeakingInfo return true as well, and resetGlobal
     * clears all of them at once.
     */
    public static void setHelpActive(boolean mode) { speaking = mode; }
    public static boolean isSpeakingInfo() { return speaking; }
    public static void setSpeakingInfo(boolean mode) { speaking = mode; }

    // The tutorial's stage is the line count ActivityBugsFragment reads.
    public static int getTutorialStage() { return lineCount; }
    /**
     * For example, after setTutorialStage(3), getLineCount returns 3, since both reach lineCount.
     */
    public static void setTutorialStage(int stage) { lineCount = stage; }
    private static boolean tutorialFinished;
    public static void setTutorialFinished(boolean mode) { tutorialFinished = mode; }

    private static boolean passwordAccepted;
    public static boolean isPasswordAccepted() { return passwordAccepted; }
    public static void setPasswordAccepted(boolean mode) { passwordAccepted = mode; }

    // Requests from other apps (EIH): the language to speak and listen in.
    private static String localeIso;
    /**
     * All three start null and resetGlobal leaves them, so a locale that one request sets stays
     * until another request sets it.
     */
    public static String getLocaleIso() { return localeIso; }
    public static void setLocaleIso(String iso) { localeIso = iso; }
    private static String localeLanguage;
    public static String getLocaleLanguage() { return localeLanguage; }
    public static void setLocaleLanguage(String language) { localeLanguage = language; }
    private static String recognitionLocale;
    public static String getRecognitionLocale() { return recognitionLocale; }
    public static void setRecognitionLocale(String locale) { recognitionLocale = locale; }
    private static boolean ttsEnabled;
    public static void setTtsEnabled(boolean mode) { ttsEnabled = mode; }

    // Screens and services that are up.
    private static boolean appActive;
    public static void setAppActive(boolean mode) { appActive = mode; }
    private static boolean homeActive;
    public static void setHomeActive(boolean mode) { homeActive = mode; }
    private static boolean customiseClosed;
    public static void setCustomiseClosed(boolean mode) { customiseClosed = mode; }
    private static boolean excludeActivityDestroyed;
    public static void setExcludeActivityDestroyed(boolean mode) { excludeActivityDestroyed = mode; }
    private static boolean voiceActive;
    public static void setVoiceActive(boolean mode) { voiceActive = mode; }
    private static boolean dobPickerShowing;
    public static void setDobPickerShowing(boolean mode) { dobPickerShowing = mode; }
    private static boolean voiceSampleRequested;
    public static boolean isVoiceSampleRequested() { return voiceSampleRequested; }
    public static void setVoiceSampleRequested(boolean mode) { voiceSampleRequested = mode; }
    private static boolean announcingNotification;
    public static void setAnnouncingNotification(boolean mode) { announcingNotification = mode; }
    private static boolean executing;
    public static void setExecuting(boolean mode) { executing = mode; }
    private static boolean failedFlag;
    public static void setFailedFlag(boolean mode) { failedFlag = mode; }
    private static String status;
    public static void setStatus(String text) { status = text; }
}
