/*
 * Turns one catalog JSON object into a Catalog. The Catalog holds the version, one list per entity
 * kind, per-product handle and mesh grill links, the product/frame/glass/color link lists, and id
 * lists for entries marked deleted. fromJson is the only filler. It reads each optional array,
 * converts every element with that model's own fromJson, and appends the result to the matching
 * list through the getters. The getters hand back the list instances held in the fields, so
 * whatever a caller adds or removes changes the catalog itself. Parsing exceptions are printed
 * rather than thrown, so callers get a Catalog back even when it is only partly filled.
 */
package catalog.model;

import com.zaltefen.trumpet.AugmentedReality.pojo.ARProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every list starts empty rather than null, so code reading a catalog whose JSON lacked a key can
 * iterate without a null check. After fromJson only version can be null, which happens when the
 * "version" key could not be read.
 */
public class Catalog {
    public String version;

    public List<RoomBackground> roomBackgrounds = new ArrayList<>();
    public List<ArRoomType> roomTypes = new ArrayList<>();
    public List<ProductType> productTypes = new ArrayList<>();
    public List<Frame> frames = new ArrayList<>();

    public List<Glass> glasses = new ArrayList<>();
    public List<ColorInfo> colors = new ArrayList<>();

    public List<Handle> handles = new ArrayList<>();

    /**
     * Filled from the products array, not from a top-level key: each product object adds one entry
     * per element of its own handles array.
     */
    public List<ProductHandle> productHandles = new ArrayList<>();
    /**
     * Filled the same way as productHandles, from each product object's own mesh grill array.
     */
    public List<ProductMeshGrill> productMeshGrills = new ArrayList<>();

    public List<MeshGrill> meshGrills = new ArrayList<>();

    public List<Solution> solutions = new ArrayList<>();

    public List<GlassSubType> glassSubTypes = new ArrayList<>();

    /**
     * No deleted-id list exists for these four link lists or for roomBackgrounds.
     */
    public List<ProductFrameMapping> productFrameMappings = new ArrayList<>();
    public List<ProductGlassMapping> productGlassMappings = new ArrayList<>();
    public List<GlassColorMapping> glassColorMappings = new ArrayList<>();
    public List<FrameColorMapping> frameColorMappings = new ArrayList<>();

    public List<ARProduct> products = new ArrayList<>();
    /**
     * Each deleted-id list holds the raw strings from the matching array under the "deleted"
     * object, in payload order, with duplicates kept.
     */
    public List<String> deletedRoomTypeIds = new ArrayList<>();
    public List<String> deletedProductTypeIds = new ArrayList<>();
    public List<String> deletedFrameIds = new ArrayList<>();
    public List<String> deletedGlassIds = new ArrayList<>();
    public List<String> deletedColorIds = new ArrayList<>();
    public List<String> deletedHandleIds = new ArrayList<>();
    public List<String> deletedMeshGrillIds = new ArrayList<>();
    public List<String> deletedProductIds = new ArrayList<>();
    public List<String> deletedSolutionIds = new ArrayList<>();

    public List<String> deletedGlassSubTypeIds = new ArrayList<>();

