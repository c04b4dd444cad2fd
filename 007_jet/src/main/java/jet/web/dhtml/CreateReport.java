/*
 * Builds a new report through the Designer API from a table of request parameters. It creates a
 * report set or reuses one, adds a report with one page, sizes the page's content to the printable
 * width and binds a dataset for the chosen query. It then inserts a title and one component chosen
 * by the "comp" parameter: a banded section, crosstab, table, chart or tabular. createReport is
 * the entry point; it stores an optional filter scene, calls buildReport, then destroys the scene.
 * buildReport stores the handles, designer, data source, business view and computed widths in
 * instance fields that the helpers read, so the helpers only work after it has set them. Most
 * failures return null or false and leave errMsg and ex set, though some Designer calls still
 * throw out of createReport.
 */
package jet.web.dhtml;

import com.mirevo.web.beans.create.CrosstabDef;
import com.mirevo.web.beans.create.FieldDef;
import com.mirevo.web.util.json.JSONException;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.api.APITools;
import jet.api.BLFilterInformation;
import jet.api.BLNodeInformation;
import jet.api.CTAggFieldInfo;
import jet.api.CTRowColFieldInfo;
import jet.api.CatalogAPI;
import jet.api.ChartInfo;
import jet.api.CrossTabInfo;
import jet.api.Designer;
import jet.api.DesignerErrorException;
import jet.api.DisplayFieldInfo;
import jet.api.GroupInfo;
import jet.api.MultipliedCatalogAPI;
import jet.api.SortInfo;
import jet.api.TableDetailInfo;
import jet.api.TableGroupInfo;
import jet.api.TableHeaderFooterInfo;
import jet.api.TableTemplateInfo;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.report.tabular.JetRptTabular;
import jet.reportset.JetRptReportSet;
import jet.universe.businesslogic.impl.UnifiedBusinessView;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.bcfilter.BCFilterScene;

/**
 * Instances are created within this package and hold per-build state; the handles, scene and
 * widths from one build stay in the fields until a later buildReport overwrites them.
 */
public class CreateReport {
    /**
     * Set together with ex on most failure paths; when a component step fails with errMsg set,
     * buildReport replaces ex with a new Exception carrying errMsg, so an exception a helper
     * stored there is not kept.
     */
    public String errMsg = null;
    public Throwable ex = null;
    /**
     * rptSetName is always taken from the request (or its default) and extended on conflict, while
     * rptSheetName changes only when the report is appended to an existing report set.
     */
    public String rptSheetName = null;
    public String rptSetName = null;

    // handle of the report set
    private String reportSetHandle = null;

    // handle of the report
    private String reportHandle = null;

    // handle of the report body
    private String reportBodyHandle = null;

    // handle of the dataset
    private String datasetHandle = null;


    /**
     * Built by createTableTemplateInfo for the table component, then filled by
     * designer.getTableWidth and passed to insertTable; stays null for the other components.
     */
    private TableTemplateInfo tableTemplateInfo = null;

    /**
     * Business view name from the "bv" parameter; insertField resolves field names against it and
     * findBVNode searches its nodes, and the filter scene is applied only when its own view equals
     * this one.
     */
    private String businessView = null;

    /**
     * Set at the start of buildReport; most helpers call through this field rather than a
     * parameter, so they throw a NullPointerException if used before buildReport.
     */
    private Designer designer = null;

    /**
     * Data source from the "ds" parameter, used when adding the dataset, when insertField looks up
     * business view nodes and when layoutHorizontally checks for a measure function.
     */
    private String dataSource = null;

    /**
     * Printable width and full page width in inches; both stay -1 until buildReport reads the
     * page.
     */
    private double bodyWidth = -1;
    private double pageWidthInch = -1;

    /**
     * Shared layout sizes in inches: components are placed at Y = componentY, which is also the
     * title's height, so they start directly under the title; the default sizes replace catalog
     * sizes that are missing.
     */
    private static double componentY = .35;
    private static double titleFontSize = Unit.convertPixelToInch(24);
    private static double bandHeight = .18;
    private static double defaultFieldWidth = Unit.convertUnitToInch(6000);
    private static double defaultFieldHeight = Unit.convertUnitToInch(1037);

    /**
     * Width given to section objects, their cells, groups and detail bands; createSectionGroup
     * pulls a group indent back so the indent plus the field width stays within it.
     */
    private double sectionWidth = -1;

    private double titleWidth = -1;

    /**
     * Height given to each new group's first header and first footer band.
     */
    private static double groupBandHeight = .18;

    /**
     * Filter scene passed to createReport; its filter is applied to the new dataset only when its
     * business view matches businessView.
     */
    BCFilterScene bcFilterScene = null;

    /**
     * Passed to designer.insertTable; when false, insertTable first sets the template's width to
     * bodyWidth.
     */
    private boolean autoWidth = true;

    /**
     * When indent is true, createSectionGroup steps each deeper group by indentSize instead of the
     * group field's width, and createTableTemplateInfo marks every table group as indented with
     * indentSize as its interval.
     */
    private boolean indent = false;
    private float indentSize = 0;

    // true aligns summaries vertically, false horizontally.
    private boolean alignSummariesVertically = false;

    /**
     * These names stand when the request gives no "rptSetName", and the sheet name also stands
     * whenever a new report set is created, because "rptInstName" is applied only when appending
     * to an existing set.
     */
    CreateReport() {
        rptSetName = "ReportSet";
        rptSheetName = "report1";
    }

    /**
     * Function Name:setIndent
     * Purpose:      sets whether groups are indented.
     * Parameters:
     * name                         description
     * indent                       *   true indents the groups, otherwise they are not indented.
     */
    void setIndent(boolean indent){
        this.indent = indent;
    }

    /**
     * Function Name:setIndentSize
     * Purpose:      sets the indent size of the groups.
     * Parameters:
     * name                         description
     * indentSize                   *   the indent size.
     */
    void setIndentSize(float indentSize){
        this.indentSize = indentSize;
    }

    /**
     * Function Name:setAlignSummariesVertically
     * Purpose:      sets how the summaries are aligned.
     * Parameters:
     * name                         description
     * alignSummariesVertically     * how align->true:vertical,false:horizontal
     */
    void setAlignSummariesVertically(boolean alignSummariesVertically){
        // Read by buildSummaries to choose one row per summary or a single row, and copied into
        // the table template.
        this.alignSummariesVertically =alignSummariesVertically ;
    }

