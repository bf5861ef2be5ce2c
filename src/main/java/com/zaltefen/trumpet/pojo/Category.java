/*
 * Describes a category node with an id, a parentId link and a hasChild flag. It is filled from
 * JSON by fromJson and passed between screens as a Parcelable. The setters return this so fromJson
 * can chain them, and the Parcel constructor and writeToParcel must keep the same field order.
 */
package com.zaltefen.trumpet.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Category implements Parcelable {

    public String name;

    public String description;

    public String image;

    public String id;

    /**
     * Id of the parent category, taken from the "parentId" key; it is an empty string when the key
     * is missing.
     */
    public String parentId;

    public boolean hasChild;


    /**
     * Uses optString and optBoolean, so missing keys never throw: absent strings become empty
     * strings and an absent "haschild" becomes false. Fills and returns the instance passed in, so
     * callers pass a new Category.
     */
    public static Category fromJson(Category category, JSONObject object) {
        return category.setId(object.optString("id"))
                .setName(object.optString("name"))
                .setImage(object.optString("img"))
                .setParentId(object.optString("parentId"))
                .setDescription(object.optString("description"))
                .setHasChild(object.optBoolean("haschild"));

    }

    public Category() {
    }

    public Category(Parcel in) {
        name = in.readString();
        description = in.readString();
        image = in.readString();
        id = in.readString();
        parentId = in.readString();
        // The boolean is stored as one byte. writeToParcel writes 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        hasChild = in.readByte() != 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public boolean hasChild() {
        return hasChild;
    }

    public final Category setDescription(String description) {
        this.description = description;
        return this;
    }

    public final Category setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
        return this;
    }

    public final Category setId(String id) {
        this.id = id;
        return this;
    }

    public final Category setImage(String image) {
        this.image = image;
        return this;
    }

    public final Category setName(String name) {
        this.name = name;
        return this;
    }

    public final Category setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(image);
        parcel.writeString(id);
        parcel.writeString(parentId);
        parcel.writeByte((byte) (hasChild ? 1 : 0));
    }
}
