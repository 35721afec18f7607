/*
 * Keeps frame records (an id, a frame URL and a thumbnail URL) and sticker records (an id and a
 * URL) in two SQLite tables. Each method opens its own database handle and closes it before
 * returning, so calls need no setup order beyond construction. Single-id lookups return 0 when no
 * row matches, and URL getters return an empty list for an empty table. The frame and thumbnail
 * URL lists come from separate queries, so callers pair them by index.
 */
package com.draronor.digitalphotoframes.vq2.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper{

	public DatabaseHelper(Context context) {
		// Schema version 3; a stored database with another version goes through onUpgrade.
		super(context, "com.example.photoframes.db", null, 3);
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		
		// Reads use column indexes, so the order matters: frame_table is id 0, frame_id 1,
		// frame_url 2, thumb_url 3; sticker_table is id 0, sticker_id 1, sticker_url 2.
		database.execSQL("create table frame_table (id integer primary key Autoincrement,frame_id integer, frame_url text, thumb_url text)");
		database.execSQL("create table sticker_table (id integer primary key Autoincrement,sticker_id integer, sticker_url text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		
		// Drops both tables whatever the versions are, so an upgrade discards every stored row.
		database.execSQL("DROP TABLE IF EXISTS frame_table");
		database.execSQL("DROP TABLE IF EXISTS sticker_table");
		onCreate(database);
	}
	
	
	/**
	 * frame_id has no unique constraint, so inserting the same id twice adds two rows and both
	 * URLs appear in getFrameUrls.
	 */
	public void insertFrame(int frame_id, String frame_url, String thumb_url){
		
		SQLiteDatabase db = this.getWritableDatabase();
		 
        ContentValues values = new ContentValues();
        values.put("frame_id", frame_id); 
        values.put("frame_url", frame_url); 
        values.put("thumb_url", thumb_url);
        // Inserting Row
        db.insert("frame_table", null, values);
        db.close(); // Closing database connection
	}
	
	public void insertSticker(int sticker_id, String sticker_url){

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("sticker_id", sticker_id);
		values.put("sticker_url", sticker_url);
		// Inserting Row
		db.insert("sticker_table", null, values);
		db.close(); // Closing database connection
	}
	
	
	public int getFrameId(int id){
		
		int frameId=0;
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM frame_table WHERE frame_id="+id;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if(cursor.moveToFirst()){
			// Column 1 is frame_id itself, so the result is the argument when a row exists and 0
			// otherwise: getFrameId(7) gives 7 if stored, else 0, and a stored id of 0 reads the
			// same as absent.
			frameId = cursor.getInt(1);
		}
		
		cursor.close();
		db.close();
		return frameId;
	}
	
	public ArrayList<String> getFrameUrls(){
		
		ArrayList<String> temps = new ArrayList<String>();
		
		
		String selectQuery = "SELECT  * FROM frame_table";
 
        SQLiteDatabase db = this.getWritableDatabase();
        // There is no ORDER BY, so index pairing with getThumbUrls depends on both queries
        // returning rows in the same order.
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        String frameUrl;
        if (cursor.moveToFirst()) {
            do {
                frameUrl = cursor.getString(2);
                temps.add(frameUrl);
            } while (cursor.moveToNext());
        }
        
        cursor.close();
        db.close();
        // returning data
		
		return temps;
	}
	
	public ArrayList<String> getThumbUrls(){
		
		ArrayList<String> temps = new ArrayList<String>();
		
		String selectQuery = "SELECT  * FROM frame_table";
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        String thumbUrl;
        if (cursor.moveToFirst()) {
            do {
                // Column 3 is thumb_url, read from the same full-table scan as getFrameUrls.
                thumbUrl = cursor.getString(3);
                temps.add(thumbUrl);
            } while (cursor.moveToNext());
        }
        
        cursor.close();
        db.close();
        // returning data
		
		return temps;
	}


	public int getStickerId(int id){

		int stickerId=0;
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM sticker_table WHERE sticker_id="+id;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if(cursor.moveToFirst()){
			// Column 1 is sticker_id, so this returns the argument when present and 0 when not.
			stickerId = cursor.getInt(1);
		}

		cursor.close();
		db.close();
		return stickerId;
	}

	public ArrayList<String> getStickerUrls(){

		ArrayList<String> temps = new ArrayList<String>();


		String selectQuery = "SELECT  * FROM sticker_table";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		String stickerUrl;
		if (cursor.moveToFirst()) {
			do {
				// Column 2 is sticker_url.
				stickerUrl = cursor.getString(2);
				temps.add(stickerUrl);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();
		// returning data

		return temps;
	}
	
}
