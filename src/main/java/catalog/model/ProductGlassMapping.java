/*
 * Records a glass id for one product id and frame id pair.
 */
package catalog.model;

import org.json.JSONObject;

public class ProductGlassMapping {
    public String frameId;
    public String productId;
    public String glassId;

    public static ProductGlassMapping fromJson(JSONObject jsonObject) {
        ProductGlassMapping pfm = new ProductGlassMapping();
        try {
            // Read order is prodId, frameId, glassId; the first missing key leaves that field and
            // every later field null.
            pfm.productId = jsonObject.getString("prodId");
            pfm.frameId = jsonObject.getString("frameId");
            pfm.glassId = jsonObject.getString("glassId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pfm;
    }

    public String getFrameId() {
        return frameId;
    }

    public String getGlassId() {
        return glassId;
    }

    public String getProductId() {
        return productId;
    }
}
