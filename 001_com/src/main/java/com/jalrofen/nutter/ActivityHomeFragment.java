/*
 * Hosts the home screen: a one-page ViewPager showing a HomeFragment, plus the chain of first-run
 * dialogs. onCreate starts the background service, asks for recognition language details and
 * starts the scan and sync tasks. Two seconds after the window attaches, the startup checks run on
 * the UI thread. They show the disclaimer, then a text-to-speech engine chooser, then a one-time
 * what's-new dialog. The engine's answer returns through onActivityResult with request code 1 and
 * is saved through Preferences. A true shutdown extra in the launching intent makes onCreate
 * finish at once and makes onDestroy end the process. Otherwise onDestroy uses the flags in
 * GlobalV and TTSS to decide whether to restore the hosts file or exit.
 */
package com.jalrofen.nutter;

import static com.jalrofen.nutter.DebugLog.debugLogging;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityHomeFragment extends ActionBarActivity {

	/**
	 * The pager adapter that will provide fragments for each of the sections.
	 */
	private ActivityHomeFragment.SectionsPagerAdapter pagerAdapter;

	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	private ViewPager viewPager;
	/**
	 * Argument key under which each page's fragment receives its section number.
	 */
	private final String sectionNumberKey = "section_number";
	/**
	 * Offset added to a page position to give its section number, so position 0 becomes section 1.
	 */
	private final int initialPage = 1;

	/**
	 * Boolean extra of the launching intent. When true, onCreate finishes immediately and
	 * onDestroy calls System.exit(0).
	 */
	private final String shutdownKey = "shutdown";

	/**
	 * Extras of the launching intent, kept from onCreate so onDestroy can check the shutdown flag
	 * again. It is null when the intent carried no extras.
	 */
	private Bundle intentExtras;

	public ActivityHomeFragment() {
		super();
	}

	/**
	 * A dialog showing a list of available localised voices to choose from.
	 * 
	 * @param voices
	 *            to be shown.
	 */
	private void showVoiceEngineDialog(final ArrayList<Locale> voices) {

		if (debugLogging) {
			Logger.info("voiceEngineLocaleDialog");
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.phrases);
		builder.setTitle(getString(R.string.DEFAULT_ENGLISH_VOICE_ENGINE));

		// The inverse background is forced only below Honeycomb. Newer versions keep the theme's
		// default dialog look.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			builder.setInverseBackgroundForced(true);
		}

		// The list of English locales.
		final ArrayList<Locale> englishLocales = new ArrayList<>();

		// The list of English locale strings.
		final ArrayList<String> radioSelectLocales = new ArrayList<>();

		// All voice strings are lower-cased with this one locale, so the matches below work on a
		// single case form.
		final Locale mLocale = LocaleUtils.getLocale();

		// Filters the voices by their lower-cased text. For example, "eng-USA" becomes "eng-usa",
		// matches "eng-" and is kept, while "fra-FRA" becomes "fra-fra", matches nothing and is
		// dropped.
		for (Locale l : voices) {
			final String temp = l.toString().toLowerCase(mLocale).trim();
			// Keep only the locales that look English.
			if (temp.contains("\\ben\\b") || temp.contains("\\beng\\b")
					|| temp.contains("en_") || temp.contains("eng_")
					|| temp.contains("en-") || temp.contains("eng-")
					|| temp.matches("en") || temp.startsWith("english")
					|| temp.matches("eng")) {

				// Both lists grow together, so row i of the list view always maps to
				// englishLocales.get(i). The click handler depends on this.
				englishLocales.add(l);
				radioSelectLocales.add(temp);
			}
		}

		// With no English voice at all, no dialog is built and a long toast asks the user to pick
		// or install such an engine.
		if (!englishLocales.isEmpty()) {

			final ListView languageList = new ListView(this);

			languageList.setAdapter(new ArrayAdapter<>(this,
					android.R.layout.simple_list_item_1, android.R.id.text1,
					radioSelectLocales));

			// Dismissing with back behaves like the Cancel button: it speaks the cancelled message
			// and stores en/USA with the flag false.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					showMessage(getString(R.string.CANCELLED));
					Preferences.setVoiceLocale(ActivityHomeFragment.this, "en", "USA", false);
				}
			});

			builder.setNegativeButton(getString(R.string.CANCEL),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showMessage(getString(R.string.CANCELLED));
							Preferences.setVoiceLocale(ActivityHomeFragment.this, "en", "USA", false);
						}
					});

			builder.setView(languageList);
			// The dialog is created before the item listener is attached, so the listener can
			// dismiss it through this final reference.
			final Dialog dialog = builder.create();

			languageList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								final View view, int position, long id) {
							// The selected value is the lower-cased string shown in the row, not
							// the Locale object.
							final String selectedResult = parent
									.getItemAtPosition(position).toString();
							if (DebugLog.debugLogging) {
								Logger.verbose("selectedResult: " + position + " : "
										+ selectedResult);
							}

							// The service is started before the chosen locale is saved.
							ServiceController.startService(getApplicationContext());

							final Locale locale = englishLocales
									.get(position);

							if (DebugLog.debugLogging) {
								Logger.verbose("Language: " + locale.getLanguage()
										+ " : ISO3: "
										+ locale.getISO3Country());
							}

							// Splits the shown string on hyphens. For example, "eng-usa" gives
							// ["eng", "usa"], which is stored as language "eng" and country "usa"
							// with the flag true. A string with no hyphen yields one element, so
							// the Locale's own language and ISO3 country are stored instead.
							final String[] result = selectedResult.split("-");

							if (result.length > 1) {

								if (DebugLog.debugLogging) {
									Logger.verbose("selectedResult -: gls0: "
											+ result[0] + "  : gls1 :" + result[1]);
								}

								Preferences.setVoiceLocale(ActivityHomeFragment.this, result[0], result[1],
										true);
							} else {
								Preferences.setVoiceLocale(ActivityHomeFragment.this, locale
										.getLanguage(), locale
										.getISO3Country(), true);
							}

							dialog.dismiss();
						}
					});

			// The animation is set after create() and before show(), because the dialog window
			// exists only once the dialog has been created.
			dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left;
			dialog.show();

		} else {

			showToast(getString(R.string.PLEASE_SELECT_AN_ENGINE_WITH_AN_ENGLISH_VOICE_IF_YOU_DONT_HAVE_ONE_PLEASE_INSTALL_AND_RETURN_TO_THE_APPLICATION),
					true, false);
		}
	}

	/**
	 * A convenience method to provide voice feedback to the user.
	 * 
	 * @param toSpeak
	 *            the string to speak.
	 */
	private void showMessage(String toSpeak) {
		Toaster.speak(getApplicationContext(), false, toSpeak);
	}

	/**
	 * A convenience method to show toasts
	 * 
	 * @param toastText
	 *            string resource for the toast text
	 * @param longDuration
	 *            switch for settings duration of the toast.
	 * @param vibrate
	 *            whether to vibrate before showing the toast.
	 */
	private void showToast(String toastText, boolean longDuration,
			boolean vibrate) {
		// The optional vibration lasts 100 ms and happens before the toast appears.
		if (vibrate) {
			final Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(100);
		}

		if (longDuration) {
			Toast.makeText(this, toastText, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A convenience method to avoid repetition. Starts the required background
	 * tasks.
	 * 
	 * @return true as standard. The return value essentially does nothing.
	 */
	@SuppressLint("NewApi")
	private boolean startBackgroundTasks() {
		// Clears the shared status string before any task starts.
		GlobalV.setStatus("");

		// Enables AccessRequestTask before the access request below can be launched.
		AccessRequestTask.enabled = true;

		// From Honeycomb on, plain execute() runs AsyncTasks one at a time. Passing
		// THREAD_POOL_EXECUTOR lets these tasks run side by side. The else branch starts the same
		// sequence with execute().
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

			if (Preferences.shouldRequestAccess(this)) {
				new AccessRequestTask(this)
						.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new String[]{"requestAccess"});
			}

			// Each list task starts only when its GlobalV running flag is false, so a recreated
			// activity does not start a second copy of a scan that is still running.
			if (!GlobalV.getGDirListRunning()) {
				if (debugLogging) {
					Logger.info("AH !getGDirListRunning - fired");
				}

				new DirectoryListTask(this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

			} else {
				if (debugLogging) {
					Logger.info("AH getGDirListRunning - skipping");
				}

			}

			if (!GlobalV.getGMusListRunning()) {
				if (debugLogging) {
					Logger.info("AH !getGMusListRunning - fired");
				}

				new MusicListTask(this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else {
				if (debugLogging) {
					Logger.info("AH getGMusListRunning - skipping");
				}
			}

			if (!GlobalV.getGAppListRunning()) {
				if (debugLogging) {
					Logger.info("AH !getGAppListRunning - fired");
				}

				new AppScanTask(this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

			} else {
				if (debugLogging) {
					Logger.info("AH getGAppListRunning - skipping");
				}
			}

			// StartupTask and SyncTask have no running check and are started on every call.
			new StartupTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

			new SyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[0]);

		} else {

			// Same order as the branch above: the optional access request, the three guarded list
			// tasks, then startup and sync.
			if (Preferences.shouldRequestAccess(this)) {
				new AccessRequestTask(this).execute("requestAccess");
			}

			if (!GlobalV.getGDirListRunning()) {
				if (debugLogging) {
					Logger.info("AH !getGDirListRunning - fired");
				}

				new DirectoryListTask(this).execute(new Void[0]);
			} else {
				if (debugLogging) {
					Logger.info("AH getGDirListRunning - skipping");
				}
			}

			if (!GlobalV.getGMusListRunning()) {
				if (debugLogging) {
					Logger.info("AH !getGMusListRunning - fired");
				}

				new MusicListTask(this).execute(new Void[0]);
			} else {
				if (debugLogging) {
					Logger.info("AH getGMusListRunning - skipping");
				}
			}

			if (!GlobalV.getGAppListRunning()) {
				if (debugLogging) {
					Logger.info("AH !getGAppListRunning - fired");
				}

				new AppScanTask(this).execute(new Void[0]);
			} else {
				if (debugLogging) {
					Logger.info("AH getGAppListRunning - skipping");
				}
			}

			new StartupTask(this).execute(new Void[0]);

			new SyncTask(this).execute(new Void[0]);
		}

		// The key check is made only when Preferences holds no such key.
		if (!Preferences.hasWupKey(this)) {
			ApiErrorHandler.checkWupKey(getApplicationContext());
		}

		// The premium check needs the network and is skipped while offline.
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			if (debugLogging) {
				Logger.info("Network Available: Checking Premium Status");
			}

			PremiumManager.checkPlayServices(getApplicationContext());
		}

		// Always true. onCreate ignores the value.
		return true;

	}

	/**
	 * A convenience method to avoid repetition. Runs the beginning of the
	 * startup checks.
	 */
	private void runStartupChecks() {

		// Checks run in order: disclaimer, voice engine, what's-new dialog, then a refresh toast.
		// On a first launch only the disclaimer appears, and its Accept button continues the
		// chain.
		if (Preferences.isDisclaimerAccepted(this)) {

			if (!Preferences.hasVoiceEngine(this)) {

				checkVoiceEngine();

			} else {

				if (!Preferences.isWhatsNewShown(this)) {

					// The flag is set before the dialog is shown, so the dialog appears once even
					// if it is then dismissed.
					Preferences.setWhatsNewShown(this, true);
					showWhatsNewDialog();

				} else {

					showToast(getString(R.string.REFRESHING_DEVICE_DATA),
							true, false);

				}

			}

		} else {

			showDisclaimerDialog();

		}

	}

	/**
	 * A dialog builder for the "What's new" dialog. Facilitates developer
	 * interaction with the user
	 */
	private void showWhatsNewDialog() {

		// Marks the current version as seen as soon as the dialog is built.
		Preferences.setVersionSeen(this, true);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setIcon(R.drawable.plus);
		builder.setTitle(getString(R.string.WHATS_NEW));

		final TextView showTerms = new TextView(this);
		showTerms.setClickable(true);

		String message = "• Version 3.1.3 BETA\n\n"

				+ "The development of utter! has come to an end :(\n\n"

				+ "But fear not! A shiny new version called Saiy is available NOW on the Play Store!!!!\n\n"

				+ "What are you waiting for?! Click below to go there now, or there is a link from inside the application\n\n"

				+ "Enjoy!\n\n"

				+ "Sam\n";

		showTerms.setText(message);
		showTerms.setTextSize(18);

		// Below Honeycomb the text is set to white. Newer versions keep the theme's text colour.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			showTerms.setTextColor(Color.WHITE);
		}

		showTerms.setPadding(30, 2, 20, 10);
		// LinkMovementMethod lets links inside the text be tapped.
		showTerms.setMovementMethod(LinkMovementMethod.getInstance());

		// The positive button only closes the dialog.
		builder.setPositiveButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});

		// Stops the service, opens a store listing in the browser or store app, and finishes the
		// activity.
		builder.setNegativeButton("Get Saiy!",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ServiceController.stopService(getApplicationContext());
						IntentUtils.openUrl(getApplicationContext(), "https://play.google.com/store/apps/details?id=ai.saiy.android");
						finish();
					}
				});

		builder.setView(showTerms);

		final Dialog theDialog = builder.create();

		theDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left;
		theDialog.show();
	}

	/**
	 * A dialog builder for the "Application Disclaimer" dialog.
	 */

	private void showDisclaimerDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setIcon(R.drawable.password);
		builder.setTitle(getString(R.string.APPLICATION_DISCLAIMER));

		final TextView showTerms = new TextView(this);
		showTerms.setClickable(true);

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			showTerms.setTextColor(Color.WHITE);
		}

		String message = "\n"
				+ "Welcome to utter!"
				+ "\n\n"
				+ "Please read this disclaimer carefully, before accepting the terms."
				+ "\n\n"
				+ "This application is provided 'as is' and you use it entirely at your own risk. "
				+ "No warranties are made as to performance, merchantability, fitness for a particular purpose, or any other warranties whether expressed or implied. "
				+ "\n\n"
				+ "No oral or written communication from or information provided by the author shall create a warranty. "
				+ "Under no circumstances shall the author be liable for direct, indirect, special, incidental, or consequential damages resulting from the use, misuse, or inability to use this software. "
				+ "\n\n"
				+ "Use of this program implies acceptance of these conditions. If you do not accept, please click the decline button and then uninstall the application from your device."
				+ "\n\n"
				+ "By accepting this disclaimer you also agree to the application's privacy policy (tap & hold to view) which explains how your personal and device information is used.";

		showTerms.setText(message);

		showTerms.setTextSize(18);
		showTerms.setPadding(30, 2, 20, 10);
		showTerms.setMovementMethod(LinkMovementMethod.getInstance());

		// A long press opens the privacy policy page. Returning true consumes the press so no
		// click follows.
		showTerms.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				IntentUtils.openUrl(ActivityHomeFragment.this,
						"http://forum.example/privacy-policy");

				return true;

			}
		});

		// Records acceptance, then continues the same chain as runStartupChecks, minus the refresh
		// toast.
		builder.setPositiveButton(getString(R.string.ACCEPT_BUTTON),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Preferences.acceptDisclaimer(ActivityHomeFragment.this);

						if (!Preferences.hasVoiceEngine(ActivityHomeFragment.this)) {

							checkVoiceEngine();

						} else {

							if (!Preferences.isWhatsNewShown(ActivityHomeFragment.this)) {

								Preferences.setWhatsNewShown(ActivityHomeFragment.this,
										true);
								showWhatsNewDialog();
							}
						}

					}
				});

		// Stops the service, asks the system to uninstall this package and closes the activity.
		builder.setNegativeButton("Uninstall",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ServiceController.stopService(getApplicationContext());
						IntentUtils.uninstallPackage(getApplicationContext(),
								getPackageName());
						finish();
					}
				});

		// Cancelling finishes the activity without recording acceptance, so the disclaimer appears
		// again on the next launch.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				finish();

			}
		});

		builder.setView(showTerms);
		final Dialog theDialog = builder.create();

		theDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left;
		theDialog.show();
	}

	/**
	 * A convenience method to open a voice engine chooser and check for
	 * available voice data.
	 */
	private void checkVoiceEngine() {
		// The chooser lets the user pick an engine to answer ACTION_CHECK_TTS_DATA. Its reply
		// arrives in onActivityResult under request code 1.
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);

		ArrayList<String> availableVoices = checkIntent
				.getStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES);

		// If the chooser cannot be launched, the app opens a market search for a voice engine,
		// stores en/USA with the flag false and shows a toast.
		try {
			startActivityForResult(Intent.createChooser(checkIntent,
					getString(R.string.SELECT_VOICE_ENGINE)), 1);

			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		} catch (Exception e1) {
			e1.printStackTrace();
			IntentUtils.searchMarket(this, getString(R.string.VOICE_ENGINE));
			Preferences.setVoiceLocale(this, "en", "USA", false);
			showToast(getString(R.string.PLEASE_INSTALL_AN_ENGLISH_VOICE_ENGINE),
					true, false);
		}
	}

	/**
	 * Method override, to allow the calling activity access to an object.
	 * 
	 * @param requestCode
	 *            int value returned from the called activity previously
	 *            assigned by the caller for its own purpose.
	 * @param resultCode
	 *            result code
	 * @param data
	 *            Intent containing the data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (debugLogging) {
			Logger.info(ActivityHomeFragment.class.getSimpleName()
					+ ": onActivityResult: " + requestCode + " ~ " + resultCode);
		}

		final ArrayList<Locale> mVoices;

		// Code 1287 is passed on to the home fragment's helper. Code 1 is the voice-engine check
		// started by checkVoiceEngine. Any other code is ignored.
		switch (requestCode) {

			case 1287:

				// Results are forwarded only while the static helper exists. Otherwise they are
				// only logged.
				if (HomeFragment.mHelper != null) {
					HomeFragment.mHelper.handleActivityResult(requestCode,
							resultCode, data);
				} else {
					if (debugLogging) {
						Logger.warn("FragmentHome.mHelper: null?");
					}
				}
				break;

			case 1:
				// Null data arrives when the chooser is backed out. In that case en/USA is stored
				// with the flag false.
				if (data != null) {
					try {
						ArrayList<String> availableVoices = data
								.getStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES);

						// A missing voice list makes this line throw. The catch below then shows
						// the corrupt-data toast, and no dialog appears.
						Iterator<String> iter = availableVoices.iterator();
						mVoices = new ArrayList<>();

						while (iter.hasNext()) {
							String language = iter.next();
							// Each voice string becomes the language part of a new Locale. Its
							// toString is what the English filter in showVoiceEngineDialog matches
							// on.
							Locale locale = new Locale(language);

							if (debugLogging) {
								Logger.info("language locale: "
										+ locale.toString());
							}
							mVoices.add(locale);
						}

						if (requestCode == 1) {
							showVoiceEngineDialog(mVoices);
						}

					} catch (Exception e) {
						e.printStackTrace();

						showToast(getString(R.string.THE_DATA_FOR_THAT_VOICE_ENGINE_IS_CORRUPT),
								false, false);

					}

				} else {
					Preferences.setVoiceLocale(this, "en", "USA", false);
					showToast(getString(R.string.CANCELLED),
							false, false);
				}

				// Runs after either branch, so the what's-new dialog follows the engine step once,
				// whatever its outcome.
				if (!Preferences.isWhatsNewShown(this)) {

					Preferences.setWhatsNewShown(this, true);
					showWhatsNewDialog();

				}
				break;
			default:

				break;
		}
	}

	@Override
	public void onAttachedToWindow() {

		if (debugLogging) {
			Logger.info(ActivityHomeFragment.class.getSimpleName()
					+ ": onAttachedToWindow ");
		}

		// Waits 2000 ms after the window attaches before the startup checks. The timer thread
		// cannot show dialogs, so the checks are posted to the UI thread, unless the screen is
		// closing by then.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// The task cancels its own Timer, so the timer thread ends after this single run.
				timer.cancel();
				try {
					runOnUiThread(new Runnable() {
						public void run() {
							if (!isFinishing()) runStartupChecks();
						}
					});

				} catch (NullPointerException ne) {

					if (debugLogging) {
						Logger.warn(ActivityHomeFragment.class.getSimpleName()
								+ ": onAttachedToWindow:  NullPointerException");
						ne.printStackTrace();
					}
				}
			}
		}, 2000);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extras are kept in a field because onDestroy needs the shutdown flag too.
		intentExtras = getIntent().getExtras();

		if (intentExtras != null && intentExtras.getBoolean(shutdownKey, false)) {
			finish();
		} else {

			// Marks the app as active in shared state before any view is set up.
			GlobalV.setAppActive(true);

			// Window features must be requested before setContentView, so this order is required.
			supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
			setContentView(R.layout.activity_fragment_layout);

			pagerAdapter = new SectionsPagerAdapter(
					getSupportFragmentManager());

			// Set up the ViewPager with the sections adapter.
			viewPager = (ViewPager) findViewById(R.id.pager);
			viewPager.setAdapter(pagerAdapter);

			DebugLog.setTestMode(getApplicationContext(), false);

			// Shows the action bar's indeterminate progress spinner.
			setSupportProgressBarIndeterminateVisibility(true);

			getSupportActionBar()
					.setDisplayHomeAsUpEnabled(false);

			// The service is started only when it is not already running, and the enabled state is
			// saved alongside.
			if (!ServiceController.isServiceRunning(this)) {
				if (debugLogging) {
					Logger.info("ActivityHomeFragment starting service");
				}

				ServiceController.startService(getApplicationContext());
				Preferences.setServiceEnabled(this, true);
			}

			// Requests the available recognition language details.
			Intent checkLang = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
			// Sends an ordered broadcast. GVSLanguage receives the final result after any other
			// receivers have handled it.
			sendOrderedBroadcast(checkLang, null, new GVSLanguage(), null,
					69, null, null);

			// Background tasks start last, after the service and the language request.
			startBackgroundTasks();

		}
	}

	/**
	 * Initialize the contents of the Activity's standard options menu. You
	 * should place your menu items in to <var>menu</var>.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_home_meu, menu);
		return true;
	}

	@Override
	@SuppressLint("NewApi")
	public void onDestroy() {
		super.onDestroy();

		if (debugLogging) {
			Logger.info("ActivityHomeFragment onDestroy");
		}

		// Removes keep-screen-on so the flag does not outlive this window.
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The shutdown launch ends the process here, skipping every cleanup below.
		if (intentExtras != null && intentExtras.getBoolean(shutdownKey, false)) {
			System.exit(0);// and stop memory bloat
		} else {

			try {
				// Tears down the pager. Any exception is caught, so the hosts-file and memory
				// steps below still run.
				pagerAdapter.destroyItem(viewPager, 0, null);
				pagerAdapter = null;
				viewPager.removeAllViews();
				viewPager.destroyDrawingCache();
				viewPager.invalidate();
				viewPager = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Reinstate the hosts file.
			if (GlobalV.isHostsFileModified()) {

				if (debugLogging) {
					Logger.info("ActivityHomeFragment onDestroy: replacing hosts file");
				}

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					new HostsFileTask()
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									false);
				} else {
					new HostsFileTask().execute(false);
				}

			} else {
				if (debugLogging) {
					Logger.info("ActivityHomeFragment onDestroy: no host file action");
				}

				// The process may exit only when nothing is busy: no directory listing, task,
				// speech, tutorial, listening or command. From Honeycomb on, no headset may be
				// connected either. In both cases shouldFlushMemory must also be true.
				if (!GlobalV.getGDirListRunning()
						&& !GlobalV.isTaskRunning()
						&& !TTSS.isSpeaking()
						&& !TTSS.active
						&& !TTSS.isListening() && !GlobalV.isCommandRunning()) {
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						if (!AudioSession
								.isHeadsetConnected()) {
							if (GlobalV.shouldFlushMemory()) {
								if (debugLogging) {
									Logger.debug("ActivityHomeFragment onDestroy: flushing memory");
								}

								System.exit(0); // and stop memory bloat
							} else {
								if (debugLogging) {
									Logger.debug("ActivityHomeFragment onDestroy: NOT flushing memory");
								}
							}

						}
					} else {
						if (GlobalV.shouldFlushMemory()) {
							if (debugLogging) {
								Logger.debug("ActivityHomeFragment onDestroy: flushing memory");
							}

							System.exit(0); // and stop memory bloat
						} else {
							if (debugLogging) {
								Logger.debug("ActivityHomeFragment onDestroy: NOT flushing memory");
							}
						}
					}

				} else {
					if (debugLogging) {
						Logger.warn("ActivityHomeFragment onDestroy: not flushing memory");
					}
				}
			}
		}
	}

	/**
	 * Hook of the selected menu items.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final boolean result;
		// Power and speak return directly. Only the default case sets result.
		switch (item.getItemId()) {

			case R.id.action_power:

				if (debugLogging) {
					Logger.debug("actionbar button pressed: power");
				}

				// While TTSS.active is set, both toolbar actions only show the tutorial toast.
				if (TTSS.active) {

					showToast(getString(R.string.DISABLED_DURING_TUTORIAL),
							false, false);

				} else {

					// Stopping turns off the main service plus the worker, listener, monitor and
					// overlay services, and saves the disabled state. Starting restarts only the
					// main service.
					if (ServiceController.isServiceRunning(this)) {
						if (debugLogging) {
							Logger.debug("Stopping TTSS");
						}

						ServiceController.stopService(this);
						Preferences.setServiceEnabled(this, false);

						ServiceController.stopWorkerService(this);

						ServiceController.stopListenerService(this);
						ServiceController.stopMonitorService(this);
						ServiceController.stopOverlayService(this);

					} else {
						if (debugLogging) {
							Logger.debug("Starting TTSS");
						}

						ServiceController.startService(getApplicationContext());
						Preferences.setServiceEnabled(this, true);

					}
				}

				return true;
			case R.id.action_speak:

				if (debugLogging) {
					Logger.debug("actionbar button pressed: speak");
				}

				if (TTSS.active) {

					showToast(getString(R.string.DISABLED_DURING_TUTORIAL),
							false, false);

				} else {

					// Opens the launcher shortcut activity in a new task. It is kept out of
					// history, and the launch is not treated as a user action.
					Intent speak = new Intent(this,
							LauncherShortcutActivity.class);
					speak.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
							| Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_NO_USER_ACTION);

					startActivity(speak);
				}

				return true;
			default:
				// Items not handled here go to the superclass, whose return value is passed back.
				result = super.onOptionsItemSelected(item);

		}

		return result;
	}

	@Override
	public void onPause() {
		super.onPause();

		if (debugLogging) {
			Logger.info("ActivityHomeFragment onPause");
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		if (debugLogging) {
			Logger.info("ActivityHomeFragment onResume");
		}

	}

	/**
	 * A pager adapter that returns a fragment corresponding to one of the
	 * sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		/**
		 * The default constructor
		 * 
		 * @param fm
		 *            FragmentManager
		 */
		public SectionsPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		/**
		 * Every position returns a new HomeFragment with its section number. For example, position
		 * 0 gets 0 + 1 = 1.
		 */
		@Override
		public Fragment getItem(int position) {
			// Instantiates the fragment for the given page, with the section
			// number as its lone argument.

			Fragment fragment;

			final Bundle args = new Bundle();

			if (debugLogging) {
				Logger.info("position: " + position);
			}
			switch (position) {
				default:
					fragment = new HomeFragment();
					args.putInt(sectionNumberKey, position + initialPage);
					fragment.setArguments(args);
					break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			// The pager holds exactly one page.
			return 1;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// Only position 0 has a title, upper-cased with the app's locale. Every other position
			// returns null.
			Locale l = LocaleUtils.getLocale();
			switch (position) {
				case 0:
					return getString(R.string.title_home).toUpperCase(l);

				default:
					return null;
			}
		}
	}

}
