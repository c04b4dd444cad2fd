/*
 * Turns a JSON array of absolutely placed components, each with x, y, w and h, into a Tabular
 * grid. convert sizes a grid of cellW by cellH cells to cover the furthest component edge and
 * drops each component into the cell under its top-left corner. It then runs fixed passes on that
 * one Tabular: stacked components are spread into new columns, rows and columns without components
 * are deleted, runs of empty cells are merged, and grid lines are grown to fit each cell's first
 * component. Spreading comes before removal, so a component moved into a new column keeps that
 * column alive. Merging runs on the already trimmed grid.
 */
package com.mirevo.web.modules.dashboard.client.util;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.util.Vector;

import jet.reportLogic.objectLogic.tabularLogic.Columns;
import jet.reportLogic.objectLogic.tabularLogic.GridColumn;
import jet.reportLogic.objectLogic.tabularLogic.GridRow;
import jet.reportLogic.objectLogic.tabularLogic.Rows;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportLogic.objectLogic.tabularLogic.TabularCell;
import jet.util.IntSet;
import jet.util.IntVector;

public class AbsolutToTabualrConvertor {
    /**
     * Example: extents 250 by 90 with cellW 100 and cellH 40 give ceil(2.5) = 3 columns and
     * ceil(2.25) = 3 rows. Height is passed before width. An empty array gives extents of 0, so
     * the constructor gets 0 and 0.
     */
    public static Tabular convert(JSONArray cts, double cellW, double cellH) {
        long arr[] = computeExtent(cts);
        int width = (int) Math.ceil(arr[0] / cellW);
        int height = (int) Math.ceil(arr[1] / cellH);
        Tabular tabualr = new Tabular(height, width);
        placeComponents(tabualr, cts, cellW, cellH);
        spreadStackedComponents(tabualr);
        removeEmptyRowsAndColumns(tabualr);
        mergeEmptyCells(tabualr);
        growToFitComponents(tabualr);
        return tabualr;
    }

    // Returns the furthest right and bottom edges over all components
    private static long[] computeExtent(JSONArray cts) {
        // Both maxima start at 0, so components at negative positions never lower the extent. Long
        // sums keep x + w from overflowing int.
        long width = 0;
        long height = 0;
        for (int i = 0; i < cts.size(); i++) {
            JSONObject rpt = cts.getJSONObject(i);
            long xLeft = rpt.getLong("x");
            long xTop = rpt.getLong("y");
            long rptWidth = rpt.getLong("w");
            long rptHeight = rpt.getLong("h");
            long xRight = xLeft + rptWidth;
            long xBottom = xTop + rptHeight;
            if (xRight > width) {
                width = xRight;
            }
            if (xBottom > height) {
                height = xBottom;
            }
        }
        return new long[] {width, height};
    }

    private static void placeComponents(Tabular tabualr, JSONArray cts, double cellW, double cellH) {
        for (int i = 0; i < cts.size(); i++) {
            JSONObject rpt = cts.getJSONObject(i);
            // Truncation picks the cell holding the top-left corner, e.g. x = 250 with cellW = 100
            // gives column 2. A wide component still sits in one cell only. Several components can
            // land in the same cell, which spreadStackedComponents resolves later.
            int x = (int) (rpt.getLong("x") / cellW);
            int y = (int) (rpt.getLong("y") / cellH);
            int pos = tabualr.findTabularCellByCell(x, y, tabualr.getTabularCells());
            tabualr.getTabularCell(pos).getSons().add(rpt);
        }
    }

    private static void removeEmptyRowsAndColumns(Tabular tabualr) {
        // The index moves on only when a row is kept. Deleting a row shifts the next one into the
        // same index, so advancing after a delete would skip a row.
        for (int row = 0; row < tabualr.getRowNum();) {
            boolean empty = true;
            for (int cell : tabualr.getCrossTabularCells(false, row)) {
                if (tabualr.getTabularCell(cell).getSons() != null && tabualr.getTabularCell(cell).getSons().size() > 0) {
                    empty = false;
                    break;
                }
            }
            if (empty) {
                tabualr.deleteGridRow(row);
            } else {
                row++;
            }
        }

        // The same rule holds for columns: the index stays put after a delete.
        for (int column = 0; column < tabualr.getColumnNum();) {
            boolean empty = true;
            for (int cell : tabualr.getCrossTabularCells(true, column)) {
                if (tabualr.getTabularCell(cell).getSons() != null && tabualr.getTabularCell(cell).getSons().size() > 0) {
                    empty = false;
                    break;
                }
            }
            if (empty) {
                tabualr.deleteGridColumn(column);
            } else {
                column++;
            }
        }
    }

