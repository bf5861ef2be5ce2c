/*
 * Describes one mesh or grill option with id, name, image, type and an android string, plus
 * texture ids from an optional array.
 */
package catalog.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeshGrill {
    public String meshGrillId;
    public String name;
    public String image;
    public String type;
    public String android;

    /**
     * Texture ids in payload order; empty when "texture" is absent.
     */
    public List<String> textureIds=new ArrayList<>();

    /**
     * Catalog.fromJson calls this for each element of the payload's "messAndGrill" array.
     */
    public static MeshGrill fromJson(JSONObject jsonObject) {
        MeshGrill h=new MeshGrill();
        try {
            h.meshGrillId=jsonObject.getString("meshGrillId");
            // Keys are read in this order, not in declaration order. A missing "android" sets
            // meshGrillId but leaves name, image and type null and textureIds empty.
            h.android=jsonObject.getString("android");
            h.name=jsonObject.getString("name");
            h.image=jsonObject.getString("image");
            h.type=jsonObject.getString("type");
            final JSONArray txVersions=jsonObject.optJSONArray("texture");
            if (txVersions!=null) {
                for (int i=0;i<txVersions.length();i++) {
                    String txv=txVersions.getString(i);
                    h.textureIds.add(txv);
                }
            }
        } catch (Exception e) {
            // Errors are printed and the partly filled object is still returned, so callers cannot
            // rely on any field being non-null.
            e.printStackTrace();
        }
        return h;
    }

    public String getAndroid() {
        return android;
    }

    public String getImage() {
        return image;
    }

    public String getMeshGrillId() {
        return meshGrillId;
    }

    public String getName() {
        return name;
    }

    public List<String> getTextureIds() {
        return textureIds;
    }

    public String getType() {
        return type;
    }

    public MeshGrill setAndroid(String android) {
        this.android = android;
        return this;
    }

    public MeshGrill setMeshGrillId(String meshGrillId) {
        this.meshGrillId = meshGrillId;
        return this;
    }

    public MeshGrill setName(String name) {
        this.name = name;
        return this;
    }

    public MeshGrill setType(String type) {
        this.type = type;
        return this;
    }
}
