package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import stubs.MediaCalendarProvider;

/**
 * The music scan's cache as MusicScanner writes it and PlayMusic reads it: speech is matched
 * against the tags and the matching path is played. The media come from the stand-in provider.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {

    private final Application ctx = RuntimeEnvironment.getApplication();

    @Before
    public void scanTwoTracks() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaCalendarProvider.class, "media");
        addTrack("/sdcard/Music/money.mp3", "Pink Floyd", "Money");
        addTrack("/sdcard/Music/yellow.flac", "Coldplay", "Yellow");
        MusicScanner.loadTrackTags(ctx);
    }

    private void addTrack(String path, String artist, String title) {
        ContentValues track = new ContentValues();
        track.put(MediaStore.Audio.Media.DATA, path);
        track.put(MediaStore.Audio.Media.ARTIST, artist);
        track.put(MediaStore.Audio.Media.TITLE, title);
        ctx.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, track);
    }

    private CommandResult play(String phrase) {
        Pair<ArrayList<String>, ArrayList<String>> lists = PlayMusic.loadTrackLists(ctx);
        return PlayMusic.playTrack(ctx, new ArrayList<>(Arrays.asList(phrase)), lists.first, lists.second, Locale.US);
    }

    @Test
    public void aCachedTagIsMatchedAndItsPathPlayed() {
        CommandResult result = play("play pink floyd money");

        assertEquals(0, result.code);
        assertEquals(Uri.fromFile(new File("/sdcard/Music/money.mp3")), shadowOf(ctx).getNextStartedActivity().getData());
    }

    @Test
    public void aSongWithNoMatchPlaysNothing() {
        CommandResult result = play("play abba waterloo");

        assertEquals(1, result.code);
        assertEquals(ctx.getString(R.string.SORRY_BUT_I_COULDNT_FIND_THAT_TRACK), result.message);
        assertNull(shadowOf(ctx).getNextStartedActivity());
    }
}
