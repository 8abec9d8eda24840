/*
 * Builds a list of advanced settings rows and opens a dialog, toggle or system flow for whichever
 * row is tapped, saving results through Preferences and speaking feedback rather than showing it.
 * onCreateView fills settingsItems in a fixed order and binds it through SettingsAdapter, whose
 * rows tag themselves with their position so onClick can dispatch by index. Reordering rows
 * therefore means changing the switch in onClick to match. Toggles and signature dialogs redraw
 * their row's tick or cross through markTick and markCross. Creating a launcher shortcut is a
 * chain: a broadcast lists recognition languages, a pick fills voiceLocale and
 * recognitionLocaleTitle, a voice engine chooser answers through onActivityResult, and
 * showLocaleDialog builds the shortcut from those fields. A banner ad is shown unless the user is
 * ad free, is retried after failures and is released in onDestroy.
 */
package com.jalrofen.nutter;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Advanced settings list: gestures, wake-up phrase, signatures, vibration, language and pause timeout.
 */
public class AdvancedSettingsFragment extends Fragment implements OnClickListener {
	
	/**
	 * Rows in display order. Each row's index is the value onClick switches on, so adding or
	 * moving a row requires the matching case there.
	 */
	private ArrayList<ItemIcons> settingsItems;
	/**
	 * Null until onCreateView runs. markTick and markCross do nothing while it or the adapter is
	 * still null.
	 */
	private ListView listView = null;
	private SettingsAdapter adapter;
	/**
	 * Recognition locale string picked in showRecognitionLangDialog, such as en_US, and later
	 * handed to IntentUtils.createShortcut from showLocaleDialog.
	 */
	private String voiceLocale = "";
	/**
	 * Display name of that same language. showLocaleDialog rewrites it to end with the chosen
	 * voice language code in brackets, then uses it to name the shortcut.
	 */
	private String recognitionLocaleTitle = "";

