/*
 * Holds one augmented-reality product: text fields, lists of string identifiers, lists of catalog
 * item objects, and the current selections and colors. fromJson builds an instance by setting the
 * text fields and appending to the lists that the no-arg constructor creates. The Parcelable part
 * lets an instance cross Android component boundaries, but it carries only the strings, the string
 * lists and six of the eight item lists. The selections, colors, roomType, enabled,
 * productHandleItems and productMeshGrillItems are not transferred. Getters return the live lists,
 * so changes made through them alter this object.
 */
package com.zaltefen.trumpet.AugmentedReality.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import catalog.model.ColorInfo;
import catalog.model.Frame;
import catalog.model.Glass;
import catalog.model.GlassSubType;
import catalog.model.Handle;
import catalog.model.ProductHandle;
import catalog.model.MeshGrill;
import catalog.model.ProductMeshGrill;
import catalog.model.ArRoomType;

public class ARProduct implements Parcelable{

    public String prodId;
    public String name;
    public String image;
    public String desc;
    public String android;
    public String typeId;
    /**
     * The item lists hold catalog objects, while the List<String> fields below hold identifiers;
     * fromJson fills only the identifier lists.
     */
    public List<Handle> handleItems;
    public List<ArRoomType> roomTypeItems;
    public List<MeshGrill> meshGrillItems;
    public List<Frame> frameItems;
    public List<Glass> glassItems;
    public List<ProductHandle> productHandleItems;
    public List<ProductMeshGrill> productMeshGrillItems;
    public List<GlassSubType> subTypeItems;
    public List<String> textures;
    public List<String> nodes;
    public List<String> handles;
    /**
     * Holds only the meshGrillId of each entry in the JSON "meshAndGril" array, not the whole
     * entry.
     */
    public List<String> meshGrills;
    public List<String> frames;
    public List<String> glasses;
    public List<String> roomTypes;
    public String roomType;
    public Frame selectedFrame;
    public Glass selectedGlass;
    public GlassSubType selectedSubType;
    public Handle selectedHandle;
    public MeshGrill selectedMeshGrill;
    public ColorInfo frameColor;
    public ColorInfo glassColor;
    public ColorInfo handleColor;
    public boolean enabled;


    /**
     * Android rebuilds instances through this creator: createFromParcel delegates to the Parcel
     * constructor, and newArray supplies typed arrays when parceled collections need them.
     */
    public static final Parcelable.Creator<ARProduct> CREATOR = new Parcelable.Creator<ARProduct>() {
        @Override
        public ARProduct createFromParcel(Parcel in) {
            return new ARProduct(in);
        }

        @Override
        public ARProduct[] newArray(int size) {
            return new ARProduct[size];
        }
    };

    /**
     * Every list starts empty and non-null, and the selected subtype, handle and mesh grill start
     * as fresh items, so fromJson can append without null checks. roomType, selectedFrame,
     * selectedGlass and the three colors stay null, and enabled starts false.
     */
    public ARProduct() {
        this.roomTypes = new ArrayList<String>();
        this.textures = new ArrayList<String>();
        this.nodes = new ArrayList<String>();
        this.handles = new ArrayList<String>();
        this.meshGrills = new ArrayList<String>();
        this.frames = new ArrayList<String>();
        this.glasses = new ArrayList<String>();
        this.handleItems = new ArrayList<>();
        this.roomTypeItems = new ArrayList<>();
        this.meshGrillItems = new ArrayList<>();
        this.frameItems = new ArrayList<>();
        this.glassItems = new ArrayList<>();
        this.productHandleItems = new ArrayList<>();
        this.productMeshGrillItems = new ArrayList<>();
        this.subTypeItems = new ArrayList<>();
        this.selectedSubType = new GlassSubType();
        this.selectedHandle = new Handle();
        this.selectedMeshGrill = new MeshGrill();
        enabled = false;
    }

