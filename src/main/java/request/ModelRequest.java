/*
 * Holds the fields of a model request and sets them through chained calls, each returning the same
 * instance, e.g. new ModelRequest().withName(n).withAndroid(f).
 */
package request;

import java.util.ArrayList;
import java.util.List;

/**
 * What ModelViewer is asked to show: the product's name, image, model file (android) and textures.
 */
public class ModelRequest {

    public String name;
    public String image;
    public String android;
    /**
     * Starts as an empty list, so textures is not null unless withTextures is given null.
     */
    public List<String> textures = new ArrayList<>();

    public ModelRequest withName(String name) {
        this.name = name;
        return this;
    }

    public ModelRequest withImage(String image) {
        this.image = image;
        return this;
    }

    public ModelRequest withAndroid(String android) {
        this.android = android;
        return this;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show here.
     */
    public ModelRequest withTextures(List<String> textures) {
        this.textures = textures;
        return this;
    }

    /**
     * The model file to load.
     */
    public String getPath() {
        // Null until withAndroid is called.
        return android;
    }
}
