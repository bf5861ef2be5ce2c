/*
 * Expands one product object into one row per entry of its handles array. Each row holds the
 * product id, that handle's id and its android string.
 */
package catalog.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductHandle {
    public String productId;
    public String handleId;
    public String android;
    /**
     * fromJsonList leaves tags empty.
     */
    public List<String> tags = new ArrayList<>();

	public static List<ProductHandle> fromJsonList(JSONObject jsonObject) {
		final ArrayList<ProductHandle> list = new ArrayList<>();
		try {
			// getJSONArray throws when "handles" is absent; the catch then returns the empty list.
			JSONArray arr = jsonObject.getJSONArray("handles");
			for (int i=0;i<arr.length();i++) {
				ProductHandle ph=new ProductHandle();
				// The product id comes from the outer product object and is reread for every row.
				// If "prodId" is missing, the first iteration throws and the list stays empty.
				ph.productId = jsonObject.getString("prodId");
				ph.handleId=arr.getJSONObject(i).getString("handleId");
				ph.android =arr.getJSONObject(i).getString("android");
				// A row missing "android" throws before it is added, so that row and every later
				// row are dropped while earlier rows are kept.
				list.add(ph);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getAndroid() {
		return android;
	}

	public String getHandleId() {
		return handleId;
	}

	public String getProductId() {
		return productId;
	}

	public List<String> getTags() {
		return tags;
	}
}
