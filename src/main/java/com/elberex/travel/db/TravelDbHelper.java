/*
 * onCreate creates all three tables together, and onUpgrade does nothing. createDatabaseIfAbsent
 * seeds the city table from the assets file at most once, in a single transaction. Passenger and
 * history rows carry an account phone (ownerphone or phone) and every query filters on it, so one
 * device can hold rows for several accounts. The query methods clear the caller's list, refill it,
 * and return that same list.
 */
package com.elberex.travel.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elberex.travel.info.HistoryInfo;
import com.elberex.travel.info.PassengerInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * The app's database: the bundled city list (city: id, name, pinyin), saved passengers
 * (passenger) and the addresses picked before (historycity).
 */
public class TravelDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "travel.db";
    private static final int VERSION = 1;
    /** assets file with one "name,pinyin" line per city */
    private static final String CITY_FILE = "city.txt";

    private Context context;

    public TravelDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists city(id integer primary key autoincrement, name varchar(40), pinyin varchar(60))");
        db.execSQL("create table if not exists passenger(id integer primary key autoincrement, name varchar(40), phone varchar(20), time varchar(20), ownerphone varchar(20))");
        db.execSQL("create table if not exists historycity(id integer primary key autoincrement, title varchar(100), lat double, lng double, phone varchar(20), citycode varchar(20), cityname varchar(40))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Fills the city table from the bundled city file the first time (while the table is empty).
     */
    public void createDatabaseIfAbsent() throws IOException {
        SQLiteDatabase db = getWritableDatabase();
        // count(*) always yields exactly one row, so moveToFirst succeeds even on an empty table.
        Cursor cursor = db.rawQuery("select count(*) from city", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        // Any existing row skips seeding; because the inserts below are all-or-nothing, a non-zero
        // count means the whole file was loaded.
        if (count > 0) {
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CITY_FILE), "UTF-8"));
        // One transaction covers every row: if a read or an insert throws, endTransaction runs
        // without setTransactionSuccessful and rolls every row back, so the next call sees count 0
        // and tries again.
        db.beginTransaction();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Example: " Beijing , beijing " is trimmed, split into ["Beijing ", " beijing"],
                // and each field trimmed again. Blank lines and lines without a comma give one
                // field and are skipped; fields after the second are ignored.
                String[] fields = line.trim().split(",");
                if (fields.length < 2) {
                    continue;
                }
                db.execSQL("insert into city(name, pinyin) values(?, ?)", new Object[]{fields[0].trim(), fields[1].trim()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The reader is closed in the same finally block, after the transaction ends, whether
            // or not loading succeeded.
            reader.close();
        }
    }

    /**
     * 查询当前账号保存的乘车人: clears the given list, fills it and returns it.
     */
    public List<PassengerInfo> queryPassengers(Context context, List<PassengerInfo> passengers, String ownerPhone) {
        passengers.clear();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select id, name, phone, time from passenger where ownerphone = ?", new String[]{ownerPhone});
        while (cursor.moveToNext()) {
            PassengerInfo passenger = new PassengerInfo();
            // Columns are read by position, so this order must match the select list: id, name,
            // phone, time.
            passenger.setId(cursor.getInt(0));
            passenger.setName(cursor.getString(1));
            passenger.setPhone(cursor.getString(2));
            passenger.setTime(cursor.getString(3));
            passengers.add(passenger);
        }
        cursor.close();
        return passengers;
    }

    /**
     * 保存乘车人
     */
    public void insertPassenger(Context context, String name, String phone, String today, String ownerPhone) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("insert into passenger(name, phone, time, ownerphone) values(?, ?, ?, ?)", new Object[]{name, phone, today, ownerPhone});
    }

    /**
     * 删除乘车人
     */
    public void deletePassenger(int id) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes by primary key; an id with no row deletes nothing.
        db.delete("passenger", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * 查询当前账号的历史地址: clears the given list, fills it and returns it.
     */
    public List<HistoryInfo> queryHistoryCity(Context context, List<HistoryInfo> histories, String phone) {
        histories.clear();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select title, lat, lng, phone, citycode, cityname from historycity where phone = ?", new String[]{phone});
        while (cursor.moveToNext()) {
            HistoryInfo history = new HistoryInfo();
            // Column 0 (title) goes to setCityname and column 5 (cityname) goes to setcName, so
            // HistoryInfo's cityname holds the place title.
            history.setCityname(cursor.getString(0));
            history.setLat(cursor.getDouble(1));
            history.setLng(cursor.getDouble(2));
            history.setUserphone(cursor.getString(3));
            history.setCityCode(cursor.getString(4));
            history.setcName(cursor.getString(5));
            histories.add(history);
        }
        cursor.close();
        return histories;
    }

    /**
     * 保存历史地址: the place title, its point, the account phone and the place's city.
     */
    public void insertHistoryCity(Context context, String title, double lat, double lng, String phone, String cityCode, String cityName) {
        SQLiteDatabase db = getWritableDatabase();
        // The argument order must match the column list.
        db.execSQL("insert into historycity(title, lat, lng, phone, citycode, cityname) values(?, ?, ?, ?, ?, ?)",
                new Object[]{title, lat, lng, phone, cityCode, cityName});
    }
}
