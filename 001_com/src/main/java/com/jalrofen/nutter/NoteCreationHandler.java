/*
 * Turns a new-note voice command into either an Evernote voice note or the start of a spoken
 * text-note dialogue. The first phrase that isNewNoteCommand accepts and that holds a note keyword
 * sets actionCode and stops the scan; the switch then acts on that code. If no phrase qualifies,
 * actionCode stays 0 and cr is returned without a message or code being set here.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;
import java.util.Locale;

public class NoteCreationHandler {
	public static CommandResult createNote(Context context, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) {
			Logger.debug("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		}
		long start = System.currentTimeMillis();
		CommandResult cr = new CommandResult();
		int actionCode = 0;
		ListIterator<String> vcListIterator = voiceData.listIterator();
		while (vcListIterator.hasNext()) {
			String rawpass = vcListIterator.next().toString().toLowerCase(locale);
			if (DebugLog.debugLogging) {
				Logger.verbose("rawpass: " + rawpass);
			}
			if (VoiceCommandMatcher.isNewNoteCommand(context, rawpass)) {
				// Voice-note keywords are tested first. A phrase containing both a voice-note
				// keyword and a plain note keyword therefore becomes a voice note (3) rather than
				// a text note (2).
				if (rawpass.contains(context.getString(R.string.NEW_VOICE_NOTE))
						|| rawpass.contains(context.getString(R.string.NEW_VOICENOTE))) {
					actionCode = 3;
					break;
				}
				else if (rawpass.contains(context.getString(R.string.NEW_NOTE))) {
					actionCode = 2;
					break;
				}
			}
		}
		if (actionCode!=0) {
			switch (actionCode) {
				case 3:
					if (IntentUtils.isPackageInstalled(context, "com.evernote")) {
						// The note is titled with the current Date's toString() text.
						if (IntentUtils.createEvernoteVoiceNote(context, new Date().toString())) {
							cr.message = context.getString(R.string.FIRE_AWAY);
							cr.code = 0;
						}
						else {
							{
								cr.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_WITH_THE_NOTE_CREATION);
								cr.code = 1;
							}
						}
					}
					else {
						cr.message = "You need to install Evernote to use this feature";
						cr.code = 1;
						IntentUtils.openPlayStore(context, "com.evernote");
					}
					break;
				case 2:
					// Puts GlobalV into note mode at stage 1, awaiting content, with the
					// destination taken from Preferences. Only this branch sets cr.active.
					GlobalV.setNoteMode(true);
					GlobalV.setAwaitingContent(true);
					GlobalV.setNoteStage(1);
					GlobalV.setNoteDestination(Preferences.getNoteDestination(context));
					cr.message = context.getString(R.string.PLEASE_SAY_THE_CONTENT_OF_THE_NOTE);
					cr.active = true;
					cr.code = 0;
					break;
				default:
					cr.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_WITH_THE_NOTE_CREATION);
					cr.code = 1;
					break;
			}
		}
		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(NoteCreationHandler.class.getSimpleName(), start);
		}
		return cr;
	}
}
