/*
 * Holds one product type: id, name, and an outer image string cleaned of its double quotes and its
 * first and last characters.
 */
package catalog.model;

import org.json.JSONObject;

public class ProductType {
    public String typeId;
    public String name;
    public String outerImage;

    public static ProductType fromJson(JSONObject jsonObject) {
        ProductType p=new ProductType();
        try {
            p.typeId=jsonObject.getString("typeId");
            p.name=jsonObject.getString("name");
            // Removes every double-quote character; replaceAll treats the pattern as a regex that
            // matches just that one character.
            String outerImage=jsonObject.getString("outerImage").replaceAll("\"", "");
            // Drops the first and last characters. For example, a stored ["a.png"] becomes [a.png]
            // after the line above and a.png here. A value shorter than two characters after quote
            // removal makes substring throw, leaving outerImage null.
            outerImage=outerImage.substring(1,outerImage.length()-1);
            p.setOuterImage(outerImage);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }

    public String getOuterImage() {
        return this.outerImage;
    }

    public ProductType setOuterImage(String outerImage) {
        this.outerImage = outerImage;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getTypeId() {
        return typeId;
    }

    public ProductType setName(String name) {
        this.name = name;
        return this;
    }

    public ProductType setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }
}
