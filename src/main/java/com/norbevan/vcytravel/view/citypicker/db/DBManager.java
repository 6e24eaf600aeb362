/*
 * Looks up cities in a read-only SQLite file shipped in assets. copyDBFile copies the file once
 * into the app's databases directory through a temporary file. Each query method calls it first,
 * then opens the database read-only, runs one query and closes it. Failures are logged and turn
 * into NO_AREA_ID or an empty list instead of exceptions.
 */
package com.norbevan.vcytravel.view.citypicker.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garsanex.utils.FileUtil;
import com.garsanex.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市库：随应用带的 SQLite 文件 assets/city.db，第一次用时复制到应用的 databases/city.db 再查询。
 * <pre>
 * CREATE TABLE city (
 *     id      INTEGER PRIMARY KEY,
 *     name    TEXT NOT NULL UNIQUE,   -- 城市全名，如 "北京市"（与定位结果的 city 相同）
 *     area_id INTEGER NOT NULL        -- 后台的区域 id（请求里的 areaId / cityId）
 * );
 * </pre>
 * 现有城市：北京市 3、上海市 1503、天津市 4、广州市 5、深圳市 6。
 */
public class DBManager {

    /**
     * The same name is used for the asset and for the file under databases/.
     */
    public static final String DB_NAME = "city.db";
    /** 城市不在库里时 queryAreaId 的结果。 */
    public static final int NO_AREA_ID = -1;

    private final Context context;

    public DBManager(Context context) {
        // Keeps the application context, so a manager held longer than an Activity does not hold
        // on to that Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 把 assets 里的城市库复制到 databases/（已复制过则不动）。
     */
    public void copyDBFile() {
        File target = context.getDatabasePath(DB_NAME);
        // An existing file means the copy is done, because the file appears under this name only
        // by rename after a complete write.
        if (target.exists()) {
            return;
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            // On a fresh install the databases directory may not exist yet.
            dir.mkdirs();
        }
        // Writing to a .tmp file and then renaming means a copy interrupted midway never leaves a
        // cut-off city.db that the exists check would accept.
        File partial = new File(target.getPath() + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(DB_NAME);
            out = new FileOutputStream(partial);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Closed before the rename so every byte is written out; setting it to null keeps
            // finally from closing it a second time.
            out.close();
            out = null;
            if (!partial.renameTo(target)) {
                LogUtils.e("城市库复制失败: rename");
            }
        } catch (IOException e) {
            LogUtils.e("城市库复制失败: " + e);
        } finally {
            FileUtil.closeQuietly(in);
            FileUtil.closeQuietly(out);
            // Removes the temporary file after a failure; after a successful rename it no longer
            // exists, so delete does nothing.
            partial.delete();
        }
    }

    /**
     * 城市的区域 id。按全名查，找不到时再试加上或去掉末尾的 "市"（"北京" 与 "北京市" 相同）。
     *
     * @return 区域 id；城市不在库里或库打不开时为 {@link #NO_AREA_ID}
     */
    public int queryAreaId(String cityName) {
        if (cityName == null || cityName.trim().length() == 0) {
            return NO_AREA_ID;
        }
        String name = cityName.trim();
        // Example: " 上海市 " is trimmed to "上海市" and other becomes "上海"; "上海" gives "上海市", so either
        // spelling finds the row.
        String other = name.endsWith("市") ? name.substring(0, name.length() - 1) : name + "市";
        // Copies on first use, so callers need not call copyDBFile themselves.
        copyDBFile();
        File file = context.getDatabasePath(DB_NAME);
        // If the file is still missing, the copy failed and no database is opened.
        if (!file.exists()) {
            return NO_AREA_ID;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // NO_LOCALIZED_COLLATORS opens the file without Android's locale setup, which relies
            // on an android_metadata table.
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // name = ? DESC puts the exact spelling ahead of the other form when both rows exist,
            // and LIMIT 1 keeps only that row.
            cursor = db.rawQuery("SELECT area_id FROM city WHERE name = ? OR name = ? ORDER BY name = ? DESC LIMIT 1",
                    new String[]{name, other, name});
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return NO_AREA_ID;
        } catch (RuntimeException e) {
            LogUtils.e("城市库查询失败: " + e);
            return NO_AREA_ID;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 库里全部城市的全名，按 id 顺序（城市选择页的列表）；库打不开时为空表。
     */
    public List<String> queryAllCityNames() {
        List<String> names = new ArrayList<>();
        copyDBFile();
        File file = context.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            return names;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(file.getPath(), null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // Ordered by id, the table's primary key.
            cursor = db.rawQuery("SELECT name FROM city ORDER BY id", null);
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            LogUtils.e("城市库查询失败: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // If reading fails partway, names holds the rows read before the failure.
        return names;
    }
}
