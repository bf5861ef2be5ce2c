package com.zaltefen.trumpet.activities;

import android.content.Intent;

import app.category.db.CategoryStore;

import com.zaltefen.trumpet.pojo.Category;

import app.core.ResultStatus;
import app.webservice.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the category response started in MainFlowActivity.onNewIntent. It appends to the shared
 * list, saves the categories to CategoryStore in place of those stored before, then opens the tabs
 * for the intent it was given.
 */
public class CategoryLoadCallback implements ResponseCallback {

    public final Intent intent;
    public final ArrayList list;
    public final MainFlowActivity activity;

    public CategoryLoadCallback(MainFlowActivity activity, ArrayList list, Intent intent) {
        this.activity = activity;
        this.list = list;
        this.intent = intent;
    }

    @Override
    public void onError(ResultStatus status, String message, String extra) {
        // fall back to the stored categories
        try {
            // The parse callback writes into this callback's list and reuses its activity and
            // intent, so the fallback opens the same tab.
            new CategoryStore(activity).getCategories(new CategoryParseCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Object response, String message, String extra) {
        JSONObject json = (JSONObject) response;
        JSONArray jsonArray = json.optJSONArray("categories");
        // An empty array saves nothing and opens no fragment.
        if (jsonArray.length() > 0) {
            // The server's categories take the place of those stored before.
            new CategoryStore(activity).clearCategories();
            for (int i = 0; i < jsonArray.length(); i++) {
                // converting JSONObject to Category object
                Category category = Category.fromJson(new Category(), jsonArray.optJSONObject(i));
                // adding  Categories to list
                list.add(category);
                // saving Category to the category store
                new CategoryStore(activity).saveCategory(category);
            }

            MainFlowActivity.openCategoriesFromIntent(activity, list, intent);
        }
    }
}
