package com.mirevo.web.modules.webreport.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.beans.create.TabularDef;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import org.junit.Test;

/**
 * The grid layout of a dashboard: cells merged, split, sized and given components.
 */
public class TabularModelTest {

    static JSONArray cells(TabularModel model) {
        return new JSONObject(model.getTabularDef().toJSONObject().toString()).getJSONArray("cells");
    }

    /** Each cell as id@column,row spanxspan. */
    static String grid(TabularModel model) {
        StringBuilder b = new StringBuilder();
        JSONArray cells = cells(model);
        for (int i = 0; i < cells.length(); i++) {
            JSONObject c = cells.getJSONObject(i);
            b.append(c.getInt("id")).append('@').append(c.getInt("colIndex")).append(',').append(c.getInt("rowIndex"))
                .append(' ').append(c.getInt("colSpan")).append('x').append(c.getInt("rowSpan")).append(';');
        }
        return b.toString();
    }

    @Test
    public void cellsAreMergedAndSplitOnTheGrid() {
        TabularModel model = new TabularModel(2, 2);
        assertTrue(model.isMergable(new int[] {3, 4}));
        assertFalse(model.isMergable(new int[] {1, 4}));
        model.merge(new int[] {3, 4});
        assertEquals("1@0,0 1x1;2@1,0 1x1;3@0,1 2x1;", grid(model));
        // the wide bottom cell in three columns: the top cells then cover two grid columns each
        model.split(3, 1, 3);
        assertEquals("1@0,0 2x1;2@2,0 2x1;3@0,1 1x1;5@1,1 2x1;6@3,1 1x1;", grid(model));
        assertEquals(0.335, cells(model).getJSONObject(2).getDouble("width"), 0);
        assertEquals(0.5, cells(model).getJSONObject(0).getDouble("width"), 0);
    }

    @Test
    public void aCellTakesItsComponentAndSize() {
        TabularModel model = new TabularModel(1, 2).insertComponent(2, "chart1").changeCellSize(1, 3, 1);
        assertEquals("chart1", cells(model).getJSONObject(1).getString("instance"));
        // the first cell three times as wide: three quarters of the width
        assertEquals(0.75, cells(model).getJSONObject(0).getDouble("width"), 0);
        model.removeComponent(2);
        assertFalse(cells(model).getJSONObject(1).has("instance"));
    }

    @Test
    public void aDefinitionReadsBackWithItsSizes() {
        TabularModel model = new TabularModel(1, 2).changeCellSize(1, 3, 1);
        // in ratios, as getTabularDef gives it by default, and in pixels
        for (boolean ratio : new boolean[] {true, false}) {
            model.setUsePercentage(ratio);
            TabularModel read = TabularModel.parse(TabularDef.parse(model.getTabularDef().toString()));
            read.setUsePercentage(ratio);
            assertEquals(model.getTabularDef().toString(), read.getTabularDef().toString());
        }
    }
}
