/*
 * Keeps the app's local SQLite store of cart entries, shops, reservations, gallery pictures,
 * galleries, introduction screens and HTML snippets keyed by a text code, each in its own table
 * built by onCreate. The data methods get the database from the SQLiteOpenHelper getters, build
 * ContentValues or a query string, run one statement and, in most methods, close the database
 * before returning. Rows become objects by reading cursor columns by index, so every reader that
 * uses SELECT * depends on the column order written in onCreate. Each entity has a private pair of
 * helpers, one filling ContentValues and one reading a cursor row, so that insert, update and read
 * share one mapping. List inserts call the single-row insert once per element.
 */
package com.welromex.content.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.welromex.content.object.Gallery;
import com.welromex.content.object.Introduction;
import com.welromex.content.object.MyCart;
import com.welromex.content.object.Picture;
import com.welromex.content.object.Reservation;
import com.welromex.content.object.Shop;

import java.util.ArrayList;
import java.util.List;

/**
 * All information exchange in response to the local database.
 */
public class DBHelper extends SQLiteOpenHelper {
	
	/**
	 * File name handed to SQLiteOpenHelper; all seven tables below live in this one database file.
	 */
	public static final String DATABASE_NAME = "NailSpa.db";
	
	// table list
	private static final String MY_CART_TABLE_NAME 				= "my_cart";
	private static final String SHOPS_TABLE_NAME 				= "shops";
	private static final String RESERVATION_TABLE_NAME 			= "reservation";
	private static final String PICTURES_TABLE_NAME				= "pictures";
	private static final String GALLERIES_TABLE_NAME			= "galleries";
	private static final String INTRODUCTION_TABLE_NAME			= "introductions";
	/**
	 * Table of HTML snippets, one row per text code, read and written by the HTMLContent methods.
	 */
	private static final String HTML_TABLE_NAME					= "content_html";
	
	// columns of content_html
	private static final String HTML_COLUMN_CODE				= "code";
	private static final String HTML_COLUMN_CONTENT				= "content";
	
	// columns of introduction
	private static final String INTRODUCTION_COLUMN_ID			= "id";
	private static final String INTRODUCTION_COLUMN_PICTURE		= "picture";
	private static final String INTRODUCTION_COLUMN_SLOGAN1		= "slogan_1";
	private static final String INTRODUCTION_COLUMN_SLOGAN2		= "slogan_2";
	/**
	 * Stored as 1 or 0; getAllIntroductions with all set to false keeps only rows where this
	 * equals 1.
	 */
	private static final String INTRODUCTION_COLUMN_IS_START	= "is_start";
	/**
	 * Declared REAL, so fractional orders such as 1.5 survive and are read back with getFloat.
	 */
	private static final String INTRODUCTION_COLUMN_ORDINAL		= "ordinal";
	private static final String INTRODUCTION_COLUMN_APP_ID		= "app_id";
	private static final String INTRODUCTION_COLUMN_CREATED		= "created";
	private static final String INTRODUCTION_COLUMN_MODIFIED	= "modified";
	
	// columns of table my_cart
	private static final String MY_CART_COLUMN_ID 				= "id";
	private static final String MY_CART_COLUMN_DATE_TIME 		= "date_time";
	/**
	 * Holds the whole cart as the string produced by MyCart.generateJson.
	 */
	private static final String MY_CART_COLUMN_JSON 			= "json";
	
	// columns of table shops
	private static final String SHOPS_COLUMN_ID 				= "id";
	private static final String SHOPS_COLUMN_APP_ID 			= "app_id";
	private static final String SHOPS_COLUMN_NAME 				= "name";
	private static final String SHOPS_COLUMN_ADDRESS 			= "address";
	/**
	 * Latitude and longitude are kept as text, not numbers, and are copied back as strings.
	 */
	private static final String SHOPS_COLUMN_LAT 				= "latitude";
	private static final String SHOPS_COLUMN_LONG 				= "longitude";
	private static final String SHOPS_COLUMN_PHONE 				= "phone";
	private static final String SHOPS_COLUMN_EMAIL 				= "email";
	private static final String SHOPS_COLUMN_PICTURE_URL 		= "picture";
	private static final String SHOPS_COLUMN_MONDAY_FROM 		= "working_hour_monday_from";
	private static final String SHOPS_COLUMN_MONDAY_TO		 	= "working_hour_monday_to";
	private static final String SHOPS_COLUMN_TUESDAY_FROM 		= "working_hour_tuesday_from";
	private static final String SHOPS_COLUMN_TUESDAY_TO 		= "working_hour_tuesday_to";
	private static final String SHOPS_COLUMN_WEDNESDAY_FROM 	= "working_hour_wednesday_from";
	private static final String SHOPS_COLUMN_WEDNESDAY_TO 		= "working_hour_wednesday_to";
	private static final String SHOPS_COLUMN_THURSDAY_FROM 		= "working_hour_thursday_from";
	private static final String SHOPS_COLUMN_THURSDAY_TO 		= "working_hour_thursday_to";
	private static final String SHOPS_COLUMN_FRIDAY_FROM 		= "working_hour_friday_from";
	private static final String SHOPS_COLUMN_FRIDAY_TO 			= "working_hour_friday_to";
	private static final String SHOPS_COLUMN_SATURDAY_FROM 		= "working_hour_saturday_from";
	private static final String SHOPS_COLUMN_SATURDAY_TO 		= "working_hour_saturday_to";
	private static final String SHOPS_COLUMN_SUNDAY_FROM 		= "working_hour_sunday_from";
	private static final String SHOPS_COLUMN_SUNDAY_TO 			= "working_hour_sunday_to";
	private static final String SHOPS_COLUMN_DESCRIPTION 		= "description";
	private static final String SHOPS_COLUMN_MODIFIED 			= "modified";
	private static final String SHOPS_COLUMN_CREATED 			= "created";
	private static final String SHOPS_COLUMN_LOGO 				= "logo";
	/**
	 * Declared last among the constants, but created as the tenth column of shops, so readers find
	 * it at index 9.
	 */
	private static final String SHOPS_COLUMN_TIME_ZONE			= "timezone";
	
	// columns of table reservation
	private static final String RESERVATION_COLUMN_ID 			= "id";
	private static final String RESERVATION_COLUMN_USER_ID 		= "user_id";
	/**
	 * This name and ownerId are camelCase in the schema, unlike the other reservation columns.
	 */
	private static final String RESERVATION_COLUMN_PARENT_ID 	= "parentId";
	private static final String RESERVATION_COLUMN_SUBJECT 		= "subject";
	private static final String RESERVATION_COLUMN_MESSAGE 		= "message";
	private static final String RESERVATION_COLUMN_OWNER_ID 	= "ownerId";
	private static final String RESERVATION_COLUMN_ASSIGNER 	= "assigner";
	private static final String RESERVATION_COLUMN_DATE 		= "reserve_date";
	private static final String RESERVATION_COLUMN_FROM_TIME 	= "from_time";
	private static final String RESERVATION_COLUMN_TO_TIME 		= "to_time";
	private static final String RESERVATION_COLUMN_STAFF_ID 	= "staff_id";
	private static final String RESERVATION_COLUMN_TYPE_ID 		= "type_id";
	
