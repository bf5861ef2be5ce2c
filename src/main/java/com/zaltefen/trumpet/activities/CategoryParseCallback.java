/*
 * Turns categories read back from CategoryStore into Category objects after the server request
 * behind CategoryLoadCallback fails. It appends them to that callback's list, then opens the tabs
 * for its activity and intent. It keeps no state of its own: list, activity and intent all come
 * from the wrapped load callback, so both callbacks fill the same list.
 */
package com.zaltefen.trumpet.activities;

import com.zaltefen.trumpet.pojo.Category;

import app.core.ResultStatus;
import app.webservice.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryParseCallback implements ResponseCallback {

    public final CategoryLoadCallback loadCallback;

    public CategoryParseCallback(CategoryLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onSuccess(Object response, String message, String extra) {
        JSONObject json = (JSONObject) response;
        JSONArray jsonArray = json.optJSONArray("categories");
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // converting JSONObject to Category object
                Category category = Category.fromJson(new Category(), jsonArray.optJSONObject(i));
                // adding Categories to list
                loadCallback.list.add(category);
            }

            MainFlowActivity.openCategoriesFromIntent(loadCallback.activity, loadCallback.list, loadCallback.intent);
        }
    }

    @Override
    public void onError(ResultStatus status, String message, String extra) {
    }
}