    /**
     * Reads in exactly the order writeToParcel writes; the two must change together. Fields not
     * written there (productHandleItems, productMeshGrillItems, roomType, the selections, the
     * colors, enabled) come back as the no-arg constructor left them.
     */
    public ARProduct(Parcel in) {
        this();
        prodId = in.readString();
        name = in.readString();
        image = in.readString();
        desc = in.readString();
        android = in.readString();
        typeId = in.readString();
        // A list that writeStringList wrote as null comes back as null here, replacing the empty
        // list that this() created.
        roomTypes = in.createStringArrayList();
        textures = in.createStringArrayList();
        nodes = in.createStringArrayList();
        handles = in.createStringArrayList();
        meshGrills = in.createStringArrayList();
        frames = in.createStringArrayList();
        glasses = in.createStringArrayList();
        // Each item list is replaced by a fresh list and filled by readList using the element
        // type's class loader, which Parcel needs in order to recreate Parcelable elements of
        // application classes.
        handleItems = new ArrayList<Handle>();
        in.readList(handleItems,Handle.class.getClassLoader());
        roomTypeItems = new ArrayList<ArRoomType>();
        in.readList(roomTypeItems,ArRoomType.class.getClassLoader());
        meshGrillItems = new ArrayList<MeshGrill>();
        in.readList(meshGrillItems,MeshGrill.class.getClassLoader());
        frameItems = new ArrayList<Frame>();
        in.readList(frameItems,Frame.class.getClassLoader());
        glassItems = new ArrayList<Glass>();
        in.readList(glassItems,Glass.class.getClassLoader());
        subTypeItems = new ArrayList<GlassSubType>();
        in.readList(subTypeItems,GlassSubType.class.getClassLoader());
    }
    public String getProdId() {
        return prodId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDesc() {
        return desc;
    }

    public String getAndroid() {
        return android;
    }

    public String getTypeId() {
        return typeId;
    }

    public List<String> getRoomTypes() {
        return roomTypes;
    }

    public List<String> getTextures() {
        return textures;
    }

    public List<String> getNodes() {
        return nodes;
    }

    public List<String> getHandles() {
        return handles;
    }

    public List<String> getMeshGrills() {
        return meshGrills;
    }

    public List<String> getFrames() {
        return frames;
    }

    public List<String> getGlasses() { return glasses; }

    public List<Handle> getHandleItems() { return handleItems; }

    public List<MeshGrill> getMeshGrillItems() { return meshGrillItems; }

    public List<Frame> getFrameItems() { return frameItems; }

    public List<Glass> getGlassItems() { return glassItems; }

    public List<ArRoomType> getRoomTypeItems() { return roomTypeItems; }

    public List<GlassSubType> getSubTypeItems() { return subTypeItems; }

    public Frame getSelectedFrame() { return selectedFrame; }

    public Glass getSelectedGlass() { return selectedGlass; }

    public ColorInfo getFrameColor() { return frameColor; }

    public ColorInfo getGlassColor() { return glassColor; }

    public ColorInfo getHandleColor() { return handleColor; }

    public GlassSubType getSelectedSubType() { return selectedSubType; }

    public Handle getSelectedHandle() { return selectedHandle; }

    public MeshGrill getSelectedMeshGrill() { return selectedMeshGrill; }

    public String getRoomType() {
        return roomType;
    }

    public ARProduct setProdId(String prodId) {
        this.prodId = prodId;
        return this;
    }

    public ARProduct setName(String name) {
        this.name = name;
        return this;
    }

    public ARProduct setImage(String image) {
        this.image = image;
        return this;
    }

    public ARProduct setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public ARProduct setAndroid(String android) {
        this.android = android;
        return this;
    }

    public ARProduct setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }

    /**
     * List setters store the given list object rather than a copy, so the caller and this object
     * share it afterwards. Passing null leaves the field null, and writeToParcel then writes it as
     * a null list.
     */
    public ARProduct setRoomTypes(List<String> roomTypes) {
        this.roomTypes = roomTypes;
        return this;
    }

    public ARProduct setTextures(List<String> textures) {
        this.textures = textures;
        return this;
    }

    public ARProduct setNodes(List<String> nodes) {
        this.nodes = nodes;
        return this;
    }

    public ARProduct setHandles(List<String> handles) {
        this.handles = handles;
        return this;
    }

    public ARProduct setMeshGrills(List<String> meshGrills) {
        this.meshGrills = meshGrills;
        return this;
    }

    public ARProduct setFrames(List<String> frames) {
        this.frames = frames;
        return this;
    }

    public ARProduct setGlasses(List<String> glasses) {
        this.glasses = glasses;
        return this;
    }

    public ARProduct setRoomType(String roomType) {
        this.roomType = roomType;
        return this;
    }

    public ARProduct setSelectedFrame(Frame selectedFrame) {
        this.selectedFrame = selectedFrame;
        return this;
    }

    public ARProduct setSelectedGlass(Glass selectedGlass) {
        this.selectedGlass = selectedGlass;
        return this;
    }

    public ARProduct setFrameColor(ColorInfo frameColor) {
        this.frameColor = frameColor;
        return this;
    }

    public ARProduct setGlassColor(ColorInfo glassColor) {
        this.glassColor = glassColor;
        return this;
    }

    public ARProduct setHandleColor(ColorInfo handleColor) {
        this.handleColor = handleColor;
        return this;
    }

    /**
     * Setting a selection to null removes the non-null default the constructor gives it.
     * Selections are not parceled, so a copy rebuilt from a Parcel again starts with fresh default
     * items.
     */
    public ARProduct setSelectedSubType(GlassSubType selectedSubType) {
        this.selectedSubType = selectedSubType;
        return  this;
    }

