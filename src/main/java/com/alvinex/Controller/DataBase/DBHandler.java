/*
 * Stores quote history rows in one SQLite table and reads them back as Shop objects. Each call to
 * addShop or getAllShops opens the database through the helper and closes it before returning, so
 * no connection is held between calls. Rows come back sorted by their integer id, which SQLite
 * assigns on insert, so the list follows the order in which they were added.
 */
package com.alvinex.Controller.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The history database: one row per recorded quote, kept in the order stored.
 */
public class DBHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "quotesHistory";
    private static final String TABLE_SHOPS = "shops";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_TIME = "time";

    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is an INTEGER PRIMARY KEY, so SQLite fills it with the next rowid whenever
        // addShop leaves it out of the values.
        db.execSQL("CREATE TABLE " + TABLE_SHOPS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_NAME + " TEXT," + KEY_TIME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addShop(Shop shop) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, shop.getName());
        values.put(KEY_TIME, shop.getTime());
        db.insert(TABLE_SHOPS, null, values);
        db.close();
    }

    public List<Shop> getAllShops() {
        List<Shop> shopList = new ArrayList<Shop>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Only name and time are selected, in that order, so column indexes 0 and 1 below read
        // them. Ordering by id returns rows oldest first.
        Cursor cursor = db.query(TABLE_SHOPS, new String[]{KEY_NAME, KEY_TIME}, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            shopList.add(new Shop(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        db.close();
        return shopList;
    }
}
