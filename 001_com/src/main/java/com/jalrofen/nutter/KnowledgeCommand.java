/*
 * Reopens earlier results by voice. The first recognition alternative that VoiceCommandMatcher
 * accepts as a show-results command decides the action, and a BillingStatus carries back a reply
 * with code 0 on success or 1 on failure. A phrase containing the translation word opens a
 * translation view for the language pair held in GlobalV. Any other accepted phrase reopens the
 * knowledge query held in GlobalV, through its app when that package is installed and through a
 * web URL otherwise.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class KnowledgeCommand {
	public static BillingStatus queryKnowledge(Context c, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) Logger.logInfo("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		long start = System.currentTimeMillis();
		BillingStatus bStatus = new BillingStatus();
		ListIterator<String> li = voiceData.listIterator();
		// Only the first accepted alternative is used, because the method returns from inside the
		// loop, so later alternatives are never examined.
		while (li.hasNext()) {
			String rawpass = li.next().toString().toLowerCase(locale).trim();
			if (DebugLog.debugLogging) Logger.logDebug("rawpass: " + rawpass);
			if(VoiceCommandMatcher.isShowResultsCommand(c, rawpass)){
				if(rawpass.contains(c.getString(R.string.TRANSLATION))){			
					Pair<String, String> defaultLangs = GlobalV.getTranslationPair();
					// Both language codes must be present; a null pair or an empty side reports
					// missing data with code 1 and opens nothing.
					if(defaultLangs != null && !TextUtils.isEmpty(defaultLangs.first) && !TextUtils.isEmpty(defaultLangs.second)){	
	            		if(IntentUtils.isPackageInstalled(c, "com.google.android.apps.translate")){
	            			IntentUtils.showTranslation(c, defaultLangs.first, defaultLangs.second, true);
	            			bStatus.message = c.getString(R.string.THERE_YOU_GO);
	            		}else{
	            			IntentUtils.showTranslation(c, defaultLangs.first, defaultLangs.second, false);
	            			// suggest the translate app only once
	            			if(Preferences.getTranslateAppSuggested(c) ==0){
	            				Preferences.setTranslateAppSuggested(c, 1);
	            				bStatus.message = "I suggest installing the Google Translate application to use this feature";
	            			}else{
	            				bStatus.message = c.getString(R.string.THERE_YOU_GO);
	            			}
	            		}           			
	            		bStatus.code = 0;
					}else{
						bStatus.code = 1;
						bStatus.message = "I don't appear to have any translation data to show you?";
					}
					
            		if (DebugLog.debugLogging) DebugLog.logElapsed(KnowledgeCommand.class.getSimpleName(), start);
					
				}else{
					if(rawpass.contains(c.getString(R.string.WEATHER))){
						
					}else if(rawpass.contains(c.getString(R.string.RESULTS))){
						
					}
					
					String knowledgeResults = GlobalV.getKnowledgeQuery();
					if(knowledgeResults != null){
						if(IntentUtils.isPackageInstalled(c, "com.wolfram.android.alpha")){
							IntentUtils.openWolframAlpha(c, knowledgeResults);
						}else{
							// Whitespace becomes %20 after trimming, so "speed of light" becomes
							// "speed%20of%20light".
							IntentUtils.openUrl(c, "http://wolframalpha.com/input/?i=" + knowledgeResults.trim().replaceAll("\\s", "%20"));
						}
						bStatus.message = c.getString(R.string.THERE_YOU_GO);
						bStatus.code = 0;
					}else{						
						bStatus.message = c.getString(R.string.SORRY_THIS_FEATURE_IS_CURRENTLY_DISABLED);
						bStatus.code = 1;
					}
					
            		if (DebugLog.debugLogging) DebugLog.logElapsed(KnowledgeCommand.class.getSimpleName(), start);
				}
           		return bStatus;
			}
		}
		
		// Reached when no alternative is a show-results command, which includes an empty list.
		bStatus.message = c.getString(R.string.SORRY_THIS_FEATURE_IS_CURRENTLY_DISABLED);
		bStatus.code = 1;
	
		if (DebugLog.debugLogging) DebugLog.logElapsed(KnowledgeCommand.class.getSimpleName(), start);
		return bStatus;
	}
}
