/*
 * Pairs one frame id with one color id from a payload link object; Catalog keeps a flat list of
 * them.
 */
package catalog.model;

import org.json.JSONObject;

public class FrameColorMapping {
    public String frameId;
    public String colorId;

    /**
     * If "frameId" is missing, the exception is printed and both ids stay null; if only "colorId"
     * is missing, the frame id is kept.
     */
    public static FrameColorMapping fromJson(JSONObject jsonObject) {
        FrameColorMapping fcm = new FrameColorMapping();
        try {
            fcm.frameId = jsonObject.getString("frameId");
            fcm.colorId = jsonObject.getString("colorId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fcm;
    }

    public String getColorId() {
        return colorId;
    }

    public String getFrameId() {
        return frameId;
    }
}