	// columns of table pictures
	private static final String PICTURES_COLUMN_ID 				= "id";
	/**
	 * Links a picture to a gallery by value only; no foreign key is declared.
	 */
	private static final String PICTURES_COLUMN_GALLERY_ID		= "id_gallery";
	private static final String PICTURES_COLUMN_PICTURE_NAME 	= "picture_name";
	private static final String PICTURES_COLUMN_PICTURE_CAPTION = "picture_caption";
	private static final String PICTURES_COLUMN_PICTURE_TITLE 	= "picture_title";
	private static final String PICTURES_COLUMN_PICTURE_ALT 	= "picture_alt";
	private static final String PICTURES_COLUMN_ACTIVE 			= "active";
	private static final String PICTURES_COLUMN_MODIFIED		= "modified";
	private static final String PICTURES_COLUMN_URL 			= "url";
	
	// columns of table galleries
	private static final String GALLERIES_COLUMN_ID 			= "id";
	private static final String GALLERIES_COLUMN_NAME 			= "name";
	private static final String GALLERIES_COLUMN_DESCRIPTION 	= "description";
	private static final String GALLERIES_COLUMN_ACTIVE 		= "active";
	private static final String GALLERIES_COLUMN_MODIFIED 		= "modified";
	private static final String GALLERIES_COLUMN_STYLE 			= "style";
	/**
	 * getMainGallery looks for rows where this equals 1.
	 */
	private static final String GALLERIES_COLUMN_IS_MAIN 		= "is_main";
	private static final String GALLERIES_COLUMN_PICTURE 		= "picture";
	
	
	/**
	 * Passes schema version 25 and no cursor factory. When the installed database carries a lower
	 * version, SQLiteOpenHelper calls onUpgrade on first open, which throws away all stored rows.
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, 25);
	}
	
	/**
	 * Builds one CREATE TABLE IF NOT EXISTS statement per table by string concatenation and runs
	 * each one at once. The column order written here is the order SELECT * returns, and every
	 * cursor reader depends on it, so a new column must go at the end of its table or every later
	 * index must shift.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql;
		sql = "CREATE TABLE IF NOT EXISTS " + MY_CART_TABLE_NAME + " ( ";
		// INTEGER PRIMARY KEY makes id an alias of the SQLite rowid, so insertMyCart, which leaves
		// id out, gets a fresh id assigned.
		sql += MY_CART_COLUMN_ID + " INTEGER PRIMARY KEY, ";
		sql += MY_CART_COLUMN_DATE_TIME + " NCHAR(64), ";
		sql += MY_CART_COLUMN_JSON + " TEXT)";
		db.execSQL(sql);
		
		sql = "CREATE TABLE IF NOT EXISTS " + SHOPS_TABLE_NAME + " ( ";
		sql += SHOPS_COLUMN_ID + " INTEGER PRIMARY KEY, ";
		sql += SHOPS_COLUMN_APP_ID + " NCHAR(64), ";
		sql += SHOPS_COLUMN_NAME + " NCHAR(128), ";
		sql += SHOPS_COLUMN_ADDRESS + " TEXT, ";
		sql += SHOPS_COLUMN_LAT + " NCHAR(64), ";
		sql += SHOPS_COLUMN_LONG + " NCHAR(64), ";
		sql += SHOPS_COLUMN_PHONE + " NCHAR(32), ";
		sql += SHOPS_COLUMN_EMAIL + " NCHAR(128), ";
		sql += SHOPS_COLUMN_PICTURE_URL + " TEXT, ";
		// Timezone sits right after picture, so getShopFromCursor reads it at index 9 and the
		// weekday hours start at index 10; moving this line shifts every later index.
		sql += SHOPS_COLUMN_TIME_ZONE + " INTEGER, ";
		
		// Fourteen from/to text columns, Monday to Sunday, occupy indices 10 to 23, for example
		// Wednesday from at 14 and Wednesday to at 15.
		sql += SHOPS_COLUMN_MONDAY_FROM + " NCHAR(32), ";
		sql += SHOPS_COLUMN_MONDAY_TO + " NCHAR(32), ";
		sql += SHOPS_COLUMN_TUESDAY_FROM + " NCHAR(32), ";
		sql += SHOPS_COLUMN_TUESDAY_TO + " NCHAR(32), ";
		sql += SHOPS_COLUMN_WEDNESDAY_FROM + " NCHAR(32), ";
		sql += SHOPS_COLUMN_WEDNESDAY_TO + " NCHAR(32), ";
		sql += SHOPS_COLUMN_THURSDAY_FROM + " NCHAR(32), ";
		sql += SHOPS_COLUMN_THURSDAY_TO + " NCHAR(32), ";
		sql += SHOPS_COLUMN_FRIDAY_FROM + " NCHAR(32), ";
		sql += SHOPS_COLUMN_FRIDAY_TO + " NCHAR(32), ";
		sql += SHOPS_COLUMN_SATURDAY_FROM + " NCHAR(32), ";
		sql += SHOPS_COLUMN_SATURDAY_TO + " NCHAR(32), ";
		sql += SHOPS_COLUMN_SUNDAY_FROM + " NCHAR(32), ";
		sql += SHOPS_COLUMN_SUNDAY_TO + " NCHAR(32), ";
		sql += SHOPS_COLUMN_DESCRIPTION + " TEXT, ";
		sql += SHOPS_COLUMN_MODIFIED + " NCHAR(20), ";
		sql += SHOPS_COLUMN_CREATED + "  NCHAR(20), ";
		// Logo is the last shop column, index 27, after description 24, modified 25 and created
		// 26.
		sql += SHOPS_COLUMN_LOGO + "  TEXT)";
		db.execSQL(sql);
		
		sql = "CREATE TABLE IF NOT EXISTS " + RESERVATION_TABLE_NAME + " ( ";
		sql += RESERVATION_COLUMN_ID + " INTEGER PRIMARY KEY, ";
		sql += RESERVATION_COLUMN_USER_ID + " INTEGER, ";
		sql += RESERVATION_COLUMN_PARENT_ID + " INTEGER, ";
		sql += RESERVATION_COLUMN_SUBJECT + " TEXT, ";
		sql += RESERVATION_COLUMN_MESSAGE + " TEXT, ";
		sql += RESERVATION_COLUMN_OWNER_ID + " INTEGER, ";
		sql += RESERVATION_COLUMN_ASSIGNER + " TEXT, ";
		// The date and the two times are plain text of declared length 10 and 8; SQLite does not
		// enforce these lengths.
		sql += RESERVATION_COLUMN_DATE + " NCHAR(10), ";
		sql += RESERVATION_COLUMN_FROM_TIME + " NCHAR(8), ";
		sql += RESERVATION_COLUMN_TO_TIME + " NCHAR(8), ";
		sql += RESERVATION_COLUMN_STAFF_ID + " INTEGER, ";
		sql += RESERVATION_COLUMN_TYPE_ID + " INTEGER)";
		db.execSQL(sql);
		
		sql = "CREATE TABLE IF NOT EXISTS " + PICTURES_TABLE_NAME + " ( ";
		sql += PICTURES_COLUMN_ID + " INTEGER PRIMARY KEY, ";
		// Every picture must carry a gallery id; getAllPicturesWithGalleryId and
		// deletePictureNotIds filter on this column.
		sql += PICTURES_COLUMN_GALLERY_ID + " INTEGER NOT NULL, ";
		sql += PICTURES_COLUMN_PICTURE_NAME + " TEXT, ";
		sql += PICTURES_COLUMN_PICTURE_CAPTION + " TEXT, ";
		sql += PICTURES_COLUMN_PICTURE_TITLE + " TEXT, ";
		sql += PICTURES_COLUMN_PICTURE_ALT + " TEXT, ";
		// A picture inserted without this column counts as inactive, since readers treat only the
		// stored value 1 as active.
		sql += PICTURES_COLUMN_ACTIVE + " SMALLINT DEFAULT 0, ";
		sql += PICTURES_COLUMN_MODIFIED + " NCHAR(20), ";
		sql += PICTURES_COLUMN_URL + " TEXT)";
		db.execSQL(sql);
		
		sql = "CREATE TABLE IF NOT EXISTS " + INTRODUCTION_TABLE_NAME + " ( ";
		sql += INTRODUCTION_COLUMN_ID + " INTEGER PRIMARY KEY, ";
		sql += INTRODUCTION_COLUMN_APP_ID + " INTEGER, ";
		sql += INTRODUCTION_COLUMN_PICTURE + " TEXT, ";
		sql += INTRODUCTION_COLUMN_SLOGAN1 + " TEXT, ";
		sql += INTRODUCTION_COLUMN_SLOGAN2 + " TEXT, ";
		// Column order here is id, app_id, picture, slogan_1, slogan_2, ordinal, is_start,
		// modified, created, which is the index order 0 to 8 used by the introduction readers.
		sql += INTRODUCTION_COLUMN_ORDINAL + " REAL, ";
		sql += INTRODUCTION_COLUMN_IS_START + " SMALLINT DEFAULT 0, ";
		sql += INTRODUCTION_COLUMN_MODIFIED + " NCHAR(20), ";
		sql += INTRODUCTION_COLUMN_CREATED + " NCHAR(20)" + ")";
		db.execSQL(sql);
		
		sql = "CREATE TABLE IF NOT EXISTS " + HTML_TABLE_NAME + " ( ";
		// Code is the primary key, so there is at most one content row per code; the replace in
		// insertHTMLContent relies on this conflict.
		sql += HTML_COLUMN_CODE + " NCHAR(35) PRIMARY KEY, ";
		sql += HTML_COLUMN_CONTENT + " TEXT)";
		db.execSQL(sql);
		
		sql = "CREATE TABLE IF NOT EXISTS " + GALLERIES_TABLE_NAME + " ( ";
		sql += GALLERIES_COLUMN_ID + " INTEGER PRIMARY KEY, ";
		sql += GALLERIES_COLUMN_NAME + " TEXT, ";
		sql += GALLERIES_COLUMN_DESCRIPTION + " TEXT, ";
		sql += GALLERIES_COLUMN_ACTIVE + " SMALLINT DEFAULT 0, ";
		sql += GALLERIES_COLUMN_MODIFIED + " NCHAR(20),";
		sql += GALLERIES_COLUMN_STYLE + " NCHAR(20), ";
		// Defaults to 0, so a gallery is main only when it is written with 1.
		sql += GALLERIES_COLUMN_IS_MAIN + " SMALLINT DEFAULT 0, ";
		sql += GALLERIES_COLUMN_PICTURE + " TEXT)";
		db.execSQL(sql);
	}
	
	/**
	 * Ignores both version numbers: any upgrade drops all seven tables, cart and reservation rows
	 * included, and onCreate rebuilds them empty, so the data must be written again afterwards.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + MY_CART_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + SHOPS_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + RESERVATION_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + PICTURES_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + INTRODUCTION_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + HTML_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + GALLERIES_TABLE_NAME);
		onCreate(db);
	}
	
	/**
	 * Writes one introduction under its own id. A plain insert does not throw when the id already
	 * exists; it fails and leaves the old row in place, and the method returns true either way.
	 */
	public boolean insertIntroduction(Introduction intro) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(INTRODUCTION_COLUMN_ID, intro.getId());
		contentValues.put(INTRODUCTION_COLUMN_APP_ID, intro.getAppId());
		contentValues.put(INTRODUCTION_COLUMN_PICTURE, intro.getUrlImage());
		contentValues.put(INTRODUCTION_COLUMN_SLOGAN1, intro.getSlogan1());
		contentValues.put(INTRODUCTION_COLUMN_SLOGAN2, intro.getSlogan2());
		contentValues.put(INTRODUCTION_COLUMN_ORDINAL, intro.getOrderScreen());
		// Flattening the flag to 1 or 0 is what lets the is_start=1 filter and the readers'
		// comparison with 1 work.
		contentValues.put(INTRODUCTION_COLUMN_IS_START, intro.isStartup() ? 1 : 0);
		contentValues.put(INTRODUCTION_COLUMN_MODIFIED, intro.getModified());
		contentValues.put(INTRODUCTION_COLUMN_CREATED, intro.getCreated());
		
