/*
 * Chart-area template that answers template queries with fixed defaults. The only state it holds
 * is the chart platform given to the constructor, which getParent returns. getBelongFormInstName
 * defers to the superclass. Every other method ignores its arguments and returns 0, false or null,
 * so layout, font, border, paging, grouping and export queries all see zero sizes, disabled flags
 * and absent values. ChartAreaResultObject creates one of these lazily for each result and passes
 * in its platform's template.
 */
package com.mirevo.web.modules.pagereport.service.object.template;

import java.awt.Color;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;

import jet.connect.Record;
import jet.controls.JetContainable;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.util.HashVector;
import jet.util.Propertiable;
import jet.util.image.ImageProvider;
import jet.util.image.ImageResource;

public class ChartAreaTemplateObject extends JetRptObject implements DSTemplatible {

    /**
     * Package-private and set only by the constructor, with no null check; getParent returns
     * whatever was passed in, including null.
     */
    JetRptChartPlatform parent;

    public ChartAreaTemplateObject(JetRptChartPlatform parent) {
        this.parent = parent;
    }

    /**
     * Narrowed from the supertype's return type to JetContainable, which the platform field
     * satisfies.
     */
    @Override
    public JetContainable getParent() {
        return this.parent;
    }

    @Override
    public int getObjectType() {
        return 0;
    }

    /**
     * Never linkable, whatever the platform holds.
     */
    public boolean isLinkable() {
        return false;
    }

    /**
     * Position and size queries return 0 for any result, so bounds taken from here form a 0 by 0
     * box at the origin.
     */
    public int getX(JRObjectResult objectResult) {
        return 0;
    }

    public int getY(JRObjectResult objectResult) {
        return 0;
    }

    public int getWidth(JRObjectResult objectResult) {
        return 0;
    }

    /**
     * Apart from getParent, this is the only method whose value is not a constant. It comes from
     * JetRptObject state, which this class never sets.
     */
    @Override
    public String getBelongFormInstName() {
        return super.getBelongFormInstName();
    }

    public int getHeight(JRObjectResult objectResult) {
        return 0;
    }

    /**
     * False means the area is never reported as invisible.
     */
    @Override
    public boolean getInvisible(JRObjectResult objectResult) {
        return false;
    }

    /**
     * CSV and XLS export flags are both false for every result.
     */
    public boolean getExportToCSV(JRObjectResult objectResult) {
        return false;
    }

    public boolean getExportToXLS(JRObjectResult objectResult) {
        return false;
    }

    /**
     * Font face is null, size 0 and every style flag false, so a caller building a font from these
     * gets no face name.
     */
    public String getFontFace(JRObjectResult objectResult) {
        return null;
    }

    public int getFontSize(JRObjectResult objectResult) {
        return 0;
    }

    public boolean getBold(JRObjectResult objectResult) {
        return false;
    }

    public boolean getItalic(JRObjectResult objectResult) {
        return false;
    }

    public boolean getStrikeOut(JRObjectResult objectResult) {
        return false;
    }

    public boolean getUnderline(JRObjectResult objectResult) {
        return false;
    }

    /**
     * Word wrap, shadow and the HTML-transform flag are all off.
     */
    @Override
    public boolean getWordWrap(JRObjectResult objectResult) {
        return false;
    }

    @Override
    public boolean getShadow(JRObjectResult objectResult) {
        return false;
    }

    @Override
    public boolean getTransWhileToHtml(JRObjectResult objectResult) {
        return false;
    }

    /**
     * Maximum width is 0, matching the zero width above.
     */
    public int getMaxWidth(JRObjectResult objectResult) {
        return 0;
    }

    /**
     * Border width and the four edge-line values all read 0.
     */
    @Override
    public int getBorderWidth(JRObjectResult objectResult) {
        return 0;
    }

    public int getTopLine(JRObjectResult objectResult) {
        return 0;
    }

    public int getBottomLine(JRObjectResult objectResult) {
        return 0;
    }

    public int getLeftLine(JRObjectResult objectResult) {
        return 0;
    }

    public int getRightLine(JRObjectResult objectResult) {
        return 0;
    }

    /**
     * Both suppressed-if-null overloads return false; the record-taking variant ignores the record
     * entirely.
     */
    public boolean getSuppressedIfNull(JRObjectResult objectResult) {
        return false;
    }

    /**
     * Alignment 0 for any result.
     */
    public int getAlignment(JRObjectResult objectResult) {
        return 0;
    }

    public boolean getSuppressedIfNull(JRObjectResult objectResult, Record record) {
        return false;
    }

    /**
     * Colour queries here and below (pattern, foreground, border, background, shadow, fill, line)
     * all return null, so callers need a null check before using the Color.
     */
    public Color getPatternColor(JRObjectResult objectResult) {
        return null;
    }

