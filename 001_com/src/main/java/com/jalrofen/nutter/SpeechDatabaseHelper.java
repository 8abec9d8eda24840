package com.jalrofen.nutter;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The voice samples the user gave when the voices screen asked for some random words: what the
 * recognizer heard first, and all it heard.
 */
public class SpeechDatabaseHelper extends SQLiteOpenHelper {

    public SpeechDatabaseHelper(Context context) {
        super(context, "speech_reference.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE speech_reference (_id INTEGER PRIMARY KEY AUTOINCREMENT, heard TEXT, candidates TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertRow(String heard, String candidates) {
        ContentValues values = new ContentValues();
        values.put("heard", heard);
        values.put("candidates", candidates);
        SQLiteDatabase db = getWritableDatabase();
        db.insert("speech_reference", null, values);
        db.close();
    }
}
