/*
 * Creates and rebuilds the catalog's SQLite schema from one list of table definitions. onCreate
 * and onUpgrade both walk TABLES, so adding or changing a table means editing only that array and
 * raising the version passed to the constructor.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the AR catalog database for ArDatabase: the 17 tables with the columns its SQL names, every
 * column TEXT. An upgrade drops them and starts empty; SyncActivity then fetches the catalog again.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Each entry is a table name immediately followed by its parenthesised column list; onCreate
     * prefixes it with CREATE TABLE and onUpgrade cuts the name off at the first '('. An entry
     * without '(' would make indexOf return -1 and substring throw. desc is quoted because DESC is
     * an SQL keyword.
     */
    public static final String[] TABLES = {
            "tblproducts(prodId TEXT, name TEXT, image TEXT, \"desc\" TEXT, android TEXT, texture TEXT, nodes TEXT, handles TEXT, meshAndGril TEXT, frames TEXT, glasses TEXT, roomTypes TEXT, typeId TEXT)",
            "tblproductType(typeId TEXT, name TEXT, outerImage TEXT)",
            "tblroomType(typeId TEXT, name TEXT, image TEXT)",
            "tblArRoomBg(roomType TEXT, productType TEXT, bgImage TEXT, PosAndroid TEXT, defaultOuter TEXT)",
            "tblframe(frameId TEXT, name TEXT, colors TEXT)",
            "tblglass(glassId TEXT, name TEXT, colors TEXT, subtypes TEXT)",
            "tblglasssubtype(subTypeId TEXT, name TEXT, androidOpacity TEXT)",
            "tblhandle(handleId TEXT, name TEXT, image TEXT, texture TEXT, android TEXT, colors TEXT)",
            "tblmessAndGrill(meshGrillId TEXT, name TEXT, type TEXT, image TEXT, texture TEXT, android TEXT)",
            "tblArProductHandleMapping(handleId TEXT, prodId TEXT, android TEXT, texture TEXT)",
            "tblArProductMeshMapping(meshGrillId TEXT, prodId TEXT, android TEXT)",
            "tblArProductFrameMapping(prodId TEXT, frameId TEXT)",
            "tblArProductGlassMapping(prodId TEXT, frameId TEXT, glassId TEXT)",
            "tblArFrameColorMapping(frameId TEXT, colorId TEXT)",
            "tblArGlassColorMapping(glassId TEXT, colorId TEXT)",
            "tblcolors(colorId TEXT, colorName TEXT, texture TEXT, hex TEXT, framecolorhex TEXT)",
            "tblsolution(solutionId TEXT, prodId TEXT, frameId TEXT, glassId TEXT, subTypeId TEXT, colorId TEXT, energyEff TEXT, aucoustic TEXT, androidOpacity TEXT, aucousticDisc1 TEXT, aucousticDisc2 TEXT, energyEffDisc1 TEXT, energyEffDisc2 TEXT)"
    };

    /**
     * SQLiteOpenHelper calls onCreate when the database file does not exist yet and onUpgrade when
     * the stored version is lower than version.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            // There is no IF NOT EXISTS, so this depends on onCreate running only on a fresh
            // database or after onUpgrade has dropped every table.
            db.execSQL("CREATE TABLE " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            // For "tblframe(frameId TEXT, name TEXT, colors TEXT)" the substring is "tblframe",
            // giving DROP TABLE IF EXISTS tblframe.
            db.execSQL("DROP TABLE IF EXISTS " + table.substring(0, table.indexOf('(')));
        }
        // Must run after every drop, or CREATE TABLE would fail on tables that still exist.
        onCreate(db);
    }
}