    /**
     * Runs the build in a fixed order: names, report set, report, page sizing, dataset and filter,
     * title, then the component. Each step needs the handle made by the step before it. Returns
     * the report set handle, or null when a Designer call yields null or a component step fails,
     * with errMsg or ex describing the failure.
     */
    private String buildReport(Hashtable hashtable, Designer designer,
                                      JetRptReportSet jetreport) throws DesignerErrorException, JSONException {
        // catalog, used to look up the query
        CatalogAPI catalog = designer.getCatalogAPI();
        // Stored before any helper runs, since helpers such as createSectionObj, insertField and
        // findBVNode use the field.
        this.designer = designer;

        //add ReportSet
        rptSetName = (String) hashtable.get("rptSetName");
        if (rptSetName == null)
            rptSetName = "ReportSet";

        //add report
        //JetName is generated via the "rptInstName" item from the hashtable
        String tempSheetName = (String) hashtable.get("rptInstName");
        if (tempSheetName == null)
            tempSheetName = "report";

        String rptName = (String) hashtable.get("rptName");
        if (rptName != null)
            rptName = DHTMLUtil.unescape(rptName);

        // A missing or blank display name falls back to the base sheet name, for example "report"
        // when "rptInstName" is absent too.
        if (rptName == null || rptName.trim().equals(""))
            rptName = tempSheetName;

        // Only an existing report set gets a unique sheet name: "report" is tried first, then
        // "report2", "report3" and so on, because idx is pre-incremented from 1.
        if (jetreport != null) {
            int idx = 1;
            rptSheetName = tempSheetName;

            while (jetreport.getReport(rptSheetName) != null) {
                rptSheetName = tempSheetName + (++idx);
            }
        }

        // Writes the chosen sheet name back so code reading the hashtable after the build sees the
        // name the report was created under.
        hashtable.put("rptInstName", rptSheetName);

        //Data Source;
        String dataSource = DHTMLUtil.unescape((String) hashtable
                .get("ds"));
        this.dataSource = dataSource;

        String query = (String) hashtable.get("query");
        String bv = DHTMLUtil.unescape((String) hashtable
                .get("bv"));

        // The "query" value is looked up with catalog.getObj and must be a UnifiedBusinessView for
        // the cast; its qualified display name replaces the value and is what addDataset receives.
        if (query != null) {
            UnifiedBusinessView qe = (UnifiedBusinessView) catalog.getObj(query);
            query = qe.getQualifyDisplayName();
        }

        businessView = bv;
        // append the new created report (rptSheetName) to existing report set
        if (jetreport != null) {
            // The existing report set object is handed to designer.setObject to get a handle for
            // it.
            reportSetHandle = designer.setObject(jetreport);
        }// create a new report set that contains the new created report
        else {
            int idx = 1;
            // Suffixes accumulate: if "ReportSet" exists the loop tries "ReportSet1", then
            // "ReportSet12", then "ReportSet123", because each idx is appended to the already
            // extended name.
            while (designer.isReportExist(rptSetName))
                rptSetName += (idx++); // reportsetName conflict, append number
            reportSetHandle = designer.createReportSet(rptSetName);
        }
        // A null handle means the Designer call failed; the reason comes from designer.getError
        // and is also wrapped into ex.
        if (reportSetHandle == null) {
            errMsg = "DesignerAPI error:" + designer.getError();
            ex = new Exception(errMsg);
            return null;
        }
        //create report
        reportHandle = designer.addReport(reportSetHandle, rptSheetName);
        if (reportHandle == null) {
            errMsg = "DesignerAPI error:" + designer.getError();
            ex = new Exception(errMsg);
            return null;
        }
        // DisplayName gets the unescaped "rptName", which may differ from the sheet name that
        // identifies the report in its set.
        designer.set(reportHandle, "DisplayName", rptName);
        // The page handle is needed below for the width reads, the resizing of its children and
        // the page start/end insertion.
        String page = designer.insertPage(reportHandle);
        if (page == null) {
            errMsg = "DesignerAPI error:" + designer.getError();
            ex = new Exception(errMsg);
            return null;
        }
        // get the page width
        JetObject pageObj = designer.getObj(page);
        JetProperty pageWidth = pageObj.nameToProperty("Width");
        JetProperty pageLeftMargin = pageObj.nameToProperty("LeftMargin");
        JetProperty pageRightMargin = pageObj.nameToProperty("RightMargin");

        // Margins and width are read as unit strings, parsed as int and converted to inches, so a
        // non-integer string throws NumberFormatException.
        double pageLeftMarginI = Unit.convertUnitToInch(Integer.parseInt((((JetNumber) pageLeftMargin).toUnitString())));
        double pageRightMarginI = Unit.convertUnitToInch(Integer.parseInt((((JetNumber) pageRightMargin).toUnitString())));

        pageWidthInch = Unit.convertUnitToInch(Integer.parseInt((((JetNumber) pageWidth).toUnitString())));
        // Printable width: an 8.5 inch page with 0.5 inch margins gives 8.5 - 0.5 - 0.5 = 7.5
        // inches, which then sizes the title, sections and tabular.
        bodyWidth = pageWidthInch - pageLeftMarginI - pageRightMarginI;
        sectionWidth = bodyWidth;
        titleWidth = bodyWidth;

        // The page's first two child objects are widened to the printable width; each Width
        // property's edit flag is switched to 2 just for the set and put back afterwards, so the
        // property keeps its original flag.
        String tableWidth = designer.getHandles(page)[0];
        JetObject tableWidth2 = designer.getObj(tableWidth);
        JetProperty tableWidth3 = tableWidth2.nameToProperty("Width");
        int tableWidth4 = tableWidth3.getEditFlag();
        tableWidth3.setEditFlag(2);
        designer.set(tableWidth, "Width", bodyWidth);
        tableWidth3.setEditFlag(tableWidth4);

        String cellObj = designer.getHandles(page)[1];
        tableWidth2 = designer.getObj(cellObj);
        tableWidth3 = tableWidth2.nameToProperty("Width");
        tableWidth4 = tableWidth3.getEditFlag();
        tableWidth3.setEditFlag(2);
        designer.set(cellObj, "Width", bodyWidth);
        tableWidth3.setEditFlag(tableWidth4);

        // add a dataset for the query
        if (query != null) {
            // Dataset names are tried from "dataset1" upward until one is free in the report set,
            // so appending to an existing set never reuses a dataset name.
            String tempDataSetName = "dataset1";

            int dataSetIndex = 1;
            JetRptReportSet jetReportSet = (JetRptReportSet) designer.getObj(reportSetHandle);
            while (jetReportSet.getDataSet(tempDataSetName) != null) {
                tempDataSetName = "dataset" + (++dataSetIndex);
            }

            // The resulting handle is what the section, crosstab, chart and table template are
            // later bound to; when the request has no "query", no dataset is added and the handle
            // stays null.
            datasetHandle = designer.addDataset(reportSetHandle, dataSource,
                    "", tempDataSetName, query, 4);

            if (datasetHandle == null) {
                errMsg = "DesignerAPI error:" + designer.getError();
                ex = new Exception(errMsg);
                return null;
            }
            // The scene's filter is applied only when it is a BLFilterInformation and the scene's
            // business view equals businessView. Errors thrown by setDatasetBLFilter itself are
            // ignored, while any other exception in this block ends the build with ex set and
            // errMsg left as it was.
            if(bcFilterScene!=null){
                try{
                    if(bcFilterScene               .getBCFilterInfo() instanceof BLFilterInformation){
                        BLFilterInformation filterInfo = (BLFilterInformation)bcFilterScene.getBCFilterInfo();
                        if(filterInfo!=null&& bcFilterScene.getBV().equals(businessView)){
                            try{
                                designer.setDatasetBLFilter(datasetHandle, filterInfo);
                            }catch(Throwable e2){
                                //ignored, the filter does not apply to this dataset
                            }
                        }
                    }
                }catch(Exception ex1){
                    this.ex = ex1;
                    return null;
                }
            }

        }
        // The report body is the first handle getHandles returns for the report with 66 and -1;
        // every component below is inserted into it.
        reportBodyHandle = designer.getHandles(reportHandle, 66, -1)[0];
        designer.insertPageStartEnd(page, reportBodyHandle, 0, 0);

        //add the report title field
        String title = (String) hashtable.get("rptTitle");
        if (title != null)
            title = DHTMLUtil.unescape(title);

        // The title is a text field pinned at the top left with height componentY, the same Y the
        // component gets, so the two do not overlap; a missing "rptTitle" leaves Text null.
        String titleObj = insertField(designer, reportBodyHandle, null, 10);
        designer.set(titleObj, "position", "absolute");
        designer.set(titleObj, "Width", titleWidth);
        designer.set(titleObj, "Height", componentY);
        designer.set(titleObj, "X", 0);
        designer.set(titleObj, "Y", 0);
        designer.set(titleObj, "FontSize", titleFontSize);
        designer.set(titleObj, "HorizontalAlignment", "Left");
        designer.set(titleObj, "Text", title);

        boolean succ = true;

        // "comp" must be present, since equals is called on it; an unrecognized value leaves succ
        // true, so a report holding only the title is returned.
        String comp = (String) hashtable.get("comp");

        // whether creating section or table or chart or crosstable object
        if (comp.equals("section"))
            succ = createGroup(hashtable, reportHandle, reportBodyHandle, designer, datasetHandle);
        else if (comp.equals("crosstab"))
            succ = createCrosstab(hashtable, reportHandle, reportBodyHandle, designer, datasetHandle);
        else if (comp.equals("table")) {
            // The table path builds its template first, lets the designer compute widths into it,
            // and only then inserts it.
            createTableTemplateInfo(datasetHandle,hashtable);

            designer.getTableWidth(reportBodyHandle,tableTemplateInfo);

            succ = insertTable(reportBodyHandle, reportHandle, tableTemplateInfo,hashtable);
        }else if (comp.equals("chart"))
            succ = createChart(hashtable, reportHandle, reportBodyHandle, designer, datasetHandle);
        else if (comp.equals("tabular"))
            succ = createTabular(hashtable, reportHandle, reportBodyHandle, designer,
                    datasetHandle);
        // With errMsg set, ex becomes a new Exception carrying that message; with errMsg null,
        // whatever exception the helper stored stays in ex.
        if (!succ) {
            if (errMsg != null)
                ex = new Exception(errMsg);
            return null;
        }

        return reportSetHandle;
    }


    // create a section item in the report
    // and return array [ section objects, detail object and group footer object]
    String[] createSectionObj(Hashtable hashtable, String footer) {
        // insert section object
        String sectionHandle;
        // footer is the report body handle. On failure errMsg is set and null is returned, which
        // createGroup passes on as false.
        try {
            sectionHandle = designer.insertBandedObject(footer, true, true, true);
        } catch (DesignerErrorException e) {
            errMsg = "DesignerAPI error:" + designer.getError();
            ex = e;
            return null;
        }
        if (sectionHandle == null) {
            errMsg = "DesignerAPI error:" + designer.getError();
            ex = new Exception(errMsg);
            return null;
        }
        // The dataset handle comes from buildReport and is null when the request had no "query".
        designer.bindDataSet(sectionHandle, datasetHandle);
        // set height of detail object and group footer object
        String[] cells = designer.getHandles(sectionHandle);
        for (int j = 0; j < cells.length; j++) {
            designer.set(cells[j], "Width", sectionWidth);
        }
        // Handles 0 and 2 inside the middle cell are both sized to sectionWidth by bandHeight,
        // with the Width edit flag raised to 2 only for the set, as buildReport does for the page
        // children.
        String detailObj = designer.getHandles(cells[1])[0];
        String groupfooter = cells[2];
        JetProperty widthAttr = designer.getObj(detailObj).nameToProperty("Width");
        int editFlag = widthAttr.getEditFlag();
        widthAttr.setEditFlag(2);
        designer.set(detailObj, "Width", sectionWidth);
        designer.set(detailObj, "Height", bandHeight);
        widthAttr.setEditFlag(editFlag);

        String detailObj2 = designer.getHandles(cells[1])[2];
        JetProperty widthAttr2 = designer.getObj(detailObj2).nameToProperty("Width");
        int editFlag2 = widthAttr2.getEditFlag();
        widthAttr2.setEditFlag(2);
        designer.set(detailObj2, "Width", sectionWidth);
        designer.set(detailObj2, "Height", bandHeight);
        widthAttr2.setEditFlag(editFlag2);

        // The section sits at componentY below the title and does not inherit data from its
        // container.
        designer.set(sectionHandle, "Width", sectionWidth);
        designer.set(sectionHandle, "Y", componentY);
        designer.set(sectionHandle, "dataInherit", false);

        // Only the exact string "true" turns style inheritance on; null or any other value turns
        // it off.
        String temp = (String)hashtable.get("isInheritStyle");
        boolean isInherit = true;
        if(!"true".equals(temp)){
            isInherit = false;
        }

        designer.set(sectionHandle, "styleInherit", isInherit);
        return new String[]{sectionHandle, detailObj, groupfooter};
    }

