/*
 * Parses an object-model array into ModelBasic beans with ObjectModelParse.buildModelListContent
 * and checks the specs bean built for each dataType. The fixture has one entry per case: INT with
 * and without a unit, TEXT, BOOL, ENUM, DATE without specs, ARRAY of INT, ARRAY of STRUCT, and
 * STRUCT. A second test checks that a dataType outside these makes the parser throw.
 */
package com.galrenex.app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.galrenex.app.device.bean.ArraySpecs;
import com.galrenex.app.device.bean.ArrayStructSpecs;
import com.galrenex.app.device.bean.BooleanSpecs;
import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.app.device.bean.NumSpecs;
import com.galrenex.app.device.bean.TextSpecs;
import com.galrenex.app.device.utils.ObjectModelParse;

import org.json.JSONArray;
import org.junit.Test;

import java.util.List;

public class ObjectModelParseTest {

    /**
     * Single quotes are accepted by org.json's parser. They keep the fixture readable without
     * escaped double quotes.
     */
    private static final String TSL = "["
            + "{'id':1,'name':'Temp','code':'temp','dataType':'INT','sort':2,'subType':'RW','type':'PROPERTY','desc':'d',"
            + "'specs':{'max':'100','min':'0','unit':'C','step':'1'}},"
            + "{'id':2,'name':'Level','code':'level','dataType':'INT','specs':{'max':'9','min':'1','step':'2'}},"
            + "{'id':3,'name':'Label','code':'label','dataType':'TEXT','specs':{'length':'32'}},"
            + "{'id':4,'name':'On','code':'on','dataType':'BOOL','specs':[{'value':'true','name':'open'},{'value':'false','name':'close'}]},"
            + "{'id':5,'name':'Mode','code':'mode','dataType':'ENUM','specs':[{'value':'1','name':'eco'}]},"
            + "{'id':6,'name':'When','code':'when','dataType':'DATE'},"
            + "{'id':7,'name':'Nums','code':'nums','dataType':'ARRAY','specs':{'size':'4','dataType':'INT'}},"
            + "{'id':8,'name':'Tasks','code':'tasks','dataType':'ARRAY','specs':{'size':'2','dataType':'STRUCT','specs':["
            + "  {'id':1,'name':'Flag','code':'flag','dataType':'BOOL','specs':[{'value':'true','name':'y'}]}]}},"
            + "{'id':9,'name':'Task','code':'task','dataType':'STRUCT','specs':["
            + "  {'id':1,'name':'Len','code':'len','dataType':'TEXT','specs':{'length':'8'}},"
            + "  {'id':2,'name':'Dur','code':'dur','dataType':'INT','specs':{'max':'5','min':'0','step':'1'}}]}"
            + "]";

    @Test
    public void buildsBeansInOrderWithTheirSpecs() throws Exception {
        List<ModelBasic> list = ObjectModelParse.buildModelListContent(new JSONArray(TSL));
        assertEquals(9, list.size());
        // IDs 1 to 9 at indexes 0 to 8 show that the beans keep the input order.
        for (int i = 0; i < 9; i++) {
            assertEquals(i + 1, list.get(i).getId());
        }
        ModelBasic temp = list.get(0);
        assertEquals("temp", temp.getCode());
        assertEquals(2, temp.getSort());
        assertEquals("RW", temp.getSubType());
        assertEquals("PROPERTY", temp.getType());
        NumSpecs num = (NumSpecs) temp.getSpecs().get(0);
        assertEquals("100", num.getMax());
        assertEquals("C", num.getUnit());
        // The second INT entry has no unit key, and the parser gives an empty string rather than
        // null.
        assertEquals("", ((NumSpecs) list.get(1).getSpecs().get(0)).getUnit());
        assertEquals("32", ((TextSpecs) list.get(2).getSpecs().get(0)).getLength());
        BooleanSpecs close = (BooleanSpecs) list.get(3).getSpecs().get(1);
        assertEquals("false", close.getValue());
        assertEquals("close", close.getName());
        // ENUM entries are parsed into BooleanSpecs too, one per value-name pair.
        assertEquals("eco", ((BooleanSpecs) list.get(4).getSpecs().get(0)).getName());
        // DATE has no specs key and ends with null specs, not an empty list.
        assertNull(list.get(5).getSpecs());
        ArraySpecs nums = (ArraySpecs) list.get(6).getSpecs().get(0);
        assertEquals("INT", nums.getDataType());
        assertEquals("4", nums.getSize());
        // An ARRAY whose item type is STRUCT gets ArrayStructSpecs, and its members come back as
        // ModelBasic with their own codes.
        ArrayStructSpecs tasks = (ArrayStructSpecs) list.get(7).getSpecs().get(0);
        assertEquals("STRUCT", tasks.getDataType());
        assertEquals("flag", tasks.getSpecs().get(0).getCode());
        // For a STRUCT the specs list holds the member ModelBasic beans directly, here two, each
        // with its own specs.
        List<?> members = list.get(8).getSpecs();
        assertEquals(2, members.size());
        assertEquals("5", ((NumSpecs) ((ModelBasic) members.get(1)).getSpecs().get(0)).getMax());
    }

    @Test
    public void unknownDataTypeThrows() {
        // LONG is not one of the types the parser handles, so it must throw IllegalStateException
        // rather than skip the entry.
        assertThrows(IllegalStateException.class, () -> ObjectModelParse.buildModelListContent(
                new JSONArray("[{'id':1,'name':'x','code':'x','dataType':'LONG'}]")));
    }
}
