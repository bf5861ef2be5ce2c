/*
 * Holds one color entry parsed from a JSON object: its id, name, texture and two hex strings, with
 * setters that return the same instance for chaining.
 */
package catalog.model;

import org.json.JSONObject;

public class ColorInfo {
    public String colorId;
    public String colorName;
    public String texture;
    public String hex;
    public String frameColorHex;

    /**
     * Reads the five keys in order. The first missing key throws, the exception is printed, and
     * that field and every later one stay null. A ColorInfo with colorId set but frameColorHex
     * null therefore stopped partway.
     */
    public static ColorInfo fromJson(JSONObject jsonObject) {
        ColorInfo ci = new ColorInfo();
        try {
            ci.colorId = jsonObject.getString("colorId");
            ci.colorName = jsonObject.getString("colorName");
            ci.texture = jsonObject.getString("texture");
            ci.hex = jsonObject.getString("hex");
            // The payload key is all lower case, "framecolorhex", unlike the camel-case field.
            ci.frameColorHex = jsonObject.getString("framecolorhex");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ci;
    }

    public String getColorId() {
        return colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public String getFrameColorHex() {
        return frameColorHex;
    }

    public String getHex() {
        return hex;
    }

    public String getTexture() {
        return texture;
    }

    public ColorInfo setColorId(String colorId) {
        this.colorId = colorId;
        return this;
    }

    public ColorInfo setColorName(String colorName) {
        this.colorName = colorName;
        return this;
    }

    public ColorInfo setFrameColorHex(String frameColorHex) {
        this.frameColorHex = frameColorHex;
        return this;
    }

    public ColorInfo setHex(String hex) {
        this.hex = hex;
        return this;
    }

    public ColorInfo setTexture(String texture) {
        this.texture = texture;
        return this;
    }
}
