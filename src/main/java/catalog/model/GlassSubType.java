package catalog.model;

import org.json.JSONObject;

public class GlassSubType {
    public String subTypeId, name, androidOpacity, acoustic, energyEff, acousticDisc2, energyEffDisc2;

    /**
     * The keys "aucoustic" and "aucousticDisc2" feed the acoustic fields. Fields load in order,
     * and the first missing key leaves it and all later fields null.
     */
    public static GlassSubType fromJson(JSONObject o) {
        GlassSubType g=new GlassSubType();
        try {
            g.subTypeId=o.getString("subTypeId");
            g.name=o.getString("name");
            g.androidOpacity=o.getString("androidOpacity");
            g.acoustic=o.getString("aucoustic");
            g.energyEff=o.getString("energyEff");
            g.acousticDisc2=o.getString("aucousticDisc2");
            g.energyEffDisc2=o.getString("energyEffDisc2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return g;
    }
}
