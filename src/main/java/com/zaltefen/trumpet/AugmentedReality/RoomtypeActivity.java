/*
 * Shows the stored AR room types in a grid. If the database has no room types when the screen is
 * created, SyncActivity is opened instead of showing an empty grid. The list is reloaded from
 * ArDatabase on every resume and on every new intent, so rooms synced meanwhile appear when the
 * user comes back. The rooms list is shared with the adapter and only ever changed in place.
 */
package com.zaltefen.trumpet.AugmentedReality;

import app.home.adapter.HomeListAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.trumpet.R;

import java.util.ArrayList;
import java.util.List;

import app.database.ArDatabase;

import catalog.model.ArRoomType;

import app.core.AppUtils;

public class RoomtypeActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public HomeListAdapter<ArRoomType> adapter;
    public List<ArRoomType> rooms = new ArrayList<>();
    public ImageButton syncButton;
    public ImageView backButton;

    public final void openSyncActivity() {
        Intent intent = new Intent(this, SyncActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * rooms is the same list instance handed to the adapter, so it is cleared and refilled rather
     * than replaced; a new list would not reach the adapter.
     */
    public final void reloadRooms() {
        rooms.clear();
        rooms.addAll(ArDatabase.getInstance(this).getRoomTypes());
        adapter.notifyDataSetChanged();
    }

    public static void onSyncClicked(RoomtypeActivity activity) {
        activity.openSyncActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_room_type);

        TextView title = findViewById(R.id.activity_main_title);
        title.setText(R.string.select_room);

        syncButton = findViewById(R.id.syncBtn);
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSyncClicked(RoomtypeActivity.this);
            }
        });


        backButton = findViewById(R.id.activity_main_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycle_view);
        // Non-large screens get four columns with 10 dp gaps. Large screens get two columns
        // separated by thin black divider lines.
        if (!AppUtils.isLargeScreen(this)) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
            recyclerView.addItemDecoration(new AppUtils.HorizontalSpacingDecoration(AppUtils.intDpToPx(this, 10)));
            recyclerView.addItemDecoration(new AppUtils.BottomSpacingDecoration(AppUtils.intDpToPx(this, 10)));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
            // At a density of 2.0, 0.5 dp gives 1.0 px, so each offset is 1 px. At a density of
            // 1.0 it gives 0.5 px, which truncates to a 0 px offset while the drawn line still
            // stays 1 px thick.
            recyclerView.addItemDecoration(new DividerDecoration(this, RecyclerView.VERTICAL, AppUtils.dpToPx(this, 0.5f), new ColorDrawable(Color.BLACK)));
            recyclerView.addItemDecoration(new DividerDecoration(this, RecyclerView.HORIZONTAL, AppUtils.dpToPx(this, 0.5f), new ColorDrawable(Color.BLACK)));
        }

        adapter = new HomeListAdapter<>(this, rooms, "room_type");
        recyclerView.setAdapter(adapter);
        // onResume follows onCreate, so reloadRooms runs again there. That is also how the grid
        // fills after SyncActivity returns.
        if (ArDatabase.getInstance(this).getRoomTypes().size() > 0) {
            reloadRooms();
        } else {
            openSyncActivity();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_room_type, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A redelivered intent also refreshes the grid, in case the rooms changed.
        reloadRooms();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.sync) {
            openSyncActivity();
        }
        // Returns true for every item, including ones with no action here.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadRooms();
    }

    /**
     * Uses the given drawable as the divider, as thick as the offset and at least 1 px, since a
     * ColorDrawable has no size of its own, and applies the same offset on all four sides.
     */
    public static class DividerDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

        /**
         * Kept as a float and truncated to whole pixels at each use.
         */
        public float offset;

        public DividerDecoration(Context context, int orientation, float offset, Drawable drawable) {
            super(context, orientation);
            this.offset = offset;
            LayerDrawable divider = new LayerDrawable(new Drawable[]{drawable});
            divider.setLayerSize(0, Math.max(1, (int) offset), Math.max(1, (int) offset));
            divider.setLayerGravity(0, Gravity.FILL);
            setDrawable(divider);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets the offset on all four sides, so two neighbouring items end up twice
            // the offset apart, for example 2 px with a 1 px offset.
            outRect.top = (int) offset;
            outRect.bottom = (int) offset;
            outRect.left = (int) offset;
            outRect.right = (int) offset;
        }
    }
}
