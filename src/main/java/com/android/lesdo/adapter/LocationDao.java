/*
 * Reads a read-only SQLite location database and returns provinces, the cities of a province, and
 * the areas of a city as lists of id/name objects. The database handle lives in one static field.
 * open() must run before any query, and close() releases the handle and nulls the field. The query
 * methods are static and do not go through the singleton instance, which only exposes the handle
 * via getDatabase.
 */
package com.android.lesdo.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lesdo.domain.CityInfo;
import com.android.lesdo.domain.ProvinceInfo;
import com.android.lesdo.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;

public class LocationDao {

    private static LocationDao instance = new LocationDao();

    /**
     * Shared by every query; it is null before open() runs and again after close().
     */
    private static SQLiteDatabase database;

    public static final String DB_PATH = "/data/data/com.lesdo.sns.playstore/files/location3.db";

    private static final String TAG = "LocationDao";


    private LocationDao() {
    }

    public static void open() {
        LogUtil2.d(TAG, DB_PATH);
        // Opened read-only. SQLiteDatabase.openDatabase throws SQLiteException if the file cannot
        // be opened.
        database = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public static void close() {
        if (database.isOpen()) {
            database.close();
        }
        // After this, every query needs another open() first.
        database = null;
    }

    public static LocationDao getInstance() {
        // The field is filled when the class loads, so this returns that same object.
        if (instance == null) {
            instance = new LocationDao();
        }
        return instance;

    }

    /**
     * 取省份信息表
     */
    public static List<ProvinceInfo> getProvinces() {
        List<ProvinceInfo> provinces = new ArrayList<ProvinceInfo>();
        // A null selection returns every province row. Column 0 is _id and column 1 is name,
        // matching getInt(0) and getString(1).
        Cursor cursor = database.query("province", new String[]{"_id", "name"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ProvinceInfo provinceInfo = new ProvinceInfo();
            provinceInfo.set_id(cursor.getInt(0));
            provinceInfo.setName(cursor.getString(1));
            provinces.add(provinceInfo);
        }
        cursor.close();
        return provinces;
    }

    /**
     * 取city信息表
     */
    public static List<CityInfo> getCities(int pid) {
        List<CityInfo> cities = new ArrayList<CityInfo>();
        // The province id is bound as a parameter, so only cities whose province_id equals pid are
        // returned.
        Cursor cityCur = database.query("city", new String[]{"_id", "name"}, "province_id = ?",
                new String[]{String.valueOf(pid)}, null, null, null);
        while (cityCur.moveToNext()) {
            CityInfo cityInfo = new CityInfo();
            cityInfo.set_id(cityCur.getInt(0));
            cityInfo.setName(cityCur.getString(1));
            cities.add(cityInfo);
        }
        cityCur.close();
        return cities;
    }


    /**
     * 取area信息表
     */
    public static List<CityInfo> getAreas(int cid) {
        List<CityInfo> areas = new ArrayList<CityInfo>();
        // Area city ids are the city id followed by a two-digit suffix, and only the suffixes 01,
        // 02 and 03 are matched. For example, cid 1101 matches 110101, 110102 and 110103.
        Cursor areaCur = database.query("area", new String[]{"_id", "name"}, "city_id = ? or city_id = ? or city_id = ?",
                new String[]{String.valueOf(cid) + "01", String.valueOf(cid) + "02", String.valueOf(cid) + "03"}, null, null, null);
        while (areaCur.moveToNext()) {
            // Area rows reuse CityInfo, since both carry only an id and a name.
            CityInfo cityInfo = new CityInfo();
            cityInfo.set_id(areaCur.getInt(0));
            cityInfo.setName(areaCur.getString(1));
            areas.add(cityInfo);
        }
        areaCur.close();
        return areas;
    }

}
