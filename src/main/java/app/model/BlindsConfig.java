/*
 * Fills a blinds configuration from a JSON object. parse reads the close-image, GIF, open-image
 * and product-type strings, writes them through chained setters into the instance it is given and
 * returns that same instance. Setting the GIF URL also derives gifPath, a local file path under
 * the app files directory.
 */
package app.model;

import android.content.Context;

import app.core.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BlindsConfig
{
    public String closeImageUrl;
    public String openImageUrl;
    public String gifUrl;
    public String gifPath;
    public String productType;

    /**
     * Keys are read in chain order; getString throws JSONException on a missing key, leaving
     * fields set before it already changed on the passed object.
     */
    public static BlindsConfig parse(BlindsConfig imageIntegratedBlindsConfig,
                                     JSONObject json,
                                     Context context) throws JSONException
    {
        return imageIntegratedBlindsConfig
                .setCloseImageUrl(json.getString("closeimage"))
                .setGifUrl(json.getString("gifimage"), context)
                .setOpenImageUrl(json.getString("openimage"))
                .setProductType(json.getString("producttype"));
    }

    public String getGifUrl()
    {
        return gifUrl;
    }

    public String getGifPath()
    {
        return gifPath;
    }

    public String getOpenImageUrl()
    {
        return openImageUrl;
    }

    public BlindsConfig setCloseImageUrl(String closeImageUrl)
    {
        this.closeImageUrl = closeImageUrl;
        return this;
    }

    public BlindsConfig setGifUrl(String gifUrl, Context context)
    {
        this.gifUrl = gifUrl;

        resolveGifPath(gifUrl, context);
        return this;
    }

    public BlindsConfig resolveGifPath(String gifUrl, Context context)
    {
        String[] tokens = gifUrl.split("/");
        String fileName = tokens[tokens.length -1];

        this.gifPath = AppUtils.getFilesDirPath(context) + "/integrated_blinds" + "/" + fileName;
        return this;
    }


    public BlindsConfig setOpenImageUrl(String openImageUrl)
    {
        this.openImageUrl = openImageUrl;
        return this;
    }


    public BlindsConfig setProductType(String productType)
    {
        this.productType = productType;
        return this;
    }

}