    // create group and return new indent between the group and its ancester group
    // V is the ancestor group handles, I is the index of the current group level.
    Float createSectionGroup(String groupByField, int I, Vector V, float X, int groupType) {
        // Room taken by the group: the catalog width of the group field, or defaultFieldWidth when
        // the catalog gives none, which counts as any value below 1e-7.
        float[] pix = getFieldSize(groupByField);
        pix[0] = pix[0]<1e-7? (float) defaultFieldWidth:pix[0];

        // The field's width is kept here for the edge check below, even when indentation later
        // replaces pix[0].
        float groupFooterHeight = pix[0];

        if (this.indent) {
            pix[0] = indentSize;
        }

        // V.get(I) is the container for a group of level I: V starts with the section at index 0
        // and each new group is appended, so levels must arrive in nesting order or get throws
        // ArrayIndexOutOfBoundsException.
        String SG = (String) V.get(I);
        GroupInfo groupInfo = new GroupInfo("",groupType);
        groupInfo.setBLName(groupByField);
        String G=null;
        try {
            G = designer.insertSectionGroup(SG, groupInfo);
        } catch (DesignerErrorException e) {
            errMsg = "DesignerAPI error:" + designer.getError();
            ex = e;
            return null;
        }
        // A null result sets errMsg without ex; buildReport later wraps the message into ex.
        if (G == null) {
            errMsg = "DesignerAPI error:" + designer.getError();
            return null;
        }
        // The first handle from getHandles(G, 25, 2) is moved with the group's indent below, so
        // that call must return at least one handle.
        String[] buttonArray = designer.getHandles(G, 25, 2);
        designer.set(G, "Width", sectionWidth);

        String header = designer.getHandles(G, 7, 0)[0];
        String footer = designer.getHandles(G, 8, 0)[0];
        designer.set(header, "Height", groupBandHeight);
        designer.set(footer, "Height", groupBandHeight);

        // Both values are built from their decimal strings so the comparison sees them as written,
        // without float and double conversion noise. If X plus the field width passes
        // sectionWidth, X is pulled back so the group ends at the section edge: with sectionWidth
        // 7.5, X 7.0 and width 1.0, 8.0 exceeds 7.5 and X becomes 6.5.
        BigDecimal MaxNum = new BigDecimal(Double.toString(sectionWidth));
        BigDecimal addNum = new BigDecimal(Float.toString(X + groupFooterHeight));

        if(addNum.compareTo(MaxNum) ==1){
            X = MaxNum.subtract(new BigDecimal(Float.toString(groupFooterHeight))).floatValue();
        }
        // set indents to group and its handlers
        designer.set(buttonArray[0], "X", X); // set button
        designer.set(G, "IndentX", X);        // set group indent

        // The returned X is the indent for the next deeper group: a field of width 1.2 at X 0
        // hands 1.2 to the next level, or indentSize when indentation is on.
        X += pix[0];

        // Appending makes this group the container that a group or detail region of level I + 1
        // finds in V.
        V.add(G);
        return new Float(X);

    }

    // create detail and return the last detail index.
    int createDetail(Vector V, int I, Hashtable preCheckTickNumber) {
        // The detail band under V.get(I) is sized to sectionWidth by bandHeight and appended to V;
        // when no deeper group was added first, it lands at index I + 1, where fields of level I +
        // 1 look for their container.
        String G = (String) V.get(I); // find parent
        String[] H = designer.getHandles(G, 9, -1);
        designer.set(H[0], "Width", sectionWidth);
        designer.set(H[0], "Height", bandHeight);
        V.add(H[0]);       // push detail object
        // Starts this detail region's x cursor at 0 under key I; createDetailField reads it with
        // its own level minus one.
        preCheckTickNumber.put(String.valueOf(I), new Double(0));
        return I;
    }

    // create a detail field with its caption
    boolean createDetailField(int I, Vector V, String field, Hashtable preCheckTickNumber, String fieldcaption, String detail1, Hashtable preCheckTickNumber2) {
        // The value field goes into V.get(I), while the caption goes into detail1, the section's
        // detail object from createSectionObj; both share one x and y 0.
        String G = (String) V.get(I); // find parent group

        float[] pix = getFieldSize(field);
        pix[0] = pix[0]<1e-7? (float) defaultFieldWidth:pix[0];
        pix[1] = pix[1]<1e-7? (float) defaultFieldHeight:pix[1];
        // The x cursor is keyed by I - 1, which exists only when createDetail ran for level I - 1;
        // for any other level the lookup gives null and the unboxing throws NullPointerException.
        double X = ((Double) preCheckTickNumber.get(String.valueOf(I - 1))).doubleValue();
        double Y = 0;

        String gCaptionObj, gValueObj;
        try {
            gCaptionObj = insertField(designer, detail1, null, 10);
        } catch (DesignerErrorException e) {
            errMsg = "DesignerAPI error:" + designer.getError();
            ex = e;
            return false;
        }
        if (gCaptionObj == null) {
            errMsg = "DesignerAPI error:" + designer.getError();
            return false;
        }

        // Font size and alignment of the caption are copied from the physical field when one is
        // found.
        applyAlignment(gCaptionObj, field);
        designer.set(gCaptionObj, "Width", pix[0]);
        designer.set(gCaptionObj, "Height", pix[1]);
        designer.set(gCaptionObj, "X", X);
        designer.set(gCaptionObj, "Y", Y);
        designer.set(gCaptionObj, "position", "absolute");
        designer.set(gCaptionObj, "Text", fieldcaption);

        try {
            gValueObj = insertField(designer, G, field, 11);
            // Records the caption's x under its text; a repeated caption overwrites the earlier
            // entry, and a field without a caption is not recorded.
            if (fieldcaption != null)
                preCheckTickNumber2.put(fieldcaption, new Double(X));
        } catch (DesignerErrorException e) {
            errMsg = "DesignerAPI error:" + designer.getError();
            ex = e;
            return false;
        }
        if (gValueObj == null) {
            errMsg = "DesignerAPI error:" + designer.getError();
            return false;
        }
        designer.set(gValueObj, "Width", pix[0]);
        designer.set(gValueObj, "Height", pix[1]);
        designer.set(gValueObj, "X", X);
        designer.set(gValueObj, "Y", Y);
        designer.set(gValueObj, "position", "absolute");
        // Moves the cursor past this field: fields of widths 1.0 and 1.5 land at x 0 and 1.0,
        // leaving the cursor at 2.5.
        preCheckTickNumber.put(String.valueOf(I - 1), new Double(X + pix[0]));
        return true;
    }

    // store the group footer fields, they are inserted after all fields are parsed
    void storeGroupFooterField(String summaryType, int I,
                                   String summaryField, String pare, Hashtable preCheckGroupFooterField) {
        // Entries are kept per level under its string key, in arrival order, as {field, caption,
        // type}, the order the layout methods read back.
        Vector h = (Vector) preCheckGroupFooterField.get(String.valueOf(I));
        if (h == null) {
            h = new Vector();
            preCheckGroupFooterField.put("" + I, h);
        }
        h.add(new String[]{summaryField, pare, summaryType});
    }

