/*
 * Shows an about screen as a list of release notes, credits and contact rows, with an optional
 * banner ad below it. onCreateView builds the rows in a fixed order and hands them to the inner
 * adapter. The adapter's getView tags each row view with its position and routes clicks back to
 * onClick, where that position picks the page or email to open. The banner is created with the
 * view and loaded through loadAd, which retries itself on failure. The lifecycle methods resume,
 * pause and destroy it, and adView is the shared field they all check for null.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AboutFragment extends Fragment implements View.OnClickListener {

	/**
	 * Row models in display order; their indices become the tags onClick switches on, so inserting
	 * or reordering rows must be matched by its case numbers.
	 */
	private ArrayList<ItemIcons> items;
	private AboutAdapter adapter;
	private ListView listView = null;
	private AdView adView;
	private RelativeLayout adLayout;
	/**
	 * Counts consecutive ad load failures; a successful load resets it to zero, and it is compared
	 * against 5 to choose between retrying and hiding the ad area.
	 */
	private int failedAdCount;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		final View layout =
				inflater.inflate(
						R.layout.listview_adview_layout, container, false);
		// Thirteen rows are added here, indices 0 to 12. Row 0 (release notes) and row 11 (special
		// thanks) have no case in onClick, so tapping them does nothing.
		items = new ArrayList<ItemIcons>();
		ItemIcons itemIcons = new ItemIcons();
		itemIcons.setTitle("utter! release notes");
		itemIcons
				.setSubtitle("\u2022 Author - alexsample@xda\n"
						+ "\u2022 COPYRIGHT (C) 2012-2014 Alex Sample. All Rights Reserved.\n\n"
						+ "\u2022 Version 3.1.3 BETA release\n\n"
						+ "\u2022 Music recognition\n"
						+ "[Shazam/Soundhound/Google]\n"
						+ "\u2022 Application shortcuts\n" + "\u2022 Query calendar\n"
						+ "\u2022 Emotion analysis\n"
						+ "\u2022 Searchable applications\n" + "\u2022 Search the sky!\n"
						+ "\u2022 Search the Earth\n" + "\u2022 Search Netflix\n"
						+ "\u2022 Texting with natural language\n"
						+ "\u2022 Conversation mode\n" + "\u2022 Set a timer [4.4+]\n"
						+ "\u2022 Deezer support\n"
						+ "\u2022 Start radio (Google All Access)\n"
						+ "\u2022 Navigate to meetings\n"
						+ "\u2022 Navigate to the clipboard\n"
						+ "\u2022 20+ translation languages added\n"
						+ "\u2022 Improved hot word\n" + "\u2022 Improved layout\n"
						+ "\u2022 Option to remove ads/dontate\n\n"
						+ "\u2022 BUG FIXES!\n" + "\u2022 SPEED ENHANCEMENTS!");
		items.add(itemIcons);

		itemIcons = new ItemIcons();
		itemIcons.setIcon(getResources().getDrawable(R.drawable.github));
		itemIcons
				.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		itemIcons.setSubtitle(getActivity().getString(R.string.TAP_TO_VIEW));
		itemIcons
				.setTitle(getString(R.string.developer_api));
		items.add(itemIcons);

		itemIcons = new ItemIcons();
		itemIcons.setIcon(getResources().getDrawable(R.drawable.github));
		itemIcons.setSubtitle("github.com/thiagolocatelli");
		itemIcons
				.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		itemIcons.setTitle("UItableview - library");
		items.add(itemIcons);

		itemIcons = new ItemIcons();
		itemIcons.setIcon(getResources().getDrawable(R.drawable.github));
		itemIcons.setSubtitle("github.com/pingpongboss");
		itemIcons
				.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		itemIcons.setTitle("StandOut - library");
		items.add(itemIcons);

		itemIcons = new ItemIcons();
		itemIcons.setIcon(getResources().getDrawable(R.drawable.github));
		itemIcons.setSubtitle("github.com/winterstein");
		itemIcons
				.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		itemIcons.setTitle("JTwitter - library");
		items.add(itemIcons);

		itemIcons = new ItemIcons();
		itemIcons.setIcon(getResources().getDrawable(R.drawable.github));
		itemIcons.setSubtitle("github.com/boatmeme");
		itemIcons
				.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		itemIcons.setTitle("Microsoft-translator - library");
		items.add(itemIcons);

		itemIcons = new ItemIcons();
		itemIcons.setIcon(getResources().getDrawable(R.drawable.github));
		itemIcons.setTitle("File Browser - library");
		itemIcons.setSubtitle("github.com/vaal12");
		itemIcons
				.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		items.add(itemIcons);

		itemIcons = new ItemIcons();
		itemIcons.setIcon(getResources().getDrawable(R.drawable.github));
		itemIcons.setTitle("Time Picker - library");
		itemIcons.setSubtitle("github.com/SimonVT");
		itemIcons
				.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		items.add(itemIcons);

		itemIcons = new ItemIcons();
		itemIcons.setIcon(getResources().getDrawable(R.drawable.source_forge));
		itemIcons.setTitle("AndSys - source");
		itemIcons.setSubtitle("sourceforge.net/andsys");
		itemIcons
				.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		items.add(itemIcons);

		itemIcons = new ItemIcons();
		itemIcons.setIcon(getResources().getDrawable(R.drawable.m_3));
		itemIcons
				.setTitle("Jamie Doe - "
						+ getString(R.string.APP_ICON));
		itemIcons
				.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		itemIcons.setSubtitle("jamiedoe.example");
		items.add(itemIcons);
		
		itemIcons = new ItemIcons();
		itemIcons.setIcon(getResources().getDrawable(R.drawable.m_1));
		itemIcons.setTitle("Chris Roe - Testing");
		itemIcons
				.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		itemIcons.setSubtitle("blog.chrisroe.example - (chrisroe@xda)");
		items.add(itemIcons);

		itemIcons = new ItemIcons();
		itemIcons.setTitle("Special thanks to: ");
		itemIcons
				.setSubtitle("\u2022 robin@xda\n"
						+ "\u2022 Jamie Doe - "
						+ getString(R.string.ICON)
						+ "\n\u2022 samuel@xda\n"
						+ "\u2022 taylor@xda\n"
						+ "\u2022 morgan@xda\n"
						+ "\u2022 casey@xda\n"
						+ "\n"
						+ getString(R.string.THE_MANY_HARDENED_TESTERS)
						+ " @xda\n"
						+ getString(R.string.ALL_BUG_REPORTS_FEEDBACK_AND_MESSAGES_OF_SUPPORT));
		items.add(itemIcons);

		itemIcons = new ItemIcons();
		itemIcons.setIcon(getResources().getDrawable(R.drawable.email36));
		itemIcons
				.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		itemIcons.setSubtitle(getString(R.string.EMAIL_THE_DEVELOPER));
		itemIcons
				.setTitle(getString(R.string.COMMERCIAL_ENQUIRIES));
		items.add(itemIcons);

		// The list is complete at this point, so its capacity is cut down to its 13 elements.
		items.trimToSize();

		// The adapter stores this same list reference, so it and the fragment see the same rows.
		adapter = new AboutAdapter(getActivity(), items);
		listView = (ListView) layout.findViewById(R.id.uiList);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(adapter);

		// Create an ad.
		if (adView != null) {
			adView.destroy();
		}
		adView = new AdView(getActivity());
		// Add the AdView to the view hierarchy.
		adLayout = (RelativeLayout) layout.findViewById(R.id.ad_layout);
		// With ads removed, the new AdView is never attached or loaded and the ad area is only
		// hidden; onResume, onPause and onDestroy still act on the unattached view.
		if (Preferences.isAdsRemoved(getActivity())) {
			adLayout.setVisibility(View.GONE);
		} else {
			adLayout.addView(adView);
			// Start loading the ad.
			adView.setAdUnitId(AdHelper.adUnitId1);
			// The unit id and size are both set before loadAd runs, since the AdView needs them
			// before its first request.
			adView.setAdSize(AdSize.SMART_BANNER);
			loadAd();
		}

		return layout;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	// Fragment resume: resumes the ad view
	@Override
	public void onResume() {

		super.onResume();
		if (DebugLog.debugLogging) Logger.info(AboutFragment.class.getSimpleName() + " onResume");
		// adView is null once onDestroy has run, so each lifecycle call checks it first.
		if (adView != null) {
			adView.resume();
		}
	}

	// Fragment pause: pauses the ad view
	@Override
	public void onPause() {
		if (DebugLog.debugLogging) Logger.info(AboutFragment.class.getSimpleName() + " onPause");
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	// Fragment destroy: tears down the ad view
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (DebugLog.debugLogging) Logger.info("FragmentAbout onDestroy");
		if (adView != null) {
			// All teardown steps share one try, so if any of them throws, the exception is printed
			// and the remaining steps, including clearing the field, are skipped.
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

	/**
	 * Serves rows from its own list reference rather than ArrayAdapter's internal list. The
	 * superclass gets only the layout id, so getCount, getItem and getView are overridden to read
	 * items.
	 */
	class AboutAdapter extends ArrayAdapter<Object> {

		private final ArrayList<ItemIcons> items;
		private final LayoutInflater inflater;

		public AboutAdapter(final Context context,
				final ArrayList<ItemIcons> items) {
			super(context, R.layout.list_background);
			this.items = items;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public ItemIcons getItemAt(final int position) {
			return items.get(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(final int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, android.view.View convertView,
				final ViewGroup parent) {

			// A recycled row view is reused as is, and every field below is set again on each call
			// so the row shows none of its previous position's data.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_background, null);
			}

			final ItemIcons itemIcons = items.get(position);

			final ImageView iconMain = (ImageView) convertView
					.findViewById(R.id.iconMain);
			final ImageView iconExtra = (ImageView) convertView
					.findViewById(R.id.iconExtra);
			final TextView title = (TextView) convertView
					.findViewById(R.id.title);
			final TextView subtitle = (TextView) convertView
					.findViewById(R.id.subtitle);

			iconMain.setImageDrawable(itemIcons.getIcon());
			iconExtra.setImageDrawable(itemIcons.getSelectedIcon());
			title.setText(itemIcons.getTitle());
			subtitle.setText(itemIcons.getSubtitle());
			// onClick reads this position tag back. Clicks are handled by this listener on each
			// row view rather than by an item click listener on the ListView.
			convertView.setTag(position);
			convertView.setOnClickListener(AboutFragment.this);

			return convertView;
		}
	};

	@Override
	public void onClick(final View view) {

		if (DebugLog.debugLogging) Logger.info("onClick: " + view.getTag());

		try {
			// The tag is turned into text and then parsed. A view with no tag yields "null", which
			// fails parsing and lands in the catch below; tag 3 parses to 3 and opens the third
			// library's page.
			final int choice = Integer.parseInt(String.valueOf(view.getTag()));
			switch (choice) {

			// Cases 1 to 8 each open a fixed web page with ACTION_VIEW, and FLAG_ACTIVITY_NEW_TASK
			// starts the viewer in its own task.
			case 1:
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse
						("https://code.example/alexsample/utter_API_example"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;

			case 2:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse
						("https://github.com/thiagolocatelli/android-uitableview"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;

			case 3:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse
						("https://github.com/pingpongboss/StandOut"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;

			case 4:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse
						("https://github.com/winterstein/JTwitter"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;

			case 5:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse
						("http://github.com/boatmeme/microsoft-translator-android-test"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;

			case 6:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse
						("https://github.com/vaal12/AndroidFileBrowser"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;

			case 7:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse
						("https://github.com/SimonVT/android-timepicker"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;

			case 8:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse
						("http://sourceforge.net/projects/andsys/"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;

			case 9:
				openIconDesignerSite();
				break;
				
			case 10:
				openTesterLink();
				break;
				
			case 12:
				sendCommercialEnquiry();
				break;

			// Positions 0 and 11, the two rows without links, reach here and do nothing.
			default:
				break;
			}
		} catch (final NumberFormatException e) {
			if (DebugLog.debugLogging)
				Logger.error(ClickHandlerFragment.class.getSimpleName()
						+ " OnClick NumberFormatException");
		}
	}

	private void openIconDesignerSite() {
		final Intent intent =
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://jamiedoe.example"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void sendCommercialEnquiry() {
		final Intent intent =
				new Intent(
						Intent.ACTION_SEND);
		// The message/rfc822 type asks for apps that handle email messages, and EXTRA_EMAIL takes
		// an array of recipient addresses.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "alexsample@mail.example" });
		intent.putExtra(Intent.EXTRA_SUBJECT, "utter! Commercial Enquiry");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If the activity cannot be started, for example when no app handles email, the failure is
		// printed here rather than thrown out of onClick.
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void openTesterLink() {
		final Intent intent =
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://link.example/chrisroe"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}


	// ** Advertisement**/
	private void loadAd() {
		// Initiate a generic request to load it with an ad
		final AdRequest.Builder adRB =
				new AdRequest.Builder();
		// Each call, retries included, builds a fresh request, with targeting added by
		// AdHelper.applyTargeting.
		final AdRequest adRequest = AdHelper.applyTargeting(getActivity(), adRB).build();

		if (adView != null) {
			adView.loadAd(adRequest);
			// The listener is attached after loadAd and replaced with a new one on every retry.
			// Its callbacks update failedAdCount on the fragment itself.
			adView.setAdListener(new com.google.android.gms.ads.AdListener() {
				@Override
				public void onAdFailedToLoad(final int errorCode) {
					if (DebugLog.debugLogging)
						Logger.error("onAdFailedToLoad");
					// Failures 1 to 4 each schedule a retry, and the fifth hides the ad area and
					// stops retrying. A success in between resets the count to 0, so the next run
					// of failures starts over.
					failedAdCount++;
					// This switch only logs which error occurred; every error code counts the same
					// toward the retry limit.
					switch (errorCode) {
					case AdRequest.ERROR_CODE_INTERNAL_ERROR:
						if (DebugLog.debugLogging)
							Logger.error("ERROR_CODE_INTERNAL_ERROR");
						break;
					case AdRequest.ERROR_CODE_INVALID_REQUEST:
						if (DebugLog.debugLogging)
							Logger.error("ERROR_CODE_INVALID_REQUEST");
						break;
					case AdRequest.ERROR_CODE_NETWORK_ERROR:
						if (DebugLog.debugLogging)
							Logger.error("ERROR_CODE_NETWORK_ERROR");
						break;
					case AdRequest.ERROR_CODE_NO_FILL:
						if (DebugLog.debugLogging)
							Logger.error("ERROR_CODE_NO_FILL");
						break;
					default:
						break;
					}

					if (failedAdCount < 5) {
						if (DebugLog.debugLogging)
							Logger.debug("adRestart: " + failedAdCount);
						// Retry loading the ad after a short delay
						final Timer retryTimer = new Timer();
						// Each retry creates a new Timer that runs its task once after 2000 ms on
						// the timer's own thread. The task cancels that timer so its thread ends,
						// then posts loadAd to the UI thread. If the fragment is detached,
						// getActivity is null and the retry is dropped.
						retryTimer.schedule(new TimerTask() {

							@Override
							public void run() {
								retryTimer.cancel();
								if (getActivity() != null) {
									getActivity().runOnUiThread(new Runnable() {

										@Override
										public void run() {
											loadAd();
										}
									});
								} else {
									if (DebugLog.debugLogging)
										Logger.debug("getActivity() null - view destroyed");
								}
							}
						}, 2000);
					} else {
						// adLayout is set in onCreateView. After the fifth failure, GONE removes
						// the whole ad area from the layout.
						if (adLayout != null) {
							adLayout.setVisibility(View.GONE);
						}
					}
					super.onAdFailedToLoad(errorCode);
				}

				@Override
				public void onAdLoaded() {
					if (DebugLog.debugLogging) Logger.info("onAdLoaded");
					failedAdCount = 0;
					super.onAdLoaded();
				}

			});
		}
	}

}
