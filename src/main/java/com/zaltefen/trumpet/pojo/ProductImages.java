/*
 * One image entry of a Product, with an image URL, title and description. It is filled from JSON
 * by fromJson and carried as a Parcelable inside Product's typed list. The Parcel constructor and
 * writeToParcel must keep the order imageUrl, title, description.
 */
package com.zaltefen.trumpet.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ProductImages implements Parcelable{
    public String imageUrl;

    public String title;

    public String description;

    /**
     * Each key is read with optString, so a missing key gives an empty string. Product.setImages
     * calls this once per element of its "Images" array, passing a new instance each time.
     */
    public static ProductImages fromJson(ProductImages productImages, JSONObject object) {

        return productImages.setImageUrl(object.optString("imageurl"))
                .setTitle(object.optString("title"))
                .setDescription(object.optString("description"));

    }

    public ProductImages() {
    }

    public ProductImages(Parcel in) {
        imageUrl = in.readString();
        title = in.readString();
        description = in.readString();
    }

    public static final Creator<ProductImages> CREATOR = new Creator<ProductImages>() {
        @Override
        public ProductImages createFromParcel(Parcel in) {
            return new ProductImages(in);
        }

        @Override
        public ProductImages[] newArray(int size) {
            return new ProductImages[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ProductImages setDescription(String description) {
        this.description = description;
        return this;
    }

    public ProductImages setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ProductImages setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(imageUrl);
        parcel.writeString(title);
        parcel.writeString(description);
    }
}
