/*
 * Gson-mapped video entry holding a display name and a video link, read from JSON keys "name" and
 * "videoURL".
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoInfo
{
    @Expose
    @SerializedName("videoURL")
    public String videoUrl;

    @Expose
    @SerializedName("name")
    public String name;

    public String getName()
    {
        return name;
    }

    public String getVideoUrl()
    {
        return videoUrl;
    }

}
