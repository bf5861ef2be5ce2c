/*
 * Shows a two-column grid of one room's AR products read from ArDatabase, and reloads it from the
 * database each time the search text changes. The list object is shared with HomeListAdapter, so
 * the activity changes it in place and then notifies the adapter instead of handing over a new
 * list. The room id taken from the intent is the key for both the first load and every search.
 */
package com.zaltefen.trumpet.AugmentedReality;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.trumpet.AugmentedReality.pojo.ARProduct;
import com.zaltefen.trumpet.R;

import java.util.ArrayList;
import java.util.List;

import app.database.ArDatabase;
import app.home.adapter.HomeListAdapter;

/**
 * The AR products of the room HomeListAdapter opens it for ("room_id"), from ArDatabase, as that
 * adapter's "ar_products" list; typing in the search field lists the room's products whose name
 * holds the text. Written from its callers: a product opens the work area, its info button the
 * product info, as the adapter does.
 */
public class ARProductListActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public HomeListAdapter<ARProduct> adapter;
    /**
     * Handed by reference to the adapter in onCreate, so it is only cleared and refilled;
     * assigning a new list here would leave the adapter showing the old one.
     */
    public List<ARProduct> products = new ArrayList<>();
    public EditText searchText;
    public String roomId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar_product_list);
        // Null when the intent has no "room_id" extra, and passed on unchanged to both database
        // queries.
        roomId = getIntent().getStringExtra("room_id");

        findViewById(R.id.activity_main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        adapter = new HomeListAdapter<>(this, products, "ar_products");
        recyclerView.setAdapter(adapter);
        // "A" selects every product type of the room
        products.addAll(ArDatabase.getInstance(this).getProductsByRoomType(roomId, "A"));

        searchText = findViewById(R.id.ar_product_search);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change queries the database again instead of filtering the current list, so
                // emptying the field runs searchProductsByName with an empty string rather than
                // repeating the first type "A" load.
                products.clear();
                products.addAll(ArDatabase.getInstance(ARProductListActivity.this).searchProductsByName(roomId, s.toString()));
                adapter.notifyDataSetChanged();
            }
        });
    }
}
