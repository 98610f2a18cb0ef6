/*
 * Keeps received notifications in one SQLite table and gives the rest of the notification package
 * access to them. insertUserDetails writes each message with its show column set to "FALSE".
 * GetNoti counts the rows that still hold that value, and UpdateUserDetails changes the flag on
 * every row with a given description. GetUsers reads all rows back as maps keyed by column name.
 * onCreate builds the table on first use, and onUpgrade drops and rebuilds it, so a version change
 * discards all stored rows.
 */
package com.dornenix.sanskar.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * Each public method gets the database from the helper itself; insertUserDetails and the two
 * delete methods close it afterwards, and a later getWritableDatabase call opens it again.
 */
public class DbHandler extends SQLiteOpenHelper {

    //Information of the table
    private static final String DB_NAME = "notificationdetailsdb";
    private static final String TABLE_Users = "notificationdetails";

    //All the columns names
    private static final String KEY_ID = "id";
    private static final String KEY_Title = "title";
    private static final String KEY_Des = "des";
    private static final String KEY_Img_url = "img_url";
    private static final String KEY_show = "show";
    private static final String KEY_Date = "date";
    private static final String KEY_TYPE = "type";


    //for groups
    private static final String U_ID = "u_id";
    private static final String U_NAME = "u_name";
    private static final String U_PHOTO = "u_photo";
    //for stuents and teacher
    private static final String SUB_NAME = "sub_name";


    //field for lession
    private static final String TOPICS = "topics";
    private static final String SUB_TOPICS = "sub_topics";
    private static final String VIDEO_LINK = "video_link";
    private static final String IMG = "img";
    private static final String PDF = "pdf";
    private static final String AUDIO_FILE = "audio_file";
    private static final String AUDIO_LINK = "audio_link";


    //Database version to keep the track of changing in database schema

    private static final int DB_VERSION = 4;

    /**
     * SQLiteOpenHelper opens the file lazily: onCreate runs on the first database request when no
     * file exists, and onUpgrade runs when the stored version is below DB_VERSION.
     */
    public DbHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Every column except the autoincrement id is TEXT, so the show flag and the date are compared
     * and returned as strings.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //Creating tables

