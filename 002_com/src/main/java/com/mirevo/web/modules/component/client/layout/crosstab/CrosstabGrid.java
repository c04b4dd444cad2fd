/*
 * Base grid for crosstab areas: it holds the owning CrosstabCanvas, gives subclasses an empty
 * renderByData hook for filling rows, and serializes its rows and their cells to JSON for the
 * client.
 */
package com.mirevo.web.modules.component.client.layout.crosstab;

import com.mirevo.web.modules.component.client.layout.grid.Grid;
import com.mirevo.web.modules.component.client.layout.grid.GridRow;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class CrosstabGrid extends Grid {
    private CrosstabCanvas crosstab;

    public CrosstabGrid() {
        this("");
    }

    public CrosstabGrid(String id) {
        super(id);
        setDefaultRowAutofit(false);
    }

    public CrosstabCanvas getCrosstab() {
        return crosstab;
    }

    public void setCrosstab(CrosstabCanvas crosstab) {
        this.crosstab = crosstab;
    }

    /**
     * Subclasses override this to build their rows and items; the base builds nothing.
     */
    protected void renderByData(){

    }

    /**
     * Each row becomes an object with p as y, height, minRowSpan and rowIndex, plus its cells;
     * children must be GridRows holding CrosstabGridItems, or the casts fail.
     */
    public JSONObject toCTJSONObject() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        JSONArray rows = new JSONArray();
        int rowCount = numChildren();
        int currentY = 0;
        for (int i = 0; i < rowCount; i++) {
            GridRow row = (GridRow) getChildAt(i);
            JSONObject rowObj = new JSONObject();
            JSONArray ps = new JSONArray();
            rowObj.put("p", ps);
            ps.add(Integer.valueOf(row.getY()));
            ps.add(Integer.valueOf(row.getHeight()));
            ps.add(Integer.valueOf(row.getMinRowSpan()));
            ps.add(Integer.valueOf(row.getRowIndex()));
            int cellCount = row.numChildren();
            JSONArray elems = new JSONArray();
            for (int j = 0; j < cellCount; j++) {
                CrosstabGridItem field = (CrosstabGridItem) row.getChildAt(j);
                JSONObject fieldJSONObj = field.toCTJSONObject();
                JSONArray p = fieldJSONObj.getJSONArray("p");
                // adjust here to accurate y as system default
                p.set(1, currentY);
                elems.add(fieldJSONObj);
            }
            rowObj.put("cells", elems);
            currentY += row.getHeight();
            rows.add(rowObj);
        }
        jsonObj.put("x", Integer.valueOf(getX()));
        jsonObj.put("y", Integer.valueOf(getY()));
        jsonObj.put("width", Integer.valueOf(getWidth()));
        jsonObj.put("height", Integer.valueOf(getHeight()));
        jsonObj.put("rows", rows);
        return jsonObj;
    }
}
