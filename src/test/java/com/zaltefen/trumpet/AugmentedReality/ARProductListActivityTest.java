/*
 * Seeds the AR database with a three-product catalog, opens ARProductListActivity for room 1, and
 * checks the list, the name search and the tap that opens WorkAreaActivity. The static
 * ArDatabase.instance is cleared before getInstance is called, so the products saved here go
 * through a fresh database object for this test's application.
 */
package com.zaltefen.trumpet.AugmentedReality;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.ArDatabase;
import catalog.model.Catalog;

@RunWith(RobolectricTestRunner.class)
public class ARProductListActivityTest {

    @Test
    public void listsTheRoomsProductsSearchesByNameAndOpensTheWorkArea() throws Exception {
        ArDatabase.instance = null;
        // Two products list room type 1 and one lists only room 2, so room 1 should show exactly
        // two.
        Catalog c = Catalog.fromJson(new JSONObject("{version:'1',products:["
                + "{prodId:'1',name:'Casement Window',image:'',desc:'d',android:'a',typeId:'W',handles:[],meshAndGril:[],roomTypes:['1']},"
                + "{prodId:'2',name:'Sliding Door',image:'',desc:'d',android:'a',typeId:'D',handles:[],meshAndGril:[],roomTypes:['1']},"
                + "{prodId:'3',name:'Tilt and Turn Window',image:'',desc:'d',android:'a',typeId:'W',handles:[],meshAndGril:[],roomTypes:['2']}]}"));
        ArDatabase.getInstance(RuntimeEnvironment.getApplication()).saveProducts(c.getProducts());

        ARProductListActivity activity = Robolectric.buildActivity(ARProductListActivity.class,
                new Intent().putExtra("room_id", "1")).setup().get();
        assertEquals(2, activity.products.size());

        // "window" must match "Casement Window" whatever the case, and must not match "Sliding
        // Door". "Tilt and Turn Window" is in room 2 and so is never listed. The looper idle lets
        // the filter apply.
        activity.searchText.setText("window");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.products.size());
        assertEquals("Casement Window", activity.products.get(0).getName());

        // After filtering, the first row is Casement Window, product 1. The started intent must
        // carry that id and the room id it was opened with.
        activity.recyclerView.getChildAt(0).performClick();
        Intent workArea = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkAreaActivity.class.getName(), workArea.getComponent().getClassName());
        assertEquals("1", workArea.getStringExtra("arproduct_id"));
        assertEquals("1", workArea.getStringExtra("roomType"));
    }
}
