/*
 * Holds one glass subtype: its id, name and five further string attributes, all read as required
 * strings by fromJson.
 */
package catalog.model;

import org.json.JSONObject;

public class GlassSubType {
    /**
     * All seven fields stay strings exactly as given in the payload; nothing here parses them as
     * numbers.
     */
    public String subTypeId, name, androidOpacity, acoustic, energyEff, acousticDisc2, energyEffDisc2;

    /**
     * Keys are read in declaration order, so the first missing one leaves that field and every
     * later field null. For example, a missing "energyEff" keeps id, name, androidOpacity and
     * acoustic but leaves the last three null.
     */
    public static GlassSubType fromJson(JSONObject o) {
        GlassSubType g=new GlassSubType();
        try {
            g.subTypeId=o.getString("subTypeId");
            g.name=o.getString("name");
            g.androidOpacity=o.getString("androidOpacity");
            // The payload keys are "aucoustic" and "aucousticDisc2", while the fields are acoustic
            // and acousticDisc2; renaming either side breaks the match.
            g.acoustic=o.getString("aucoustic");
            g.energyEff=o.getString("energyEff");
            g.acousticDisc2=o.getString("aucousticDisc2");
            g.energyEffDisc2=o.getString("energyEffDisc2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return g;
    }

    public String getAndroidOpacity() {
        return androidOpacity;
    }

    public String getName() {
        return name;
    }

    public String getSubTypeId() {
        return subTypeId;
    }

    public GlassSubType setAcoustic(String acoustic) {
        this.acoustic = acoustic;
        return this;
    }

    public GlassSubType setAcousticDisc2(String acousticDisc2) {
        this.acousticDisc2 = acousticDisc2;
        return this;
    }

    public GlassSubType setAndroidOpacity(String androidOpacity) {
        this.androidOpacity = androidOpacity;
        return this;
    }

    public GlassSubType setEnergyEff(String energyEff) {
        this.energyEff = energyEff;
        return this;
    }

    public GlassSubType setEnergyEffDisc2(String energyEffDisc2) {
        this.energyEffDisc2 = energyEffDisc2;
        return this;
    }

    public GlassSubType setName(String name) {
        this.name = name;
        return this;
    }

    public GlassSubType setSubTypeId(String subTypeId) {
        this.subTypeId = subTypeId;
        return this;
    }
}
