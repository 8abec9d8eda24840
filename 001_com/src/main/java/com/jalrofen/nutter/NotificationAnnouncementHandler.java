/*
 * Switches spoken notification announcements on, off, or to the opposite of their stored
 * preference. It acts only when the system accessibility manager is enabled and ServiceController
 * reports the accessibility service as enabled. Otherwise it returns code 1 and opens the
 * accessibility settings screen. Every phrase that VoiceCommandMatcher accepts is collected and
 * handed to ToggleCommandParser.parseOnOff, and the mode it returns decides the new Preferences
 * value.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class NotificationAnnouncementHandler {
	public static CommandResult toggleNotificationAnnouncements(Context context, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) {
			Logger.debug("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		}
		long start = System.currentTimeMillis();
		CommandResult cr = new CommandResult();
		AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		// Both checks must pass; if either fails, control drops to the settings prompt at the end
		// of the method.
		if (accessibilityManager.isEnabled()&&ServiceController.isAccessibilityServiceEnabled(context)) {
			ListIterator<String> vcListIterator = voiceData.listIterator();
			// All matching phrases are gathered, not only the first, so the parser sees every
			// candidate at once.
			ArrayList<String> matchedCommands = new ArrayList<String>();
			while (vcListIterator.hasNext()) {
				String rawpass = vcListIterator.next().toString().toLowerCase(locale).trim();
				if (DebugLog.debugLogging) {
					Logger.verbose("rawpass: " + rawpass);
				}
				if (VoiceCommandMatcher.isNotificationSettingCommand(context, rawpass)) {
					matchedCommands.add(rawpass);
				}
			}
			ToggleCommandParser.ToggleResult tr = ToggleCommandParser.parseOnOff(context, matchedCommands, locale);
			if (tr.mode.equals(ToggleCommandParser.ToggleMode.on)) {
				Preferences.setAnnounceNotifications(context, true);
				cr.message = context.getString(R.string.ILL_ANNOUNCE_YOUR_NOTIFICATIONS_FOR_YOU);
				cr.code = 0;
				if (DebugLog.debugLogging) {
					DebugLog.logElapsed(NotificationAnnouncementHandler.class.getSimpleName(), start);
				}
				return cr;
			}
			else if (tr.mode.equals(ToggleCommandParser.ToggleMode.off)) {
				Preferences.setAnnounceNotifications(context, false);
				cr.message = context.getString(R.string.ILL_NO_LONGER_ANNOUNCE_YOUR_NOTIFICATIONS);
				cr.code = 0;
				if (DebugLog.debugLogging) {
					DebugLog.logElapsed(NotificationAnnouncementHandler.class.getSimpleName(), start);
				}
				return cr;
			}
			else {
				if (Preferences.getAnnounceNotifications(context)) {
					Preferences.setAnnounceNotifications(context, false);
					cr.message = context.getString(R.string.ILL_NO_LONGER_ANNOUNCE_YOUR_NOTIFICATIONS);
					cr.code = 0;
				}
				else {
					Preferences.setAnnounceNotifications(context, true);
					cr.message = context.getString(R.string.ILL_ANNOUNCE_YOUR_NOTIFICATIONS_FOR_YOU);
					cr.code = 0;
				}
				if (DebugLog.debugLogging) {
					DebugLog.logElapsed(NotificationAnnouncementHandler.class.getSimpleName(), start);
				}
				return cr;
			}
		}
		// Reached only when the accessibility checks fail, since each branch inside them returns.
		cr.message = context.getString(R.string.ENABLE_ACCESSIBILITY_CONTENT);
		cr.code = 1;
		IntentUtils.openSettingsScreen(context, context.getString(R.string.ACCESSIBILITY_SETTINGS));
		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(NotificationAnnouncementHandler.class.getSimpleName(), start);
		}
		return cr;
	}
}
