/*
 * Shows a ten-row settings list and sends each row tap to a preference toggle, a dialog, another
 * activity or a short toast. onCreateView builds the row models, ItemAdapter draws them and tags
 * each row view with its position, and onClick turns that tag back into a row index to pick an
 * action. The two toggle rows flip a stored preference and swap their tick or cross icon in place
 * through the shared items list. Unless the user is ad-free, a banner ad is loaded and retried
 * after failures, and the fragment lifecycle callbacks pause, resume and destroy it.
 */
package com.jalrofen.nutter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ClickHandlerFragment extends Fragment implements View.OnClickListener {

	// Variables
	private AdView adView;
	/**
	 * Container for the banner; it is hidden when the user is ad-free or after the fifth failed
	 * load in a row.
	 */
	private RelativeLayout adLayout;
	/**
	 * Counts failed loads in a row and is reset to 0 by a successful load; new loads are retried
	 * only while it stays below 5.
	 */
	private int failedAdCount = 0;

	// Lists
	private ListView listView = null;
	/**
	 * Row models in display order; a row's index here is the tag its view carries, so onClick's
	 * switch cases must follow this order.
	 */
	private ArrayList<ItemIcons> items;
	/**
	 * Wraps the same items list, so icon changes made through markEnabled and markDisabled show up
	 * after notifyDataSetChanged.
	 */
	private ItemAdapter adapter;

	/**
	 * Rows 5 to 9 reach this method and the three like it that follow; each one logs, then shows
	 * the same short toast with a vibration.
	 */
	private void showWebScripts() {
		if (DebugLog.debugLogging) {
			Logger.info("in webScripts");
		}

		showMessage(getActivity().getString(R.string.IM_WORKING_ON_THIS), false, true);
	}

	private void showRootFeatures() {
		if (DebugLog.debugLogging) {
			Logger.info("in rootFeatures");
		}

		showMessage(getActivity().getString(R.string.IM_WORKING_ON_THIS), false, true);
	}

	private void showTalkBack() {
		if (DebugLog.debugLogging) {
			Logger.info("in talkBack");
		}

		showMessage(getActivity().getString(R.string.IM_WORKING_ON_THIS), false, true);
	}

	private void showAdvancedConfig() {
		if (DebugLog.debugLogging) {
			Logger.info("in advancedConfig");
		}

		showMessage(getActivity().getString(R.string.IM_WORKING_ON_THIS), false, true);
	}

	private void showExploreTouch() {
		if (DebugLog.debugLogging) {
			Logger.info("in exploreTouch");
		}

		showMessage(getActivity().getString(R.string.IM_WORKING_ON_THIS), false, true);
	}

	/**
	 * Reached from row 4; it launches ActivityTimePicker through IntentUtils.
	 */
	private void openTimePicker() {
		if (DebugLog.debugLogging) {
			Logger.info("in excludeNotifications");
		}

		// Open time picker activity
		IntentUtils.launchActivity(getActivity(), ActivityTimePicker.class, false);
	}

	/**
	 * Reached from row 1; it launches ActivityExcludeApplications through IntentUtils.
	 */
	private void openExcludeApplications() {
		if (DebugLog.debugLogging) {
			Logger.info("in excludeNotifications");
		}

		// Open exclude applications activity
		IntentUtils.launchActivity(getActivity(), ActivityExcludeApplications.class, false);
	}

	/* ADVERTISING */

	final private void loadAd() {
		// The request is built with AdHelper targeting before the null check, so it is still built
		// after onDestroy has cleared adView.
		AdRequest.Builder builder = new AdRequest.Builder();
		AdRequest request = AdHelper.applyTargeting(getActivity(), builder).build();

		// Load the adView.
		if (adView != null) {
			adView.loadAd(request);
			// Each call installs a new listener on the same view, and that listener replaces the
			// one from the previous attempt.
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int code) {
					if (DebugLog.debugLogging) {
						Logger.error("onAdFailedToLoad");
					}
					// Example: the first failure brings the count to 1, and a retry is scheduled;
					// the fifth failure in a row brings it to 5, and the ad layout is hidden.
					failedAdCount++;

					switch (code) {
						case AdRequest.ERROR_CODE_INTERNAL_ERROR:
							if (DebugLog.debugLogging) {
								Logger.error("ERROR_CODE_INTERNAL_ERROR");
							}
							break;
						case AdRequest.ERROR_CODE_INVALID_REQUEST:
							if (DebugLog.debugLogging) {
								Logger.error("ERROR_CODE_INVALID_REQUEST");
							}
							break;
						case AdRequest.ERROR_CODE_NETWORK_ERROR:
							if (DebugLog.debugLogging) {
								Logger.error("ERROR_CODE_NETWORK_ERROR");
							}
							break;
						case AdRequest.ERROR_CODE_NO_FILL:
							if (DebugLog.debugLogging) {
								Logger.error("ERROR_CODE_NO_FILL");
							}
							break;
					}

					// Failures 1 through 4 each schedule one more attempt, so at most five loads
					// are made before the banner is given up.
					if (failedAdCount < 5) {
						if (DebugLog.debugLogging) {
							Logger.warn("adRestart: " + failedAdCount);
						}

						// Wait 2 seconds before attempting to load ad again.
						final Timer waitToReloadAd = new Timer();
						// TimerTask runs on the Timer's own background thread, so the retry is
						// posted back to the UI thread before it touches the AdView.
						waitToReloadAd.schedule(new TimerTask() {
							@Override
							public void run() {
								// The single task has run, so the Timer's thread can end.
								waitToReloadAd.cancel();
								// getActivity() returns null once the fragment is detached, and in
								// that case the retry is dropped.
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
						if (adLayout != null) {
							adLayout.setVisibility(View.GONE);
						}
					}
					super.onAdFailedToLoad(code);
				}

				@Override
				public void onAdLoaded() {
					if (DebugLog.debugLogging) {
						Logger.info("onAdLoaded");
					}
					// A success clears the failure streak, so a later failure gets the full five
					// attempts again.
					failedAdCount = 0;
					super.onAdLoaded();
				}
			});
		}
	}

	/* MESSAGES */
	private void showMessage(String message) {
		// Delegates to Toaster, with no vibration; it is used for most status messages.
		Toaster.show(getActivity(), false, message);
	}

	/**
	 * Vibrates for 100 ms when asked, then shows a Toast with either the long or the short
	 * duration.
	 */
	private void showMessage(String message, boolean longDuration, boolean vibrate) {
		if (vibrate) {
			((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
		}
		if (longDuration) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

	/* OPTION MANIPULATION */

	// Mark an option tick if it is enabled
	private void markEnabled(int position) {
		// Both are set in onCreateView, so calls made before the view exists do nothing.
		if ((adapter == null) || (listView == null)) {
			return;
		}
		// position is the click tag, and ListView.getItemAtPosition returns the adapter's getItem
		// for that index, which is the shared ItemIcons object.
		ItemIcons option = (ItemIcons) listView.getItemAtPosition(position);
		option.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
		// Redraws the rows so that the changed icon appears.
		adapter.notifyDataSetChanged();
	}

	// Mark an option cross if it is disabled
	private void markDisabled(int position) {
		if ((adapter == null) || (listView == null)) {
			return;
		}
		ItemIcons option = (ItemIcons) listView.getItemAtPosition(position);
		option.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reads the current setting and stores its opposite, then confirms with a toast and updates
	 * the icon of the tapped row.
	 */
	private void toggleCallerAnnounce(int position) {
		if (DebugLog.debugLogging) {
			Logger.info("in announceCaller");
		}

		if (Preferences.isAnnounceCalls(getActivity())) {
			Preferences.setAnnounceCalls(getActivity(), false);
			showMessage(getString(R.string.ILL_NO_LONGER_ANNOUNCE_YOUR_INCOMING_CALLS));
			markDisabled(position);
		} else {
			Preferences.setAnnounceCalls(getActivity(), true);
			showMessage(getString(R.string.ILL_ANNOUNCE_ALL_INCOMING_CALLS));
			markEnabled(position);
		}
	}

	private void toggleNotificationAnnounce(int position) {
		if (DebugLog.debugLogging) {
			Logger.info("in annNot");
		}

		if (Preferences.isAnnounceNotifications(getActivity())) {
			Preferences.setAnnounceNotifications(getActivity(), false);
			showMessage(getString(R.string.ILL_NO_LONGER_ANNOUNCE_YOUR_NOTIFICATIONS));
			markDisabled(position);
		} else {
			// The preference is turned on before accessibility is checked, so it stays on even if
			// the user leaves the settings screen without enabling the service.
			Preferences.setAnnounceNotifications(getActivity(), true);

			// If accessibility is enabled, show a status message, otherwise open the accessibility screen and show a
			// message.
			if (ServiceController.isAccessibilityServiceEnabled(getActivity())) {
				showMessage(getString(R.string.ILL_ANNOUNCE_YOUR_NOTIFICATIONS_FOR_YOU));
			} else {
				IntentUtils.openSettingsScreen(getActivity(), getString(R.string.ACCESSIBILITY_SETTINGS));
				showMessage(getString(R.string.ENABLE_ACCESSIBILITY_CONTENT));
			}

			markEnabled(position);
		}
	}

	/**
	 * Lets the user edit the stored content exclusions in a text field. Saving stores lowercased,
	 * trimmed text, or the literal "null" when the field is empty.
	 */
	private void showExcludeContentDialog() {

		if (DebugLog.debugLogging) {
			Logger.info("in excludeContent");
		}

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setIcon(R.drawable.quiet_times_notification);
		alert.setTitle(getString(R.string.EXCLUDE_CONTENT));

		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.intro_dialog_layout, (ViewGroup) getActivity().findViewById(R.id.idl));
		final EditText input = (EditText) view.findViewById(R.id.etIntro);
		final TextView help = (TextView) view.findViewById(R.id.tvHelp);

		// Fill editText with settings if already set
		String exclusions = Preferences.getRestrictedContent(getActivity());
		// The literal string "null" marks that no exclusions are stored, and in that case the
		// field shows a hint instead of text.
		if (exclusions.matches("null")) {
			input.setHint(getActivity().getString(R.string.EXCLUDED_NOTIFICATION_HINT));
		} else {
			input.setText(exclusions);
			// Puts the cursor after the existing text so the user can append to it.
			input.setSelection(input.getText().length());
		}

		alert.setView(view);
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				TTSS.stopSpeaking();
			}
		});
		alert.setPositiveButton("Create", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				String excluded = input.getText().toString();

				if (!StringUtils.isEmpty(excluded)) {
					// Check that the input is valid. If it is save it, if not tell the user and ask to try again.
					if (StringUtils.isValidInput(excluded)) {
						showMessage(getActivity().getString(R.string.EXCLUSIONS_SAVED));
						// Text is saved only after StringUtils.isValidInput accepts it, and it is
						// lowercased with the default locale and then trimmed.
						Preferences.setRestrictedContent(getActivity(), excluded.toLowerCase(Locale.getDefault()).trim());
					} else {
						// Rejected input leaves the previously stored exclusions unchanged.
						showMessage("Sorry, but your exclusions contained illegal characters. Please try again.");
					}
				} else {
					showMessage(getActivity().getString(R.string.I_WONT_EXCLUDE_ANY_CONTENT));
					// Stores the same "null" marker that the check above treats as no exclusions.
					Preferences.setRestrictedContent(getActivity(), "null");
				}
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				TTSS.stopSpeaking();
			}
		});

		help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The help view toggles: the first tap sets the speaking flag and shows the help
				// text, and a tap while that flag is set calls TTSS.stopSpeaking.
				if (!GlobalV.isSpeaking()) {
					GlobalV.setSpeaking(true);
					showMessage(getActivity().getString(R.string.EXCLUDE_NOTIFICATION_CONTENT));
				} else {
					try {
						TTSS.stopSpeaking();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		Dialog d = alert.create();
		// The animation is set on the created dialog's window before show(), because
		// AlertDialog.Builder has no setter for it.
		d.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left;

		d.show();
	}

	/* FRAGMENT METHODS */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.listview_adview_layout, container, false);

		items = new ArrayList<ItemIcons>();

		// Row 0 is a toggle whose icon shows the current notification-announce setting; row 3
		// below works the same way for calls.
		ItemIcons item0 = new ItemIcons();
		item0.setIcon(getResources().getDrawable(R.drawable.announce_notification1));
		item0.setSubtitle(getString(R.string.TAP_TO_TOGGLE));
		if (Preferences.isAnnounceNotifications(getActivity())) {
			item0.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
		} else {
			item0.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
		}
		item0.setTitle(getString(R.string.ANNOUNCE_NOTIFICATIONS));
		items.add(item0);

		ItemIcons item1 = new ItemIcons();
		item1.setIcon(getResources().getDrawable(R.drawable.announce_notification));
		item1.setSubtitle(getActivity().getString(R.string.TAP_TO_SELECT));
		item1.setTitle(getString(R.string.EXCLUDE_NOTIFICATIONS));
		item1.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		items.add(item1);

		ItemIcons item2 = new ItemIcons();
		item2.setIcon(getResources().getDrawable(R.drawable.quiet_times_notification));
		item2.setSubtitle(getActivity().getString(R.string.TAP_TO_SELECT));
		item2.setTitle(getString(R.string.EXCLUDE_CONTENT));
		item2.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		items.add(item2);

		ItemIcons item3 = new ItemIcons();
		item3.setIcon(getResources().getDrawable(R.drawable.confirmcall));
		item3.setSubtitle(getString(R.string.TAP_TO_TOGGLE));
		if (Preferences.isAnnounceCalls(getActivity())) {
			item3.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
		} else {
			item3.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
		}
		item3.setTitle(getString(R.string.ANNOUNCE_CALLER_ID));
		items.add(item3);

		ItemIcons item4 = new ItemIcons();
		item4.setIcon(getResources().getDrawable(R.drawable.notification_yellow));
		item4.setSubtitle(getActivity().getString(R.string.TAP_TO_CONFIGURE));
		item4.setTitle(getString(R.string.QUIET_TIMES));
		item4.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		items.add(item4);

		ItemIcons item5 = new ItemIcons();
		item5.setIcon(getResources().getDrawable(R.drawable.fingerprint));
		item5.setSubtitle(getActivity().getString(R.string.TAP_TO_CONFIGURE));
		item5.setTitle(getString(R.string.EXPLORE_BY_TOUCH));
		item5.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		items.add(item5);

		ItemIcons item6 = new ItemIcons();
		item6.setIcon(getResources().getDrawable(R.drawable.talkback));
		item6.setSubtitle(getActivity().getString(R.string.TAP_TO_CONFIGURE));
		item6.setTitle(getString(R.string.TALKBACK_CONFLICT));
		item6.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		items.add(item6);

		ItemIcons item7 = new ItemIcons();
		item7.setIcon(getResources().getDrawable(R.drawable.websearch));
		item7.setSubtitle(getActivity().getString(R.string.TAP_TO_CONFIGURE));
		item7.setTitle(getString(R.string.WEB_SCRIPTS));
		item7.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		items.add(item7);

		ItemIcons item8 = new ItemIcons();
		item8.setIcon(getResources().getDrawable(R.drawable.superuser));
		item8.setSubtitle(getActivity().getString(R.string.TAP_TO_CONFIGURE));
		item8.setTitle(getString(R.string.ROOT_FEATURES));
		item8.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		items.add(item8);

		ItemIcons item9 = new ItemIcons();
		item9.setIcon(getResources().getDrawable(R.drawable.notification_settings));
		item9.setSubtitle(getActivity().getString(R.string.TAP_TO_CONFIGURE));
		item9.setTitle(getString(R.string.CONTENT_SETTINGS));
		item9.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		items.add(item9);

		// The list has a fixed length of ten entries once it is built.
		items.trimToSize();

		// The adapter and the fragment share this one list instance.
		adapter = new ItemAdapter(getActivity(), items);

		listView = (ListView) view.findViewById(R.id.uiList);
		// Single choice mode; the row actions themselves come from each row view's own click
		// listener set in getView.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(adapter);

		// Creates a new adView.
		adView = new AdView(getActivity());

		adLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);

		// Check whether ads should be displayed, and set up adView if they are.
		
		// If ads are disabled, don't load them.
		if (Preferences.isAdFree(getActivity())) {
			// When ad-free, the AdView is still created but never attached or loaded; the
			// lifecycle methods below still forward to it.
			adLayout.setVisibility(View.GONE);
		} else {
			// The view is attached and given its unit id and size before loadAd issues the first
			// request.
			adLayout.addView(adView);
			adView.setAdUnitId(AdHelper.adUnitId5);
			adView.setAdSize(AdSize.SMART_BANNER);
			loadAd();
		}
		return view;
	}

	// On Fragment created
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	// On Fragment resumed
	@Override
	public void onResume() {
		super.onResume();
		if (DebugLog.debugLogging) {
			Logger.info(ClickHandlerFragment.class.getSimpleName() + " onResume");
		}
		// Lets the banner restart its work that was paused in onPause.
		if (adView != null) {
			adView.resume();
		}
	}

	// On Fragment paused
	@Override
	public void onPause() {

		if (DebugLog.debugLogging) {
			Logger.info(ClickHandlerFragment.class.getSimpleName() + " onPause");
		}

		// The ad is paused before super.onPause runs.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	// On Fragment destroyed
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (DebugLog.debugLogging) {
			Logger.info("ActivityCustomise onDestroy");
		}

		// Tears the AdView down, then sets the field to null so that any retry still pending skips
		// the load.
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
		System.gc();
	}

	/* INTERFACE LISTENERS */

	// handle click events
	@Override
	public void onClick(View v) {
		if (DebugLog.debugLogging) {
			Logger.info("onClick: " + v.getTag());
		}

		// if user has started tutorial disable clicks, otherwise launch activity
		if (!TTSS.active) {
			try {
				// Tags are Integers set in getView; a missing tag becomes the text "null",
				// parseInt throws, and the exception is caught below.
				int tag = Integer.parseInt(String.valueOf(v.getTag()));

				// Cases 0 to 9 match the order in which rows are added in onCreateView; any other
				// tag does nothing.
				switch (tag) {

					case 0:
						toggleNotificationAnnounce(tag);
						break;

					case 1:
						openExcludeApplications();
						break;

					case 2:
						showExcludeContentDialog();
						break;

					case 3:
						toggleCallerAnnounce(tag);
						break;

					case 4:
						openTimePicker();
						break;

					case 5:
						showExploreTouch();
						break;

					case 6:
						showTalkBack();
						break;

					case 7:
						showWebScripts();
						break;

					case 8:
						showRootFeatures();
						break;

					case 9:
						showAdvancedConfig();
						break;
				}

			} catch (NumberFormatException e) {
				// The tap is ignored apart from an optional log line.
				if (DebugLog.debugLogging) {
					Logger.error(ClickHandlerFragment.class.getSimpleName() + " OnClick NumberFormatException");
				}
			}
		} else {
			// While TTSS.active is set, every row only shows this notice without vibration.
			showMessage(getActivity().getString(R.string.DISABLED_DURING_TUTORIAL), false, false);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only logs the new orientation; the list and the ad are left as they are.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (DebugLog.debugLogging) {
				Logger.debug("Landscape");
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (DebugLog.debugLogging) {
				Logger.debug("Portrait");
			}
		}
	}

	/**
	 * Draws each ItemIcons row and makes the enclosing fragment the click listener for every row
	 * view.
	 */
	class ItemAdapter extends ArrayAdapter {
		// Variables
		private final ArrayList<ItemIcons> items;
		private final LayoutInflater inflater;

		public ItemAdapter(Context context, ArrayList<ItemIcons> items) {
			// The superclass gets no backing list, so the count and items come only from the
			// overrides below that read the shared list.
			super(context, R.layout.list_background);
			this.items = items;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public ItemIcons getEntry(int position) {
			return items.get(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getEntry(position);
		}

		@Override
		public long getItemId(int position) {
			// The row index is used as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused; a new row is inflated only when none is passed in.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_background, null);
			}

			ItemIcons item = items.get(position);

			ImageView iconMain = (ImageView) convertView.findViewById(R.id.iconMain);
			ImageView iconExtra = (ImageView) convertView.findViewById(R.id.iconExtra);

			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView subtitle = (TextView) convertView.findViewById(R.id.subtitle);

			iconMain.setImageDrawable(item.getIcon());
			iconExtra.setImageDrawable(item.getSelectedIcon());
			title.setText(item.getTitle());
			subtitle.setText(item.getSubtitle());

			// The tag is set again on every bind because a recycled view can move to another
			// position, and onClick relies on the tag matching the row now shown.
			convertView.setTag(position);
			convertView.setOnClickListener(ClickHandlerFragment.this);

			return convertView;
		}

	}
}