    /**
     * Pattern style 0 for any result.
     */
    public int getPatternStyle(JRObjectResult objectResult) {
        return 0;
    }

    public Color getForeground(JRObjectResult objectResult) {
        return null;
    }

    /**
     * Both format overloads return null, with or without a record.
     */
    public String getFormat(JRObjectResult objectResult, Record record) {
        return null;
    }

    public String getFormat(JRObjectResult objectResult) {
        return null;
    }

    /**
     * Display-null text is null for both overloads, so nothing replaces a null value.
     */
    public String getDisplayNull(JRObjectResult objectResult) {
        return null;
    }

    public String getDisplayNull(JRObjectResult objectResult, Record record) {
        return null;
    }

    /**
     * Header, aggregate-suppression, auto-fit and suppressed flags are all false.
     */
    public boolean getIsXHeader(JRObjectResult objectResult) {
        return false;
    }

    public boolean getSuppressAggreate(JRObjectResult objectResult) {
        return false;
    }

    public boolean getAutoFit(JRObjectResult objectResult) {
        return false;
    }

    public boolean getSuppressed(JRObjectResult objectResult) {
        return false;
    }

    /**
     * No column binding: column name and both text overloads return null.
     */
    public String getColumnName(JRObjectResult objectResult) {
        return null;
    }

    public String getText(JRObjectResult objectResult) {
        return null;
    }

    public String getText(JRObjectResult objectResult, Record record) {
        return null;
    }

    /**
     * Field type 0 regardless of the result passed.
     */
    public int getFieldType(JRObjectResult objectResult) {
        return 0;
    }

    public Color getBorderColor(JRObjectResult objectResult) {
        return null;
    }

    /**
     * Parameter is null and depth is 0.
     */
    public String getParameter(JRObjectResult objectResult) {
        return null;
    }

    public int getDepth(JRObjectResult objectResult) {
        return 0;
    }

    /**
     * All four attach coordinates are 0, consistent with the zero geometry.
     */
    @Override
    public int getTopAttachPosX(JRObjectResult objectResult) {
        return 0;
    }

    @Override
    public int getTopAttachPosY(JRObjectResult objectResult) {
        return 0;
    }

    @Override
    public int getBottomAttachPosX(JRObjectResult objectResult) {
        return 0;
    }

    @Override
    public int getBottomAttachPosY(JRObjectResult objectResult) {
        return 0;
    }

    /**
     * Paging values are 0 for both records per page and max page number.
     */
    public int getRecordsPerPage(JRObjectResult objectResult) {
        return 0;
    }

    public int getMaxPageNumber(JRObjectResult objectResult) {
        return 0;
    }

    /**
     * No query name and no SQL statement; both return null.
     */
    public String getQueryName(JRObjectResult objectResult) {
        return null;
    }

    public String getSqlStatement(JRObjectResult objectResult) {
        return null;
    }

    /**
     * No image resource; returns null for every result.
     */
    @Override
    public ImageResource getImg(JRObjectResult objectResult) {
        return null;
    }

    @Override
    public Color getBackground(JRObjectResult objectResult) {
        return null;
    }

    /**
     * Border flag false; horizontal and vertical gaps 0.
     */
    public boolean getHasBorder(JRObjectResult objectResult) {
        return false;
    }

    public int getHorizontalGap(JRObjectResult objectResult) {
        return 0;
    }

    public int getVerticalGap(JRObjectResult objectResult) {
        return 0;
    }

    /**
     * Boundary value 0.
     */
    public int getBoundaryValue(JRObjectResult objectResult) {
        return 0;
    }

    /**
     * Border display is off, agreeing with getHasBorder.
     */
    @Override
    public boolean getShowBorder(JRObjectResult objectResult) {
        return false;
    }

    public Color getShadowColor(JRObjectResult objectResult) {
        return null;
    }

    /**
     * No RTF file; null.
     */
    public String getRtfFile(JRObjectResult objectResult) {
        return null;
    }

    /**
     * X and Y depth and the index are all 0.
     */
    public int getXDepth(JRObjectResult objectResult) {
        return 0;
    }

    public int getYDepth(JRObjectResult objectResult) {
        return 0;
    }

    public int getIndex(JRObjectResult objectResult) {
        return 0;
    }

    public Color getFillColor(JRObjectResult objectResult) {
        return null;
    }

    /**
     * Ordering and grouping text is null and the sort order 0.
     */
    public String getOrderby(JRObjectResult objectResult) {
        return null;
    }

    public int getSortOrder(JRObjectResult objectResult) {
        return 0;
    }

    public String getGroup(JRObjectResult objectResult) {
        return null;
    }

    public Color getLineColor(JRObjectResult objectResult) {
        return null;
    }

