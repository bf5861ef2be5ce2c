/*
 * Room type record built from one JSON object, with fluent setters that return the same object.
 */
package catalog.model;

import org.json.JSONObject;

/**
 * Plain holder with public fields; fromJson never returns null.
 */
public class ArRoomType {
    public String typeId;
    public String name;
    public String image;

    /**
     * typeId, name and image are required and read in that order. The first missing key leaves it
     * and the rest null.
     */
    public static ArRoomType fromJson(JSONObject jsonObject) {
        // Created before parsing, so a partly filled object is returned even when a key is
        // missing.
        ArRoomType p=new ArRoomType();
        try {
            p.typeId=jsonObject.getString("typeId");
            p.name=jsonObject.getString("name");
            p.setImage(jsonObject.getString("image"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }

    public String getImage() {
        return this.image;
    }

    public String getTypeId() {
        return this.typeId;
    }

    public ArRoomType setImage(String image) {
        this.image = image;
        return this;
    }

    public String getName() {
        return name;
    }

    public ArRoomType setName(String name) {
        this.name = name;
        return this;
    }

    public ArRoomType setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }
}