    // Vertical type:
    // one summary per row, returns the resulting y
    double layoutVertically(Vector h, String groupFooter, double x, double y) throws
            DesignerErrorException {

        // Each summary gets its own row: an optional caption at x, the value right after it, then
        // x resets to 0 whatever the starting x was and y moves down by the field height. Two
        // summaries of height 0.2 from y 0 return 0.4.
        for (int k = 0; k < h.size(); k++) {
            String[] groupSummary = (String[]) h.get(k);
            String summaryField = groupSummary[0], dName = groupSummary[1], summaryType = groupSummary[2];

            float[] pix = getFieldSize(summaryField);
            pix[0] = pix[0]<1e-7? (float) defaultFieldWidth:pix[0];
            pix[1] = pix[1]<1e-7? (float) defaultFieldHeight:pix[1];

            // A null or empty caption places no caption field, so the value starts at x.
            if (dName != null && !dName.equals("")) {
                String summaryCaptionObj = insertField(designer, groupFooter, null, 10);

                applyAlignment(summaryCaptionObj, summaryField);
                designer.set(summaryCaptionObj, "Width", pix[0]);
                designer.set(summaryCaptionObj, "Height", pix[1]);
                designer.set(summaryCaptionObj, "X", x);
                designer.set(summaryCaptionObj, "Y", y);
                designer.set(summaryCaptionObj, "position", "absolute");
                designer.set(summaryCaptionObj, "Text", dName);
                x = x + pix[0];
            }

            String summaryValueObj = insertField(designer, groupFooter,
                    summaryField, 11);
            designer.set(summaryValueObj, "Width", pix[0]);
            designer.set(summaryValueObj, "Height", pix[1]);
            designer.set(summaryValueObj, "X", x);
            designer.set(summaryValueObj, "Y", y);
            designer.set(summaryValueObj, "position", "absolute");

            x = 0.00;
            y = y + pix[1];
        }
        return y;
    }

    /**
     * Returns the larger value; layoutHorizontally uses it to track the tallest summary in its
     * row.
     */
    double maxDouble(double x1, double y1) {
        return x1 > y1 ? x1 : y1;
    }

    // to align horizontally.
    // calculate the max height and set by it .
    private double layoutHorizontally(Vector h, String groupFooter, double x, double y) throws DesignerErrorException {
        // All summaries share one row at y; the row is as tall as its tallest field, so the result
        // is y plus that height, or y itself for an empty list.
        double maxHeight = 0D;

        for (int k = 0; k < h.size(); k++) {
            String[] groupSummary = (String[]) h.get(k);
            String summaryField = groupSummary[0],
                    dName = groupSummary[1], summaryType = groupSummary[2];
            float[] pix = getFieldSize(summaryField);
            pix[0] = pix[0]<1e-7? (float) defaultFieldWidth:pix[0];
            pix[1] = pix[1]<1e-7? (float) defaultFieldHeight:pix[1];

            maxHeight = maxDouble(maxHeight, pix[1]);

            // Each summary field must resolve to a business view node for which APITools reports a
            // measure function; otherwise the whole layout stops with a DesignerErrorException
            // carrying the designer's last error.
            String summaryN = findBVNode(summaryField);

            if (APITools.getMeasureFunction(designer.getCatalogAPI(), dataSource, summaryN) == null) {
                errMsg = "DesignerAPI error:" + designer.getError();
                throw new DesignerErrorException("" + errMsg);
            }
            if (dName != null && !dName.equals("")) {

                // tick dName
                String summaryCaptionObj = insertField(designer, groupFooter, null, 10);
                applyAlignment(summaryCaptionObj, summaryField);
                designer.set(summaryCaptionObj, "Width", pix[0]);
                designer.set(summaryCaptionObj, "Height", pix[1]);
                designer.set(summaryCaptionObj, "X", x);
                designer.set(summaryCaptionObj, "Y", y);
                designer.set(summaryCaptionObj, "position", "absolute");
                designer.set(summaryCaptionObj, "Text", dName);
                x = x + pix[0];
            }else{
                dName = "";
            }

            String summaryValueObj = insertField(designer, groupFooter, summaryField, 11);
            designer.set(summaryValueObj, "Width", pix[0]);
            designer.set(summaryValueObj, "Height", pix[1]);
            designer.set(summaryValueObj, "X", x);
            designer.set(summaryValueObj, "Y", y);
            designer.set(summaryValueObj, "position", "absolute");

            // x moves past caption and value, so with captions and values 1.0 wide the second
            // summary's caption starts at x 2.0.
            x += pix[0];
        }
        return y + maxHeight;
    }

    // lays out all summaries except the "M" ones vertically
    double buildDetailSummaries(Vector h, String groupFooter, double x, double y)
            throws DesignerErrorException {
        // The condition keeps every entry whose type is not "M"; these go out one per row whatever
        // alignSummariesVertically says.
        Vector newVector = new Vector();
        for (int k = 0; k < h.size(); k++) {
            String[] groupSummary = (String[]) h.get(k);
            String summaryField = groupSummary[0],
                    dName = groupSummary[1], summaryType = groupSummary[2];
            if(summaryType.equals("D") || !summaryType.equals("M")){
            newVector.add(groupSummary);
            }
        }
        return layoutVertically(newVector, groupFooter, x, y);
    }

    // lays out the summaries that are neither "D" nor "M"
    double buildSummaries(Vector h, String groupFooter, double x, double y)
            throws DesignerErrorException {
        // When no entry passes the filter, the starting y comes back unchanged, since both layouts
        // return it for an empty list.
        double rtn = 0D;
        Vector newVector = new Vector();
        for (int k = 0; k < h.size(); k++) {
            String[] groupSummary = (String[]) h.get(k);
            String summaryField = groupSummary[0],
                    dName = groupSummary[1], summaryType = groupSummary[2];
            if (summaryType.equals("D") || summaryType.equals("M")) {
            }else{
                newVector.add(groupSummary);
            }
        }
        if(this.alignSummariesVertically){
            rtn = layoutVertically(newVector, groupFooter, x, y);
        }else{
            rtn = layoutHorizontally(newVector, groupFooter, x, y);
        }
        return rtn;
    }

    // insert the stored group footer fields and set the footer heights
    void buildGroupFooters(Vector V, Hashtable preCheckGroupFooterField) throws DesignerErrorException {
        // Keys are group levels as strings, and V.get of that level is the group whose first
        // footer receives the summaries; Hashtable order is unspecified, which is harmless because
        // each footer is handled on its own.
        for (Enumeration num = preCheckGroupFooterField.keys(); num.hasMoreElements();) {
            String I = (String) num.nextElement();
            Vector h = (Vector) preCheckGroupFooterField.get(I);
            String G = (String) V.get(Integer.parseInt(I));
            String H = designer.getHandles(G, 8, 0)[0];
            double x = 0, y = 0;
            // Detail summaries are laid out first from the top; their final y becomes the start of
            // the second pass, and the second pass's final y becomes the footer height.
            // createGroup stores only D and M entries here, so only the D entries are placed and
            // the second pass hands the height back unchanged.
            double width = buildSummaries(h, H, y, buildDetailSummaries(h, H, y, x));
            designer.set(H, "Height", width);
        }
    }

    /**
     * Report-level summaries are laid out from the origin of the given footer, and the resulting
     * bottom y becomes its height; D and M entries are not placed because buildSummaries filters
     * them out.
     */
    void buildReportFooter(Vector h, String footer) throws DesignerErrorException {
        double x = 0;
        double y = 0.00;
        double width = buildSummaries(h, footer, y, x);
        // use the minimum height when nothing was laid out
        width = (width == 0 ? Unit.convertUnitToInch(1037) : width);
        designer.set(footer, "Height", width);
    }

