/*
 * Fills a glass-breakage configuration from a JSON object plus a product name and hammer URL
 * supplied by the caller. parse writes into the given instance through chained setters and returns
 * it. The hammer path is resolved first, from the URL argument rather than the JSON, into a local
 * path under the app files directory, and the product name is stored in sourceUrl.
 */
package app.model;

import android.content.Context;

import app.core.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BreakageConfig
{
    public String breakageTitle, breakImageUrl, thickness;
    public String glassType, sourceUrl, hammerPath;
    public String result;
    public int loopCount;
    public boolean breakage;

    /**
     * A missing JSON key makes getString throw JSONException midway, leaving every field set
     * before it already changed on the passed object.
     */
    public static BreakageConfig parse(BreakageConfig breakageConfig,
                                       JSONObject json,
                                       String productName,
                                       String hammerUrl,
                                       Context context) throws JSONException
    {
        // Only a case-insensitive "true" sets breakage, so "TRUE" gives true while "yes" or "1"
        // give false; the loop value is parsed from text, so "3" gives 3 but "3.5" or "" throw
        // NumberFormatException instead of JSONException.
        return breakageConfig
                .resolveHammerPath(context, hammerUrl)
                .setSourceUrl(productName)
                .setGlassType(json.getString("glasstype"))
                .setResult(json.getString("result"))
                .setBreakImageUrl(json.getString("breakimageurl"))
                .setBreakageTitle(json.getString("breakagetitle"))
                .setBreakage(json.getString("breakage").equalsIgnoreCase("true"))
                .setLoopCount(Integer.parseInt(json.getString("loop")))
                .setThickness(json.getString("thickness"));
    }

    public String getBreakageTitle()
    {
        return breakageTitle;
    }

    public String getBreakImageUrl()
    {
        return breakImageUrl;
    }

    public String getHammerPath()
    {
        return hammerPath;
    }

    public String getThickness()
    {
        return thickness;
    }

    public int getLoopCount()
    {
        return loopCount;
    }

    public String getResult()
    {
        return result;
    }

    public BreakageConfig setBreakageTitle(String breakageTitle)
    {
        this.breakageTitle = breakageTitle;
        return this;
    }

    public BreakageConfig setBreakImageUrl(String breakImageUrl)
    {
        this.breakImageUrl = breakImageUrl;
        return this;
    }

    public BreakageConfig setSourceUrl(String sourceUrl)
    {
        this.sourceUrl = sourceUrl;
        return this;
    }

    public BreakageConfig resolveHammerPath(Context context, String hammerUrl)
    {
        String[] tokens = hammerUrl.split("/");
        String fileName = tokens[tokens.length - 1];

        this.hammerPath = AppUtils.getFilesDirPath(context) + "/hammer/" + fileName;
        return this;
    }

    public BreakageConfig setThickness(String thickness)
    {
        this.thickness = thickness;
        return this;
    }

    public BreakageConfig setGlassType(String glassType)
    {
        this.glassType = glassType;
        return this;
    }

    public BreakageConfig setLoopCount(int loopCount)
    {
        this.loopCount = loopCount;
        return this;
    }

    public BreakageConfig setResult(String result)
    {
        this.result = result;
        return this;
    }

    public BreakageConfig setBreakage(boolean breakage)
    {
        this.breakage = breakage;
        return this;
    }
}
