/*
 * A full product record built from a JSON object: plain string fields plus lists of ProductImages,
 * ProductSpecs, MiniProduct and MiniProductExperience, each built from a JSON array by that type's
 * own fromJson. fromJson chains setters on the instance passed in, and all four array setters
 * replace their list with a new ArrayList. Parceling writes strings and lists in one fixed order
 * that the Parcel constructor reads back the same way, so any added field must go into both at the
 * same position.
 */
package com.zaltefen.trumpet.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Product implements Parcelable {
    public String categoryId;
    public String categoryName;
    public String prodId;
    public String description;
    public String imageUrl;
    public String videoUrl;

    public ArrayList<ProductImages> images;
    public List<MiniProduct> miniProducts;
    public List<ProductSpecs> specs;
    public List<MiniProductExperience> experiences;
    public String productName;
    public String viewAs;

    /**
     * String keys use optString, so missing keys become empty strings. The JSON keys differ from
     * the field names: "Images" starts with a capital letter, "experiencetypeproducts" fills
     * miniProducts and "experiencetype" fills experiences.
     */
    public static Product fromJson(Product product, JSONObject object) {

        return product.setImageUrl(object.optString("imageurl"))
                .setDescription(object.optString("description"))
                .setCategoryId(object.optString("categoryid"))
                .setCategoryName(object.optString("categoryname"))
                .setProdId(object.optString("prodid"))
                .setViewAs(object.optString("viewas"))
                .setProductName(object.optString("productname"))
                .setSpecs(object.optJSONArray("productspec"))
                .setImages(object.optJSONArray("Images"))
                .setVideoUrl(object.optString("videourl"))
                .setMiniProducts(object.optJSONArray("experiencetypeproducts"))
                .setExperiences(object.optJSONArray("experiencetype"));

    }

    public Product() {
    }

    public Product(Parcel in) {
        categoryId = in.readString();
        categoryName = in.readString();
        prodId = in.readString();
        productName = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        // createTypedArrayList pairs with writeTypedList and uses each type's CREATOR. Experiences
        // are read with readList and a class loader because writeList stores class information for
        // each element.
        images = in.createTypedArrayList(ProductImages.CREATOR);
        specs = in.createTypedArrayList(ProductSpecs.CREATOR);
        miniProducts = in.createTypedArrayList(MiniProduct.CREATOR);
        // readList appends into an existing list, so one is created first.
        experiences = new ArrayList<>();
        in.readList(experiences, MiniProductExperience.class.getClassLoader());
        viewAs = in.readString();
        videoUrl = in.readString();
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<ProductImages> getImages() {
        return images;
    }

    public List<MiniProduct> getMiniProducts() {
        return miniProducts;
    }

    public List<MiniProductExperience> getExperiences() {
        return experiences;
    }

    public String getProdId() {
        return prodId;
    }

    public String getProductName() {
        return productName;
    }

    public List<ProductSpecs> getSpecs() {
        return specs;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getViewAs() {
        return viewAs;
    }

    public final Product setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public final Product setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }

    public Product setDescription(String description) {
        this.description = description;
        return this;
    }

    public final Product setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * Builds a new list with one ProductImages per array element, in array order. For example, an
     * array of three image objects gives a list of three entries in the same order.
     */
    public final Product setImages(JSONArray images) {
        this.images = new ArrayList<>();
        for (int i = 0; i < images.length(); i++) {
            this.images.add(ProductImages.fromJson(new ProductImages(),images.optJSONObject(i)));
        }
        return this;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(categoryId);
        parcel.writeString(categoryName);
        parcel.writeString(prodId);
        parcel.writeString(productName);
        parcel.writeString(description);
        parcel.writeString(imageUrl);
        // Typed lists store no class information per item, so the read side must use the matching
        // CREATOR in the same position.
        parcel.writeTypedList(images);
        parcel.writeTypedList(specs);
        parcel.writeTypedList(miniProducts);
        parcel.writeList(experiences);
        parcel.writeString(viewAs);
        parcel.writeString(videoUrl);
    }

    /**
     * Same pattern as setImages, fed from the "experiencetypeproducts" array; any earlier list is
     * dropped.
     */
    public final Product setMiniProducts(JSONArray miniProducts) {
        this.miniProducts = new ArrayList<>();
        for (int i = 0; i < miniProducts.length(); i++) {
            this.miniProducts.add(MiniProduct.fromJson(new MiniProduct(), miniProducts.optJSONObject(i)));

        }
        return this;
    }

    /**
     * Builds experience entries in array order from the "experiencetype" array, replacing any
     * earlier list.
     */
    public Product setExperiences(JSONArray experiences) {
        this.experiences = new ArrayList<>();
        for (int i = 0; i < experiences.length(); i++) {
            this.experiences.add(MiniProductExperience.fromJson(new MiniProductExperience(), experiences.optJSONObject(i)));
        }
        return this;
    }

    public final Product setProdId(String prodId) {
        this.prodId = prodId;
        return this;
    }

    public final Product setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    /**
     * Each spec element goes through ProductSpecs.fromJson on a new instance, and any earlier
     * specs are dropped.
     */
    public final Product setSpecs(JSONArray specs) {
        this.specs = new ArrayList<>();
        for (int i = 0; i < specs.length(); i++) {
            this.specs.add(ProductSpecs.fromJson(new ProductSpecs(),specs.optJSONObject(i)));
        }
        return this;
    }

    public Product setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public final Product setViewAs(String viewAs) {
        this.viewAs = viewAs;
        return this;
    }
}
