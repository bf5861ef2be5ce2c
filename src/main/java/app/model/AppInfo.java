/*
 * Gson-mapped entry for one listed app: name, store link, description and image URL, each read
 * from the JSON key named in its SerializedName.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppInfo
{
    @Expose
    @SerializedName("name")
    public String name;

    /**
     * The JSON key is "playStoreURL", not the field name, so payloads must use that exact
     * spelling.
     */
    @Expose
    @SerializedName("playStoreURL")
    public String playStoreUrl;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("img")
    public String imageUrl;

    public String getDescription()
    {
        return description;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getName()
    {
        return name;
    }

    public String getPlayStoreUrl()
    {
        return playStoreUrl;
    }
}
