/*
 * Links one product id to one frame id.
 */
package catalog.model;

import org.json.JSONObject;

public class ProductFrameMapping {
    public String frameId;
    public String productId;

    public static ProductFrameMapping fromJson(JSONObject jsonObject) {
        ProductFrameMapping pfm = new ProductFrameMapping();
        try {
            // The payload key is "prodId", not "productId". It is read first, so a missing frameId
            // still leaves productId set.
            pfm.productId = jsonObject.getString("prodId");
            pfm.frameId = jsonObject.getString("frameId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pfm;
    }

    public String getFrameId() {
        return frameId;
    }

    public String getProductId() {
        return productId;
    }
}
