/*
 * Gson-mapped banner entry whose only value, the image URL, comes from JSON key "img".
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerImage
{
    @Expose
    @SerializedName("img")
    public String bannerImageUrl;

    public String getBannerImageUrl()
    {
        return bannerImageUrl;
    }
}
