/*
 * One experience entry from a product's JSON: name, product id, type, type id and description. It
 * is filled by fromJson and carried as a Parcelable. Product builds a list of these from its
 * "experiencetype" array and writes them with writeList. toString returns the name.
 */
package com.zaltefen.trumpet.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MiniProductExperience implements Parcelable {

    public String name;

    public String prodId;

    public String type;

    /**
     * Has no getter here; it is set through fromJson or setTypeId and kept through parceling.
     */
    public String typeId;

    public String description;

    /**
     * Each key is read with optString, so a missing key becomes an empty string instead of
     * throwing.
     */
    public static MiniProductExperience fromJson(MiniProductExperience productExperience, JSONObject object) {

        return productExperience.setName(object.optString("experiencename"))
                .setProdId(object.optString("experienceprodid"))
                .setType(object.optString("experiencetype"))
                .setTypeId(object.optString("experiencetypeid"))
                .setDescription(object.optString("experiencedescription"));

    }

    public MiniProductExperience() {
    }

    /**
     * Reads five strings in the order name, prodId, type, typeId, description, matching
     * writeToParcel.
     */
    public MiniProductExperience(Parcel in) {
        name = in.readString();
        prodId = in.readString();
        type = in.readString();
        typeId = in.readString();
        description = in.readString();
    }

    public static final Creator<MiniProductExperience> CREATOR = new Creator<MiniProductExperience>() {
        @Override
        public MiniProductExperience createFromParcel(Parcel in) {
            return new MiniProductExperience(in);
        }

        @Override
        public MiniProductExperience[] newArray(int size) {
            return new MiniProductExperience[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getProdId() {
        return prodId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getType() {
        return type;
    }

    public MiniProductExperience setDescription(String description) {
        this.description = description;
        return this;
    }


    public final MiniProductExperience setName(String name) {
        this.name = name;
        return this;
    }

    public final MiniProductExperience setProdId(String prodId) {
        this.prodId = prodId;
        return this;
    }

    public final MiniProductExperience setType(String type) {
        this.type = type;
        return this;
    }

    public final MiniProductExperience setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }

    @Override
    public String toString() {
        // Returns name, which is null on an instance built with the empty constructor and never
        // filled.
        return name;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(prodId);
        parcel.writeString(type);
        parcel.writeString(typeId);
        parcel.writeString(description);
    }
}
