/*
 * Scans the MediaStore audio table on external storage in two ways, each only while storage is
 * mounted. loadTrackTags turns each mp3, wma or flac row into a normalized "artist title" tag. It
 * removes duplicates by tag and passes the tags with their file paths to a MusicLibrary.
 * loadTrackUris instead derives a cleaned name from each file path, removes duplicates by path and
 * stores nothing. Both return a Pair of two index-aligned lists, name first and path second, which
 * is empty when nothing qualifies.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Locale;


public class MusicScanner {

    /**
     * Entry i of the tag list and entry i of the path list describe the same track, because both
     * are appended together and only together.
     */
    public static Pair<ArrayList<String>, ArrayList<String>> loadTrackTags(Context context) {

        if (DebugLog.debugLogging) {
            Logger.log("EstablishMusic getTracksFirst");
        }

        long timeStart = System.currentTimeMillis();

        // cursor over the audio tracks in external storage
        Cursor cursor;

        // returned values
        ArrayList<String> trackTag = new ArrayList<String>(); // "artist title" of each track
        ArrayList<String> trackURI = new ArrayList<String>(); // file path of each track

        try {
            // When storage is not mounted the query is skipped and two empty lists are returned.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                if (DebugLog.debugLogging) {
                    Logger.log("Mounted: true");
                }

                String[] projection = {
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.TITLE
                };
                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                if (projection != null) {

                    cursor = context.getContentResolver().query(uri, projection, null, null, null);
                    try {

                    // A null or empty cursor leaves both lists empty, so the library write below
                    // is also skipped.
                    if ((cursor != null) && (cursor.getCount() > 0)) {

                        while (cursor.moveToNext()) {

                            String sourceFile = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                            String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                            String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));

                            // A row missing its path, artist or title is dropped, because the tag
                            // needs all three.
                            if ((sourceFile != null) && (name != null) && (title != null)) {
                                // Matches on the trailing letters of the lowercased, trimmed path,
                                // so "a.MP3 " passes and "a.ogg" does not.
                                if ((sourceFile.toLowerCase(Locale.US).trim().endsWith("mp3"))
                                        || (sourceFile.toLowerCase(Locale.US).trim().endsWith("wma"))
                                        || (sourceFile.toLowerCase(Locale.US).trim().endsWith("flac"))){

                                    String songName = name + " " + title;
                                    // Every character that is not a letter or digit becomes a
                                    // space, then runs of spaces collapse. For example, "Björk"
                                    // and "- Jóga" give "björk - jóga", then "björk   jóga", then
                                    // "björk jóga". Accented letters survive because \p{L} covers
                                    // them.
                                    songName = songName.toLowerCase(Locale.US).replaceAll("[^\\p{L}\\p{N}]", " ").trim().replaceAll(" +", " ");
                                    // The first path seen for a tag wins, and later files with the
                                    // same artist and title are ignored.
                                    if (!trackTag.contains(songName)) {
                                        trackTag.add(songName);
                                        trackURI.add(sourceFile);
                                    }
                                }
                            }
                        }
                    }
                    } finally {
                        // The cursor is closed even when getColumnIndexOrThrow throws for a
                        // missing column.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    // if debugging is on dump for developer view
                    if (DebugLog.debugLogging){
                        Logger.log("trackTag: " + trackTag.size() + " " + trackTag.toString());
                        Logger.log("trackURI: " + trackURI.size() + " " + trackURI.toString());
                    }

                    // store the tracks in the music library
                    if (!trackTag.isEmpty() && !trackURI.isEmpty()) {
                        MusicLibrary library = new MusicLibrary(context);
                        library.addTracks(trackTag, trackURI);
                    }
                }
            }
            else {
                if (DebugLog.debugLogging) {
                    Logger.warn("media mounted: false");
                }
            }
        }
        catch (IllegalArgumentException e) {
            // A missing column ends the scan here. Any tracks collected so far are still returned,
            // but they are not passed to the library.
            e.printStackTrace();
        }

        if (DebugLog.debugLogging) {
            DebugLog.logElapsed(MusicScanner.class.getSimpleName(), timeStart);
        }

        return new Pair<>(trackTag, trackURI);
    }

    /**
     * Builds a name for each file from its path rather than from its tags. This means tracks
     * lacking artist or title metadata are still listed.
     */
    public static Pair<ArrayList<String>, ArrayList<String>> loadTrackUris(Context context) {

        if (DebugLog.debugLogging) {
            Logger.log("GenerateMusicList getTracksSecond");
        }

        long timeStart = System.currentTimeMillis();

        ArrayList<String> trackURI = new ArrayList<String>();
        ArrayList<String> trackURIEdit = new ArrayList<String>();

        try {
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                if (DebugLog.debugLogging) {
                    Logger.log("Mounted: true");
                }

                // The storage root is removed from each path, so the name starts at the first
                // folder below the root.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                String[] projection = {
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.DATA
                };
                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                if ((projection != null) && (uri != null)) {

                    Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                    Locale US = Locale.US;
                    try {

                    if ((cursor != null) && (cursor.getCount() > 0)) {

                        while (cursor.moveToNext()) {

                            String sourceFile = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

                            if (sourceFile != null) {

                                // With root "/storage/emulated/0", the file
                                // "/storage/emulated/0/Music/Albums/Song-1.mp3" becomes
                                // "/music/albums/song-1.mp3". Punctuation then turns to spaces,
                                // and after trimming the result is "music albums song 1 mp3".
                                String editSongName = sourceFile.toLowerCase(US).replaceAll(path, "").replaceAll("[^\\p{L}\\p{N}]", " ").trim();
                                // The dot before the extension is already a space here, so the
                                // check looks only at the trailing letters.
                                if ((editSongName.endsWith("mp3")) || (editSongName.endsWith("wma")) || (editSongName.endsWith("flac"))){

                                    // Each check tests the trimmed result of the one before and
                                    // strips only a whole leading word, so "music albums x mp3"
                                    // becomes "x mp3" and "musical x mp3" keeps "musical".
                                    if (editSongName.startsWith("music "))
                                        editSongName = editSongName.replaceFirst("music ","").trim();
                                    if (editSongName.startsWith("albums "))
                                        editSongName = editSongName.replaceFirst("albums ","").trim();
                                    if (editSongName.startsWith("artists "))
                                        editSongName = editSongName.replaceFirst("artists ","").trim();
                                    if (editSongName.startsWith("notifications "))
                                        editSongName = editSongName.replaceFirst("notifications ","").trim();
                                    if (editSongName.startsWith("ringtones "))
                                        editSongName = editSongName.replaceFirst("ringtones ","").trim();
                                    if (editSongName.startsWith("alarms "))
                                        editSongName = editSongName.replaceFirst("alarms ","").trim();

                                    // Collapses the runs of spaces left by punctuation, such as
                                    // "song - 1" becoming "song 1".
                                    editSongName = editSongName.trim().replaceAll(" +", " ");

                                    // Cuts the last four characters to drop the extension. "song 1
                                    // mp3" becomes "song 1", while "song 1 flac" becomes "song 1 "
                                    // with its trailing space kept.
                                    int fileLength = editSongName.length();
                                    // A name of four characters or fewer, such as a bare "mp3", is
                                    // skipped entirely.
                                    if (fileLength > 4) {
                                        editSongName = editSongName.substring(0, fileLength - 4);
                                        // Duplicates are judged by full path, so two different
                                        // files may produce the same cleaned name.
                                        if (!trackURI.contains(sourceFile)) {
                                            trackURI.add(sourceFile);
                                            trackURIEdit.add(editSongName);
                                        }
                                    }
                                }
                            }
                        }

                    }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    if (DebugLog.debugLogging){
                        Logger.info("trackURI: " + trackURI.size() + " : " + trackURI.toString());
                        Logger.info("trackURIEdit: " + trackURIEdit.size() + " : " + trackURIEdit.toString());
                    }
                }
            }
            else {
                if (DebugLog.debugLogging) {
                    Logger.warn("media mounted: false");
                }
            }
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (DebugLog.debugLogging) {
            DebugLog.logElapsed(MusicScanner.class.getSimpleName(), timeStart);
        }

        // Names come first and paths second, matching the layout returned by loadTrackTags.
        return new Pair<>(trackURIEdit, trackURI);
    }

}
