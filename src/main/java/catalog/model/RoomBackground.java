/*
 * Ties a room type and a product type to a background image, a PosAndroid string and a
 * defaultOuter value, read from one JSON object.
 */
package catalog.model;

import org.json.JSONObject;

public class RoomBackground {
    public String productType;
    public String roomType;
    public String bgImage;
    public String PosAndroid;
    public String defaultOuter;

    /**
     * Catalog.fromJson builds one per element of the "roomBg" array.
     */
    public static RoomBackground fromJson(JSONObject jsonObject) {
        RoomBackground rb = new RoomBackground();
        try {
            // The chain sets roomType, productType, bgImage, then PosAndroid, and each setter
            // returns this. A missing key aborts the chain, leaving that field and every later one
            // null, including defaultOuter on the next line.
            rb.setRoomType(jsonObject.getString("roomType")).setProductType(jsonObject.getString("productType")).setBgImage(jsonObject.getString("bgImage")).setPosAndroid(jsonObject.getString("PosAndroid"));
            // defaultOuter is set only when all four earlier keys were present.
            rb.setDefaultOuter(jsonObject.getString("defaultOuter"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

    public String getBgImage() {
        return this.bgImage;
    }

    public String getPosAndroid() {
        return this.PosAndroid;
    }

    public RoomBackground setBgImage(String bgImage) {
        this.bgImage = bgImage;
        return this;
    }

    public RoomBackground setDefaultOuter(String defaultOuter) {
        this.defaultOuter = defaultOuter;
        return this;
    }

    public RoomBackground setPosAndroid(String posAndroid) {
        this.PosAndroid = posAndroid;
        return this;
    }

    public RoomBackground setProductType(String productType) {
        this.productType = productType;
        return this;
    }

    public RoomBackground setRoomType(String roomType) {
        this.roomType = roomType;
        return this;
    }

    public String getDefaultOuter() {
        return defaultOuter;
    }

    public String getProductType() {
        return productType;
    }

    public String getRoomType() {
        return roomType;
    }
}