    /**
     * Builds the banded section; per the call in buildReport, addDisplayInfo2 is the report,
     * addFooterInfo2 the report body and addHeaderInfo2 the dataset. Entries "F0" onward are read
     * in order: groups and detail regions extend the groups vector, detail fields are placed at
     * once and footer fields are stored. After the loop the stored footer fields and the "FT"
     * summaries are laid out, then default formatting and the optional style are applied.
     */
    boolean createGroup(Hashtable hashtable, String addDisplayInfo2,
                        String addFooterInfo2, Designer designer, String addHeaderInfo2) {

        //----------------------------Create Section--------------------------------

        Vector groups = new Vector(); // store the new create groups into the vector and used by others
        //---------------------------Create Section Object ----------------------------
        // create one section object
        // return the detail object and group footer object
        String[] sectionObjs = createSectionObj(hashtable, addFooterInfo2);
        // createSectionObj has already set errMsg and ex when it returns null.
        if (sectionObjs == null) return false;
        String sectionObj = sectionObjs[0], detailObj = sectionObjs[1], groupFooter = sectionObjs[2];
        groups.add(sectionObj);
        // x position of the next detail field per detail index
        Hashtable preCheckTickNumber = new Hashtable();
        // x position of the detail fields per caption
        Hashtable detailFieldX = new Hashtable();
        // group footer fields per group index, inserted after parsing
        Hashtable preCheckGroupFooterField = new Hashtable();
        // -1 means no detail region has been read yet, so every D and M field read so far goes to
        // a group footer.
        int detailIndex = -1;
        float groupX = 0;

        //---------------------------Group and Detail-----------------------
        // create group and detail objects
        int handleslength = Integer.parseInt((String) hashtable.get("fs"));

        for (int A = 0; A < handleslength; A++) {
            String[] dField = (String[]) hashtable.get("F" + A);
            String field = dField[0];
            // get the field type
            String type = dField[1];
            // convert the level to int type;
            int nlevel = Integer.parseInt(dField[2]);
            // the caption of the field
            String headerName = null;
            //If it is group, get group type
            int groupType = 0;
            // A fourth item holds the group type for "G" entries and the escaped caption for the
            // others.
            if (dField.length > 3) {
                // group: the group type
                if (type.equals("G")) {
                    groupType = Integer.parseInt(dField[3]);
                }
                // detail: the caption
                else {
                    headerName = DHTMLUtil.unescape(dField[3]);
                }
            }

            // Each group's returned indent feeds the next group, so nested groups step to the
            // right; a null return means the designer failed and errMsg is set.
            if (type.equals("G")) {
                Float nIndentX = createSectionGroup(field, nlevel, groups, groupX, groupType);
                if (nIndentX == null)
                    return false;
                groupX = nIndentX.floatValue();
            }

                //Whether current field type is DR(Detail Region)
            else if (type.equals("DR")) {
                detailIndex = createDetail(groups, nlevel, preCheckTickNumber);
            }

                // a detail or dmode field below the detail region is inserted at once
            else if ((type.equals("D") && detailIndex != -1 && nlevel > detailIndex) || (type.equals("M") && detailIndex != -1 && nlevel > detailIndex)) {
                boolean succ = createDetailField(nlevel, groups, field, preCheckTickNumber, headerName, detailObj, detailFieldX);
                if (!succ) return false;
            } else if ((type.equals("D") || type.equals("M")) && (detailIndex != -1 && nlevel <= detailIndex || detailIndex==-1)) {
                //other detail or dmode fields go to the group footers, don't insert now.
                storeGroupFooterField(type, nlevel, field, headerName, preCheckGroupFooterField);
            }

        }
        //---------------------------summary--------------------------------
        try {
            // Group footers are laid out only after every field is read, so each footer receives
            // all its summaries at once.
            buildGroupFooters(groups, preCheckGroupFooterField);
            // process the summary table
            handleslength = Integer.parseInt((String) hashtable.get("fts"));
            Vector v = new Vector();
            String t = null;
            for (int A = 0; A < (handleslength); A++) {
                String[] dField = (String[]) hashtable.get("FT" + A);
                String field = dField[0];
                // get  function type
                t = dField[1];
                // convert the level to int type
                int nlevel = Integer.parseInt(dField[2]);
                // the caption of the field
                String headerName = DHTMLUtil.unescape(dField[3]);

                v.add(new String[]{field, headerName, t});
            }
            // Report summaries go into the group footer returned by createSectionObj.
            buildReportFooter(v, groupFooter);
        } catch (DesignerErrorException e) {
            // The designer's last error replaces any message set earlier, and ex keeps the thrown
            // exception.
            ex = e.fillInStackTrace();
            errMsg = designer.getError();
            return false;
        }

        designer.setDefaultFormat(sectionObj);

        // "cstyle" is optional: when DHTMLUtil.getStyleFilePath gives null no style is applied,
        // while a false from setStyle fails the build.
        String styleName = (String) hashtable.get("cstyle");
        styleName = DHTMLUtil.getStyleFilePath(styleName);

        if (styleName != null) {
            if (!designer.setStyle(addDisplayInfo2, new String[]{sectionObj}, styleName, false)) {
                errMsg = designer.getError();
                return false;
            }
        }

        return true;
    }

    // inserts a literal (10) or a business view field (11) into the container net
    private String insertField(Designer designer,
                                String net, String pare, int irp) throws DesignerErrorException {
        String gObj;
        switch (irp) {
            case 10:
                gObj = designer.insertField(net, null, null, irp, 0);
                break;

            case 11:
                // For a field, APITools finds the business view node by name and its SQL type
                // picks the insert call: LONGVARBINARY and BLOB columns are inserted with 57 and 3
                // in place of irp and 0, every other type with irp and 0. Both calls use the
                // node's qualified display name.
                String parenttype = APITools.getBVNodeHandle(designer.getCatalogAPI(), dataSource, businessView, pare);
                BLNodeInformation blNodeInformation = designer.getCatalogAPI().getBLNodeInformation(parenttype);
                switch(blNodeInformation.getSqlType()){
                    case Types.LONGVARBINARY:
                    case Types.BLOB:
                        gObj = designer.insertField(net, null, blNodeInformation.getQualifiedDisplayName(), 57, 3);
                        break;
                    default:
                        gObj = designer.insertField(net, null, blNodeInformation.getQualifiedDisplayName(), irp, 0);
                }
                break;
            default:
                // Any other irp yields null, which createDetailField reports as a designer
                // failure.
                gObj = null;
        }
        return gObj;
    }

