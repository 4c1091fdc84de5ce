/*
 * SQLiteOpenHelper for recentcity.db at schema version 1: onCreate builds the recentcity table
 * when the file is first created, and onUpgrade is empty, so changing VERSION alters no table.
 */
package com.elberex.travel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 最近访问的城市: table recentcity(id, name, date); callers read the name at column 1.
 */
public class CityDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "recentcity.db";
    private static final int VERSION = 1;

    public CityDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists recentcity(id integer primary key autoincrement, name varchar(40), date integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
