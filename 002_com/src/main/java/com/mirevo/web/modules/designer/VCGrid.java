/*
 * Builds a 5 by 5 layout Grid with four 2 by 2 corner cells and a cross of single cells through
 * row 2 and column 2, meeting in the BD cell at (2,2). An int mask sets a rigid flag and a visible
 * flag for each row and each column. Two arrays keep an average width per column and an average
 * height per row. The constructor applies the mask before calling update, and parse rebuilds a
 * grid from a mask plus the two arrays.
 */
package com.mirevo.web.modules.designer;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.Grid;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class VCGrid extends Grid implements ResultObject
{
    // 5x5 matrix
    private static transient int rowOffset = 0;
    /**
     * With these offsets, rows use bits 0 to 4 for rigid and 8 to 12 for visible, and columns use
     * bits 16 to 20 and 24 to 28.
     */
    private static transient int columnOffset = 16;

    public final static float H = 24.0F;
    public final static float W = 80.0F;
    public final static float CANVAS_MAX_SIZE = 8192f;
    /**
     * Indexed by column: 28 for the left edge column, W for columns 1 to 3 and H for the last one.
     */
    private float[] avgWs = { 28.0F, W, W, W,
            H };
    /**
     * Indexed by row; row 3 defaults to 32, the others to H.
     */
    private float[] avgHs = { H, H, H, 32, H };

    // rigid flags start at the row/column offset bit, visible flags 8 bits higher
    private int mask;

    private static final long serialVersionUID = -7309287081663119989L;

    public VCGrid(int mask)
    {
        super(5, 5);
        setUpCells(mask);
    }

    public VCGrid()
    {
        this(0x71B071B);
    }

    /**
     * Spans and names are set first, then each row and column Dim receives its flags from the
     * mask, and update runs last, after every flag is in place.
     */
    private void setUpCells(int mask)
    {

        this.mask = mask;
        int[] padding = { 0, 0, 0, 0 };

        // Each corner gets rowSpan and colSpan 2; RT, for example, covers rows 0-1 and columns
        // 3-4. The cross cells keep a single span.
        Cell LT = LTCell();
        LT.setRowSpan(2);
        LT.setColSpan(2);
        LT.setName("LT");
        LT.setPadding(padding);

        Cell RT = RTCell();
        RT.setRowSpan(2);
        RT.setColSpan(2);
        RT.setName("RT");
        RT.setPadding(padding);

        Cell LB = LBCell();
        LB.setRowSpan(2);
        LB.setColSpan(2);
        LB.setName("LB");
        LB.setPadding(padding);

        Cell RB = RBCell();
        RB.setRowSpan(2);
        RB.setColSpan(2);
        RB.setName("RB");
        RB.setPadding(padding);

        Cell CT0 = CT0Cell();
        CT0.setName("CT0");
        CT0.setPadding(padding);

        Cell CH = CHCell();
        CH.setName("CH");
        CH.setPadding(padding);

        Cell CF = CFCell();
        CF.setName("CF");
        CF.setPadding(padding);

        Cell CT1 = CT1Cell();
        CT1.setName("CT1");
        CT1.setPadding(padding);

        Cell RT0 = RT0Cell();
        RT0.setName("RT0");
        RT0.setPadding(padding);

        Cell RH = RHCell();
        RH.setName("RH");
        RH.setPadding(padding);

        Cell RF = RFCell();
        RF.setName("RF");
        RF.setPadding(padding);

        Cell RT1 = RT1Cell();
        RT1.setName("RT1");
        RT1.setPadding(padding);

        Cell BD = BDCell();
        BD.setName("BD");
        BD.setPadding(padding);

        // set rigid and visible info for row
        int rows = rowNum();
        Dim dim;
        // Example: for row 1 the rigid flag is bit 1 and the visible flag is bit 9; for column 1
        // they are bits 17 and 25.
        for (int i = 0; i < rows; ++i)
        {
            dim = getRow(i);
            dim.setRigid(isRigid(mask, i, rowOffset));
            dim.setVisible(isVisible(mask, i, rowOffset));

        }

        // set rigid and visible info for column
        int columns = colNum();
        for (int i = 0; i < columns; ++i)
        {
            dim = getColumn(i);
            dim.setRigid(isRigid(mask, i, columnOffset));
            dim.setVisible(isVisible(mask, i, columnOffset));
        }

        // finishing setup
        update();
    }

    public int getMask()
    {
        return mask;
    }
    
    /**
     * Returns the live array, so writes by the caller change this grid's averages.
     */
    public float[] getAvgWs()
    {
        return avgWs;
    }

    public float[] getAvgHs()
    {
        return avgHs;
    }

    public Cell LTCell()
    {
        return getCell(0, 0);
    }

    public Cell RTCell()
    {
        return getCell(0, 3);
    }

    public Cell LBCell()
    {
        return getCell(3, 0);
    }

    public Cell RBCell()
    {
        return getCell(3, 3);
    }

    public Cell CT0Cell()
    {
        return getCell(0, 2);
    }

    public Cell CHCell()
    {
        return getCell(1, 2);
    }

    public Cell CFCell()
    {
        return getCell(3, 2);
    }

    public Cell CT1Cell()
    {
        return getCell(4, 2);
    }

    public Cell RT0Cell()
    {
        return getCell(2, 0);
    }

    public Cell RHCell()
    {
        return getCell(2, 1);
    }

    public Cell RFCell()
    {
        return getCell(2, 3);
    }

    public Cell RT1Cell()
    {
        return getCell(2, 4);
    }

    public Cell BDCell()
    {
        return getCell(2, 2);
    }


    /**
     * Column must lie in 0 to 4, the array length; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public float getAvgWidthOf(int column)
    {
        return avgWs[column];
    }

    public void setAvgWidthOf(int column, float avgW)
    {
        avgWs[column] = avgW;
    }

    public float getAvgHeightOf(int row)
    {
        return avgHs[row];
    }

    public void setAvgHeightOf(int row, float avgH)
    {
        avgHs[row] = avgH;
    }

    private static boolean isRigid(int mask, int index, int offset)
    {
        int rigidOffset = index + offset;
        return isBitSet(mask, rigidOffset);
    }

    private static boolean isVisible(int mask, int index, int offset)
    {
        int visibleOffset = index + offset + 8;
        return isBitSet(mask, visibleOffset);
    }

    /**
     * Tests one bit: 1 shifted left by index and ANDed with mask; a nonzero result means the bit
     * is set.
     */
    private static boolean isBitSet(int mask, int index)
    {
        int offset = 0x1;
        offset = offset << index;
        int result = mask & offset;
        return result == 0 ? false : true;

    }
    
    public String getObjectClass()
    {
        return this.getClass().getName();
    }
    
    public static VCGrid parse(JSONObject json) throws JSONException
    {
        VCGrid vcGrid = null;
        if (json != null)
        {
            // A missing mask uses the default given here. Each avgWs or avgHs entry then replaces
            // the default at its index, with W or H used for entries optFloat cannot read. The
            // arrays should hold at most five entries.
            int mask = json.optInt("mask", 0x71B0F1B);
            vcGrid = new VCGrid(mask);
            JSONArray avgWs = json.optJSONArray("avgWs");
            int len = avgWs == null ? 0 : avgWs.length();
            for (int i = 0; i < len; i++)
            {
                vcGrid.setAvgWidthOf(i, avgWs.optFloat(i, VCGrid.W));
            }
            JSONArray avgHs = json.optJSONArray("avgHs");
            len = avgHs == null ? 0 : avgHs.length();
            for (int i = 0; i < len; i++)
            {
                vcGrid.setAvgHeightOf(i, avgHs.optFloat(i, VCGrid.H));
            }
        }
        return vcGrid;
    }
}