    private static void spreadStackedComponents(Tabular tabualr) {
        IntVector cellsVector = tabualr.getTabularCells();
        for (int i = 0; i < cellsVector.size(); i++) {
            TabularCell cell = tabualr.getTabularCell(cellsVector.elementAt(i));
            // The loop walks a clone because it removes components from the live list.
            Vector components = (Vector) cell.getSons().clone();
            // The first component stays. Each later one gets a new column inserted at the current
            // position. The target then moves to the cell just right of the current one's last
            // column on the same top row. Example: three components in one cell give two inserted
            // columns, holding the second and third components in order.
            if (components.size() > 1) {
                int pos = cell.getAddress();
                for (int j =1; j < components.size(); j++) {
                    JSONObject obj = (JSONObject) components.get(j);
                    tabualr.insertColumn(pos, false);
                    pos = tabualr.findTabularCellByCell(tabualr.getMaxX(pos) + 1, tabualr.getMinY(pos), tabualr.getTabularCells());
                    tabualr.getTabularCell(pos).getSons().add(obj);
                    cell.getSons().remove(obj);
                }
            }
        }
    }

    private static void mergeEmptyCells(Tabular tabular) {
        // Cells already merged go into this set, so later passes never fold them into a second
        // merge.
        IntSet reptCellSet = new IntSet();
        int rowNum = tabular.getRowNum();
        for (int i = 0; i < rowNum; i++) {
            int[] cellArr = tabular.getCrossTabularCells(false, i);
            for (int cell : cellArr) {
                mergeEmptyCellsRight(tabular, cell, reptCellSet);
            }
        }
    }

    /**
     * Builds a run starting at root. It keeps adding cells to the right on root's top row while
     * each one exists, shares root's bottom edge, is not yet merged and holds no components.
     * Root's own components are not checked, so a filled cell absorbs empty neighbours. At the
     * first cell that breaks the run, the run is merged, the result is grown downward, and
     * scanning restarts from the breaking cell. If the scan passes the last column first, this
     * call merges nothing.
     */
    private static void mergeEmptyCellsRight(Tabular tabular, int root, IntSet reptCellSet) {
        if (tabular.getTabularCell(root) == null) {
            return;
        }
        int minY = tabular.getMinY(root);
        int maxY = tabular.getMaxY(root);
        int maxX = tabular.getMaxX(root);
        IntVector collapseCellsVector = new IntVector();
        collapseCellsVector.addElement(root);
        int i = 1;
        while (maxX + i <= tabular.getColumnNum()) {
            int cell = tabular.findTabularCellByCell(maxX + i, minY, tabular.getTabularCells());
            if (cell == -1 || tabular.getMaxY(cell) != maxY	|| reptCellSet.contains(cell) ||
                    !tabular.getTabularCell(cell).getSons().isEmpty()) {
                if (!collapseCellsVector.isEmpty()) {
                    collapseCellsVector.trimToSize();
                    // merge returns the index of the merged cell, and that index is then extended
                    // downward.
                    root = tabular.merge(collapseCellsVector);
                    reptCellSet.addAll(collapseCellsVector.getAllElements());
                    collapseCellsVector.removeAllElements();
                }
                mergeEmptyRowBelow(tabular, root, reptCellSet);
                // This may pass -1. The null check at the top ends that call.
                mergeEmptyCellsRight(tabular, cell, reptCellSet);
                break;
            }
            collapseCellsVector.addElement(cell);
            i++;
        }
    }