    /**
     * Line style, line width and border style are all 0.
     */
    public int getLineStyle(JRObjectResult objectResult) {
        return 0;
    }

    @Override
    public int getLineWidth(JRObjectResult objectResult) {
        return 0;
    }

    public int getBorderStyle(JRObjectResult objectResult) {
        return 0;
    }

    /**
     * Group number 0.
     */
    public int getGroupNumber(JRObjectResult objectResult) {
        return 0;
    }

    /**
     * Start angle, arc angle and corner factor are 0, so an arc built from them covers nothing.
     */
    public int getStartAngle(JRObjectResult objectResult) {
        return 0;
    }

    public int getArcAngle(JRObjectResult objectResult) {
        return 0;
    }

    public int getCornerFactor(JRObjectResult objectResult) {
        return 0;
    }

    /**
     * Record location 0.
     */
    public int getRecordLocation(JRObjectResult objectResult) {
        return 0;
    }

    /**
     * Page and section flags from here to getToBottom (new page, cross page, blank-section
     * suppression, fill page, auto size, layout, totals, header repeats) are all false.
     */
    public boolean getOnNewPage(JRObjectResult objectResult) {
        return false;
    }

    public boolean getCanCrossPage(JRObjectResult objectResult) {
        return false;
    }

    public boolean getSuppressBlankSection(JRObjectResult objectResult) {
        return false;
    }

    public boolean getFillWholePage(JRObjectResult objectResult) {
        return false;
    }

    public boolean getSuppressEmpty(JRObjectResult objectResult) {
        return false;
    }

    public boolean getAutoSize(JRObjectResult objectResult) {
        return false;
    }

    public boolean getVerticalLayout(JRObjectResult objectResult) {
        return false;
    }

    public boolean getRowTotalOnTop(JRObjectResult objectResult) {
        return false;
    }

    public boolean getColumnTotalOnLeft(JRObjectResult objectResult) {
        return false;
    }

    public boolean getRepeatRowHeader(JRObjectResult objectResult) {
        return false;
    }

    public boolean getAvoidOrphanHeader(JRObjectResult objectResult) {
        return false;
    }

    public boolean getRepeat(JRObjectResult objectResult) {
        return false;
    }

    public boolean getSuppressInLastPage(JRObjectResult objectResult) {
        return false;
    }

    public boolean getToBottom(JRObjectResult objectResult) {
        return false;
    }

    /**
     * Both alt-text overloads return null; the record is ignored.
     */
    @Override
    public String getAlt(JRObjectResult objectResult) {
        return null;
    }

    public String getAlt(JRObjectResult objectResult, Record record) {
        return null;
    }

    /**
     * Section caching off.
     */
    public boolean getCacheSection(JRObjectResult objectResult) {
        return false;
    }

    /**
     * Every no-argument ChBy query down to getParameterChBy returns false, for colours, fonts,
     * lines, exports, columns and grouping alike.
     */
    public boolean getBackgroundChBy() {
        return false;
    }

    public boolean getShadowChBy() {
        return false;
    }

    public boolean getFontFaceChBy() {
        return false;
    }

    public boolean getFontSizeChBy() {
        return false;
    }

    public boolean getBoldChBy() {
        return false;
    }

    public boolean getItalicChBy() {
        return false;
    }

    public boolean getStrikeOutChBy() {
        return false;
    }

    public boolean getUnderlineChBy() {
        return false;
    }

    public boolean getBorderWidthChBy() {
        return false;
    }

    public boolean getForegroundChBy() {
        return false;
    }

    public boolean getAlignmentChBy() {
        return false;
    }

    public boolean getTopLineChBy() {
        return false;
    }

    public boolean getBottomLineChBy() {
        return false;
    }

    public boolean getLeftLineChBy() {
        return false;
    }

    public boolean getRightLineChBy() {
        return false;
    }

    public boolean getBorderColorChBy() {
        return false;
    }

    public boolean getPictureNameChBy() {
        return false;
    }

    public boolean getShadowColorChBy() {
        return false;
    }

    public boolean getLineColorChBy() {
        return false;
    }

    public boolean getLineStyleChBy() {
        return false;
    }

    public boolean getBorderStyleChBy() {
        return false;
    }

    public boolean getExportToCSVChBy() {
        return false;
    }

    public boolean getExportToXLSChBy() {
        return false;
    }

    public boolean getColumnNameChBy() {
        return false;
    }

    public boolean getOrderbyChBy() {
        return false;
    }

    public boolean getMainColumnChBy() {
        return false;
    }

    public boolean getRelativeFieldChBy() {
        return false;
    }

    public boolean getGroupByChBy() {
        return false;
    }

    public boolean getParameterChBy() {
        return false;
    }

    /**
     * Label null; underlay, bottom-line and tiling flags false.
     */
    public String getLabel(JRObjectResult objectResult) {
        return null;
    }

