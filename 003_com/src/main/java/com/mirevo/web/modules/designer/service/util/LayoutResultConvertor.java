/*
 * Turns a computed layout result block (a cross-tab with column headers, row headers, a row title,
 * a body and an optional column bottom header) into a VCGrid whose cells hold pixel geometry and
 * nested JSON arrays describing text, fonts, strokes, fills and shapes. convert walks each region,
 * and one fill method per region builds a sub-Grid from that region's child cell arrays,
 * converting every coordinate from layout units to pixels at the configured resolution. While
 * content is built, every non-null value combination is appended to a shared list and its index is
 * written into the JSON as a mask. getCombinations later turns that list into field/value rows,
 * formatting each value with a resource-map pattern or a default pattern and optionally
 * translating it through a cached NLS dictionary. setLayoutResult must be called before convert,
 * and getCombinations only sees combinations registered by earlier conversions, so it must run
 * after convert.
 */
package com.mirevo.web.modules.designer.service.util;

import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.Grid;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.create.Scope;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.designer.VCGrid;
import com.mirevo.web.util.DataFormatter;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jet.connect.DbValue;
import jet.dataservice.api.adapter.WDbValue;
import jet.universe.JetUUniverse;
import jet.va.layout.middleResult.Cell;
import jet.va.layout.middleResult.LayoutResultBlock;
import jet.va.layout.middleResult.baseCell.AxisCell;
import jet.va.layout.middleResult.baseCell.BodyCell;
import jet.va.layout.middleResult.baseCell.DimensionCell;
import jet.va.layout.middleResult.baseCell.TitleCell;
import jet.va.layout.middleResult.cellContent.TextElement;
import jet.va.layout.middleResult.cellContent.TextObj;
import jet.va.layout.middleResult.cellContent.ValueInfo;
import jet.va.layout.middleResult.cellContent.geom.Arc;
import jet.va.layout.middleResult.cellContent.geom.GeomElement;
import jet.va.layout.middleResult.cellContent.geom.Line;
import jet.va.layout.middleResult.cellContent.geom.PolygonLine;
import jet.va.layout.middleResult.cellContent.geom.Rect;
import jet.va.layout.middleResult.cellContent.geom.Shape;
import jet.va.layout.middleResult.cellContent.geom.SimpleShape;
import jet.va.layout.middleResult.cellContent.geom.TextSegment;
import jet.va.layout.middleResult.cellContent.graphic.Fill;
import jet.va.layout.middleResult.cellContent.graphic.NormalStroke;
import jet.va.layout.middleResult.cellContent.graphic.SolidFill;
import jet.va.layout.middleResult.cellContent.graphic.Stroke;
import jet.va.layout.middleResult.comCell.ColBottomHeader;
import jet.va.layout.middleResult.comCell.ColHeader;
import jet.va.layout.middleResult.comCell.RowHeader;
import jet.va.layout.middleResult.comCell.RowTitleCell;
import jet.va.layout.middleResult.comCell.VCTBody;
import jet.va.layout.middleResult.comCell.VCTCell;

public class LayoutResultConvertor {

    /**
     * Dots-per-unit value handed to every Tools.convertUnitToPixel call, so all geometry in the
     * output uses this scale.
     */
    private int resolution;
    private Locale locale;
    private TimeZone timeZone;
    private LayoutResultBlock layoutResult;

    /**
     * Combination lists in registration order; a list's position here is the mask index written
     * into the JSON, and getCombinations emits one row per entry in this same order.
     */
    private List colors;

    private JNodeImpl.ResourceMap resourceMap;
    private Scope scope;
    private JetUUniverse universe;

    // Indicate enabled the NLS features
    private boolean enableNLS;

    /**
     * Per-qualified-name cache of NLS dictionaries, so the catalog lookup runs once per name for
     * the life of this convertor.
     */
    private KVMapDef nlsCache = new KVMapDef();
    
    /**
     * Uses the toolkit's default resolution when none is given.
     */
    public LayoutResultConvertor() {
        this(Unit.getResolution());
    }

