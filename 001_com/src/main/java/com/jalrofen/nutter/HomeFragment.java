/*
 * Builds the home screen's menu list and sends taps on its rows to a tutorial, help links, other
 * screens or a donation purchase. It also runs a banner ad that retries failed loads. The donation
 * path starts in pickAccount; onActivityResult saves the chosen account and calls setupBilling,
 * whose setup callback queries five SKUs. mInventoryListener then opens showPurchaseDialog, a row
 * tap calls purchaseLevel with a fresh payload, and mPurchaseListener passes a successful result
 * to verifyPayload. verifyPayload checks the signature and the stored payload, then asks a Parse
 * cloud function; parseVerification reads the reply before finishPurchase marks the purchase and
 * hides ads. Billing error, fraud and cancel paths call releaseHelper, which clears the static
 * mHelper.
 */
package com.jalrofen.nutter;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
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
import com.google.android.gms.common.AccountPicker;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * RC_REQUEST goes with every purchase call in purchaseLevel and is matched in onActivityResult
     * to hand the result to mHelper. ACCOUNT_PICKER_REQUEST tags the account chooser from
     * pickAccount. An OK result carrying any other code falls to the default branch, which only
     * releases the helper.
     */
    private static final int RC_REQUEST = 1287;
    private static final int ACCOUNT_PICKER_REQUEST = 3773;

    private ListView mListView = null;
    /**
     * Static and public, so the value outlives any one fragment instance. It is assigned in
     * setupBilling and set to null by releaseHelper, and the code paths that run later check it
     * for null before use.
     */
    public static com.android.a.a.e mHelper;
    /**
     * Filled inside the setup callback with the five SKU ids, from level five down to level one,
     * and then handed to mHelper together with mInventoryListener.
     */
    private final List<String> mSkus = new ArrayList<>();
    /**
     * Holds the dialog most recently built by showPurchaseDialog or showFraudDialog, so
     * dismissDialog can close it after a donation row is tapped.
     */
    private Dialog mDialog = null;
    private static boolean freedomInstalled = false;
    private ArrayList<ItemIcons> mItems;
    private HomeAdapter mAdapter;
    private RelativeLayout mAdLayout;
    private AdView mAdView;
    /**
     * Counts ad loads that failed in a row. onAdLoaded resets it to zero; once it reaches 5,
     * retries stop and the ad layout is hidden.
     */
    private int mAdFailCount;

    /**
     * Receives the outcome of the inventory query started in setupBilling. Only a true result.c()
     * together with a non-null inventory opens the purchase dialog. A false result or a null
     * inventory goes to showBillingError(null), which shows the generic toast and releases the
     * helper.
     */
    private com.android.a.a.e.e_2 mInventoryListener = new com.android.a.a.e.e_2() {
        @Override
        public void a(com.android.a.a.f result, com.android.a.a.g inventory) {
            if (DebugLog.debugLogging) {
                Logger.info("Query inventory finished.");
            }

            if (result.c()) {
                if (DebugLog.debugLogging) {
                    Logger.info("Query inventory was successful");
                }
                if (inventory != null) {

                    // The catches cover only this debug logging, so an SKU missing from the
                    // inventory throws here without stopping showPurchaseDialog from running
                    // below.
                    if (DebugLog.debugLogging) {
                        try {
                            Logger.info("Query inventory SKU_LEVEL_1: " + inventory.a("utter_level_one").b());
                            Logger.info("Query inventory SKU_LEVEL_2: " + inventory.a("utter_level_two").b());
                            Logger.info("Query inventory SKU_LEVEL_3: " + inventory.a("utter_level_three").b());
                            Logger.info("Query inventory SKU_LEVEL_4: " + inventory.a("utter_level_four").b());
                            Logger.info("Query inventory SKU_LEVEL_5: " + inventory.a("utter_level_five").b());
                        } catch (NullPointerException e) {
                            Logger.error("Query inventory: NullPointerException");
                            e.printStackTrace();
                        } catch (Exception e) {
                            Logger.error("Query inventory: Exception");
                            e.printStackTrace();
                        }
                    }
                    showPurchaseDialog(inventory);
                } else {
                    if (DebugLog.debugLogging) {
                        Logger.error("Inventory query : null");
                    }
                    showBillingError(null);
                }
            } else {
                if (DebugLog.debugLogging) {
                    Logger.error("Failed to query inventory: " + result);
                }
                showBillingError(null);
            }
        }

    };

    // Callback when a purchase is finished
    private com.android.a.a.e.c mPurchaseListener = new com.android.a.a.e.c() {
        @Override
        public void a(com.android.a.a.f result, com.android.a.a.h purchase) {
            if (DebugLog.debugLogging) {
                Logger.verbose("Purchase finished: " + result);
            }

            // A true result.c() sends the purchase on to verifyPayload. Otherwise result.a() picks
            // the toast text: codes 1, 3, 4 and 7 have their own wording, and 5, 6, 8 and any
            // other code get the generic message. Every branch goes through showBillingError, so
            // the helper is released whatever the code is.
            if (result.c()) {
                if (DebugLog.debugLogging) {
                    Logger.info("Purchase Successful");
                }
                verifyPayload(purchase);
            } else {
                if (DebugLog.debugLogging) {
                    Logger.warn("Purchase failed: " + result.a());
                }
                switch (result.a()) {

                    case 1:
                        showBillingError("Purchase cancelled");
                        break;

                    case 3:
                        showBillingError("Billing unavailable");
                        break;

                    case 4:
                        showBillingError("Item is unavailable");
                        break;

                    case 5:
                        showBillingError(null);
                        break;

                    case 6:
                        showBillingError(null);
                        break;

                    case 7:
                        showBillingError("You already own this item! :)");
                        break;

                    case 8:
                        showBillingError(null);
                        break;

                    default:
                        showBillingError(null);
                        break;

                }

            }
        }
    };


    /**
     * Opens the account chooser, limited to accounts of type com.google with no preselected
     * account, as the first step of the donation flow. The choice returns to onActivityResult
     * under ACCOUNT_PICKER_REQUEST, which saves the name and only then calls setupBilling.
     */
    private void pickAccount() {

        // The progress indicator stays on until showPurchaseDialog, a billing error, a cancelled
        // result or the fraud dialog turns it off.
        setProgressVisible(true);
        Intent accountSelectorIntent = AccountPicker.newChooseAccountIntent(
                null, null, new String[]{"com.google"}, false, null, null, null, null);
        startActivityForResult(accountSelectorIntent, ACCOUNT_PICKER_REQUEST);
        // Called right after startActivityForResult so that the chooser screen slides in from the
        // right and the current screen slides out to the left.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Set up the Google Play IAB
     */
    private void setupBilling() {

        // Records whether the named package is installed on the device before billing is set up;
        // in this class the flag is only written here and logged.
        freedomInstalled = IntentUtils.isPackageInstalled(getActivity(), "cc.cz.madkite.freedom");

        if (DebugLog.debugLogging) {
            Logger.info("freedomInstalled: " + freedomInstalled);
        }
        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new com.android.a.a.e(getActivity(), PremiumManager.getKey());
        // enable debug logging
        mHelper.a(DebugLog.debugLogging);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.

        mHelper.a(new com.android.a.a.e.d() {
            @Override
            public void a(com.android.a.a.f result) {
                if (DebugLog.debugLogging) {
                    Logger.info("onIabSetupFinished: Setup finished");
                }
                // mHelper is checked again because it is a shared static that releaseHelper can
                // set to null while setup is still pending.
                if (result.c()) {

                    if (mHelper != null) {
                        // IAB is set up, now query the inventory of the donation levels.
                        if (DebugLog.debugLogging) {
                            Logger.info("Setup successful. Querying inventory.");
                        }
                        // These literal ids are repeated in showPurchaseDialog, purchaseLevel and
                        // verifyPayload, so renaming an SKU means changing it in each of those
                        // places.
                        mSkus.add("utter_level_five");
                        mSkus.add("utter_level_four");
                        mSkus.add("utter_level_three");
                        mSkus.add("utter_level_two");
                        mSkus.add("utter_level_one");

                        // The query takes true, the SKU list and mInventoryListener. That
                        // listener's result decides whether the user sees the purchase dialog or a
                        // billing error.
                        mHelper.a(true, mSkus, mInventoryListener);

                    } else {
                        if (DebugLog.debugLogging) {
                            Logger.error("mHelper: null");
                        }
                        showBillingError(null);
                    }

                } else {

                    if (DebugLog.debugLogging) {
                        Logger.error("Problem setting up in-app billing: " + result);
                    }
                    showBillingError(null);
                }

            }
        });

    }

    /**
     * Makes a random UUID and saves it in Preferences before the purchase starts. verifyPayload
     * compares it with the payload the purchase carries, and parseVerification compares it with
     * the server's developerPayload. Each tap on a donation row makes a new payload and overwrites
     * the stored one, so only the latest purchase attempt can match.
     */
    private String generatePayload() {

        String payload = UUID.randomUUID().toString();
        Preferences.setPayload(getActivity(), payload);
        return payload;
    }

    /**
     * Runs from the Parse callback after a network round trip, when the fragment may already be
     * detached. Without an activity the purchased flag is not saved and the ads are not hidden,
     * but the helper is still released and the progress is still cleared.
     */
    private void finishPurchase() {
        if (getActivity() != null) {
            Preferences.setPurchased(getActivity(), true);
            hideAdLayout();
        }
        releaseHelper();
        setProgressVisible(false);
    }

    /**
     * Closes only the dialog mDialog holds. dismiss does not fire the purchase dialog's cancel
     * listener, so a row tap keeps the helper for the purchase it starts.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Calls mHelper.a() and then clears the field, so the null checks elsewhere skip later work. A
     * second call only hides the progress indicator.
     */
    private void releaseHelper() {

        if (mHelper != null) {
            mHelper.a();
            mHelper = null;
        }
        setProgressVisible(false);
    }

    /**
     * Builds the ad request and loads the ad, retrying a limited number of times on failure
     * before hiding the ad layout.
     */
    private final void loadAd() {

        // AdHelper.applyTargeting adds its targeting to the builder before the request is built;
        // the same request is used for each retry made by this method.
        AdRequest.Builder constructor = new AdRequest.Builder();
        AdRequest request = AdHelper.applyTargeting(getActivity(), constructor).build();

        if (mAdView != null) {
            mAdView.loadAd(request);
            // A new listener is attached on every call, replacing the previous one. All of them
            // share the field mAdFailCount, which is how failures add up across retries.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (DebugLog.debugLogging) {
                        Logger.info("onAdLoaded");
                    }
                    mAdFailCount = 0;
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (DebugLog.debugLogging) {
                        Logger.error("onAdFailedToLoad");
                    }
                    mAdFailCount++;
                    // The error code is only logged. Every code, including ones not listed here,
                    // counts as one failure and follows the same retry rule below.
                    switch (errorCode) {
                        // Something happened internally.
                        case 0:
                            if (DebugLog.debugLogging) {
                                Logger.error("ERROR_CODE_INTERNAL_ERROR");
                            }
                            break;
                        // The ad request was invalid.
                        case 1:
                            if (DebugLog.debugLogging) {
                                Logger.error("ERROR_CODE_INVALID_REQUEST");
                            }
                            break;
                        // The ad request failed due to network connectivity.
                        case 2:
                            if (DebugLog.debugLogging) {
                                Logger.error("ERROR_CODE_NETWORK_ERROR");
                            }
                            break;
                        // The ad request was successful, but no ad was returned due to
                        // lack of ad inventory.
                        case 3:
                            if (DebugLog.debugLogging) {
                                Logger.error("ERROR_CODE_NO_FILL");
                            }
                            break;
                    }

                    // Trace: the first failure sets the count to 1 and schedules a retry, and
                    // failures 2, 3 and 4 do the same. The fifth failure makes the count 5, fails
                    // this test and hides the layout, so at most five loads run before the ads
                    // give up. The Timer is single use and cancels itself inside run so its thread
                    // ends. loadAd is posted with runOnUiThread, and when the fragment is no
                    // longer attached no retry happens.
                    if (mAdFailCount < 5) {
                        if (DebugLog.debugLogging) {
                            Logger.warn("adRestart: " + mAdFailCount);
                        }

                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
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
                                        Logger.warn("getActivity() null - view destroyed");
                                    }
                                }
                            }
                        }, 2000);

                    } else {
                        if (mAdLayout != null) {
                            mAdLayout.setVisibility(View.GONE);
                        }
                    }
                    super.onAdFailedToLoad(errorCode);
                }
            });
        }
    }

    /**
     * Utility to hide the ad layout
     */
    private void hideAdLayout() {

        // Posts the visibility change with runOnUiThread, so it works whether finishPurchase is
        // reached on the UI thread or not; with no activity attached it does nothing.
        if (mAdLayout != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Marks the tutorial unfinished and stops services. The tutorial only starts when the ringer
     * is audible: the screen is kept on, TTSS.active is set (which blocks the menu in onClick and
     * the help links), the notification is updated and the first line is shown. Otherwise a long
     * toast with a vibration is shown and TTSS.active is left as it was.
     */
    private void startTutorial() {
        GlobalV.setTutorialFinished(false);
        ServiceController.stopServices(getActivity());
        if (AudioState.isRingerAudible(getActivity())) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            TTSS.active = true;
            NotificationHelper.updateNotification(getActivity(), false);
            showMessage(getActivity().getString(R.string.TUTORIAL_1));
        } else {
            showToast(getActivity().getString(R.string.TUTORIAL_TOAST_1), true, true);
        }
    }

    /**
     * Utility to show a dialog with the information about the topic chosen.
     */
    private void showUserGuide() {

        if (DebugLog.debugLogging) {
            Logger.info("in userGuide");
        }

        // The order of the topic array must match the switch cases in the click listener below,
        // index 0 to 10. Inserting or reordering a topic without moving its case would open the
        // wrong link. onResume opens this dialog during tutorial stage 17.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.userguide);
        builder.setTitle(getActivity().getString(R.string.SELECT_HELP_TOPIC));
        //build the list

        String[] items = {

                getActivity().getString(R.string.BASIC_USAGE),
                getActivity().getString(R.string.CREATING_COMMANDS),
                getActivity().getString(R.string.TRANSLATION_MENU),
                getActivity().getString(R.string.WORD_REPLACEMENT),
                getActivity().getString(R.string.SOUND_EFFECTS),
                getActivity().getString(R.string.REMOTE_CONTROL),
                getActivity().getString(R.string.TASKER_PLUGIN),
                getActivity().getString(R.string.TROUBLESHOOTING_AND_BUGS),
                getActivity().getString(R.string.KNOWN_BUGS),
                getActivity().getString(R.string.DOWNLOAD_ICONS),
                getActivity().getString(R.string.COMING_SOON_MENU),

        };
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // While the tutorial is active a tapped topic opens nothing; the list still
                // dismisses as usual.
                if (!TTSS.active) {
                    switch (which) {

                        case 0:
                            // Basic Usage
                            IntentUtils.openUrl(getActivity(),
                                    "http://forum.xda-developers.com/showpost.php?p=26804173&postcount=1043");
                            break;
                        case 1:
                            // Creating Commands
                            IntentUtils.openUrl(getActivity(),
                                    "http://forum.xda-developers.com/showpost.php?p=26883467&postcount=1050");
                            break;
                        case 2:
                            // Translation Menu
                            IntentUtils.openUrl(getActivity(),
                                    "http://forum.xda-developers.com/showpost.php?p=33876779&postcount=2041");
                            break;
                        case 3:
                            // Word Replacement
                            IntentUtils.openUrl(getActivity(),
                                    "http://forum.xda-developers.com/showpost.php?p=33882082&postcount=2047");
                            break;
                        case 4:
                            // Sound Effects
                            IntentUtils.openUrl(getActivity(),
                                    "http://forum.xda-developers.com/showpost.php?p=33877549&postcount=2042");
                            break;
                        case 5:
                            // Remote Control
                            IntentUtils.openUrl(getActivity(),
                                    "http://forum.xda-developers.com/showpost.php?p=33882309&postcount=2049");
                            break;
                        case 6:
                            // Tasker Plugin
                            IntentUtils.openUrl(getActivity(),
                                    "http://forum.xda-developers.com/showpost.php?p=34339449&postcount=2155");
                            break;

                        case 7:
                            // Troubleshooting and bugs
                            IntentUtils.openUrl(getActivity(),
                                    "http://forum.xda-developers.com/showpost.php?p=25228934&postcount=659");
                            break;
                        case 8:
                            // Known bugs
                            IntentUtils.openUrl(getActivity(),
                                    "http://forum.xda-developers.com/showpost.php?p=25664421&postcount=753");
                            break;

                        case 9:
                            // Download Icons
                            IntentUtils.openUrl(getActivity(), "http://icons.example/uttericons.html");
                            break;

                        case 10:
                            // other features
                            IntentUtils.openUrl(getActivity(),
                                    "http://forum.xda-developers.com/showpost.php?p=25666528&postcount=755");
                            break;
                        default:
                            break;

                    }

                }
            }
        });
        // No Cancel button is added during the tutorial, so the dialog then offers only the topic
        // list.
        if (!TTSS.active) {
            builder.setNegativeButton(getActivity().getString(R.string.cancel_button), null);
        }
        //show the dialog
        Dialog dialog = builder.create();
        // The window animation is set on the created dialog before show so the dialog slides in
        // from the right.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_right;
        dialog.show();
    }

    /**
     * Utility to parse the response received from the server, about whether or not the payload was
     * verified.
     *
     * @param result the json result returned from the server
     * @return a Pair of booleans. First: Whether to continue with the verification, Second: Whether
     * the verification succeeded.
     */
    private Pair<Boolean, Boolean> parseVerification(final String result) {

        // The returned pair means (continue, verified). Worked cases: a reply with
        // developerPayload equal to the stored payload gives (true, true). A different payload
        // gives (true, false). An error whose first reason is "invalid" or "notFound" gives
        // (false, false). An error with any other reason, a null reply, or text that fails to
        // parse falls through to the final (true, false).
        if (result != null) {
            try {

                // nextValue returns whatever the text starts with. A reply that is a bare string
                // or an array makes this cast throw ClassCastException, which the general catch
                // logs before returning the default pair.
                final JSONObject object = (JSONObject) new JSONTokener(result).nextValue();
                if (DebugLog.debugLogging) {
                    Logger.verbose("isVerfied: object: " + object.toString(4));
                }
                if (!object.has("error")) {
                    if (DebugLog.debugLogging) {
                        Logger.info("isVerfied: error not detected");
                    }

                    // The stored value comes from generatePayload, so a payload mismatch still
                    // continues the purchase but marks it as unverified.
                    if (object.getString("developerPayload")
                            .matches(Preferences.getPayload(getActivity()))) {

                        if (DebugLog.debugLogging) {
                            Logger.info("isVerfied: Payloads match");
                        }
                        return new Pair<>(true, true);
                    } else {
                        if (DebugLog.debugLogging) {
                            Logger.info("isVerfied: payloads don't match");
                        }
                        return new Pair<>(true, false);
                    }
                } else {
                    if (DebugLog.debugLogging) {
                        Logger.warn("isVerfied: error detected");
                    }
                    // Only the first entry of error.errors is read. An empty errors array or a
                    // missing key throws JSONException and ends in the default pair.
                    String status = object.getJSONObject("error").getJSONArray("errors").getJSONObject(0)
                            .getString("reason");
                    if (status.matches("invalid") ||
                            status.matches("notFound")) {

                        if (DebugLog.debugLogging) {
                            Logger.error("isVerfied: invalid/not found");
                        }
                        return new Pair<>(false, false);
                    }
                }
            } catch (JSONException e) {
                if (DebugLog.debugLogging) {
                    Logger.error("isVerfied: JSONException");
                    e.printStackTrace();
                }
            } catch (NullPointerException e) {
                if (DebugLog.debugLogging) {
                    Logger.error("isVerfied: NullPointerException");
                    e.printStackTrace();
                }
            } catch (IndexOutOfBoundsException e) {
                if (DebugLog.debugLogging) {
                    Logger.error("isVerfied: IndexOutOfBoundsException");
                    e.printStackTrace();
                }
            } catch (Exception e) {
                if (DebugLog.debugLogging) {
                    Logger.error("isVerfied: Exception");
                    e.printStackTrace();
                }
            }
        } else {
            if (DebugLog.debugLogging) {
                Logger.error("isVerfied: object null");
            }
        }

        // Any other result continues, but is treated as unverified
        return new Pair<>(true, false);
    }

    /**
     * Start the purchase based upon the level selected.
     *
     * @param level   the purchase level.
     * @param payload a randomly generated string to validate the purchase and check for fraud.
     */
    private void purchaseLevel(final int level, String payload) {

        // Levels 1 to 4 map to utter_level_one to utter_level_four. Level 5 first shows an
        // explanatory message and then starts utter_level_five. Any other level starts nothing.
        // Each call passes RC_REQUEST and mPurchaseListener, and onActivityResult sends results
        // with that code to mHelper. A null helper goes to showBillingError, which also clears the
        // progress indicator.
        if (mHelper != null) {
            switch (level) {
                case 1:
                    mHelper.a(getActivity(), "utter_level_one",
                            RC_REQUEST, mPurchaseListener, payload);
                    break;
                case 2:
                    mHelper.a(getActivity(), "utter_level_two",
                            RC_REQUEST, mPurchaseListener, payload);
                    break;
                case 3:
                    mHelper.a(getActivity(), "utter_level_three",
                            RC_REQUEST, mPurchaseListener, payload);
                    break;
                case 4:
                    mHelper.a(getActivity(), "utter_level_four",
                            RC_REQUEST, mPurchaseListener, payload);
                    break;
                case 5:
                    showMessage("As a treat for yourself, or a gift to a friend or loved one, this purchase " +
                            "will forever embed a message that I'll announce through a secret command. " +
                            "... I'm afraid it can't be anything rude though. ... Sorry to disappoint");
                    mHelper.a(getActivity(), "utter_level_five",
                            RC_REQUEST, mPurchaseListener, payload);

                    break;
                default:
                    break;
            }
        } else {
            showBillingError(null);  //The helper was null
        }
    }

    private void showPurchaseDialog(final com.android.a.a.g inventory) {

        // The inventory query has finished, so the progress started in pickAccount is turned off
        // before the dialog appears.
        setProgressVisible(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.donate36);
        builder.setTitle("Donate & Remove Ads");
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.purchase_listview_layout, (ViewGroup) getActivity()
                .findViewById(R.id.pll));
        RelativeLayout relPlatinum = (RelativeLayout) layout.findViewById(R.id.relPlatinum);
        RelativeLayout relGold = (RelativeLayout) layout.findViewById(R.id.relGold);
        RelativeLayout relSilver = (RelativeLayout) layout.findViewById(R.id.relSilver);
        RelativeLayout relBronze = (RelativeLayout) layout.findViewById(R.id.relBronze);
        RelativeLayout relStarter = (RelativeLayout) layout.findViewById(R.id.relStarter);

        TextView tvPlatinum = (TextView) layout.findViewById(R.id.tvPlatinumCost);
        TextView tvGold = (TextView) layout.findViewById(R.id.tvGoldCost);
        TextView tvSilver = (TextView) layout.findViewById(R.id.tvSilverCost);
        TextView tvBronze = (TextView) layout.findViewById(R.id.tvBronzeCost);
        TextView tvStarter = (TextView) layout.findViewById(R.id.tvStarterCost);

        // Fills each cost label from the b() value of its SKU entry, highest level first. An SKU
        // missing from the inventory throws, so that label and every label after it keep their
        // layout text. For example, a missing utter_level_four leaves the Gold, Silver, Bronze and
        // Starter labels unset while Platinum is filled; the dialog still opens.
        try {
            tvPlatinum.setText(inventory.a("utter_level_five").b());
            tvGold.setText(inventory.a("utter_level_four").b());
            tvSilver.setText(inventory.a("utter_level_three").b());
            tvBronze.setText(inventory.a("utter_level_two").b());
            tvStarter.setText(inventory.a("utter_level_one").b());
        } catch (NullPointerException e) {
            if (DebugLog.debugLogging) {
                Logger.error("showPurchaseDialog: NullPointerException");
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (DebugLog.debugLogging) {
                Logger.error("showPurchaseDialog: Exception");
                e.printStackTrace();
            }
        }
        // Row to level mapping: Platinum 5, Gold 4, Silver 3, Bronze 2, Starter 1. Each tap makes
        // a fresh payload before the purchase starts and then dismisses the dialog without
        // cancelling it.
        relPlatinum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseLevel(5, generatePayload());
                dismissDialog();
            }
        });
        relGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseLevel(4, generatePayload());
                dismissDialog();
            }
        });
        relSilver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseLevel(3, generatePayload());
                dismissDialog();
            }
        });
        relBronze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseLevel(2, generatePayload());
                dismissDialog();
            }
        });
        relStarter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseLevel(1, generatePayload());
                dismissDialog();
            }
        });

        builder.setView(layout);

        // Backing out and pressing Cancel both release the helper, because no purchase will follow
        // and a later donation goes through pickAccount and setupBilling again.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                releaseHelper();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                releaseHelper();
            }
        });
        // Stored in mDialog so that the row listeners can close it through dismissDialog.
        mDialog = builder.create();
        mDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left;
        mDialog.show();

    }

    /**
     * Runs three checks in order, and each failing one shows the fraud dialog with its own code
     * for FraudInfoUtils.buildFraudInfo. Code 1 is a failed signature check, code 2 a purchase
     * payload that differs from the stored one, and code 3 a server reply that parseVerification
     * says not to continue. Only purchases that pass both local checks reach the Parse cloud
     * function.
     */
    private void verifyPayload(final com.android.a.a.h purchase) {

        if (DebugLog.debugLogging) {
            Logger.info("Begin verifyPayload");
        }

        setProgressVisible(true);
        showToast("Verifying purchase, please wait....", true, false);

        // The values from purchase.e() and purchase.f() go to com.android.a.a.i.a with the same
        // key given to the helper; its boolean result decides every step after this.
        final String originalJSON = purchase.e();
        final String signature = purchase.f();
        if (DebugLog.debugLogging) {
            Logger.verbose("originalJSON: " + originalJSON);
            Logger.verbose("signature: " + signature);
        }

        boolean secure = com.android.a.a.i.a(PremiumManager.getKey(), originalJSON, signature);

        if (secure) {

            if (DebugLog.debugLogging) {
                Logger.info("secure: " + secure);
            }

            // purchase.c() is compared with the payload saved by generatePayload for the latest
            // row tap, so a purchase started with an older payload goes to the fraud dialog with
            // code 2.
            if (purchase.c().matches(Preferences.getPayload(getActivity()))) {

                if (DebugLog.debugLogging) {
                    Logger.info("payloads match: true");
                }

                // This test only changes what is logged; the purchase goes ahead either way.
                if (purchase.d().contains("AO-J")) {
                    if (DebugLog.debugLogging) {
                        Logger.info("Contains AO-J: true");
                    }
                } else {
                    if (DebugLog.debugLogging) {
                        Logger.warn("Contains AO-J: false");
                    }
                }

                // These four values, keyed payload, packageName, skuId and token, are the
                // arguments of the verifyPayloadGoogle cloud function; renaming a key changes what
                // the function receives.
                final Map<String, String> params = new HashMap<>();
                params.put("payload", purchase.c());
                params.put("packageName", getActivity().getPackageName());
                params.put("skuId", purchase.b());
                params.put("token", purchase.d());

                if (DebugLog.debugLogging) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        Logger.debug(HomeFragment.class.getSimpleName() + ": key: "
                                + entry.getKey() + " - value: " + entry.getValue().toString());
                    }
                }

                // The SKU is copied into a final local so the asynchronous callback can read it
                // after this method has returned.
                final String sku = purchase.b();
                ParseCloud.callFunctionInBackground("verifyPayloadGoogle", params, new FunctionCallback<String>() {
                    @Override
                    public void done(String result, ParseException e) {
                        if (e == null) {

                            // A null exception means the cloud function answered. The pair from
                            // parseVerification decides between completing the purchase and
                            // showing the fraud dialog with code 3.
                            final Pair<Boolean, Boolean> apVerified = parseVerification(result);
                            if (apVerified.first) {
                                if (DebugLog.debugLogging) {
                                    Logger.info("verifyPayload: true");
                                }

                                // Level five tries to open an email carrying the account name and
                                // purchase.d(). If sendEasterEggEmail returns false, the message
                                // tells the user to use Send Feedback instead. Levels one to four
                                // share one thank-you text, and an SKU outside these five gets no
                                // message but is still recorded and finished.
                                if (sku.matches("utter_level_five")) {
                                    if (IntentUtils.sendEasterEggEmail(getActivity(),
                                            Preferences.getAccountName(getActivity()), purchase.d())) {
                                        showMessage("Purchase complete. Thank you. Please send the email to the developer and he will be in touch with you within 48 hours");
                                    } else {
                                        showMessage("Purchase complete. Thank you. Please click on the Send Feedback button below and change the title to, Easter Egg. My Developer will be in touch with you within 48 hours");
                                    }

                                } else if (sku.matches("utter_level_four")) {
                                    showMessage("Purchase complete. Thank you for your support! There will be hidden features available to you very soon. I'll let you know when they are enabled.");
                                } else if (sku.matches("utter_level_three")) {
                                    showMessage("Purchase complete. Thank you for your support! There will be hidden features available to you very soon. I'll let you know when they are enabled.");
                                } else if (sku.matches("utter_level_two")) {
                                    showMessage("Purchase complete. Thank you for your support! There will be hidden features available to you very soon. I'll let you know when they are enabled.");
                                } else if (sku.matches("utter_level_one")) {
                                    showMessage("Purchase complete. Thank you for your support! There will be hidden features available to you very soon. I'll let you know when they are enabled.");
                                }
                                // apVerified.second is recorded as the verified flag. For example,
                                // an error reply with an unlisted reason parses to (true, false),
                                // so the purchase completes but is stored as unverified.
                                ApiErrorHandler.updatePurchase(
                                        sku, purchase.c(), purchase.d(), Preferences.getAccountName(getActivity()), apVerified.second);
                                finishPurchase();

                            } else {

                                if (DebugLog.debugLogging) {
                                    Logger.error("verifyPayload: false");
                                }
                                showFraudDialog(FraudInfoUtils.buildFraudInfo(
                                        getActivity(), purchase, Preferences.getAccountName(getActivity()), 3));
                                releaseHelper();
                            }
                        } else {

                            if (DebugLog.debugLogging) {
                                Logger.error("VERIFY_PAYLOAD: Parse error");
                                e.printStackTrace();
                            }

                            // The server could not be reached, so the purchase is accepted as unverified
                            if (sku.matches("utter_level_five")) {
                                if (IntentUtils.sendEasterEggEmail(getActivity(),
                                        Preferences.getAccountName(getActivity()), purchase.d())) {
                                    showMessage("Purchase complete. Thank you. Please send the email to the developer and he will be in touch with you within 48 hours");
                                } else {
                                    showMessage("Purchase complete. Thank you. Please click on the Send Feedback button below and change the title to, Easter Egg. My Developer will be in touch with you within 48 hours");
                                }

                            } else if (sku.matches("utter_level_four")) {
                                showMessage("Purchase complete. Thank you for your support! There will be hidden features available to you very soon. I'll let you know when they are enabled.");
                            } else if (sku.matches("utter_level_three")) {
                                showMessage("Purchase complete. Thank you for your support! There will be hidden features available to you very soon. I'll let you know when they are enabled.");
                            } else if (sku.matches("utter_level_two")) {
                                showMessage("Purchase complete. Thank you for your support! There will be hidden features available to you very soon. I'll let you know when they are enabled.");

                            } else if (sku.matches("utter_level_one")) {
                                showMessage("Purchase complete. Thank you for your support! There will be hidden features available to you very soon. I'll let you know when they are enabled.");
                            }

                            // Records the purchase with the verified flag hard-coded to false and
                            // then finishes it exactly as the verified path does.
                            ApiErrorHandler.updatePurchase(sku, purchase.c(), purchase.d(), Preferences.getAccountName(getActivity()), false);
                            finishPurchase();
                        }
                    }
                });

            } else {
                if (DebugLog.debugLogging) {
                    Logger.warn("payloads match: false");
                }
                // Code 2 marks a payload mismatch; the helper is released because this purchase
                // flow ends here.
                showFraudDialog(FraudInfoUtils.buildFraudInfo(
                        getActivity(), purchase, Preferences.getAccountName(getActivity()), 2));
                releaseHelper();
            }
        } else {
            if (DebugLog.debugLogging) {
                Logger.error("VERIFY_PAYLOAD Purchase secure: " + secure);
            }
            // Code 1 marks a failed signature check; nothing is sent to the server on this path.
            showFraudDialog(FraudInfoUtils.buildFraudInfo(
                    getActivity(), purchase, Preferences.getAccountName(getActivity()), 1));
            releaseHelper();
        }
    }

    /**
     * Hides the progress and reports the fraud details through ApiErrorHandler before any sound or
     * dialog. It then plays the siren sound resource and shows a dialog that cannot be cancelled.
     * The spoken message is queued for when the sound completes.
     */
    private void showFraudDialog(final AppInfo info) {

        setProgressVisible(false);
        ApiErrorHandler.reportFraud(info);
        MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.siren);
        // An IllegalStateException from start is only logged. The completion listener is still
        // attached below, but the message is shown only if playback completes.
        try {
            mp.start();
        } catch (IllegalStateException e) {
            if (DebugLog.debugLogging) {
                e.printStackTrace();
            }
        }
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != null) {
                    try {
                        mp.stop();
                        mp.release();
                    } catch (IllegalStateException e) {
                        if (DebugLog.debugLogging) {
                            e.printStackTrace();
                        }
                    } finally {
                        // The finally block makes sure the message is shown even when stopping or
                        // releasing the player throws. The extra clause is added only when
                        // Preferences reports root access.
                        String extra = "";
                        if (Preferences.hasRootAccess(getActivity())) {
                            extra = " you've even given me root permissions, ";
                        }
                        showMessage("So let me get this straight. You've installed an application " +
                                "that provides access to nearly all of your personal data, "
                                + extra +
                                "and then you try and steal from my developer? That really wasn't " +
                                "very clever. ... Your personal details and your device details have been " +
                                "exported to an external server, and they will be forwarded on to " +
                                "the Google Play Fraud Team if you ever try to do this again. ... " +
                                "Consider yourself lucky.");
                    }
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.fraud);
        builder.setTitle("Fraud Detected");
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.salad_fingers);
        builder.setView(imageView);

        builder.setPositiveButton("I'm sorry", null);

        // The negative button sends the name and icon URL from the AppInfo built for this fraud
        // case to sendFraudEmail.
        builder.setNegativeButton("Email developer",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        IntentUtils.sendFraudEmail(getActivity(), info.getName(), info.getIconUrl());
                    }
                });

        mDialog = builder.create();
        // Both cancel paths are turned off, so only the two buttons can close this dialog.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left;
        mDialog.show();
    }

    /**
     * Vibrates for 100 milliseconds before the toast when asked; longToast picks between
     * Toast.LENGTH_LONG and Toast.LENGTH_SHORT.
     */
    private void showToast(String message, boolean longToast, boolean vibrate) {

        if (vibrate) {
            Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(100);
        }

        if (longToast) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Show a billing error to the user and release the billing helper
     */
    private void showBillingError(String message) {

        // A null message gives the generic text. Every call ends in releaseHelper, which is why
        // the billing callbacks do not release the helper themselves after calling this.
        if (message == null) {
            Toast.makeText(getActivity().getApplicationContext(),
                    "A billing error occurred :(", Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), message,
                    Toast.LENGTH_LONG)
                    .show();
        }
        releaseHelper();
    }

    /**
     * Every message shown by this class goes through Toaster.show with false as its flag.
     */
    private void showMessage(final String message) {
        Toaster.show(getActivity(), false, message);
    }

    /**
     * Set the actionbar progress visible or gone
     *
     * @param visible whether the progress should be visible
     */
    private void setProgressVisible(boolean visible) {
        // Callbacks can run after the fragment has been detached. A null activity then throws
        // NullPointerException, and a host that is not an ActionBarActivity throws
        // ClassCastException; both are caught and only logged.
        try {
            ((ActionBarActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(visible);
        } catch (NullPointerException e) {
            if (DebugLog.debugLogging) {
                Logger.warn(HomeFragment.class.getSimpleName()
                        + ": setSupportProgressBarIndeterminateVisibility");
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (DebugLog.debugLogging) {
                Logger.warn(HomeFragment.class.getSimpleName()
                        + ": setSupportProgressBarIndeterminateVisibility");
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the known bugs and shows them in a dialog, or goes straight to the feedback email
     * if they can't be fetched.
     */
    private void showKnownBugs() {

        // The indicator is turned off in both callbacks, so it does not stay on whether or not the
        // fetch succeeds.
        setProgressVisible(true);

        ApiErrorHandler.checkKnownBugs(getActivity(), new BugsCallback() {
            @Override
            public void onBugsReceived(final String bugs) {
                setProgressVisible(false);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setIcon(R.drawable.bugred);
                builder.setTitle("Known Bugs");
                TextView tv = new TextView(getActivity());
                tv.setClickable(false);
                // Before Honeycomb the text colour is forced to white so the text can be read on
                // that dialog style.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                    tv.setTextColor(Color.WHITE);
                }
                // Each tilde in the fetched text becomes the system line separator, for example
                // "a~b" becomes two lines, "a" and "b".
                String replaceSquiggle = bugs.replaceAll("~", System.getProperty("line.separator"));
                if (DebugLog.debugLogging) {
                    Logger.info("replaceStuff: " + replaceSquiggle);
                }
                tv.setText(replaceSquiggle);
                tv.setTextSize(18);
                tv.setPadding(30, 2, 20, 10);
                // LinkMovementMethod makes any links in the text respond to taps.
                tv.setMovementMethod(LinkMovementMethod.getInstance());

                builder.setPositiveButton("Send Email", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IntentUtils.sendFeedback(getActivity());
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel_button), null);
                builder.setView(tv);
                Dialog dialog = builder.create();
                dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_right;
                dialog.show();

            }

            @Override
            public void onBugsFailed() {
                setProgressVisible(false);
                // When the bugs cannot be fetched, the user goes straight to the feedback email
                // without seeing a dialog.
                IntentUtils.sendFeedback(getActivity());
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order in which rows are added sets their index, getView uses that index as the row's
        // tag, and onClick switches on the tag. The 18 rows here match cases 0 to 17, so adding or
        // moving a row shifts every case after it.
        final View layout = inflater.inflate(
                R.layout.listview_adview_layout, container, false);

        mItems = new ArrayList<>();

        ItemIcons itemIcon = new ItemIcons();
        itemIcon.setIcon(getResources().getDrawable(R.drawable.ic_saiy));
        itemIcon.setSubtitle("tap for Saiy");
        itemIcon.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        itemIcon.setTitle("New version available here!!!");
        mItems.add(itemIcon);

        itemIcon = new ItemIcons();
        itemIcon.setIcon(getResources().getDrawable(R.drawable.voicetutorial));
        itemIcon.setSubtitle(getActivity().getString(R.string.TAP_TO_BEGIN));
        itemIcon.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        itemIcon.setTitle(getString(R.string.VOICE_TUTORIAL));
        mItems.add(itemIcon);

        itemIcon = new ItemIcons();
        itemIcon.setIcon(getResources().getDrawable(R.drawable.list));
        itemIcon.setSubtitle(getActivity().getString(R.string.TAP_TO_VIEW));
        itemIcon.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        itemIcon.setTitle(getString(R.string.VIEW_COMMAND_LIST));
        mItems.add(itemIcon);

        itemIcon = new ItemIcons();
        itemIcon.setIcon(getResources().getDrawable(R.drawable.userguide));
        itemIcon.setSubtitle(getActivity().getString(R.string.TAP_FOR_TOPICS));
        itemIcon.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        itemIcon.setTitle(getString(R.string.USER_GUIDE));
        mItems.add(itemIcon);

        itemIcon = new ItemIcons();
        itemIcon.setIcon(getResources().getDrawable(R.drawable.customise3));
        itemIcon.setSubtitle(getActivity().getString(R.string.TAP_TO_CONFIGURE));
        itemIcon.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        itemIcon.setTitle(getString(R.string.CUSTOMISATION));
        mItems.add(itemIcon);

        itemIcon = new ItemIcons();
        itemIcon.setIcon(getResources().getDrawable(R.drawable.settings1));
        itemIcon.setSubtitle(getActivity().getString(R.string.TAP_TO_CONFIGURE));
        itemIcon.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        itemIcon.setTitle(getString(R.string.HOME_MENU_SETTINGS));
        mItems.add(itemIcon);

        itemIcon = new ItemIcons();
        itemIcon.setIcon(getResources().getDrawable(R.drawable.linked));
        itemIcon.setSubtitle(getActivity().getString(R.string.TAP_FOR_LINKS));
        itemIcon.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        itemIcon.setTitle(getString(R.string.LINKED_APPLICATIONS));
        mItems.add(itemIcon);

        itemIcon = new ItemIcons();
        itemIcon.setIcon(getResources().getDrawable(R.drawable.bugred));
        itemIcon.setSubtitle(getActivity().getString(R.string.TAP_FOR_HELP));
        itemIcon.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        itemIcon.setTitle(getString(R.string.TROUBLESHOOTING_AND_BUGS));
        mItems.add(itemIcon);

        itemIcon = new ItemIcons();
        itemIcon.setIcon(getResources().getDrawable(R.drawable.speechbubblequestion));
        itemIcon.setSubtitle(getActivity().getString(R.string.TAP_TO_VIEW));
        itemIcon.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        itemIcon.setTitle(getString(R.string.RECOGNITION_AND_VOICES));
        mItems.add(itemIcon);

        itemIcon = new ItemIcons();
        itemIcon.setIcon(getResources().getDrawable(R.drawable.donate));
        itemIcon.setSubtitle(getActivity().getString(R.string.TAP_TO_CONTRIBUTE));
        itemIcon.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        itemIcon.setTitle("Donate & Remove Ads");
        mItems.add(itemIcon);

        itemIcon = new ItemIcons();
        itemIcon.setIcon(getResources().getDrawable(R.drawable.shortcut));
        itemIcon.setSubtitle(getActivity().getString(R.string.TAP_TO_CREATE));
        itemIcon.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        itemIcon.setTitle(getString(R.string.LAUNCHER_SHORTCUT));
        mItems.add(itemIcon);

        itemIcon = new ItemIcons();
        itemIcon.setIcon(getResources().getDrawable(R.drawable.feedback1));
        itemIcon.setSubtitle(getActivity().getString(R.string.EMAIL_THE_DEVELOPER));
        itemIcon.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        itemIcon.setTitle(getString(R.string.SEND_FEEDBACK));
        mItems.add(itemIcon);

        itemIcon = new ItemIcons();
        itemIcon.setIcon(getResources().getDrawable(R.drawable.gplus));
        itemIcon.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        itemIcon.setTitle(getString(R.string.CIRCLE_ME_ON_G_PLUS));
        itemIcon.setSubtitle("tap to circle");
        mItems.add(itemIcon);

        itemIcon = new ItemIcons();
        itemIcon.setIcon(getResources().getDrawable(R.drawable.twitter));
        itemIcon.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        itemIcon.setTitle(getString(R.string.FOLLOW_ME_ON_TWITTER));
        itemIcon.setSubtitle("tap to follow");
        mItems.add(itemIcon);

        itemIcon = new ItemIcons();
        itemIcon.setIcon(getResources().getDrawable(R.drawable.youtube));
        itemIcon.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        itemIcon.setTitle(getString(R.string.WATCH_THE_BETA_VIDEO));
        itemIcon.setSubtitle(getActivity().getString(R.string.TAP_TO_VIEW));
        mItems.add(itemIcon);

        itemIcon = new ItemIcons();
        itemIcon.setIcon(getResources().getDrawable(R.drawable.ic_xda));
        itemIcon.setSubtitle(getActivity().getString(R.string.LATEST_TEST_BUILDS));
        itemIcon.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        itemIcon.setTitle(getString(R.string.XDA_DEVELOPMENT_THREAD));
        mItems.add(itemIcon);

        itemIcon = new ItemIcons();
        itemIcon.setIcon(getResources().getDrawable(R.drawable.share1));
        itemIcon.setSubtitle(getActivity().getString(R.string.SHARE_THE_VIDEO));
        itemIcon.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        itemIcon.setTitle(getString(R.string.SHARE_UTTER));
        mItems.add(itemIcon);

        itemIcon = new ItemIcons();
        itemIcon.setIcon(getResources().getDrawable(R.drawable.info1));
        itemIcon.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        itemIcon.setTitle(getString(R.string.ABOUT_UTTER));
        itemIcon.setSubtitle(getActivity().getString(R.string.TAP_TO_VIEW));
        mItems.add(itemIcon);

        // The list is complete once all rows are added, so its spare capacity is released.
        mItems.trimToSize();

        mAdapter = new HomeAdapter(getActivity(), mItems);

        mListView = (ListView) layout.findViewById(R.id.uiList);
        // Single choice mode only affects how a row shows as selected. Taps are handled by the
        // per-row listener set in HomeAdapter.getView.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(mAdapter);

        // The AdView is always created, so onResume, onPause and onDestroy can call it without
        // checks. It is only added to the layout and loaded when the app is not ad free.
        mAdView = new AdView(getActivity());
        mAdLayout = (RelativeLayout) layout.findViewById(R.id.ad_layout);

        if (Preferences.isAdFree(getActivity())) {
            mAdLayout.setVisibility(View.GONE);
        } else {
            mAdLayout.addView(mAdView);
            mAdView.setAdUnitId(AdHelper.adUnitId1);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            loadAd();
        }

        return layout;
    }

    /**
     * A resultCode of -1 is Activity.RESULT_OK. Any other result hides the progress and releases
     * the helper without passing the result to mHelper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DebugLog.debugLogging) {
            Logger.info(HomeFragment.class.getSimpleName()
                    + ": onActivityResult: " + requestCode);
        }

        // Pass on the activity result to the helper for handling
        if (resultCode == -1) {
            switch (requestCode) {
                case RC_REQUEST:
                    if (DebugLog.debugLogging) {
                        Logger.info("onActivityResult: RC_REQUEST");
                    }
                    // Results with RC_REQUEST go to mHelper.a with the request code, result code
                    // and data; if the helper was already released, the result is only logged.
                    if (mHelper != null) {
                        mHelper.a(requestCode, resultCode, data);
                    } else {
                        if (DebugLog.debugLogging) {
                            Logger.warn("Helper: null?");
                        }
                    }
                    break;

                case ACCOUNT_PICKER_REQUEST:
                    if (DebugLog.debugLogging) {
                        Logger.info("onActivityResult: ACCOUNT_PICKER_REQUEST");
                    }
                    // The account name is saved when it is present, but setupBilling runs in every
                    // case. Billing therefore starts even when no name came back, and later calls
                    // to Preferences.getAccountName may return an older value.
                    if (data.hasExtra(AccountManager.KEY_ACCOUNT_NAME)) {
                        String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                        if (accountName != null) {
                            if (DebugLog.debugLogging) {
                                Logger.verbose("onActivityResult: accountName: " + accountName);
                            }
                            Preferences.setAccountName(getActivity(), accountName);
                        } else {
                            if (DebugLog.debugLogging) {
                                Logger.warn("onActivityResult: accountName: null?");
                            }
                        }
                    } else {
                        if (DebugLog.debugLogging) {
                            Logger.warn("onActivityResult: accountName: missing?");
                        }
                    }
                    setupBilling();

                    break;

                default:
                    if (DebugLog.debugLogging) {
                        Logger.info("onActivityResult: default?");
                    }
                    releaseHelper();
                    break;

            }
        } else {
            if (DebugLog.debugLogging) {
                Logger.info("onActivityResult: request cancelled");
            }
            setProgressVisible(false);
            releaseHelper();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {

        super.onResume();
        if (DebugLog.debugLogging) {
            Logger.info(HomeFragment.class.getSimpleName() + " onResume");
        }
        // While the tutorial is active, reaching stage 17 reopens the user guide each time this
        // fragment resumes.
        if (TTSS.active && GlobalV.getTutorialStage() == 17) {
            showUserGuide();
        }
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        if (DebugLog.debugLogging) {
            Logger.info(HomeFragment.class.getSimpleName() + " onPause");
        }

        // The ad is paused before super.onPause, the reverse of onResume, which resumes it after
        // super.onResume.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DebugLog.debugLogging) {
            Logger.info("FragmentHome onDestroy");
        }
        // Tears down the ad view and clears the field so nothing later works on a destroyed view.
        // Any exception is printed and otherwise ignored.
        if (mAdView != null) {
            try {
                mAdView.removeAllViews();
                mAdView.destroyDrawingCache();
                mAdView.invalidate();
                mAdView.destroy();
                mAdView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View source) {

        if (DebugLog.debugLogging) {
            Logger.info("onClick: " + source.getTag());
        }

        // During the tutorial every row shows a short toast instead of acting.
        if (!TTSS.active) {

            try {
                // getView sets an Integer tag, so String.valueOf followed by parseInt gives back
                // the row index. A missing or non-numeric tag throws NumberFormatException, which
                // is caught below and only logged.
                switch (Integer.parseInt(String.valueOf(source.getTag()))) {

                    case 0:
                        IntentUtils.openUrl(getActivity(), "https://play.google.com/store/apps/details?id=ai.saiy.android");
                        break;
                    case 1:
                        startTutorial();
                        break;
                    case 2:
                        // Rows that open another screen first set the home-active flag to false
                        // and then launch the activity.
                        GlobalV.setHomeActive(false);
                        IntentUtils.launchActivity(getActivity(), ActivityCommandFragment.class, false);
                        break;
                    case 3:
                        showUserGuide();
                        break;
                    case 4:
                        GlobalV.setHomeActive(false);
                        IntentUtils.launchActivity(getActivity(), ActivityCustomiseFragment.class, false);
                        break;
                    case 5:
                        GlobalV.setHomeActive(false);
                        IntentUtils.launchActivity(getActivity(), ActivitySettingsFragment.class, false);

                        break;
                    case 6:
                        GlobalV.setHomeActive(false);
                        IntentUtils.launchActivity(getActivity(), ActivityLinkAppsFragment.class, false);

                        break;
                    case 7:
                        GlobalV.setHomeActive(false);
                        IntentUtils.launchActivity(getActivity(), ActivityBugsFragment.class, false);

                        break;
                    case 8:
                        GlobalV.setHomeActive(false);
                        IntentUtils.launchActivity(getActivity(), ActivityRecognitionVoicesFragment.class, false);
                        break;

                    case 9:
                        // Row 9 is the donation row; it starts the account and billing chain
                        // described in pickAccount.
                        pickAccount();

                        break;

                    case 10:
                        // Row 10 creates a launcher shortcut, passing false and four empty
                        // strings.
                        IntentUtils.createShortcut(getActivity(), false, "", "", "", "");
                        break;

                    case 11:
                        // Row 11 shows the known bugs, or opens the feedback email when they
                        // cannot be fetched.
                        showKnownBugs();
                        break;

                    case 12:
                        IntentUtils.openUrl(getActivity(), "https://plus.google.com/000000000000000000000");
                        break;

                    case 13:
                        IntentUtils.openUrl(getActivity(), "http://twitter.com/example_dev");
                        break;

                    case 14:
                        IntentUtils.playYouTubeVideo(getActivity(), "A_irIFVI1x0");
                        break;

                    case 15:
                        IntentUtils.openUrl(getActivity(), "http://forum.xda-developers.com/showthread.php?t=1508195");
                        break;

                    case 16:
                        IntentUtils.shareApp(getActivity());
                        break;

                    case 17:
                        GlobalV.setHomeActive(false);
                        IntentUtils.launchActivity(getActivity(), ActivityAboutFragment.class, false);
                        break;
                    default:
                        break;

                }
            } catch (NumberFormatException e) {
                if (DebugLog.debugLogging) {
                    Logger.error(ClickHandlerFragment.class.getSimpleName()
                            + " OnClick NumberFormatException");
                }
            }

        } else {

            showToast(getActivity().getString(R.string.DISABLED_DURING_TUTORIAL), false, false);
        }

    }

    /**
     * Passes only a layout id to the base class and keeps its own list. It overrides getCount and
     * getItem, so the base adapter's internal list is not used for rows.
     */
    class HomeAdapter extends ArrayAdapter {

        private final ArrayList<ItemIcons> mItems;
        private final LayoutInflater mInflater;

        public HomeAdapter(Context context, ArrayList<ItemIcons> items) {

            super(context, R.layout.list_background);
            this.mItems = items;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public ItemIcons getListItem(int position) {

            return this.mItems.get(position);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return getListItem(position);
        }

        @Override
        public long getItemId(int position) {
            // The position itself is used as the row id, which matches the position stored as each
            // row's tag.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // A recycled view is reused, and every field plus the tag and listener are set again
            // below, so old contents never carry over.
            if (view == null) {
                view = mInflater.inflate(R.layout.list_background, null);
            }

            //object item based on the position
            ItemIcons objectItem = mItems.get(position);

            ImageView icon_main = (ImageView) view
                    .findViewById(R.id.iconMain);
            ImageView icon_extra = (ImageView) view
                    .findViewById(R.id.iconExtra);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView subtitle = (TextView) view.findViewById(R.id.subtitle);

            icon_main.setImageDrawable(objectItem.getIcon());
            icon_extra.setImageDrawable(objectItem.getSelectedIcon());
            title.setText(objectItem.getTitle());
            subtitle.setText(objectItem.getSubtitle());

            // The position is the tag that the click handler switches on
            view.setTag(position);
            // Each row sends taps to HomeFragment.onClick, not to a ListView item click listener.
            view.setOnClickListener(HomeFragment.this);
            return view;
        }

    }
}
