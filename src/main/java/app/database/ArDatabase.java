/*
 * Reads and writes a local SQLite catalog of AR products and their parts: frames, glasses, glass
 * subtypes, handles, mesh grills, colors, room types, product types, room backgrounds and
 * solutions. Public read methods get a database from the shared DatabaseHelper and run a top-level
 * query. They then pass that same SQLiteDatabase to lookup methods, which fill nested items and
 * close only their own cursors, so the connection stays usable until the outer method closes it.
 * Most save methods run one transaction per batch and delete any row with the same id before
 * inserting the new one. Errors are printed and swallowed, so callers get empty lists, blank
 * objects, false or null rather than exceptions.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltefen.trumpet.AugmentedReality.pojo.ARProduct;

import app.core.AppUtils;

import catalog.model.ColorInfo;
import catalog.model.Frame;
import catalog.model.FrameColorMapping;
import catalog.model.Glass;
import catalog.model.GlassColorMapping;
import catalog.model.GlassSubType;
import catalog.model.Handle;
import catalog.model.MeshGrill;
import catalog.model.ProductFrameMapping;
import catalog.model.ProductGlassMapping;
import catalog.model.ProductHandle;
import catalog.model.ProductMeshGrill;
import catalog.model.ProductType;
import catalog.model.RoomBackground;
import catalog.model.ArRoomType;
import catalog.model.Solution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Callers normally reach one instance through getInstance. The constructor is public, so creating
 * an instance directly gives it a separate helper.
 */
public class ArDatabase {
    /**
     * Context handed to DatabaseHelper at construction; no other method here reads it.
     */
    public Context context;
    /**
     * Every SQLiteDatabase in this class comes from here. Methods that take a db parameter expect
     * one that an outer caller got from this helper and will close itself.
     */
    public DatabaseHelper helper;
    /**
     * Set lazily by getInstance. The field is public and mutable, so assigning it changes what
     * later getInstance calls return.
     */
    public static ArDatabase instance;

    public ArDatabase(Context context) {
        this.context = context;
        // The database name and schema version 2 are passed to DatabaseHelper. No database is
        // opened until a method asks the helper for one.
        this.helper = new DatabaseHelper(context, "AIS_ARDB", null, 2);
    }

    /**
     * Closes whichever argument is non-null and still open, so passing null for either or
     * repeating the call does nothing extra. Lookups that share a caller's connection pass null
     * for db and close only their cursor. Only the method that fetched db from helper passes it
     * here.
     */
    public final void closeResources(SQLiteDatabase db, Cursor cur) {
        if (db != null && db.isOpen())
            db.close();
        if (cur != null && !cur.isClosed())
            cur.close();
    }

    /**
     * Creates the instance on the first call and keeps the Context given then. Any Context passed
     * on a later call is ignored.
     */
    public static ArDatabase getInstance(Context context) {
        if (instance == null)
            instance = new ArDatabase(context);
        return instance;
    }

