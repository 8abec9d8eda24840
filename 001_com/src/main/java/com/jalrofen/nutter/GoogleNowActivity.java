/*
 * Opens a window that turns the screen on and shows over the lock screen. It then either calls
 * IntentUtils.launchAssistant or speaks a reply, and closes itself. onCreate reads the extras and
 * sets utterRequest and delayMs, and onAttachedToWindow acts on them. onPause finishes the
 * activity whenever it leaves the foreground.
 */
package com.jalrofen.nutter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

@SuppressWarnings("unused")
public class GoogleNowActivity extends Activity
{
    /**
     * onCreate sets these fields, and Android runs it before onAttachedToWindow reads them. An
     * "awake" extra raises delayMs from 100 to 1000 ms.
     */
    private boolean awakeRequested;
    private int delayMs;
    private boolean utterRequest;
    private String userResponse;

    public GoogleNowActivity()
    {
        awakeRequested = false;
        delayMs = 100;
        utterRequest = false;
        userResponse = "";
    }

    public void onAttachedToWindow()
    {
        if(DebugLog.debugLogging) { Logger.logInfo("GoogleNowActivity onAttachedToWindow "); }

        if(!utterRequest)
        {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // utterRequest is checked again when the delayed run fires.
                    if (!utterRequest) {
                        IntentUtils.launchAssistant(GoogleNowActivity.this);
                    }
                }
            }, delayMs);
        }
        else
        {
            try {
                // Sleeps on the main thread, so the window stays at least 150 ms before finish.
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            finish();
        }
    }

    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);

        // Checks the orientation of the screen
        if (configuration.orientation == 2) {

        }
        else if (configuration.orientation == 1)
        {

        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(DebugLog.debugLogging) { Logger.logInfo("GoogleNowActivity OnCreate "); }

        Bundle bundle = getIntent().getExtras();
        // With no extras, the activity finishes at once without setting the window flags.
        if(bundle != null)
        {
            utterRequest = bundle.getBoolean("utter", false);

            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

            if (utterRequest)
            {
                // If this extra is absent, userResponse stays "". That matches neither "silence"
                // nor "null", so speak is called with an empty string.
                if (bundle.containsKey("user_reponse")) {
                    userResponse = bundle.getString("user_reponse");

                }

                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // matches needs the whole text to match, so only exactly "silence" or the
                // four-letter text "null" take the first or last branch.
                if(userResponse.matches("silence"))
                {
                    Toaster.speak(this, true, "");
                }
                else if(!userResponse.matches("null"))
                {
                    Toaster.speak(this, true, userResponse);
                }
                else
                {
                    Toaster.speak(this, true, getString(R.string.IM_AWAKE_HOW_CAN_I_HELP));
                }
            }
            else
            {
                awakeRequested = bundle.getBoolean("awake", false);

                if(awakeRequested)
                {
                    if(DebugLog.debugLogging){Logger.logInfo("BlankActivity restricted!");}
                    delayMs = 1000;
                }
            }
        }
        else{finish();}
    }

    public void onPause()
    {
        super.onPause();

        if(DebugLog.debugLogging){Logger.logInfo("GoogleNowActivity onPause");}
        // Finishing on every pause means the activity never resumes from the background. A new
        // launch creates it again.
        finish();
    }
}
