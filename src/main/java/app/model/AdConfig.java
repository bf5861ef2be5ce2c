/*
 * Gson-mapped holder for ad content: the JSON "banner" array fills banners and the "ourApps" array
 * fills ourApps.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdConfig
{
    @Expose
    @SerializedName("banner")
    public List<BannerImage> banners = null;

    @Expose
    @SerializedName("ourApps")
    public List<AppInfo> ourApps = null;

    /**
     * Returns null when the JSON had no "banner" key, since the field starts as null.
     */
    public List<BannerImage> getBanners()
    {
        return banners;
    }

    public List<AppInfo> getOurApps()
    {
        return ourApps;
    }

}