	/**
	 * Opens the wake-up phrase dialog. Preferences holds the literal text "null" to mean the
	 * default phrase or reply, and "silence" to mean no spoken reply. The fields show these
	 * markers as a hint or as text, and Save writes the same markers back. The default reply is
	 * put in as real text rather than a hint, so saving without touching it stores that text as a
	 * custom reply instead of "null".
	 */
	private void showWakeUpConfig() {
		if (DebugLog.debugLogging) Logger.info("in wupConfig");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.hearing_aid);
		builder.setTitle("Wake-up-Phrase");
		final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.wup_dialog_layout, (ViewGroup) getActivity().findViewById(R.id.wupdl));
		final EditText yourPause = (EditText) layout.findViewById(R.id.mywords);
		final EditText yourReply = (EditText) layout.findViewById(R.id.myreplace);
		final TextView tvHelp = (TextView) layout.findViewById(R.id.tvHelp);
		final String wakeUp = Preferences.getWakeUpPhrase(getActivity());
		// matches tests the whole string, so only the exact marker "null" leaves the field empty
		// with a hint; any real phrase is placed in the field for editing.
		if (wakeUp.matches("null")) {
			yourPause.setHint(getActivity().getString(R.string.WAKE_UP));
		} else {
			yourPause.setText(wakeUp);
		}
		final String whenAwake = Preferences.getWakeUpResponse(getActivity());
		if (whenAwake.matches("null")) {
			yourReply.setText(getActivity().getString(R.string.IM_AWAKE_HOW_CAN_I_HELP));
		} else if (whenAwake.matches("silence")) {
			yourReply.setHint("silence");
		} else {
			yourReply.setText(whenAwake);
		}
		builder.setView(layout);
		// Cancelling by back or outside tap, like the Cancel button, cuts off any speech started
		// by the help text or a confirmation.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				TTSS.stopSpeaking();
			}
		});
		builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String phrase = yourPause.getText().toString();
				String reply = yourReply.getText().toString();
			    final Locale defaultLocale = LocaleUtils.getLocale();
				// Nothing is saved unless the phrase compiles as a regular expression. An empty
				// phrase passes that check (see isValidRegex) and goes to the default-phrase
				// branches below.
				if (isValidRegex(phrase)) {
					// A phrase counts as blank when removing spaces leaves nothing, so "   " is
					// treated like an empty field and gets the phrase marker "null".
					if (phrase != null && !phrase.replaceAll(" ", "").isEmpty()) {
						// A non-blank reply is stored as typed, a blank reply stores "silence",
						// and the final else stores "null" for the default reply.
						if (reply != null && !reply.replaceAll(" ", "").isEmpty()) {
							showMessage(getActivity().getString(R.string.TO_WAKE_ME_UP_YOULL_SAY) + 
									" " + 
									phrase.trim() + 
									". " + 
									getActivity().getString(R.string.AND_ILL_RESPOND_WITH) + 
									" " + 
									reply.trim());
							// Phrase and reply are stored trimmed and lowercased with the locale
							// from LocaleUtils. The spoken confirmation uses the trimmed text in
							// its original case.
							Preferences.setWakeUpPhrase(getActivity(), phrase.toLowerCase(defaultLocale).trim());
							Preferences.setWakeUpResponse(getActivity(), reply.toLowerCase(defaultLocale).trim());
						} else if (reply != null && reply.replaceAll(" ", "").isEmpty()) {
							showMessage(getActivity().getString(R.string.TO_WAKE_ME_UP_YOULL_SAY) + 
									" " + 
									phrase.trim() + 
									". " + 
									getActivity().getString(R.string.AND_ILL_START_LISTENING_IMMEDIATELY));
							Preferences.setWakeUpPhrase(getActivity(), phrase.toLowerCase(defaultLocale).trim());
							Preferences.setWakeUpResponse(getActivity(), "silence");
						} else {
							showMessage(getActivity().getString(R.string.TO_WAKE_ME_UP_YOULL_SAY) + 
									" " + 
									phrase.trim() + 
									getActivity().getString(R.string.AND_ILL_RESPOND_WITH) + 
									" " + 
									getActivity().getString(R.string.IM_AWAKE_HOW_CAN_I_HELP));
							Preferences.setWakeUpPhrase(getActivity(), phrase.toLowerCase(defaultLocale).trim());
							Preferences.setWakeUpResponse(getActivity(), "null");
						}
					} else {
						if (reply != null && !reply.replaceAll(" ", "").isEmpty()) {
							showMessage(getActivity().getString(R.string.TO_WAKE_ME_UP_YOULL_SAY) + 
									" " + 
									getActivity().getString(R.string.WAKE_UP) + 
									getActivity().getString(R.string.AND_ILL_RESPOND_WITH) + 
									" " + 
									reply.trim());
							Preferences.setWakeUpPhrase(getActivity(), "null");
							Preferences.setWakeUpResponse(getActivity(), reply.toLowerCase(defaultLocale).trim());
						} else if (reply != null && reply.replaceAll(" ", "").isEmpty()) {
							showMessage(getActivity().getString(R.string.TO_WAKE_ME_UP_YOULL_SAY) + 
									" " + 
									getActivity().getString(R.string.WAKE_UP) + 
									". " + 
									getActivity().getString(R.string.AND_ILL_START_LISTENING_IMMEDIATELY));
							Preferences.setWakeUpPhrase(getActivity(), "null");
							Preferences.setWakeUpResponse(getActivity(), "silence");
						} else {
							showMessage(getActivity().getString(R.string.TO_WAKE_ME_UP_YOULL_SAY) + 
									" " + 
									getActivity().getString(R.string.WAKE_UP) + 
									getActivity().getString(R.string.AND_ILL_RESPOND_WITH) + 
									" " + 
									getActivity().getString(R.string.IM_AWAKE_HOW_CAN_I_HELP));
							Preferences.setWakeUpPhrase(getActivity(), "null");
							Preferences.setWakeUpResponse(getActivity(), "null");
						}
					}
					// The wake-up service is restarted only if it is already running, after both
					// preferences are written; a stopped service is left alone.
					if (ServiceController.isWakeUpRunning(getActivity())) ServiceController.restartWakeUp(getActivity());
				} else {
					// When the regex check fails, nothing is written and the previous phrase and
					// reply stay in place.
					showMessage("Sorry, but your customisations contained illegal characters. Please try again.");
				}
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				TTSS.stopSpeaking();
			}
		});
		// Help toggle. The first tap sets the shared GlobalV help flag and speaks the help text; a
		// tap while the flag is set stops speech instead. This code never clears the flag.
		tvHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View layout) {
				if (!GlobalV.isHelpActive()) {
					GlobalV.setHelpActive(true);
					showMessage(getActivity().getString(R.string.WUP_HELP_CONTENT));
				} else {
					TTSS.stopSpeaking();
				}
			}
		}
		);
		final AlertDialog dialog = builder.create();
		// The animation is set on the created dialog's window before show, so it applies when the
		// dialog enters.
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left;
		dialog.show();
	}
	
	/**
	 * Maps six radio buttons to stored shake sensitivity values: radio0 to radio5 give 16, 14, 11,
	 * 8, 6 and 4. The same table pre-checks a button when the dialog opens and picks the value
	 * stored on Save.
	 */
	private void showShakeConfig() {
		if (DebugLog.debugLogging) Logger.info("in shakeConfig");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.shake);
		builder.setTitle(getString(R.string.SHAKE_TO_WAKE_CONFIG));
		final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.shake_config_dialog_layout, (ViewGroup) getActivity().findViewById(R.id.scdl));
		final RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.radioGroup1);
		final RadioButton xs = (RadioButton) layout.findViewById(R.id.radio0);
		final RadioButton s = (RadioButton) layout.findViewById(R.id.radio1);
		final RadioButton m = (RadioButton) layout.findViewById(R.id.radio2);
		final RadioButton l = (RadioButton) layout.findViewById(R.id.radio3);
		final RadioButton xl = (RadioButton) layout.findViewById(R.id.radio4);
		final RadioButton xxl = (RadioButton) layout.findViewById(R.id.radio5);
		final TextView tvHelp = (TextView) layout.findViewById(R.id.tvHelp);
		// Below API level 11 the radio labels are forced to white text.
		if (Build.VERSION.SDK_INT < 11) {
			xs.setTextColor(Color.WHITE);
			s.setTextColor(Color.WHITE);
			m.setTextColor(Color.WHITE);
			l.setTextColor(Color.WHITE);
			xl.setTextColor(Color.WHITE);
			xxl.setTextColor(Color.WHITE);			
		}
    	// A stored value outside the table, say 10, leaves every button unchecked. Save then falls
    	// to the final else and stores 11.
    	switch (Preferences.getShakeSensitivity(getActivity())) {
			case 16 :
				xs.setChecked(true);
				break;
			case 14: 
				s.setChecked(true);
				break;
			case 11: 
				m.setChecked(true);
				break;
			case 8: 
				l.setChecked(true);
				break;
			case 6: 
				xl.setChecked(true);
				break;
			case 4: 
				xxl.setChecked(true);
				break;
			default : 
				break;
		}
		builder.setView(layout);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				TTSS.stopSpeaking();
			}
		});
		builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// getCheckedRadioButtonId returns -1 when nothing is checked, and that case
				// reaches the final else.
				if (radioGroup.getCheckedRadioButtonId() == R.id.radio0) {
					Preferences.setShakeSensitivity(getActivity(), 16);
				} else if (radioGroup.getCheckedRadioButtonId() == R.id.radio1) {
					Preferences.setShakeSensitivity(getActivity(), 14);
				} else if (radioGroup.getCheckedRadioButtonId() == R.id.radio2) {
					Preferences.setShakeSensitivity(getActivity(), 11);
				} else if (radioGroup.getCheckedRadioButtonId() == R.id.radio3) {
					Preferences.setShakeSensitivity(getActivity(), 8);
				} else if (radioGroup.getCheckedRadioButtonId() == R.id.radio4) {
					Preferences.setShakeSensitivity(getActivity(), 6);
				} else if (radioGroup.getCheckedRadioButtonId() == R.id.radio5) {
					Preferences.setShakeSensitivity(getActivity(), 4);
				} else {
					Preferences.setShakeSensitivity(getActivity(), 11);
				}
				showMessage(getString(R.string.PREFERENCE_SAVED));
				// After saving, a running shake service is restarted through IntentUtils; if it is
				// not running, nothing is started.
				if (ServiceController.isShakeToWakeRunning(getActivity())) IntentUtils.restartShakeService(getActivity(), true);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				TTSS.stopSpeaking();
			}
		});
		tvHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View layout) {
				if (!GlobalV.isHelpActive()) {
					GlobalV.setHelpActive(true);
					showMessage(getString(R.string.SHAKE_MESSAGE_CONTENT));
				} else {
					TTSS.stopSpeaking();
				}
			}
		}
		);
		final AlertDialog dialog = builder.create();
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left;
		dialog.show();
	}
	
	/**
	 * Four wave presets, each written as three numbers by setWaveSettings. On open,
	 * getWaveSensitivity is compared only with each preset's first number (190, 250, 350); any
	 * other stored value, including 120, checks radio0.
	 */
	private void showWaveConfig() {
		if (DebugLog.debugLogging) Logger.info("in waveConfig");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.waving_hands);
		builder.setTitle(getString(R.string.WAVE_TO_WAKE_CONFIG));
		final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.wave_config_dialog_layout, (ViewGroup) getActivity().findViewById(R.id.wcdl));
		final RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.radioGroup1);
		final RadioButton xs = (RadioButton) layout.findViewById(R.id.radio0);
		final RadioButton s = (RadioButton) layout.findViewById(R.id.radio1);
		final RadioButton m = (RadioButton) layout.findViewById(R.id.radio2);
		final RadioButton l = (RadioButton) layout.findViewById(R.id.radio3);
		if (Build.VERSION.SDK_INT < 11) {
			xs.setTextColor(Color.WHITE);
			s.setTextColor(Color.WHITE);
			m.setTextColor(Color.WHITE);
			l.setTextColor(Color.WHITE);		
		}
		int sense = Preferences.getWaveSensitivity(getActivity());
		if (sense == 190) {
			s.setChecked(true);
		} else if (sense == 250) {
			m.setChecked(true);
		} else if (sense == 350) {
			l.setChecked(true);
		} else {
			xs.setChecked(true);
		}
		final TextView tvHelp = (TextView) layout.findViewById(R.id.tvHelp);
		builder.setView(layout);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				TTSS.stopSpeaking();
			}
		});
		builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Save checks radio2, radio1 and radio3 in turn. Everything else, whether radio0
				// or no selection, writes the 120 preset.
				if (radioGroup.getCheckedRadioButtonId() == R.id.radio2) {
					Preferences.setWaveSettings(getActivity(), 250, 200, 650);
				} else if (radioGroup.getCheckedRadioButtonId() == R.id.radio1) {
					Preferences.setWaveSettings(getActivity(), 190, 250, 550);
				} else if (radioGroup.getCheckedRadioButtonId() == R.id.radio3) {
					Preferences.setWaveSettings(getActivity(), 350, 150, 800);
				} else {
					Preferences.setWaveSettings(getActivity(), 120, 300, 600);
				}
				showMessage(getString(R.string.PREFERENCE_SAVED));
				// The restart here depends on isWaveToWakeEnabled rather than on a running check
				// as in the shake dialog.
				if (ServiceController.isWaveToWakeEnabled(getActivity())) IntentUtils.restartWaveService(getActivity(), true);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				TTSS.stopSpeaking();
			}
		});
		tvHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View layout) {
				if (!GlobalV.isHelpActive()) {
					GlobalV.setHelpActive(true);
					showMessage(getString(R.string.WAVE_MESSAGE_CONTENT));
				} else {
					TTSS.stopSpeaking();
				}
			}
		}
		);
		final AlertDialog dialog = builder.create();
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_right;
		dialog.show();
	}
	
	/**
	 * Asks the installed speech recognizer for its languages with an ordered broadcast. The
	 * receiver given as the final result receiver reads the extras that the recognizer filled in,
	 * and passes the parsed list to showLangDialog, which saves the native locale.
	 */
	private void loadVoiceLanguages() {
		if (DebugLog.debugLogging) Logger.verbose("getGVSL");
		final BroadcastReceiver checkSpeechStatusResultsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (DebugLog.debugLogging) Logger.verbose("getGVSL: onReceive");
				// getResultExtras(true) gives an empty Bundle rather than null when nothing was
				// returned, so the containsKey checks below decide the outcome.
				Bundle results = getResultExtras(true);
				Locale langPref = null;
				// The recognizer's preferred language is only parsed and logged; it plays no part
				// in the list built below.
				if (results.containsKey(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE)) {
					String lPref = results.getString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE);
					langPref = new Locale(lPref);
					if (langPref != null && langPref.toString().matches("") == false) {
						String localeName = langPref.getDisplayName();
						if (DebugLog.debugLogging) Logger.verbose("languagePreference: " + lPref + " :" + localeName);
					}
				}
				if (results.containsKey(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES)) {
					List<String> supportedLanguages = results.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
					ArrayList<String> readableLocale = new ArrayList<String>();
					ArrayList<String> stringLocale = new ArrayList<String>();
					String reqTag = "";
					// Each tag is split on hyphens into language, country and variant. Example:
					// en-US becomes Locale("en","US"), whose toString en_US goes to stringLocale
					// and whose display name, such as English (United States) in an English
					// default locale, goes to readableLocale.
					for (String lang : supportedLanguages) {
						if (lang.contains("-")) {
				            final String[] components = lang.split("-");
				            if (components.length == 1) {
				                langPref = new Locale(lang);
				            } else if (components.length == 2) {
				                langPref = new Locale(components[0], components[1]);
				            } else if (components.length == 3) {
				                langPref = new Locale(components[0], components[1], components[2]);
				            }
				        } else {
				        	langPref = new Locale(lang);
				        }
						// Both lists grow together, so a dialog position points to the same locale
						// in each. A tag that yields an empty locale string is skipped in both
						// lists.
						if (langPref != null && langPref.toString().matches("") == false) {
							reqTag = langPref.toString();
							stringLocale.add(reqTag);
							reqTag = langPref.getDisplayName();
							readableLocale.add(reqTag);
							if (DebugLog.debugLogging) {
								Logger.verbose("loc toString: " + langPref.toString());
								Logger.verbose("loc getDisplayName: " + langPref.getDisplayName());
							}
						}
					}
					if (DebugLog.debugLogging) {
						Logger.verbose("stringLocale: " + stringLocale.size() + " : " + stringLocale.toString());
						Logger.verbose("readableLocale: " + readableLocale.size() + " : " + readableLocale.toString());
					}
					showLangDialog(readableLocale, stringLocale);
				} else {
					showToast(getActivity().getString(R.string.PLEASE_UPDATE_YOUR_GOOGLE_SEARCH_INSTALLATION), true, false);
				}
			}
		};
		// ACTION_GET_LANGUAGE_DETAILS is sent ordered so the receiver above runs last and sees the
		// accumulated result extras. No permission, handler, initial code, data or extras are
		// supplied.
		Intent detailsIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
		getActivity().sendOrderedBroadcast(detailsIntent, null, checkSpeechStatusResultsReceiver, null, 0, null, null);
	}
	
	/**
	 * Uses the same language query and tag parsing as loadVoiceLanguages, but hands the list to
	 * showRecognitionLangDialog, the first step toward a launcher shortcut rather than a saved
	 * preference.
	 */
	private void createNativeLanguageShortcut() {
		if (DebugLog.debugLogging) Logger.verbose("createShortcutNativeLanguage");
		final BroadcastReceiver checkSpeechStatusResultsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (DebugLog.debugLogging) Logger.verbose("createShortcutNativeLanguage: onReceive");
				Bundle results = getResultExtras(true);
				Locale langPref = null;
				if (results.containsKey(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE)) {
					String lPref = results.getString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE);
					langPref = new Locale(lPref);
					if (langPref != null && langPref.toString().matches("") == false) {
						String localeName = langPref.getDisplayName();
						if (DebugLog.debugLogging) Logger.verbose("languagePreference: " + lPref + " :" + localeName);
					}
				}
				if (results.containsKey(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES)) {
					List<String> supportedLanguages = results.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
					ArrayList<String> readableLocale = new ArrayList<String>();
					ArrayList<String> stringLocale = new ArrayList<String>();
					String reqTag = "";
					for (String lang : supportedLanguages) {
						if (lang.contains("-")) {
				            final String[] components = lang.split("-");
				            if (components.length == 1) {
				                langPref = new Locale(lang);
				            } else if (components.length == 2) {
				                langPref = new Locale(components[0], components[1]);
				            } else if (components.length == 3) {
				                langPref = new Locale(components[0], components[1], components[2]);
				            }
				        } else {
				        	langPref = new Locale(lang);
				        }
						if (langPref != null && langPref.toString().matches("") == false) {
							reqTag = langPref.toString();
							stringLocale.add(reqTag);
							reqTag = langPref.getDisplayName();
							readableLocale.add(reqTag);
							if (DebugLog.debugLogging) {
								Logger.verbose("loc toString: " + langPref.toString());
								Logger.verbose("loc getDisplayName: " + langPref.getDisplayName());
							}
						}
					}
					if (DebugLog.debugLogging) {
						Logger.verbose("stringLocale: " + stringLocale.size() + " : " + stringLocale.toString());
						Logger.verbose("readableLocale: " + readableLocale.size() + " : " + readableLocale.toString());
					}
					showRecognitionLangDialog(readableLocale, stringLocale);
				} else {
					showToast(getActivity().getString(R.string.PLEASE_UPDATE_YOUR_GOOGLE_SEARCH_INSTALLATION), true, false);
				}
			}
		};
		Intent detailsIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
		getActivity().sendOrderedBroadcast(detailsIntent, null, checkSpeechStatusResultsReceiver, null, 0, null, null);
	}
	
	/**
	 * Returns false when the text cannot be used as a regular expression.
	 */
	private boolean isValidRegex(String candidateRegex) {
		// Matching a fixed sample text forces the pattern to compile. A malformed pattern such as
		// "a(b" throws PatternSyntaxException, a RuntimeException caught below. Null or empty text
		// skips the test and counts as valid, so callers must handle blank input themselves.
		if (!TextUtils.isEmpty(candidateRegex)) {
			try {
				"testsdasdasdas".matches(candidateRegex);
			} catch (RuntimeException e) {
				if (DebugLog.debugLogging) {
					Logger.error("testRegex: RuntimeException");
					e.printStackTrace();
				}
				return false;
			} catch (Exception e) {
				if (DebugLog.debugLogging) {
					Logger.error("testRegex: Exception");
					e.printStackTrace();
				}
				return false;
			}
		} 
		return true;
	 }
	 
	/**
	 * Flips the stored flag, speaks the new state and updates this row's icon, where a tick means
	 * unknown commands are toasted.
	 */
	private void toggleToastUnknownCommands(int elementPosition) {
		if (Preferences.isToastUnknownCommands(getActivity())) {
			Preferences.setToastUnknownCommands(getActivity(), false);
			showMessage(getString(R.string.DISABLED));
			markCross(elementPosition);
		} else {
			Preferences.setToastUnknownCommands(getActivity(), true);
			showMessage(getString(R.string.ENABLED));
			markTick(elementPosition);
		}
	}

	/**
	 * Banner view, created in onCreateView and set to null in onDestroy. loadAd and the lifecycle
	 * methods check for null before using it.
	 */
	private AdView adView;
	/**
	 * Container for the banner. It is hidden when the user is ad free or after repeated load
	 * failures.
	 */
	private RelativeLayout adLayout;
	/**
	 * Count of consecutive ad load failures. It is reset to 0 on each successful load, and the
	 * fifth failure in a row hides the banner.
	 */
	private int adFailCount;
	
	/**
	 * Adapter over the fragment's ItemIcons list. The ArrayAdapter superclass receives only the
	 * row layout, while count, items and ids come from the list passed in. The list is therefore
	 * read live, and any change to it needs notifyDataSetChanged.
	 */
	class SettingsAdapter extends ArrayAdapter<Object> {
		private final ArrayList<ItemIcons> items;
		private final LayoutInflater inflater;

		public SettingsAdapter(final Context context,
				final ArrayList<ItemIcons> items) {
			super(context, R.layout.list_background);
			this.items = items;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public ItemIcons getEntry(final int position) {
			return items.get(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(final int position) {
			return getEntry(position);
		}

		@Override
		public long getItemId(final int position) {
			// The row id is simply the row index.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			// Recycled rows are reused, and every field is rebound below, so no icon or text from
			// a previous position is left behind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_background, null);
			}
			final ItemIcons thisListEntry = items.get(position);
			final ImageView iconMain = (ImageView) convertView
					.findViewById(R.id.iconMain);
			final ImageView iconExtra = (ImageView) convertView
					.findViewById(R.id.iconExtra);
			final TextView title = (TextView) convertView
					.findViewById(R.id.title);
			final TextView subtitle = (TextView) convertView
					.findViewById(R.id.subtitle);
			iconMain.setImageDrawable(thisListEntry.getIcon());
			iconExtra.setImageDrawable(thisListEntry.getSelectedIcon());
			title.setText(thisListEntry.getTitle());
			subtitle.setText(thisListEntry.getSubtitle());
			// the position is read back in onClick to pick the setting
			convertView.setTag(position);
			// Clicks are taken on the row view itself and handled by the fragment's onClick,
			// rather than through ListView item clicks.
			convertView.setOnClickListener(AdvancedSettingsFragment.this);
			return convertView;
		}
	}
	
	/**
	 * Saves the locale string picked in showLangDialog, such as en_US, as the native recognition
	 * locale.
	 */
	private void setNativeLocale(String loc) {
		if (DebugLog.debugLogging) Logger.info("in setNativeLocale");
		Preferences.saveNativeLocale(getActivity(), loc, true);
	}
	
	/**
	 * Optionally vibrates for 100 ms, then shows a long or short toast. Unlike showMessage, this
	 * feedback is visual and is used here for errors and notices.
	 */
	private void showToast(String toast, boolean longDuration, boolean vibrateDevice) {
		if ((vibrateDevice)) {
			Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(100);
		}
		if (longDuration) {
			Toast aToast = Toast.makeText(getActivity(), toast, Toast.LENGTH_LONG);
			aToast.show();
		} else {
			Toast aToast = Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT);
			aToast.show();
		}
	}
	
	/**
	 * Shows the readable names. A tap speaks a confirmation, dismisses the dialog and saves the
	 * string form taken from stringLocales at the same position, so both lists must stay
	 * index-aligned as built in loadVoiceLanguages. The spoken instruction starts before the
	 * dialog is built.
	 */
	private void showLangDialog(ArrayList<String> readableLocales, final ArrayList<String> stringLocales) {
		if (DebugLog.debugLogging) Logger.info("langDialog");
		showMessage(getString(R.string.PLEASE_SELECT_THE_LANGUAGE_IN_WHICH_TO_COMPOSE_YOUR_TWEETS_TEXTS_EMAILS_AND_NOTES));
		AlertDialog.Builder alert_dialog_builder1 = new AlertDialog.Builder(getActivity());
		alert_dialog_builder1.setIcon(R.drawable.gvs);
		alert_dialog_builder1.setTitle(getString(R.string.SELECT_LANGUAGE));
		// Below API level 11 the dialog background is forced to the inverse style.
		if (Build.VERSION.SDK_INT < 11) alert_dialog_builder1.setInverseBackgroundForced(true);
		final ListView list = new ListView(getActivity());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, readableLocales);
		list.setAdapter(adapter);
		alert_dialog_builder1.setNegativeButton(getString(R.string.cancel_button), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						TTSS.stopSpeaking();
					}
		      	}
		);
		alert_dialog_builder1.setView(list);
		final AlertDialog dialog1 = alert_dialog_builder1.create();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				String selectedResult = arg0.getItemAtPosition(position).toString();
				if (DebugLog.debugLogging) {
					Logger.verbose("selectedResult: " + position + " : " + selectedResult);
					Logger.verbose("stringLocale: " + stringLocales.get(position));
				}
				showMessage(getString(R.string.YOUR_LANGUAGE) + 
						", " + 
						selectedResult + 
						" " + 
						getString(R.string.HAS_BEEN_SET_TO));
				dialog1.dismiss();
				// The selection is saved after the dialog is dismissed, using the position rather
				// than the displayed text, because only stringLocales holds the form Preferences
				// expects.
				setNativeLocale(stringLocales.get(position));
			}
		});
		dialog1.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_right;
		dialog1.show();
	}

	/**
	 * Sets one row's right-hand icon to a cross and redraws. getItemAtPosition returns the same
	 * ItemIcons object held in settingsItems, so the change lasts through later redraws and
	 * recycling.
	 */
	private void markCross(int elementPosition) {
		if (adapter != null && listView != null) {
			ItemIcons temp = (ItemIcons) listView.getItemAtPosition(elementPosition);
			temp.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Tick counterpart of markCross, with the same null guard and redraw.
	 */
	private void markTick(int elementPosition) {
		if (adapter != null && listView != null) {
			ItemIcons temp = (ItemIcons) listView.getItemAtPosition(elementPosition);
			temp.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Feedback is spoken through Toaster.speak, not shown on screen.
	 */
	private void showMessage(String message) {
		Toaster.speak(getActivity(), false, message);
	}
	
	/**
	 * Last step of the shortcut chain. Lists the voice engine locales returned through
	 * onActivityResult, and on a pick builds the shortcut from voiceLocale, the rewritten
	 * recognitionLocaleTitle and the picked locale's language and ISO3 country.
	 */
	private void showLocaleDialog(ArrayList<Locale> gLoc) {
		if (DebugLog.debugLogging) Logger.info("localeDialog");
		AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(getActivity());
		alert_dialog_builder.setIcon(R.drawable.phrases);
		alert_dialog_builder.setTitle(getString(R.string.SELECT_VOICE_ENGINE_LOCALE));
		if (Build.VERSION.SDK_INT < 11) alert_dialog_builder.setInverseBackgroundForced(true);
		ArrayList<String> listItems = new ArrayList<String>();
		// Rows show Locale.toString values, and the tapped position indexes back into gLoc.
		for (Locale loc : gLoc) {
			listItems.add(loc.toString());
		}
		final ListView list = new ListView(getActivity());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, listItems);
		list.setAdapter(adapter);
		// Both back-cancel and the Cancel button speak the cancelled message; no shortcut is made.
		alert_dialog_builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				showMessage(getString(R.string.CANCELLED));
			}
		});
		alert_dialog_builder.setNegativeButton(getString(R.string.cancel_button), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						showMessage(getString(R.string.CANCELLED));
					}
		      	}
		);
		alert_dialog_builder.setView(list);
		final AlertDialog dialog = alert_dialog_builder.create();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				String selectedResult = arg0.getItemAtPosition(position).toString();
				if (DebugLog.debugLogging) {
					Logger.verbose("selectedResult: " + position + " : " + selectedResult);
				}
				showMessage(getString(R.string.THANK_YOU_THATS_COMPLETE_PLEASE_BE_AWARE_IF_THIS_LOCALE_ISNT_AVAILABLE_TO_THE_VOICE_ENGINE_YOU_ARE_USING_IT_WILL_DEFAULT_BACK_TO_ENGLISH));
				Locale tempLoc = gLoc.get(position);
				if (DebugLog.debugLogging) Logger.verbose("Language: " + tempLoc.getLanguage() + " : ISO3: " + tempLoc.getISO3Country());
				// replace the text after the opening bracket with the chosen language
				Pattern p = Pattern.compile("(.*?\\().*");
				Matcher m = p.matcher(recognitionLocaleTitle);
				// Example: with the title English (United States) and a picked language of en,
				// group 1 is "English (", so the title becomes English (en). The lazy group stops
				// at the first bracket, and a title without a bracket does not match and stays
				// unchanged.
				while (m.find()) {
					if (DebugLog.debugLogging) {
						Logger.info("group1: " + m.group(1));
					}
					recognitionLocaleTitle = m.group(1) + tempLoc.getLanguage() + ")";
					if (DebugLog.debugLogging) Logger.info("recognitionLocaleTitle: " + recognitionLocaleTitle);
				}		
				// voiceLocale and the original title come from showRecognitionLangDialog, so that
				// dialog must have run first in this fragment instance.
				IntentUtils.createShortcut(getActivity(), true, voiceLocale, recognitionLocaleTitle, tempLoc.getLanguage(), tempLoc.getISO3Country());
				dialog.dismiss();
			}
		});
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left;
		dialog.show();
	}
	
	/**
	 * Second step of the shortcut chain. A pick stores the locale string and display name in the
	 * fields. Then, only if the app's accessibility service is enabled, it opens a chooser for
	 * apps handling the voice-data check action with request code ACTIVITY_DATA_REQ_CODE, whose
	 * reply arrives in onActivityResult.
	 */
	private void showRecognitionLangDialog(ArrayList<String> readableLocales, final ArrayList<String> stringLocales) {
		if (DebugLog.debugLogging) Logger.info("langDialog");
		showMessage(getString(R.string.PLEASE_SELECT_THE_RECOGNITION_LANGUAGE_YOU_REQUIRE));
		AlertDialog.Builder alert_dialog_builder1 = new AlertDialog.Builder(getActivity());
		alert_dialog_builder1.setIcon(R.drawable.gvs);
		alert_dialog_builder1.setTitle(getString(R.string.SELECT_RECOGNITION_LANGUAGE));
		if (Build.VERSION.SDK_INT < 11) alert_dialog_builder1.setInverseBackgroundForced(true);
		final ListView list = new ListView(getActivity());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, readableLocales);
		list.setAdapter(adapter);
		alert_dialog_builder1.setNegativeButton(getString(R.string.cancel_button), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						TTSS.stopSpeaking();
					}
		      	}
		);
		alert_dialog_builder1.setView(list);
		final AlertDialog dialog1 = alert_dialog_builder1.create();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				String selectedResult = arg0.getItemAtPosition(position).toString();
				if (DebugLog.debugLogging) {
					Logger.verbose("selectedResult: " + position + " : " + selectedResult);
					Logger.verbose("stringLocale: " + stringLocales.get(position));
				}
				voiceLocale = stringLocales.get(position);
				recognitionLocaleTitle = selectedResult;
				dialog1.dismiss();
				if (ServiceController.isAccessibilityServiceEnabled(getActivity())) {
					showMessage(getString(R.string.THE_LOCALE) + 
							", " + 
							selectedResult + 
							", " + 
							getString(R.string.WAS_SELECTED_PLEASE_CHOOSE_THE_VOICE_ENGINE_AND_LANGUAGE));
					
					// The action is given as its literal string, and the chooser lets the user
					// pick which voice engine answers it.
					final Intent rIntent = new Intent();
					rIntent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
					final ArrayList<String> availableVoices = rIntent.getStringArrayListExtra("availableVoices");
					final String x = getActivity().getString(R.string.SELECT_VOICE_ENGINE_TITLE);
					startActivityForResult(
							Intent.createChooser(rIntent, x), 
							ACTIVITY_DATA_REQ_CODE
					);
					// A slide transition is applied as the chooser opens.
					getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				} else {
					// Without the accessibility service nothing is launched, but the locale fields
					// have already been updated by this pick.
					showMessage(getString(R.string.SORRY_BUT_TO_CONFIGURE_THIS_FEATURE_YOU_NEED_TO_ENABLE_THE_APPLICATION_FROM_THE_MAIN_PAGE));
				}
			}
		});
		dialog1.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left;
		dialog1.show();
	}

	/**
	 * Request code for the voice engine chooser. onActivityResult compares against the literal 0,
	 * so the two must stay equal.
	 */
	static int ACTIVITY_DATA_REQ_CODE = 0;

	/**
	 * Seek bar of seconds for the pause timeout, where 0 means the default. A short toast appears
	 * before the dialog. Save stores the bar position and ticks the row, while Cancel and back
	 * only stop speech.
	 */
	private void showPauseTimeoutDialog(final int elementPosition) {
		showToast("Google broke this in Jelly Bean :(", false, false);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.musicpause);
		builder.setTitle(getString(R.string.PAUSE_FOR_BREATH_TIMEOUT));
		final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.slider_dialog_layout, (ViewGroup) getActivity().findViewById(R.id.psdl));
        final SeekBar pauseBar =  (SeekBar) layout.findViewById(R.id.seekBar1);
        final TextView timeoutLabel = (TextView) layout.findViewById(R.id.textViewSB);
		if (Build.VERSION.SDK_INT < 11) {
			timeoutLabel.setTextColor(Color.WHITE);
		}
        final TextView tvHelp = (TextView) layout.findViewById(R.id.tvHelp);
        // If no timeout has been set, the bar starts at 0. The initial label is built from
        // getPauseTimeout either way.
        if (Preferences.isPauseTimeoutSet(getActivity())) {
        	pauseBar.setProgress(Preferences.getPauseTimeout(getActivity()));
        } else {
        	pauseBar.setProgress(0);
        }
        if (Preferences.getPauseTimeout(getActivity()) == 0) {
        	timeoutLabel.setText(getString(R.string.PAUSE_TIMEOUT_SET_TO_DEFAULT));
        } else {
        	timeoutLabel.setText(getString(R.string.PAUSE_TIMEOUT_WILL_BE) + " " + Preferences.getPauseTimeout(getActivity()) + " " + getString(R.string.SECONDS));
        }
        builder.setView(layout);
        pauseBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The label follows the bar: 0 gives the default message, and 1 uses the singular
				// unit. Example: 5 reads as the prefix, then 5, then the plural seconds string.
				if (progress == 0) {
					timeoutLabel.setText(getString(R.string.PAUSE_TIMEOUT_SET_TO_DEFAULT));
				} else if (progress == 1){
					timeoutLabel.setText(getString(R.string.PAUSE_TIMEOUT_WILL_BE) + " " + progress + " " + getString(R.string.SECOND));
				} else {
					timeoutLabel.setText(getString(R.string.PAUSE_TIMEOUT_WILL_BE) + " " + progress + " " + getString(R.string.SECONDS));
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
        });
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				TTSS.stopSpeaking();
			}
		});
		builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				showMessage(getString(R.string.THANK_YOU_IVE_UPDATED_YOUR_PREFERENCE));
        		// The value is read from the bar when Save is pressed, so dragging and then
        		// cancelling leaves the stored timeout unchanged.
        		Preferences.setPauseTimeout(getActivity(), pauseBar.getProgress(), true);
        		markTick(elementPosition);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				TTSS.stopSpeaking();
			}
		});
		tvHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View layout) {
				if (!GlobalV.isHelpActive()) {
					GlobalV.setHelpActive(true);
					showMessage(getString(R.string.PAUSE_TIMEOUT_INFORMATION_CONTENT));
				} else {
					TTSS.stopSpeaking();
				}
			}
		}
		);
		final AlertDialog dialog = builder.create();
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left;
		dialog.show();
	}
	
	/**
	 * Flips vibrate-before-speech. Enabling it also sets the GlobalV help flag before speaking a
	 * long warning, so while that flag stays set, a tap on any help link stops speech rather than
	 * starting help.
	 */
	private void toggleVibrateBeforeSpeech(int elementPosition) {
		if (Preferences.isVibrateBeforeSpeech(getActivity())) {
			Preferences.setVibrateBeforeSpeech(getActivity(), false);
			showMessage(getString(R.string.DISABLED));
			markCross(elementPosition);
		} else {
			Preferences.setVibrateBeforeSpeech(getActivity(), true);
			GlobalV.setHelpActive(true);
			showMessage(getString(R.string.PLEASE_BE_AWARE_THIS_IS_CAUSING_GOOGLE_TO_RETURN_AN_AMBIENT_NOISE_ERROR_ON_SOME_DEVICES_TO_DUE_TO_THE_VIBRATION_BEING_DETECTED_BY_THE_GOOGLE_SPEECH_SERVERS));
			markTick(elementPosition);
		}
	}
	
	/**
	 * The row is titled as disabling vibration, so its icon is inverted: turning vibration off
	 * shows a tick and turning it on shows a cross, matching the initial state set in
	 * onCreateView.
	 */
	private void toggleDisableVibration(int elementPosition) {
		if (Preferences.isVibrationEnabled(getActivity())) {
			Preferences.setVibrationEnabled(getActivity(), false);
			showMessage(getString(R.string.VIBRATION_DISABLED));
			markTick(elementPosition);
		} else {
			Preferences.setVibrationEnabled(getActivity(), true);
			showMessage(getString(R.string.VIBRATION_ENABLED));
			markCross(elementPosition);
		}
	}
	
	/**
	 * Edits the email signature. A stored "" or " " means no signature, and then the field is
	 * prefilled with the SENT_BY_VOICE_FROM text plus a link. Html.fromHtml renders link markup
	 * inside the field, while getText().toString() on Save returns plain text without the markup.
	 */
	private void showEmailSignatureDialog(final int elementPosition) {
		if (DebugLog.debugLogging) Logger.info("in emailSignature");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.email);
		builder.setTitle(getString(R.string.EMAIL_SIGNATURE));
		final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.signature_dialog_layout, (ViewGroup) getActivity().findViewById(R.id.sdl));
		final EditText yourMessage = (EditText) layout.findViewById(R.id.intro);
		yourMessage.setHint(getString(R.string.NO_SIGNATURE));
		final TextView tvHelp = (TextView) layout.findViewById(R.id.tvHelp);
		final String existingSignature = Preferences.getEmailSignature(getActivity());
		if (!existingSignature.matches("") && !existingSignature.matches(" ")) {
			// In an existing signature, whitespace followed by the literal "utter!" is turned back
			// into link markup before rendering, so the stored plain text shows as a link again.
			yourMessage.setText(Html.fromHtml(existingSignature.replaceAll("\\sutter\\!", " <a href='https://play.google.com/store/apps/details?id=com.example.nutter&hl=en'>utter!</a>")));
		} else {
			yourMessage.setText(Html.fromHtml(getString(R.string.SENT_BY_VOICE_FROM) + " <a href='https://play.google.com/store/apps/details?id=com.example.nutter&hl=en'>utter!</a>"));
		}
		builder.setView(layout);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				TTSS.stopSpeaking();
			}
		});
		builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String phrase = yourMessage.getText().toString();
				// Any character other than whitespace makes the input a signature, stored trimmed.
				// Input that is only whitespace is stored as a single space, the no-signature
				// value also checked in onCreateView.
				if (phrase != null && !phrase.isEmpty() && !phrase.replaceAll("\\s", "").matches("") && phrase.length() > 0) {
					showMessage(getString(R.string.IVE_UPDATED_YOUR_EMAIL_SIGNATURE));
					Preferences.setEmailSignature(getActivity(), phrase.trim());
					markTick(elementPosition);
				} else {
					showMessage(getString(R.string.I_WONT_INCLUDE_A_SIGNATURE_IN_YOUR_EMAILS));
					Preferences.setEmailSignature(getActivity(), " ");
					markCross(elementPosition);
				}
			}
		}
				);
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				TTSS.stopSpeaking();
			}
		});
		tvHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View layout) {
				if (!GlobalV.isHelpActive()) {
					GlobalV.setHelpActive(true);
					showMessage(getString(R.string.PLEASE_ENTER_A_SIGNATURE_I_WILL_INCLUDE_IN_YOUR_EMAILS_OR_SAVE_A_BLANK_FIELD_IF_YOU_DONT_REQUIRE_ONE));
				} else {
					TTSS.stopSpeaking();
				}
			}
		}
		);
		final AlertDialog dialog = builder.create();
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_right;
		dialog.show();
	}
	
	/**
	 * Same flow as the email signature dialog, using the SMS preference, SMS strings and a
	 * left-side animation.
	 */
	private void showSmsSignatureDialog(final int elementPosition) {
		if (DebugLog.debugLogging) Logger.info("in smsSignature");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.sms);
		builder.setTitle(getString(R.string.SMS_SIGNATURE));
		final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.signature_dialog_layout, (ViewGroup) getActivity().findViewById(R.id.sdl));
		final EditText yourMessage = (EditText) layout.findViewById(R.id.intro);
		yourMessage.setHint(getString(R.string.NO_SIGNATURE));
		final TextView tvHelp = (TextView) layout.findViewById(R.id.tvHelp);
		final String existingSignature = Preferences.getSmsSignature(getActivity());
		if (!existingSignature.matches("") && !existingSignature.matches(" ")) {
			yourMessage.setText(Html.fromHtml(existingSignature.replaceAll("\\sutter\\!", " <a href='https://play.google.com/store/apps/details?id=com.example.nutter&hl=en'>utter!</a>")));
		} else {
			yourMessage.setText(Html.fromHtml(getString(R.string.SENT_BY_VOICE_FROM) + " <a href='https://play.google.com/store/apps/details?id=com.example.nutter&hl=en'>utter!</a>"));
		}
		builder.setView(layout);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				TTSS.stopSpeaking();
			}
		});
		builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String phrase = yourMessage.getText().toString();
				if (phrase != null && !phrase.isEmpty() && !phrase.replaceAll("\\s", "").matches("") && phrase.length() > 0) {
					showMessage(getString(R.string.IVE_UPDATED_YOUR_TEXT_MESSAGE_SIGNATURE));
					Preferences.setSmsSignature(getActivity(), phrase.trim());
					markTick(elementPosition);
				} else {
					showMessage(getString(R.string.I_WONT_INCLUDE_A_SIGNATURE_IN_YOUR_TEXT_MESSAGES));
					Preferences.setSmsSignature(getActivity(), " ");
					markCross(elementPosition);
				}
			}
		}
				);
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				TTSS.stopSpeaking();
			}
		});
		tvHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View layout) {
				if (!GlobalV.isHelpActive()) {
					GlobalV.setHelpActive(true);
					showMessage(getString(R.string.PLEASE_ENTER_A_SIGNATURE_I_WILL_INCLUDE_IN_YOUR_TEXT_MESSAGES_OR_SAVE_A_BLANK_FIELD_IF_YOU_DONT_REQUIRE_ONE));
				} else {
					TTSS.stopSpeaking();
				}
			}
		}
		);
		final AlertDialog dialog = builder.create();
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left;
		dialog.show();
	}
	
	/**
	 * Row 3 opens a separate accessibility screen through IntentUtils instead of a dialog.
	 */
	private void openAccessibilityConfig() {
		if (DebugLog.debugLogging) Logger.info("in accessibilityConfig");
		IntentUtils.launchActivity(getActivity(), ActivityAccessibilityFragment.class, true);
	}
	
	/**
	 * Inflates the list-and-banner layout and builds the twelve rows in the order onClick expects,
	 * from 0 for shake to 11 for pause timeout. Each stateful row's right-hand icon is set from
	 * current preferences, then the adapter and the banner are wired up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_adview_layout, container, false);
		settingsItems = new ArrayList<ItemIcons>();
		final ItemIcons 
		shake = new ItemIcons(),
		wave = new ItemIcons(),
		wakeup = new ItemIcons(),
		accessibility = new ItemIcons(),
		shortcut = new ItemIcons(),
		email = new ItemIcons(),
		sms = new ItemIcons(),
		toast = new ItemIcons(),
		recognition = new ItemIcons(),
		vibrate_before = new ItemIcons(),
		disable_vibration = new ItemIcons(),
		pause_timeout = new ItemIcons();
		shake.setIcon(getResources().getDrawable(R.drawable.shake));   
		shake.setSubtitle(getString(R.string.TAP_TO_CONFIGURE));
		shake.setTitle(getString(R.string.SHAKE_CONFIGURATION));
		// Rows that only open a screen or dialog use a chevron; rows with an on/off state start
		// with a tick or a cross.
		shake.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		settingsItems.add(shake);
		wave.setIcon(getResources().getDrawable(R.drawable.waving_hands));
		wave.setSubtitle(getString(R.string.TAP_TO_CONFIGURE));
		wave.setTitle(getString(R.string.WAVE_CONFIGURATION));
		wave.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		settingsItems.add(wave);
		wakeup.setIcon(getResources().getDrawable(R.drawable.hearing_aid));
		wakeup.setSubtitle(getString(R.string.TAP_TO_CONFIGURE));
		wakeup.setTitle(getString(R.string.WAKE_UP_CONFIGURATION));
		wakeup.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		settingsItems.add(wakeup);
		accessibility.setIcon(getResources().getDrawable(R.drawable.accessibility));
		accessibility.setSubtitle(getString(R.string.TAP_TO_CONFIGURE));
		accessibility.setTitle(getString(R.string.ACCESSIBILITY));
		accessibility.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		settingsItems.add(accessibility);
		shortcut.setIcon(getResources().getDrawable(R.drawable.shortcutnat));
		shortcut.setSubtitle(getString(R.string.TAP_TO_CREATE));
		shortcut.setTitle(getString(R.string.CUSTOM_LAUNCHER_SHORTCUT));
		shortcut.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		settingsItems.add(shortcut);
		email.setIcon(getResources().getDrawable(R.drawable.email));
		email.setSubtitle(getString(R.string.TAP_TO_SET));
		// Signature rows show a cross for "" or " ", the two values meaning no signature.
		if (!Preferences.getEmailSignature(getActivity()).matches(" ") && !Preferences.getEmailSignature(getActivity()).matches("")) {
			email.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
		} else {
			email.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
		}
		email.setTitle(getString(R.string.EMAIL_SIGNATURE));
		settingsItems.add(email);
		sms.setIcon(getResources().getDrawable(R.drawable.sms));
		sms.setSubtitle(getString(R.string.TAP_TO_SET));
		if (!Preferences.getSmsSignature(getActivity()).matches("") && !Preferences.getSmsSignature(getActivity()).matches(" ")) {
			sms.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
		} else {
			sms.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
		}
		sms.setTitle(getString(R.string.SMS_SIGNATURE));
		settingsItems.add(sms);
		toast.setIcon(getResources().getDrawable(R.drawable.toaster));
		toast.setSubtitle(getString(R.string.TAP_TO_TOGGLE));
		if (Preferences.isToastUnknownCommands(getActivity())) {
			toast.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
		} else {
			toast.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
		}
		toast.setTitle("Toast Unknown Commands");
		settingsItems.add(toast);
		recognition.setIcon(getResources().getDrawable(R.drawable.speechbubbles24));
		recognition.setSubtitle(getString(R.string.TAP_TO_SELECT));
		if (Preferences.hasNativeLocale(getActivity())) {
			recognition.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
		} else {
			recognition.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
		}
		recognition.setTitle(getString(R.string.NATIVE_RECOGNITION_LANGUAGE));
		settingsItems.add(recognition);
		vibrate_before.setIcon(getResources().getDrawable(R.drawable.vibrate24));
		vibrate_before.setSubtitle(getString(R.string.TAP_TO_TOGGLE));
		if (Preferences.isVibrateBeforeSpeech(getActivity())) {
			vibrate_before.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
		} else {
			vibrate_before.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
		}
		vibrate_before.setTitle(getString(R.string.VIBRATE_BEFORE_SPEECH));
		settingsItems.add(vibrate_before);
		disable_vibration.setIcon(getResources().getDrawable(R.drawable.no_vibrate24));
		disable_vibration.setSubtitle(getString(R.string.TAP_TO_TOGGLE));
		if (Preferences.isVibrationEnabled(getActivity())) {
			disable_vibration.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
		} else {
			disable_vibration.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
		}
		disable_vibration.setTitle(getString(R.string.DISABLE_ALL_VIBRATION));
		settingsItems.add(disable_vibration);
		pause_timeout.setIcon(getResources().getDrawable(R.drawable.musicpause));
		pause_timeout.setSubtitle(getString(R.string.TAP_TO_SET));
		if (Preferences.isPauseTimeoutSet(getActivity())) {
			pause_timeout.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
		} else {
			pause_timeout.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
		}
		pause_timeout.setTitle(getString(R.string.PAUSE_TIMEOUT));
		settingsItems.add(pause_timeout);
		settingsItems.trimToSize();
		adapter = new SettingsAdapter(getActivity(), settingsItems);
		listView = (ListView) view.findViewById(R.id.uiList);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(adapter);
		// The AdView is created in both cases. When the user is ad free, it is never added to the
		// layout or loaded, and the container is hidden.
		adView = new AdView(getActivity());
		adLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
		if (Preferences.isAdFree(getActivity())) {
			adLayout.setVisibility(View.GONE);
		} else {
			adLayout.addView(adView);
			// The unit id comes from AdHelper, and the smart banner size spans the screen width.
			adView.setAdUnitId(AdHelper.adUnitId3);
			adView.setAdSize(AdSize.SMART_BANNER);
			loadAd();
		}
		return view;
	}
	
	/**
	 * Handles the voice engine chooser's reply. Each string in the availableVoices extra becomes a
	 * Locale through the one-argument constructor, so it is taken whole as the language part
	 * without splitting, and the list is offered in showLocaleDialog. A missing extra throws
	 * inside the try and ends in a short toast; a null data intent does nothing.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		if (requestCode == 0) {
			if (data != null){
				try {
					final Iterator<String> vi = data.getStringArrayListExtra("availableVoices").iterator();
					ArrayList<Locale> tempLocales = new ArrayList<Locale>();
					while (vi.hasNext()) {
						Locale tempVoiceLocale = new Locale(vi.next());
						if (DebugLog.debugLogging) Logger.info("language locale: " + tempVoiceLocale.toString());
						tempLocales.add(tempVoiceLocale);
					}
					if (requestCode == 0) {
						showLocaleDialog(tempLocales);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(getString(R.string.THE_DATA_FOR_THAT_VOICE_ENGINE_IS_CORRUPT), false, false);
				}
			}
		}
	}
				
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The banner is resumed with the fragment, and onPause pauses it before the superclass call.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (DebugLog.debugLogging) Logger.info(AdvancedSettingsFragment.class.getSimpleName() + " onResume");
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		if (DebugLog.debugLogging) Logger.info(AdvancedSettingsFragment.class.getSimpleName() + " onPause");
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/**
	 * Releases the banner and sets the field to null, so a pending retry that calls loadAd finds
	 * no view and loads nothing. Failures during teardown are only printed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (DebugLog.debugLogging) Logger.info("FragmentAdvancedSettings onDestroy");
		if (adView != null) {
			try {
				adView.removeAllViews();
				adView.destroyDrawingCache();
				adView.invalidate();
				adView.destroy();
				adView = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a request with AdHelper targeting, loads it and attaches a listener that retries
	 * after failures. Example: failures raise adFailCount to 1, 2, 3 and 4, each scheduling a
	 * retry two seconds later, and the fifth failure hides the banner. Any successful load resets
	 * the count.
	 */
	private final void loadAd() {
	    final AdRequest.Builder api = new AdRequest.Builder();
	    final AdRequest adRequest = AdHelper.applyTargeting(getActivity(), api).build();
		if (adView != null) {
			adView.loadAd(adRequest);
		    adView.setAdListener(new AdListener() {
			    @Override
				public void onAdFailedToLoad(int errorCode) {					
			    	if (DebugLog.debugLogging) Logger.error("onAdFailedToLoad");
			    	// The count rises before the check, so four retries happen at most before the
			    	// banner is hidden.
			    	adFailCount++;
			    	switch(errorCode) {
				    	case AdRequest.ERROR_CODE_INTERNAL_ERROR : if (DebugLog.debugLogging) Logger.error("ERROR_CODE_INTERNAL_ERROR");
							break;
						case AdRequest.ERROR_CODE_INVALID_REQUEST : if (DebugLog.debugLogging) Logger.error("ERROR_CODE_INVALID_REQUEST");
							break;
						case AdRequest.ERROR_CODE_NETWORK_ERROR : if (DebugLog.debugLogging) Logger.error("ERROR_CODE_NETWORK_ERROR");
							break;
						case AdRequest.ERROR_CODE_NO_FILL : if (DebugLog.debugLogging) Logger.error("ERROR_CODE_NO_FILL");
							break;
			    	}
					if (adFailCount < 5) {
						if (DebugLog.debugLogging) Logger.warn("adRestart: " + adFailCount);
			    		// Each retry gets a fresh Timer whose task runs on its own background
			    		// thread. The task cancels its Timer so that thread ends, then moves to
			    		// the UI thread because loadAd works with views.
			    		final Timer timer = new Timer();
			    		timer.schedule(
			    				new TimerTask() {
			    					@Override
									public void run() {
			    						timer.cancel();
			    						// getActivity() is null once the fragment has detached,
			    						// and then no retry is made.
			    						if (getActivity() != null) {
			    							getActivity().runOnUiThread(
				    		    					new Runnable() {
				    		    						@Override
														public void run() {
				    		    						    loadAd();
				    		    						}
				    		    					}
			    		    				);
			    						} else {
					    					if (DebugLog.debugLogging) Logger.warn("getActivity() null - view destroyed");
			    						}
			    					}
		            			}, 
		            			2000L // retry in 2 seconds
			    			);
			    	} else {
				    	if (adLayout != null) {
				    		adLayout.setVisibility(View.GONE);
				    	}
				    }
			    	super.onAdFailedToLoad(errorCode);
			    }
				
			    @Override
				public void onAdLoaded() {
					if (DebugLog.debugLogging) Logger.info("onAdLoaded");
					adFailCount = 0;
					super.onAdLoaded();
				}
			});
		}
	}
	
	/**
	 * Handles row clicks. The tag set in getView is parsed back to the row position and
	 * dispatched. While TTSS.active is set, no setting opens and a short toast appears instead.
	 */
	@Override
	public void onClick(final View view) {
		if (DebugLog.debugLogging) Logger.info("onClick: " + view.getTag());
		if (!TTSS.active) {
			try {
				// The tag is an Integer, and String.valueOf then parseInt turns it back into a
				// number. A view without a numeric tag throws NumberFormatException, which is only
				// logged.
				final int elementPosition = Integer.parseInt(String.valueOf(view.getTag()));
				switch (elementPosition) {
					case 0:
						showShakeConfig();
						break;
					case 1 :
						showWaveConfig();
						break;
					case 2 :
						showWakeUpConfig();
						break;
					case 3 :
						openAccessibilityConfig();
						break;
					case 4 :
						createNativeLanguageShortcut();
						break;
					case 5 :
						showEmailSignatureDialog(elementPosition);
						break;
					case 6 :
						showSmsSignatureDialog(elementPosition);
						break;
					case 7 :
						toggleToastUnknownCommands(elementPosition);
						break;
					case 8 :
						loadVoiceLanguages();
						break;
					case 9 :
						toggleVibrateBeforeSpeech(elementPosition);
						break;
					case 10: 
						toggleDisableVibration(elementPosition);
						break;
					case 11: 
						showPauseTimeoutDialog(elementPosition);
						break;
					// Positions without a case do nothing.
					default:
						break;
				}
			} catch (NumberFormatException e) {
				if (DebugLog.debugLogging) Logger.error(ClickHandlerFragment.class.getSimpleName() + " OnClick NumberFormatException");
			}
		} else {
			showToast(getActivity().getString(R.string.DISABLED_DURING_TUTORIAL), false, false);
		}
	}
}