    public LayoutResultConvertor(int unit) {
        this.resolution = unit;
        colors = new ArrayList();
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setTimezone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Scope is read whenever resourceMap is non-null or NLS is enabled, so it must be set together
     * with the map and universe before getCombinations.
     */
    public void setResourceInfo(JNodeImpl.ResourceMap resourceMap, Scope scope, JetUUniverse universe) {
        this.resourceMap = resourceMap;
        this.scope = scope;
        this.universe = universe;
    }

    public void setEnableNLS(boolean enableNLS) {
        this.enableNLS = enableNLS;
    }

    public void setLayoutResult(LayoutResultBlock layoutResultBlock) {
        this.layoutResult = layoutResultBlock;
    }
    
    /**
     * Fills the fixed region cells of a new VCGrid and sizes its rows and columns: row 0 holds the
     * first column-header row, row 1 the remaining header rows, row 2 the body and row 3 the
     * bottom header; column 0 is the row title beyond the row header, column 1 the row header and
     * column 2 the data columns.
     */
    public VCGrid convert() {
        LayoutResultBlock block = this.layoutResult;
        VCTCell vct = block.getCurrentResultBlock();
        VCTBody gbody = vct.getVCTBody();
        VCGrid grid = new VCGrid();
        
        JSONObject data = new JSONObject();
        
        ///////////////////////////////////////////////////////
        data.put("colNum", block.getTotalColNumbers());
        data.put("rowNum", block.getTotalRowNumbers());
        data.put("isEmpty", vct.isEmpty());
        int rows = gbody.getRowNumber();
        int cols = gbody.getColNumber();
        
        float x = 0, y = 0;
        
        // Position of the first shown base row, one-based: with 50 base rows in total and 20
        // shown, rowPos is 1 + 50 - 20 = 31; colPos is derived the same way.
        data.put("rowPos", 1 + gbody.getTotalBaseRowNumber() - rows);
        data.put("colPos", 1 + gbody.getTotalBasecolNumber() - cols);
        data.put("rowCnt", rows);
        data.put("colCnt", cols);

        JSONObject datasize = new JSONObject();
        // Provisional size from the whole cross-tab; both entries are replaced at the end by the
        // summed pixel extents x and y.
        datasize.put("h", Tools.convertUnitToPixel(vct.getHeight(), resolution));
        datasize.put("w", Tools.convertUnitToPixel(vct.getWidth(), resolution));
        data.put("datasize", datasize);
        
        ///////////////////////////////////////////////////////

        grid.setData(data);
        // Column header box
        ColHeader chh = vct.getColHeader();
        
        // Column header rest part
        Grid.Cell cell = grid.CHCell();
        // The rest of the column header (every row after the first) fixes row 1's height and
        // column 2's width, the width of the data columns.
        fillColHeaderRest(cell, chh);
        grid.getRow(1).setMeasure(cell.getHeight());
        grid.getColumn(2).setMeasure(cell.getWidth());
        
        y += cell.getHeight();
        
        // Column header first part
        cell = grid.CT0Cell();
        // Only the first column-header row goes into the top cell, so its height alone becomes row
        // 0's measure.
        fillColHeader(cell, chh);
        grid.getRow(0).setMeasure(cell.getHeight());
        
        y = y + cell.getHeight();
        
        // Row header
        RowHeader rh = vct.getRowHeader();
        cell = grid.RHCell();
        // Row header width becomes column 1, which the row title step below depends on, so this
        // must run first.
        fillRowHeader(cell, rh);
        grid.getColumn(1).setMeasure(cell.getWidth());

        x += cell.getWidth();

        // Row title
        RowTitleCell rt = (RowTitleCell) ((Cell[]) vct.getChildrenCells().get(0))[0];
        cell = grid.LTCell();
        fillRowTitle(cell, rt);
        // The row title spans both left columns, so column 0 gets only what exceeds the row
        // header: a 120-pixel title over an 80-pixel header leaves 40.
        grid.getColumn(0).setMeasure(cell.getWidth() - grid.getColumn(1).getMeasure());
        
        // Body
        cell = grid.BDCell();
        fillBody(cell, gbody);
        // Body height fixes row 2; its width adds to x, giving total width as row header width
        // plus body width.
        grid.getRow(2).setMeasure(cell.getHeight());

        y += cell.getHeight();

        x += cell.getWidth();
        
        // Column bottom header
        ColBottomHeader colbotHeader = vct.getColbotHeader();
        cell = grid.CFCell();
        fillColBottomHeader(cell, colbotHeader);
        
        // Row 3 is shown and counted into the total height only when a bottom header exists and
        // has a positive height.
        if (colbotHeader != null && colbotHeader.getHeight() > 0) {
            grid.getRow(3).setMeasure(cell.getHeight());
            grid.getRow(3).setVisible(true);
            y += cell.getHeight();
        }
        
        // Hide the top right corner
        grid.RT0Cell().setVisible(false);
        
        // Overwrites the provisional data size with the summed extents: width from row header and
        // body, height from both column-header parts, body and any bottom header.
        datasize.put("w", x);
        datasize.put("h", y);
        
        return grid;
    }

    /**
     * Builds the body sub-grid. Its maximum size is stretched to cover every row and column of the
     * full result, and each child cell is placed at its grid position by accumulating spans. For
     * cross body cells, consecutive cells that carry shapes are collected and their polyline
     * groups merged so a line drawn across cells ends up in the first cell of each run.
     */
    private void fillBody(Grid.Cell cell, VCTBody gbody) {
        int rows = gbody.getRowNumber();
        int cols = gbody.getColNumber();

        Grid g = new Grid(rows, cols);
        cell.setData(g);
        
        copyCellGeometry(cell, gbody, false);
        
        setGridData(g, cell);
        
        int tc = layoutResult.getTotalColNumbers();
        int tr = layoutResult.getTotalRowNumbers();
        
        JSONObject data = g.getData();
        JSONObject size = (JSONObject) data.get("maxsize");

        // When the body shows only part of the rows, the maximum height becomes the first base
        // row's height times the total row count; for example 20 units times 100 rows gives 2000
        // units before conversion to pixels. The width below is scaled the same way.
        if (rows < tr) {
            size.put("h", Tools.convertUnitToPixel(gbody.getHighOfBaseRow(0) * tr, resolution));
        }

        if (cols < tc) {
            size.put("w", Tools.convertUnitToPixel(gbody.getWidthOfBaseCol(0) * tc, resolution));
        }
        
        List rc = gbody.getChildrenCells();
        short direction = gbody.spreadCellDirection();
        
        List crossCells = new ArrayList();
        
        Cell[] cells, cellArray;
        Cell cellObj;
        Grid.Cell gcell;
        int n, i, offset, r, c;

        // For this direction value the children are walked row by row, advancing the column offset
        // by each cell's column span; otherwise the walk goes column by column, advancing the row
        // offset by row spans.
        if (direction == (short) 22) {
            n = rc.size();

            // Child rows beyond the body's row count are ignored.
            for (r = 0; r < n && r < rows; r++) {
                cells = (Cell[]) rc.get(r);
                offset = 0;

                int m = cells.length;
                for (i = 0; i < m; i++) {
                    cellObj = cells[i];
                    gcell = g.getCell(r, offset);
                    copyCellGeometry(gcell, cellObj, true);
                    setCellData(gcell, cellObj);

                    offset += cellObj.getColSpan();
                    
                    // A run of shape-carrying cells is merged when a cell without shapes breaks
                    // it, and again at the end of each row so runs never join across rows.
                    if (gbody.isCrossBodyCell()) {
                        List shapes = ((BodyCell) cellObj).getShapes();
                        if (shapes != null && shapes.size() > 0) {
                            crossCells.add(gcell);
                        } else {
                            mergeSpans(crossCells);
                            crossCells.clear();
                        }
                    }
                }
                
                mergeSpans(crossCells);
                crossCells.clear();
            }
        } else {
            for (c = 0; c < cols; c++) {
                offset = 0;

                for (n = rc.size(), i = 0; i < n; i++) {
                    cellArray = (Cell[]) rc.get(i);

                    // Child rows shorter than the current column index contribute no cell to that
                    // column.
                    if (c < cellArray.length) {
                        cellObj = cellArray[c];
                        gcell = g.getCell(offset, c);
                        copyCellGeometry(gcell, cellObj, true);
                        setCellData(gcell, cellObj);

                        offset += cellObj.getRowSpan();
                        
                        if (gbody.isCrossBodyCell()) {
                            List shapes = ((BodyCell) cellObj).getShapes();
                            if (shapes != null && shapes.size() > 0) {
                                crossCells.add(gcell);
                            } else {
                                mergeSpans(crossCells);
                                crossCells.clear();
                            }
                        }
                    }
                }
                
                mergeSpans(crossCells);
                crossCells.clear();
            }
        }

    }
    
    /**
     * Folds polyline groups of later cells into earlier ones, walking from the last pair back to
     * the first so shapes travel step by step into the run's first cell. Only group keys present
     * in both cells move; each moved shape's elements 2 and 3 are shifted by the whole-pixel
     * offset between the two cells, so a shape at cx 10 in a cell at x 100 becomes cx 110 relative
     * to a neighbour at x 0.
     */
    private void mergeSpans(List span) {
        if (span != null && span.size() >= 2) {
            Grid.Cell cell, cell2;
            JSONObject map1, map2;
            JSONArray array1;
            JSONArray args1;
            
            int x1, x2, y1, y2;
            int i, k, n;
            
            for(i = span.size() - 1; i > 0; i--) {
                cell = (Grid.Cell) span.get(i - 1);
                cell2 = (Grid.Cell) span.get(i);

                map1 = this.getSpanMap(cell);
                map2 = this.getSpanMap(cell2);

                // Cells with no polyline entry are left alone, which also stops content passing
                // through them.
                if (map1 == null || map2 == null) {
                    continue;
                }

                for(Iterator it = map2.keys(); it.hasNext(); ) {
                    String key = (String) it.next();

                    if (!map1.containsKey(key)) {
                        continue;
                    }

                    array1 = map2.getJSONArray(key);

                    for (k = 0, n = array1.length(); k < n; k++) {
                        args1 = array1.getJSONArray(k);
                        
                        x2 = (int)cell2.getX() - (int)cell.getX();
                        y2 = (int)cell2.getY() - (int)cell.getY();
                        
                        x1 = args1.optInt(2) + x2;
                        y1 = args1.optInt(3) + y2;
                        
                        args1.set(2, x1);
                        args1.set(3, y1);                        
                    }
                    
                    map1.getJSONArray(key).addAll(array1);
                    
                    // Remove processed element
                    it.remove();
                }
               
            }
        }
    }
    
    /**
     * Reads the geometry list of the cell's content, which setCellData stores as the third part of
     * the single element of the cell's data array, and returns the group map of the first polyline
     * found, or null when there is none.
     */
    private JSONObject getSpanMap(Grid.Cell p) {
        JSONArray c0 = ((JSONArray)p.getData()).getJSONArray(0).getJSONArray(2);
        
        int i, n;
        
        JSONArray args;
        
        for (i = 0, n = c0.length(); i < n; i++) {
            args = c0.getJSONArray(i);
            
            // The first entry of each shape array is its type, 5 is a polyline
            if (args.optInt(0) == 5) {
                return args.optJSONObject(1);
            }
        }
        
        return null;
    }
    
    /**
     * Fills a 1x1 sub-grid with just the first column-header row; the remaining rows are handled
     * by fillColHeaderRest.
     */
    private void fillColHeader(Grid.Cell cell, ColHeader chh) {
        List rc = chh.getChildrenCells();
        
        Grid g = new Grid(1, 1);
        
        cell.setData(g);
        copyCellGeometry(cell, chh, false);
        // Only the first base row
        cell.setHeight(Tools.convertUnitToPixel(chh.getHighOfBaseRow(0), resolution));

        setGridData(g, cell);

        // With no child rows the single grid cell keeps no content.
        if (rc != null && rc.size() > 0) {
            Cell[] cells = (Cell[]) rc.get(0); 

            Grid.Cell gcell = g.getCell(0, 0);
            Cell cellObj;

            // Only the first cell is taken
            if (cells.length > 0) {
                cellObj = cells[0];
                setCellData(gcell, cellObj);
                copyCellGeometry(gcell, cellObj, true);
            }
        }
    }
    
    /**
     * Places the row title's cells; each cell's column index is its position plus the extra
     * columns taken by earlier spans, so a row with spans 2 and 1 puts its cells at columns 0 and
     * 2.
     */
    private void fillRowTitle(Grid.Cell cell, RowTitleCell rt) {
        int rows = rt.getRowNumber();
        int cols = rt.getColNumber();
        
        // RowTitle MUST at least have one cell
        if (rows <= 0 || cols <= 0) {
            cell.setVisible(false);

            return;
        }
        
        List rc = rt.getChildrenCells();
        Grid g = new Grid(rows, cols);
        
        cell.setData(g);
        
        copyCellGeometry(cell, rt, false);
        setGridData(g, cell);

        int i, n, m, k, offset;
        
        Cell cellObj;
        Cell[] cells;
        Grid.Cell gcell;
        
        for(i = 0, m = rc.size(); i < m; i++) {
            cells = (Cell[]) rc.get(i);

            offset = 0;
            for (n = cells.length, k = 0; k < n; k++) {
                cellObj = cells[k];
                gcell = g.getCell(i, offset + k);

                offset += cellObj.getColSpan() - 1;

                setCellData(gcell, cellObj);
                copyCellGeometry(gcell, cellObj, true);
            }
        }

        g.setDirty(2, true);
        g.update();
    }
    
    /**
     * Builds the grid for every column-header row after the first. The region's top is moved down
     * by the first base row's height, its height shrunk by the same amount, and each placed cell's
     * y reduced by it too, so the region starts just below the first row; child row i goes to grid
     * row i - 1.
     */
    private void fillColHeaderRest(Grid.Cell cell, ColHeader ch) {
        Grid g = null;
        
        int cols = ch.getColNumber();
        int rows = ch.getRowNumber();
    
        Cell cellObj;
        Grid.Cell gcell;
        
        // A header with one row, no columns or zero height leaves nothing for this region, so it
        // gets an empty 1x1 grid.
        if (cols > 0 && rows > 1 && ch.getHeight() > 0) {
            rows -= 1;
            
            g = new Grid(rows, cols);
            
            copyCellGeometry(cell, ch, false);
            
            float h = Tools.convertUnitToPixel(ch.getHighOfBaseRow(0), resolution);
            
            // 1 row height
            cell.setHeight(cell.getHeight() - h);
            
            float y = Tools.convertUnitToPixel(ch.getY() + ch.getHighOfBaseRow(0), resolution);
            cell.setY(y);
            
            List rc = ch.getChildrenCells();
            Cell[] cells;
            
            int i, k, offset, m, n;
            
            for(i = 1, n = rc.size(); i < n; i++) {
                cells = (Cell[]) rc.get(i);
                for (offset = 0, k = 0, m = cells.length; k < m; k++) {
                    // Cells whose accumulated offset has reached the column count have no grid
                    // column and are skipped.
                    if (offset >= cols) {
                        continue;
                    }

                    cellObj = cells[k];
                    gcell = g.getCell(i - 1, offset);
                    
                    setCellData(gcell, cellObj);
                    copyCellGeometry(gcell, cellObj, true);
                    
                    gcell.setY(gcell.getY() - h);

                    offset += cellObj.getColSpan();
                }

            }
            
            g.setDirty(2, true);
            g.update();
        } else {
            g = new Grid(1, 1);
        }
        
        setGridData(g, cell);
        cell.setData(g);

    }

    /**
     * Places each row-header row right-aligned: the first cell starts at the column count minus
     * the row's cell count, so a row with one cell in a three-column header lands in column 2, the
     * innermost level.
     */
    private void fillRowHeader(Grid.Cell cell, RowHeader rh) {
        int rows = rh.getRowNumber();
        int cols = rh.getColNumber();
        
        copyCellGeometry(cell, rh, false);
        
        Grid g = null;
        
        if (rows > 0) {
            g = new Grid(rows, cols);
            
            List rc = rh.getChildrenCells();
            Grid.Cell gcell;
            Cell[] cells;
            Cell cellObj;
            
            int i, k, offset, m;
             
            for(i = 0; i < rows; i++) {
                // Assumes at least as many child rows as getRowNumber reports.
                cells = (Cell[]) rc.get(i);
                offset = cols - cells.length;
                for (k = 0, m = cells.length; k < m; k++) {
                    cellObj = cells[k];
                    gcell = g.getCell(i, offset);
                    
                    setCellData(gcell, cellObj);
                    copyCellGeometry(gcell, cellObj, true);
                    
                    offset += cellObj.getColSpan();
                }
            }

            g.setDirty(2, true);
            g.update();
        } else {
            g = new Grid(1, 1);
        }

        setGridData(g, cell);
        cell.setData(g);
    }

    /**
     * Builds the bottom header grid and sets the region's width to the sum of every placed cell's
     * width across all rows.
     */
    private void fillColBottomHeader(Grid.Cell cell, ColBottomHeader cbh) {
        // The cbh could be null
        if (cbh == null) {
            // A missing bottom header leaves the region cell untouched; convert also checks for
            // null before showing row 3.
            return;
        }

        Grid g = null;

        int cols = cbh.getColNumber();
        int rows = cbh.getRowNumber();

        Cell cellObj;
        Grid.Cell gcell;

        if (cols > 0 && rows > 0) {
            g = new Grid(rows, cols);

            copyCellGeometry(cell, cbh, false);
            // The container for all elements of CF
            //to turn on visibility  for the cf grid
            cell.setVisible(true);
            
            List rc = cbh.getChildrenCells();
            Cell[] cells;

            int i, k, offset, m, width, n;

            offset = 0;
            width = 0;

            for(i = 0, n = rc.size(); i < n; i++) {
                cells = (Cell[]) rc.get(i);
                offset = 0;
                for (k = 0, m = cells.length; k < m; k++) {
                    cellObj = cells[k];
                    gcell = g.getCell(i, offset);

                    setCellData(gcell, cellObj);
                    copyCellGeometry(gcell, cellObj, true);

                    offset += cellObj.getColSpan();
                    width += gcell.getWidth();
                }
            }

            cell.setWidth(width);
        } else {
            g = new Grid(1, 1);
        }

        setGridData(g, cell);
        cell.setData(g);
    }
    
    /**
     * Converts position and size from layout units to pixels; spans are copied only for inner grid
     * cells, never for the region cells that hold a sub-grid.
     */
    private void copyCellGeometry(Grid.Cell target, Cell source, boolean spans) {
        if (spans) {
            target.setColSpan(source.getColSpan());
            target.setRowSpan(source.getRowSpan());
        }

        // Basic geometry
        target.setWidth(Tools.convertUnitToPixel(source.getWidth(), resolution));
        target.setHeight(Tools.convertUnitToPixel(source.getHeight(), resolution));
        target.setX(Tools.convertUnitToPixel(source.getX(), resolution));
        target.setY(Tools.convertUnitToPixel(source.getY(), resolution));
    }
    
    /**
     * Uses two separate objects for datasize and maxsize, both starting at the cell's pixel size,
     * so fillBody can enlarge maxsize without changing datasize.
     */
    private void setGridData(Grid g, Grid.Cell source) {
        JSONObject data = new JSONObject();
        JSONObject size = new JSONObject();
        size.put("w", source.getWidth());
        size.put("h", source.getHeight());
        data.put("datasize", size);
        
        size = new JSONObject();
        size.put("w", source.getWidth());
        size.put("h", source.getHeight());
        data.put("maxsize", size);
        
        g.setData(data);
    }

    /**
     * Picks which content lists a cell contributes by its type and stores them wrapped in a
     * one-element array, the shape getSpanMap reads back. Only dimension cells register their
     * combination here, so other cells' text elements carry mask -1.
     */
    private void setCellData(Grid.Cell target, Cell cell) {
        JSONArray data = new JSONArray();
        List txobj = null, txeles = null, shapes = null;
        int mask = -1;

        if (cell instanceof TitleCell) {
            txeles = ((TitleCell) cell).getTextElement();
        } else if (cell instanceof BodyCell) {
            txobj = ((BodyCell) cell).getTextObjs();
            shapes = ((BodyCell) cell).getShapes();
        } else if (cell instanceof AxisCell) {
            txeles = ((AxisCell) cell).getTextElement();
            shapes = ((AxisCell) cell).getShapes();
        } else if (cell instanceof DimensionCell) {
            List list = ((DimensionCell) cell).getCombination();
            mask = registerColor(list);
            txeles = ((DimensionCell) cell).getTextElement();
        }

        data.put(getCellContent(txobj, txeles, shapes, mask));
        target.setData(data);
    }

    /**
     * Returns three arrays in fixed order: text objects, text elements and geometry shapes; each
     * is present even when its source list is null, so readers can index by position.
     */
    private JSONArray getCellContent(List txobjs, List axisEles, List shapes, int mask) {
        JSONArray content = new JSONArray();
        JSONArray objs = new JSONArray();
        // TextObj
        if (txobjs != null) {
            Iterator iter = txobjs.iterator();
            JSONArray val = null;
            while (iter.hasNext()) {
                TextObj obj = (TextObj) iter.next();
                val = getTextObjArray(obj);
                objs.put(val);
            }
        }
        content.put(objs);

        JSONArray other = new JSONArray();
        // TextElement
        if (axisEles != null) {
            Iterator iter = axisEles.iterator();
            JSONArray val = null;
            while (iter.hasNext()) {
                TextElement element = (TextElement) iter.next();
                val = getTextElementArray(element, mask);
                other.put(val);
            }
        }
        content.put(other);

        JSONArray geom = new JSONArray();
        // Geometry
		if (shapes != null) {
			Iterator iterator = shapes.iterator();
			JSONArray temp = null;

			while (iterator.hasNext()) {
				Object next = iterator.next();
				// Each shape becomes an array whose first entry is its type code: 1 rectangle, 2
				// line, 3 arc, 4 simple shape, 5 polyline group.
				if (next instanceof jet.va.layout.middleResult.cellContent.geom.Rect) {
					Rect rect = (Rect) next;
					temp = this.getRectArray(rect);
				} else if (next instanceof Line) {
					Line line = (Line) next;
					temp = this.getLineArray(line);
				} else if (next instanceof Arc) {
					Arc arc = (Arc) next;
					temp = this.getArcArray(arc);
				} else if (next instanceof SimpleShape) {
					SimpleShape simpleShap = (SimpleShape) next;
					temp = this.getSimpleShapeArray(simpleShap);
				} else if (next instanceof PolygonLine) {
					PolygonLine polygonLin = (PolygonLine) next;
					temp = this.getPolygonArray(polygonLin);
				}

				geom.put(temp);
			}
		}
        content.put(geom);

        return content;
    }

    // [2, bx, by, ex, ey, stroke, fill, combination]
    private JSONArray getLineArray(Line line) {
        JSONArray array = new JSONArray();

        array.add(2);
        array.add(Tools.convertUnitToPixel(line.getBX(), resolution));
        array.add(Tools.convertUnitToPixel(line.getBY(), resolution));
        array.add(Tools.convertUnitToPixel(line.getEX(), resolution));
        array.add(Tools.convertUnitToPixel(line.getEY(), resolution));
        array.add(getStrokeArray(line.getStroke()));
        array.add(getFillArray(line.getFill()));
        array.add(registerColor(line.getCombination()));

        return array;
    }

    // [1, x, y, width, height, stroke, fill, combination]
    private JSONArray getRectArray(Rect rect) {
        // The geometry array gives x, y, width and height; stroke and fill follow, then the type
        // code 1 is inserted at the front and the combination index appended.
        JSONArray array = this.getGeomArray(rect);

        array.add(this.getStrokeArray(rect.getStroke()));
        array.add(this.getFillArray(rect.getFill()));
        array.add(0, 1);
        array.put(this.registerColor(rect.getCombination()));

        return array;
    }

    // [3, cx, cy, start angle, end angle, inner radius x, inner radius y,
    //  stroke, fill, outer radius x, outer radius y, combination]
    private JSONArray getArcArray(Arc arc) {
        JSONArray array = new JSONArray();
        array.put(3);
        array.put(Tools.convertUnitToPixel(arc.getCX(), resolution));
        array.put(Tools.convertUnitToPixel(arc.getCY(), resolution));
        array.put(arc.getStartAngle());
        array.put(arc.getEndAngle());
        // The inner and outer sizes are halved before conversion, turning widths and heights into
        // radii.
        array.put(Tools.convertUnitToPixel(arc.getInnerW() / 2, resolution));
        array.put(Tools.convertUnitToPixel(arc.getInnerH() / 2, resolution));
        array.put(this.getStrokeArray(arc.getStroke()));
        array.put(this.getFillArray(arc.getFill()));
        array.put(Tools.convertUnitToPixel(arc.getOuterW() / 2, resolution));
        array.put(Tools.convertUnitToPixel(arc.getOuterH() / 2, resolution));
        array.put(this.registerColor(arc.getCombination()));

        return array;
    }

	/**
	 * Layout is [4, id, cx, cy, width, height, stroke, fill, combination]; positions 2 and 3 are
	 * the centre that mergeSpans shifts when moving shapes between cells.
	 */
	private JSONArray getSimpleShapeArray(SimpleShape simpleShap) {
		JSONArray array = new JSONArray();
		array.put(4);
		array.put(simpleShap.getID());
		array.put(Tools.convertUnitToPixel(simpleShap.getCX(), this.resolution));
		array.put(Tools.convertUnitToPixel(simpleShap.getCY(), this.resolution));
		array.put(Tools.convertUnitToPixel(simpleShap.getWidth(), this.resolution));
		array.put(Tools.convertUnitToPixel(simpleShap.getHeight(), this.resolution));
		array.put(this.getStrokeArray(simpleShap.getStroke()));
		array.put(this.getFillArray(simpleShap.getFill()));
		array.put(this.registerColor(simpleShap.getCombination()));

		return array;
	}

	/**
	 * Groups the polyline's segments by group ID into a map from the ID as a string to lists of
	 * simple-shape arrays, giving [5, map, -1]; the trailing -1 is a fixed combination value,
	 * since no combination is registered for the polyline itself.
	 */
	private JSONArray getPolygonArray(PolygonLine polygonLine) {
		JSONArray array = new JSONArray();

		array.put(5);
		JSONObject body = new JSONObject();
		List lines = polygonLine.getLineNodes();

		if (lines != null) {
            SimpleShape simpleShape = null;

            for (SimpleShape shape : (List<SimpleShape>)lines) {
                simpleShape = shape;

				String key = Integer.toString(simpleShape.getGroupID());

				if (!body.containsKey(key)) {
					body.put(key, new JSONArray());
				}

				body.getJSONArray(key).put(
                        this.getSimpleShapeArray(simpleShape));
			}
		}

		array.put(body);
		array.put(-1);

		return array;
	}

    /**
     * Produces the stroke's colour part followed by its pixel weight; a stroke that is not a
     * NormalStroke yields just [weight].
     */
    private JSONArray getStrokeArray(Stroke stroke) {
        JSONArray array = new JSONArray();
        if (stroke instanceof NormalStroke) {
            NormalStroke nStroke = (NormalStroke) stroke;
            array = this.getNormalStrokeArray(nStroke);
        }

        array.put(Tools.convertUnitToPixel(stroke.getWeight(), resolution));

        return array;
    }

    private JSONArray getNormalStrokeArray(NormalStroke nStroke) {
        JSONArray array = new JSONArray();

        // Transparency is divided by 100, so a value of 50 is written as 0.5.
        array.put(0);
        array.put(nStroke.getColor());
        array.put(nStroke.getTransparency() / 100f);

        return array;
    }

    /**
     * Fill types other than SolidFill give an empty array.
     */
    private JSONArray getFillArray(Fill fill) {
        JSONArray array = new JSONArray();

        if (fill instanceof SolidFill) {
            SolidFill sf = (SolidFill) fill;
            array = this.getSolidFillArray(sf);
        }

        return array;
    }

    private JSONArray getSolidFillArray(SolidFill fill) {
        JSONArray array = new JSONArray();

        array.put(0);
        array.put(fill.getColor());
        // Unlike the stroke, the fill transparency is written as given, without scaling.
        array.put(fill.getTransparency());

        return array;
    }

    /**
     * Gives [x, y, width, height, text elements]; the object's combination is registered once and
     * that single index is used as the mask of every text element inside it.
     */
    private JSONArray getTextObjArray(TextObj txobj) {
        JSONArray array = getGeomArray(txobj);
        List texts = txobj.getTextElements();
        JSONArray new_array = new JSONArray();
        // Each text element could be assigned a different font style,
        // as well as the direction
        int combination = registerColor(txobj.getCombination());

        JSONArray txArray = null;
        for (Iterator iter = texts.iterator(); iter.hasNext(); ) {
            TextElement textElement = (TextElement) iter.next();
            txArray = getTextElementArray(textElement, combination);
            new_array.put(txArray);
        }

        array.put(new_array);

        txobj.getCombination();

        return array;
    }

    /**
     * Gives [text, font, rotation, colour, transparency, segments, mask], where segments are
     * geometry arrays each followed by its length.
     */
    private JSONArray getTextElementArray(TextElement textElement, int mask) {
        JSONArray array = new JSONArray();
        List sgmets = textElement.getSegments();
        JSONArray seg = new JSONArray();
        
        if (sgmets != null) {
            for (Iterator iter = sgmets.iterator(); iter.hasNext();) {
                TextSegment sgmet = (TextSegment) iter.next();
                seg.put(getSegmentArray(sgmet));
            }
        }
        
        JSONArray font = getFontArray(textElement);
        array.put(textElement.getFormattedText());
        array.put(font);
        int ot = 0;
        
        // Direction to rotation angle
        switch (textElement.getDirection()) {
        case 0:
            ot = 0;
            break;
        case 1:
            ot = 270;
            break;
        case 2:
            ot = 90;
            break;
        }
        
        array.put(ot);
        array.put(textElement.getColor());
        array.put(textElement.getTransparency());
        array.put(seg);
        array.put(mask);

        return array;
    }
    
    /**
     * Font is [name, size, style bits].
     */
    private JSONArray getFontArray(TextElement textElement) {
        Font font = textElement.getFont();
        JSONArray array = new JSONArray();
        array.put(font.getName());
        
        array.put(font.getSize());
        array.put(getFontStyle(font.isItalic(), font.isBold(), 
            textElement.isStrikethrough(), textElement.isUnderline()));

        return array;
    }
    
    /**
     * Packs the flags into bits: bold 1, italic 2, underline 4, strikethrough 8, so bold with
     * underline gives 5.
     */
    private int getFontStyle(boolean italic, boolean bold, boolean through, boolean underline) {
        int style = 0;
        if (italic) {
           style = style | 1 << 1;
        } else {
            style = style & ~(1 << 1);
        }
        
        if (bold) {
            style = style | 1;
        } else {
            style = style & ~1;
        }
        
        if (through) {
            style = style | 1 << 3;
        } else {
            style = style & ~(1 << 3);
        }
        
        if (underline) {
            style = style | 1 << 2;
        } else {
            style = style & ~(1 << 2);
        }
        
        return style;
    }

    private JSONArray getSegmentArray(TextSegment sgmet) {
        JSONArray array = getGeomArray(sgmet);
        array.put(sgmet.getLength());

        return array;
    }

    private JSONArray getGeomArray(GeomElement element) {
        JSONArray array = new JSONArray();
        array.put(Tools.convertUnitToPixel(element.getX(), resolution));
        array.put(Tools.convertUnitToPixel(element.getY(), resolution));
        array.put(Tools.convertUnitToPixel(element.getWidth(), resolution));
        array.put(Tools.convertUnitToPixel(element.getHeight(), resolution));
        return array;
    }

    /**
     * Returns the index the combination takes in the colors list, or -1 for null; the same list
     * registered twice gets two indices.
     */
    private int registerColor(List combination) {
        int ret = -1;
        if (combination != null) {
            // To avoid conflict, first gets the combination index
            ret = colors.size();
            colors.add(combination);
        }
        return ret;
    }

    /**
     * Returns [fields, row0, row1, ...], one row per registered combination in index order, so the
     * row for mask m sits at position m + 1. Each row holds a [formatted, raw] pair at its field's
     * column; a field first seen in a later combination is appended to fields, and earlier rows
     * stay shorter than the final field list.
     */
    public JSONArray getCombinations() {
        JSONArray array = new JSONArray();
        
        JSONArray fields = new JSONArray(); // field names array
        JSONArray value = null; // store the single <Field,Value> group.
        int pos = -1;
        List combination = null;
        
        ValueInfo info = null;
        for(Iterator iter = colors.iterator(); iter.hasNext();) {
            combination = (List) iter.next();
            // The row starts with empty strings for every field already known. For example, after
            // a combination with field A, a combination with B then A starts as [""], appends B's
            // value at index 1 and then overwrites index 0 with A's value.
            value = createPlaceholderRow(fields.size());
            for (Iterator iterator = combination.iterator(); iterator.hasNext();) {
                info = (ValueInfo) iterator.next();
                String name = info.getQualifyName();
                pos = fields.indexOf(name);
                if (pos < 0) {
                    pos = fields.size();
                    fields.put(name);
                }

                if (pos < value.size()) {
                    value.set(pos, getValueArray(info));
                } else {
                    value.add(pos, getValueArray(info));
                }
            }
            array.put(value);
        }
        
        array.add(0, fields);
        return array;
    }
    
    private JSONArray createPlaceholderRow(int length) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < length; i++) {
            array.put("");
        }
        