    /**
     * Function Name:createTableTemplateInfo
     * Purpose:      create TableTemplateInfo instance used to insert a table into the report.
     * Parameters:
     * name                         description
     * display                      *  the dataset's handle
     * hashtable                    *  parameter's map
     */
    void createTableTemplateInfo(String display, Hashtable hashtable){


        // Falls back to 2 when "tableType" is absent or holds an unrecognized value; the four
        // names map to 0 through 3.
        int tableType = 2;
        if(hashtable.containsKey("tableType")){

            String type = (String)hashtable.get("tableType");
            if(type.equals("table_group_above")){
                tableType = 0;
            }else if(type.equals("table_group_left")){
                tableType = 1;
            }else if(type.equals("table_group_left_above")){
                tableType = 2;
            }else if(type.equals("table_summary")){
                tableType = 3;
            }
        }

        TableGroupInfo gi = null;
        TableGroupInfo childGi = null;
        TableDetailInfo tableDetail = null;
        Vector detailObj = null;
        Vector groups = new Vector();
        Vector summaries = new Vector();
        Vector footers = new Vector();

        int handleslength = Integer.parseInt((String)hashtable.get("fs"));
        // Stays 0 until a "DR" entry, so D and M entries need a preceding "DR": before one, level
        // 0 indexes groups at -1 and a higher level adds to detailObj, which is still null.
        int detailIndex = 0;
        for(int A = 0; A < handleslength; A++){

            String[] dField = (String[]) hashtable.get("F" + A);
            String field = dField[0];
            // get the field type
            String type = dField[1];
            // convert the level to int type;
            int nlevel = Integer.parseInt(dField[2]);
            // the caption of the field
            String headerName = null;

            int groupType = 0;
            // Group entries with four or more items must also carry a caption at index 4, while
            // other entries take theirs from index 3; with no caption, the field name is shown.
            if (dField.length > 3) {
                // group: the group type and caption
                if (type.equals("G")) {
                    groupType = Integer.parseInt(dField[3]);
                    headerName = DHTMLUtil.unescape(dField[4]);
                }
                // detail: the caption
                else {
                    headerName = DHTMLUtil.unescape(dField[3]);
                }
            }

            if(headerName == null){
                headerName = field;
            }

            // Groups form one chain in arrival order: the first becomes the root and each later
            // group becomes the child of the one before it, whatever its level.
            if(type.equals("G")){
                TableGroupInfo temp = new TableGroupInfo(field,null,groupType,-1);
                temp.getGroupFieldInfo().setDisplayName(headerName);

                // Only table type 1 changes the group field, turning its Repeat property off.
                switch(tableType){
                    case 1:
                        temp.getGroupFieldInfo().setPropertyValue("Repeat",false);
                        break;
                    case 3:

                        break;
                    default:
                        break;
                }

                TableHeaderFooterInfo headerInfo = new TableHeaderFooterInfo(new Vector());
                TableHeaderFooterInfo footerInfo = new TableHeaderFooterInfo(new Vector());



                // Only the exact string "true" in "VERTICAL_TO_DETAIL" sets the header's
                // vertical-to-detail flag.
                if( hashtable.get("VERTICAL_TO_DETAIL")!=null && hashtable.get("VERTICAL_TO_DETAIL").equals("true")){
                    headerInfo.setVerticalToDetail(true);
                }else{
                    headerInfo.setVerticalToDetail(false);
                }

                // Group headers and footers start with the same height as defaultFieldHeight.
                headerInfo.setHeight(Unit.convertUnitToInch(1037));
                footerInfo.setHeight(Unit.convertUnitToInch(1037));

                temp.addHeaderInfo(headerInfo);
                temp.addFooterInfo(footerInfo);

                if(this.indent){
                    temp.setIndentGroup(true);
                    temp.setIndentInterval(this.indentSize);
                }

                if(gi == null){
                    gi = temp;
                }

                if(childGi !=null){
                    childGi.addChild(temp);
                }
                childGi = temp;
                groups.add(temp);

            }else if(type.equals("DR")){
                detailObj = new Vector();
                detailIndex = nlevel;
            }else if(type.equals("D") || type.equals("M")){

                // Every display field starts 2.0 wide.
                DisplayFieldInfo temp = new DisplayFieldInfo(field,null,headerName,null);
                temp.setWidth(1D*2);

                // A field at or above the detail level is a group summary placed in the group of
                // its level, groups.get(nlevel - 1), so the level must be between 1 and the number
                // of groups read so far.
                if(nlevel<=detailIndex){
                    // Type 1 needs items 4 and 5: "Header" or "Footer" chooses the band and any
                    // other position adds the field nowhere, while a blank cell index leaves the
                    // column index unset.
                    if(tableType == 1){
                        String position = dField[4];
                        String cellIndex = dField[5];

                        temp.setShowSummaryColumnIn(2);

                        if(cellIndex!=null ){
                            if(!cellIndex.trim().equals("")){
                                temp.setDetailColumnIndex(Integer.parseInt(cellIndex));
                            }
                        }


                        if(position.equals("Header")){
                            ((TableGroupInfo)groups.get(nlevel-1)).getHeaderInfo(0).addDisplayInfo(temp);
                        }else if(position.equals("Footer")){
                            ((TableGroupInfo)groups.get(nlevel-1)).getFooterInfo(0).addDisplayInfo(temp);
                        }
                    }else if(tableType == 3){

                        temp.setShowSummaryColumnIn(0);

                        // With several groups, a summary on the deepest group goes to its header
                        // and the others to their footers; with a single group it goes to the
                        // header.
                        if(groups.size()>1){

                            if(nlevel == groups.size()){
                                ((TableGroupInfo)groups.get(nlevel-1)).getHeaderInfo(0).addDisplayInfo(temp);
                            }else{
                                ((TableGroupInfo)groups.get(nlevel-1)).getFooterInfo(0).addDisplayInfo(temp);
                            }
                        }else{
                            ((TableGroupInfo)groups.get(nlevel-1)).getHeaderInfo(0).addDisplayInfo(temp);
                        }

                    }else if(tableType == 0){
                        // Types 0 and 2 both put the summary in the group footer and differ only
                        // in the value passed to setShowSummaryColumnIn.
                        temp.setShowSummaryColumnIn(1);
                        ((TableGroupInfo)groups.get(nlevel-1)).getFooterInfo(0).addDisplayInfo(temp);
                    }else if(tableType == 2){

                        temp.setShowSummaryColumnIn(0);
                        ((TableGroupInfo)groups.get(nlevel-1)).getFooterInfo(0).addDisplayInfo(temp);

                    }

                }else{

                    // A field below the detail level becomes a detail column and also adds a copy
                    // with field type 9 to summaries, which becomes the table header info.
                    DisplayFieldInfo temp2 = new DisplayFieldInfo(field,null,headerName,null);
                    temp2.setFieldType(9);

                    summaries.add(temp2);
                    detailObj.add(temp);
                }
            }

        }

        // summaries feed the table header and footers collects the "FT" report summaries below.
        TableHeaderFooterInfo headerTableInfo = new TableHeaderFooterInfo(summaries);
        TableHeaderFooterInfo footerTableInfo = new TableHeaderFooterInfo(footers);


        // "fts" is optional here, but each "FT" entry must have six items: field, type, level,
        // caption, position and index.
        if(hashtable.containsKey("fts")){
            int length = Integer.parseInt((String) hashtable.get("fts"));
            for(int i=0;i<length;i++) {

                String[] dField = (String[]) hashtable.get("FT" + i);
                String field = dField[0];
                // get the field type
                String type = dField[1];
                // convert the level to int type;
                int nlevel = Integer.parseInt(dField[2]);
                // the caption of the field
                String headerName = DHTMLUtil.unescape(dField[3]);

                String position = dField[4];
                String index = dField[5];

                DisplayFieldInfo dfi = new DisplayFieldInfo(field, null,headerName,null);

                // For type 1 the position chooses table header or footer; a header entry needs a
                // numeric index while a footer entry may leave it blank, and any other position
                // drops the summary.
                if (tableType == 1) {


                    if(position.equals("Header") ){
                        headerTableInfo.addDisplayInfo(dfi);
                        dfi.setShowSummaryColumnIn(2);
                        dfi.setDetailColumnIndex(Integer.parseInt(index));
                    }else if(position.equals("Footer")){
                        footerTableInfo.addDisplayInfo(dfi);
                        dfi.setShowSummaryColumnIn(2);
                        if(index!=null && !index.trim().equals("")){
                            dfi.setDetailColumnIndex(Integer.parseInt(index));
                        }
                    }


                } else {

                    // The remaining table types put every summary in the table footer.
                    if(tableType == 3){
                        dfi.setShowSummaryColumnIn(0);
                    }else if(tableType == 0){
                        dfi.setShowSummaryColumnIn(1);
                    }  else if(tableType == 2){
                        dfi.setShowSummaryColumnIn(0);
                    }
                    footerTableInfo.addDisplayInfo(dfi);
                }
            }
        }

        headerTableInfo.setHeight(Unit.convertUnitToInch(1037));
        footerTableInfo.setHeight(Unit.convertUnitToInch(1037));

        // The detail is attached under the deepest group; with no group it becomes the only root,
        // and with neither a group nor a detail region the root list stays empty.
        if(detailObj!= null){
            tableDetail = new TableDetailInfo(detailObj,false,false, false);
            if(childGi!=null){
                childGi.addChild(tableDetail);
            }
        }

        Vector rootGroups = new Vector();
        if(gi!=null){
            rootGroups.add(gi);
        }else{
            if(detailObj!=null){
                rootGroups.add(tableDetail);
            }
        }

        // display is the dataset handle passed by buildReport; style inheritance and clearing of
        // the current style each need the exact string "true".
        tableTemplateInfo = new TableTemplateInfo(display, headerTableInfo, footerTableInfo, rootGroups, false);
        String temp = (String)hashtable.get("isInheritStyle");
        String temp2 = (String)hashtable.get("isReplaceCurrent");
        tableTemplateInfo.setStyleInherit("true".equals(temp));
        tableTemplateInfo.setClearCurStyle("true".equals(temp2));
        tableTemplateInfo.setAlignSummaryVertically(this.alignSummariesVertically);
        tableTemplateInfo.setTableType(tableType);

    }

    /**
     * Function Name:insertTable
     * Purpose:      insert a table into report.
     * Parameters:
     * name                         description
     * footer                      *   report body handle
     * displayhandle                *  report handle
     * templateInfo                 *   TableTemplateInfo instance
     * hashtable                    *   the param map
     *
     * @return boolean
     */
    boolean insertTable(String footer, String displayhandle,
                        TableTemplateInfo templateInfo,Hashtable hashtable) {
        // footer is the report body handle and displayhandle the report handle. A null table
        // handle sets errMsg only, while a DesignerErrorException sets ex only.
        try {
            if(!autoWidth){
                templateInfo.setWidth(bodyWidth);
            }

            String tableHandle = designer.insertTable(footer, templateInfo, autoWidth);

            if (tableHandle == null) {
                errMsg = "DesignerAPI error:" + designer.getError();
                return false;
            }
            designer.setDefaultFormat(tableHandle);
            designer.set(tableHandle, "dataInherit", false);
            // The table is placed below the title at componentY and does not inherit data from its
            // container.
            designer.set(tableHandle, "Y", componentY);

            String styleName = (String) hashtable.get("cstyle");
            styleName = DHTMLUtil.getStyleFilePath(styleName);
            if (styleName != null) {
                if (!designer.setStyle(displayhandle, new String[]{tableHandle}, styleName, false)) {
                    errMsg = designer.getError();
                    return false;
                }
            }

            return true;
        } catch (DesignerErrorException ex) {
            this.ex = ex.fillInStackTrace();
            return false;
        }
    }


    /**
     * Parses the "crosstabDef" string into a CrosstabDef and turns its column, row and summary
     * field lists into Designer field infos, each bound to the mapped business field name; null
     * lists are skipped. The crosstab is built on addHeaderInfo2, the dataset handle, and inserted
     * into addFooterInfo2, the report body.
     */
    boolean createCrosstab(Hashtable hashtable, String addDisplayInfo2,
                           String addFooterInfo2, Designer designer, String addHeaderInfo2) {
        // process xml
        Vector rowCells = new Vector();
        Vector colCells = new Vector();
        Vector sumCells = new Vector();

        CrosstabDef def = CrosstabDef.parse((String)hashtable.get("crosstabDef"));

        List list = def.getColumnFields();
        if(list!=null){
            Iterator iter = list.iterator();

            while(iter.hasNext()){

                FieldDef fieldDef = (FieldDef)iter.next();


                // The definition's label is passed both as the caption and as the name, with an
                // empty second argument and the definition's sort.
                CTRowColFieldInfo col = new CTRowColFieldInfo(fieldDef.getLabel(),"",fieldDef.getSort(),fieldDef.getLabel());
                col.setBlName(fieldDef.getField().getMappingName());
                colCells.add(col);

            }
        }

        list = def.getRowFields();
        if(list!=null){
            Iterator iter = list.iterator();

            while(iter.hasNext()){
                FieldDef fieldDef = (FieldDef)iter.next();
                CTRowColFieldInfo rowCell =  new CTRowColFieldInfo(fieldDef.getLabel(),"",fieldDef.getSort(),fieldDef.getLabel());
                rowCell.setBlName(fieldDef.getField().getMappingName());
                rowCells.add(rowCell);
            }
        }

        list = def.getSummaryFields();
        if(list!=null){
            Iterator iter = list.iterator();
            while(iter.hasNext()){
                FieldDef fieldDef = (FieldDef)iter.next();
                CTAggFieldInfo temp = new CTAggFieldInfo(fieldDef.getLabel(),"",-1,fieldDef.getSort(),fieldDef.getLabel());
                temp.setBlName(fieldDef.getField().getMappingName());
                // Every summary gets the same aggregation type, 1.
                temp.setAggregationType(1);
                sumCells.add(temp);
            }
        }

        CrossTabInfo info = new CrossTabInfo(addHeaderInfo2, colCells, rowCells, sumCells, -1,false);
        // Turning off data set inheritance here matches the dataInherit false set on the inserted
        // crosstab below.
        info.setInheritDataSet(false);

        try {
            info.setStyleInherit(def.isInheritStyle());
            String xObj = designer.insertCrossTab(addFooterInfo2, info);

            if (xObj == null) {
                errMsg = "DesignerAPI error:" + designer.getError();
                return false;
            }

            // Placed like the other components: below the title at componentY, with no data
            // inheritance.
            designer.setDefaultFormat(xObj);
            designer.set(xObj, "Y", componentY);
            designer.set(xObj, "dataInherit", false);

            String cstyle = (String)hashtable.get("cstyle");
            // The request's "cstyle" takes precedence over the style stored in the definition.
            if(cstyle==null){
                cstyle = def.getStyle();
            }
            String styleName = DHTMLUtil.getStyleFilePath(cstyle);
            if (styleName != null) {
                if (!designer.setStyle(addDisplayInfo2, new String[]{xObj}, styleName, false)) {
                    errMsg = designer.getError();
                    return false;
                }
            }


            return true;
        } catch (DesignerErrorException ex) {
            this.ex = ex.fillInStackTrace();
            return false;
        }
    }

