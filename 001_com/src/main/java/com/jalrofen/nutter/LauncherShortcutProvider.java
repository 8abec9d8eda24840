/*
 * Lets the user build a home-screen shortcut by picking a speech-recognition language and then a
 * text-to-speech voice locale. On creation the activity asks the recognizer for its language
 * details through an ordered broadcast, and the reply fills a first list dialog. Choosing a
 * language stores it in recognitionLocale and recognitionLocaleTitle, then opens a chooser for a
 * TTS data check, whose result fills a second dialog of voice locales. Choosing a voice builds a
 * shortcut intent for LauncherShortcutActivity carrying both choices and returns it as the
 * activity result. A cancel, a dismissal or missing data at any step finishes the activity with
 * selectionMade false.
 */
package com.jalrofen.nutter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LauncherShortcutProvider extends Activity {

	/**
	 * Raw locale string picked in the language dialog, such as "en_US", passed to the shortcut
	 * under "recognition_locale".
	 */
	public String recognitionLocale = "";
	/**
	 * Display name of the picked language; the voice dialog rewrites its bracketed part and uses
	 * the result as the shortcut name.
	 */
	public String recognitionLocaleTitle = "";
	int count = 0;
	/**
	 * Becomes true only once a voice is picked and the shortcut result is built; onDestroy logs
	 * it.
	 */
	private boolean selectionMade;
	private Intent shortcutResult = null;

	/**
	 * Step one: starts the language query, and the nested receiver either shows the language
	 * dialog or ends the activity.
	 */
	private void queryLanguageDetails() {
		BroadcastReceiver localeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Passing true returns an empty Bundle instead of null when no receiver set
				// extras, so the containsKey checks below never see null.
				Bundle results = getResultExtras(true);
				Locale defLoc = null;

				if (results
						.containsKey(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE)) {
					String defaultLocale = results
							.getString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE);
					defLoc = new Locale(defaultLocale);
					if (defLoc != null && !defLoc.toString().matches("")) {
						Logger.logVerbose("languagePreference: " + defaultLocale + " :"
								+ defLoc.getDisplayName());
					}
				}

				if (results
						.containsKey(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES)) {
					List<String> langList = results
							.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
					ArrayList<String> languageDropDownListDisplay = new ArrayList<String>();
					ArrayList<String> languageDropDownListRaw = new ArrayList<String>();
					String[] languages = { "" };

					/*
					 * pruned null Loc data points; a tag with more than three
					 * parts keeps the previous locale.
					 */
					for (String language : langList) {

						// A tag is split on '-': "en-US" gives two parts and Locale("en", "US"),
						// whose toString is "en_US"; a plain "en" becomes Locale("en").
						if (language.contains("-")) {
							String[] sLang = language.split("-");

							if (sLang.length == 1)
								defLoc = new Locale(language);
							else {
								if (sLang.length == 2)
									defLoc = new Locale(sLang[0], sLang[1]);
								else {
									if (sLang.length == 3)
										defLoc = new Locale(sLang[0], sLang[1], sLang[2]);
								}
							}
						} else
							defLoc = new Locale(language);

						// Entries with an empty locale string are dropped, and the raw and display
						// lists grow together so one index names the same language in both.
						if (defLoc != null && !defLoc.toString().matches("")) {
							languageDropDownListRaw.add(defLoc.toString());
							languageDropDownListDisplay.add(defLoc.getDisplayName());
							Logger.logVerbose("loc toString: " + defLoc.toString());
							Logger.logVerbose("loc getDisplayName: " + defLoc.getDisplayName());
						}
					}
					Logger.logVerbose("stringLocale: " + languageDropDownListRaw.size()
							+ " : " + languageDropDownListRaw.toString());
					Logger.logVerbose("readableLocale: " + languageDropDownListDisplay.size()
							+ " : " + languageDropDownListDisplay.toString());

					showLanguageDialog(languageDropDownListDisplay, languageDropDownListRaw);
				} else {
					// With no supported-language list there is nothing to offer, so the activity
					// ends without setting a result.
					selectionMade = false;
					finish();
				}
			}
		};

		/*
		 * query the voice recognition service for language details
		 */

		Intent detailsIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);

		// localeReceiver is the final result receiver, so it runs after every matching receiver
		// and sees the extras they added; the initial code is RESULT_OK.
		sendOrderedBroadcast(detailsIntent, null, localeReceiver, null, Activity.RESULT_OK, null, null);
	}

	/**
	 * Step three: lists the voice locales from the TTS check and turns the pick into the shortcut
	 * result.
	 */
	private void showLocaleDialog(final ArrayList<Locale> locales) {

		Logger.logDebug(LauncherShortcutProvider.class.getSimpleName() + ": localeDialog");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.phrases);
		builder.setTitle("Select Voice Engine Locale");

		final ArrayList<String> stringLocale = new ArrayList<String>();
		for (Locale locale : locales)
			stringLocale.add(locale.toString());

		ArrayAdapter<String> spinnerAdapter;
		final ListView lv = new ListView(this);
		spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, stringLocale);
		lv.setAdapter(spinnerAdapter);

		// Back press or a touch outside ends the activity the same way as the Cancel button.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				selectionMade = false;
				finish();
			}
		});

		/*
		 * Cancel
		 */
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectionMade = false;
				finish();
			}
		});

		builder.setView(lv);
		final Dialog dialog = builder.create();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Locale selectedVoiceLocale;
				Intent intent;
				String selectedResult = parent.getItemAtPosition(position).toString();

				Logger.logVerbose("selectedResult: " + position + " : " + selectedResult);
				// The adapter was filled from locales in the same order, so position indexes both
				// lists.
				selectedVoiceLocale = locales.get(position);
				Logger.logVerbose("Language: " + selectedVoiceLocale.getLanguage() + " : ISO3: " + selectedVoiceLocale.getISO3Country());

				// For a title "English (United States)" and voice language "en", group 1 is
				// "English (" and the name becomes "English (en)"; a title without '(' stays
				// unchanged.
				Pattern p = Pattern.compile("(.*?\\().*");
				Matcher m = p.matcher(recognitionLocaleTitle);

				while (m.find()) {
					Logger.logDebug("group1: " + m.group(1));
					recognitionLocaleTitle = m.group(1) + selectedVoiceLocale.getLanguage() + ")";
					Logger.logDebug("recognitionLocaleTitle: " + recognitionLocaleTitle);
				}

				intent = new Intent(LauncherShortcutProvider.this, LauncherShortcutActivity.class);

				// This outer intent is what the launcher receives: the name, the intent it
				// launches and the icon.
				shortcutResult = new Intent();
				intent.putExtra("voice_engine_iso", selectedVoiceLocale.getISO3Country());
				intent.putExtra("voice_engine_language", selectedVoiceLocale.getLanguage());
				intent.putExtra("recognition_locale", recognitionLocale);

				shortcutResult.putExtra(Intent.EXTRA_SHORTCUT_NAME, recognitionLocaleTitle);
				shortcutResult.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
				shortcutResult.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(LauncherShortcutProvider.this, R.drawable.ic_launcher_nutter));
				shortcutResult.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				selectionMade = true;

				if (selectionMade && shortcutResult != null) {
					setResult(RESULT_OK, shortcutResult);
				} else {
					setResult(RESULT_CANCELED);
				}

				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * Step two: strLocale holds the display names shown in the list and stringLocale the raw
	 * locale strings at the same positions.
	 */
	private void showLanguageDialog(final ArrayList<String> strLocale, final ArrayList<String> stringLocale) {

		Logger.logDebug(LauncherShortcutProvider.class.getSimpleName() + ": langDialog");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.gvs);
		builder.setTitle("Select Recognition Language");

		ArrayAdapter<String> spinnerAdapter;
		final ListView lv = new ListView(this);
		spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, strLocale);
		lv.setAdapter(spinnerAdapter);

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				selectionMade = false;
				finish();
			}
		});

		/*
		 * Cancel
		 */
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectionMade = false;
				finish();
			}
		});

		builder.setView(lv);
		final Dialog dialog = builder.create();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selectedResult = parent.getItemAtPosition(position)
						.toString();
				Logger.logVerbose("selectedResult: " + position + " : " + selectedResult);
				Logger.logVerbose("stringLocale: " + stringLocale.get(position));
				recognitionLocale = stringLocale.get(position);
				recognitionLocaleTitle = selectedResult;
				dialog.dismiss();

				Intent checkIntent = new Intent();
				checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
				checkIntent.getStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES);
				// The request code is not checked later; onActivityResult treats any returned data
				// as the result of this TTS check.
				startActivityForResult(Intent.createChooser(checkIntent, "Select Voice Engine"), 0);
			}
		});
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			try {

				// If the engine returns no voice list, calling iterator() on null throws and the
				// catch below ends the activity.
				Iterator<String> iterator = data.getStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES).iterator();
				ArrayList<Locale> availLoc = new ArrayList<Locale>();

				while (iterator.hasNext()) {

					String lang = iterator.next();
					// Each voice string becomes the language of a Locale exactly as given, with no
					// splitting on '-'.
					Locale locale = new Locale(lang);
					Logger.logDebug("language locale: " + locale.toString());
					availLoc.add(locale);
				}

				showLocaleDialog(availLoc);

			} catch (Exception e) {
				selectionMade = false;
				finish();
			}
		} else {
			// No data came back from the chooser, so there are no voices to list and the activity
			// ends.
			selectionMade = false;
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			Logger.logInfo("Landscape");
		else {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
				Logger.logInfo("Portrait");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the whole chain; no layout is set here, so the dialogs are the only UI.
		selectionMade = false;
		queryLanguageDetails();
	}

	@Override
	public void onDestroy() {
		Logger.logDebug(LauncherShortcutProvider.class.getSimpleName() + ": onDestroy: success: " + selectionMade);
		super.onDestroy();
	}
}
