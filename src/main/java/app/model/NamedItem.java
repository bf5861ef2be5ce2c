/*
 * Gson-mapped item holding one name, read from the JSON key "name".
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NamedItem
{
    @Expose
    @SerializedName("name")
    public String name;

    public String getName()
    {
        return name;
    }

    public NamedItem setName(String name)
    {
        this.name = name;
        return this;
    }

    /**
     * Returns the name itself, so the item's text form is just its name, or null when unset.
     */
    @Override
    public String toString()
    {
        return name;
    }
}