        db.execSQL("CREATE TABLE "
                + TABLE_Users + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_Title + " TEXT,"
                + KEY_Des + " TEXT,"
                + KEY_Img_url + " TEXT,"
                + KEY_Date + " TEXT,"
                + KEY_show + " TEXT,"
                + KEY_TYPE + " TEXT,"
                + U_ID + " TEXT,"
                + U_NAME + " TEXT,"
                + U_PHOTO + " TEXT,"
                + SUB_NAME + " TEXT,"
                + TOPICS + " TEXT,"
                + SUB_TOPICS + " TEXT,"
                + VIDEO_LINK + " TEXT,"
                + IMG + " TEXT,"
                + PDF + " TEXT,"
                + AUDIO_FILE + " TEXT,"
                + AUDIO_LINK + " TEXT)");

    }


    /**
     * Any upgrade, whatever the old version, deletes every stored notification, because the table
     * is dropped before it is rebuilt with the current columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        //Drop old tables when upgrading
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Users);

        //Create a new table
        onCreate(db);
    }

    //Adding new notification
    void insertUserDetails(String title, String des,
                           String date, String type, String u_id, String u_name, String u_photo,
                           String sub_name, String topics, String sub_topics,
                           String video_link, String img, String pdf, String audio_file, String audio_link) {

        //Create a wriatableDatabase as we want to write data in table
        SQLiteDatabase st = this.getWritableDatabase();

        //we are using content value to map columns
        ContentValues values = new ContentValues();
        values.put(KEY_Title, title);
        values.put(KEY_Des, des);
        // img_url is always stored empty, since no parameter feeds it.
        values.put(KEY_Img_url, "");
        // Every new row starts unseen; GetNoti counts exactly the rows whose show value is the
        // string FALSE.
        values.put(KEY_show, "FALSE");
        values.put(KEY_Date, date);
        values.put(KEY_TYPE, type);
        values.put(U_ID, u_id);
        values.put(U_NAME, u_name);
        values.put(U_PHOTO, u_photo);
        values.put(SUB_NAME, sub_name);
        values.put(TOPICS, topics);
        values.put(SUB_TOPICS, sub_topics);
        values.put(VIDEO_LINK, video_link);
        values.put(IMG, img);
        values.put(PDF, pdf);
        values.put(AUDIO_FILE, audio_file);
        values.put(AUDIO_LINK, audio_link);


        //Inserting row in table
        st.insert(TABLE_Users, null, values);
        st.close();
    }


    //    this method will give us all the record from notificationdetail
    public ArrayList<HashMap<String, String>> GetUsers() {
        // The table is read without ORDER BY, so the list follows SQLite's row order rather than
        // any date sort; an empty table gives an empty list.
        SQLiteDatabase st = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> userList = new ArrayList<HashMap<String, String>>();
        String query = "SELECT * FROM " + TABLE_Users;
        Cursor cursor = st.rawQuery(query, null);
        while (cursor.moveToNext()) {
            HashMap<String, String> user = new HashMap<String, String>();
            // getString returns the integer id as text, for example 7 becomes "7", which is the
            // form DeleteUser takes in its ids list.
            user.put(KEY_ID, cursor.getString(cursor.getColumnIndex(KEY_ID)));
            user.put(KEY_Title, cursor.getString(cursor.getColumnIndex(KEY_Title)));
            user.put(KEY_Des, cursor.getString(cursor.getColumnIndex(KEY_Des)));
            user.put(KEY_Img_url, cursor.getString(cursor.getColumnIndex(KEY_Img_url)));
            user.put(KEY_show, cursor.getString(cursor.getColumnIndex(KEY_show)));
            user.put(KEY_Date, cursor.getString(cursor.getColumnIndex(KEY_Date)));
            user.put(KEY_TYPE, cursor.getString(cursor.getColumnIndex(KEY_TYPE)));
            user.put(U_ID, cursor.getString(cursor.getColumnIndex(U_ID)));
            user.put(U_NAME, cursor.getString(cursor.getColumnIndex(U_NAME)));
            user.put(U_PHOTO, cursor.getString(cursor.getColumnIndex(U_PHOTO)));
            user.put(SUB_NAME, cursor.getString(cursor.getColumnIndex(SUB_NAME)));
            user.put(TOPICS, cursor.getString(cursor.getColumnIndex(TOPICS)));
            user.put(SUB_TOPICS, cursor.getString(cursor.getColumnIndex(SUB_TOPICS)));
            user.put(VIDEO_LINK, cursor.getString(cursor.getColumnIndex(VIDEO_LINK)));
            user.put(IMG, cursor.getString(cursor.getColumnIndex(IMG)));
            user.put(PDF, cursor.getString(cursor.getColumnIndex(PDF)));
            user.put(AUDIO_FILE, cursor.getString(cursor.getColumnIndex(AUDIO_FILE)));
            user.put(AUDIO_LINK, cursor.getString(cursor.getColumnIndex(AUDIO_LINK)));
            userList.add(user);

        }
        cursor.close();
        return userList;
    }

    //    this method will give us the count of unseen notifications
    public int GetNoti() {
        // count(*) always yields one row, so moveToFirst and getInt(0) are valid even on an empty
        // table, which gives 0; with three rows, two of them with show FALSE, the result is 2.
        SQLiteDatabase st = this.getWritableDatabase();
        Cursor cursorCount = st.rawQuery(" select count(*) from " + TABLE_Users
                + " where " + KEY_show + " = ? "
                , new String[]{"FALSE"});
        cursorCount.moveToFirst();
        int count = cursorCount.getInt(0);
        cursorCount.close();
        return count;
    }

    //Deleting the notifications with the given ids
    public void DeleteUser(ArrayList<String> ids) {
        SQLiteDatabase st = this.getWritableDatabase();
        // One ? placeholder is made per id and the ids are bound as arguments, for example
        // ["4","9"] gives the clause id in (?,?) with arguments {"4","9"}.
        st.delete(TABLE_Users, String.format("id in (%s)",
                TextUtils.join(",", Collections.nCopies(ids.size(), "?"))),
                GetStringArray(ids));
        st.close();
    }

    //Deleting all notifications
    public void DeleteAll() {
        SQLiteDatabase st = this.getWritableDatabase();
        // Deleting rows does not reset the AUTOINCREMENT counter, so notifications added
        // afterwards get ids above any used before.
        st.execSQL("delete from " + TABLE_Users);
        st.close();
    }


    //Updating the show flag of notifications with the given description
    public int UpdateUserDetails(String show, String des) {
        SQLiteDatabase st = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_show, show);
        // Rows are matched by exact description text, so every notification sharing that text gets
        // the new show value; the result is the number of rows changed, 0 when none match.
        return st.update(TABLE_Users, values, KEY_Des + " = ?", new String[]{des});
    }

    /**
     * toArray gives an Object[], and Arrays.copyOf with String[].class copies it into a String[]
     * of the same length for use as bind arguments.
     */
    private static String[] GetStringArray(ArrayList<String> arr) {
        Object temp[] = arr.toArray();
        return Arrays.copyOf(temp, temp.length, String[].class);
    }

}
