/*
 * Shows a fixed list of seventeen speech-related rows (recognition services, TTS engines and
 * voices, settings shortcuts, store searches) with a banner ad beneath. onCreateView builds the
 * ItemIcons list and the inner adapter, which tags each row with its position and sends every tap
 * to onClick. onClick maps the position to an action, or shows a notice instead while TTSS.active
 * is set. The banner is hidden for ad-free users. Otherwise loadAd requests an ad and retries
 * after failures, and onResume, onPause and onDestroy resume, pause and tear down the AdView.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceListFragment extends Fragment implements View.OnClickListener
{
	private ListView listView = null;
	private ArrayList<ItemIcons> items;
	private VoiceListAdapter adapter;
	
	private AdView adView;
	private RelativeLayout adLayout;
	/**
	 * Counts failed ad loads since the last success; onAdLoaded resets it to 0, and it decides
	 * whether loadAd retries or hides the banner.
	 */
	private int adFailCount; 
	
    /**
     * Bound to row 6. It tries to launch the app by package name, then shows a long, vibrating
     * alert.
     */
    private void playUtterSample()
	{
    	if (DebugLog.debugLogging) { Logger.info("utterTTSPlay"); }
		
		IntentUtils.launchApp(getActivity(), "com.example.utter.tts");
		
		showAlert("Over 350 voices coming to Android very soon! Currently in private Beta",true,true);
	}
	
	private void openGoogleSearch()
	{
		if (DebugLog.debugLogging) { Logger.info("googleSearch"); }
		
		IntentUtils.openUrl(getActivity(), 
				"market://search?q=Google Search&c=apps");
	}
		
	/**
	 * Rows 0, 1 and 3 each map to one of these three placeholders, which all show the same long,
	 * vibrating alert.
	 */
	private void showComingSoonSpeechApp()
	{
		showAlert("Coming as a separate application very soon!",true,true);
	}
	
	private void showComingSoonDragonApp()
	{
		showAlert("Coming as a separate application very soon!",true,true);
	}
	
	/**
	 * Bound to row 13, the CEREPROC entry, and opens a store developer page rather than a single
	 * app.
	 */
	private void openDeveloperPage()
	{
		IntentUtils.openUrl(getActivity(), "https://play.google.com/store/apps/developer?id=CereProc+Text-to-Speech");
	}
	
	private void showComingSoonWatsonApp()
	{
		showAlert("Coming as a separate application very soon!",true,true);
	}
	
	/**
	 * Bound to row 2. It only shows the prompt and sets the global voice-sample flag; no
	 * recognition is started from this method.
	 */
	private void playRandomWordsSample()
	{
		Toaster.show(getActivity(),true, getString(R.string.PLEASE_SAY_SOME_RANDOM_WORDS));
		
		GlobalV.setVoiceSampleRequested(true);
	}
	
	private void openIvonaMarket()
	{
		if (DebugLog.debugLogging) { Logger.info("ivonaMain"); }
		
		startActivity (new Intent(Intent.ACTION_VIEW, 
		Uri.parse("market://details?id=com.ivona.tts")));
	}
	
	private void openIvonaEnglishUk()
	{
		if (DebugLog.debugLogging) { Logger.info("ivonaEN"); }

		// Each of the language-pack openers below builds a store details intent for one package
		// and adds FLAG_ACTIVITY_NEW_TASK before starting it.
		Intent intent = new Intent(Intent.ACTION_VIEW, 
			Uri.parse("market://details?id=com.ivona.tts.voicebeta.eng.gbr.amy"));
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		startActivity (intent);
	}
	
	private void openIvonaEnglishUs()
	{
		if (DebugLog.debugLogging) { Logger.info("ivonaUS"); }

		Intent intent = new Intent(Intent.ACTION_VIEW, 
			Uri.parse("market://details?id=com.ivona.tts.voicebeta.eng.usa.kendra"));
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		startActivity (intent);
	}

	private void openSvoxMarket()
	{
		if (DebugLog.debugLogging) { Logger.info("svoxMain"); }

		Intent intent = new Intent(Intent.ACTION_VIEW, 
				Uri.parse("market://details?id=com.svox.classic"));
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		startActivity (intent);
	}
	
	private void openSvoxEnglishUs()
	{
		if (DebugLog.debugLogging) { Logger.info("svoxUS"); }

		Intent intent = new Intent(Intent.ACTION_VIEW, 
			Uri.parse("market://details?id=com.svox.classic.langpack.eng_usa_fem_trial"));
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		startActivity (intent);
	}
	
	private void openSvoxEnglishUk()
	{		
		if (DebugLog.debugLogging) { Logger.info("svoxEN"); }
		
		Intent intent = new Intent(Intent.ACTION_VIEW, 
			Uri.parse("market://details?id=com.svox.classic.langpack.eng_gbr_fem_trial"));
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		startActivity(intent); 
	}
	
	private void openGoogleVoiceSearch()
	{
		if (DebugLog.debugLogging) { Logger.info("GVS"); }
		
		IntentUtils.openUrl(getActivity(), 
				"market://search?q=Google Voice Search&c=apps");
	}
	
	private void openVoiceSearchSettings()
	{
		if (DebugLog.debugLogging) { Logger.debug("In voice search"); }
		// openSettingsScreen reports whether the screen could be opened; on false the user gets a
		// short toast instead.
		boolean success = IntentUtils.openSettingsScreen(getActivity(), 
				getString(R.string.VOICE_SEARCH_SETTINGS));
		
		if (!success)
		{
			showToast(getString(R.string.I_DONT_SEEM_TO_BE_ABLE_TO_ACCESS_THOSE_SETTINGS));
		}
	}
	
	private void openTtsSettings()
	{
		if (DebugLog.debugLogging) { Logger.debug("In tts output"); }
		boolean success = IntentUtils.openSettingsScreen(getActivity(), 
				getString(R.string.TTS_SETTINGS));
		
		if (!success)
		{
			showToast(getString(R.string.I_DONT_SEEM_TO_BE_ABLE_TO_ACCESS_THOSE_SETTINGS));
		}
	}
	  
	private final void loadAd()
    {
  	  AdRequest.Builder aRb = new AdRequest.Builder();
  	  // The request builder is passed through AdHelper.applyTargeting before build(), so every
  	  // request, retries included, carries the same targeting.
  	  AdRequest adRequest = AdHelper.applyTargeting(getActivity(),aRb).build();
  	  
		if (adView != null)
		{
			adView.loadAd(adRequest);
	
			// The listener is attached after loadAd and is replaced by a new one on every call,
			// retries included.
			adView.setAdListener(new AdListener()
			{  
	        	@Override  
	        	public void onAdFailedToLoad(int arg0) 
	        	{
	        		if (DebugLog.debugLogging) { Logger.error("onAdFailedToLoad"); }
	        		adFailCount++;
		          	  
		          	// The code name is used only for debug logging; values other than 0 to 3 leave
		          	// it empty and change nothing else.
		          	String strErrorCode = "";
		          	switch (arg0)
		          	{
		          		case 0:
		          			strErrorCode = "ERROR_CODE_INTERNAL_ERROR";
		          			if (DebugLog.debugLogging) { Logger.error(strErrorCode); }
		          			break;
		          		case 1:
		          			strErrorCode = "ERROR_CODE_INVALID_REQUEST";
		          			if (DebugLog.debugLogging) { Logger.error(strErrorCode); }
		          			break;
		          		case 2:
		          			strErrorCode = "ERROR_CODE_NETWORK_ERROR";
		          			if (DebugLog.debugLogging) { Logger.error(strErrorCode); }
		          			break;
		          		case 3:
		          			strErrorCode = "ERROR_CODE_NO_FILL";
		          			if (DebugLog.debugLogging) { Logger.error(strErrorCode); }
		          			break;
		          	}
		          	
		          	// The count is incremented before this test, so failures 1 to 4 each schedule
		          	// a retry and the fifth hides the banner: the first load plus four retries,
		          	// five attempts in all.
		          	if (adFailCount < 5)
		          	{
		          		//try reloading ads
		        		if (DebugLog.debugLogging) { Logger.warn("adRestart: "+adFailCount); }
		        		
		        		final Timer timer = new Timer();
		        	    // The task runs on the Timer's own thread after 2000 ms. It cancels the
		        	    // timer so that thread ends, and hops to the UI thread because the AdView
		        	    // must be touched there.
		        	    timer.schedule(new TimerTask()
		        	    {
		        	        @Override
		        	        public void run()
		        	        {
		        	        	timer.cancel();
		        	        	// A detached fragment has no activity, so the retry is dropped and
		        	        	// adFailCount keeps its value.
		        	        	if (getActivity() !=null)
		        	        	{	
		        	        		getActivity().runOnUiThread(new Runnable()
		        	        		{
		        	        			public void run()
		        	        			{
		        	        				loadAd();
		        	        			}
		        	        		});
		        	        	}
		        	        	else
		        	        	{
		        	        		if (DebugLog.debugLogging) { Logger.warn("getActivity() null - view destroyed"); }
		        	        	}
		        	        }
		        	    }, 2000);
		          	}
		          	else
		          	{
		          		// Once the retry budget is spent, the banner's container is collapsed so
		          		// it takes no space.
		          		if (adLayout != null) { adLayout.setVisibility(View.GONE); }
		          	}
		          	
		          	super.onAdFailedToLoad(arg0);  
	          	}  
	          
	          	@Override  
	          	public void onAdLoaded()  
	          	{  
	          		if (DebugLog.debugLogging) { Logger.info("onAdLoaded"); }
	          		adFailCount = 0;
	          		super.onAdLoaded();  
	          	}  
			}); 
		}
	}
	
	private void showToast(String msg)
	{
		Toaster.show(getActivity(),false, msg);
	}
	
	/**
	 * Vibrates for 100 ms when asked, then shows a long or short toast according to longDuration.
	 */
	private void showAlert(String msg,boolean longDuration, boolean shouldVibrate)
	{
		if (shouldVibrate)
		{
			android.os.Vibrator vib = (android.os.Vibrator) getActivity().getSystemService(android.content.Context.VIBRATOR_SERVICE);
			
			vib.vibrate(100);
		}
		
		if (longDuration)
		{
			Toast.makeText(getActivity(), msg,Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}
	
    private void openAcapelaMarket()
	{
		if (DebugLog.debugLogging) { Logger.info("acapelaPlay"); }

		IntentUtils.launchApp(getActivity(), "com.acapelagroup.android.tts");
	}
    
 	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
    {
 		// The layout must contain the uiList ListView and the ad_layout container, both of which
 		// are looked up below.
 		View contentView = inflater.inflate(R.layout.listview_adview_layout, container,false);

	    items = new ArrayList<ItemIcons>();
	    
	    // Each row gets a title, a subtitle, a main icon and the same chevron as its extra icon.
	    // The order of adds fixes the position number that onClick switches on, so inserting a row
	    // shifts every later case.
	    ItemIcons item0 = new ItemIcons();
	    item0.setTitle(getString(R.string.ISPEECH));
	    item0.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
	    item0.setSubtitle(getString(R.string.TAP_TO_SAMPLE));
	    item0.setIcon(getResources().getDrawable(R.drawable.ispeech));
	    items.add(item0);
	    
	    ItemIcons item1 = new ItemIcons();
	    item1.setTitle(getString(R.string.DRAGON_NUANCE));
	    item1.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
	    item1.setSubtitle(getString(R.string.TAP_TO_SAMPLE));
	    item1.setIcon(getResources().getDrawable(R.drawable.dragonnuance));
	    items.add(item1);
	    
	    ItemIcons item2 = new ItemIcons();
	    item2.setTitle(getString(R.string.GOOGLE_VOICE_SEARCH));
	    item2.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
	    item2.setSubtitle(getString(R.string.TAP_TO_SAMPLE));
	    item2.setIcon(getResources().getDrawable(R.drawable.voicesearchround));
	    items.add(item2);
	    
	    ItemIcons item3 = new ItemIcons();
	    item3.setTitle(getString(R.string.ATT_WATSON));
	    item3.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
	    item3.setSubtitle(getString(R.string.TAP_TO_SAMPLE));
	    item3.setIcon(getResources().getDrawable(R.drawable.att));
	    items.add(item3);

	    ItemIcons item4 = new ItemIcons();
	    item4.setTitle(getString(R.string.TEXT_TO_SPEECH_SETTINGS_MENU));
	    item4.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
	    item4.setIcon(getResources().getDrawable(R.drawable.texttospeech));
	    item4.setSubtitle(getString(R.string.ANDROID_SHORTCUT));
	    items.add(item4);
	    
	    ItemIcons item5 = new ItemIcons();
	    item5.setTitle(getString(R.string.VOICE_SEARCH_SETTINGS));
	    item5.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
	    item5.setIcon(getResources().getDrawable(R.drawable.voicesearchround));
	    item5.setSubtitle(getString(R.string.ANDROID_SHORTCUT));
	    items.add(item5);
	    
	    ItemIcons item6 = new ItemIcons();
	    item6.setTitle(getString(R.string.utter_tts));
	    item6.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
	    item6.setSubtitle(getString(R.string.MAIN_ENGINE));
	    item6.setIcon(getResources().getDrawable(R.drawable.utter_tts));
	    items.add(item6);
	    
	    ItemIcons item7 = new ItemIcons();
	    item7.setTitle(getString(R.string.IVONA));
	    item7.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
	    item7.setSubtitle(getString(R.string.MAIN_ENGINE));
	    item7.setIcon(getResources().getDrawable(R.drawable.ivona));
	    items.add(item7);
	    
	    ItemIcons item8 = new ItemIcons();
	    item8.setTitle(getString(R.string.IVONA));
	    item8.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
	    item8.setSubtitle(getString(R.string.ENGLISH_UK));
	    item8.setIcon(getResources().getDrawable(R.drawable.ivona_en));
	    items.add(item8);
	    
	    ItemIcons item9 = new ItemIcons();
	    item9.setTitle(getString(R.string.IVONA));
	    item9.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
	    item9.setSubtitle(getString(R.string.ENGLISH_US));
	    item9.setIcon(getResources().getDrawable(R.drawable.ivona_us));
	    items.add(item9);
	    
	    ItemIcons item10 = new ItemIcons();
	    item10.setTitle(getString(R.string.SVOX));
	    item10.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
	    item10.setSubtitle(getString(R.string.MAIN_ENGINE));
	    item10.setIcon(getResources().getDrawable(R.drawable.svox));
	    items.add(item10);

	    ItemIcons item11 = new ItemIcons();
	    item11.setTitle(getString(R.string.SVOX));
	    item11.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
	    item11.setSubtitle(getString(R.string.ENGLISH_UK));
	    item11.setIcon(getResources().getDrawable(R.drawable.svox_uk));
	    items.add(item11);

	    ItemIcons item12 = new ItemIcons();
	    item12.setTitle(getString(R.string.SVOX));
	    item12.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
	    item12.setSubtitle(getString(R.string.ENGLISH_US));
	    item12.setIcon(getResources().getDrawable(R.drawable.svox_us));
	    items.add(item12);
	    
	    ItemIcons item13 = new ItemIcons();
	    item13.setTitle(getString(R.string.CEREPROC));
	    item13.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
	    item13.setSubtitle(getString(R.string.MAIN_ENGINE));
	    item13.setIcon(getResources().getDrawable(R.drawable.cereproc));
	    items.add(item13);
	    
	    ItemIcons item14 = new ItemIcons();
	    item14.setTitle(getActivity().getString(R.string.acapela));
	    item14.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
	    item14.setSubtitle(getString(R.string.MAIN_ENGINE));
	    item14.setIcon(getResources().getDrawable(R.drawable.acapela));
	    items.add(item14);
	    
	    ItemIcons item15 = new ItemIcons();
	    item15.setTitle(getString(R.string.GOOGLE_VOICE_SEARCH));
	    item15.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
	    item15.setSubtitle(getString(R.string.INSTALL_LATEST_VERSION));
	    item15.setIcon(getResources().getDrawable(R.drawable.gvs));
	    items.add(item15);

	    ItemIcons item16 = new ItemIcons();
	    item16.setTitle(getString(R.string.GOOGLE_SEARCH));
	    item16.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
	    item16.setSubtitle(getString(R.string.INSTALL_LATEST_VERSION));
	    item16.setIcon(getResources().getDrawable(R.drawable.googlesearch36));
	    items.add(item16);

	    // The list is complete at this point with seventeen entries, positions 0 to 16.
	    items.trimToSize();

	     // The adapter keeps a reference to this same list rather than a copy, so later changes to
	     // items would show in the rows.
	     adapter = new VoiceListAdapter(getActivity(),items);
	     listView = (ListView) contentView.findViewById(R.id.uiList);
	     listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	     listView.setAdapter(adapter);

	     //Instantiate ads
         adView = new AdView(getActivity());
         adLayout = (RelativeLayout)contentView.findViewById(R.id.ad_layout);
         
         // When the user is ad-free, the AdView is still created but is never added to the layout
         // or loaded, and only the container is hidden.
         if (Preferences.isAdFree(getActivity())) { adLayout.setVisibility(View.GONE); }
         else
         {
        	 adLayout.addView(adView);
        	 // The ad unit and size are set before loadAd, as the AdView needs both before a
        	 // request.
        	 adView.setAdUnitId(AdHelper.adUnitId8);
        	 adView.setAdSize(AdSize.SMART_BANNER); 
        	 loadAd();
         }
         
	    return contentView;

	}

    /**
     * Serves rows straight from the ItemIcons list passed in, instead of from ArrayAdapter's own
     * storage.
     */
    class VoiceListAdapter extends ArrayAdapter 
    {
        private final ArrayList<ItemIcons> entries;
        private final LayoutInflater inflater;
    	
        public ItemIcons getEntry(int position) 
        {
          return entries.get(position);
        }
        
        public VoiceListAdapter(Context context, ArrayList<ItemIcons> list) 
        {
            // No list is passed to super, so the base adapter holds nothing; getCount, getItem and
            // getItemId are overridden to read entries directly, and the id is just the position.
            super(context, R.layout.list_background);
            entries = list;
            
            inflater = (LayoutInflater) 
                      context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        @Override
        public int getCount() 
        {
            return entries.size();
        }

        @Override
        public Object getItem(int position) 
        {
            return getEntry(position);
        }

        @Override
        public long getItemId(int position) 
        {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) 
        {
            View root;
            
            // A recycled row is reused as is; all four views and the tag are rewritten below, so
            // no data from its old position remains.
            if (view == null) 
            {
                root = inflater.inflate(R.layout.list_background, null);
            } 
            else 
            {
                    root = view;
            }
            ItemIcons thisItem = entries.get(position);
                  
            ImageView icon = (ImageView)root.findViewById(R.id.iconMain);
            ImageView icon2 = (ImageView)root.findViewById(R.id.iconExtra);
            TextView title = (TextView)root.findViewById(R.id.title);
            TextView subTitle = (TextView)root.findViewById(R.id.subtitle);

            icon.setImageDrawable(thisItem.getIcon());
            icon2.setImageDrawable(thisItem.getSelectedIcon());
            title.setText(thisItem.getTitle());
            subTitle.setText(thisItem.getSubtitle());
            
            // Set tag on our view so we can bind listeners
            root.setTag(Integer.valueOf(position));
            
            // Every row shares the fragment as its click listener, and the tag alone tells rows
            // apart.
            root.setOnClickListener(VoiceListFragment.this);

            return root;
        }
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);

	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		if (DebugLog.debugLogging) { Logger.info(VoiceListFragment.class.getSimpleName() + " onResume"); }

  	   	if (adView != null) 
  	   	{ 
  	   		adView.resume(); 
  	   	}
	}
	
	@Override
	public void onPause()
	{
		if (DebugLog.debugLogging) { Logger.info(VoiceListFragment.class.getSimpleName() + " onPause"); }
		
	    // The ad is paused before super.onPause, while the fragment is still fully active.
	    if (adView != null) 
	    { 
	    	adView.pause(); 
	    }

		super.onPause();
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		if (DebugLog.debugLogging) { Logger.info("FragmentRecognitionVoices onDestroy"); }
		
		if (adView != null)
		{
		    // The teardown sits in one try block: if any step throws, the trace is printed and
		    // adView stays non-null.
		    try 
		    {
		    	adView.removeAllViews();
			    adView.destroyDrawingCache();
			    adView.invalidate();
			    adView.destroy();
			    adView = null;
		    }
		    catch (Exception e) 
		    {
		    	e.printStackTrace();
		    }
		}

		System.gc();
	}
	
	@Override
	public void onClick(View v) 
	{
		if (DebugLog.debugLogging) { Logger.info("onClick: "+v.getTag()); }
		
		// While TTSS.active is true, any row tap only shows the short, non-vibrating
		// DISABLED_DURING_TUTORIAL notice.
		if (!TTSS.active)
		{
			try
			{
				// The tag goes through String.valueOf before parsing. An Integer 5 becomes "5" and
				// then 5, which opens voice search settings; a null tag becomes "null", which
				// throws NumberFormatException and is only logged.
				int index = Integer.parseInt(String.valueOf(v.getTag()));
				
				// The case numbers are row positions from onCreateView; 11 and 12 appear out of
				// order but map to UK and US as the rows do, and any other number does nothing.
				switch (index)
		    	{
		    		case 0:
		    			showComingSoonSpeechApp();
		    		break;
		    		case 1:
		    			showComingSoonDragonApp();
		    		break;
		    		case 2:
			    		playRandomWordsSample();
		    		break;
		    		case 3:
		    			showComingSoonWatsonApp();
		    		break;
		    		case 4:
		    			openTtsSettings();
		    		break;
		    		case 5:
		    			openVoiceSearchSettings();
		    		break;
		    		case 6:
		    			playUtterSample();
		    		break;
		    		case 7:
		    			openIvonaMarket();
		    		break;
		    		case 8:
		    			openIvonaEnglishUk();
		    		break;
		    		case 9:
		    			openIvonaEnglishUs();
		    		break;
		    		case 10:
		    			openSvoxMarket();
		    		break;
		    		case 12:
		    			openSvoxEnglishUs();
		    		break;
		    		case 11:
		    			openSvoxEnglishUk();
		    		break;
		    		case 13:
		    			openDeveloperPage();
		    		break;
		    		case 14:
		    			openAcapelaMarket();
		    		break;
		    		case 15:
		    			openGoogleVoiceSearch();
		    		break;
		    		case 16:
		    			openGoogleSearch();
		    		break;
		    		
		    	}
			}
		    catch (NumberFormatException e)
		    {
		    	if (DebugLog.debugLogging) { Logger.error(VoiceListFragment.class.getSimpleName() + " OnClick NumberFormatException"); }
		    }
		}
		else
		{
			showAlert(getActivity().getString(R.string.DISABLED_DURING_TUTORIAL),false,false);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
	    super.onConfigurationChanged(newConfig);

	    // Orientation changes are only logged; the list and ad are not rebuilt here.
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
	    {
	        if (DebugLog.debugLogging) { Logger.debug("Landscape"); }
	    	
	    }
	    else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	    {
	    	if (DebugLog.debugLogging) { Logger.debug("Portrait"); }
	    }
	}
}