    public boolean getUnderlay(JRObjectResult objectResult) {
        return false;
    }

    public boolean getShowBottomLine(JRObjectResult objectResult) {
        return false;
    }

    public boolean getTileDetailSection(JRObjectResult objectResult) {
        return false;
    }

    public boolean getTileHorizontal(JRObjectResult objectResult) {
        return false;
    }

    /**
     * Never embedded.
     */
    @Override
    public boolean getEmbedded(JRObjectResult objectResult) {
        return false;
    }

    /**
     * Report and data source names are null.
     */
    public String getReport(JRObjectResult objectResult) {
        return null;
    }

    public String getDataSourceName(JRObjectResult objectResult) {
        return null;
    }

    /**
     * Column and row numbers are 0.
     */
    public int getColumnNumber(JRObjectResult objectResult) {
        return 0;
    }

    public int getRowNumber(JRObjectResult objectResult) {
        return 0;
    }

    /**
     * Grouping queries to getGroupMask give no grouping: keep-together false, top N 0, group type
     * 0, names and orders null, special function 0, and top-N and keep-others flags false.
     */
    public boolean getKeepGroupTogether(JRObjectResult objectResult) {
        return false;
    }

    public int getTopN(JRObjectResult objectResult) {
        return 0;
    }

    public int getGroupType(JRObjectResult objectResult) {
        return 0;
    }

    public String getOthersName(JRObjectResult objectResult) {
        return null;
    }

    public String getGroupBy(JRObjectResult objectResult) {
        return null;
    }

    public String getGroupOrder(JRObjectResult objectResult) {
        return null;
    }

    public int getSpecialFunc(JRObjectResult objectResult) {
        return 0;
    }

    public boolean getNeedTopN(JRObjectResult objectResult) {
        return false;
    }

    public boolean getKeepOthers(JRObjectResult objectResult) {
        return false;
    }

    /**
     * Grant null; cascade and repeat-while-GF false.
     */
    public String getGrant(JRObjectResult objectResult) {
        return null;
    }

    public boolean getCascade(JRObjectResult objectResult) {
        return false;
    }

    public boolean getRepeatWhileGF(JRObjectResult objectResult) {
        return false;
    }

    public String getGroupMask(JRObjectResult objectResult) {
        return null;
    }

    /**
     * Prim size 0 and prim table null, so a caller iterating the table must check for null first.
     */
    public short getPrimPropS() {
        return 0;
    }

    public Hashtable getPrimProp() {
        return null;
    }

    /**
     * False for any index and any template argument.
     */
    public boolean isByOther(int i, DSTemplatible dsTemplatible) {
        return false;
    }

    /**
     * Like the other writePrim overloads, writes nothing to the DataOutput and returns 0; the
     * declared IOException is never thrown here.
     */
    public short writePrim(short i, HashVector hashVector, DataOutput dataOutput) throws IOException {
        return 0;
    }

    /**
     * The extra String argument is ignored.
     */
    public short writePrim(short i, HashVector hashVector, String s, DataOutput dataOutput) throws IOException {
        return 0;
    }

    /**
     * Each ChangeByType query through getForegroundChangeByType returns 0.
     */
    public short getTopLineChangeByType() {
        return 0;
    }

    public short getBottomLineChangeByType() {
        return 0;
    }

    public short getLeftLineChangeByType() {
        return 0;
    }

    public short getRightLineChangeByType() {
        return 0;
    }

    public short getFontFaceChangeByType() {
        return 0;
    }

    public short getFontSizeChangeByType() {
        return 0;
    }

    public short getBoldChangeByType() {
        return 0;
    }

    public short getItalicChangeByType() {
        return 0;
    }

    public short getUnderlineChangeByType() {
        return 0;
    }

    public short getForegroundChangeByType() {
        return 0;
    }

    /**
     * Background change type 0.
     */
    public short getBackgroundByType() {
        return 0;
    }

    /**
     * No based area, map text field or map DB field; all three return null.
     */
    public DSTemplatible getBasedArea() {
        return null;
    }

    public DSTemplatible getBasedMapTextField() {
        return null;
    }

    public DSTemplatible getBasedMapDBField() {
        return null;
    }

    /**
     * Default property table is null, not an empty Hashtable.
     */
    public Hashtable getDefaultProperties() {
        return null;
    }

    /**
     * Lookup by index returns null for any value, like the by-name lookup below.
     */
    public Propertiable getProperty(short i) {
        return null;
    }

    @Override
    public Propertiable getPropertyByName(String s) {
        return null;
    }

    /**
     * The image-provider overload also writes nothing and returns 0.
     */
    public short writePrim(short i, HashVector hashVector, DataOutput dataOutput, ImageProvider imageProvider) throws IOException {
        return 0;
    }
}
