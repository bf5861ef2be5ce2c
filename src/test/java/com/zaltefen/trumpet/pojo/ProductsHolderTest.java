/*
 * Parses a one-product holder with ProductsHolder.fromJson, writes it to a Parcel and reads it
 * back through CREATOR. The test checks that the type name and the product's id and name survive.
 * A second test expects JSONException when the products array is absent.
 */
package com.zaltefen.trumpet.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductsHolderTest {

    /**
     * Numbers are sent as strings throughout, and the product carries one spec, one image and
     * empty experience arrays.
     */
    static final String HOLDER = "{\"pagenumber\":\"1\",\"pagesize\":\"10\",\"producttypeid\":\"7\","
            + "\"producttypename\":\"Float\",\"totalrecord\":\"1\",\"viewas\":\"Frosty\",\"products\":[{"
            + "\"imageurl\":\"http://h/p.png\",\"description\":\"d\",\"categoryid\":\"3\",\"categoryname\":\"Glass\","
            + "\"prodid\":\"42\",\"viewas\":\"Frosty\",\"productname\":\"Clear\",\"videourl\":\"\","
            + "\"productspec\":[{\"prodspeid\":\"1\",\"tabname\":\"Specs\",\"description\":\"<b>4mm</b>\"}],"
            + "\"Images\":[{\"imageurl\":\"http://h/a.png\",\"title\":\"A\",\"description\":\"\"}],"
            + "\"experiencetypeproducts\":[],\"experiencetype\":[]}]}";

    @Test
    public void parsesAHolderWithItsProductsAndKeepsThemThroughAParcel() throws Exception {
        ProductsHolder holder = ProductsHolder.fromJson(new ProductsHolder(), new JSONObject(HOLDER));

        Parcel parcel = Parcel.obtain();
        holder.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it is rewound to 0 before CREATOR
        // reads.
        parcel.setDataPosition(0);
        ProductsHolder copy = ProductsHolder.CREATOR.createFromParcel(parcel);

        assertEquals("Float", copy.getProductTypeName());
        assertEquals(1, copy.products.size());
        assertEquals("42", copy.products.get(0).prodId);
        assertEquals("Clear", copy.products.get(0).productName);
    }

    @Test
    public void aHolderWithoutItsProductsIsRefused() {
        // The same header fields as HOLDER, without products.
        assertThrows(JSONException.class, () -> ProductsHolder.fromJson(new ProductsHolder(),
                new JSONObject("{\"pagenumber\":\"1\",\"pagesize\":\"10\",\"producttypeid\":\"7\","
                        + "\"producttypename\":\"Float\",\"totalrecord\":\"1\",\"viewas\":\"Frosty\"}")));
    }
}
