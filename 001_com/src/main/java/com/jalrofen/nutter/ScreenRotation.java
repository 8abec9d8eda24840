/*
 * Spins the screen through one full turn of four quarter-turns in response to a voice request,
 * going up through the Surface rotation constants by default or down through them when any
 * transcription contains "backward". rotateScreen first picks the direction from the
 * transcriptions and reads the current rotation from ScreenRotationHandler. It then calls
 * disableAutoRotate, writes the other three orientations and finally the starting one to the
 * system USER_ROTATION setting with a pause after each write, and calls enableAutoRotate. The
 * outcome goes back in a BillingStatus: code 0 with an empty message when disableAutoRotate
 * returned true, otherwise code 1 with a line from randomRefusal.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Surface;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.jalrofen.nutter.DebugLog.debugLogging;

/**
 * Holds only static methods and keeps no state between calls.
 */
public class ScreenRotation {

  /**
   * voiceData must be non-null, since its size and iterator are used without a check. On success
   * the method blocks the calling thread through four pauses of 850 ms, about 3.4 seconds in all,
   * before it returns. The InlinedApi suppression silences lint's warning about platform constants
   * that are inlined at compile time.
   */
  @SuppressLint("InlinedApi")
  public static BillingStatus rotateScreen(Context context, ArrayList<String> voiceData, Locale vrLocale) {

    // The list is turned into a string only when debugLogging is set.
    if (debugLogging) Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());

    // The pattern is compiled on every call. With matches(), the leading and trailing .* let
    // "backward" sit anywhere in the text, so "spin backwards" matches too. Because '.' does not
    // match line terminators by default, text that spans more than one line does not match. The
    // word is a literal rather than a string resource, so it is English whatever vrLocale is.
    Pattern back = Pattern.compile(".*backward.*");
    // This stays false unless a transcription matches, so an empty voiceData list gives a forward
    // spin.
    boolean backwards = false;

    // Only the direction comes from the transcriptions; this method checks no other word in them.
    ListIterator<String> iterator = voiceData.listIterator();

    while (iterator.hasNext()) {
      // Lower-casing with the recognizer's locale lets "Backward" and "BACKWARD" match; trimming
      // has no effect on the match because of the surrounding .*.
      String rawPass = iterator.next().toString().toLowerCase(vrLocale).trim();
      Matcher match1 = back.matcher(rawPass);
      if (debugLogging) Logger.debug("rawpass: " + rawPass);

      // The first matching transcription settles the direction, and later ones are not read.
      if (match1.matches()) {
        backwards = true;
        break;
      }
    }

    // This becomes true only when disableAutoRotate returns true. It does not depend on the
    // settings writes or on enableAutoRotate.
    boolean success = false;
    BillingStatus billingStatus = new BillingStatus();
    // startTime is used only for the elapsed-time debug log at the end.
    long startTime = System.currentTimeMillis();

