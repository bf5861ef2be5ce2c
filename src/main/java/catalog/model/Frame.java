/*
 * Describes one frame by id and name, together with the ids of the colors it allows;
 * Catalog.fromJson builds one per element of the payload's frame array.
 */
package catalog.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Frame {
    public String frameId;
    public String name;

    /**
     * Color ids in payload order, taken from the "colors" array; duplicates are kept.
     */
    public List<String> colorIds=new ArrayList<>();

    /**
     * fromJson leaves this list empty and selectedColor null; nothing in this class resolves
     * colorIds into ColorInfo objects.
     */
    public List<ColorInfo> colorInfos=new ArrayList<>();

    public ColorInfo selectedColor;

    public static Frame fromJson(JSONObject jsonObject) {
        Frame f = new Frame();
        try {
            f.frameId = jsonObject.getString("frameId");
            f.name = jsonObject.getString("name");

            // An absent "colors" key leaves colorIds empty. A missing frameId or name throws
            // before this point, so the list is empty in that case too.
            final JSONArray colorIds = jsonObject.optJSONArray("colors");
            if (colorIds != null) {
                for (int i = 0; i < colorIds.length(); i++) {
                    String id = colorIds.getString(i);
                    f.colorIds.add(id);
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

    public String getFrameId() {
        return frameId;
    }

    public String getName() {
        return name;
    }

    /**
     * Replaces the list reference, so later changes to the caller's list show up here.
     */
    public Frame setColorIds(List<String> colorIds) {
        this.colorIds = colorIds;
        return this;
    }

    public Frame setFrameId(String frameId) {
        this.frameId = frameId;
        return this;
    }

    public Frame setName(String name) {
        this.name = name;
        return this;
    }
}