    /**
     * Builds a chart from the "X" category and "Z" series names and the "pa" and "sa" lists, each
     * of which may arrive as one String or a String array. The report body is first bound to the
     * dataset, and unlike the other components the inserted chart keeps dataInherit true.
     */
    boolean createChart(Hashtable hashtable, String addDisplayInfo2,
                        String addFooterInfo2, Designer designer, String addHeaderInfo2) throws JSONException {

        designer.bindDataSet(addFooterInfo2, addHeaderInfo2);

        // "isDetail" must be present, since equalsIgnoreCase is called on it; "bulletData" is
        // optional.
        String bdetail = (String) hashtable.get("isDetail");
        String firstRowsCount =(String)hashtable.get("bulletData");

        String category = (String) hashtable.get("X");
        String series = (String) hashtable.get("Z");
        ChartInfo chartInfo = new ChartInfo(category, series);

        // A single String becomes a one-element array, an array is used as it is, and anything
        // else, including absence, gives an empty list.
        Object o1 = hashtable.get("pa");
        String[] arr1 = new String[0];
        if (o1 instanceof String) {
            arr1 = new String[1];
            arr1[0] = (String) o1;
        } else if (o1 instanceof String[]) {
            arr1 = (String[]) o1;
        }

        Object o3 = hashtable.get("sa");
        String[] arr3 = new String[0];
        if (o3 instanceof String) {
            arr3 = new String[1];
            arr3[0] = (String) o3;
        } else if (o3 instanceof String[]) {
            arr3 = (String[]) o3;
        }

        // The values of each "pa" name sit under "pa_" + name and go through
        // DHTMLAssembler.ConvertChartValues; these types are added with false, while the "sa"
        // types below are added with true.
        for (int i = 0; i < arr1.length; i++) {
            Vector vec3 = new Vector();
            Object o4 = hashtable.get("pa_" + arr1[i]);
            if (o4 instanceof String) {
                vec3.add(o4);
            } else if (o4 instanceof String[]) {
                String[] temp = (String[]) o4;
                for (int j = 0; j < temp.length; j++) {
                    vec3.add(temp[j]);
                }
            }

            chartInfo.addType(arr1[i], DHTMLAssembler.ConvertChartValues(vec3),
                    false, -1);
        }

        for (int i = 0; i < arr3.length; i++) {
            Vector vec4 = new Vector();
            Object o4 = hashtable.get("sa_" + arr3[i]);
            if (o4 instanceof String) {
                vec4.add(o4);
            } else if (o4 instanceof String[]) {
                String[] temp = (String[]) o4;
                for (int j = 0; j < temp.length; j++) {
                    vec4.add(temp[j]);
                }
            }

            chartInfo.addType(arr3[i], DHTMLAssembler.ConvertChartValues(vec4), true, -1);
        }
        chartInfo.setDetail(bdetail.equalsIgnoreCase("true"));
        chartInfo.setBVData(true);

        // An empty or missing "bulletData" leaves the data split size unset.
        if (firstRowsCount != null && !firstRowsCount.equals("")) {
            chartInfo.setDataSplitSize(firstRowsCount);
        }

        // Category and series grouping are set only when getGroupInfo finds an order key for them.
        GroupInfo categoryGroup = getGroupInfo(hashtable, true);
        if (categoryGroup != null) {
            chartInfo.setCategoryGroupInfo(categoryGroup);
        }

        GroupInfo seriesGroup = getGroupInfo(hashtable, false);
        if (seriesGroup != null) {
            chartInfo.setSeriesGroupInfo(seriesGroup);
        }

        String temp = (String)hashtable.get("isInheritStyle");
        String temp2 = (String)hashtable.get("isReplaceCurrent");
        chartInfo.setStyleInherit("true".equals(temp));
        chartInfo.setClearCurStyle("true".equals(temp2));
        try {
            String xObj = designer.insertChart(addFooterInfo2, chartInfo);
            if (xObj == null) {
                errMsg = "DesignerAPI error:" + designer.getError();
                return false;
            }

            designer.set(xObj,"dataInherit",true);
            designer.set(xObj, "Y", componentY);

            String styleName = (String) hashtable.get("cstyle");
            styleName = DHTMLUtil.getStyleFilePath(styleName);

            if (styleName != null) {
                if (!designer.setStyle(addDisplayInfo2, new String[]{xObj}, styleName, false)) {
                    errMsg = designer.getError();
                    return false;
                }
            }

            return true;
        } catch (DesignerErrorException ex) {
            this.ex = ex.fillInStackTrace();
            return false;
        }
    }

    /**
     * Inserts a 2 by 2 tabular named "tabularname" into the report body, sizes its first cell,
     * places it at componentY, then resizes the whole object from the body width.
     */
    boolean createTabular(Hashtable hashtable, String addDisplayInfo2,
                          String addFooterInfo2, Designer designer, String addHeaderInfo2) {

        String tabular = null;
        try {
            tabular = designer.insertTabular(addFooterInfo2, "tabularname", 2, 2);
        } catch (DesignerErrorException e) {
            errMsg = "DesignerAPI error:" + designer.getError();
            ex = e;
            return false;
        }
        if (tabular == null) {
            errMsg = "DesignerAPI error:" + designer.getError();
            ex = new Exception(errMsg);
            return false;
        }

        // The first cell gets sectionWidth by bandHeight before the tabular itself is resized.
        String tableCell = designer.getHandles(tabular)[0];
        designer.set(tableCell, "Width", sectionWidth);
        designer.set(tableCell, "Height", bandHeight);
        designer.set(tabular, "Y", componentY);
        JetRptTabular jrt = (JetRptTabular)designer.getObj(tabular);
        try {
            // The new width is bodyWidth minus the tabular's current width in inches, and the
            // height is four fifths of it: with bodyWidth 7.5 and a current width of 2.0, the
            // width becomes 5.5 and the height 4.4.
            double jrtWidth = bodyWidth - Unit.convertUnitToInch(jrt.width.getUnit());
            double jrtHeight = (jrtWidth * 4) / 5;
            designer.changeTabularWidth(tabular, jrtWidth);
            designer.changeTabularHeight(tabular, jrtHeight);
        } catch (DesignerErrorException e) {
            errMsg = "DesignerAPI error:" + designer.getError();
            ex = e;
            return false;
        }
        // Data inheritance is switched off directly on the JetRptTabular object rather than
        // through designer.set.
        jrt.dataInherit.set(false);
        return true;
    }

    // find the business view node whose qualified display name matches pare
    private String findBVNode(String pare) {
        // Searches the business view's nodes for four handle kinds in a fixed order, 18, 28, 29
        // and 30, comparing qualified display names without regard to case; the first match wins.
        // The catalog must be a MultipliedCatalogAPI for the cast to succeed.
        CatalogAPI catalog = designer.getCatalogAPI();
        String[] ret = catalog.getHandles(businessView, 18, -1);
        if (ret != null) {
            for (int i = 0; i < ret.length; i++)
                if (((MultipliedCatalogAPI) catalog).getBLNodeQualifyDisplayName(ret[i]).
                        equalsIgnoreCase(pare))
                    return ret[i];
        }

        ret = catalog.getHandles(businessView, 28, -1);
        if (ret != null) {
            for (int i = 0; i < ret.length; i++)
                if (((MultipliedCatalogAPI) catalog).getBLNodeQualifyDisplayName(ret[i]).
                        equalsIgnoreCase(pare))
                    return ret[i];
        }

        ret = catalog.getHandles(businessView, 29, -1);
        if (ret != null) {
            for (int i = 0; i < ret.length; i++)
                if (((MultipliedCatalogAPI) catalog).getBLNodeQualifyDisplayName(ret[i]).
                        equalsIgnoreCase(pare))
                    return ret[i];
        }

        ret = catalog.getHandles(businessView, 30, -1);
        if (ret != null) {
            for (int i = 0; i < ret.length; i++)
                if (((MultipliedCatalogAPI) catalog).getBLNodeQualifyDisplayName(ret[i]).
                        equalsIgnoreCase(pare))
                    return ret[i];
        }


        // Reached when no node of the four kinds matches.
        return null;
    }

