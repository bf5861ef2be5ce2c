/*
 * Fills an object from one JSON entry with a product's background and foreground image addresses,
 * plus where each file is kept under the app's files directory in a folder named after the
 * product. parse chains the fluent setters, each of which returns the same object.
 */
package app.model;

import android.content.Context;

import app.core.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the image URLs of a product and the local file paths derived from them.
 */
public class SceneImages
{
    /**
     * Each path is derived from its URL by the resolve methods and is not updated when a URL
     * setter runs alone.
     */
    public String backgroundUrl, backgroundPath;
    public String foregroundUrl, foregroundPath;
    public String productType;

    /**
     * Each getString throws JSONException if its key is missing. The keys must match the feed's
     * spelling exactly.
     */
    public static SceneImages parse(SceneImages sceneImages, JSONObject json, String productName, Context context) throws JSONException
    {
        // The caller supplies the object to fill; if a key is missing, the setters before it have
        // already run, so the object is left partly filled when the exception propagates.
        return sceneImages
                .setBackgroundUrl(json.getString("backgroundimgurl"))
                .resolveBackgroundPath(json.getString("backgroundimgurl"), productName, context)
                .setForegroundUrl(json.getString("forgroundimgurl"))
                .resolveForegroundPath(json.getString("forgroundimgurl"), productName, context)
                .setProductType(json.getString("producttype"));
    }

    public String getBackgroundUrl()
    {
        return backgroundUrl;
    }

    public String getForegroundUrl()
    {
        return foregroundUrl;
    }

    public final SceneImages setBackgroundUrl(String backgroundUrl)
    {
        this.backgroundUrl = backgroundUrl;
        return this;
    }

    public SceneImages resolveBackgroundPath(String url, String productName, Context context)
    {
        // The file name is the text after the last slash, so "a/b/bg.png" gives
        // ".../productName/bg.png". split drops trailing empty strings, so "a/b/" gives "b". A URL
        // made only of slashes yields no tokens and throws ArrayIndexOutOfBoundsException.
        String[] tokens = url.split("/");
        String fileName = tokens[tokens.length - 1];

        // Putting the product's own folder in the path keeps files of different products that
        // share a file name apart.
        backgroundPath = AppUtils.getFilesDirPath(context) + "/" + productName + "/" + fileName;
        return this;
    }

    public final SceneImages setForegroundUrl(String foregroundUrl)
    {
        this.foregroundUrl = foregroundUrl;
        return this;
    }

    /**
     * Works like resolveBackgroundPath; a background and a foreground with the same file name map
     * to the same path.
     */
    public SceneImages resolveForegroundPath(String url, String productName, Context context)
    {
        String[] tokens = url.split("/");
        String fileName = tokens[tokens.length - 1];

        foregroundPath = AppUtils.getFilesDirPath(context) + "/" + productName + "/" + fileName;
        return this;
    }

    public final SceneImages setProductType(String productType)
    {
        this.productType = productType;
        return this;
    }

}
