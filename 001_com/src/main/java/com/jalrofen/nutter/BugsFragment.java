/*
 * Shows a fixed list of help questions and answers, a text box whose contents are sent off as a
 * command, and a banner ad that retries when it fails to load. onCreateView builds the entries,
 * the adapter, the execute button's handler and the ad view, and returns the inflated layout. Each
 * list row uses this fragment as its click listener and carries its position as a tag, which
 * onClick parses to decide what to do. Typed text goes to CommandHandler or ActivityHelper
 * depending on TTSS.active, unless it starts with "ADMIN:", in which case it is read as a numeric
 * code or a "BOT:" query. The adView field is shared by loadAd, the lifecycle callbacks and
 * onDestroy, which sets it to null so that later loads and lifecycle calls do nothing.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

/**
 * Implements View.OnClickListener so that BugListAdapter.getView can hand this fragment to every
 * row as its click listener. The execute button uses its own anonymous listener instead.
 */
public class BugsFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Created in onCreateView over the same entries list. Because a new list is built each time
	 * the view is created, the adapter never sees stale or duplicated rows.
	 */
	private BugListAdapter adapter;
	/**
	 * Filled once per onCreateView call and then trimmed. The adapter holds this same reference,
	 * so the order of the add calls is the order of the rows.
	 */
	private ArrayList<ItemIcons> entries;
	private ListView listView = null;
	private AdView adView;
	/**
	 * Counts consecutive failed ad loads. It is raised in onAdFailedToLoad and reset to 0 in
	 * onAdLoaded. Failures 1 to 4 each schedule a retry; on the fifth failure the count reaches 5,
	 * fails the "< 5" test, and the ad area is hidden.
	 */
	private int adRetryCount;
	/**
	 * The container the AdView is added to. It is hidden when the user is ad-free or when the
	 * retry limit is reached.
	 */
	private RelativeLayout adLayout;

	/**
	 * Requests an ad and installs a listener that retries failures after a delay. Does nothing if
	 * adView is null, which is the case once onDestroy() has run.
	 */
	private final void loadAd()
	{
		final AdRequest.Builder builder = new AdRequest.Builder();

		// AdHelper.applyTargeting takes the activity and the builder and returns a builder, whose
		// build() produces the request. The request is built before the null check, so it is made
		// even when no load follows.
		final AdRequest adRequest = AdHelper.applyTargeting(getActivity(), builder).build();
		if (adView != null)
		{
			adView.loadAd(adRequest);
			// The listener is set again on every call, so each retry replaces the previous
			// listener with a new anonymous one. The retry count survives the replacement because
			// it lives in the fragment field, not in the listener.
			adView.setAdListener(new AdListener()
			{
				@Override
				public void onAdFailedToLoad(int errorCode)
				{
					if (DebugLog.debugLogging)
					{
						Logger.error("onAdFailedToLoad");
					}
					// Incremented before the switch, so every error code counts toward the limit,
					// including codes that fall through to default.
					adRetryCount++;
					// The switch only logs the error kind. No branch changes whether a retry
					// happens.
					switch (errorCode)
					{
						case AdRequest.ERROR_CODE_INTERNAL_ERROR:
							if (DebugLog.debugLogging)
							{
								Logger.error("ERROR_CODE_INTERNAL_ERROR");
							}
							break;

						case AdRequest.ERROR_CODE_INVALID_REQUEST:
							if (DebugLog.debugLogging)
							{
								Logger.error("ERROR_CODE_INVALID_REQUEST");
							}
							break;

						case AdRequest.ERROR_CODE_NETWORK_ERROR:
							if (DebugLog.debugLogging)
							{
								Logger.error("ERROR_CODE_NETWORK_ERROR");
							}
							break;

						case AdRequest.ERROR_CODE_NO_FILL:
							if (DebugLog.debugLogging)
							{
								Logger.error("ERROR_CODE_NO_FILL");
							}
							break;

						default:
							break;
					}
					// Retry a limited number of times, then hide the ad area
					if (adRetryCount < 5)
					{
						if (DebugLog.debugLogging)
						{
							Logger.warn("adRestart: " + adRetryCount);
						}
						// A new java.util.Timer is created for each retry and runs its task on its
						// own background thread after 2000 ms; the task cancels it.
						final Timer timer = new Timer();
						// Schedules a single run 2000 milliseconds from now. Each retry creates
						// its own Timer, so retries never share a timer thread.
						timer.schedule(new TimerTask()
						{
							@Override
							public void run()
							{
								// Cancelling inside the task lets the Timer's thread finish after
								// this one run instead of staying alive with no work.
								timer.cancel();
								// A null activity means the fragment is no longer attached. No
								// load is posted, so the retry chain stops here and adRetryCount
								// keeps its current value.
								if (getActivity() != null)
								{
									// The task runs on the timer's background thread, but loadAd
									// works on the AdView, which is a View. The call is therefore
									// posted to the activity's UI thread.
									getActivity().runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											loadAd();
										}
									});
								}
								else if (DebugLog.debugLogging)
								{
									Logger.warn("getActivity() null - view destroyed");
								}
							}
						}, 2000);
					}
					else
					{
						// Reached on the fifth consecutive failure. adLayout is set in
						// onCreateView before the first load, and the null check only guards the
						// hide.
						if (adLayout != null)
						{
							adLayout.setVisibility(View.GONE);
						}
					}
					super.onAdFailedToLoad(errorCode);
				}

				@Override
				public void onAdLoaded()
				{
					if (DebugLog.debugLogging)
					{
						Logger.info("onAdLoaded");
					}
					// Resetting on success means a later run of failures gets the full five
					// attempts again rather than continuing from an earlier count.
					adRetryCount = 0;
					super.onAdLoaded();
				}

			});
		}
	}


	/**
	 * Builds the help entries, wires the list, the command box and the ad, and returns the view.
	 * The layout is inflated with attachToRoot false because the fragment manager attaches the
	 * returned view itself.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.fragment_bugs_layout, container, false);

		
		// A fresh list on every view creation. Reusing the old field would append a second copy of
		// every entry each time the view was recreated.
		entries = new ArrayList<ItemIcons>();
		final ItemIcons listItem1 = new ItemIcons();
		listItem1.setTitle("Offline doesn\'t work!?");
		// Each subtitle starts with a newline, which leaves a blank line between the title and the
		// text in the row's subtitle view.
		listItem1.setSubtitle("\nThis is only available for devices running Jelly Bean at the moment. " +
				"Please ensure your Google Search application is up to date by checking the Play Store. " +
				"At the time of print, this was V3.4.16.1149292.\n\n" +
				"You\'ll need to make sure that you have downloaded the necessary English language, offline " +
				"recognition files, from the Android Voice Search settings and then reboot. \n\n" +
				"For further instructions, tap here");
		// Only this first entry gets a selected icon (the chevron), which getView shows in
		// iconExtra. It matches onClick, where tag 0, the first row, is the only position with an
		// action.
		listItem1.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
		entries.add(listItem1);
		
		
		final ItemIcons listItem2 = new ItemIcons();
		listItem2.setTitle("Music playback stutters using permanent recognition?");
		listItem2.setSubtitle("\nGoogle haven\'t provided a way to disable the beep when using their voice recognition " +
				"and I\'m therefore having to mess with the audio output to mute it. Until Google sort it out, " +
				"I\'m afraid there\'s little I can do about this...");
		entries.add(listItem2);
		
		final ItemIcons listItem3 = new ItemIcons();
		listItem3.setTitle("A GPS icon appears");
		listItem3.setSubtitle("\nThis is a bug in the Google Play Services application, which you\'ll note also " +
				"happens when you launch Google Now. Google are aware of the issue and a fix will " +
				"hopefully be pushed soon!");
		entries.add(listItem3);
		
		final ItemIcons listItem4 = new ItemIcons();
		listItem4.setTitle("The recognition results are rubbish!?");
		listItem4.setSubtitle("\nThis is often reported by users after an update to the Google Search Application. " +
				"Uninstall the updates in your Android Applications Settings for Google Search and " +
				"Google Voice Search (if you have it), reboot, then install the updates from the " +
				"Play Store\n\n" +
				"If you are a new user, it is so often reported that the recognition improves dramatically " +
				"after a small amount of usage.");
		entries.add(listItem4);
		
		final ItemIcons listItem5 = new ItemIcons();
		listItem5.setTitle("utter! doesn\'t speak to me!?");
		listItem5.setSubtitle("\nGo to the Android Text to Speech settings and press \'listen to an example\' " +
				"if it doesn\'t work, switch to another voice engine and test that too. \n\nYou may need to " +
				"download additional files to get your preferred voice engine to work correctly. If you " +
				"have recently upgraded your device, the existing files may no longer be compatible, " +
				"it\'s advised to clear them from the external storage, so the download will complete " +
				"in its entirety again. \n\nOnce you have a voice engine that is working by \'listening to " +
				"an example\' open utter! and turn it off and on again with the button at the top. Go to " +
				"the settings page in utter! and select \'English Voice Engine\' choose the same as you just " +
				"did in the Android settings. \n\nTry launching the recognition again.");
		entries.add(listItem5);
		
		final ItemIcons listItem7 = new ItemIcons();
		listItem7.setTitle("utter! takes ages to start speaking");
		listItem7.setSubtitle("\nThis is reported mainly by users of IVONA. It may sound great, but whilst it " +
				"too is in beta, it can take 15+ seconds to initialise, if it initialises at all! " +
				"This is also a problem when switching between voice engines during translation.\n\n" +
				"Try another voice engine and see the difference.\n\n" +
				"Using the network synthesised voice results in two additional network calls. " +
				"You can disable this in the settings. ");
		entries.add(listItem7);
		
		
		final ItemIcons listItem8 = new ItemIcons();
		listItem8.setTitle("utter! uses a lot of device memory!");
		listItem8.setSubtitle("\nThe application works as a Service and Android allocates a higher amount " +
				"of memory for this type of implementation, usually around 20mb. In addition, the " +
				"application binds to Google Voice Search and a Voice Engine, so you may see " +
				"the total memory usage as a sum of all three of these applications. \n\n" +
				"To flush the memory the application is using, say the command \'restart\'.");
		entries.add(listItem8);
		
		
		final ItemIcons listItem9 = new ItemIcons();
		listItem9.setTitle("utter! kills my battery!");
		listItem9.setSubtitle("\nIf you are using the permanent recognition, shake-to-wake or wave-to-wake " +
				"they will be very resource intensive, due to detecting audio, or monitoring the " +
				"sensors on your device. Considering switching these off when they are no longer " +
				"needed. You may notice an initially high level of drain whilst you are configuring " +
				"and testing commands, which involves recording audio and using your data connection. " +
				"Once you have set the application up as you wish, it will use minimal resource whilst " +
				"lying \'dormant\' in the background. ");
		entries.add(listItem9);
		
		final ItemIcons listItem10 = new ItemIcons();
		listItem10.setTitle("utter! said I have a Jelly Bean bug!?");
		listItem10.setSubtitle("\nYou may be suffering from a bug in a recent Jelly Bean release, which is " +
				"also appearing in custom ROMs. Until Google fix the problem, you need to open " +
				"the Google Voice Search settings and change your default language from " +
				"English (US) to English (UK).");
		entries.add(listItem10);
		
		final ItemIcons listItem11 = new ItemIcons();
		listItem11.setTitle("Nothing happens when I open utter!?");
		listItem11.setSubtitle("\nutter! does not provide an in-app-experience, depending on your device it " +
				"is activated in any one of the following ways:\n\n" +
				"• Shake-to-wake\n" +
				"• Wave-to-wake\n" +
				"• Wake-up-phrase\n" +
				"• Long-press-search\n" +
				"• Long-press-home [Select search icon]\n" +
				"• Clicking the notification\n\n" +
				"You can activate utter! anywhere on the device, whilst using any application. " +
				"Alternatively:\n\n" +
				"• Launcher shortcut");
		entries.add(listItem11);
		
		final ItemIcons listItem12 = new ItemIcons();
		listItem12.setTitle("Nothing happens when I activate utter!?");
		listItem12.setSubtitle("\nYour speech engine files may be corrupted.\n\n" +
				"See above for instructions on how to check your custom voice engine installation. " +
				"IVONA is known to be troublesome whilst in its beta stage. It often fails " +
				"to initialise correctly, or take a long time to do so.");
		entries.add(listItem12);
		
		final ItemIcons listItem13 = new ItemIcons();
		listItem13.setTitle("utter! doesn\'t recognise my commands!?");
		listItem13.setSubtitle("\nThe speech recognition is powered by Google Voice Search. " +
				"utter! uses advanced algorithms to analyse every sentence and individual " +
				"word returned to try and piece together what you were asking, but if " +
				"Google is returning rubbish, then utter! doesn\'t stand a chance... \n\n" +
				"You can view the returned results utter! is receiving by saying " +
				"\'enable visual results\' or typing the command in the box above. In addition, " +
				"you can test the accuracy of other Voice Recognition providers in the " +
				"Recognition & Voices Tab. These providers will be available as separate " +
				"plugins soon.\n\n" +
				"You can create commands from the Customisation Menu, using words and " +
				"phrases that Google always returns correctly for you. \n\n" +
				"Forgive me, but I\'ll also have to ask you nicely to check the command " +
				"list to make sure you are structuring the phrases correctly...\n\n" +
				"Natural speech recognition will improve over time, but right now the " +
				"commands are fixed, but configurable.\n\n" +
				"Alternatively, this is more likely to be a problem with the Google (Voice) " +
				"Search application that utter! uses to process its commands. " +
				"Please read above for the suggested way to resolve this.");
		entries.add(listItem13);
		
		final ItemIcons listItem14 = new ItemIcons();
		listItem14.setTitle("Sometimes utter! doesn\'t reply?");
		listItem14.setSubtitle("\nIf you are using the Google TTS network synthesised voice, " +
				"Google doesn\'t inform the application if it failed to produce the " +
				"requested synthesis. Instead it sends back silence. Great, thanks Google...");
		entries.add(listItem14);
		
		final ItemIcons listItem15 = new ItemIcons();
		listItem15.setTitle("Root features don\'t work?");
		listItem15.setSubtitle("\nYou first need to accept the \'Root Disclaimer\' " +
				"in the Power User Settings. Do this by clicking on the Superuser " +
				"link. If the root features still don\'t work, install Busybox Installer " +
				"from the link and update to the latest version. \n\nOnce you\'ve done " +
				"this, click the Superuser link again, exit the application, open the " +
				"application - and all should be working!");
		entries.add(listItem15);
		
		final ItemIcons listItem16 = new ItemIcons();
		listItem16.setTitle("Twitter authentication gives me a black screen?");
		listItem16.setSubtitle("\nThis is resolved by rebooting your device and trying again. " +
				"I\'m afraid I have absolutely no idea why!?");
		entries.add(listItem16);
		
		final ItemIcons listItem17 = new ItemIcons();
		listItem17.setTitle("Proof reading text messages doesn\'t work?");
		listItem17.setSubtitle("\nSome manufacturers have changed they way they are handling this. " +
				"Please go to the Power User Settings and tick the SMS Body Fix");
		entries.add(listItem17);
		
		final ItemIcons listItem18 = new ItemIcons();
		listItem18.setTitle("Error communicating with Tasker?");
		listItem18.setSubtitle("\nThis is an Android install order issue where permissions " +
				"are not correctly detected by the application installed second. The only " +
				"solution to this is to reinstall utter! and then Tasker will acknowledge " +
				"the permissions. I\'ve asked the Tasker developer kindly to apply a work-around, " +
				"which I hope will be sorted soon!");
		entries.add(listItem18);
		
		final ItemIcons listItem19 = new ItemIcons();
		listItem19.setTitle("My Bluetooth headset doesn\'t work?");
		listItem19.setSubtitle("\nDue to earlier Android OS limitations, this is currently only " +
				"configurable on Honeycomb+ devices. I\'m working on a fix for Gingerbread " +
				"which I hope to release soon along with other A2DP profiles.\n\n" +
				"Other problems can be resolved by having your headset connected to the " +
				"device and turning utter! off and on again from the button in " +
				"the ActionBar on the main application page. This appears to bind " +
				"the headset successfully.");
		entries.add(listItem19);
		
		final ItemIcons listItem20 = new ItemIcons();
		listItem20.setTitle("utter! can\'t pronounce my name right!");
		listItem20.setSubtitle("\nIn the box above you can enter commands manually. " +
				"Try spelling your name phonetically by entering \'call me +phonetic spelling\'.");
		entries.add(listItem20);
		
		final ItemIcons listItem21 = new ItemIcons();
		listItem21.setTitle("Google Music search returns no results?");
		listItem21.setSubtitle("\nThe search giant that is Google does not support searching your " +
				"music library by album and artist...? Don\'t believe me? Open your " +
				"Google Music console on your PC and try it. Ridiculous! \n\n" +
				"Unfortunately you are left to search by just album or artist, but " +
				"even then it does not support streaming of the full album, so a random " +
				"track will be chosen to play. I can only hope Google up their game!");
		entries.add(listItem21);
		
		final ItemIcons listItem22 = new ItemIcons();
		listItem22.setTitle("Why is there a permanent notification?");
		listItem22.setSubtitle("\nutter! runs in the background of your device and if " +
				"the notification wasn\'t there, Android doesn\'t know that it\'s not " +
				"supposed to kill it! This may not be such as problem for the latest " +
				"devices, but certainly on dating hardware Android was killing " +
				"utter! mid-command! \n\n" +
				"There is an option to remove the notification in the Android " +
				"Application Settings for Jelly Bean devices.");
		entries.add(listItem22);
		
		final ItemIcons listItem23 = new ItemIcons();
		listItem23.setTitle("Sometimes I think I\'m a Snowman?");
		listItem23.setSubtitle("\nThis has been reported by a number of users. " +
				"I\'m currently working on a fix.");
		entries.add(listItem23);
		
		final ItemIcons listItem24 = new ItemIcons();
		listItem24.setTitle("utter! is slow at processing commands");
		listItem24.setSubtitle("\nThere are two reasons why this could be happening:\n\n" +
				"• A poor network connection\n\n" +
				"utter! initially displays a \'listening\' notification, which " +
				"remains in the notification bar until the speech results are " +
				"returned from the Google Servers. The time between the end of " +
				"your voice instruction and the notification changing to \'working\' " +
				"is a reflection on your network connection speed." +
				"\n\nIf you are using a WiFi network, you should expect the voice " +
				"results to be returned almost instantaneously after you finish " +
				"speaking. If this isn\'t the case for you, please don\'t hesitate to " +
				"email me so I can investigate the cause further. *Note* Weather, " +
				"time, knowledge base and localised queries will use additional " +
				"network requests to resolve the commands." +
				"\n\n" +
				"• Your device has low hardware specifications\n\n" +
				"To avoid potential criticism of the algorithm speed of the application, " +
				"certain devices and older Android versions really should be excluded " +
				"as incompatible. I didn\'t want to do this though... Instead I\'ve " +
				"chosen to make it open to as many devices as possible and added in " +
				"this \'disclaimer\'!\n\n" +
				"utter! will work older devices very, very hard, as it relies on pure " +
				"processing power to run though every eventuality to accurately " +
				"identify your command. The latest devices, with good hardware (and " +
				"network speed), should expect utter! to begin its vocal response " +
				"in under one second after the voice data is received. \n\n" +
				"Don\'t forget, rebooting your device can often clear out the cobwebs!");
		entries.add(listItem24);
		
		final ItemIcons listItem25 = new ItemIcons();
		listItem25.setTitle("The weather/time gets my State wrong");
		listItem25.setSubtitle("\nThe weather & time provider I\'m using is hopeless.. " +
				"I\'ll be changing it to a better one very soon!");
		entries.add(listItem25);
		
		
		final ItemIcons listItem26 = new ItemIcons();
		listItem26.setTitle("Wave-to-wake doesn\'t work?");
		listItem26.setSubtitle("\nI made it deliberately difficult to activate this " +
				"function to prevent it happening by accident. Pass your hand back " +
				"and forth in a windscreen-wiper motion across the front of your " +
				"device, about 1cm away from it. Start off quite fast and gradually " +
				"slow the rhythm down until hopefully you hit the sweet spot! " +
				"\n\nBoth wave and shake functions are disabled when the display " +
				"turns off and configurable in the Settings Section.");
		entries.add(listItem26);
		
		final ItemIcons listItem27 = new ItemIcons();
		listItem27.setTitle("Why are features disabled?");
		listItem27.setSubtitle("\nIf only everything that works flawlessly on my device " +
				"worked as well on others... Did someone mention fragmentation? " +
				"I certainly didn\'t...\n\n" +
				"Now the framework is complete, I can add in feature after feature " +
				"and I\'m sat on plenty of them. They\'ll be available to test soon. " +
				"If you can\'t wait, hit the XDA developers link in the main menu to " +
				"catch all of the test releases before they make the Play Store.");
		entries.add(listItem27);
		
		final ItemIcons listItem28 = new ItemIcons();
		listItem28.setTitle("Skype ID\'s aren\'t detected?");
		listItem28.setSubtitle("\nIn order for utter! to detect the contact\'s Skype ID, " +
				"you need to make sure this is held within their contact information. " +
				"It should be entered under the \'IM\' field heading, with the label " +
				"option set to \'Skype\'.");
		entries.add(listItem28);
		
		final ItemIcons listItem29 = new ItemIcons();
		listItem29.setTitle("Shake gets activated in my pocket!");
		listItem29.setSubtitle("\nYou can adjust the sensitivity of this feature by saying:\n\n" +
				"• Set shake to very low\n" +
				"• Set shake to low/medium/high/very high\n\n" +
				"Or alternatively:\n\n" +
				"• Turn shake off\n\n" +
				"That should stop your trousers talking to you!");
		entries.add(listItem29);
		
		
		final ItemIcons listItem30 = new ItemIcons();
		listItem30.setTitle("Can I ask utter! any question I like?");
		listItem30.setSubtitle("\nSuch knowledge-based responses will rely heavily on " +
				"Wolfram Alpha. This feature is currently being tested on XDA " +
				"Developers and is coming soon! ");
		entries.add(listItem30);
		
		final ItemIcons listItem31 = new ItemIcons();
		listItem31.setTitle("Will utter! be multilingual?");
		listItem31.setSubtitle("\nIt will indeed! I\'ll be reliant on the utter! use-base " +
				"to help me translate the application. A link to how you can help " +
				"will be in the application in the next release! " +
				"\n\nYou can already configure utter! to use in your native language " +
				"with a bit or work. Click on \'user-guide\' in the main menu and " +
				"follow the link for instructions. Separate language packs will be " +
				"available to download and install soon, to keep the application size " +
				"to a minimum.");
		entries.add(listItem31);
		
		final ItemIcons listItem32 = new ItemIcons();
		listItem32.setTitle("Can I do localised searches?");
		listItem32.setSubtitle("\nThis feature is ready and sat waiting to be activated... " +
				"\n\nHowever, some results will of course involve you making a selection " +
				"and therefore a user-interface is required." +
				"\n\n• How can results be displayed when utter! doesn\'t have a UI!?" +
				"\n\nA unique solution has been found! It\'ll be out to test soon...");
		entries.add(listItem32);
		
		// Called after the last add. The list gets no further entries here, so its spare capacity
		// is dropped.
		entries.trimToSize();
		adapter = new BugListAdapter(getActivity(), entries);

		listView = (ListView) view.findViewById(R.id.uiList);
		// Single choice mode lets the list mark one row as checked. Clicks themselves are handled
		// by the per-row listeners set in getView, not by an item click listener on the ListView.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(adapter);
		
		final EditText inputText = (EditText) view.findViewById(R.id.input_text);
		inputText.setVerticalScrollBarEnabled(true);
		// Limits the command box to six visible lines; longer input scrolls vertically.
		inputText.setMaxLines(6);
		
		final Button executeButton = (Button) view.findViewById(R.id.executeButton);
		
		// A separate anonymous listener, so button presses never reach the fragment's onClick and
		// its tag parsing.
		executeButton.setOnClickListener(new View.OnClickListener()
		{
			// Suppresses the API-level lint warning for executeOnExecutor, which is only reached
			// behind the Honeycomb version check below.
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v)
			{
				// Read at click time, so the current contents of the box are sent each time.
				final String commandText = inputText.getText().toString();

				// Null or empty input does nothing: nothing is logged, dispatched or shown.
				if (!TextUtils.isEmpty(commandText))
				{
					if (DebugLog.debugLogging)
					{
						Logger.debug("commandText: " + commandText);
					}

					// The prefix check is case sensitive, so "admin:" is sent as an ordinary
					// command.
					if (!commandText.startsWith("ADMIN:"))
					{
						// The command is wrapped in a one-element list, which is the argument both
						// CommandHandler and ActivityHelper are given.
						final ArrayList<String> testList = new ArrayList<String>();
						testList.add(commandText);
						
						// TTSS.active picks the receiver. When it is false, CommandHandler gets
						// the text; when it is true, ActivityHelper does. Both are started the
						// same way.
						if (!TTSS.active)
						{
							// From Honeycomb on, execute() queues tasks on a single serial
							// executor. executeOnExecutor with THREAD_POOL_EXECUTOR lets this task
							// run alongside others, while older versions fall back to plain
							// execute().
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
							{
								new CommandHandler(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, testList);
							}
							else 
							{
								new CommandHandler(getActivity()).execute(testList);
							}
						}
						else
						{
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
							{
								new ActivityHelper(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, testList);
							}
							else 
							{
								new ActivityHelper(getActivity()).execute(testList);
							}
						}	
					}
					else
					{
						// Commands prefixed with "ADMIN:" are either a numeric code or a "BOT:" query
						if (DebugLog.debugLogging)
						{
							Logger.warn("ADMIN FUNCTION");
						}
						// replaceFirst takes a regular expression, but "ADMIN:" contains no
						// special characters, so it matches literally. Because startsWith already
						// matched, the first occurrence is the prefix. For example, "ADMIN: BOT:
						// hello" becomes "BOT: hello" after trim.
						final String adminCommand = commandText.replaceFirst("ADMIN:", "").trim();
						
						if (DebugLog.debugLogging)
						{
							Logger.warn("ADMIN FUNCTION: " + adminCommand);
						}

						if (!adminCommand.startsWith("BOT:"))
						{
							try
							{							
								// Anything that is not an integer, such as "abc", or an empty
								// string from a bare "ADMIN:", throws NumberFormatException, which
								// is caught below. Surrounding spaces are already trimmed, so
								// "ADMIN: 144" parses to 144.
								switch (Integer.parseInt(adminCommand)) 
								{
									case 144:
									{
										// The only recognised code. It sets the admin flag through
										// Preferences and then confirms with a long toast.
										Preferences.setAdminFlag(getActivity(), true);
										Toast.makeText(getActivity(), "~~COMPLETE~~", Toast.LENGTH_LONG).show();
										break;
									}
									
									default:
									{
										// Any other integer gets a toast rather than silence, so a
										// valid number and an unparsable string give different
										// feedback.
										Toast.makeText(getActivity(), "~~UNKNOWN~~", Toast.LENGTH_LONG).show();
										break;
									}
								}
							}
							catch (NumberFormatException ex) 
							{
								// A parse failure shows the user nothing; it is only logged when
								// debug logging is on.
								if (DebugLog.debugLogging)
								{
									Logger.error("ADMIN FUNCTION: NumberFormatException");
									ex.printStackTrace();
								}
							}
						}
						else
						{
							if (DebugLog.debugLogging)
							{
								Logger.warn("ADMIN FUNCTION: " + "BOT");
							}
							
							// Continuing the example, "BOT: hello" becomes "hello". An input of
							// "ADMIN:BOT:" leaves an empty string, which is still passed to
							// BotClient.
							final String botCommand = adminCommand.replaceFirst("BOT:", "").trim();
							
							// The activity is taken once, on the UI thread at click time. The
							// worker thread then uses that reference instead of calling
							// getActivity() later, when the fragment may be detached.
							final Activity activity = getActivity();
							// BotClient.getResponse is called on a new plain Thread, so the click
							// handler returns at once and the UI thread is not held while the
							// response is produced.
							final Thread botThread = new Thread(new Runnable() 
							{
								@Override
								public void run() 
								{
									final String botResponse = BotClient.getResponse(activity,
											botCommand, Locale.US);
									if (DebugLog.debugLogging) 
									{
										Logger.warn("BOT RESPONSE: "
												+ botResponse);
									}
									// Toasts must be shown from the UI thread, so the response is
									// posted back through the captured activity.
									activity.runOnUiThread(new Runnable() 
									{
										@Override
										public void run()
										{
											Toast.makeText(activity, botResponse, Toast.LENGTH_LONG).show();
										}
									});
									// Runs on the worker thread right after the toast is posted,
									// not after it is shown, clearing the pending flag in GlobalV.
									GlobalV.setBotPending(false);
								}
							});
							botThread.start();
						}
					}
				}
			}
			
		});

		// The AdView is created even for ad-free users. In that case it is never added or loaded,
		// but because the field is non-null, onResume, onPause and onDestroy still call it.
		adView = new AdView(getActivity());
		adLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);

		if (Preferences.isAdFree(getActivity()))
		{
			adLayout.setVisibility(View.GONE);
		}
		else
		{
			adLayout.addView(adView);
			// The ad unit id and size are set before loadAd, because the Mobile Ads AdView needs
			// both before its first load request.
			adView.setAdUnitId(AdHelper.adUnitId4);
			adView.setAdSize(AdSize.SMART_BANNER);

			loadAd();
		}
		
		return view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		// Only calls the superclass; all setup is done in onCreateView.
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (DebugLog.debugLogging)
		{
			Logger.info(BugsFragment.class.getSimpleName() + " onResume");
		}
		
		// adView is null after onDestroy, so this resume only applies to a live ad view.
		if (adView != null)
		{
			adView.resume();
		}
	}

	/**
	 * Unlike onResume(), this calls the ad view before the superclass method rather than after it.
	 */
	@Override
	public void onPause()
	{
		if (DebugLog.debugLogging)
		{
			Logger.info(BugsFragment.class.getSimpleName() + " onPause");
		}

		if (adView != null)
		{
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		// The superclass runs first, then the ad view is torn down.
		super.onDestroy();
		if (DebugLog.debugLogging)
		{
			Logger.info("ActivityCustomise onDestroy");
		}

		if (adView != null)
		{
			try
			{
				// The teardown clears child views and the drawing cache before destroy(). Setting
				// the field to null makes any pending retry's loadAd and any later lifecycle call
				// skip the ad view.
				adView.removeAllViews();
				adView.destroyDrawingCache();
				adView.invalidate();
				adView.destroy();
				adView = null;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		// System.gc() is only a request; the runtime may ignore it.
		System.gc();
	}
	
	/**
	 * Receives clicks from list rows. Their tag is the row position, set in getView as an Integer
	 * and turned back into an int through String.valueOf and parseInt. A null tag becomes the text
	 * "null" and ends in the NumberFormatException handler.
	 */
	@Override
	public void onClick(final View v)
	{
		if (DebugLog.debugLogging)
		{
			Logger.info("onClick: " + v.getTag());
		}
		// While TTSS.active is true, row clicks only show a short toast with the
		// DISABLED_DURING_TUTORIAL string resource.
		if (!TTSS.active)
		{
			try
			{						
				// Position 0, the first row, opens a web page through IntentUtils. Every other
				// position falls to default and does nothing.
				switch (Integer.parseInt(String.valueOf(v.getTag())))
				{				
					case 0: //Go to XDA
					{
						IntentUtils.openUrl(getActivity(), "http://forum.xda-developers.com/showpost.php?p=40675476&postcount=3929");
						break;
					}
									
					default:
						break;
				}
			} 
			catch (NumberFormatException ex) 
			{
				if (DebugLog.debugLogging)
				{
					Logger.error(ClickHandlerFragment.class.getSimpleName() + " OnClick NumberFormatException");
				}
			}
		}
		else
		{
			Toast.makeText(getActivity(), 
					getActivity().getString(R.string.DISABLED_DURING_TUTORIAL),
					Toast.LENGTH_SHORT).show();
		}	
	}

	/**
	 * Only logs the new orientation. Orientations other than landscape and portrait log nothing,
	 * and no layout change is made here.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			if (DebugLog.debugLogging)
			{
				Logger.verbose("Landscape");
			}
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			if (DebugLog.debugLogging)
			{
				Logger.verbose("Portrait");
			}
		}
	}

	
	/**
	 * A raw ArrayAdapter whose superclass is given no list. getCount, getItem and getView are
	 * overridden to read from items instead, so inherited add or remove calls would not change
	 * what the list shows.
	 */
	class BugListAdapter extends ArrayAdapter
	{
		private final ArrayList<ItemIcons>	items;
		private final LayoutInflater		inflater;

		public BugListAdapter(final Context p_context, final ArrayList<ItemIcons> p_items)
		{
			// The layout id passed to the superclass is not used for rows, because getView is
			// overridden and inflates list_background itself.
			super(p_context, com.jalrofen.nutter.R.layout.list_background);
			items		= p_items;
			// The inflater comes from the given context's system service and is reused for every
			// row.
			inflater	= (LayoutInflater) p_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public ItemIcons getEntry(final int p_index)
		{
			// An index outside 0 to size-1 throws IndexOutOfBoundsException from ArrayList.get.
			return items.get(p_index);
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(final int position)
		{
			return getEntry(position);
		}

		@Override
		public long getItemId(final int position)
		{
			// The position is used as the row id. This stays consistent because the list is not
			// changed after the adapter is built.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent)
		{
			// A recycled row is reused as is. Only a new row is inflated.
			if (convertView == null)
			{
				convertView = inflater.inflate(com.jalrofen.nutter.R.layout.list_background, null);
			}

			// The four child views are looked up on every bind, with no cached holder, so each
			// call reads them again from the row.
			final ItemIcons	entry			= items.get(position);
			final ImageView	iconMain		= (ImageView) convertView.findViewById(R.id.iconMain);
			final ImageView	iconExtra		= (ImageView) convertView.findViewById(R.id.iconExtra);
			final TextView	titleTextView	= (TextView) convertView.findViewById(R.id.title);
			final TextView	subtitleTextView= (TextView) convertView.findViewById(R.id.subtitle);

			// Every field is set on every bind, so a recycled row cannot keep text or icons from
			// its previous position. Entries whose icons were never set get whatever their getters
			// return.
			iconMain.setImageDrawable(entry.getIcon());
			iconExtra.setImageDrawable(entry.getSelectedIcon());
			titleTextView.setText(entry.getTitle());
			subtitleTextView.setText(entry.getSubtitle());

			// The tag is rewritten on each bind because recycled rows change position. For
			// example, a row moved from position 3 to position 0 gets tag 0, so onClick then opens
			// the page.
			convertView.setTag(position);
			// Every row shares the fragment as its listener, and the tag is the only thing that
			// tells rows apart in onClick.
			convertView.setOnClickListener(BugsFragment.this);
			

			return convertView;
		}
	}
}