    // Spin through all four orientations, ending at the current one
    switch (ScreenRotationHandler.getCurrentRotation(context)) {

      // Each case writes the other three orientations in turn and then its own, so the screen ends
      // where it started. From ROTATION_0, forward gives 90, 180, 270, 0 and backward gives 270,
      // 180, 90, 0.
      case Surface.ROTATION_0:
        // The writes happen only when disableAutoRotate returns true; otherwise nothing is written
        // and success stays false. The platform applies USER_ROTATION only while accelerometer
        // rotation is off.
        if (ScreenRotationHandler.disableAutoRotate(context)) {
          success = true;
          if (!backwards) {
            // Each putInt is one quarter-turn step. Without the pause after it, the four writes
            // would follow each other at once and the screen would show little more than the final
            // one.
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_90);
            try {
              // An interrupt only ends this pause early and prints a stack trace, and the
              // remaining writes still run. The caught exception clears the thread's interrupt
              // status, so the later pauses still wait their full 850 ms.
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_180);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_270);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            // Writing the starting orientation last leaves no net change in rotation.
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_0);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          } else {
            // Going backward counts down through the constants and wraps from 0 to 270.
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_270);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_180);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_90);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_0);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
          // Auto-rotate is turned back on after the fourth write. Its return value does not affect
          // success.
          ScreenRotationHandler.enableAutoRotate(context);
        }
        // Each case ends with break, so one spin never falls through into the next case's steps.
        break;
      // From ROTATION_90, forward gives 180, 270, 0, 90 and backward gives 0, 270, 180, 90.
      case Surface.ROTATION_90:
        if (ScreenRotationHandler.disableAutoRotate(context)) {
          success = true;
          if (!backwards) {
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_180);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_270);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_0);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_90);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          } else {
            // The first backward step drops from 90 to 0, and the next wraps down to 270.
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_0);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_270);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_180);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_90);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
          ScreenRotationHandler.enableAutoRotate(context);
        }
        break;
      // From ROTATION_180, forward gives 270, 0, 90, 180 and backward gives 90, 0, 270, 180.
      case Surface.ROTATION_180:
        if (ScreenRotationHandler.disableAutoRotate(context)) {
          success = true;
          if (!backwards) {
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_270);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_0);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_90);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_180);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          } else {
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_90);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_0);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_270);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_180);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
          ScreenRotationHandler.enableAutoRotate(context);
        }
        break;
      // From ROTATION_270, forward wraps straight to 0 and gives 0, 90, 180, 270; backward gives
      // 180, 90, 0, 270.
      case Surface.ROTATION_270:
        if (ScreenRotationHandler.disableAutoRotate(context)) {
          success = true;
          if (!backwards) {
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_0);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_90);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_180);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_270);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          } else {
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_180);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_90);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_0);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_270);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
          ScreenRotationHandler.enableAutoRotate(context);
        }
        break;
      // Any value other than the four Surface constants gets the same steps as ROTATION_0. The
      // spin therefore ends at ROTATION_0 rather than at the value that was read.
      default:
        if (ScreenRotationHandler.disableAutoRotate(context)) {
          success = true;
          if (!backwards) {
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_90);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_180);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_270);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_0);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          } else {
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_270);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_180);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_90);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.USER_ROTATION, Surface.ROTATION_0);
            try {
              Thread.sleep(850);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
          ScreenRotationHandler.enableAutoRotate(context);
        }
        break;
    }

    // Code 0 with an empty message marks success, and code 1 carries a refusal line.
    if (success) {
      billingStatus.message = "";
      billingStatus.code = 0;
    } else {
      // The refusal comes from literals rather than string resources, so it is English whatever
      // vrLocale is.
      billingStatus.message = randomRefusal();
      billingStatus.code = 1;
    }

    // The logged time includes the four pauses, so a successful call logs about 3400 ms or more
    // unless a pause was interrupted.
    if (debugLogging)
      DebugLog.logElapsed(ScreenRotation.class.getSimpleName(), startTime);

    // The same BillingStatus instance created above is returned on both paths.
    return billingStatus;
  }

  /**
   * Builds the list anew on each call and returns one entry chosen with a fresh Random. Seven
   * phrasings each appear five times, so each phrasing has a 5/35 = 1/7 chance. One copy of the
   * "can't be bothered" line ends with a period and its other four copies do not.
   */
  @SuppressWarnings("SpellCheckingInspection")
  private static String randomRefusal() {
    ArrayList<String> refusals = new ArrayList<>();
    refusals.add("Sorry, no can do. I've hurt my back");
    refusals.add("Sorry, I can't right now. I'm on the toilet");
    refusals.add("I'm sorry, but I can't be bothered.");
    refusals.add("No. It's too much effort");
    refusals.add("Sorry, but something went wrong. Maybe I need to lose a few pounds?");
    refusals.add("Sorry, but this feature doesn't appear to work on your device.");
    refusals.add("No. I'm too tired");
    refusals.add("Sorry, no can do. I've hurt my back");
    refusals.add("Sorry, I can't right now. I'm on the toilet");
    refusals.add("I'm sorry, but I can't be bothered");
    refusals.add("No. It's too much effort");
    refusals.add("Sorry, but something went wrong. Maybe I need to lose a few pounds?");
    refusals.add("Sorry, but this feature doesn't appear to work on your device.");
    refusals.add("No. I'm too tired");
    refusals.add("Sorry, no can do. I've hurt my back");
    refusals.add("Sorry, I can't right now. I'm on the toilet");
    refusals.add("I'm sorry, but I can't be bothered");
    refusals.add("No. It's too much effort");
    refusals.add("Sorry, but something went wrong. Maybe I need to lose a few pounds?");
    refusals.add("Sorry, but this feature doesn't appear to work on your device.");
    refusals.add("No. I'm too tired");
    refusals.add("Sorry, no can do. I've hurt my back");
    refusals.add("Sorry, I can't right now. I'm on the toilet");
    refusals.add("I'm sorry, but I can't be bothered");
    refusals.add("No. It's too much effort");
    refusals.add("Sorry, but something went wrong. Maybe I need to lose a few pounds?");
    refusals.add("Sorry, but this feature doesn't appear to work on your device.");
    refusals.add("No. I'm too tired");
    refusals.add("Sorry, no can do. I've hurt my back");
    refusals.add("Sorry, I can't right now. I'm on the toilet");
    refusals.add("I'm sorry, but I can't be bothered");
    refusals.add("No. It's too much effort");
    refusals.add("Sorry, but something went wrong. Maybe I need to lose a few pounds?");
    refusals.add("Sorry, but this feature doesn't appear to work on your device.");
    refusals.add("No. I'm too tired");

    // The list holds 35 entries, so nextInt(35) yields an index from 0 to 34. The list needs at
    // least one entry, because nextInt(0) throws IllegalArgumentException.
    return refusals.get(new Random().nextInt(refusals.size()));
  }

}
