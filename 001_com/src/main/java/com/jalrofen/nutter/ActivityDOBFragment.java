/*
 * Shows a date picker dialog for the user's birth date, preset to any stored date. On save, it
 * stores the date with its zodiac sign and starts a horoscope command. On API 16 and up, onCreate
 * replaces the dialog buttons with Save and Cancel: Save sets saveRequested and calls onDateSet
 * directly. On older versions, saveRequested is set upfront so the dialog's own date callback
 * saves. onDateSet acts only when saveRequested is true and finishes the activity either way, and
 * cancel and dismiss also finish it.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.widget.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;

public class ActivityDOBFragment extends FragmentActivity  implements DatePickerDialog.OnDateSetListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    /**
     * Gate for onDateSet: only a callback arriving while this is true saves the date. onDateSet
     * clears it as soon as it reads it, so each request saves once.
     */
    private boolean saveRequested = false;
    private boolean hasDatePickerApi = false;
    /**
     * Maps a day and a zero-based month to a sign name by testing twelve day ranges in order, then
     * saves the date with a one-based month. Example: pDay 20 and pMonth 0 give month 1, which
     * fails the Capricorn test (days 1 to 19) and matches Aquarius.
     */
    private boolean saveStarSign(final int pDay, final int pMonth, final int pYear) {
        final int month = pMonth + 1;// DatePicker months are zero-based
        // Capricorn is the only sign whose range crosses the year end, so it is tested across
        // December and January.
        if ( (month == 12 && pDay >= 22 && pDay <= 31) || (month == 1 && pDay >= 1 && pDay <= 19) ) {
            if (DebugLog.debugLogging) {
                Logger.verbose("FragmentDOBPicker Capricorn");
            }
            Preferences.saveBirthDate(this, pDay, month, pYear, "Capricorn");
        } else if ( (month == 1 && pDay >= 20 && pDay <= 31) || (month == 2 && pDay >= 1 && pDay <= 17) ) {
            if (DebugLog.debugLogging) {
                Logger.verbose("FragmentDOBPicker Aquarius");
            }
            Preferences.saveBirthDate(this, pDay, month, pYear, "Aquarius");
        } else if ( (month == 2 && pDay >= 18 && pDay <= 29) || (month == 3 && pDay >= 1 && pDay <= 19) ) {
            if (DebugLog.debugLogging) {
                Logger.verbose("FragmentDOBPicker Pisces");
            }
            Preferences.saveBirthDate(this, pDay, month, pYear, "Pisces");
        } else if ( (month == 3 && pDay >= 20 && pDay <= 31) || (month == 4 && pDay >= 1 && pDay <= 19) ) {
            if (DebugLog.debugLogging) {
                Logger.verbose("FragmentDOBPicker Aries");
            }
            Preferences.saveBirthDate(this, pDay, month, pYear, "Aries");
        } else if ( (month == 4 && pDay >= 20 && pDay <= 30) || (month == 5 && pDay >= 1 && pDay <= 20) ) {
            if (DebugLog.debugLogging) {
                Logger.verbose("FragmentDOBPicker Taurus");
            }
            Preferences.saveBirthDate(this, pDay, month, pYear, "Taurus");
        } else if ( (month == 5 && pDay >= 21 && pDay <= 31) || (month == 6 && pDay >= 1 && pDay <= 20) ) {
            if (DebugLog.debugLogging) {
                Logger.verbose("FragmentDOBPicker Gemini");
            }
            Preferences.saveBirthDate(this, pDay, month, pYear, "Gemini");
        } else if ( (month == 6 && pDay >= 21 && pDay <= 30) || (month == 7 && pDay >= 1 && pDay <= 22) ) {
            if (DebugLog.debugLogging) {
                Logger.verbose("FragmentDOBPicker Cancer");
            }
            Preferences.saveBirthDate(this, pDay, month, pYear, "Cancer");
        } else if ( (month == 7 && pDay >= 23 && pDay <= 31) || (month == 8 && pDay >= 1 && pDay <= 22) ) {
            if (DebugLog.debugLogging) {
                Logger.verbose("FragmentDOBPicker Leo");
            }
            Preferences.saveBirthDate(this, pDay, month, pYear, "Leo");
        } else if ( (month == 8 && pDay >= 23 && pDay <= 31) || (month == 9 && pDay >= 1 && pDay <= 22) ) {
            if (DebugLog.debugLogging) {
                Logger.verbose("FragmentDOBPicker Virgo");
            }
            Preferences.saveBirthDate(this, pDay, month, pYear, "Virgo");
        } else if ( (month == 9 && pDay >= 23 && pDay <= 30) || (month == 10 && pDay >= 1 && pDay <= 22) ) {
            if (DebugLog.debugLogging) {
                Logger.verbose("FragmentDOBPicker Libra");
            }
            Preferences.saveBirthDate(this, pDay, month, pYear, "Libra");
        } else if ( (month == 10 && pDay >= 23 && pDay <= 31) || (month == 11 && pDay >= 1 && pDay <= 21) ) {
            if (DebugLog.debugLogging) {
                Logger.verbose("FragmentDOBPicker Scorpio");
            }
            Preferences.saveBirthDate(this, pDay, month, pYear, "Scorpio");
        } else if ( (month == 11 && pDay >= 22 && pDay <= 30) || (month == 12 && pDay >= 1 && pDay <= 21) ) {
            if (DebugLog.debugLogging) {
                Logger.verbose("FragmentDOBPicker Sagittarius");
            }
            Preferences.saveBirthDate(this, pDay, month, pYear, "Sagittarius");
        } else {
            if (DebugLog.debugLogging) {
                Logger.warn("FragmentDOBPicker unknown star sign");
            }
        }
        // Every path returns true, so the horoscope step in onDateSet always runs after this call.
        return true;
    }
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        if (DebugLog.debugLogging) {
            Logger.verbose("onCancel");
        }
        // Back, a touch outside the dialog or the dialog's own cancel ends here, and the activity
        // closes without saving.
        finish();
    }
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveRequested = false;
        // DatePickerDialog.getDatePicker, which the Save button uses, needs API 16.
        hasDatePickerApi = android.os.Build.VERSION.SDK_INT >= 16;
        final Calendar calendar = Calendar.getInstance();
        // A stored year of 0 means no date, leaving the calendar at today. The stored month is
        // one-based, so one is subtracted for Calendar.
        if (Preferences.getDobYear(this) != 0) {
            calendar.set(Preferences.getDobYear(this), Preferences.getDobMonth(this) - 1, Preferences.getDobDay(this));
        }
        final DatePickerDialog dialog = new DatePickerDialog(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_DialogWhenLarge), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        final WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.dialog_animation_left;
        // Touching outside the dialog or pressing back cancels it, which calls onCancel and
        // finishes the activity.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        if (hasDatePickerApi) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Save",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                        if (DebugLog.debugLogging) {
                            Logger.verbose("BUTTON_POSITIVE");
                        }
                        saveRequested = true;
                        // Reads the picker's current values and routes them through onDateSet, so
                        // both API paths share one save path.
                        ActivityDOBFragment.this.onDateSet(dialog.getDatePicker(), dialog.getDatePicker().getYear(), dialog.getDatePicker().getMonth(), dialog.getDatePicker().getDayOfMonth());
                    }
                });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (DebugLog.debugLogging) {
                            Logger.verbose("BUTTON_NEGATIVE");
                        }
                        ActivityDOBFragment.this.finish();
                    }
                });
        } else {
            // Older versions keep the dialog's default buttons, so the flag is set before showing
            // and the dialog's own onDateSet call will save.
            saveRequested = true;
        }
        dialog.show();
    }
    @SuppressLint("NewApi")
    @Override
    public void onDateSet(final DatePicker view, final int pYear, final int pMonthOfYear, final int pDayOfMonth) {
        if (DebugLog.debugLogging) {
            Logger.verbose("Date: " + pDayOfMonth + " : " + (pMonthOfYear+1) + " : " + pYear);
            Logger.debug("triggered: " + saveRequested);
        }
        // Resetting first means a second callback for the same dialog only clears the showing flag
        // and finishes.
        if (saveRequested) {
            saveRequested = false;
            Toaster.show(this, false, this.getString(R.string.THANK_YOU));
            if (saveStarSign(pDayOfMonth, pMonthOfYear, pYear)) {
                // Skips the horoscope request when GlobalV reports a command already running, but
                // the date has still been saved.
                if (!GlobalV.isCommandRunning()) {
                    final ArrayList<String> commands = new ArrayList<String>();
                    commands.add(getString(R.string.HOROSCOPE));
                    // From HONEYCOMB on, AsyncTask.execute runs tasks one at a time, so the thread
                    // pool executor lets this command run alongside other tasks.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){//OS v11 and up
                        new CommandHandler(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, commands);
                    } else { //OS v10 and lower
                        new CommandHandler(getApplicationContext()).execute(commands);
                    }
                }
            }
        }
        // Runs whether or not a save happened, so every date callback clears the picker-showing
        // flag.
        GlobalV.setDobPickerShowing(false);
        this.finish();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DebugLog.debugLogging) {
            Logger.info("ActivityDOBFragment onDestroy");
        }
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (DebugLog.debugLogging) {
            Logger.verbose("onDismiss");
        }
        // Dismiss also follows Save and cancel, so this finish covers every way the dialog closes.
        finish();
    }
}
