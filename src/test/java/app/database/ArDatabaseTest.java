/*
 * Checks that ArDatabase stores a small catalogue parsed from JSON and reads products back joined
 * with their frames, frame colours and room types. It also checks that deleting one product leaves
 * the others. setUp resets the singleton, then saves room types, frames, colours and products, and
 * each test searches against that data.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import com.zaltefen.trumpet.AugmentedReality.pojo.ARProduct;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import catalog.model.Catalog;

@RunWith(RobolectricTestRunner.class)
public class ArDatabaseTest {

    ArDatabase db;

    @Before
    public void setUp() throws Exception {
        // Clearing the static instance makes getInstance build a new database for this test
        // instead of reusing one left by an earlier test.
        ArDatabase.instance = null;
        db = ArDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Product p1 names frame f1, whose one colour c1 carries framecolorhex #EEEEEE. p2 has no
        // frames. Both belong to room type 1, so the asserts below can trace each join.
        Catalog c = Catalog.fromJson(new JSONObject("{version:'1',"
                + "roomType:[{typeId:'1',name:'Hall',image:'hall.png'}],"
                + "frame:[{frameId:'f1',name:'Alu',colors:['c1']}],"
                + "colors:[{colorId:'c1',colorName:'White',texture:'c1.png',hex:'#FFFFFF',framecolorhex:'#EEEEEE'}],"
                + "products:[{prodId:'p1',name:'Casement Window',image:'p1.png',desc:'d',android:'p1.g3db',typeId:'W',handles:[],meshAndGril:[],frames:['f1'],roomTypes:['1']},"
                + "{prodId:'p2',name:'Sliding Door',image:'p2.png',desc:'d',android:'p2.g3db',typeId:'D',handles:[],meshAndGril:[],roomTypes:['1']}]}"));
        db.saveRoomTypes(c.getRoomTypes());
        db.saveFrames(c.getFrames());
        db.saveColors(c.getColors());
        db.saveProducts(c.getProducts());
    }

    @Test
    public void findsProductsByNameWithTheirPartsAndDeletesThem() {
        // Searches room type "1" for "window", which matches "Casement Window" despite the case
        // difference. "Sliding Door" does not match, so exactly one product comes back.
        List<ARProduct> found = db.searchProductsByName("1", "window");
        assertEquals(1, found.size());
        assertEquals("p1", found.get(0).getProdId());
        assertEquals("Alu", found.get(0).getFrameItems().get(0).getName());
        assertEquals("#EEEEEE", found.get(0).getFrameItems().get(0).getColorInfos().get(0).getFrameColorHex());
        assertEquals("Hall", found.get(0).getRoomTypeItems().get(0).getName());

        db.deleteProducts(Arrays.asList("p1"));

        assertEquals(0, db.searchProductsByName("1", "window").size());
        // After p1 is deleted, only p2 is left in room type "1". The second argument "A" is passed
        // as it stands.
        List<ARProduct> left = db.getProductsByRoomType("1", "A");
        assertEquals(1, left.size());
        assertEquals("Sliding Door", left.get(0).getName());
    }
}