    /**
     * Returns defaultOuter from the tblArRoomBg rows that match both keys. The loop walks every
     * match, so the last row read wins. The empty string is returned when nothing matches or the
     * query throws.
     */
    public String getRoomBgDefaultOuter(String roomType, String productType) {
        // The handle is closed together with the cursor in the finally block below.
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        String result = "";
        try {
            String sql = "select * from tblArRoomBg where roomType=? and productType = ?";
            cursor = db.rawQuery(sql, new String[]{roomType, productType});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    result = cursor.getString(cursor.getColumnIndexOrThrow("defaultOuter"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(db, cursor);
        }

        return result;
    }


    /**
     * Loads products for a room, fills each with its handles, mesh grills, frames, glasses and
     * room types through one shared db, and returns them in cursor order.
     */
    public List<ARProduct> getProductsByRoomType(String roomType, String typeId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<ARProduct> arProducts = new ArrayList<>();
        Cursor cursor = null;
        // Wraps roomType for LIKE, so "1" becomes "%1%". This matches by characters, not by whole
        // ids, so it also matches a stored list such as "10,12".
        String searchRoomCategory = new StringBuilder().append("%").append(roomType).append("%").toString();
        try {
            // typeId "A" and an empty typeId both run the query with no type filter. Any other
            // non-null value adds an exact typeId match. A null typeId throws NullPointerException
            // here; the catch prints it and an empty list is returned.
            if (typeId.equals("A")) {
                cursor = db.query("tblproducts", new String[]{"prodId", "name", "image", "desc", "android",
                                "texture", "nodes", "handles", "meshAndGril", "frames", "glasses"
                                , "roomTypes", "typeId"},
                        "roomTypes like ?", new String[]{searchRoomCategory}, null, null, null);
            } else {
                if (typeId.isEmpty())
                    cursor = db.query("tblproducts", new String[]{"prodId", "name", "image", "desc", "android",
                                    "texture", "nodes", "handles", "meshAndGril", "frames", "glasses"
                                    , "roomTypes", "typeId"},
                            "roomTypes like ?", new String[]{searchRoomCategory}, null, null, null);
                else
                    cursor = db.query("tblproducts", new String[]{"prodId", "name", "image", "desc", "android",
                                    "texture", "nodes", "handles", "meshAndGril", "frames", "glasses"
                                    , "roomTypes", "typeId"},
                            "roomTypes like ? and typeId=?", new String[]{searchRoomCategory, typeId}, null, null, null);
            }

            // getCount is checked first because the do-while body reads a row before its condition
            // is ever tested.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    ARProduct product = new ARProduct();
                    product.setProdId(cursor.getString(cursor.getColumnIndexOrThrow("prodId")));
                    product.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    product.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                    product.setDesc(cursor.getString(cursor.getColumnIndexOrThrow("desc")));
                    product.setAndroid(cursor.getString(cursor.getColumnIndexOrThrow("android")));
                    // Comma-joined columns are split with AppUtils.splitCommaList. saveProducts
                    // writes them with joinCommaList, so the two must agree on the format.
                    product.setTextures(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("texture"))));
                    product.setNodes(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("nodes"))));
                    product.setHandles(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("handles"))));
                    product.setMeshGrills(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("meshAndGril"))));
                    product.setFrames(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("frames"))));
                    product.setGlasses(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("glasses"))));
                    product.setRoomTypes(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("roomTypes"))));
                    product.setTypeId(cursor.getString(cursor.getColumnIndexOrThrow("typeId")));

                    // Handles come from the product-handle mapping table keyed on prodId, not from
                    // the handles column split above.
                    product.getHandleItems().addAll(getProductHandles(db, product.getProdId()));

                    // Each id adds exactly one item, because getMeshGrill returns a blank
                    // MeshGrill when no row matches. The item lists therefore stay index-aligned
                    // with their id lists.
                    for (String meshGrill : product.getMeshGrills()) {
                        product.getMeshGrillItems().add(getMeshGrill(db, meshGrill));
                    }

                    // Frame items here come only from the frames column. getProduct also appends
                    // frames from the mapping table.
                    for (String frame : product.getFrames()) {
                        product.getFrameItems().add(getFrame(db, frame));
                    }

                    // getGlass also resolves each glass's colors and subtypes, so every glass id
                    // costs one query plus one query per color and per subtype.
                    for (String glass : product.getGlasses()) {
                        product.getGlassItems().add(getGlass(db, glass));
                    }

                    for (String room : product.getRoomTypes()) {
                        product.getRoomTypeItems().add(getRoomType(db, room));
                    }

                    // roomType holds the room-type argument used for this search, not a stored
                    // column.
                    product.setRoomType(roomType);
                    arProducts.add(product);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // The products added before a failure are still returned. The row being built when the
            // exception occurred, and every row after it, are dropped.
            e.printStackTrace();
        } finally {
            // Closes the db fetched at the top. The nested lookups above closed only their
            // cursors, which is why they could all use it.
            closeResources(db, cursor);
        }
        return arProducts;
    }

    /**
     * Loads and fills products exactly as getProductsByRoomType does, but filters by substring on
     * both roomTypes and name and has no typeId filter.
     */
    public List<ARProduct> searchProductsByName(String roomType, String name) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<ARProduct> arProducts = new ArrayList<>();
        Cursor cursor = null;
        String searchRoomCategory = new StringBuilder().append("%").append(roomType).append("%").toString();
        // An empty name gives "%%", which matches every non-null name, so only the room filter
        // then applies. A % or _ inside name is not escaped and acts as a wildcard.
        String searchProductName = new StringBuilder().append("%").append(name).append("%").toString();
        try {
            cursor = db.query("tblproducts", new String[]{"prodId", "name", "image", "desc", "android",
                            "texture", "nodes", "handles", "meshAndGril", "frames", "glasses"
                            , "roomTypes", "typeId"},
                    "roomTypes like ? and name like ?", new String[]{searchRoomCategory, searchProductName}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    ARProduct product = new ARProduct();
                    product.setProdId(cursor.getString(cursor.getColumnIndexOrThrow("prodId")));
                    product.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    product.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                    product.setDesc(cursor.getString(cursor.getColumnIndexOrThrow("desc")));
                    product.setAndroid(cursor.getString(cursor.getColumnIndexOrThrow("android")));
                    product.setTextures(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("texture"))));
                    product.setNodes(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("nodes"))));
                    product.setHandles(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("handles"))));
                    product.setMeshGrills(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("meshAndGril"))));
                    product.setFrames(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("frames"))));
                    product.setGlasses(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("glasses"))));
                    product.setRoomTypes(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("roomTypes"))));
                    product.setTypeId(cursor.getString(cursor.getColumnIndexOrThrow("typeId")));

                    // Handles again come from the mapping table for this prodId, independent of
                    // the handles column.
                    product.getHandleItems().addAll(getProductHandles(db, product.getProdId()));

                    for (String meshGrill : product.getMeshGrills()) {
                        product.getMeshGrillItems().add(getMeshGrill(db, meshGrill));
                    }

                    for (String frame : product.getFrames()) {
                        product.getFrameItems().add(getFrame(db, frame));
                    }

                    for (String glass : product.getGlasses()) {
                        product.getGlassItems().add(getGlass(db, glass));
                    }

                    for (String room : product.getRoomTypes()) {
                        product.getRoomTypeItems().add(getRoomType(db, room));
                    }

                    // Records the room filter this search used, as getProductsByRoomType does.
                    product.setRoomType(roomType);
                    arProducts.add(product);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // As in getProductsByRoomType, the products completed before a failure are still
            // returned.
            e.printStackTrace();
        } finally {
            closeResources(db, cursor);
        }

        return arProducts;
    }


    /**
     * Fills one RoomBackground from tblArRoomBg for the given room and product type. With no match
     * none of the setters is called, so the caller gets a fresh, unfilled object.
     */
    public RoomBackground getRoomBackground(String roomType, String productType) {
        SQLiteDatabase db = helper.getWritableDatabase();
        RoomBackground roomBackground = new RoomBackground();
        Cursor cursor = null;
        try {
            String query = "SELECT roomType,productType,bgImage,PosAndroid,defaultOuter FROM tblArRoomBg" +
                    " WHERE roomType = ? AND productType = ?";

            cursor = db.rawQuery(query, new String[]{roomType, productType});

            // Only the first row is read. Unlike getRoomBgDefaultOuter there is no loop, so later
            // matches are ignored.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                roomBackground.setRoomType(cursor.getString(cursor.getColumnIndexOrThrow("roomType")));
                roomBackground.setProductType(cursor.getString(cursor.getColumnIndexOrThrow("productType")));
                roomBackground.setBgImage(cursor.getString(cursor.getColumnIndexOrThrow("bgImage")));
                roomBackground.setPosAndroid(cursor.getString(cursor.getColumnIndexOrThrow("PosAndroid")));
                roomBackground.setDefaultOuter(cursor.getString(cursor.getColumnIndexOrThrow("defaultOuter")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(db, cursor);
        }
        return roomBackground;
    }

    //// CHECK
    public boolean roomTypeExists(SQLiteDatabase db, String roomTypeId) {
        // Works on the caller's db, which saveRoomTypes holds open inside its transaction. Only
        // the cursor is closed here.
        Cursor cursor = null;
        try {
            cursor = db.query("tblroomType", new String[]{"typeId", "name", "image"},
                    "typeId=?", new String[]{roomTypeId}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }
        return false;
    }

    /**
     * Unlike the other existence checks, this one gets its own readable database from helper
     * instead of taking a db parameter. It closes only the cursor.
     */
    public boolean productExists(String productId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("tblproducts", new String[]{"prodId", "name", "image", "desc", "android",
                            "texture", "nodes", "handles", "meshAndGril", "frames", "glasses"
                            , "roomTypes", "typeId"},
                    "prodId=?", new String[]{productId}, null, null, null);
            // Any number of rows counts, so two rows with the same prodId still read as existing.
            // An exception falls through to the false below.
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }
        return false;
    }

    /**
     * Used by saveColors to decide whether to delete before inserting. A query error also yields
     * false, in which case the insert runs with no delete.
     */
    public boolean colorExists(SQLiteDatabase db, String colorId) {
        Cursor cursor = null;
        try {
            cursor = db.query("tblcolors", new String[]{"colorId", "colorName", "texture",
                            "hex", "framecolorhex"},
                    "colorId=?", new String[]{colorId}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }
        return false;
    }

    /**
     * Checks tblframe on the transaction's db before saveFrames replaces a frame. A query error
     * also yields false.
     */
    public boolean frameExists(SQLiteDatabase db, String frameId) {
        Cursor cursor = null;
        try {
            cursor = db.query("tblframe", new String[]{"frameId", "name", "colors"},
                    "frameId=?", new String[]{frameId}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }
        return false;
    }

    /**
     * saveGlasses relies on this check to replace a glass rather than add a second row with the
     * same glassId.
     */
    public boolean glassExists(SQLiteDatabase db, String glassId) {
        Cursor cursor = null;
        try {
            cursor = db.query("tblglass", new String[]{"glassId", "name", "colors"},
                    "glassId=?", new String[]{glassId}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }
        return false;
    }

    /**
     * Guards the delete-then-insert in saveGlassSubtypes, keyed on subTypeId.
     */
    public boolean glassSubtypeExists(SQLiteDatabase db, String subTypeId) {
        Cursor cursor = null;
        try {
            cursor = db.query("tblglasssubtype", new String[]{"subTypeId", "name"},
                    "subTypeId=?", new String[]{subTypeId}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }
        return false;
    }

    /**
     * Guards the delete-then-insert in saveHandles. Only the row count matters, even though five
     * columns are selected.
     */
    public boolean handleExists(SQLiteDatabase db, String handleId) {
        Cursor cursor = null;
        try {
            cursor = db.query("tblhandle", new String[]{"handleId", "name", "image", "texture",
                            "android"},
                    "handleId=?", new String[]{handleId}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }
        return false;
    }

    /**
     * A handle mapping is identified by the handleId and prodId pair, so one handle can be mapped
     * to many products, each with its own row.
     */
    public boolean handleMappingExists(SQLiteDatabase db, String handleId, String productId) {
        Cursor cursor = null;
        try {
            cursor = db.query("tblArProductHandleMapping", new String[]{"handleId", "prodId", "android",
                            "texture"},
                    "handleId=? and prodId=?", new String[]{handleId, productId}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }
        return false;
    }

    /**
     * Guards the replacement of mesh grills in saveMeshGrills, keyed on meshGrillId.
     */
    public boolean meshGrillExists(SQLiteDatabase db, String meshGrillId) {
        Cursor cursor = null;
        try {
            cursor = db.query("tblmessAndGrill", new String[]{"meshGrillId", "name", "image", "texture", "android"},
                    "meshGrillId=?", new String[]{meshGrillId}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }
        return false;
    }

    /**
     * Mesh mappings are keyed on the meshGrillId and prodId pair, like handle mappings.
     */
    public boolean meshMappingExists(SQLiteDatabase db, String meshGrillId, String productId) {
        Cursor cursor = null;
        try {
            cursor = db.query("tblArProductMeshMapping", new String[]{"meshGrillId", "prodId", "android"},
                    "meshGrillId=? and prodId=?", new String[]{meshGrillId, productId}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }
        return false;
    }

    /**
     * Guards the replacement of product types in saveProductTypes, keyed on typeId.
     */
    public boolean productTypeExists(SQLiteDatabase db, String typeId) {
        Cursor cursor = null;
        try {
            cursor = db.query("tblproductType", new String[]{"typeId", "name"},
                    "typeId=?", new String[]{typeId}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }
        return false;
    }

    /**
     * Only solutionId is selected because only the row count is used.
     */
    public boolean solutionExists(SQLiteDatabase db, String solutionId) {
        Cursor cursor = null;
        try {
            cursor = db.query("tblsolution", new String[]{"solutionId"},
                    "solutionId=?", new String[]{solutionId}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }
        return false;
    }

    /**
     * Returns every tblproductType row in the order SQLite yields them, with no ORDER BY. The
     * database from helper is not closed; only the cursor is.
     */
    public List<ProductType> getProductTypes() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<ProductType> types = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query("tblproductType", new String[]{"typeId", "name",
                            "outerImage"},
                    null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    ProductType type = new ProductType();
                    type.setTypeId(cursor.getString(cursor.getColumnIndexOrThrow("typeId")));
                    type.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    type.setOuterImage(cursor.getString(cursor.getColumnIndexOrThrow("outerImage")));
                    types.add(type);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }
        return types;
    }

    /**
     * Returns every tblroomType row in cursor order. Like getProductTypes, it leaves the helper's
     * database open and closes only the cursor.
     */
    public List<ArRoomType> getRoomTypes() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<ArRoomType> types = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query("tblroomType", new String[]{"typeId", "name",
                            "image"},
                    null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    ArRoomType type = new ArRoomType();
                    type.setTypeId(cursor.getString(cursor.getColumnIndexOrThrow("typeId")));
                    type.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    type.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                    types.add(type);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }
        return types;
    }

    /**
     * Lists the frames mapped to prodId in tblArProductFrameMapping, inner-joined to tblframe, so
     * a mapping whose frame row is missing is dropped. Each frame's colors come from the
     * frame-color mapping table, not from the frame's own colors column as in getFrame.
     */
    public List<Frame> getProductFrames(SQLiteDatabase db, String prodId) {
        List<Frame> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selectQuery = "select b.frameId,b.name from tblArProductFrameMapping a JOIN tblframe b On a.frameId = b.frameId where a.prodId = ?";
            cursor = db.rawQuery(selectQuery, new String[]{prodId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Frame frame = new Frame();
                    frame.setFrameId(cursor.getString(cursor.getColumnIndexOrThrow("frameId")));
                    frame.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));

                    // getFrameColorIds keeps only ids that have a tblcolors row at query time. So
                    // each getColor call below finds a row, unless colors change in between.
                    List<String> colorIds = getFrameColorIds(db, frame.getFrameId());

                    frame.setColorIds(colorIds);

                    for (String colorId : colorIds) {
                        ColorInfo colorInfo = getColor(db, colorId);
                        frame.getColorInfos().add(colorInfo);
                    }

                    items.add(frame);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }

        return items;
    }

    /**
     * colorName is selected but not read; only colorId is collected. The inner join excludes a
     * mapping whose colorId has no tblcolors row.
     */
    public List<String> getFrameColorIds(SQLiteDatabase db, String frameId) {
        List<String> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selectQuery = "select a.colorId, b.colorName from tblArFrameColorMapping a  JOIN tblcolors b On a.colorId = b.colorId where a.frameId = ?";
            cursor = db.rawQuery(selectQuery, new String[]{frameId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    items.add(cursor.getString(cursor.getColumnIndexOrThrow("colorId")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }

        return items;
    }

    /**
     * Lists the glasses mapped to one product and frame pair. Color ids come from the glass's
     * colors column, while the ColorInfo objects come from tblArGlassColorMapping through
     * getGlassColors. The two lists can therefore differ in length and order.
     */
    public List<Glass> getProductGlasses(SQLiteDatabase db, String prodId, String frameId) {
        List<Glass> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selectQuery = "select a.glassId,b.name,b.subtypes,b.colors from tblArProductGlassMapping a  JOIN tblglass b On a.glassId = b.glassId where a.prodId = ? and a.frameId = ?";
            cursor = db.rawQuery(selectQuery, new String[]{prodId, frameId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Glass glass = new Glass();
                    glass.setGlassId(cursor.getString(cursor.getColumnIndexOrThrow("glassId")));
                    glass.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    glass.setColorIds(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("colors"))));
                    glass.setGlassSubTypeIds(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("subtypes"))));
                    List<ColorInfo> colorInfos = getGlassColors(db, glass.getGlassId());
                    glass.getColorInfos().addAll(colorInfos);

                    // Subtypes are resolved one id at a time. An unknown id adds a blank
                    // GlassSubType instead of being skipped.
                    for (String subTypeId : glass.getGlassSubTypeIds()) {
                        glass.getGlassSubTypes().add(getGlassSubtype(db, subTypeId));
                    }
                    items.add(glass);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }

        return items;
    }

    /**
     * Builds complete ColorInfo objects straight from the join, so no per-color getColor call is
     * needed. Mapped ids that are missing from tblcolors do not appear.
     */
    public List<ColorInfo> getGlassColors(SQLiteDatabase db, String glassId) {
        List<ColorInfo> colorInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selectQuery = "select a.colorId, b.colorName,b.texture,b.hex,b.framecolorhex from tblArGlassColorMapping a  JOIN tblcolors b On a.colorId = b.colorId where a.glassId = ?";
            cursor = db.rawQuery(selectQuery, new String[]{glassId});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    ColorInfo colorInfo = new ColorInfo();
                    colorInfo.setColorId(cursor.getString(cursor.getColumnIndexOrThrow("colorId")));
                    colorInfo.setColorName(cursor.getString(cursor.getColumnIndexOrThrow("colorName")));
                    colorInfo.setTexture(cursor.getString(cursor.getColumnIndexOrThrow("texture")));
                    colorInfo.setHex(cursor.getString(cursor.getColumnIndexOrThrow("hex")));
                    colorInfo.setFrameColorHex(cursor.getString(cursor.getColumnIndexOrThrow("framecolorhex")));
                    colorInfos.add(colorInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }

        return colorInfos;
    }

    /**
     * Takes the caller's db and closes only the cursor, so it can run in a loop over a product's
     * room type ids inside an outer query.
     */
    public ArRoomType getRoomType(SQLiteDatabase db, String roomTypeId) {
        ArRoomType roomType = new ArRoomType();
        Cursor cursor = null;
        try {
            cursor = db.query("tblroomType", new String[]{"typeId", "name", "image"},
                    "typeId=?", new String[]{roomTypeId}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // Each row replaces the object, so the last matching row wins. With none, a
                    // blank ArRoomType is returned, and callers still add it to their lists.
                    roomType = new ArRoomType();
                    roomType.setTypeId(cursor.getString(cursor.getColumnIndexOrThrow("typeId")));
                    roomType.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    roomType.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }

        return roomType;
    }

    /**
     * Like getRoomType, it keeps the last matching row and returns a blank ColorInfo for an
     * unknown colorId. A caller that adds the result to a list therefore grows it by one for every
     * id.
     */
    public ColorInfo getColor(SQLiteDatabase db, String colorId) {
        Cursor cursor = null;
        ColorInfo ret = new ColorInfo();
        try {
            cursor = db.query("tblcolors", new String[]{"colorId", "colorName", "texture",
                            "hex", "framecolorhex"},
                    "colorId=?", new String[]{colorId}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    ret = new ColorInfo();
                    ret.setColorId(cursor.getString(cursor.getColumnIndexOrThrow("colorId")));
                    ret.setColorName(cursor.getString(cursor.getColumnIndexOrThrow("colorName")));
                    ret.setTexture(cursor.getString(cursor.getColumnIndexOrThrow("texture")));
                    ret.setHex(cursor.getString(cursor.getColumnIndexOrThrow("hex")));
                    ret.setFrameColorHex(cursor.getString(cursor.getColumnIndexOrThrow("framecolorhex")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }

        return ret;
    }

    /**
     * Returns the mesh grill ids mapped to prodId that also exist in tblmessAndGrill. name, prodId
     * and android are selected but only meshGrillId is read. getProduct uses this list in place of
     * the meshAndGril column.
     */
    public List<String> getProductMeshIds(SQLiteDatabase db, String prodId) {
        List<String> keys = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT B.meshGrillId,A.name,B.prodId,B.android FROM tblmessAndGrill A JOIN tblArProductMeshMapping B ON A.meshGrillId = B.meshGrillId WHERE B.prodId = ?";
            cursor = db.rawQuery(selectQuery, new String[]{prodId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    keys.add(cursor.getString(cursor.getColumnIndexOrThrow("meshGrillId")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }
        return keys;
    }

    /**
     * Joins the mesh grill to its mapping for this product, so android is the mapping row's value
     * and can differ from one product to another. The last matching row wins, and a blank
     * MeshGrill is returned when none match.
     */
    public MeshGrill getMeshGrillForProduct(SQLiteDatabase db, String meshId, String prodId) {
        Cursor cursor = null;
        MeshGrill meshGrill = new MeshGrill();
        try {
            String selectQuery = "SELECT B.meshGrillId,A.name,A.type,B.prodId,B.android FROM tblmessAndGrill A JOIN tblArProductMeshMapping B ON A.meshGrillId = B.meshGrillId WHERE B.meshGrillId = ? and B.prodId = ?";
            cursor = db.rawQuery(selectQuery, new String[]{meshId, prodId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    meshGrill = new MeshGrill();
                    meshGrill.setMeshGrillId(cursor.getString(cursor.getColumnIndexOrThrow("meshGrillId")));
                    meshGrill.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    meshGrill.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                    meshGrill.setAndroid(cursor.getString(cursor.getColumnIndexOrThrow("android")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }
        return meshGrill;
    }

    /**
     * Joins tblhandle with tblArProductHandleMapping for prodId. texture and android come from the
     * mapping row; name, image and colors come from the handle row.
     */
    public List<Handle> getProductHandles(SQLiteDatabase db, String prodId) {
        List<Handle> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selectQuery = "Select t.handleId, t.name, t.image, t.colors, t2.texture, t2.android from tblhandle t join tblArProductHandleMapping t2 where t.handleId = t2.handleId and t2.prodId = ?";
            cursor = db.rawQuery(selectQuery, new String[]{prodId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Handle item = new Handle();
                    item.setHandleId(cursor.getString(cursor.getColumnIndexOrThrow("handleId")));
                    item.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    item.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                    item.setTextureIds(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("texture"))));
                    item.setAndroid(cursor.getString(cursor.getColumnIndexOrThrow("android")));

                    List<String> colorIds = AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("colors")));
                    // Sorting and then reversing gives descending text order. For example,
                    // ["2","10","3"] sorts to ["10","2","3"] and reverses to ["3","2","10"],
                    // because the ids compare as strings, not numbers.
                    Collections.sort(colorIds);
                    Collections.reverse(colorIds);
                    item.setColorIds(colorIds);

                    // ColorInfo objects are added in that same descending order, so colorInfos
                    // lines up index by index with colorIds.
                    for (String colorId : item.getColorIds()) {
                        ColorInfo color = getColor(db, colorId);
                        item.getColorInfos().add(color);
                    }

                    items.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }

        return items;
    }

    /**
     * Resolves a glass from tblglass alone. Color details come from its colors column through
     * getColor, not from the glass-color mapping used by getProductGlasses. The last matching row
     * wins, and a blank Glass is returned for an unknown id.
     */
    public Glass getGlass(SQLiteDatabase db, String glassId) {
        Cursor cursor = null;
        Glass ret = new Glass();
        try {
            cursor = db.query("tblglass", new String[]{"glassId", "name", "colors", "subtypes"},
                    "glassId=?", new String[]{glassId}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    ret = new Glass();
                    ret.setGlassId(cursor.getString(cursor.getColumnIndexOrThrow("glassId")));
                    ret.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    ret.setColorIds(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("colors"))));
                    ret.setGlassSubTypeIds(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("subtypes"))));

                    for (String colorId : ret.getColorIds()) {
                        ColorInfo colorInfo = getColor(db, colorId);
                        ret.getColorInfos().add(colorInfo);
                    }

                    for (String subTypeId : ret.getGlassSubTypeIds()) {
                        GlassSubType glassSubType = getGlassSubtype(db, subTypeId);
                        ret.getGlassSubTypes().add(glassSubType);
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }

        return ret;
    }

    /**
     * Frame colors come from the frame's own colors column, one getColor call per id.
     * getProductFrames uses tblArFrameColorMapping instead.
     */
    public Frame getFrame(SQLiteDatabase db, String frameId) {
        Cursor cursor = null;
        Frame ret = new Frame();
        try {
            cursor = db.query("tblframe", new String[]{"frameId", "name", "colors"},
                    "frameId=?", new String[]{frameId}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    ret = new Frame();
                    ret.setFrameId(cursor.getString(cursor.getColumnIndexOrThrow("frameId")));
                    ret.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));

                    List<String> colorIds = AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("colors")));
                    ret.setColorIds(colorIds);

                    for (String colorId : colorIds) {
                        ColorInfo colorInfo = getColor(db, colorId);
                        ret.getColorInfos().add(colorInfo);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }

        return ret;
    }

    /**
     * Reads android from tblmessAndGrill itself, unlike getMeshGrillForProduct, which reads it
     * from the product mapping. The last matching row wins; a blank MeshGrill is returned when no
     * row matches.
     */
    public MeshGrill getMeshGrill(SQLiteDatabase db, String meshGrillId) {
        Cursor cursor = null;
        MeshGrill ret = new MeshGrill();
        try {
            cursor = db.query("tblmessAndGrill", new String[]{"meshGrillId", "name", "type", "image", "texture", "android"},
                    "meshGrillId=?", new String[]{meshGrillId}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    ret = new MeshGrill();
                    ret.setMeshGrillId(cursor.getString(cursor.getColumnIndexOrThrow("meshGrillId")));
                    ret.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    ret.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                    ret.setAndroid(cursor.getString(cursor.getColumnIndexOrThrow("android")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }

        return ret;
    }

    /**
     * Returns one GlassSubType for each tblsolution row matching all four ids. Name and
     * androidOpacity come from the joined subtype; the acoustic and energy values come from the
     * solution row. It gets its own database from helper and closes only the cursor.
     */
    public List<GlassSubType> getSolutionSubtypesWithOpacity(String prodId, String frameId, String glassId, String colorId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<GlassSubType> solutionSubTypes = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT B.subTypeId,B.name,B.androidOpacity,A.aucoustic,A.energyEff,A.aucousticDisc2,A.energyEffDisc2 FROM tblsolution A JOIN " +
                    "tblglasssubtype B ON A.subTypeId = B.subTypeId WHERE A.prodId = ? AND A.frameId = ? AND A.glassId = ? AND A.colorId = ?";
            cursor = db.rawQuery(selectQuery, new String[]{prodId, frameId, glassId, colorId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    GlassSubType glassSubType = new GlassSubType();
                    glassSubType.setSubTypeId(cursor.getString(cursor.getColumnIndexOrThrow("subTypeId")));
                    glassSubType.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    glassSubType.setAndroidOpacity(cursor.getString(cursor.getColumnIndexOrThrow("androidOpacity")));
                    // These four columns use getColumnIndex, which returns -1 for an absent column
                    // instead of throwing. The aucoustic columns are stored through setAcoustic
                    // and setAcousticDisc2.
                    glassSubType.setAcoustic(cursor.getString(cursor.getColumnIndex("aucoustic")));
                    glassSubType.setEnergyEff(cursor.getString(cursor.getColumnIndex("energyEff")));
                    glassSubType.setAcousticDisc2(cursor.getString(cursor.getColumnIndex("aucousticDisc2")));
                    glassSubType.setEnergyEffDisc2(cursor.getString(cursor.getColumnIndex("energyEffDisc2")));
                    solutionSubTypes.add(glassSubType);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }

        return solutionSubTypes;
    }

    /**
     * Runs the same lookup as getSolutionSubtypesWithOpacity on the caller's db, without
     * androidOpacity. getProduct calls it.
     */
    public List<GlassSubType> getSolutionSubtypes(SQLiteDatabase db, String prodId, String frameId, String glassId, String colorId) {
        List<GlassSubType> solutionSubTypes = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT B.subTypeId,B.name,A.aucoustic,A.energyEff,A.aucousticDisc2,A.energyEffDisc2 FROM tblsolution A JOIN " +
                    "tblglasssubtype B ON A.subTypeId = B.subTypeId WHERE A.prodId = ? AND A.frameId = ? AND A.glassId = ? AND A.colorId = ?";
            cursor = db.rawQuery(selectQuery, new String[]{prodId, frameId, glassId, colorId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    GlassSubType glassSubType = new GlassSubType();
                    glassSubType.setSubTypeId(cursor.getString(cursor.getColumnIndexOrThrow("subTypeId")));
                    glassSubType.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    glassSubType.setAcoustic(cursor.getString(cursor.getColumnIndex("aucoustic")));
                    glassSubType.setEnergyEff(cursor.getString(cursor.getColumnIndex("energyEff")));
                    glassSubType.setAcousticDisc2(cursor.getString(cursor.getColumnIndex("aucousticDisc2")));
                    glassSubType.setEnergyEffDisc2(cursor.getString(cursor.getColumnIndex("energyEffDisc2")));
                    solutionSubTypes.add(glassSubType);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }
        return solutionSubTypes;
    }

    /**
     * Reads only subTypeId and name. androidOpacity, which saveGlassSubtypes stores, stays unset
     * on objects returned here.
     */
    public GlassSubType getGlassSubtype(SQLiteDatabase db, String subtypeId) {
        Cursor cursor = null;
        GlassSubType glassSubType = new GlassSubType();
        try {
            cursor = db.query("tblglasssubtype", new String[]{"subTypeId", "name"},
                    "subTypeId=?", new String[]{subtypeId}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    glassSubType = new GlassSubType();
                    glassSubType.setSubTypeId(cursor.getString(cursor.getColumnIndexOrThrow("subTypeId")));
                    glassSubType.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, cursor);
        }

        return glassSubType;
    }

    /**
     * Loads one product with the fullest assembly in this class. Mesh ids come from the mesh
     * mapping table, frames from both the frames column and the frame mapping table, and glasses
     * from both the glasses column and the glass mapping for the first frame.
     */
    public ARProduct getProduct(String productId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Stays null when no row matches or when the query itself throws before a row is built.
        ARProduct product = null;
        Cursor cursor = null;
        try {
            cursor = db.query("tblproducts", new String[]{"prodId", "name", "image", "desc", "android",
                            "texture", "nodes", "handles", "meshAndGril", "frames", "glasses"
                            , "roomTypes", "typeId"},
                    "prodId=?", new String[]{productId}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // A fresh product is built for each row, so if several rows share the prodId
                    // the last one wins. With no row, null is returned.
                    product = new ARProduct();
                    product.setProdId(cursor.getString(cursor.getColumnIndexOrThrow("prodId")));
                    product.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    product.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                    product.setDesc(cursor.getString(cursor.getColumnIndexOrThrow("desc")));
                    product.setAndroid(cursor.getString(cursor.getColumnIndexOrThrow("android")));
                    product.setTextures(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("texture"))));
                    product.setNodes(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("nodes"))));
                    product.setHandles(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("handles"))));
                    // Mesh ids are taken from tblArProductMeshMapping, not from the meshAndGril
                    // column that saveProducts writes.
                    product.setMeshGrills(getProductMeshIds(db, productId));
                    product.setFrames(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("frames"))));
                    product.setGlasses(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("glasses"))));
                    product.setRoomTypes(AppUtils.splitCommaList(cursor.getString(cursor.getColumnIndexOrThrow("roomTypes"))));
                    product.setTypeId(cursor.getString(cursor.getColumnIndexOrThrow("typeId")));

                    product.getHandleItems().addAll(getProductHandles(db, productId));

                    // getMeshGrillForProduct is used so each item carries the android value from
                    // this product's mapping row.
                    for (String meshGrillId : product.getMeshGrills()) {
                        product.getMeshGrillItems().add(getMeshGrillForProduct(db, meshGrillId, product.getProdId()));
                    }

                    for (String frame : product.getFrames()) {
                        product.getFrameItems().add(getFrame(db, frame));
                    }

                    for (String glass : product.getGlasses()) {
                        product.getGlassItems().add(getGlass(db, glass));
                    }

                    for (String room : product.getRoomTypes()) {
                        product.getRoomTypeItems().add(getRoomType(db, room));
                    }

                    // Mapping-table frames are appended after the column frames, so a frame listed
                    // in both appears twice. For example, frames column "F1,F2" plus a mapping row
                    // for F3 gives [F1, F2, F3], with F1 at index 0.
                    product.getFrameItems().addAll(getProductFrames(db, productId));

                    // Glasses from the mapping table are loaded for the frame at index 0 only, if any,
                    // and appended after the glasses from the glasses column.
                    if (product.getFrameItems().size() > 0)
                        product.getGlassItems().addAll(getProductGlasses(db, productId, product.getFrameItems().get(0).getFrameId()));

                    // getSelectedGlass and getGlassColor are ARProduct state that this method
                    // does not set. If either is null, no solution subtypes are added to subTypeItems.
                    if (product.getSelectedGlass() != null && product.getGlassColor() != null) {
                        // get(0) assumes at least one frame item. With none it throws
                        // IndexOutOfBoundsException; the catch prints it, and the product built so
                        // far is still returned.
                        product.getSubTypeItems().addAll(getSolutionSubtypes(db,
                                productId,
                                product.getFrameItems().get(0).getFrameId(),
                                product.getSelectedGlass().getGlassId(),
                                product.getGlassColor().getColorId()));
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the db fetched at the top, after every nested lookup has finished with it.
            closeResources(db, cursor);
        }
        return product;
    }

    //// SAVE
    public void saveProducts(List<ARProduct> products) {
        // Stores each product as one tblproducts row inside a single transaction, removing any
        // existing row with the same prodId first.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // If anything throws before setTransactionSuccessful, endTransaction in finally rolls
            // back every delete and insert in the batch. SQLiteDatabase.insert reports a failed
            // row by returning -1 rather than throwing, so that row is skipped and the batch still
            // commits.
            db.beginTransaction();
            for (ARProduct product : products) {
                // productExists reads through its own helper database, while the delete runs on
                // this transaction's db.
                if (productExists(product.getProdId())) {
                    deleteProduct(db, product.getProdId());
                }

                ContentValues values = new ContentValues();
                values.put("prodId", product.getProdId());
                values.put("name", product.getName());
                values.put("image", product.getImage());
                values.put("desc", product.getDesc());
                values.put("android", product.getAndroid());
                // List fields are stored comma-joined so that the read methods can split them back
                // with splitCommaList.
                values.put("texture", AppUtils.joinCommaList(product.getTextures()));
                values.put("nodes", AppUtils.joinCommaList(product.getNodes()));
                values.put("handles", AppUtils.joinCommaList(product.getHandles()));
                values.put("meshAndGril", AppUtils.joinCommaList(product.getMeshGrills()));
                values.put("frames", AppUtils.joinCommaList(product.getFrames()));
                values.put("glasses", AppUtils.joinCommaList(product.getGlasses()));
                values.put("roomTypes", AppUtils.joinCommaList(product.getRoomTypes()));
                values.put("typeId", product.getTypeId());
                db.insert("tblproducts", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The null check matters if the helper returned null: beginTransaction would then
            // throw inside the try, and without the check endTransaction would throw again here.
            // The transaction is ended before the db is closed.
            if (db != null)
                db.endTransaction();
            closeResources(db, null);
        }

    }

    /**
     * Replaces product types by typeId in one transaction. The existence check and the delete both
     * run on this transaction's db.
     */
    public void saveProductTypes(List<ProductType> productTypes) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (ProductType productType : productTypes) {
                if (productTypeExists(db, productType.getTypeId())) {
                    deleteProductType(db, productType.getTypeId());
                }
                ContentValues values = new ContentValues();
                values.put("typeId", productType.getTypeId());
                values.put("name", productType.getName());
                values.put("outerImage", productType.getOuterImage());

                db.insert("tblproductType", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
            closeResources(db, null);
        }
    }

    /**
     * Uses the same delete-then-insert pattern for tblroomType, keyed on typeId, with the check
     * and delete on the transaction's db.
     */
    public void saveRoomTypes(List<ArRoomType> roomTypes) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (ArRoomType roomType : roomTypes) {
                if (roomTypeExists(db, roomType.getTypeId())) {
                    deleteRoomType(db, roomType.getTypeId());
                }
                ContentValues values = new ContentValues();
                values.put("typeId", roomType.getTypeId());
                values.put("name", roomType.getName());
                values.put("image", roomType.getImage());
                db.insert("tblroomType", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
            closeResources(db, null);
        }
    }

    /**
     * Inserts without checking for existing rows. Saving the same room and product type pair twice
     * leaves two rows; getRoomBackground then uses the first in the cursor and
     * getRoomBgDefaultOuter the last.
     */
    public void saveRoomBackgrounds(List<RoomBackground> roomBackgrounds) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (RoomBackground background : roomBackgrounds) {
                ContentValues values = new ContentValues();
                values.put("roomType", background.getRoomType());
                values.put("productType", background.getProductType());
                values.put("bgImage", background.getBgImage());
                values.put("PosAndroid", background.getPosAndroid());
                values.put("defaultOuter", background.getDefaultOuter());
                db.insert("tblArRoomBg", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
            closeResources(db, null);
        }
    }

    /**
     * Stores color ids on the frame row itself, which getFrame reads. The frame-color mapping rows
     * that getProductFrames reads are saved separately by saveFrameColors.
     */
    public void saveFrames(List<Frame> frames) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (Frame frame : frames) {
                if (frameExists(db, frame.getFrameId())) {
                    deleteFrame(db, frame.getFrameId());
                }
                ContentValues values = new ContentValues();
                values.put("frameId", frame.getFrameId());
                values.put("name", frame.getName());
                values.put("colors", AppUtils.joinCommaList(frame.getColorIds()));
                db.insert("tblframe", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
            closeResources(db, null);
        }
    }

    /**
     * Writes colors and subtypes comma-joined; getGlass and getProductGlasses split them back into
     * id lists.
     */
    public void saveGlasses(List<Glass> glasses) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (Glass glass : glasses) {
                if (glassExists(db, glass.getGlassId())) {
                    deleteGlass(db, glass.getGlassId());
                }
                ContentValues values = new ContentValues();
                values.put("glassId", glass.getGlassId());
                values.put("name", glass.getName());
                values.put("colors", AppUtils.joinCommaList(glass.getColorIds()));
                values.put("subtypes", AppUtils.joinCommaList(glass.getGlassSubTypeIds()));
                db.insert("tblglass", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
            closeResources(db, null);
        }
    }

    /**
     * The androidOpacity written here is what getSolutionSubtypesWithOpacity reads through its
     * join from tblsolution.
     */
    public void saveGlassSubtypes(List<GlassSubType> subTypes) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (GlassSubType type : subTypes) {
                if (glassSubtypeExists(db, type.getSubTypeId())) {
                    deleteGlassSubtype(db, type.getSubTypeId());
                }
                ContentValues values = new ContentValues();
                values.put("subTypeId", type.getSubTypeId());
                values.put("name", type.getName());
                values.put("androidOpacity", type.getAndroidOpacity());
                db.insert("tblglasssubtype", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
            closeResources(db, null);
        }
    }

    /**
     * The texture and android stored on the handle row are not what getProductHandles returns;
     * that method takes both from the product mapping row.
     */
    public void saveHandles(List<Handle> handles) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (Handle handle : handles) {
                if (handleExists(db, handle.getHandleId())) {
                    deleteHandle(db, handle.getHandleId());
                }
                ContentValues values = new ContentValues();
                values.put("handleId", handle.getHandleId());
                values.put("name", handle.getName());
                values.put("image", handle.getImage());
                values.put("texture", AppUtils.joinCommaList(handle.getTextureIds()));
                values.put("android", handle.getAndroid());
                values.put("colors", AppUtils.joinCommaList(handle.getColorIds()));
                db.insert("tblhandle", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
            closeResources(db, null);
        }
    }

    /**
     * The android stored here is what getMeshGrill returns. getMeshGrillForProduct reads the
     * mapping's android instead.
     */
    public void saveMeshGrills(List<MeshGrill> meshGrills) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (MeshGrill meshGrill : meshGrills) {
                if (meshGrillExists(db, meshGrill.getMeshGrillId())) {
                    deleteMeshGrill(db, meshGrill.getMeshGrillId());
                }
                ContentValues values = new ContentValues();
                values.put("meshGrillId", meshGrill.getMeshGrillId());
                values.put("name", meshGrill.getName());
                values.put("type", meshGrill.getType());
                values.put("image", meshGrill.getImage());
                values.put("texture", AppUtils.joinCommaList(meshGrill.getTextureIds()));
                values.put("android", meshGrill.getAndroid());
                db.insert("tblmessAndGrill", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
            closeResources(db, null);
        }

    }

    /**
     * Mappings are keyed on the handleId and prodId pair. Tags are stored comma-joined in the
     * texture column, which getProductHandles splits into the handle's texture ids.
     */
    public void saveHandleMappings(List<ProductHandle> productHandles) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (ProductHandle productHandle : productHandles) {
                if (handleMappingExists(db, productHandle.getHandleId(), productHandle.getProductId())) {
                    // deleteHandleMapping gets its own writable database from helper instead of
                    // using this transaction's db.
                    deleteHandleMapping(productHandle.getHandleId(), productHandle.getProductId());
                }
                ContentValues values = new ContentValues();
                values.put("handleId", productHandle.getHandleId());
                values.put("prodId", productHandle.getProductId());
                values.put("android", productHandle.getAndroid());
                values.put("texture", AppUtils.joinCommaList(productHandle.getTags()));
                db.insert("tblArProductHandleMapping", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
            closeResources(db, null);
        }
    }

    /**
     * Keyed on the meshGrillId and prodId pair. The android value saved here is what
     * getMeshGrillForProduct, and therefore getProduct, exposes.
     */
    public void saveMeshMappings(List<ProductMeshGrill> meshGrills) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (ProductMeshGrill meshGrill : meshGrills) {
                if (meshMappingExists(db, meshGrill.getMeshGrillId(), meshGrill.getProductId())) {
                    // deleteMeshMapping, like deleteHandleMapping, gets its own database from
                    // helper rather than taking this db.
                    deleteMeshMapping(meshGrill.getMeshGrillId(), meshGrill.getProductId());
                }
                ContentValues values = new ContentValues();
                values.put("meshGrillId", meshGrill.getMeshGrillId());
                values.put("prodId", meshGrill.getProductId());
                values.put("android", meshGrill.getAndroid());
                db.insert("tblArProductMeshMapping", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
            closeResources(db, null);
        }

    }

    /**
     * No existence check or delete comes before the insert, so each call appends rows. Saving a
     * mapping that is already present adds another row unless the table schema rejects it, and
     * getProduct would then list that frame again.
     */
    public void saveFrameMappings(List<ProductFrameMapping> frameMappings) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (ProductFrameMapping mapping : frameMappings) {
                ContentValues values = new ContentValues();
                values.put("prodId", mapping.getProductId());
                values.put("frameId", mapping.getFrameId());
                db.insert("tblArProductFrameMapping", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
            closeResources(db, null);
        }
    }

    /**
     * Also append-only. Each glass mapping belongs to one product and frame pair, the two keys
     * getProductGlasses filters on.
     */
    public void saveGlassMappings(List<ProductGlassMapping> glassMappings) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (ProductGlassMapping mapping : glassMappings) {
                ContentValues values = new ContentValues();
                values.put("prodId", mapping.getProductId());
                values.put("frameId", mapping.getFrameId());
                values.put("glassId", mapping.getGlassId());
                db.insert("tblArProductGlassMapping", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
            closeResources(db, null);
        }
    }

    /**
     * Replaces colors by colorId. Every color lookup in this class reads these five columns.
     */
    public void saveColors(List<ColorInfo> colors) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (ColorInfo info : colors) {
                if (colorExists(db, info.getColorId())) {
                    deleteColor(db, info.getColorId());
                }
                ContentValues values = new ContentValues();
                values.put("colorId", info.getColorId());
                values.put("colorName", info.getColorName());
                values.put("texture", info.getTexture());
                values.put("hex", info.getHex());
                values.put("framecolorhex", info.getFrameColorHex());

                db.insert("tblcolors", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
            closeResources(db, null);
        }

    }

    /**
     * Append-only like the other mapping saves. getFrameColorIds reads these rows and keeps only
     * color ids that exist in tblcolors.
     */
    public void saveFrameColors(List<FrameColorMapping> frameColorMappings) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (FrameColorMapping info : frameColorMappings) {
                ContentValues values = new ContentValues();
                values.put("frameId", info.getFrameId());
                values.put("colorId", info.getColorId());

                db.insert("tblArFrameColorMapping", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
            closeResources(db, null);
        }
    }

    /**
     * Append-only. getGlassColors inner-joins these rows to tblcolors, so a mapping to a color id
     * that was never saved is not returned.
     */
    public void saveGlassColors(List<GlassColorMapping> glassColorMappings) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (GlassColorMapping info : glassColorMappings) {
                ContentValues values = new ContentValues();
                values.put("glassId", info.getGlassId());
                values.put("colorId", info.getColorId());

                db.insert("tblArGlassColorMapping", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
            closeResources(db, null);
        }
    }

    /**
     * Replaces solutions by solutionId. A solution ties together one product, frame, glass,
     * subtype and color; the solution readers find rows by the product, frame, glass and color ids
     * and join the subtype.
     */
    public void saveSolutions(List<Solution> solutions) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (Solution solution : solutions) {
                if (solutionExists(db, solution.getSolutionId())) {
                    deleteSolution(db, solution.getSolutionId());
                }
                ContentValues values = new ContentValues();
                values.put("solutionId", solution.getSolutionId());
                values.put("prodId", solution.getProductId());
                values.put("frameId", solution.getFrameId());
                values.put("glassId", solution.getGlassId());
                values.put("subTypeId", solution.getGlassSubTypeId());
                values.put("colorId", solution.getColorId());
                values.put("energyEff", solution.getEnergyEff());
                values.put("aucoustic", solution.getAucoustic());
                // The opacity is stored in tblsolution's androidOpacity column, while
                // getSolutionSubtypesWithOpacity reads androidOpacity from tblglasssubtype.
                values.put("androidOpacity", solution.getOpacity());
                values.put("aucousticDisc1", solution.getAucousticDisc1());
                values.put("aucousticDisc2", solution.getAucousticDisc2());
                values.put("energyEffDisc1", solution.getEnergyEffDisc1());
                values.put("energyEffDisc2", solution.getEnergyEffDisc2());

                db.insert("tblsolution", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
            closeResources(db, null);
        }
    }

    /// DELETE
    public void deleteProductTypes(List<String> typeIds) {
        // Each id is deleted in its own statement with no transaction, so if a delete throws, the
        // earlier ones stay applied. Exceptions are not caught in these batch deletes and reach
        // the caller. The database is not closed here.
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String id : typeIds) {
            db.delete("tblproductType", "typeId=?", new String[]{id});
        }
    }

    /**
     * Removes only the room type rows. Products whose roomTypes column lists these ids keep them,
     * and getRoomType then returns blank entries for them.
     */
    public void deleteRoomTypes(List<String> roomTypeIds) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String id : roomTypeIds) {
            db.delete("tblroomType", "typeId=?", new String[]{id});
        }
    }


    /**
     * Deletes only tblproducts rows. Handle, mesh, frame and glass mappings and solutions for
     * these products stay in their tables.
     */
    public void deleteProducts(List<String> productIds) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String id : productIds) {
            db.delete("tblproducts", "prodId=?", new String[]{id});
        }
    }

    /**
     * Frame mappings and frame-color mappings that point at these ids are left in place. The inner
     * join in getProductFrames then skips the product mappings, while getFrame returns a blank
     * Frame for a removed id.
     */
    public void deleteFrames(List<String> frameIds) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String id : frameIds) {
            db.delete("tblframe", "frameId=?", new String[]{id});
        }
    }

    /**
     * Glass mappings remain, but getProductGlasses drops them through its join, and getGlass
     * returns a blank Glass for a removed id.
     */
    public void deleteGlasses(List<String> glassIds) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String id : glassIds) {
            db.delete("tblglass", "glassId=?", new String[]{id});
        }
    }

    /**
     * Solutions that refer to these subtypes stay but no longer join in the solution readers, and
     * getGlassSubtype returns a blank object for them.
     */
    public void deleteGlassSubtypes(List<String> subTypesIds) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String id : subTypesIds) {
            db.delete("tblglasssubtype", "subTypeId=?", new String[]{id});
        }
    }

    /**
     * Handle mappings remain, but getProductHandles joins through tblhandle, so products stop
     * listing these handles.
     */
    public void deleteHandles(List<String> handleIds) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String id : handleIds) {
            db.delete("tblhandle", "handleId=?", new String[]{id});
        }
    }

    /**
     * Removes solutions by id only; no other table is touched.
     */
    public void deleteSolutions(List<String> solutionIds) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String id : solutionIds) {
            db.delete("tblsolution", "solutionId=?", new String[]{id});
        }
    }

    /**
     * Mesh mappings remain, but getProductMeshIds drops them through its join, so getProduct stops
     * listing these mesh grills.
     */
    public void deleteMeshGrills(List<String> meshGrillIds) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String id : meshGrillIds) {
            db.delete("tblmessAndGrill", "meshGrillId=?", new String[]{id});
        }
    }

    /**
     * Removes every row for this handle and product pair. Other products mapped to the same handle
     * keep their rows.
     */
    public void deleteHandleMapping(String handleId, String productId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("tblArProductHandleMapping", "handleId=? and prodId=?", new String[]{handleId, productId});
    }

    /**
     * Removes every row for this mesh grill and product pair, leaving the mesh grill's mappings to
     * other products.
     */
    public void deleteMeshMapping(String meshId, String productId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("tblArProductMeshMapping", "meshGrillId=? and prodId=?", new String[]{meshId, productId});
    }

    /**
     * Frames, glasses and handles whose colors column lists these ids keep them, and getColor
     * returns a blank ColorInfo for each.
     */
    public void deleteColors(List<String> colorIds) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String id : colorIds) {
            db.delete("tblcolors", "colorId=?", new String[]{id});
        }
    }

    /// SINGLE DELETE
    public void deleteProductType(SQLiteDatabase db, String typeId) {
        // Runs on the caller's db, so inside saveProductTypes it is part of that transaction and
        // is rolled back with it.
        db.delete("tblproductType", "typeId=?", new String[]{typeId});
    }

    public void deleteRoomType(SQLiteDatabase db, String roomTypeId) {
        // Called by saveRoomTypes on its transaction's db before the replacement row is inserted.
        db.delete("tblroomType", "typeId=?", new String[]{roomTypeId});
    }

    public void deleteProduct(SQLiteDatabase db, String productId) {
        // Called by saveProducts inside its transaction. It removes every row with this prodId, so
        // at most one remains after the following insert.
        db.delete("tblproducts", "prodId=?", new String[]{productId});
    }

    public void deleteFrame(SQLiteDatabase db, String frameId) {
        // Called by saveFrames on the transaction's db. Frame mappings for this id are not
        // touched.
        db.delete("tblframe", "frameId=?", new String[]{frameId});
    }

    public void deleteSolution(SQLiteDatabase db, String solutionId) {
        // Used by saveSolutions before the same solutionId is inserted again.
        db.delete("tblsolution", "solutionId=?", new String[]{solutionId});
    }

    public void deleteGlass(SQLiteDatabase db, String glassId) {
        // Used by saveGlasses; glass mappings and glass-color mappings for this id are left as
        // they are.
        db.delete("tblglass", "glassId=?", new String[]{glassId});
    }

    public void deleteGlassSubtype(SQLiteDatabase db, String glassSubTypeId) {
        // Used by saveGlassSubtypes on its transaction's db before re-inserting the subtype.
        db.delete("tblglasssubtype", "subTypeId=?", new String[]{glassSubTypeId});
    }

    public void deleteHandle(SQLiteDatabase db, String handleKeyId) {
        // Used by saveHandles; product handle mappings for this id are left as they are.
        db.delete("tblhandle", "handleId=?", new String[]{handleKeyId});
    }

    public void deleteMeshGrill(SQLiteDatabase db, String meshGrillId) {
        // Used by saveMeshGrills; product mesh mappings for this id are left as they are.
        db.delete("tblmessAndGrill", "meshGrillId=?", new String[]{meshGrillId});
    }

    public void deleteColor(SQLiteDatabase db, String colorId) {
        // Used by saveColors before the same colorId is inserted again within the same
        // transaction.
        db.delete("tblcolors", "colorId=?", new String[]{colorId});
    }
}
