/*
 * A fixed Grid of 4 rows by 2 columns whose eight cells are named A to H, each holding a nested
 * Grid as data. The cells run row by row, left then right: A and B in row 0, C and D in row 1,
 * down to G and H in row 3.
 */
package com.mirevo.web.modules.designer;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.Grid;

public final class GridResult extends Grid implements ResultObject
{
    private static final long serialVersionUID = -1670830063060000437L;

    public GridResult()
    {
        super(4, 2);
    }

    public Cell getCellA()
    {
        return super.getCell(0, 0);
    }

    /**
     * Casts the cell's data to Grid, so data of any other type throws ClassCastException and a
     * null data value returns null; the other getGrid methods behave the same.
     */
    public Grid getGridA()
    {
        return (Grid) getCellA().getData();
    }

    public Cell getCellB()
    {
        return super.getCell(0, 1);
    }

    public Grid getGridB()
    {
        return (Grid) getCellB().getData();
    }

    public Cell getCellC()
    {
        return super.getCell(1, 0);
    }

    public Grid getGridC()
    {
        return (Grid) getCellC().getData();
    }

    public Cell getCellD()
    {
        return super.getCell(1, 1);
    }

    public Grid getGridD()
    {
        return (Grid) getCellD().getData();
    }

    public Cell getCellE()
    {
        return super.getCell(2, 0);
    }

    public Grid getGridE()
    {
        return (Grid) getCellE().getData();
    }

    public Cell getCellF()
    {
        return super.getCell(2, 1);
    }

    public Grid getGridF()
    {
        return (Grid) getCellF().getData();
    }

    public Cell getCellG()
    {
        return super.getCell(3, 0);
    }

    public Grid getGridG()
    {
        return (Grid) getCellG().getData();
    }

    public Cell getCellH()
    {
        return super.getCell(3, 1);
    }

    public Grid getGridH()
    {
        return (Grid) getCellH().getData();
    }

    /**
     * Only delegates to Grid.layout with the same arguments.
     */
    public void layout(float w, float h, float xRatio, float yRatio)
    {
        super.layout(w, h, xRatio, yRatio);
    }

    public String getObjectClass()
    {
        return this.getClass().getName();
    }
}
