/*
 * Describes one glass by id and name, with the ids of its allowed colors and of its glass
 * subtypes, each read from an optional array. Alongside the id lists sit lists for resolved
 * ColorInfo and GlassSubType objects and a selectedColor, none of which fromJson fills.
 */
package catalog.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Glass {
    public String glassId;
    public String name;

    public List<String> colorIds =new ArrayList<>();

    public List<ColorInfo> colorInfos=new ArrayList<>();

    /**
     * Subtype ids from the "glassSubType" array, in payload order.
     */
    public List<String> glassSubTypeIds =new ArrayList<>();

    /**
     * Left empty by fromJson; only glassSubTypeIds is filled from the payload.
     */
    public List<GlassSubType> glassSubTypes=new ArrayList<>();

    public ColorInfo selectedColor;

    public static Glass fromJson(JSONObject jsonObject) {
        Glass f = new Glass();
        try {
            f.glassId = jsonObject.getString("glassId");
            f.name = jsonObject.getString("name");

            // A missing glassId or name throws before this point, leaving both id lists empty.
            final JSONArray colorIds = jsonObject.optJSONArray("colors");
            if (colorIds != null) {
                for (int i = 0; i < colorIds.length(); i++) {
                    String id = colorIds.getString(i);
                    f.colorIds.add(id);
                }
            }

            // Read after the colors loop, so an exception there leaves this list empty too.
            final JSONArray glassSubTypes = jsonObject.optJSONArray("glassSubType");
            if (glassSubTypes != null) {
                for (int i = 0; i < glassSubTypes.length(); i++) {
                    String id = glassSubTypes.getString(i);
                    f.glassSubTypeIds.add(id);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    public List<String> getColorIds() {
        return colorIds;
    }

    public List<ColorInfo> getColorInfos() {
        return colorInfos;
    }

    public String getGlassId() {
        return glassId;
    }

    public List<String> getGlassSubTypeIds() {
        return glassSubTypeIds;
    }

    public List<GlassSubType> getGlassSubTypes() {
        return glassSubTypes;
    }

    public String getName() {
        return name;
    }

    /**
     * This setter and setGlassSubTypeIds swap in the caller's list itself rather than copying it,
     * so the glass and the caller share it afterward.
     */
    public Glass setColorIds(List<String> colorIds) {
        this.colorIds = colorIds;
        return this;
    }

    public Glass setGlassId(String glassId) {
        this.glassId = glassId;
        return this;
    }

    public Glass setGlassSubTypeIds(List<String> glassSubTypeIds) {
        this.glassSubTypeIds = glassSubTypeIds;
        return this;
    }

    public Glass setName(String name) {
        this.name = name;
        return this;
    }
}