		sqLiteDatabase.insert(INTRODUCTION_TABLE_NAME, null, contentValues);
		sqLiteDatabase.close();
		return true;
	}
	
	/**
	 * Calls insertIntroduction once per element, so the database is opened and closed per row with
	 * no surrounding transaction; an empty list writes nothing and still returns true.
	 */
	public boolean insertIntroductions(List<Introduction> listIntro) {
		for(Introduction intro: listIntro) {
			insertIntroduction(intro);
		}
		return true;
	}
	
	/**
	 * Overwrites all columns of the row whose id equals intro.getId(). If no such row exists
	 * nothing is written, and true is returned regardless.
	 */
	public boolean updateIntroduction(Introduction intro) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(INTRODUCTION_COLUMN_ID, intro.getId());
		contentValues.put(INTRODUCTION_COLUMN_APP_ID, intro.getAppId());
		contentValues.put(INTRODUCTION_COLUMN_PICTURE, intro.getUrlImage());
		contentValues.put(INTRODUCTION_COLUMN_SLOGAN1, intro.getSlogan1());
		contentValues.put(INTRODUCTION_COLUMN_SLOGAN2, intro.getSlogan2());
		contentValues.put(INTRODUCTION_COLUMN_ORDINAL, intro.getOrderScreen());
		contentValues.put(INTRODUCTION_COLUMN_IS_START, intro.isStartup() ? 1 : 0);
		contentValues.put(INTRODUCTION_COLUMN_MODIFIED, intro.getModified());
		contentValues.put(INTRODUCTION_COLUMN_CREATED, intro.getCreated());
		
		db.update(INTRODUCTION_TABLE_NAME, contentValues, INTRODUCTION_COLUMN_ID + 
				" = " + intro.getId(), null);
		db.close();
        return true;
	}
	
	/**
	 * Returns null when no row has the id. The id comes from the argument and the other fields
	 * from cursor columns 1 to 8 in onCreate order; for example index 6 is is_start, and only a
	 * stored 1 marks a startup screen.
	 */
	public Introduction getIntroduction(int idIntro) {
		String selectQuery = "SELECT * FROM " + INTRODUCTION_TABLE_NAME + " WHERE "
				+ INTRODUCTION_COLUMN_ID + " = " + idIntro;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		Introduction intro = null;
		if(cursor != null) {
			// On an empty result moveToFirst just returns false, and the count test that follows
			// keeps the getters from being called.
			cursor.moveToFirst();
			if(cursor.getCount() > 0) {
				intro = new Introduction();
				intro.setId(idIntro);
				intro.setAppId(cursor.getString(1));
				intro.setUrlImage(cursor.getString(2));
				intro.setSlogan1(cursor.getString(3));
				intro.setSlogan2(cursor.getString(4));
				intro.setOrderScreen(cursor.getFloat(5));
				intro.setIsStartup(cursor.getInt(6) == 1);
				intro.setModified(cursor.getString(7));
				intro.setCreated(cursor.getString(8));
			}
			cursor.close();
		}
		db.close();
		return intro;
	}
	
	/**
	 * Counts every introduction row, startup or not; queryNumEntries returns a long that is
	 * narrowed to int.
	 */
	public int getNumberIntroductions() {
		int numResult = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		numResult = (int)DatabaseUtils.queryNumEntries(db, INTRODUCTION_TABLE_NAME);
		db.close();
		return numResult;
	}
	
	/**
	 * Binds the id as an argument and returns the number of rows removed, 0 when the id is absent.
	 */
	public Integer deleteIntroduction(int idIntro){
		SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(INTRODUCTION_TABLE_NAME, INTRODUCTION_COLUMN_ID + " = ? ", 
        		new String[] { Integer.toString(idIntro) });
	}
	
	/**
	 * Keeps only the listed ids: TextUtils.join turns [4, 7, 9] into "4, 7, 9", giving WHERE id
	 * NOT IN (4, 7, 9), so every other introduction row is deleted.
	 */
	public void deleteIntroductionNotIds(ArrayList<Integer> ids) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(String.format("DELETE FROM " + INTRODUCTION_TABLE_NAME + " WHERE "
				+ INTRODUCTION_COLUMN_ID + " NOT IN (%s);", TextUtils.join(", ", ids)));
		db.close();
	}
	
	/**
	 * Empties the introductions table but keeps its structure.
	 */
	public void deleteAllIntroduction() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM " + INTRODUCTION_TABLE_NAME);
		db.close();
	}
	
	/**
	 * With all set to true every row is returned, with false only rows whose is_start equals 1.
	 * The query has no ORDER BY, so rows come back in the order SQLite yields them and ordinal is
	 * only copied into each object. An empty result gives an empty list.
	 */
	public List<Introduction> getAllIntroductions(boolean all) {
		List<Introduction> introductionList = new ArrayList<>();
		String selectQuery = "SELECT * FROM " + INTRODUCTION_TABLE_NAME;
		if(!all) {
			selectQuery += " WHERE " + INTRODUCTION_COLUMN_IS_START + "=1";
		}
	    SQLiteDatabase db = this.getWritableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst()) {
	        do {
	        	Introduction intro = new Introduction();
	        	intro.setId(cursor.getInt(0));
	        	intro.setAppId(cursor.getString(1));
	        	intro.setUrlImage(cursor.getString(2));
				intro.setSlogan1(cursor.getString(3));
				intro.setSlogan2(cursor.getString(4));
				intro.setOrderScreen(cursor.getFloat(5));
				intro.setIsStartup(cursor.getInt(6) == 1 ? true: false);
				intro.setModified(cursor.getString(7));
				intro.setCreated(cursor.getString(8));
				introductionList.add(intro);
	        } while (cursor.moveToNext());
	        cursor.close();
	    }
	    db.close();
	    return introductionList;
	}
	
	/**
	 * CONFLICT_REPLACE turns this into an upsert on the code key: inserting the same code twice
	 * leaves one row holding the second html.
	 */
	public boolean insertHTMLContent(String code, String html) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(HTML_COLUMN_CODE, code);
		contentValues.put(HTML_COLUMN_CONTENT, html);
		sqLiteDatabase.insertWithOnConflict(HTML_TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
		sqLiteDatabase.close();
		return true;
	}
	
	/**
	 * Changes only an existing row for the code, bound as a ? argument; unlike insertHTMLContent
	 * it creates nothing when the code is missing.
	 */
	public boolean updateHTMLContent(String code, String html) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(HTML_COLUMN_CODE, code);
		contentValues.put(HTML_COLUMN_CONTENT, html);
		db.update(HTML_TABLE_NAME, contentValues, HTML_COLUMN_CODE + 
				" = ?", new String[] { String.valueOf(code) });
		db.close();
        return true;
	}
	
	/**
	 * Returns the stored html for the code, or an empty string when no row matches; a row whose
	 * content is NULL gives null from getString.
	 */
	public String getHTMLContent(String code) {
		String selectQuery = "SELECT "+ HTML_COLUMN_CONTENT +" FROM " + HTML_TABLE_NAME + " WHERE "
				+ HTML_COLUMN_CODE + " = ?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(code) });
		String html = "";
		if(cursor != null) {
			cursor.moveToFirst();
			if(cursor.getCount() > 0) {
				html = cursor.getString(0);
			}
			cursor.close();
		}
		db.close();
		return html;
	}
	
	/**
	 * Takes an int and binds its decimal text, so 12 matches only a code stored as "12". Returns
	 * the number of rows deleted.
	 */
	public Integer deleteHTMLContent(int code){
		SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(HTML_TABLE_NAME, HTML_COLUMN_CODE + " = ? ", 
        		new String[] { Integer.toString(code) });
	}
	
	/**
	 * Inserts the gallery or, through CONFLICT_REPLACE, fully replaces the row with the same id,
	 * using the same column mapping as updateGallery.
	 */
	public boolean insertGalleries(Gallery gallery) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		ContentValues contentValues = putGalleryToContentValues(gallery);
		sqLiteDatabase.insertWithOnConflict(GALLERIES_TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
		sqLiteDatabase.close();
		return true;
	}
	
	
	/**
	 * Calls the single-gallery insert once per element; each call opens and closes the database.
	 */
	public boolean insertGalleries(List<Gallery> listGalleries) {
		for(Gallery gallery: listGalleries) {
			insertGalleries(gallery);
		}
		return true;
	}
	
	/**
	 * Rewrites the row whose id equals gallery.getId() with all eight columns; nothing is created
	 * when the id is missing.
	 */
	public boolean updateGallery(Gallery gallery) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = putGalleryToContentValues(gallery);
		db.update(GALLERIES_TABLE_NAME, contentValues, " " + GALLERIES_COLUMN_ID + 
				" = " + gallery.getId(), null);
		db.close();
        return true;
	}
	
	/**
	 * One mapping from a Gallery to all eight columns, id included, shared by insert and update so
	 * both write the same fields.
	 */
	private ContentValues putGalleryToContentValues(Gallery gallery) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(GALLERIES_COLUMN_ID, gallery.getId());
		contentValues.put(GALLERIES_COLUMN_NAME, gallery.getName());
		contentValues.put(GALLERIES_COLUMN_DESCRIPTION, gallery.getDescription());
		contentValues.put(GALLERIES_COLUMN_ACTIVE, gallery.isActive());
		contentValues.put(GALLERIES_COLUMN_MODIFIED, gallery.getModified());
		contentValues.put(GALLERIES_COLUMN_STYLE, gallery.getShowingStyle());
		contentValues.put(GALLERIES_COLUMN_IS_MAIN, gallery.getIsMain());
		contentValues.put(GALLERIES_COLUMN_PICTURE, gallery.getPicture());
		return contentValues;
	}
	
	/**
	 * Reads the row the cursor currently points at, indices 0 to 7 in galleries CREATE order.
	 * Active becomes true only for a stored 1, while is_main is copied as a number.
	 */
	private Gallery getGalleryFromCursor(Cursor cursor) {
		Gallery gallery = new Gallery();
		gallery.setId(cursor.getInt(0));
		gallery.setName(cursor.getString(1));
		gallery.setDescription(cursor.getString(2));
		gallery.setActive(cursor.getInt(3) == 1 ? true: false);
		gallery.setModified(cursor.getString(4));
		gallery.setShowingStyle(cursor.getString(5));
		gallery.setIsMain(cursor.getInt(6));
		gallery.setPicture(cursor.getString(7));
		return gallery;
	}
	
	/**
	 * Returns null when no gallery has the id; otherwise the single matching row is mapped by
	 * getGalleryFromCursor.
	 */
	public Gallery getGallery(int idGallery) {
		String selectQuery = "SELECT * FROM " + GALLERIES_TABLE_NAME + " WHERE "
				+ GALLERIES_COLUMN_ID + " = " + idGallery;
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(selectQuery, null);
		Gallery gallery = null;
		if(cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			if(cursor.getCount() > 0) {
				gallery = getGalleryFromCursor(cursor);
			}
			cursor.close();
		}
		db.close();
		return gallery;
	}
	
	/**
	 * Looks for a row with is_main equal to 1; when several rows match, only the first the cursor
	 * yields is used.
	 */
	public Gallery getMainGallery() {	
		Gallery gallery = null;
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM " + GALLERIES_TABLE_NAME + " WHERE "
				+ GALLERIES_COLUMN_IS_MAIN + " = 1";
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		if(cursor != null) {
			cursor.moveToFirst();
			if(cursor.getCount() > 0) {
				gallery = getGalleryFromCursor(cursor);
			}
			cursor.close();
		}
		// no gallery marked as main: fall back to the first one
		if(gallery == null) {
			// The fallback reads all galleries through a separate query and also ends in null when
			// the galleries table is empty.
			List<Gallery> galleries = getAllGalleries();
			if(galleries != null && galleries.size() > 0) {
				gallery = galleries.get(0);
			}
		}
		db.close();
		
		return gallery;
	}
	
	/**
	 * Counts all gallery rows, active or not, narrowed from long to int.
	 */
	public int getNumberGalleries() {
		return (int)DatabaseUtils.queryNumEntries(this.getReadableDatabase(), GALLERIES_TABLE_NAME);
	}
	
	/**
	 * Deletes every gallery whose id is not in the list, as in the introduction example; pictures
	 * whose id_gallery pointed at a removed gallery stay in their table.
	 */
	public void deleteGalleriesNotIds(ArrayList<Integer> ids) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(String.format("DELETE FROM " + GALLERIES_TABLE_NAME + " WHERE "
				+ GALLERIES_COLUMN_ID + " NOT IN (%s);", TextUtils.join(", ", ids)));
		db.close();
	}
	
	/**
	 * Binds the id and returns how many rows were removed.
	 */
	public Integer deleteGallery(int idGallery){
		SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(GALLERIES_TABLE_NAME, GALLERIES_COLUMN_ID + " = ? ", 
        		new String[] { Integer.toString(idGallery) });
	}
	
	/**
	 * Maps each row through getGalleryFromCursor; an empty table gives an empty list.
	 */
	public List<Gallery> getAllGalleries() {
		List<Gallery> galleriesList = new ArrayList<>();
		String selectQuery = "SELECT * FROM " + GALLERIES_TABLE_NAME ;
	    SQLiteDatabase db = this.getWritableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst()) {
	        do {
	        	Gallery gallery = getGalleryFromCursor(cursor);
	        	galleriesList.add(gallery);
	        } while (cursor.moveToNext());
	        cursor.close();
	    }
	    db.close();
	    return galleriesList;
	}
	
	/**
	 * Upserts by id through CONFLICT_REPLACE; a replaced picture can move to another gallery
	 * because id_gallery is rewritten too.
	 */
	public boolean insertPicture(Picture picture) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(PICTURES_COLUMN_ID, picture.getId());
		contentValues.put(PICTURES_COLUMN_GALLERY_ID, picture.getGalleryId());
		contentValues.put(PICTURES_COLUMN_PICTURE_NAME, picture.getPictureName());
		contentValues.put(PICTURES_COLUMN_PICTURE_CAPTION, picture.getCaption());
		contentValues.put(PICTURES_COLUMN_PICTURE_TITLE, picture.getTitle());
		contentValues.put(PICTURES_COLUMN_PICTURE_ALT, picture.getAlt());
		contentValues.put(PICTURES_COLUMN_ACTIVE, picture.isActive());
		contentValues.put(PICTURES_COLUMN_MODIFIED, picture.getModified());
		contentValues.put(PICTURES_COLUMN_URL, picture.getPictureUrl());
		sqLiteDatabase.insertWithOnConflict(PICTURES_TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
		sqLiteDatabase.close();
		return true;
	}
	
	/**
	 * One insertPicture call per element, each opening and closing the database; returns true even
	 * for an empty list.
	 */
	public boolean insertPictures(List<Picture> pictures) {
		for(Picture picture: pictures) {
			insertPicture(picture);
		}
		return true;
	}
	
	/**
	 * Writes the same nine columns as insertPicture but only changes an existing row with that id.
	 */
	public boolean updatePicture(Picture picture) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(PICTURES_COLUMN_ID, picture.getId());
		contentValues.put(PICTURES_COLUMN_GALLERY_ID, picture.getGalleryId());
		contentValues.put(PICTURES_COLUMN_PICTURE_NAME, picture.getPictureName());
		contentValues.put(PICTURES_COLUMN_PICTURE_CAPTION, picture.getCaption());
		contentValues.put(PICTURES_COLUMN_PICTURE_TITLE, picture.getTitle());
		contentValues.put(PICTURES_COLUMN_PICTURE_ALT, picture.getAlt());
		contentValues.put(PICTURES_COLUMN_ACTIVE, picture.isActive());
		contentValues.put(PICTURES_COLUMN_MODIFIED, picture.getModified());
		contentValues.put(PICTURES_COLUMN_URL, picture.getPictureUrl());
		db.update(PICTURES_TABLE_NAME, contentValues, " " + PICTURES_COLUMN_ID + 
				" = " + picture.getId(), null);
		db.close();
        return true;
	}
	
	/**
	 * Returns null when no picture has the id. Indices 1 to 8 follow the pictures CREATE order,
	 * with index 6 being active and only 1 meaning true.
	 */
	public Picture getPicture(int idPicture) {
		String selectQuery = "SELECT * FROM " + PICTURES_TABLE_NAME + " WHERE "
				+ PICTURES_COLUMN_ID + " = " + idPicture;
		SQLiteDatabase db = this.getReadableDatabase();
		Picture picture = null;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if(cursor != null) {
			cursor.moveToFirst();
			if(cursor.getCount() > 0) {
				picture = new Picture();
				picture.setId(idPicture);
				picture.setGalleryId(cursor.getInt(1));
				picture.setPictureName(cursor.getString(2));
				picture.setCaption(cursor.getString(3));
				picture.setTitle(cursor.getString(4));
				picture.setAlt(cursor.getString(5));
				picture.setActive(cursor.getInt(6) == 1 ? true: false);
				picture.setModified(cursor.getString(7));
				picture.setPictureUrl(cursor.getString(8));
			}
			cursor.close();
		}
		db.close();
		return picture;
	}
	
	/**
	 * Counts pictures across all galleries.
	 */
	public int getNumberPictures() {
		return (int)DatabaseUtils.queryNumEntries(this.getReadableDatabase(), PICTURES_TABLE_NAME);
	}
	
	/**
	 * Limited to one gallery: ids [3, 5] and gallery 2 give WHERE id_gallery = 2 AND id NOT IN (3,
	 * 5), which removes the other pictures of gallery 2 and leaves other galleries untouched.
	 */
	public void deletePictureNotIds(ArrayList<Integer> ids, int idGallery) {
		SQLiteDatabase db = this.getWritableDatabase();
		String inValues = TextUtils.join(", ", ids);
		db.execSQL(String.format("DELETE FROM " + PICTURES_TABLE_NAME + " WHERE "
				+ PICTURES_COLUMN_GALLERY_ID + " = " + idGallery + " AND " + PICTURES_COLUMN_ID + 
				" NOT IN (%s);", inValues));
		db.close();
	}
	
	/**
	 * Binds the id, closes the database and returns the number of rows removed.
	 */
	public Integer deletePicture(int idPicture){
		SQLiteDatabase db = this.getWritableDatabase();
		Integer numEffectRow = db.delete(PICTURES_TABLE_NAME, PICTURES_COLUMN_ID + " = ? ", 
       		new String[] { Integer.toString(idPicture) });
		db.close();
		return numEffectRow;
	}
	
	/**
	 * Runs a query whose result has the pictures columns in table order, such as SELECT * FROM
	 * pictures with an optional WHERE, and maps each row by indices 0 to 8; no rows gives an empty
	 * list.
	 */
	private List<Picture> getPicturesWithSQL(String sql) {
		List<Picture> picturesList = new ArrayList<>();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
	    if (cursor.moveToFirst()) {
	        do {
	        	Picture picture = new Picture();
	        	picture.setId(cursor.getInt(0));
	        	picture.setGalleryId(cursor.getInt(1));
	        	picture.setPictureName(cursor.getString(2));
				picture.setCaption(cursor.getString(3));
				picture.setTitle(cursor.getString(4));
				picture.setAlt(cursor.getString(5));
				picture.setActive(cursor.getInt(6) == 1 ? true: false);
				picture.setModified(cursor.getString(7));
				picture.setPictureUrl(cursor.getString(8));
				picturesList.add(picture);
	        } while (cursor.moveToNext());
	        cursor.close();
	    }
	    db.close();
	    return picturesList;
	}
	
	public List<Picture> getAllPictures() {
		String selectQuery = "SELECT * FROM " + PICTURES_TABLE_NAME;
	    return getPicturesWithSQL(selectQuery);
	}
	
	/**
	 * Restricts the shared reader to one gallery, for example id_gallery = 2.
	 */
	public List<Picture> getAllPicturesWithGalleryId(int galleryId) {
		String selectQuery = "SELECT * FROM " + PICTURES_TABLE_NAME + " WHERE "
	    + PICTURES_COLUMN_GALLERY_ID + " = " + galleryId;
	    return getPicturesWithSQL(selectQuery);
	}
	
	/**
	 * Upserts by id through CONFLICT_REPLACE using the shared reservation mapping.
	 */
	public boolean insertReservation(Reservation reservation) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		ContentValues contentValues = putReservationToContentValues(reservation);
		sqLiteDatabase.insertWithOnConflict(RESERVATION_TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
		sqLiteDatabase.close();
		return true;
	}
	
	/**
	 * One insertReservation call per element; true is returned even for an empty list.
	 */
	public boolean insertReservations(List<Reservation> reservations) {
		for(Reservation reservation: reservations) {
			insertReservation(reservation);
		}
		return true;
	}
	
	/**
	 * Rewrites the row whose id equals reservation.getId(); nothing is created when it is missing.
	 */
	public boolean updateReservation(Reservation reservation) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = putReservationToContentValues(reservation);
		db.update(RESERVATION_TABLE_NAME, contentValues, RESERVATION_COLUMN_ID + 
				" = " + reservation.getId(), null);
		db.close();
        return true;
	}
	
	/**
	 * Maps a Reservation to all twelve columns with its id; type_id comes from the public mType
	 * field.
	 */
	private ContentValues putReservationToContentValues(Reservation res) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(RESERVATION_COLUMN_ID, res.getId());
		contentValues.put(RESERVATION_COLUMN_USER_ID, res.getOwnerId());
		contentValues.put(RESERVATION_COLUMN_PARENT_ID, res.getParentId());
		contentValues.put(RESERVATION_COLUMN_SUBJECT, res.getSubject());
		contentValues.put(RESERVATION_COLUMN_MESSAGE, res.getMessage());
		contentValues.put(RESERVATION_COLUMN_OWNER_ID, res.getOwnerId());
		contentValues.put(RESERVATION_COLUMN_ASSIGNER, res.getAssigner());
		contentValues.put(RESERVATION_COLUMN_DATE, res.getReserveDate());
		contentValues.put(RESERVATION_COLUMN_FROM_TIME, res.getFromTime());
		contentValues.put(RESERVATION_COLUMN_TO_TIME, res.getToTime());
		contentValues.put(RESERVATION_COLUMN_STAFF_ID, res.getStaffId());
		contentValues.put(RESERVATION_COLUMN_TYPE_ID, res.mType);
		return contentValues;
	}
	
	/**
	 * Reads indices 0 to 11 in reservation CREATE order; index 11, type_id, goes back into mType.
	 */
	private Reservation getReservationFromCursor(Cursor cursor) {
		Reservation res = new Reservation();
		res.setId(cursor.getInt(0));
		res.setOwnerId(cursor.getInt(1));
		res.setParentId(cursor.getInt(2));
		res.setSubject(cursor.getString(3));
		res.setMessage(cursor.getString(4));
		res.setOwnerId(cursor.getInt(5));
		res.setAssigner(cursor.getString(6));
		res.setReserveDate(cursor.getString(7));
		res.setFromTime(cursor.getString(8));
		res.setToTime(cursor.getString(9));
		res.setStaffId(cursor.getInt(10));
		res.mType = cursor.getInt(11);
		return res;
	}
	
	/**
	 * A row is returned only when both id and user_id match, so the same id stored for another
	 * user yields null.
	 */
	public Reservation getReservation(int idReservation, int userId) {
		String selectQuery = "SELECT * FROM " + RESERVATION_TABLE_NAME + " WHERE "
				+ RESERVATION_COLUMN_ID + "=" + idReservation
				+ " AND " + RESERVATION_COLUMN_USER_ID +"=" + userId;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		Reservation appointment = null;
		if(cursor != null) {
			cursor.moveToFirst();
			if(cursor.getCount() > 0) {
				appointment = getReservationFromCursor(cursor);
			}
			cursor.close();
		}
		db.close();
		return appointment;
	}
	
	/**
	 * Removes the row only when both id and user_id match; with a different user nothing is
	 * deleted.
	 */
	public void deleteReservation(int idReservation, int userId) {
		SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + RESERVATION_TABLE_NAME + " WHERE "
				+ RESERVATION_COLUMN_ID + "=" + idReservation
				+ " AND " + RESERVATION_COLUMN_USER_ID +"=" + userId);
        db.close();
	}
	
	/**
	 * Deletes this user's reservations whose ids are not listed and leaves other users' rows
	 * alone: ids [10, 11] and user 3 remove user 3's reservation 12 but keep 10 and 11.
	 */
	public void deleteReservationWithIds(ArrayList<Integer> ids, int userId) {
		SQLiteDatabase db = this.getWritableDatabase();
		String inValues = TextUtils.join(", ", ids);
		db.execSQL(String.format("DELETE FROM " + RESERVATION_TABLE_NAME + " WHERE "
				+ RESERVATION_COLUMN_ID + " NOT IN (%s) AND " + RESERVATION_COLUMN_USER_ID + "=" + userId + ";", inValues));
		db.close();
	}
	
	
	/**
	 * Returns only rows with user_id equal to userId; an empty result gives an empty list.
	 */
	public List<Reservation> getAllReservations(int userId) {
		List<Reservation> appointmentList = new ArrayList<>();
		String selectQuery = "SELECT * FROM " + RESERVATION_TABLE_NAME + " WHERE " + RESERVATION_COLUMN_USER_ID
				+ "=" + userId ;
	    SQLiteDatabase db = this.getWritableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst()) {
	        do {
	        	try {
	        		appointmentList.add(getReservationFromCursor(cursor));
	        	} catch (Exception e) {
					// rows that cannot be read are skipped
				}
	        } while (cursor.moveToNext());
	        cursor.close();
	    }
	    db.close();
	    return appointmentList;
	}
	
	/**
	 * Maps all 28 shop columns including id, with logo taken from the public field. The order of
	 * these puts does not matter; only the CREATE order matters for reads.
	 */
	private ContentValues putShopToContentValues(Shop shop) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(SHOPS_COLUMN_ID, shop.getId());
		contentValues.put(SHOPS_COLUMN_APP_ID, shop.getAppId());
		contentValues.put(SHOPS_COLUMN_NAME, shop.getName());
		contentValues.put(SHOPS_COLUMN_ADDRESS, shop.getAddress());
		contentValues.put(SHOPS_COLUMN_LAT, shop.getLatitude());
		contentValues.put(SHOPS_COLUMN_LONG, shop.getLongitude());
		contentValues.put(SHOPS_COLUMN_PHONE, shop.getPhone());
		contentValues.put(SHOPS_COLUMN_EMAIL, shop.getEmail());
		contentValues.put(SHOPS_COLUMN_PICTURE_URL, shop.getPicture());
		contentValues.put(SHOPS_COLUMN_TIME_ZONE, shop.getTimeZone());
		contentValues.put(SHOPS_COLUMN_MONDAY_FROM, shop.getMondayFrom());
		contentValues.put(SHOPS_COLUMN_MONDAY_TO, shop.getMondayTo());
		contentValues.put(SHOPS_COLUMN_TUESDAY_FROM, shop.getTuesdayFrom());
		contentValues.put(SHOPS_COLUMN_TUESDAY_TO, shop.getTuesdayTo());
		contentValues.put(SHOPS_COLUMN_WEDNESDAY_FROM, shop.getWednesdayFrom());
		contentValues.put(SHOPS_COLUMN_WEDNESDAY_TO, shop.getWednesdayTo());
		contentValues.put(SHOPS_COLUMN_THURSDAY_FROM, shop.getThursdayFrom());
		contentValues.put(SHOPS_COLUMN_THURSDAY_TO, shop.getThursdayTo());
		contentValues.put(SHOPS_COLUMN_FRIDAY_FROM, shop.getFridayFrom());
		contentValues.put(SHOPS_COLUMN_FRIDAY_TO, shop.getFridayTo());
		contentValues.put(SHOPS_COLUMN_SATURDAY_FROM, shop.getSaturdayFrom());
		contentValues.put(SHOPS_COLUMN_SATURDAY_TO, shop.getSaturdayTo());
		contentValues.put(SHOPS_COLUMN_SUNDAY_FROM, shop.getSundayFrom());
		contentValues.put(SHOPS_COLUMN_SUNDAY_TO, shop.getSundayTo());
		contentValues.put(SHOPS_COLUMN_DESCRIPTION, shop.getDescription());
		contentValues.put(SHOPS_COLUMN_MODIFIED, shop.getModified());
		contentValues.put(SHOPS_COLUMN_CREATED, shop.getCreated());
		contentValues.put(SHOPS_COLUMN_LOGO, shop.logo);
		return contentValues;
	}
	
	/**
	 * Plain insert: a duplicate id fails without an exception and the old row stays, yet true is
	 * returned.
	 */
	public boolean insertShop(Shop shop) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		ContentValues contentValues = putShopToContentValues(shop);
		sqLiteDatabase.insert(SHOPS_TABLE_NAME, null, contentValues);
		sqLiteDatabase.close();
		return true;
	}
	
	/**
	 * One insertShop call per element, so existing ids are not replaced here.
	 */
	public boolean insertShops(List<Shop> shops) {
		for(Shop shop: shops) {
			insertShop(shop);
		}
		return true;
	}
	
	/**
	 * Rewrites all columns of the shop whose id equals shop.getId().
	 */
	public boolean updateShop(Shop shop) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = putShopToContentValues(shop);
		db.update(SHOPS_TABLE_NAME, contentValues, SHOPS_COLUMN_ID + 
				" = " + shop.getId(), null);
		db.close();
        return true;
	}
	
	/**
	 * Reads indices 0 to 27 in shops CREATE order; the hour pairs run from 10 to 23 and logo is
	 * 27.
	 */
	private Shop getShopFromCursor(Cursor cursor) {
		Shop shop = new Shop();
		shop.setId(cursor.getInt(0));
		shop.setAppId(cursor.getString(1));
		shop.setName(cursor.getString(2));
		shop.setAddress(cursor.getString(3));
		shop.setLatitude(cursor.getString(4));
		shop.setLongitude(cursor.getString(5));
		shop.setPhone(cursor.getString(6));
		shop.setEmail(cursor.getString(7));
		shop.setPicture(cursor.getString(8));
		shop.setTimeZone(cursor.getInt(9));
		shop.setMondayFrom(cursor.getString(10));
		shop.setMondayTo(cursor.getString(11));
		shop.setTuesdayFrom(cursor.getString(12));
		shop.setTuesdayTo(cursor.getString(13));
		shop.setWednesdayFrom(cursor.getString(14));
		shop.setWednesdayTo(cursor.getString(15));
		shop.setThursdayFrom(cursor.getString(16));
		shop.setThursdayTo(cursor.getString(17));
		shop.setFridayFrom(cursor.getString(18));
		shop.setFridayTo(cursor.getString(19));
		shop.setSaturdayFrom(cursor.getString(20));
		shop.setSaturdayTo(cursor.getString(21));
		shop.setSundayFrom(cursor.getString(22));
		shop.setSundayTo(cursor.getString(23));
		shop.setDescription(cursor.getString(24));
		shop.setModified(cursor.getString(25));
		shop.setCreated(cursor.getString(26));
		shop.logo = cursor.getString(27);
		return shop;
	}
	
	/**
	 * Returns null when no shop has the id.
	 */
	public Shop getShop(int idShop){
		String selectQuery = "SELECT * FROM " + SHOPS_TABLE_NAME + " WHERE "
				+ SHOPS_COLUMN_ID + " = " + idShop;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		Shop shop = null;
		if(cursor != null) {
			cursor.moveToFirst();
			if(cursor.getCount() > 0) {
				shop = getShopFromCursor(cursor);
			}
			cursor.close();
		}
		db.close();
		return shop;
		}
	
	/**
	 * Counts all shop rows, narrowed from long to int.
	 */
	public int getNumberShops() {
		return (int)DatabaseUtils.queryNumEntries(this.getReadableDatabase(), SHOPS_TABLE_NAME);
	}
	
	/**
	 * Binds the id, closes the database and returns the number of rows removed.
	 */
	public Integer deleteShop(int idShop){
		SQLiteDatabase db = this.getWritableDatabase();
		Integer countResult = db.delete(SHOPS_TABLE_NAME, SHOPS_COLUMN_ID + 
        		" = ? ", new String[] { Integer.toString(idShop) });
		db.close();
		return countResult;
	}
	
	/**
	 * Deletes every shop whose id is not listed, for example ids [1, 2] keep only shops 1 and 2.
	 */
	public void deleteShopNotIds(ArrayList<Integer> ids) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(String.format("DELETE FROM " + SHOPS_TABLE_NAME + " WHERE "
				+ SHOPS_COLUMN_ID + " NOT IN (%s);", TextUtils.join(", ", ids)));
		db.close();
	}
	
	/**
	 * Maps every shop row through getShopFromCursor; an empty table gives an empty list.
	 */
	public List<Shop> getAllShops(){
		List<Shop> shopList = new ArrayList<>();
		String selectQuery = "SELECT * FROM " + SHOPS_TABLE_NAME;
	    SQLiteDatabase db = this.getWritableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst()) {
	        do {
	        	Shop shop = null;
	        	if(cursor.getCount() > 0) {
	        		shop = getShopFromCursor(cursor);
	        		shopList.add(shop);
				}
	        } while (cursor.moveToNext());
	        cursor.close();
	    }
	    db.close();
	    return shopList;
	}
	
	/**
	 * Leaves id out, so an insert receives a new rowid and an update keeps the existing one.
	 */
	private ContentValues putMyCartToContentValues(MyCart myCart) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(MY_CART_COLUMN_DATE_TIME, myCart.getDateTime());
		contentValues.put(MY_CART_COLUMN_JSON, myCart.generateJson());
		return contentValues;
	}
	
	/**
	 * Returns the new row id narrowed to int, or -1 when the insert fails; this id is what
	 * updateMyCart and deleteMyCart later match.
	 */
	public int insertMyCart(MyCart myCart) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		ContentValues contentValues = putMyCartToContentValues(myCart);
		long idInsert = sqLiteDatabase.insert(MY_CART_TABLE_NAME, null, contentValues);
		return (int)idInsert;
	}
	
	/**
	 * Rewrites date_time and json for the row with myCart.getId() and returns true whether or not
	 * a row matched.
	 */
	public boolean updateMyCart(MyCart myCart) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = putMyCartToContentValues(myCart);
		db.update(MY_CART_TABLE_NAME, contentValues, MY_CART_COLUMN_ID + 
				" = " + myCart.getId(), null);
        return true;
	}
	
	/**
	 * Reads id, date_time and json at indices 0 to 2; the json is stored on the cart as is, not
	 * parsed here.
	 */
	private MyCart getMyCartFromCursor(Cursor cursor) {
		MyCart cart = new MyCart();
		cart.setId(cursor.getInt(0));
		cart.setDateTime(cursor.getString(1));
		cart.setJson(cursor.getString(2));
		return cart;
	}
	
	/**
	 * Binds the id and returns the number of cart rows removed.
	 */
	public Integer deleteMyCart(int idMyCart){
		SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(MY_CART_TABLE_NAME, MY_CART_COLUMN_ID + " = ? ", 
       		new String[] { Integer.toString(idMyCart) });
	}
	
	/**
	 * Reads every cart row and returns all of them except those whose stored json is an empty
	 * string.
	 */
	public List<MyCart> getAllMyCarts(){
		List<MyCart> cartList = new ArrayList<>();
		String selectQuery = "SELECT * FROM " + MY_CART_TABLE_NAME;
	    SQLiteDatabase db = this.getWritableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst()) {
	        do {
	        	MyCart cart = getMyCartFromCursor(cursor);
	        	if(!cart.getJson().isEmpty()) {
	        		cartList.add(cart);
	        	}
	        } while (cursor.moveToNext());
	        cursor.close();
	    }
	    db.close();
	    return cartList;
	}

}