    public ARProduct setSelectedHandle(Handle selectedHandle) {
        this.selectedHandle = selectedHandle;
        return  this;
    }

    public ARProduct setSelectedMeshGrill(MeshGrill selectedMeshGrill) {
        this.selectedMeshGrill = selectedMeshGrill;
        return this;
    }

    public ARProduct setSubTypeItems(List<GlassSubType> subTypeItems) {
        this.subTypeItems = subTypeItems;
        return  this;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the Parcel constructor field by field: six strings, then
        // seven string lists, then six item lists.
        parcel.writeString(prodId);
        parcel.writeString(name);
        parcel.writeString(image);
        parcel.writeString(desc);
        parcel.writeString(android);
        parcel.writeString(typeId);
        parcel.writeStringList(roomTypes);
        parcel.writeStringList(textures);
        parcel.writeStringList(nodes);
        parcel.writeStringList(handles);
        parcel.writeStringList(meshGrills);
        parcel.writeStringList(frames);
        parcel.writeStringList(glasses);
        // writeList passes each element to Parcel.writeValue. Handle, ArRoomType, MeshGrill,
        // Frame, Glass and GlassSubType must therefore be types writeValue accepts, such as
        // Parcelable or Serializable, or writing throws a RuntimeException.
        parcel.writeList(handleItems);
        parcel.writeList(roomTypeItems);
        parcel.writeList(meshGrillItems);
        parcel.writeList(frameItems);
        parcel.writeList(glassItems);
        parcel.writeList(subTypeItems);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * The six string keys are required: getString throws when one is missing, and the exception is
     * caught and printed. The partly filled model is still returned. For example, with "desc"
     * absent, prodId, name and image are set, while desc, android and typeId stay null and no
     * array is read. Callers always get a non-null model and cannot tell from it whether parsing
     * finished.
     */
    public static ARProduct fromJson(JSONObject product) {
        ARProduct model = new ARProduct();
        try {
            model.setProdId(product.getString("prodId"))
                    .setName(product.getString("name"))
                    .setImage(product.getString("image"))
                    .setDesc(product.getString("desc"))
                    .setAndroid(product.getString("android"))
                    .setTypeId(product.getString("typeId"));

            // optJSONArray returns null for an absent key or a non-array value, and that list is
            // then left empty. The JSON key "texture" fills textures, and "meshAndGril" fills
            // meshGrills.
            JSONArray tArray = product.optJSONArray("texture");
            JSONArray nArray = product.optJSONArray("nodes");
            JSONArray hArray = product.optJSONArray("handles");
            JSONArray mArray = product.optJSONArray("meshAndGril");
            JSONArray fArray = product.optJSONArray("frames");
            JSONArray gArray = product.optJSONArray("glasses");
            JSONArray rtArray = product.optJSONArray("roomTypes");

            if(tArray != null) {
                // Arrays are read in a fixed order: texture, nodes, handles, meshAndGril, frames,
                // glasses, roomTypes. An exception inside one loop skips the rest of that array
                // and every later array, but entries already appended are kept.
                for (int x = 0; x < tArray.length(); x++) {
                    // getString turns non-string elements such as numbers into text, so an element
                    // 12 is stored as "12".
                    model.getTextures().add(tArray.getString(x));
                }
            }

            if(nArray != null) {
                for (int x = 0; x < nArray.length(); x++) {
                    model.getNodes().add(nArray.getString(x));
                }
            }

            if(hArray != null) {
                for (int x = 0; x < hArray.length(); x++) {
                    model.getHandles().add(hArray.getString(x));
                }
            }

            if(mArray != null) {
                for (int x = 0; x < mArray.length(); x++) {
                    // Each entry is turned into a string and parsed again as a JSON object, so an
                    // entry may be an object or a string holding JSON. An entry without
                    // "meshGrillId" throws and stops parsing as described above.
                    JSONObject menAndGril = new JSONObject(mArray.getString(x));
                    String at = menAndGril.getString("meshGrillId");
                    model.getMeshGrills().add(at);
                }
            }

            if(fArray != null) {
                for (int x = 0; x < fArray.length(); x++) {
                    model.getFrames().add(fArray.getString(x));
                }
            }

            if(gArray != null) {
                for (int x = 0; x < gArray.length(); x++) {
                    model.getGlasses().add(gArray.getString(x));
                }
            }

            if(rtArray != null) {
                for (int x = 0; x < rtArray.length(); x++) {
                    model.getRoomTypes().add(rtArray.getString(x));
                }
            }

        } catch (Exception q) {
            q.printStackTrace();
        }
        return model;
    }
}
