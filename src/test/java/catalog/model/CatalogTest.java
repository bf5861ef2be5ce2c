/*
 * Parses one catalog JSON object with an entry in every section and checks a field from each,
 * including the lists built from nested product data and the deleted ids. The lenient org.json
 * parser accepts the unquoted keys and single-quoted strings that keep the fixture short.
 */
package catalog.model;

import static org.junit.Assert.assertEquals;

import com.zaltefen.trumpet.AugmentedReality.pojo.ARProduct;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    @Test
    public void parsesEverySectionIntoTheFieldsTheStoreSaves() throws Exception {
        // Each array holds one entry whose ids refer to each other, such as product p1 using frame
        // f1, glass g1 and colour c1.
        Catalog c = Catalog.fromJson(new JSONObject("{version:'7',"
                + "roomBg:[{roomType:'1',productType:'W',bgImage:'http://h/bg/hall.png',PosAndroid:'540,900,1',defaultOuter:'out.png'}],"
                + "roomType:[{typeId:'1',name:'Hall',image:'http://h/room.png'}],"
                + "productType:[{typeId:'W',name:'Windows',outerImage:'[\"http://h/out.png\"]'}],"
                + "frame:[{frameId:'f1',name:'Alu',colors:['c1','c2']}],"
                + "glass:[{glassId:'g1',name:'Clear',colors:['c1'],glassSubType:['s1']}],"
                + "colors:[{colorId:'c1',colorName:'White',texture:'http://h/c1.png',hex:'#FFFFFF',framecolorhex:'#EEEEEE'}],"
                + "handle:[{handleId:'h1',name:'Lever',image:'http://h/h1.png',android:'http://h/h1.g3db',texture:['http://h/h1t.png'],colors:['c1']}],"
                + "messAndGrill:[{meshGrillId:'m1',android:'http://h/m1.g3db',name:'Net',image:'http://h/m1.png',type:'Mesh'}],"
                + "products:[{prodId:'p1',name:'Casement',image:'http://h/p1.png',desc:'d',android:'http://h/p1.g3db',typeId:'W',"
                + "texture:['http://h/p1t.png'],nodes:['frame'],handles:[{handleId:'h1',android:'http://h/p1h1.g3db'}],"
                + "meshAndGril:[{meshGrillId:'m1',android:'http://h/p1m1.g3db'}],frames:['f1'],glasses:['g1'],roomTypes:['1','2']}],"
                + "solution:[{solutionId:'1',productId:'p1',frameId:'f1',glassId:'g1',glassSubTypeId:'s1',colorId:'c1',energyEff:'A',"
                + "aucoustic:'30',opacity:'0.4',aucousticDisc1:'a1',aucousticDisc2:'a2',energyEffDisc1:'e1',energyEffDisc2:'e2'}],"
                + "glassSubType:[{subTypeId:'s1',name:'Tinted',androidOpacity:'0.5',aucoustic:'30',energyEff:'A',aucousticDisc2:'a2',energyEffDisc2:'e2'}],"
                + "productFrameMapping:[{prodId:'p1',frameId:'f1'}],productGlassMapping:[{prodId:'p1',frameId:'f1',glassId:'g1'}],"
                + "frameColorMapping:[{frameId:'f1',colorId:'c2'}],glassColorMapping:[{glassId:'g1',colorId:'c1'}],"
                + "deleted:{products:['p9'],messAndGrill:['m9']}}"));

        assertEquals("7", c.getVersion());
        assertEquals("540,900,1", c.getRoomBackgrounds().get(0).getPosAndroid());
        assertEquals("Hall", c.getRoomTypes().get(0).getName());
        // outerImage arrives as a string holding a JSON array, and the parsed type keeps its first
        // URL.
        assertEquals("http://h/out.png", c.getProductTypes().get(0).getOuterImage());
        assertEquals(Arrays.asList("c1", "c2"), c.getFrames().get(0).getColorIds());
        assertEquals(Arrays.asList("s1"), c.getGlasses().get(0).getGlassSubTypeIds());
        // Fixture keys differ in case and spelling from the getters, such as framecolorhex for
        // getFrameColorHex, glassSubType for getGlassSubTypeIds and messAndGrill for
        // getMeshGrills.
        assertEquals("#EEEEEE", c.getColors().get(0).getFrameColorHex());
        assertEquals(Arrays.asList("http://h/h1t.png"), c.getHandles().get(0).getTextureIds());
        assertEquals("Mesh", c.getMeshGrills().get(0).getType());
        ARProduct product = c.getProducts().get(0);
        assertEquals("Casement", product.getName());
        // The product's meshAndGril objects reduce to their meshGrillId values here.
        assertEquals(Arrays.asList("m1"), product.getMeshGrills());
        assertEquals(Arrays.asList("1", "2"), product.getRoomTypes());
        // getProductHandles holds the product's own handle model, the p1h1 file, not the h1 file
        // from the handle section.
        assertEquals("http://h/p1h1.g3db", c.getProductHandles().get(0).getAndroid());
        // The mesh grill entry inside p1 carries no product id, so the parser fills it in from the
        // enclosing product.
        assertEquals("p1", c.getProductMeshGrills().get(0).getProductId());
        assertEquals("s1", c.getSolutions().get(0).getGlassSubTypeId());
        // Numeric values such as opacity stay strings.
        assertEquals("0.5", c.getGlassSubTypes().get(0).getAndroidOpacity());
        assertEquals("g1", c.getProductGlassMappings().get(0).getGlassId());
        assertEquals("c2", c.getFrameColorMappings().get(0).getColorId());
        // The deleted object's two lists come back as separate id lists.
        assertEquals(Arrays.asList("p9"), c.getDeletedProductIds());
        assertEquals(Arrays.asList("m9"), c.getDeletedMeshGrillIds());
    }
}
