package com.dornenix.sanskar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own local database. The transport screen opens a helper on it; no screen keeps a
 * table in it yet, so it is made empty.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "sanskar_db";
    /**
     * Raising DB_VERSION runs onUpgrade on existing installs. It does nothing, so a table added to
     * onCreate must be created there too.
     */
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