        return array;
    }
    
    /**
     * Returns [formatted, raw]. The pattern comes from the resource map entry for the data source,
     * business name and qualified field name when its SQL type matches; otherwise, or when that
     * pattern is empty, the default pattern for the SQL type is used.
     */
    private JSONArray getValueArray(ValueInfo value) {
        JSONArray array = new JSONArray();
        DbValue dbvalue = value.getRealValue();
        
        WDbValue wdv = DataKit.createWDbValue(dbvalue);
        
        // Raw String value without any formatting
        int sqlType = dbvalue.getSqlType();
        String raw = DataFormatter.value2UnFormattedlString(wdv, sqlType, locale, timeZone);
        
        // Formatted String value
        String pattern = null;
        if(this.resourceMap != null) {
            Atom atom = resourceMap.get(scope.getDataSourceName(),
                scope.getBusinessName(), value.getQualifyName());
            if (atom != null && atom.getSqlType() == sqlType) {
                pattern = atom.getFormatPattern();
            }
        }

        if(pattern == null || pattern.isEmpty()) {
            pattern = StringUtil.getDefaultFormatPattern(sqlType);
        }

        String value1 = DataFormatter.value2FormattedString(wdv, sqlType, pattern, locale, timeZone);

        // With NLS on, the formatted text is replaced by its dictionary translation when one
        // exists; the raw value is never translated.
        if (this.enableNLS) {
            KVMapDef dict = getNLSDictionary(value.getQualifyName());
            if (dict != null && dict.containsKey(value1)) {
                value1 = (String)dict.get(value1);
            }
        }

        array.put(value1);
        array.put(raw);
        
        return array;
    }

    /**
     * Looks up the catalog-level dictionary for a qualified name using the scope, universe and
     * locale, and stores the result under that name so later calls reuse it.
     */
    private KVMapDef getNLSDictionary(String key) {
        KVMapDef nlsById = null;

        if (!this.nlsCache.containsKey(key)) {
            nlsById = NLSKit.getCatalogLevelNLSDictionary(this.universe,
                this.scope.getDataSourceName(), this.scope.getQueryName(),
                this.scope.getBusinessName(), this.scope.getDataSourceType(), key,
                    this.locale);

            this.nlsCache.put(key, nlsById);
        } else {
            nlsById = (KVMapDef) this.nlsCache.get(key);
        }

        return nlsById;
    }
}
