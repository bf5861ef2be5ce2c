/*
 * Pairs one glass id with one color id from a payload link object, stored flat in Catalog's
 * glassColorMappings.
 */
package catalog.model;

import org.json.JSONObject;

public class GlassColorMapping {
    public String glassId;
    public String colorId;

    /**
     * A missing "glassId" leaves both fields null; a missing "colorId" keeps the glass id.
     */
    public static GlassColorMapping fromJson(JSONObject jsonObject) {
        GlassColorMapping fcm = new GlassColorMapping();
        try {
            fcm.glassId = jsonObject.getString("glassId");
            fcm.colorId = jsonObject.getString("colorId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fcm;
    }

    public String getColorId() {
        return colorId;
    }

    public String getGlassId() {
        return glassId;
    }
}
