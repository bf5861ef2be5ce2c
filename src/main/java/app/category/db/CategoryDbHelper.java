/*
 * Defines the SQLite schema for one categoryTable whose six columns all hold text, including the
 * hasChild flag. Any version change drops the table and recreates it, so cached rows never survive
 * an upgrade.
 */
package app.category.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CategoryDbHelper extends SQLiteOpenHelper {
    public CategoryDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Every column is VARCHAR2 text, which SQLite stores with text affinity, so IDs and flags
        // come back as strings.
        String sql = "create table categoryTable ( categoryName VARCHAR2(1024), categoryID VARCHAR2(1024), categoryDescription VARCHAR2(1024), categoryParentID VARCHAR2(1024), categoryImage VARCHAR2(1024), hasChild VARCHAR2(1024))";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // drop older table if existed
        sqLiteDatabase.execSQL("drop table if exists categoryTable");
        // create tables again
        onCreate(sqLiteDatabase);
    }
}
