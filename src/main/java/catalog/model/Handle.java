/*
 * Describes one handle with id, name, image and an android string, plus texture ids and color ids
 * read from optional arrays. fromJson fills the scalar fields first and the lists after; it does
 * not fill colorInfos or selectedColor.
 */
package catalog.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Handle {

	public String handleId;
	public String name;
	public String image;
	/**
	 * From the "texture" array, in payload order.
	 */
	public List<String> textureIds = new ArrayList<>();
	public List<String> colorIds = new ArrayList<>();
	/**
	 * Left empty by fromJson, like selectedColor below.
	 */
	public List<ColorInfo> colorInfos = new ArrayList<>();
	public String android;

	public ColorInfo selectedColor;

	public static Handle fromJson(JSONObject jsonObject) {

		final Handle h = new Handle();

		try {
			h.handleId = jsonObject.getString("handleId");
			h.name = jsonObject.getString("name");
			h.image = jsonObject.getString("image");
			// The four scalar keys are required. Any one missing stops parsing there, leaving the
			// later scalars null and both id lists empty.
			h.android = jsonObject.getString("android");

			final JSONArray txVersions = jsonObject.optJSONArray("texture");
			if (txVersions != null) {
				for (int i = 0; i < txVersions.length(); i++) {
					h.textureIds.add(txVersions.getString(i));
				}
			}

			// An absent "colors" array leaves colorIds empty while textureIds may already be
			// filled.
			final JSONArray colorVersions = jsonObject.optJSONArray("colors");
			if (colorVersions != null) {
				for (int i = 0; i < colorVersions.length(); i++) {
					String cid= colorVersions.getString(i);
					h.colorIds.add(cid);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return h;
	}

	public String getAndroid() {
		return android;
	}

	public List<String> getColorIds() {
		return colorIds;
	}

	public List<ColorInfo> getColorInfos() {
		return colorInfos;
	}

	public String getHandleId() {
		return handleId;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public List<String> getTextureIds() {
		return textureIds;
	}

	public Handle setAndroid(String android) {
		this.android = android;
		return this;
	}

	/**
	 * Like setTextureIds, this swaps in the caller's list itself, so the handle and the caller
	 * share it afterward.
	 */
	public Handle setColorIds(List<String> colorIds) {
		this.colorIds = colorIds;
		return this;
	}

	public Handle setHandleId(String handleId) {
		this.handleId = handleId;
		return this;
	}

	public Handle setImage(String image) {
		this.image = image;
		return this;
	}

	public Handle setName(String name) {
		this.name = name;
		return this;
	}

	public Handle setTextureIds(List<String> textureIds) {
		this.textureIds = textureIds;
		return this;
	}
}
