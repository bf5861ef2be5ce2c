/*
 * Caches categories in SQLite through one CategoryDbHelper on the "AISDB" database at version 2.
 * saveCategory inserts one row per Category, getCategories reads every row back and hands them to
 * a ResponseCallback as a JSON object under "categories", and clearCategories empties the table.
 * Inserts never replace rows, so saving the same category twice yields two rows unless
 * clearCategories runs in between.
 */
package app.category.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltefen.trumpet.pojo.Category;

import app.core.ResultStatus;
import app.webservice.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryStore {
    public Context context;
    public CategoryDbHelper dbHelper;

    public CategoryStore(Context context) {
        this.context = context;
        // Raising this version number triggers onUpgrade, which discards all cached categories.
        dbHelper = new CategoryDbHelper(context, "AISDB", null, 2);
    }

    public void clearCategories() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from categoryTable");
    }

    public void getCategories(ResponseCallback callback) throws JSONException {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from categoryTable", null);

        JSONArray categories = new JSONArray();
        // An empty table, like a null cursor, is reported through onError with OBJECT_NULL rather
        // than as success with an empty array.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            try {
                do {
                    JSONObject category = new JSONObject();
                    category.put("id", cursor.getString(cursor.getColumnIndexOrThrow("categoryID")));
                    category.put("name", cursor.getString(cursor.getColumnIndexOrThrow("categoryName")));
                    category.put("img", cursor.getString(cursor.getColumnIndexOrThrow("categoryImage")));
                    category.put("parentId", cursor.getString(cursor.getColumnIndexOrThrow("categoryParentID")));
                    category.put("description", cursor.getString(cursor.getColumnIndexOrThrow("categoryDescription")));
                    // The stored text "true" in any letter case becomes JSON true, and any other
                    // text becomes false.
                    category.put("haschild", cursor.getString(cursor.getColumnIndexOrThrow("hasChild")).equalsIgnoreCase("true"));
                    categories.put(category);
                } while (cursor.moveToNext());
            } finally {
                // Closing in finally releases the cursor even when a put throws JSONException;
                // that exception then reaches the caller and no callback runs.
                cursor.close();
            }
            JSONObject responseData = new JSONObject();
            responseData.put("categories", categories);
            callback.onSuccess(responseData, "from DB", "");
        } else {
            if (cursor != null) {
                cursor.close();
            }
            callback.onError(ResultStatus.OBJECT_NULL, "from DB", "");
        }
    }

    public void saveCategory(Category category) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("categoryID", category.getId());
        values.put("categoryName", category.getName());
        values.put("categoryDescription", category.getDescription());
        values.put("categoryImage", category.getImage());
        values.put("categoryParentID", category.getParentId());
        // The flag is written as "true" or "false" to match the text that getCategories parses
        // back.
        values.put("hasChild", category.hasChild() ? "true" : "false");
        db.insert("categoryTable", null, values);
    }
}
