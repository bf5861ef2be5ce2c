/*
 * Expands one product object into one row per entry of its "meshAndGril" array. Each row holds the
 * product id, the mesh grill id and an android string.
 */
package catalog.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductMeshGrill {
    public String productId;
    public String meshGrillId;
    public String android;
    public List<String> tags=new ArrayList<>();

    public static List<ProductMeshGrill> fromJsonList(JSONObject jsonObject) {

        final List<ProductMeshGrill> list=new ArrayList<>();
        try {
            // If the array is absent, getJSONArray throws, the catch prints the exception, and an
            // empty list is returned.
            JSONArray arr=jsonObject.getJSONArray("meshAndGril");
            for (int i=0;i<arr.length();i++) {
                final ProductMeshGrill p=new ProductMeshGrill();
                // meshGrillId is read before prodId here, but the row is added only after all
                // three reads succeed. A failing entry is therefore dropped together with every
                // entry after it.
                p.meshGrillId=arr.getJSONObject(i).getString("meshGrillId");
                p.productId = jsonObject.getString("prodId");
                p.android=arr.getJSONObject(i).getString("android");
                list.add(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getAndroid() {
        return android;
    }

    public String getMeshGrillId() {
        return meshGrillId;
    }

    public String getProductId() {
        return productId;
    }
}