    // the physical field the business view node refers to
    private String findPhysicalField(String pare) {
        // Follows the node's RefMappingName to a catalog handle of kind 4; returns null when the
        // node is not found.
        CatalogAPI catalog = designer.getCatalogAPI();
        String D = findBVNode(pare);
        if (D == null)
            return null;
        return catalog.getHandle(catalog.getString(D, "RefMappingName"),
                4);
    }

    // size
    private float[] getFieldSize(String pare) {
        // Width and height come from the physical field; a field that cannot be resolved reports 0
        // and 0, which callers replace with defaultFieldWidth and defaultFieldHeight.
        CatalogAPI catalog = designer.getCatalogAPI();
        String M = findPhysicalField(pare);
        if (M == null)
            return new float[]{0f, 0f};
        return new float[]{catalog.getFloat(M, "Width"), catalog.getFloat(M, "Height")};
    }

    // set font size and alignment
    private void applyAlignment(String gObj, String pare) {
        // Copies the font size only when it is non-zero and each alignment only when it is
        // non-empty, so unset catalog values leave the object's current values.
        CatalogAPI catalog = designer.getCatalogAPI();
        String M = findPhysicalField(pare);
        if (M == null)
            return;
        float h = catalog.getFloat(M, "FontSize");
        if (h != 0) designer.set(gObj, "FontSize", h);
        String va = catalog.getString(M, "VerticalAlignment");
        if (!va.equals("")) designer.set(gObj, "VerticalAlignment", va);
        String ha = catalog.getString(M, "HorizontalAlignment");
        if (!ha.equals("")) designer.set(gObj, "HorizontalAlignment", ha);
    }

    // set font and format
    private void applyFormat(String gObj, String pare) {
        // Copies font, format, alignment, colour, border and pattern properties from the physical
        // field; booleans are always written, while strings, sizes and colours are written only
        // when non-empty, non-zero or non-null.
        CatalogAPI catalog = designer.getCatalogAPI();
        String M = findPhysicalField(pare);
        if (M == null)
            return;

        String fontfamily = catalog.getString(M, "FontFace");
        if (!fontfamily.equals("")) designer.set(gObj, "FontFace", fontfamily);

        float fsize = catalog.getFloat(M, "FontSize");
        if (fsize != 0) designer.set(gObj, "FontSize", fsize);

        boolean fbold = catalog.getBool(M, "Bold");
        designer.set(gObj, "Bold", fbold);

        boolean fitalic = catalog.getBool(M, "Italic");
        designer.set(gObj, "Italic", fitalic);

        boolean fstriker = catalog.getBool(M, "StrikeOut");
        designer.set(gObj, "StrikeOut", fstriker);

        boolean fundline = catalog.getBool(M, "Underline");
        designer.set(gObj, "Underline", fundline);

        String fmtstring = catalog.getString(M, "Format");
        if (!fmtstring.equals("")) designer.set(gObj, "Format", fmtstring);

        boolean isautofit = catalog.getBool(M, "AutoFit");
        designer.set(gObj, "AutoFit", isautofit);

        boolean iswrap = catalog.getBool(M, "WordWrap");
        designer.set(gObj, "WordWrap", iswrap);

        String h = catalog.getString(M, "VerticalAlignment");
        if (!h.equals("")) designer.set(gObj, "VerticalAlignment", h);
        h = catalog.getString(M, "HorizontalAlignment");
        if (!h.equals("")) designer.set(gObj, "HorizontalAlignment", h);

        Color bkColor = catalog.getColor(M, "Background");
        if (bkColor != null) designer.set(gObj, "Background", bkColor);
        Color forColor = catalog.getColor(M, "Foreground");
        if (forColor != null) designer.set(gObj, "Foreground", forColor);

        float lnBdWidth = catalog.getFloat(M, "BorderWidth");
        if (lnBdWidth != 0D) designer.set(gObj, "BorderWidth", lnBdWidth);
        h = catalog.getString(M, "TopLine");
        if (!h.equals("")) designer.set(gObj, "TopLine", h);
        h = catalog.getString(M, "BottomLine");
        if (!h.equals("")) designer.set(gObj, "BottomLine", h);
        h = catalog.getString(M, "LeftLine");
        if (!h.equals("")) designer.set(gObj, "LeftLine", h);
        h = catalog.getString(M, "RightLine");
        if (!h.equals("")) designer.set(gObj, "RightLine", h);
        boolean shadow = catalog.getBool(M, "Shadow");
        designer.set(gObj, "Shadow", shadow);
        Color bdColor = catalog.getColor(M, "BorderColor");
        if (bdColor != null) designer.set(gObj, "BorderColor", bdColor);
        Color shaColor = catalog.getColor(M, "ShadowColor");
        if (shaColor != null) designer.set(gObj, "ShadowColor", shaColor);
        Color patColor = catalog.getColor(M, "PatternColor");
        if (patColor != null) designer.set(gObj, "PatternColor", patColor);
        String pattern = catalog.getString(M, "PatternStyle");
        if (!pattern.equals("")) designer.set(gObj, "PatternStyle", pattern);
    }


    /**
     * Function Name:getGroupInfo
     * Purpose:      get the GroupInfo instance from the chart's parameters.
     * Parameters:
     * name                         description
     * hashtable                    *  chart's param map
     * @param isCa boolean, category or series.
     * @return GroupInfo instance.
     */
    public static GroupInfo getGroupInfo(Hashtable hashtable,boolean isCa){

        // The prefix selects the "category" or "series" family of keys; with no order key for it,
        // the chart gets no group info.
        String head = null;
        if(isCa){
            head = "category";
        }else{
            head = "series";
        }

        Object o = hashtable.get(head + "order");
        if (o == null)
            return null;
        int order ;
        // "ascending", "descending" and "nosort" map to 0, 1 and 3, and any other value to -1.
        if (((String) hashtable.get(head +"order")).equals("ascending"))
            order = 0;
        else if (((String) hashtable.get(head +"order")).equals("descending"))
            order = 1;
        else if (((String) hashtable.get(head +"order")).equals("nosort"))
            order = 3;
        else
            order = -1;

        GroupInfo groupInfo = new GroupInfo(null, order);
        String select = (String) hashtable.get(head + "selectntype");
        // The "selectntype" key must be present: "All", "Top" and "Bottom" map to 0, 1 and 2 and
        // other values to -1, and the "selectnvalue" key must parse as an int.
        groupInfo.setSelectType(select.equals("All")?0:(select.equals("Top")?1:(select.equals("Bottom")?2:-1)));
        groupInfo.setSelectN(Integer.parseInt((String) hashtable.get(head + "selectnvalue")));
        // Boolean.valueOf is true only for "true" in any letter case, so an absent "is_baseon"
        // means no base-on sort. The base order is normalized so unknown values become "nosort",
        // and the SortInfo gets 0, 1 or 3; "descending" gives 1.
        if (Boolean.valueOf((String) hashtable.get(head + "is_baseon")).booleanValue()) {
            String baseSummary = (String) hashtable.get(head + "baseon");
            String baseOrder = ((String) hashtable.get(head + "baseonorder"));
            if (baseOrder.equals("ascending"))
                baseOrder = "ascending";
            else if (baseOrder.equals("descending"))
                baseOrder = "descending";
            else
                baseOrder = "nosort";
            groupInfo.addSortInfo(new SortInfo(baseSummary,baseOrder.equals("ascending")?0:(baseOrder.equals("descending")?1:3)));
        }
        // The name for the other bucket is read only when "is_other" is true.
        boolean isOther = Boolean.valueOf((String) hashtable.get(head +"is_other")).booleanValue();
        groupInfo.setKeepOthers(isOther);
        if (isOther)
          groupInfo.setOtherName((String) hashtable.get(head + "other"));

        return groupInfo;
    }


    /**
     * A BCFilterScene passed as scene is kept for buildReport's dataset filter and destroyed once
     * buildReport returns, whether it returns a handle or null; if buildReport throws, destroy is
     * not reached. A scene of another type leaves any scene stored by an earlier call in place.
     * Returns what buildReport returns.
     */
    public String createReport(Hashtable hashtable, Designer designer, JetRptReportSet obj2, UIScene scene) throws DesignerErrorException, JSONException {

        if(scene!=null && scene instanceof BCFilterScene){
            bcFilterScene = (BCFilterScene)scene;

        }

        String dataset = buildReport(hashtable,designer,obj2);
        if(bcFilterScene!=null){
            bcFilterScene.destroy();
        }
        return dataset;
    }

    /**
     * The handle getters return what the last buildReport stored, or null before one has run or
     * for steps it did not reach.
     */
    String getRptPanelHandler(){
        return this.reportHandle;
    }

    String getRptBody(){
        return this.reportBodyHandle;
    }

    String getRptSet(){
        return this.reportSetHandle;
    }

    TableTemplateInfo getTableTemplateInfo(){
        return this.tableTemplateInfo;
    }

    Designer getDesigner(){
        return this.designer;
    }
}
