/*
 * An id and name pair read from JSON and passed between components as a Parcelable. toString
 * returns the name, so any code that renders the object with toString shows the name, which is
 * null on a new, unfilled instance.
 */
package com.zaltefen.trumpet.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MiniProduct implements Parcelable {

    public String id;

    public String name;

    /**
     * A missing "prodid" or "productname" gives an empty string rather than an exception.
     */
    public static MiniProduct fromJson(MiniProduct product, JSONObject object) {
        return product.setId(object.optString("prodid"))
                .setName(object.optString("productname"));

    }

    public MiniProduct() {
    }

    /**
     * Reads id, then name, matching the order in writeToParcel.
     */
    public MiniProduct(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<MiniProduct> CREATOR = new Creator<MiniProduct>() {
        @Override
        public MiniProduct createFromParcel(Parcel in) {
            return new MiniProduct(in);
        }

        @Override
        public MiniProduct[] newArray(int size) {
            return new MiniProduct[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public final MiniProduct setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final MiniProduct setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
    }
}
