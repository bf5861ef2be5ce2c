/*
 * Builds Category objects from the categories CategoryStore returns once the server request of
 * DrawerCategoryLoadCallback has failed. It appends them to the list that callback holds, then has
 * MainFlowActivity_updated open the tab fragment for the callback's intent. Activity, list and
 * intent are read from the wrapped load callback, so the stored categories land in the same list
 * the server path would have filled.
 */
package com.zaltefen.trumpet.activities;

import com.zaltefen.trumpet.pojo.Category;

import app.webservice.ResponseCallback;
import app.core.ResultStatus;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrawerCategoryParseCallback implements ResponseCallback {

    public final DrawerCategoryLoadCallback loadCallback;

    public DrawerCategoryParseCallback(DrawerCategoryLoadCallback loadCallback) {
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

            MainFlowActivity_updated.openCategoriesFromIntent(loadCallback.activity, loadCallback.list, loadCallback.intent);
        }
    }

    @Override
    public void onError(ResultStatus status, String message, String extra) {
    }
}