    /**
     * Every cell directly under root's column span must exist, be unmerged and be empty. Only then
     * is the whole line merged into root. Any failure clears the list, so partial lines are never
     * merged. After a merge it recurses, growing the cell down one line at a time until a line is
     * blocked.
     */
    private static void mergeEmptyRowBelow(Tabular tabular, int root, IntSet reptCellSet) {
        if (tabular.getTabularCell(root) == null) {
            return;
        }
        int minX = tabular.getMinX(root);
        int maxX = tabular.getMaxX(root);
        int maxY = tabular.getMaxY(root);
        IntVector collapseCellsVector = new IntVector();
        collapseCellsVector.addElement(root);
        for( int j = minX; j <= maxX; j++) {
            int cellG = tabular.findTabularCellByCell(j, maxY + 1, tabular.getTabularCells());
            if (cellG == -1 || reptCellSet.contains(cellG) ||
                    !tabular.getTabularCell(cellG).getSons().isEmpty()) {
                collapseCellsVector.removeAllElements();
                break;
            }
            collapseCellsVector.addElement(cellG);
        }
        if (!collapseCellsVector.isEmpty()) {
            collapseCellsVector.trimToSize();
            int cell = tabular.merge(collapseCellsVector);
            reptCellSet.addAll(collapseCellsVector.getAllElements());
            collapseCellsVector.removeAllElements();
            mergeEmptyRowBelow(tabular, cell, reptCellSet);
        }
    }

    /**
     * Only the first component of each cell is checked. A cell narrower than that component's w
     * gets its columns widened, and a shorter cell gets its rows raised, in the same way.
     */
    private static void growToFitComponents(Tabular tabular) {
        IntVector cellsVector = tabular.getTabularCells();
        for (int i = 0; i < cellsVector.size(); i++) {
            int index = cellsVector.elementAt(i);
            Vector sons = tabular.getTabularCell(index).getSons();
            if (sons == null || sons.isEmpty()) {
                continue;
            }
            JSONObject son = (JSONObject) sons.get(0);
            int width = tabular.getTabularCellWidth(index);
            int height = tabular.getTabularCellHeight(index);
            int compWidth = son.getInt("w");
            int compHeight = son.getInt("h");
            if (width < compWidth) {
                // Widening runs in two passes. First, each spanned column below the target share
                // (w divided by getGridWidth) is raised toward it, capped by the remaining
                // deficit. Example: columns 30 and 50 with cell width 80 and w = 120 over 2 give a
                // share of 60 and a deficit of 40. The first column gains 30 and the second gains
                // 10, which clears it. Any deficit left is then added one unit at a time,
                // round-robin from minX.
                int gridWidth = compWidth / tabular.getGridWidth(index);
                int temp = compWidth - width;
                int totalWidth = 0;
                int minX = tabular.getMinX(index);
                int maxX = tabular.getMaxX(index);
                int s = minX;
                Columns columns = tabular.getColumns();
                for (int j = minX; j <= maxX; j++) {
                    GridColumn column = columns.getGridColumn(j);
                    if (column.getWidth() < gridWidth) {
                        int theMore = gridWidth - column.getWidth();
                        if (temp < theMore) {
                            theMore = temp;
                        }
                        temp -= theMore;
                        column.setWidth(column.getWidth() + theMore);
                    }
                    if (temp <= 0) {
                        break;
                    }
                }
                while (temp > 0) {
                    GridColumn column = tabular.getColumns().getGridColumn(s);
                    column.setWidth(column.getWidth() + 1);
                    temp--;
                    s++;
                    if (s > maxX) {
                        s = minX;
                    }
                }
            }
            if (height < compHeight) {
                // Heights use the same two passes over the spanned rows: first the share of h,
                // then round-robin units from minY.
                int gridHeight = compHeight / tabular.getGridHeight(index);
                int temp = compHeight - height;
                int totalHeight = 0;
                int minY = tabular.getMinY(index);
                int maxY = tabular.getMaxY(index);
                int s = minY;
                Rows rows = tabular.getRows();
                for (int j = minY; j <= maxY; j++) {
                    GridRow row = rows.getGridRow(j);
                    if (row.getHeight() < gridHeight) {
                        int theMore = gridHeight - row.getHeight();
                        if (temp < theMore) {
                            theMore = temp;
                        }
                        temp -= theMore;
                        row.setHeight(row.getHeight() + theMore);
                    }
                    if (temp <= 0) {
                        break;
                    }
                }
                while (temp > 0) {
                    GridRow row = tabular.getRows().getGridRow(s);
                    row.setHeight(row.getHeight() + 1);
                    temp--;
                    s++;
                    if (s > maxY) {
                        s = minY;
                    }
                }
            }
        }
    }
}
