/*
 * Holds a header, title, background image and a list of titled images, built either from raw JSON
 * text or from an already parsed JSONObject. Both factories fill the same fields in the same order
 * and finish by storing a JSON string of the input in json. The nested SectionItem holds a single
 * title and image pair.
 */
package catalog.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Section {

    public String bgImage;
    public String header;
    public List<SectionItem> items = new ArrayList<>();
    /**
     * Set as the last step of either factory, so it is non-null only when the header, title and
     * bgImage keys and every item object were read without an exception.
     */
    public String json;
    public String title;

    public static class SectionItem {

        public String image;
        public String title;

        /**
         * Title is read before image: a missing "title" leaves both null, while a missing "image"
         * keeps the title.
         */
        public static SectionItem fromJson(JSONObject jsonObject) {
            SectionItem sectionItem = new SectionItem();
            try {
                sectionItem.setTitle(jsonObject.getString("title")).setImage(jsonObject.getString("image"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sectionItem;
        }

        public String getImage() {
            return this.image;
        }

        public String getTitle() {
            return this.title;
        }

        public SectionItem setImage(String image) {
            this.image = image;
            return this;
        }

        public SectionItem setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * Parses the text first. Invalid JSON makes the JSONObject constructor throw, and the Section
     * comes back with null strings and no items.
     */
    public static Section fromJson(String json) {
        Section section = new Section();
        try {
            JSONObject jsonObject = new JSONObject(json);
            section.setHeader(jsonObject.getString("header")).setTitle(jsonObject.getString("title")).setBgImage(jsonObject.getString("bgImage"));
            // Items are optional: an absent "items" key leaves the list empty, while the three
            // keys above are required.
            JSONArray jsonImgsArray = jsonObject.optJSONArray("items");
            if (jsonImgsArray != null) {
                for (int j = 0; j < jsonImgsArray.length(); j++) {
                    section.getItems().add(SectionItem.fromJson(jsonImgsArray.getJSONObject(j)));
                }
            }
            // Stores the exact text passed in, not a re-serialized copy.
            section.setJson(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return section;
    }

    /**
     * Same steps as fromJson(String), minus the parsing.
     */
    public static Section fromJsonObject(JSONObject jsonObject) {
        Section section = new Section();
        try {
            section.setHeader(jsonObject.getString("header")).setTitle(jsonObject.getString("title")).setBgImage(jsonObject.getString("bgImage"));
            JSONArray jsonImgsArray = jsonObject.optJSONArray("items");
            if (jsonImgsArray != null) {
                for (int j = 0; j < jsonImgsArray.length(); j++) {
                    section.getItems().add(SectionItem.fromJson(jsonImgsArray.getJSONObject(j)));
                }
            }
            // Here json is the object's toString output, so it may differ in spacing or key order
            // from the text the object came from.
            section.setJson(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return section;
    }

    public String getBgImage() {
        return this.bgImage;
    }

    public String getHeader() {
        return this.header;
    }

    public List<SectionItem> getItems() {
        return this.items;
    }

    public String getJson() {
        return this.json;
    }

    public String getTitle() {
        return this.title;
    }

    public Section setBgImage(String bgImage) {
        this.bgImage = bgImage;
        return this;
    }

    public Section setHeader(String header) {
        this.header = header;
        return this;
    }

    public Section setJson(String json) {
        this.json = json;
        return this;
    }

    public Section setTitle(String title) {
        this.title = title;
        return this;
    }
}
