/*
 * Checks, against a Robolectric application context, that categories saved in a CategoryStore come
 * back through the callback and that clearing empties it. The callback keeps whatever its last
 * call received in the test's fields, so each assertion reads the result of the preceding
 * getCategories call.
 */
package app.category.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.ResultStatus;
import app.webservice.ResponseCallback;

import com.zaltefen.trumpet.pojo.Category;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryStoreTest {

    /**
     * Never reset between calls; a later call overwrites only the fields its branch sets.
     */
    Object data;
    String message;
    ResultStatus status;

    final ResponseCallback callback = new ResponseCallback() {
        public void onSuccess(Object data, String message, String url) {
            CategoryStoreTest.this.data = data;
            CategoryStoreTest.this.message = message;
        }

        public void onError(ResultStatus status, String message, String url) {
            CategoryStoreTest.this.status = status;
            CategoryStoreTest.this.message = message;
        }
    };

    @Test
    public void savedCategoriesReadBackUntilCleared() throws Exception {
        CategoryStore store = new CategoryStore(RuntimeEnvironment.getApplication());
        store.saveCategory(new Category().setId("1").setName("Glass Solution").setImage("http://h/g.png")
                .setParentId("0").setDescription("d").setHasChild(true));
        store.saveCategory(new Category().setId("4").setName("Experience Zone").setImage("http://h/z.png")
                .setParentId("0").setDescription("").setHasChild(false));

        store.getCategories(callback);

        // A successful read reports the message "from DB" and a JSONObject whose categories array
        // holds the entries in the order they were saved.
        assertEquals("from DB", message);
        JSONArray categories = ((JSONObject) data).getJSONArray("categories");
        assertEquals(2, categories.length());
        Category first = Category.fromJson(new Category(), categories.getJSONObject(0));
        assertEquals("Glass Solution", first.getName());
        assertEquals("http://h/g.png", first.getImage());
        assertTrue(first.hasChild());
        // The stored flag comes back as a boolean under the lowercase key haschild.
        assertFalse(categories.getJSONObject(1).getBoolean("haschild"));

        store.clearCategories();
        store.getCategories(callback);

        // After clearing, the store reports through onError with OBJECT_NULL rather than returning
        // an empty list.
        assertEquals(ResultStatus.OBJECT_NULL, status);
    }
}
