/*
 * Turns a report table result object into an HTML fragment. render gathers position, style, border
 * and ad hoc editing values into template properties. It then either hands horizontal tables to
 * HorizontalTable, or builds a grid of cell wrappers and renders it one row at a time through
 * TableRow. The static helpers size the grid from rows and column spans (getMxN) and place each
 * kept cell at its own grid coordinates (createCellsMatrix). mergeCellsMatrix then merges rows and
 * columns whose cells are all invisible, compresses the grid and recomputes spans. The shared
 * context carries inlineSize, autoExpand, isHorizontal and the current row's cells to the child
 * renderers.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.util.List;
import java.util.Vector;

import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JRObjectTemplate;
import jet.report.table.JetRptNewTable;
import jet.util.Propertiable;

public class Table extends ComponentBase {
    public Table(JRObjectResult jRObjectResult, RuntimeInfo reportContext) {
        super(jRObjectResult, reportContext);
    }

    @Override
    public void render(RenderBuffer buffer) throws WRException {
        // Paired with afterRender in the finally block, so afterRender also runs when rendering
        // throws or returns early for horizontal tables.
        super.beforeRender();
        try {
            initialize(ExportHelper.getTemplatePath(Table.class.getName()));

            DSTableObject dsObj = (DSTableObject) this.dsObj;
            DSTemplatible template = dsObj.getTemplate();

            int x = geom.getX();
            int y = geom.getY();
            int w = geom.getW();
            int h = geom.getH();

            String instName = template.getInstName();
            String dsId = ctx.getDSId(dsObj);
            String compType = String.valueOf(dsObj.getObjectType());
            String objType = "tableobject";
            String cssName = ctx.getCssName(dsObj);
            RenderBuffer compStyle = new RenderBuffer(1024);
            compStyle.append(ExportHelper.getStyle(dsObj, ctx));
            // Clips content to the component box; z-index and left/top place it absolutely at the
            // result geometry.
            compStyle.appendC("overflow", "hidden");
            compStyle.appendC("z-index", getZIndex()).appendC("left", x + "px")
                    .appendC("top", y + "px");
            // set properties of the current component
            setProperty("instName", instName);
            setProperty("dsId", dsId);
            setProperty("cssClass", cssName);
            setProperty("objType", objType);
            setProperty("compType", compType);
            // The style text is stored as a key/value pair under "style", joined by "=", so the
            // template gets it ready to insert.
            setProperty("cssStyle", ExportHelper.wrapKeyValuePair("style", compStyle.toString(), "="));

            setProperty("blcolumns", ctx.getDCBLNames(dsObj, instName));
            // The editing flags, convert info and level are set only for ad hoc, non-RSD contexts;
            // otherwise the template never receives these properties.
            if (ctx.isAdHoc() && !ctx.isRsd()) {
                String converse = ctx.buildConvertInfo(dsObj, template.getInstName());
                // A null convert info becomes an empty string, so the property is always defined
                // on this path.
                if (converse != null)
                    setProperty("convert", converse);
                else
                    setProperty("convert", "");

                setProperty("isRSZ", "TRUE");
                setProperty("isRSZX", "TRUE");
                setProperty("isRSZY", "TRUE");
                setProperty("isRSZB", "TRUE");
                setProperty("level", ExportHelper.prefixNaming("componentDiv"));

                int position = ((JRObjectTemplate) dsObj.getTemplate()).position.intValue();
                // Only a template position value of 2 sets isCanMove to TRUE; every other value
                // gives FALSE.
                if (position == 2) {
                    setProperty("isCanMove", "TRUE");
                } else {
                    setProperty("isCanMove", "FALSE");
                }
                setProperty("isHarizontal", String.valueOf(dsObj.isHorizontal()));
            }

            String tmpStyleName = "";
            // StyleFile takes precedence over StyleName, and if neither property exists the style
            // name is empty.
            Propertiable file = dsObj.getPropertyByName("StyleFile");
            if (file != null){
                tmpStyleName = (String)file.getObject();
            } else {
                Propertiable name = dsObj.getPropertyByName("StyleName");
                tmpStyleName = (name == null) ? "" : (String)name.getObject();
            }

            setProperty("styleName", ExportHelper.deleteStyleBracket(tmpStyleName));
            // All four border width properties must exist and hold Numbers. A missing one throws,
            // which the catch below wraps in a WRException.
            int topW = unit2pixel(((Number) dsObj.getPropertyByName("border-top-width").getObject()).intValue());
            int leftW = unit2pixel(((Number) dsObj.getPropertyByName("border-left-width").getObject()).intValue());
            int bottomW = unit2pixel(((Number) dsObj.getPropertyByName("border-bottom-width").getObject()).intValue());
            int rightW = unit2pixel(((Number) dsObj.getPropertyByName("border-right-width").getObject()).intValue());

            int inlineSize = 0;
            if (template instanceof  JetRptNewTable){
                // Templates other than JetRptNewTable report zero inline headers.
                inlineSize = ((JetRptNewTable)template).getInLineHeaders().size();
            }
            ctx.put("inlineSize", inlineSize);
            // AutoExpands is unboxed directly, so a missing or null value ends in the catch block.
            boolean autoExpand = (Boolean)template.getPropertyByName("AutoExpands").getObject();
            ctx.put("autoExpand", autoExpand);

            if (dsObj.isHorizontal()) {
                // HorizontalTable writes straight into buffer, and the return skips appending this
                // component's own HTML.
                new HorizontalTable(dsObj, ctx).render(buffer);
                return;
            } else {
                // render rows of common table as below
                Matrix cellsMatrix = createCellsMatrix(dsObj);
                // The matrix is changed in place, so reading m on the next line gives the row
                // count after invisible rows are merged and the grid is compressed.
                mergeCellsMatrix(cellsMatrix);
                int rowSize = cellsMatrix.m;
                if (rowSize > 0) {
                    RenderBuffer compSource = new RenderBuffer(256);
                    // The inner area excludes the borders: with w 200, left 1 and right 1, the
                    // inner width is 198.
                    compSource.appendR(0, 0, w - leftW -rightW, h - topW - bottomW);
                    compSource.appendC("overflow", "hidden");
                    setProperty("tabStyle", compSource.toString());

                    RenderBuffer tableContent = new RenderBuffer();

                    ctx.put("isHorizontal", false);
                    for (int m = 0; m < rowSize; m ++) {
                        List rowCellsList = cellsMatrix.getRowElements(m);
                        // Each row's cells are put into the context before TableRow is built with
                        // a null object, because TableRow reads its cells from there. The order of
                        // these two steps matters.
                        ctx.put("DSTableCellWrappers", rowCellsList);
                        TableRow row = new TableRow(null, ctx);
                        row.render(tableContent);
                    }
                    setProperty("tableContent", tableContent.toString());
                } else {
                    // An empty grid yields empty content and leaves tabStyle unset.
                    setProperty("tableContent", "");
                }
            }
            buffer.append(toHTMLString());
        } catch (Exception e) {
            // Any failure is rethrown with a fixed code and a "ClassName@instName" message that
            // identifies the table.
            throw new WRException(589825, e, getClass().getSimpleName() + "@" + ((JRObjectResult) dsObj).getTemplate().getInstName());
        } finally {
            super.afterRender();
        }
    }
    /**
     * m counts only DSTableRow children, and n is the widest row measured as the sum of its cells'
     * column spans. For example, rows with spans [1,2] and [1,1,1] give m=2 and n=3.
     */
    public static MxN getMxN(DSTableObject dsTableObj) {
        MxN mn = new MxN();
        Vector vector = dsTableObj.getChildren();
        JRObjectResult obj;
        Vector tmp;
        int rowSpace, n;
        for (int i = 0, size = vector.size(); i < size; i++) {
            obj = (JRObjectResult) vector.get(i);
            if (obj instanceof DSTableRow) {
                mn.m++;
                rowSpace = 0;
                tmp = ((DSTableRow) obj).getChildren();
                n = 0;
                for (int j = 0, size2 = tmp.size(); j < size2; j++) {
                    n += ((DSTableCell) tmp.get(j)).getColSpan();
                }
                rowSpace = n;
                mn.n = rowSpace > mn.n ? rowSpace : mn.n;
            }
        }
        return mn;
    }

    /**
     * A cell is skipped, leaving its slot null, if it is row-invisible with rowSpan 1 or
     * column-invisible with colSpan 1. Hidden cells that span more than one row or column are
     * kept.
     */
    public static Matrix createCellsMatrix(DSTableObject dsTableObj) {
        MxN mn = getMxN(dsTableObj);
        Matrix matrix = new Matrix(mn.m, mn.n);
        Vector vector = dsTableObj.getChildren();
        JRObjectResult jro;
        Vector tmp;
        DSTableCell tableCell;
        for (int i = 0, size = vector.size(); i < size; i++) {
            jro = (JRObjectResult) vector.get(i);
            if (jro instanceof DSTableRow) {
                tmp = ((DSTableRow) jro).getChildren();
                for (int j = 0, size2 = tmp.size(); j < size2; j++) {
                    tableCell = (DSTableCell) tmp.get(j);
                    CellWrapper cellWrapper = new CellWrapper(tableCell);
                    if (cellWrapper.rInvisible && cellWrapper.rowSpan == 1) {
                        continue;
                    } else if (cellWrapper.cInvisible && cellWrapper.colSpan == 1) {
                        continue;
                    }
                    // Cells are placed by their own grid coordinates, not by loop position, so
                    // those coordinates must lie inside the m by n grid sized by getMxN.
                    int m = tableCell.getGridY();
                    int n = tableCell.getGridX();
                    matrix.setElement(m, n, cellWrapper);
                }
            }
        }
        return matrix;
    }
    public static Matrix mergeCellsMatrix(Matrix matrix) {
        int m = matrix.m;
        for (int i = 0; i < m; i++) {
            if (isRowInvisible(matrix.getRowElements(i)))
                matrix.mergeRow(i);
        }

        int n = matrix.n;
        for (int i = 0; i < n; i++) {
            if (isColumnInvisible(matrix.getColCells(i)))
                matrix.mergeCol(i);
        }

        // Dimensions change here, so m and n are read again below.
        matrix.compress();

        CellWrapper c;
        m = matrix.m;
        for (int i = 0; i < m; i++) {
            n = matrix.n;
            for (int j = 0; j < n; j++) {
                c = (CellWrapper) matrix.getElement(i, j);
                if (c == null) {
                    continue;
                }
                // Spans greater than one are recounted against the rows and columns that survived
                // merging.
                if (c.rowSpan > 1) {
                    computeRowSpan(matrix, c, i);
                }
                if (c.colSpan > 1) {
                    computeColSpan(matrix, c, j);
                }
            }
        }
        return matrix;
    }

    /**
     * Counts the following rows while the cell's rowRange is greater than the largest gridY in
     * that row, and stops at the first row that fails the test. With rowRange 5 and later rows
     * whose maximum gridY is 3, 4 and 5, the span becomes 3.
     */
    private static void computeRowSpan(Matrix matrix, CellWrapper c, int rowIndex) {
        List l;
        int cnt = 1;//start with one
        int m = matrix.m;
        for (int i = rowIndex + 1; i < m; i++) {
            l = matrix.getRowElements(i);
            if (c.rowRange > maxGridY(l)) {
                ++cnt;
            } else {
                break;
            }
        }
        c.rowSpan = cnt;
    }
    /**
     * Unlike computeRowSpan, there is no break here: every later column whose largest gridX is
     * below colRange adds one. With colRange 4 and column maxima 2, 5 and 3, the span becomes 3.
     */
    private static void computeColSpan(Matrix matrix, CellWrapper c, int colIndex) {
        int cnt = 1;//start with one
        int m = matrix.n;
        List l;
        for (int i = colIndex + 1; i < m; i++) {
            l = matrix.getColCells(i);
            if (c.colRange > maxGridX(l)) {
                ++cnt;
            }
        }
        c.colSpan = cnt;
    }

    /**
     * A row counts as invisible when it has no non-null cell that is row-visible, so an empty or
     * all-null row returns true.
     */
    private static boolean isRowInvisible(List cellList) {
        boolean r = true;
        CellWrapper wrapper;
        for (int i = 0, size = cellList.size(); i < size; i++) {
            wrapper = (CellWrapper) cellList.get(i);
            if (wrapper != null && !wrapper.rInvisible && !wrapper.rInvisible) {
                r = false;
                break;
            }
        }
        return r;
    }

    /**
     * Null slots are ignored, and a list with no cells yields 0.
     */
    private static int maxGridY(List cellList) {
        int max = 0;
        CellWrapper wrapper = null;
        int tmpMax = 0;
        for (int i = 0, size = cellList.size(); i < size; i++) {
            wrapper = (CellWrapper) cellList.get(i);
            if (wrapper == null)
                continue;

            tmpMax = wrapper.getGridY();
            max = tmpMax > max ? tmpMax : max;
        }
        return max;
    }

    /**
     * Same rule as isRowInvisible, applied to the column flag, so all-null columns also return
     * true.
     */
    private static boolean isColumnInvisible(List cells) {
        boolean c = true;
        CellWrapper tmp = null;
        for (int i = 0, size = cells.size(); i < size; i++) {
            tmp = (CellWrapper) cells.get(i);
            if (tmp != null && !tmp.cInvisible && !tmp.cInvisible) {
                c = false;
                break;
            }
        }
        return c;
    }

    /**
     * Null slots are ignored, and a list with no cells yields 0, which any positive colRange
     * exceeds.
     */
    private static int maxGridX(List cells) {
        int maxX = 0;
        CellWrapper tmp = null;
        int curX = 0;
        for (int i = 0, size = cells.size(); i < size; i++) {
            tmp = (CellWrapper) cells.get(i);
            if (tmp == null)
                continue;
            curX = tmp.getGridX();
            maxX = curX > maxX ? curX : maxX;
        }
        return maxX;
    }

    @Override
    public String getObjcType() {
        return "tableobject";
    }
}
