/*
 * Holds one solution: the product, frame, glass, glass subtype and color ids it combines, plus
 * opacity, acoustic and energy strings, all read as required keys.
 */
package catalog.model;

import org.json.JSONObject;

public class Solution {
	public String solutionId;
	public String productId;
	public String frameId;
	public String glassId;
	public String glassSubTypeId;
	public String colorId;
	/**
	 * Spelled aucoustic like its payload key; the getters use the same spelling.
	 */
	public String aucoustic;
	public String energyEff;
	public String opacity;
	public String aucousticDisc1;
	public String aucousticDisc2;
	public String energyEffDisc1;
	public String energyEffDisc2;

	/**
	 * Catalog.fromJson calls this for each element of the "solution" array. The payload key here
	 * is "productId", unlike the "prodId" read by the mapping classes.
	 */
	public static Solution fromJson(JSONObject jsonObject) {
		Solution s = new Solution();
		try {
			s.solutionId = jsonObject.getString("solutionId");
			s.productId = jsonObject.getString("productId");
			s.frameId = jsonObject.getString("frameId");
			s.glassId = jsonObject.getString("glassId");
			s.glassSubTypeId = jsonObject.getString("glassSubTypeId");
			s.colorId = jsonObject.getString("colorId");
			// energyEff is read before aucoustic. A missing "energyEff" therefore leaves
			// aucoustic, opacity and all four Disc fields null while the five ids are set.
			s.energyEff = jsonObject.getString("energyEff");
			s.aucoustic = jsonObject.getString("aucoustic");
			s.opacity = jsonObject.getString("opacity");
			s.aucousticDisc1 = jsonObject.getString("aucousticDisc1");
			s.aucousticDisc2 = jsonObject.getString("aucousticDisc2");
			s.energyEffDisc1 = jsonObject.getString("energyEffDisc1");
			s.energyEffDisc2 = jsonObject.getString("energyEffDisc2");
		} catch (Exception e) {
			// A failure is only printed; the returned Solution keeps every field read before the
			// missing key.
			e.printStackTrace();
		}
		return s;
	}

	public String getAucoustic() {
		return aucoustic;
	}

	public String getAucousticDisc1() {
		return aucousticDisc1;
	}

	public String getAucousticDisc2() {
		return aucousticDisc2;
	}

	public String getColorId() {
		return colorId;
	}

	public String getEnergyEff() {
		return energyEff;
	}

	public String getEnergyEffDisc1() {
		return energyEffDisc1;
	}

	public String getEnergyEffDisc2() {
		return energyEffDisc2;
	}

	public String getFrameId() {
		return frameId;
	}

	public String getGlassId() {
		return glassId;
	}

	public String getGlassSubTypeId() {
		return glassSubTypeId;
	}

	public String getOpacity() {
		return opacity;
	}

	public String getProductId() {
		return productId;
	}

	public String getSolutionId() {
		return solutionId;
	}
}
