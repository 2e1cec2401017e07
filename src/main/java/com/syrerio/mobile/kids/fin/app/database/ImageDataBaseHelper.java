/*
 * Caches image bytes in a SQLite table keyed by URL, storing the server-side timestamp and the
 * local write time beside each blob. addBitmapRecord checks isBitmapExist and then either updates
 * the matching rows or inserts a new one; this is what keeps one row per URL, since the schema has
 * no unique constraint. getBitmap decodes the stored bytes into a Bitmap, while getBitmapRecord
 * returns the raw bytes with their server time. Each operation opens the database through the
 * helper and closes it before returning, and for any non-null database every SQL call goes through
 * the NBSSQLiteInstrumentation wrappers.
 */
package com.syrerio.mobile.kids.fin.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.Log;

import com.syrerio.mobile.kids.fin.app.bean.CachedBitmapInfo;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * <p>
 * For caching bitmaps locally.
 *
 */
@NBSInstrumented
public class ImageDataBaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "ImageDataBaseHelper";

    /**
     * database name
     */
    private static final String DATABASE_NAME = "CachedDB.db";
    /**
     * database version
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * table name
     */
    private static final String TABLE_NAME = "BitmapTable";
    /**
     * table column name (bitmap server side time)
     */
    private static final String TABLE_COLUMN_NAME_SERVER_TIME = "server_time";
    /**
     * table column name (bitmap url, unique id)
     */
    private static final String TABLE_COLUMN_NAME_URL = "url";
    /**
     * table column name (bitmap raw data)
     */
    private static final String TABLE_COLUMN_NAME_IMAGE = "image";
    /**
     * table column name (bitmap update time)
     */
    private static final String TABLE_COLUMN_NAME_UPDATE_TIME = "update_time";

    /**
     * Lets the caller choose the file name, factory and version. With a version above the stored
     * one, SQLiteOpenHelper calls onUpgrade, which here only logs.
     */
    public ImageDataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * @param context
     * @param name
     * @param factory
     * @param version
     * @param errorHandler
     */
    public ImageDataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
            DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * Uses CachedDB.db at version 1, so onCreate runs on the first open and onUpgrade never runs
     * through this constructor.
     */
    public ImageDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate.");
        // Square brackets quote identifiers in SQLite. The statement yields the columns _id, url,
        // server_time, update_time and image, and all of them except _id are nullable.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("CREATE TABLE [" + TABLE_NAME + "] (");
        sBuffer.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");

        // Unique bitmap id
        sBuffer.append("[" + TABLE_COLUMN_NAME_URL + "] TEXT,");
        // Server side bitmap update time.
        sBuffer.append("[" + TABLE_COLUMN_NAME_SERVER_TIME + "] TEXT,");
        // bitmap update time.
        sBuffer.append("[" + TABLE_COLUMN_NAME_UPDATE_TIME + "] TEXT,");
        // bitmap raw data
        sBuffer.append("[" + TABLE_COLUMN_NAME_IMAGE + "] BLOB)");

        String sql = sBuffer.toString();
        // db is declared as SQLiteDatabase, so the instanceof test is true for any non-null value
        // and the instrumented branch is the one that runs. Every method below repeats the same
        // pattern.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade.");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        Log.d(TAG, "onOpen.");
    }

    /**
     * add bitmap record
     *
     * @param url
     * @param servertime
     * @param image
     */
    public void addBitmapRecord(String url, String servertime, byte[] image) {
        // Any null argument makes the call a silent no-op, with nothing logged or thrown.
        if (null == url || null == servertime || null == image) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(TABLE_COLUMN_NAME_URL, url);
        values.put(TABLE_COLUMN_NAME_SERVER_TIME, servertime);
        // update_time is rewritten on every add, so it records the last local write rather than
        // the first.
        values.put(TABLE_COLUMN_NAME_UPDATE_TIME, getCurrentTime());
        values.put(TABLE_COLUMN_NAME_IMAGE, image);
        // The existence check and the write each open and close the database separately. For an
        // existing URL, the url, server_time, update_time and image are overwritten in place and
        // the row keeps its _id.
        if (isBitmapExist(url)) {
            updateExistItemInDataBase(url, values);
        } else {
            addBitmapRecord(values);
        }
    }

    public void deleteBitmapRecord(String url) {
    }

    /**
     * get bitmap, similar with getBitmapRecord(), but only return Bitmap!
     *
     * @param url
     * @return
     */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;

        // On first use, getReadableDatabase may create the table through onCreate.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            String[] columns = new String[]{TABLE_COLUMN_NAME_URL, TABLE_COLUMN_NAME_SERVER_TIME,
                    TABLE_COLUMN_NAME_IMAGE};
            String selection = TABLE_COLUMN_NAME_URL + "=?";
            String[] selectionArgs = new String[]{url};
            Cursor cursor=null;
            if (!(db instanceof SQLiteDatabase)) {
                cursor= db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);
            } else {
                cursor= NBSSQLiteInstrumentation.query((SQLiteDatabase)db,TABLE_NAME, columns, selection, selectionArgs, null, null, null);
            }

            // Only the first matching row is read. If there is no row, or BitmapFactory cannot
            // decode the bytes, the result stays null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                try {
                    int index = cursor.getColumnIndexOrThrow(TABLE_COLUMN_NAME_IMAGE);
                    Log.d(TAG, "getBitmap: index=" + index);

                    byte[] imgBytes = cursor.getBlob(index);
                    if (imgBytes != null) {
                        bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(imgBytes, 0, imgBytes.length);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "getBitmapRecord, error:" + e);
                }
            }
            // Closing the database here means the next call reopens it through the helper.
            cursor.close();
            db.close();
        }
        return bitmap;
    }

    /**
     * get bitmap record
     *
     * @param url
     * @return
     */
    public CachedBitmapInfo getBitmapRecord(String url) {
        // The result object is created up front and returned even when no row matches. Callers
        // always get a non-null CachedBitmapInfo and must check its fields rather than the
        // reference.
        CachedBitmapInfo byteImg = new CachedBitmapInfo();

        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            String[] columns = new String[]{TABLE_COLUMN_NAME_URL, TABLE_COLUMN_NAME_SERVER_TIME,
                    TABLE_COLUMN_NAME_IMAGE};
            String selection = TABLE_COLUMN_NAME_URL + "=?";
            String[] selectionArgs = new String[]{url};
            Cursor cursor=null;
            if (!(db instanceof SQLiteDatabase)) {
                cursor =db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase)db, TABLE_NAME, columns, selection, selectionArgs, null, null, null);
            }

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                try {
                    int index = cursor.getColumnIndexOrThrow(TABLE_COLUMN_NAME_IMAGE);
                    Log.d(TAG, "getBitmapRecord: index=" + index);
                    byteImg.bitmap = cursor.getBlob(index);

                    // server_time is looked up with getColumnIndex rather than the throwing
                    // variant; it is one of the projected columns, so the index is found.
                    index = cursor.getColumnIndex(TABLE_COLUMN_NAME_SERVER_TIME);
                    byteImg.servertime = cursor.getString(index);
                } catch (Exception e) {
                    Log.w(TAG, "getBitmapRecord, error:" + e);
                }
            }
            cursor.close();
            db.close();
        }
        return byteImg;
    }

    public void deleteRecordsNotUsed() {
    }

    /**
     * add a bitmap record
     *
     * @param values
     */
    private void addBitmapRecord(ContentValues values) {
        // This is reached only from the public addBitmapRecord after the URL was found absent, and
        // the null guard covers direct calls.
        if (null == values) {
            return;
        }

        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            long returnLong=0;
            if(!(db instanceof SQLiteDatabase)) {
                returnLong =db.insert(TABLE_NAME, null, values);
            }else{
                returnLong= NBSSQLiteInstrumentation.insert((SQLiteDatabase)db,TABLE_NAME, null, values);
            }
            // insert returns the new row id, or -1 on failure. The value is only logged, so a
            // failed insert is not reported to the caller.
            Log.d(TAG, "addBitmapRecord, return=" + returnLong + ", values=" + values);
            db.close();
        }

    }

    /**
     * update an exist item in database
     *
     * @param url
     * @param values
     */
    private void updateExistItemInDataBase(String url, ContentValues values) {
        if (url == null || values == null) {
            return;
        }

        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Log.d(TAG, "updateExistItemInDataBase: values=" + values);

            // 要更新的条件
            String whereClause = TABLE_COLUMN_NAME_URL + "=?";
            // Every row whose url equals the argument is updated, so any duplicate rows would all
            // receive the same values.
            String[] whereArgs = new String[]{url};
            if (!( db instanceof SQLiteDatabase)) {
                db.update(TABLE_NAME, values, whereClause, whereArgs);
            } else {
                NBSSQLiteInstrumentation.update((SQLiteDatabase)db, TABLE_NAME, values, whereClause, whereArgs);
            }
            db.close();
        }
    }

    /**
     * whether a item exist in table or not
     *
     * @param url
     * @return true -- exist false -- not exist
     */
    private boolean isBitmapExist(String url) {
        boolean bExist = false;

        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return bExist;
        }

        Cursor cursor = null;
        String[] columns = new String[]{TABLE_COLUMN_NAME_URL};
        String selection = TABLE_COLUMN_NAME_URL + "=?";
        String[] selectionArgs = new String[]{url};
        if (!(db instanceof SQLiteDatabase)){
            cursor = db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);
        }else{
            cursor=NBSSQLiteInstrumentation.query((SQLiteDatabase)db,TABLE_NAME, columns, selection, selectionArgs, null, null, null);
        }
        // A URL counts as present as soon as one row matches. The query projects only the url
        // column to keep the cursor small.
        if (cursor != null && cursor.getCount() > 0) {
            bExist = true;
        } else {
            bExist = false;
        }
        cursor.close();
        db.close();
        return bExist;
    }

    private String getCurrentTime() {
        // Returns epoch milliseconds as a decimal string, so 1000 ms after the epoch is stored as
        // "1000". The column is TEXT, so comparing these strings matches numeric order only while
        // their lengths are equal.
        return String.valueOf(System.currentTimeMillis());
    }
}
