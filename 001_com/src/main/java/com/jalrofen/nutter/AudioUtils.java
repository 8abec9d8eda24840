/*
 * Wraps platform AudioManager calls that shape the sound around the program's own playback:
 * speakerphone routing, ringer mode, audio focus, stream mute and volume levels. Every method
 * fetches the AudioManager from the passed Context on each call and keeps no reference to it. The
 * only state held in this class is the shared focus listener, which the two focus requests and the
 * abandon call must all pass so the platform can match them. Volume work splits on API level 11:
 * from there on applyVolume returns a playback fraction for the caller to use, while below it
 * changes the music stream directly and stores the prior level in GlobalV for restoreStreamVolume.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Static helpers around the platform AudioManager. Several of them pair up through state kept in
 * GlobalV or Preferences: the ringer mute and restore, the JB stream mute and unmute, the halve
 * and restore of volume, and the pre-Honeycomb volume save and restore.
 */
@SuppressWarnings("deprecation")
public class AudioUtils {
    // Turn off speakerphone
    static public void disableSpeakerphone(final Context context) {
        if (DebugLog.debugLogging) Logger.debug("disableSpeakerPhone ");
        try {
            // The mode goes back to normal before the speaker is turned off, undoing
            // enableSpeakerphoneDelayed's two steps in reverse order. A null context or manager
            // lands in the first catch and any other failure in the second; both are swallowed, so
            // the caller always continues.
            final AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(false);
        } catch (NullPointerException e) {
            if (DebugLog.debugLogging) {
                Logger.error("disableSpeakerPhone: NullPointerException");
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (DebugLog.debugLogging) {
                Logger.error("disableSpeakerPhone: NullPointerException");
                e.printStackTrace();
            }
        }
    }

    // turn on speakerphone after a delay
    static public void enableSpeakerphoneDelayed(final Context context,
                                                 int delay) {
        if (DebugLog.debugLogging) Logger.debug("enableSpeakerPhone ");
        // Delay is in milliseconds, as Timer.schedule takes it; a negative delay makes schedule
        // throw IllegalArgumentException on the caller's thread. A fresh Timer is made per call,
        // so repeated calls each get their own background thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // Cancelling at the start of the single run lets the timer's thread end once this
                // task finishes, so no idle timer thread is left behind per call.
                timer.cancel();
                if (DebugLog.debugLogging)
                    Logger.debug("enableSpeakerPhone: starting");
                // Runs on the timer thread after the delay, using the context captured when the
                // method was called.
                final AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);

                mAudioManager.setSpeakerphoneOn(true);

                // Reads the state back to confirm the request took effect; only when it did not is
                // the hidden AudioSystem class tried by reflection, with the two int arguments
                // passed as written.
                if (!mAudioManager.isSpeakerphoneOn()) {
                    if (DebugLog.debugLogging)
                        Logger.verbose("setSpeakerphoneOn: failed: reflecting");

                    // Reflection failures are printed and otherwise ignored. Other runtime
                    // exceptions are not caught here and would end the timer thread.
                    try {
                        Class audioSystemClass = Class.forName("android.media.AudioSystem");
                        Method setForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);
                        setForceUse.invoke(null, 1, 1);
                    } catch (IllegalArgumentException e1) {
                        e1.printStackTrace();
                    } catch (ClassNotFoundException e1) {
                        e1.printStackTrace();
                    } catch (NoSuchMethodException e1) {
                        e1.printStackTrace();
                    } catch (IllegalAccessException e1) {
                        e1.printStackTrace();
                    } catch (InvocationTargetException e1) {
                        e1.printStackTrace();
                    }

                } else {
                    if (DebugLog.debugLogging) Logger.verbose("setSpeakerphoneOn: success");
                }
            }
        }, delay);
    }

    // function to change ringer settings
    static public void setRingerMuted(Context context, boolean mute) {
        if (DebugLog.debugLogging) Logger.info("Ringer Muting: " + mute);
        // Only the mute flag decides what changes; the long block below just logs the stored mode,
        // the live ringer mode and the vibrate settings when debug logging is on.
        AudioManager audiomanage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (DebugLog.debugLogging) {
            switch (Preferences.getRingerDefault(context)) {
                case AudioManager.RINGER_MODE_SILENT:
                    if (DebugLog.debugLogging)
                        Logger.verbose("getRingerDefault: RINGER_MODE_SILENT");
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    if (DebugLog.debugLogging)
                        Logger.verbose("getRingerDefault: RINGER_MODE_VIBRATE");
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    if (DebugLog.debugLogging)
                        Logger.verbose("getRingerDefault: RINGER_MODE_NORMAL");
                    break;
                default:
                    if (DebugLog.debugLogging)
                        Logger.warn("getRingerDefault: " + Preferences.getRingerDefault(context));
                    break;
            }


            switch (audiomanage.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    if (DebugLog.debugLogging) Logger.debug("getRingerMode: RINGER_MODE_SILENT");
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    if (DebugLog.debugLogging) Logger.debug("getRingerMode: RINGER_MODE_VIBRATE");
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    if (DebugLog.debugLogging) Logger.debug("getRingerMode: RINGER_MODE_NORMAL");
                    break;
                default:
                    if (DebugLog.debugLogging)
                        Logger.warn("getRingerMode: " + audiomanage.getRingerMode());
                    break;
            }

            switch (audiomanage.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER)) {
                case AudioManager.VIBRATE_SETTING_OFF:
                    if (DebugLog.debugLogging) Logger.debug("getVibrateSetting: VIBRATE_SETTING_OFF");
                    break;
                case AudioManager.VIBRATE_SETTING_ON:
                    if (DebugLog.debugLogging) Logger.debug("getVibrateSetting: VIBRATE_SETTING_ON");
                    break;
                case AudioManager.VIBRATE_SETTING_ONLY_SILENT:
                    if (DebugLog.debugLogging)
                        Logger.debug("getVibrateSetting: VIBRATE_SETTING_ONLY_SILENT");
                    break;
                default:
                    if (DebugLog.debugLogging)
                        Logger.warn("getVibrateSetting: " + audiomanage.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
                    break;
            }

            if (DebugLog.debugLogging)
                Logger.debug("shouldVibrate: " + audiomanage.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER));

        }

        // The current mode is stored in Preferences before silencing, and the restore branch reads
        // it back, so calls must alternate. A second mute in a row stores SILENT as the mode to
        // restore: NORMAL, mute, mute, then restore leaves the ringer silent.
        if (mute) {
            if (DebugLog.debugLogging) Logger.debug("Ringer Muting");
            Preferences.setRingerDefault(context, audiomanage.getRingerMode());
            // Failures from setRingerMode are printed and swallowed, so the stored mode may
            // already be updated even when silencing did not happen.
            try {
                audiomanage.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (DebugLog.debugLogging) Logger.debug("Ringer Muting Restore");
            try {
                audiomanage.setRingerMode(Preferences.getRingerDefault(context));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * One shared instance, passed by duckAudio, pauseAudio and abandonAudioFocus2, so that
     * abandoning releases whichever of the two requests was made. It only logs focus changes and
     * does not pause or resume anything itself.
     */
    private static AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (DebugLog.debugLogging)
                Logger.debug("AudioManager focusChange: " + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (DebugLog.debugLogging)
                        Logger.debug("AudioManager focusChange: AUDIOFOCUS_GAIN");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (DebugLog.debugLogging)
                        Logger.debug("AudioManager focusChange: AUDIOFOCUS_LOSS");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (DebugLog.debugLogging)
                        Logger.debug("AudioManager focusChange: AUDIOFOCUS_LOSS_TRANSIENT");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (DebugLog.debugLogging)
                        Logger.debug("AudioManager focusChange: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
            }
        }
    };

    // attempt to duck background audio
    static public void duckAudio(Context context) {
        if (DebugLog.debugLogging) Logger.debug("duckAudioMedia");

        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Asks for transient focus that lets other players lower their volume instead of stopping.
        // The granted or failed result is only logged; the caller learns nothing of it.
        int result = mAudioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

        switch (result) {
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                if (DebugLog.debugLogging)
                    Logger.warn("AudioManager duckAudioMedia AUDIOFOCUS_REQUEST_FAILED");
                break;
            case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                if (DebugLog.debugLogging)
                    Logger.debug("AudioManager duckAudioMedia AUDIOFOCUS_REQUEST_GRANTED");
                break;
        }
    }

    // function to set stream mute state for JB devices
    static public void setStreamMuteJellyBean(Context context, boolean mute) {
        // Below API level 16 this does nothing at all.
        if (Build.VERSION.SDK_INT >= 16) {
            AudioManager audiomanage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            try {

                if (DebugLog.debugLogging) {
                    Logger.info("JB Muting: " + mute);
                    Logger.verbose("JB Muting: current: " + audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC));
                    Logger.info("JB Muting count: " + GlobalV.getJBMuteCount());
                }

                // The JB mute count works as a 0 or 1 flag. Mute acts only when music is audible
                // and the count is 0, then sets it to 1. A repeated mute with the count at 1 is
                // skipped. Unmute acts only when the music stream reads 0 and the count is 1, so
                // an unmute with no matching mute changes nothing.
                if ((mute) && (audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC) != 0)) {
                    if (GlobalV.getJBMuteCount() == 0) {
                        if (DebugLog.debugLogging) Logger.info("JB Muting: successful");
                        audiomanage.setStreamMute(AudioManager.STREAM_MUSIC, mute);
                        audiomanage.setStreamMute(AudioManager.STREAM_SYSTEM, mute);
                        GlobalV.incrementJBMuteCount();
                    }
                } else if ((!mute) && (audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)) {
                    if (GlobalV.getJBMuteCount() == 1) {
                        if (DebugLog.debugLogging) Logger.info("JB Unmuting: successful");

                        audiomanage.setStreamMute(AudioManager.STREAM_MUSIC, mute);
                        audiomanage.setStreamMute(AudioManager.STREAM_SYSTEM, mute);
                        GlobalV.decrementJBMuteCount();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // attempt to pause background audio
    @SuppressLint("InlinedApi")
    static public void pauseAudio(Context context) {
        if (DebugLog.debugLogging) Logger.debug("pauseAudioMedia");
        // Transient focus asks other players to pause. From API level 19 the exclusive variant is
        // used instead, and the lint suppression above covers that newer constant.
        int audioflags = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
        if (Build.VERSION.SDK_INT >= 19) {
            audioflags = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
        }

        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Uses the same listener as duckAudio, so one abandonAudioFocus2 call releases either
        // request.
        int result = mAudioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, audioflags);

        switch (result) {
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                if (DebugLog.debugLogging)
                    Logger.warn("AudioManager duckAudioMedia AUDIOFOCUS_REQUEST_FAILED");
                break;
            case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                if (DebugLog.debugLogging)
                    Logger.debug("AudioManager duckAudioMedia AUDIOFOCUS_REQUEST_GRANTED");
                break;
        }
    }

    // attempt to give up audio focus
    static public void abandonAudioFocus2(Context context) {

        if (DebugLog.debugLogging) Logger.debug("abandonAudioMedia");


        try {

            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // The result is only logged. A null context or any other failure is caught and
            // swallowed, so this never throws to the caller.
            int result = mAudioManager.abandonAudioFocus(focusListener);

            switch (result) {
                case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                    if (DebugLog.debugLogging)
                        Logger.warn("AudioManager abandonAudioMedia AUDIOFOCUS_REQUEST_FAILED");
                    break;
                case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                    if (DebugLog.debugLogging)
                        Logger.debug("AudioManager abandonAudioMedia AUDIOFOCUS_REQUEST_GRANTED");
                    break;
            }

        } catch (NullPointerException e) {
            if (DebugLog.debugLogging) {
                Logger.warn("abandonAudioMedia: NullPointerException");
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (DebugLog.debugLogging) {
                Logger.warn("abandonAudioMedia: NullPointerException");
                e.printStackTrace();
            }
        }
    }

    // sets volume to 100%
    static public void setVolumeMax(Context context) {
        // Sets the stored user volume to 100 on the same 0-100 percent scale that applyVolume
        // compares against the stream level.
        Preferences.setUserVolume(context, 100.0, true);
    }

    // sets volume to 10%
    static public void setVolumeLow(Context context) {
        Preferences.setUserVolume(context, 10.0, true);
    }

    // increases volume by one step
    static public void increaseVolume(Context context) {
        // With user volume enabled, the step is 20 percentage points on the stored value, for
        // example 60 becomes 80. Nothing in this method limits the sum.
        if (Preferences.isUserVolumeEnabled(context)) {
            Preferences.setUserVolume(context, (double) Preferences.getUserVolume(context) + 20.0, true);
        } else {
            // Otherwise the stored value is derived from the music stream one step above its
            // current level. For example, level 7 of 15 gives 8/15*100, about 53.3.
            double givp = AudioUtils.getVolumeStepUpPercent(context);
            if (DebugLog.debugLogging) Logger.info("givp: " + givp);
            Preferences.setUserVolume(context, givp, true);
            if (Build.VERSION.SDK_INT < 11) {
                if (DebugLog.debugLogging) Logger.info("!>= honeycomb ");
                AudioManager audiomanage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Below API level 11 the stream itself is also raised one step, because
                // applyVolume on those versions sets the stream directly. Flags of 0 mean no
                // volume UI is shown.
                audiomanage.adjustVolume(AudioManager.ADJUST_RAISE, 0);
            }
        }
    }

    // decreases volume by one step
    @SuppressWarnings("deprecation")
    static public void decreaseVolume(Context context) {
        if (Preferences.isUserVolumeEnabled(context)) {
            // Mirrors increaseVolume: minus 20 points when user volume is enabled, for example 60
            // becomes 40, with no limit applied here.
            Preferences.setUserVolume(context, (double) Preferences.getUserVolume(context) - 20.0, true);
        } else {
            double gdvp = AudioUtils.getVolumeStepDownPercent(context);
            if (DebugLog.debugLogging) Logger.info("gdvp: " + gdvp);
            Preferences.setUserVolume(context, gdvp, true);

            if (Build.VERSION.SDK_INT < 11) {
                if (DebugLog.debugLogging) Logger.info("!>= honeycomb ");
                AudioManager audiomanage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audiomanage.adjustVolume(AudioManager.ADJUST_LOWER, 0);
            }
        }
    }

    // convert the volume to a percent representation
    static public double getVolumeStepUpPercent(Context context) {

        double currentvol = AudioUtils.getStreamVolume2(context);
        double maxvol = AudioUtils.getStreamMaxVolume2(context);

        // Not bounded. At level 15 of max 15 the result is 16/15*100, about 106.7.
        return (((double) (currentvol + 1) / maxvol) * 100);
    }

    // convert the volume to a percent representation
    static public double getVolumeStepDownPercent(Context context) {

        double currentvol = AudioUtils.getStreamVolume2(context);
        double maxvol = AudioUtils.getStreamMaxVolume2(context);

        // Not bounded. At level 0 of 15 the result is -1/15*100, about -6.7.
        return (((double) (currentvol - 1) / maxvol) * 100);
    }

    // convert the volume to a percent representation
    static public double getVolumePercent(Context context) {

        double currentvol = AudioUtils.getStreamVolume2(context);
        double maxvol = AudioUtils.getStreamMaxVolume2(context);

        // Plain ratio, so 7 of 15 gives about 46.67. Because both values are doubles, a max of 0
        // gives NaN or Infinity rather than an exception.
        return (((double) (currentvol / maxvol) * 100));
    }

    // get current volume level
    static public int getStreamVolume2(Context context) {
        AudioManager audiomanage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // All percent math in this class is relative to the music stream only.
        return (audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    // get maximum volume level
    static public int getStreamMaxVolume2(Context context) {
        AudioManager audiomanage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return (audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    // restore saved volume
    static public void restoreStreamVolume(Context context) {
        // Matches the pre-API-11 branch of applyVolume, which is where GlobalV's previous stream
        // volume is saved. That branch also needs a user volume above 0 before it saves anything.
        if ((Build.VERSION.SDK_INT < 11) && (Preferences.isUserVolumeEnabled(context))) {
            AudioManager audiomanage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, GlobalV.getPreviousStreamVolume(), 0);
        }
    }

    // halve music and system volumes and save their original levels
    static public void halveVolumeSaved(Context context) {
        if (Build.VERSION.SDK_INT >= 16) {
            AudioManager audiomanage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // In silent or vibrate mode nothing is lowered, and the saved pair is cleared so
            // restoreSavedVolume does nothing afterwards.
            if ((audiomanage.getRingerMode() != AudioManager.RINGER_MODE_SILENT) && (audiomanage.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE)) {
                int maxvolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int maxvolume2 = audiomanage.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
                if (DebugLog.debugLogging) {
                    Logger.info("STREAM_MUSIC max: " + maxvolume);
                    Logger.info("STREAM_SYSTEM max: " + maxvolume2);
                }

                // Integer division happens before Math.round, so the result is already truncated:
                // a max of 15 gives 7, and a max of 7 gives 3.
                int halfvolume = Math.round(maxvolume / 2);
                int halfvolume2 = Math.round(maxvolume2 / 2);
                if (DebugLog.debugLogging) {
                    Logger.info("STREAM_MUSIC half: " + halfvolume);
                    Logger.info("STREAM_SYSTEM hlaf: " + halfvolume2);
                }


                // Both streams must be above their halves, or nothing is changed and null is
                // saved. For example, with music at 10 of 15 and system at 5 of 7, the pair (10,
                // 5) is stored and the streams drop to 7 and 3.
                if ((audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC) > halfvolume) && (audiomanage.getStreamVolume(AudioManager.STREAM_SYSTEM) > halfvolume2)) {
                    GlobalV.setSavedVolumes(new Pair<Integer, Integer>(audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC), audiomanage.getStreamVolume(AudioManager.STREAM_SYSTEM)));

                    audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, halfvolume, 0);
                    audiomanage.setStreamVolume(AudioManager.STREAM_SYSTEM, halfvolume2, 0);
                } else {
                    GlobalV.setSavedVolumes(null);
                }
            } else {
                GlobalV.setSavedVolumes(null);
            }

        }
    }

    // restore all saved volumes
    static public void restoreSavedVolume(Context context) {
        if (Build.VERSION.SDK_INT >= 16) {
            // A null pair means the last halveVolumeSaved call changed nothing. The pair is
            // cleared after use, so a second restore does nothing.
            Pair<Integer, Integer> oldVolumes = GlobalV.getSavedVolumes();
            if (oldVolumes != null) {
                AudioManager audiomanage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolumes.first, 0);
                audiomanage.setStreamVolume(AudioManager.STREAM_SYSTEM, oldVolumes.second, 0);
                GlobalV.setSavedVolumes(null);
            }
        }
    }

    // unmute the streams muted for JB devices and reset the mute count
    static public void resetJBBeepMute(Context context) {
        if (Build.VERSION.SDK_INT >= 16) {
            AudioManager audiomanage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            try {

                if (DebugLog.debugLogging) {
                    Logger.verbose("muteJBBeepReset: current: " + audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC));
                    Logger.info("muteJBBeepReset count: " + GlobalV.getJBMuteCount());
                }

                // Unlike setStreamMuteJellyBean's unmute, this does not check the music level. It
                // unmutes whenever the count says a mute is outstanding.
                if (GlobalV.getJBMuteCount() == 1) {
                    audiomanage.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    audiomanage.setStreamMute(AudioManager.STREAM_SYSTEM, false);
                    GlobalV.decrementJBMuteCount();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when the block above threw, so the next setStreamMuteJellyBean mute always
            // starts from a count of 0.
            GlobalV.resetJBMuteCount();
        }
    }

    // function to handle logic for how we apply volume
    static public double applyVolume(Context context) {
        // Returns a playback fraction, or 0 when user volume is disabled or not positive. On the
        // pre-API-11 path it also returns 0, because it changes the stream instead of the
        // fraction.
        double uvv = (double) Preferences.getUserVolume(context);
        if (DebugLog.debugLogging) Logger.info("uvv: " + uvv);

        double vol = 0;

        if ((Preferences.isUserVolumeEnabled(context)) && (uvv > 0)) {
            if (Build.VERSION.SDK_INT >= 11) {
                if (DebugLog.debugLogging) Logger.info(">= honeycomb ");
                double _vp = AudioUtils.getVolumePercent(context);
                if (DebugLog.debugLogging) Logger.info("vp: " + _vp);

                // US symbols keep '.' as the decimal separator, so Double.valueOf can parse the
                // formatted text. A locale that uses a comma would make it throw
                // NumberFormatException. The pattern keeps at most three decimals.
                DecimalFormat df = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));

                // Takes the lower of the user percent and the stream percent. With a user volume
                // of 80 and the stream at 46.667 the result is 0.467; with a user volume of 30 it
                // is 0.3.
                if (uvv > _vp) {
                    if (DebugLog.debugLogging)
                        Logger.debug("Volume set to: " + df.format((double) _vp / 100.0));
                    vol = Double.valueOf(df.format((double) _vp / 100.0));
                } else {
                    if (DebugLog.debugLogging)
                        Logger.debug("Volume set to: " + df.format((double) uvv / 100.0));
                    vol = Double.valueOf(df.format((double) uvv / 100.0));
                }
            } else {
                AudioManager audiomanage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                // The level is saved before it changes, so restoreStreamVolume can put it back.
                GlobalV.setPreviousStreamVolume(getStreamVolume2(context));

                // Target level is max times the user percent. For example, max 15 and user 40
                // gives 6.0. With the current level at 10 the stream drops to 6; with the current
                // level at 4 it stays at 4, so this path only ever lowers the volume.
                double _vv = ((double) getStreamMaxVolume2(context) * (double) Preferences.getUserVolume(context)) / 100.0;
                if (DebugLog.debugLogging) Logger.info("vv: " + _vv);

                if (_vv > getStreamVolume2(context)) {
                    _vv = getStreamVolume2(context);
                }

                // Rounded to the nearest whole level. Flags of 0 set the volume without showing
                // any volume UI.
                audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.round(_vv), 0);
                if (DebugLog.debugLogging) Logger.debug("Volume set to: " + _vv);
            }
        }
        return (vol);
    }
}