    /**
     * Reads sections in a fixed order: version, the four mapping arrays, room backgrounds, room
     * types, product types, frames, glasses, colors, handles, mesh grills, products, solutions,
     * glass subtypes, and finally the deleted ids. It all runs inside one try, so the first
     * exception ends parsing. Lists read before it keep their entries and later ones stay empty.
     * For example, if the third frame element is a number instead of an object, everything up to
     * the first two frames is kept, while glasses through deleted ids stay empty.
     */
    public static Catalog fromJson(JSONObject jsonObject) {
        Catalog c = new Catalog();
        JSONObject deletedObj = null;
        JSONArray jsonRoomBg;
        JSONArray jsonRoomType;
        JSONArray jsonProductType;
        JSONArray jsonFrames;
        JSONArray jsonGlasses;
        JSONArray jsonColors;
        JSONArray jsonHandles;
        JSONArray jsonMeshGrill;
        JSONArray jsonProducts;
        JSONArray jsonSolutions;
        JSONArray jsonGlassSubTypes;

        JSONArray jsonProductFrameMapping;
        JSONArray jsonProductGlassMapping;
        JSONArray jsonGlassColorMapping;
        JSONArray jsonFrameColorMapping;

        try {
            // getString throws when "version" is missing. Because this is the first step, such a
            // payload yields a Catalog with a null version and every list empty.
            c.setVersion(jsonObject.getString("version"));

            // optJSONObject and the optJSONArray calls below return null for absent keys instead
            // of throwing; the null checks further down turn that into an empty list.
            deletedObj = jsonObject.optJSONObject("deleted");

            jsonRoomBg = jsonObject.optJSONArray("roomBg");
            jsonRoomType = jsonObject.optJSONArray("roomType");
            jsonProductType = jsonObject.optJSONArray("productType");
            jsonFrames=jsonObject.optJSONArray("frame");
            jsonGlasses=jsonObject.optJSONArray("glass");
            jsonColors=jsonObject.optJSONArray("colors");
            jsonHandles=jsonObject.optJSONArray("handle");
            // The payload key here is "messAndGrill", while ProductMeshGrill reads "meshAndGril"
            // inside each product; each spelling is matched literally against the payload.
            jsonMeshGrill=jsonObject.optJSONArray("messAndGrill");
            jsonProducts =jsonObject.optJSONArray("products");
            jsonSolutions=jsonObject.optJSONArray("solution");
            jsonGlassSubTypes=jsonObject.optJSONArray("glassSubType");

            jsonProductFrameMapping=jsonObject.optJSONArray("productFrameMapping");
            jsonProductGlassMapping=jsonObject.optJSONArray("productGlassMapping");
            jsonGlassColorMapping=jsonObject.optJSONArray("glassColorMapping");
            jsonFrameColorMapping=jsonObject.optJSONArray("frameColorMapping");

            if (jsonProductFrameMapping!=null) {
                for (int i=0;i<jsonProductFrameMapping.length();i++) {
                    // getJSONObject throws if an element is not an object, which aborts all
                    // remaining sections. Missing fields inside an object are instead caught by
                    // ProductFrameMapping.fromJson, which returns a partly filled mapping.
                    c.getProductFrameMappings().add(ProductFrameMapping.fromJson(jsonProductFrameMapping.getJSONObject(i)));
                }
            }

            if (jsonProductGlassMapping!=null) {
                for (int i=0;i<jsonProductGlassMapping.length();i++) {
                    c.getProductGlassMappings().add(ProductGlassMapping.fromJson(jsonProductGlassMapping.getJSONObject(i)));
                }
            }

            if (jsonGlassColorMapping!=null) {
                for (int i=0;i<jsonGlassColorMapping.length();i++) {
                    c.getGlassColorMappings().add(GlassColorMapping.fromJson(jsonGlassColorMapping.getJSONObject(i)));
                }
            }

            if (jsonFrameColorMapping!=null) {
                for (int i=0;i<jsonFrameColorMapping.length();i++) {
                    c.getFrameColorMappings().add(FrameColorMapping.fromJson(jsonFrameColorMapping.getJSONObject(i)));
                }
            }

            if (jsonRoomBg!=null) {
                for (int i = 0; i < jsonRoomBg.length(); i++) {
                    c.getRoomBackgrounds().add(RoomBackground.fromJson(jsonRoomBg.getJSONObject(i)));
                }
            }

            if (jsonRoomType!=null) {
                for (int i = 0; i < jsonRoomType.length(); i++) {
                    c.getRoomTypes().add(ArRoomType.fromJson(jsonRoomType.getJSONObject(i)));
                }
            }

            if (jsonProductType!=null) {
                for (int i = 0; i < jsonProductType.length(); i++) {
                    c.getProductTypes().add(ProductType.fromJson(jsonProductType.getJSONObject(i)));
                }
            }

            if (jsonFrames!=null) {
                for (int i = 0; i < jsonFrames.length(); i++) {
                    c.getFrames().add(Frame.fromJson(jsonFrames.getJSONObject(i)));
                }
            }

            if (jsonGlasses!=null) {
                for (int i = 0; i < jsonGlasses.length(); i++) {
                    c.getGlasses().add(Glass.fromJson(jsonGlasses.getJSONObject(i)));
                }
            }

            if (jsonColors!=null) {
                for (int i = 0; i < jsonColors.length(); i++) {
                    c.getColors().add(ColorInfo.fromJson(jsonColors.getJSONObject(i)));
                }
            }

            if (jsonHandles!=null) {
                for (int i = 0; i < jsonHandles.length(); i++) {
                    c.getHandles().add(Handle.fromJson(jsonHandles.getJSONObject(i)));
                }
            }

            if (jsonMeshGrill!=null) {
                for (int i = 0; i < jsonMeshGrill.length(); i++) {
                    c.getMeshGrills().add(MeshGrill.fromJson(jsonMeshGrill.getJSONObject(i)));
                }
            }

            // Each product object is read three times: as an ARProduct, for its handle links, and
            // for its mesh grill links. The two link helpers catch their own errors and return
            // empty or shortened lists, so a product with no handles array still adds its
            // ARProduct.
            if (jsonProducts !=null) {
                for (int i = 0; i < jsonProducts.length(); i++) {
                    c.getProducts().add(ARProduct.fromJson(jsonProducts.getJSONObject(i)));
                    // addAll flattens the rows: a product with three handle entries adds three
                    // ProductHandle rows, each carrying that product's prodId.
                    c.getProductHandles().addAll(ProductHandle.fromJsonList(jsonProducts.getJSONObject(i)));
                    c.getProductMeshGrills().addAll(ProductMeshGrill.fromJsonList(jsonProducts.getJSONObject(i)));
                }
            }

            if (jsonSolutions!=null) {
                for (int i = 0; i < jsonSolutions.length(); i++) {
                    c.getSolutions().add(Solution.fromJson(jsonSolutions.getJSONObject(i)));
                }
            }

            if (jsonGlassSubTypes!=null) {
                for (int i = 0; i < jsonGlassSubTypes.length(); i++) {
                    c.getGlassSubTypes().add(GlassSubType.fromJson(jsonGlassSubTypes.getJSONObject(i)));
                }
            }

            // Ten categories can carry deleted ids; there is no key here for room backgrounds or
            // for any mapping array.
            if (deletedObj != null) {

                JSONArray deleted_RoomType = deletedObj.optJSONArray("roomType");
                JSONArray deleted_ProductType = deletedObj.optJSONArray("productType");
                JSONArray deleted_Frame = deletedObj.optJSONArray("frame");
                JSONArray deleted_Glass = deletedObj.optJSONArray("glass");
                JSONArray deleted_Color = deletedObj.optJSONArray("colors");
                JSONArray deleted_Handle = deletedObj.optJSONArray("handle");
                JSONArray deleted_MeshGrill = deletedObj.optJSONArray("messAndGrill");
                JSONArray deleted_Product = deletedObj.optJSONArray("products");
                JSONArray deleted_Solution = deletedObj.optJSONArray("solution");
                JSONArray deleted_GlassSubType = deletedObj.optJSONArray("glassSubType");

                if (deleted_RoomType != null) {
                    for (int i = 0; i < deleted_RoomType.length(); i++) {
                        // Ids are kept in order and are not checked against the entity lists, so
                        // the same id can appear both here and among the parsed entities.
                        c.getDeletedRoomTypeIds().add(deleted_RoomType.getString(i));
                    }
                }
                if (deleted_ProductType != null) {
                    for (int i = 0; i < deleted_ProductType.length(); i++) {
                        c.getDeletedProductTypeIds().add(deleted_ProductType.getString(i));
                    }
                }

                if (deleted_Frame != null) {
                    for (int i = 0; i < deleted_Frame.length(); i++) {
                        c.getDeletedFrameIds().add(deleted_Frame.getString(i));
                    }
                }

                if (deleted_Glass != null) {
                    for (int i = 0; i < deleted_Glass.length(); i++) {
                        c.getDeletedGlassIds().add(deleted_Glass.getString(i));
                    }
                }

                if (deleted_Color != null) {
                    for (int i = 0; i < deleted_Color.length(); i++) {
                        c.getDeletedColorIds().add(deleted_Color.getString(i));
                    }
                }

                if (deleted_Handle != null) {
                    for (int i = 0; i < deleted_Handle.length(); i++) {
                        c.getDeletedHandleIds().add(deleted_Handle.getString(i));
                    }
                }

                if (deleted_MeshGrill != null) {
                    for (int i = 0; i < deleted_MeshGrill.length(); i++) {
                        c.getDeletedMeshGrillIds().add(deleted_MeshGrill.getString(i));
                    }
                }

                if (deleted_Product != null) {
                    for (int i = 0; i < deleted_Product.length(); i++) {
                        c.getDeletedProductIds().add(deleted_Product.getString(i));
                    }
                }

                if (deleted_Solution != null) {
                    for (int i = 0; i < deleted_Solution.length(); i++) {
                        c.getDeletedSolutionIds().add(deleted_Solution.getString(i));
                    }
                }

                if (deleted_GlassSubType!=null) {
                    for (int i=0;i<deleted_GlassSubType.length();i++) {
                        c.getDeletedGlassSubTypeIds().add(deleted_GlassSubType.getString(i));
                    }
                }

            }
        } catch (Exception e) {
            // The exception is only printed, so a caller can tell a catalog that was cut short
            // only by seeing which lists are empty.
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Returns the field itself, not a copy. fromJson appends through this getter, and every list
     * getter below works the same way.
     */
    public List<ArRoomType> getRoomTypes() {
        return this.roomTypes;
    }

    public List<Solution> getSolutions() {
        return solutions;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Returns this so calls can be chained.
     */
    public Catalog setVersion(String version) {
        this.version = version;
        return this;
    }

    public List<ColorInfo> getColors() {
        return colors;
    }

    public List<String> getDeletedColorIds() {
        return deletedColorIds;
    }

    public List<String> getDeletedFrameIds() {
        return deletedFrameIds;
    }

    public List<String> getDeletedGlassSubTypeIds() {
        return deletedGlassSubTypeIds;
    }

    public List<String> getDeletedGlassIds() {
        return deletedGlassIds;
    }

    public List<String> getDeletedHandleIds() {
        return deletedHandleIds;
    }

    public List<String> getDeletedMeshGrillIds() {
        return deletedMeshGrillIds;
    }

    public List<String> getDeletedProductTypeIds() {
        return deletedProductTypeIds;
    }

    public List<String> getDeletedProductIds() {
        return deletedProductIds;
    }

    public List<String> getDeletedRoomTypeIds() {
        return deletedRoomTypeIds;
    }

    public List<String> getDeletedSolutionIds() {
        return deletedSolutionIds;
    }

    public List<FrameColorMapping> getFrameColorMappings() {
        return frameColorMappings;
    }

    public List<Frame> getFrames() {
        return frames;
    }

    public List<GlassColorMapping> getGlassColorMappings() {
        return glassColorMappings;
    }

    public List<GlassSubType> getGlassSubTypes() {
        return glassSubTypes;
    }

    public List<Glass> getGlasses() {
        return glasses;
    }

    public List<Handle> getHandles() {
        return handles;
    }

    public List<ProductHandle> getProductHandles() {
        return productHandles;
    }

    public List<ProductMeshGrill> getProductMeshGrills() {
        return productMeshGrills;
    }

    public List<MeshGrill> getMeshGrills() {
        return meshGrills;
    }

    public List<ProductFrameMapping> getProductFrameMappings() {
        return productFrameMappings;
    }

    public List<ProductGlassMapping> getProductGlassMappings() {
        return productGlassMappings;
    }

    public List<ProductType> getProductTypes() {
        return productTypes;
    }

    public List<ARProduct> getProducts() {
        return products;
    }

    public List<RoomBackground> getRoomBackgrounds() {
        return roomBackgrounds;
    }
}
