/*
 * Serves one page of a table component to the client as a grid-table data model. A per-report
 * "TableCache" directory in the report's virtual file tree holds one in-memory directory per
 * component name. That directory keeps the table definition, the paging state and the rounding
 * mode as attributes, so later requests reuse them unless templateRefresh is set. Each page is
 * built in the same way: TablePageInfo moves to a page and yields its adapter info, the data is
 * loaded through GetTableDataAction, and TableCreater turns it into a GridTable. Binary entries
 * that the layout reports are saved as stream files under the component directory, whose path is
 * returned to the client. The fields carry per-request state that _doAction sets before the
 * helpers read it.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.TableDataResult;
import com.mirevo.web.beans.report.WebTemplate;
import com.mirevo.web.beans.report.table.TablePageInfo;
import com.mirevo.web.beans.report.table.WebRptNewTable;
import com.mirevo.web.beans.report.table.WebRptTableDetail;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.component.client.creater.TableCreater;
import com.mirevo.web.modules.component.client.layout.LayoutComponent;
import com.mirevo.web.modules.component.client.layout.gridtable.GridTable;
import com.mirevo.web.modules.component.client.layout.gridtable.GridTableRow;
import com.mirevo.web.modules.component.client.util.TableDummyDataCreator;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.InputStreamProvider;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.StreamFile;
import com.mirevo.web.vfs.VFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.dataservice.api.adapter.TableDataModel;
import jet.dataservice.api.adapter.WRecord;

public class GetTableModelAction extends WebLayoutAction {

    /**
     * Replaced on each page that createTablePage builds, so after buildTable it holds the creator
     * of the returned page; it is not set when the table has no visible column, and the result
     * then leaves out groupPath, filePath, adapterInfo and visibleCols.
     */
    private TableCreater tableCreater = null;
    private VFile tableCache = null;
    private String componentName;
    /**
     * True only on the load path (no cached entry, or templateRefresh), where each built page's
     * data model is also stored on the cache entry.
     */
    private boolean storeDataModel = false;
    private boolean incrementalRefresh = false;
    /**
     * Read from objDef with -1 as the default; in incremental mode it is the record to page to,
     * before the data's discard count is subtracted.
     */
    private int recordIndex = -1;
    private KVMapDef nlsDict;

    /**
     * The component's cache directory under TableCache; it holds the attributes "RDMode",
     * "tableObject", "tablePageInfo" and "dataModel", plus the StreamFile subdirectory.
     */
    VFile tableModel = null;
    private int roundingMode;

    protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
        ActionParameter actionParameter = E.getActionParameter();
        VFile tableDir = E.getReportDir();
        // When no report directory is known yet, setJRIDs is called with the product, report set
        // and report ids and a null fourth value, and the directory is read again.
        if (tableDir == null) {
            E.setJRIDs(E.getProductID(), E.getRptsetID(), E.getReportID(), null);
            tableDir = E.getReportDir();
        }
        // The cache directory is created on first use and then shared by every component of the
        // same report.
        tableCache = tableDir.getFile("TableCache");
        if (tableCache == null) {
            tableCache = new MemvDir(tableDir, "TableCache");
        }

        componentName = (String) actionParameter.getRequestParameter("jrd_comp");
        // Null when this component has not been cached yet, which forces the load path below.
        tableModel = tableCache.getFile(componentName);
        WebRptNewTable table = null;
        TablePageInfo tablePageInfo = null;
        JSONObject objDef = null;

        Object oObjDef = actionParameter.getRequestParameter("jrd_objdef");
        try {
            // jrd_objdef may arrive already parsed or as JSON text; any other type leaves objDef
            // null, and the request is then rejected just below.
            if (oObjDef instanceof JSONObject) {
                objDef = (JSONObject) oObjDef;
            } else if (oObjDef instanceof String) {
                objDef = new JSONObject((String) oObjDef);
            }
        } catch (JSONException e1) {
            throw new WRException(196610, e1);
        }
        if (objDef == null) {
            throw new WRException(524308, "jrd_objdef can not be null.");
        }

        // Missing width, height or page read as 0 through optInt, while both refresh flags default
        // to true, so a request that leaves them out reloads the table definition.
        int clientW = objDef.optInt("clientW");
        int clientH = objDef.optInt("clientH");
        int pageIndex = objDef.optInt("page");
        boolean dataRefresh = objDef.optBoolean("dataRefresh", true);
        boolean templateRefresh = objDef.optBoolean("templateRefresh", true);
        this.incrementalRefresh = objDef.optBoolean("incrementalRefresh", false);
        this.recordIndex = objDef.optInt("recordIndex", -1);


        // Load path: the definition comes from GetComponentAction, a new MemvDir becomes the cache
        // entry, and fresh page state is built from the table and stored beside it.
        if (tableModel == null || templateRefresh) {
            table = this.loadTable();
            tableModel = new MemvDir(tableCache, componentName);
            this.roundingMode = getRoundingMode(componentName);
            tablePageInfo = new TablePageInfo(table);
            tableModel.setAttribute("RDMode", this.roundingMode);
            tableModel.setAttribute("tableObject", table);
            tableModel.setAttribute("tablePageInfo", tablePageInfo);
            this.storeDataModel = true;
        } else {
            table = (WebRptNewTable) tableModel.getAttribute("tableObject");
            tablePageInfo = (TablePageInfo) tableModel.getAttribute("tablePageInfo");
            // The unboxing relies on RDMode having been stored by an earlier pass through the load
            // path.
            this.roundingMode = (Integer) tableModel.getAttribute("RDMode");
            // A data refresh calls reset on the cached page state before any paging happens.
            if (dataRefresh) {
                tablePageInfo.reset();
            }
        }

        tablePageInfo.setClientWidth(clientW);
        if (clientH != tablePageInfo.getClientHeight()) {
            tablePageInfo.setClientHeight(clientH);
        }

        GridTable gt = null;
        try {
            gt = buildTable(table, tablePageInfo, pageIndex);
        } catch (WRException ex) {
            return super.handleWRException(ex);
        }
        ResultObjectImpl resultObjectImpl = new ResultObjectImpl();
        resultObjectImpl.put("dataModel", gt);
        // The first detail record index must be set before toJSONObject runs, so that the value is
        // carried in the serialized pageInfo.
        int recordIndexValue = findDetailRecordIndex(gt);
        tablePageInfo.setFirstRecordIndex(recordIndexValue);

        resultObjectImpl.put("pageInfo", tablePageInfo.toJSONObject());
        if (this.tableCreater != null) {
            resultObjectImpl.put("groupPath", this.tableCreater.getGroupPath());
            // A trailing slash is added when missing, so a path "x" yields "x/StreamFile/", the
            // directory that saveStreamFiles fills.
            String orgPath = this.tableModel.getPath();
            if (!orgPath.endsWith("/")) {
                orgPath += "/";
            }
            resultObjectImpl.put("filePath", orgPath + "StreamFile/");
            resultObjectImpl.put("adapterInfo", this.tableCreater.getAdapterInfo());
            resultObjectImpl.put("visibleCols", this.tableCreater.getVisibleColumns());
        }

        return super.handleActionResult(new ActionResultImpl(resultObjectImpl));
    }

    /**
     * Walks the grid's rows in order and returns the record index linked to the first row whose
     * template is a WebRptTableDetail and has a linked record; it returns -1 when there are no
     * children or no such row. Every child is cast to LayoutComponent, and each detail row to
     * GridTableRow.
     */
    private int findDetailRecordIndex(GridTable gt) {
        List children = gt.getChildren();
        if (children != null) {
            for (Object aChildren : children) {
                LayoutComponent component = (LayoutComponent) aChildren;
                WebTemplate inRptTemp = component.getRpt();

                if (inRptTemp != null && inRptTemp instanceof WebRptTableDetail) {
                    WRecord record = ((GridTableRow) component).getRowInfo().getLinkRecord();
                    if (record != null) {
                        return record.getRecordIndex();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Builds the requested page, then keeps paging. In incremental mode the target is recordIndex
     * minus discardNum (120 and 100 give 20), and pages are fetched with PAGE_NEXT until that record
     * shows or the last page is reached. With PAGE_LAST it pages up to the last page. A positive index
     * pages forward until it matches, so an index past the end returns the last page.
     */
    private GridTable buildTable(WebRptNewTable table, TablePageInfo tablePageInfo, int pageIndex) throws WRException {
        try {
            GridTable gt = this.createTablePage(table, tablePageInfo, pageIndex);

            if (incrementalRefresh && table.isDetailTable()) {
                int discardNum = this.tableCreater.getTableData().getDiscardNum();
                int index = this.recordIndex - discardNum;
                // keep paging until the requested record is on the page
                while (index > 0 && !containsRecordIndex(gt, index) && !tablePageInfo.isLastPage()) {
                    gt = createTablePage(table, tablePageInfo, TablePageInfo.PAGE_NEXT);
                }
            } else if (pageIndex == TablePageInfo.PAGE_LAST) {
                if (!tablePageInfo.isLastPage()) {
                    while (!tablePageInfo.isLastPage()) {
                        gt = createTablePage(table, tablePageInfo, pageIndex);
                    }
                }
            } else if (pageIndex > 0) {
                if (pageIndex != tablePageInfo.getPageIndex()) {
                    while (pageIndex != tablePageInfo.getPageIndex() && !tablePageInfo.isLastPage()) {
                        gt = createTablePage(table, tablePageInfo, pageIndex);
                    }
                }
            }
            return gt;
        } catch (WRException ex) {
            // A WRException passes through with its own code; any other Throwable, errors
            // included, is wrapped under one fixed code.
            throw ex;
        } catch (Throwable t) {
            throw new WRException(16711681, t);
        }
    }

    /**
     * True when any detail row's linked record has exactly this index, using the same row test as
     * findDetailRecordIndex; a negative index counts as found.
     */
    private boolean containsRecordIndex(GridTable gt, int index) {

        if (index < 0) {
            return true;
        }
        List children = gt.getChildren();
        if (children != null) {
            for (Object aChildren : children) {
                LayoutComponent component = (LayoutComponent) aChildren;
                WebTemplate inRptTemp = component.getRpt();
                if (inRptTemp != null && inRptTemp instanceof WebRptTableDetail) {
                    WRecord record = ((GridTableRow) component).getRowInfo().getLinkRecord();
                    if (record != null && record.getRecordIndex() == index) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Moves the page state to pageIndex, loads that page's data, and builds a fresh TableCreater
     * set up with the user's report locale, report time zone, NLS dictionary, rounding mode and
     * precision. A table with no visible column gets an empty GridTable right after the move, and
     * no data is loaded.
     */
    private GridTable createTablePage(WebRptNewTable table, TablePageInfo tablePageInfo, int pageIndex) {
        AdapterInfoImpl aInfo = null;
        try {
            aInfo = tablePageInfo.goToPage(pageIndex);
        } catch (WRException e) {
            // A failure to move the page is wrapped under its own code, so callers see it as a
            // WRException.
            throw new WRException(524310, e);
        }

        if (!table.hasVisibleColumn()) {
            return new GridTable();
        }
        TableDataResult data = this.loadTableData(aInfo);
        TableDataModel dataModel = data.getDataModel();
        // On the load path each page's model is converted by convertTableDataModel with false and
        // overwrites "dataModel", so the last page built is the one kept.
        if (this.storeDataModel) {
            TableDataModel tableDataModel = TableDummyDataCreator.convertTableDataModel(dataModel, false);
            tableModel.setAttribute("dataModel", tableDataModel);
        }
        //get nlsDicts for column name
        this.nlsDict = getNLSDict(table, RenderUtil.listTableBlColNames(dataModel));
        this.tableCreater = new TableCreater(data, table, tablePageInfo);

        this.tableCreater.setLocale(this.E.getUserInfo().getRptLocale());
        this.tableCreater.setTimeZone(this.E.getUserInfo().getRptTimeZone());
        this.tableCreater.setNlsDict(nlsDict);
        this.tableCreater.setRoundMode(roundingMode);
        // A client precision of 2 turns high precision on; any other value leaves it off.
        boolean isHPC = (this.E.getClientInfo().getPrecision() == 2);
        this.tableCreater.setHighPrecision(isHPC);

        // A null adapter info gives empty page data, so the foot data is loaded from the root data
        // adapter instead; otherwise the page's model updates the record and group totals.
        if (aInfo == null) {
            AdapterInfoImpl footInfo = tablePageInfo.getRootDataAdapterInfo();
            TableDataResult footData = this.loadTableData(footInfo);
            this.tableCreater.setFootDatResult(footData);
        } else {
            if (dataModel != null) {
                tablePageInfo.setTotalRecordCnt(dataModel.getTotalRecordCount());
                tablePageInfo.setTotalGroupCnt(dataModel.getTotalGroupCnt());
            }
        }

        GridTable gt = this.tableCreater.createGridTable();
        // Going by the casts in saveStreamFiles, "infoCache" maps stream file names to byte
        // arrays.
        Map iMap = (Map) gt.getLayoutManager().getLayoutProperty("infoCache");
        if (iMap != null) {
            this.saveStreamFiles(iMap, tableModel);
        }
        return gt;
    }

    /**
     * Loads the table through GetComponentAction; a failed result is thrown.
     */
    private WebRptNewTable loadTable() {
        ActionResult actionResult = null;
        try {
            ActionParameter gcap = E.getActionParameter().cloneIt("GetComponentAction");
            // The component is requested under the same PID with a clone of the current
            // parameters.
            actionResult = this.webos.doAction(E.getPID(), gcap);
        } catch (WRException ex) {
            Logger.logE(ex);
            throw ex;
        }
        if (actionResult.isOK()) {
            return (WebRptNewTable) actionResult.getResultObject();
        } else {
            throw actionResult.getException();
        }
    }

    /**
     * Copies every property of the adapter info into a KVMapDef and passes its string form as
     * jrd_objdef to GetTableDataAction on a cloned parameter set. A null adapter info returns a
     * result that wraps null, with no call made. A WRException from the call is logged and
     * rethrown, and a failed result throws its exception.
     */
    private TableDataResult loadTableData(AdapterInfoImpl aInfo) {
        if (aInfo == null) {
            return new TableDataResult(null);
        }

        ActionResult actionResult = null;
        try {
            ActionParameter tdp = E.getActionParameter().cloneIt("GetTableDataAction");
            Properties properties = aInfo.getProperties();
            Enumeration nList = properties.keys();
            KVMapDef kv = new KVMapDef();
            while (nList.hasMoreElements()) {
                String key = (String) nList.nextElement();
                String value = properties.getProperty(key);
                kv.put(key, value);
            }
            tdp.setParameter("jrd_objdef", kv.toString());

            actionResult = this.webos.doAction(E.getPID(), tdp);
        } catch (WRException ex) {
            Logger.logE(ex);
            throw ex;
        }
        if (actionResult.isOK()) {
            return (TableDataResult) actionResult.getResultObject();
        } else {
            throw actionResult.getException();
        }
    }

    /**
     * Hands out the one stream it wraps; destroy closes it and drops the reference, so
     * getInputStream returns null afterwards, and an IOException on close becomes a WRException.
     */
    static class MyInputStreamProvider implements InputStreamProvider {
        private InputStream stream = null;

        public MyInputStreamProvider(InputStream stream) {
            this.stream = stream;
        }

        public void destroy() {
            try {
                this.stream.close();
            } catch (IOException ex) {
                throw new WRException(65537, ex);
            }
            this.stream = null;
        }

        public InputStream getInputStream() throws WRException {
            return this.stream;
        }
    }

    /**
     * An empty cache returns at once and leaves any earlier StreamFile directory in place.
     * Otherwise the old directory is destroyed and recreated, so it holds only the latest page's
     * files.
     */
    private void saveStreamFiles(Map inforCache, VFile tableModel) {
        Iterator infoItor = inforCache.keySet().iterator();
        if (!infoItor.hasNext()) {
            return;
        }
        VFile streamDir = tableModel.getFile("StreamFile");
        if (streamDir != null) {
            streamDir.destroy();
        }
        streamDir = new MemvDir(tableModel, "StreamFile");

        while (infoItor.hasNext()) {
            String streamFileName = (String) infoItor.next();
            byte[] imageStream = (byte[]) inforCache.get(streamFileName);
            // Each entry becomes a StreamFile read from a new ByteArrayInputStream over its bytes.
            ByteArrayInputStream bis = new ByteArrayInputStream(imageStream);
            MyInputStreamProvider provider = new MyInputStreamProvider(bis);
            new StreamFile(streamDir, streamFileName, provider, null);
        }
    }
}
