/*
 * Holds the per-render state for turning one report page into DHTML markup. The constructor
 * gathers session, sheet, report-set and portlet settings into fields and into a shared attribute
 * map, and later calls read them while emitting HTML. Rendered data objects and their templates
 * get short string IDs through two bidirectional maps, filled recursively by putDSObject and
 * putDSTemplate, so markup and later requests can refer back to them. Click handling builds anchor
 * or area tag openings by walking the report's click priority order through the link, go-to-detail
 * and drill-down builders. Images are encoded, written under the sheet's path and addressed by a
 * servlet or portlet URL, and destroy releases the maps and caches at the end.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.pagereport.service.exporter.BidiHashMap;
import com.mirevo.web.modules.pagereport.service.exporter.ExportConstant;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import com.mirevo.web.modules.pagereport.service.profile.configuration.application.features.drill.DrillLogic;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.resource.data.Summary;
import com.mirevo.web.util.DatetimeFormatManager;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.UserAgent;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.controls.JetBoolean;
import jet.controls.JetProperty;
import jet.datastream.Communicator;
import jet.datastream.DSArea;
import jet.datastream.DSCTField;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.export.util.ImageEncoder;
import jet.export.util.ImageEngine;
import jet.export.util.URLEncoder;
import jet.formula.ParamDesc;
import jet.icontrols.QueryInfo;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptArea;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.chart.JetRptChartPlatform;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptengine.JCommunicator;
import jet.rptservice.api.ParameterInteractiveModeEnv;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.universe.JetUUniverse;
import jet.util.Propertiable;
import jet.util.nls.NLSApplyParam;
import jet.webreport.beans.Parameter;
import jet.webreport.service.ParameterKit;

/**
 * One instance serves one page render: it is built from a communicator, a page and a sheet, and
 * after destroy its attribute map, ID maps, query params and font cache are null, so destroy has
 * to be the last call made on it.
 */
public final class ExportRuntimeInfo implements RuntimeInfo {
    /**
     * Shared key/value store read through get, put, isTrue and remove. It is seeded from the
     * caller's params and then holds objMap, tmpMap, the servlet URL, the css links, browser and
     * mode flags, and, filled lazily by getParamDesc, the parameter description caches.
     */
    private HashMap attributes;
    /**
     * Two-way map between generated IDs of the form s<imageExp>_d<n> and rendered data objects;
     * getDSObject looks up by ID and getDSObjectID looks up by object.
     */
    private BidiHashMap objMap;
    /**
     * Two-way map between generated IDs of the form s<imageExp>_o<n> and report template objects;
     * getCssName uses the template's ID as a CSS class name.
     */
    private BidiHashMap tmpMap;
    private DSPage page;
    private Communicator communicator;

    public BidiHashMap getObjMap() {
        return objMap;
    }

    public BidiHashMap getTmpMap() {
        return tmpMap;
    }

    /**
     * Set to the report set ID in the constructor and placed between the "s" prefix and the _d or
     * _o suffix of every generated ID.
     */
    private String imageExp = "";
    /**
     * Read and written only through getZIndex and setZIndex.
     */
    private int imageType = 0;
    private int startX = 0;
    private int startY = 0;
    /**
     * The 96 default is overwritten by initAttributes with the sheet's current resolution.
     */
    private int resolution = 96;
    /**
     * Built once by buildQueryMap, then appended through appendU to the css link and to every
     * non-portlet image URL; destroy clears it.
     */
    private Map queryParams;
    private DHTMLRptSheet sheet;
    private DHTMLRptSet rptSet;
    private boolean ie;
    private DHTMLService service;
    private DHTMLConfig config;
    /**
     * Replaced in the constructor by the configured servlet URL; it also serves as the fallback
     * for the dynamic image path.
     */
    private String actionUrl = "/dhtml?";
    private int srcMode = 1;
    /**
     * Stays null until setDynamicImgPath runs, which only happens when the constructor receives
     * params; getDynamicImgPath substitutes actionUrl for null.
     */
    private String dynamicImgPath = null;
    /**
     * True only when the jrd.param.portlet parameter parses as true; it switches link and image
     * URLs from the servlet form to portlet action URLs.
     */
    private boolean portlet = false;
    private String actionFunction = "";
    private String namespace = "";
    private String portLetActionPath = null;
    /**
     * In portlet mode this decides whether go-to-detail and detail-report links call
     * actionFunction from onclick (true) or use the portlet URL directly as href (false).
     */
    private boolean ajaxAction = true;
    private boolean print = false;
    private boolean logicPage = false;
    private boolean popupDetailLink = false;
    private boolean containsFlag = false;
    private boolean containsKeyFlag = false;
    /**
     * Find-highlight state copied from the sheet in the constructor; all three keep false or null
     * when the sheet's highlight switch is off.
     */
    private boolean highLight = false;
    private boolean highLightAll = false;
    private JRObjectResult targetObject;
    private Vector targetObjects = null;
    /**
     * Computed in the constructor from the preview feature, the preview_mode component and the RSD
     * flag, and also published as the hasContainerBorder attribute.
     */
    private boolean containerBorder = false;
    private Map params;
    /**
     * Cache for isBaseOnBusinessLogic keyed by instance name or instName_subKey, holding the
     * strings "true" or "false"; the constructor replaces the null with an empty Hashtable.
     */
    private Map businessLogicMap = null;
    
    public Map getComBusinessLogicMap(){
    	return businessLogicMap;
    }

    /**
     * Drill column lists keyed by instance name, with _subKey appended inside subreports, so
     * DrillLogic is asked once per component per render.
     */
    private Map drillColumnsCache = null;
    private HashMap toDetailCache;
    private Hashtable encodeMap;
    private Hashtable groups;
    private Hashtable ignoreCaseMap;
    /**
     * Per-dsid Boolean expand overrides taken from the sheet and read by isExpanded.
     */
    private Hashtable expandCrosstabState;
    private DHTMLWebAction webAction = null;
    private ImageEngine imageEngine = null;
    /**
     * Skin image path prefix that is prepended to the filter and sort icon file names.
     */
    private String dhtmlImgPath = null;

    /**
     * Builds the query parameters that are appended to servlet URLs: a fixed op code, the dynamic
     * flag, the open task ID looked up for the session, the report set ID and the escaped report
     * name. It is static and reads the DHTMLService singleton instead of instance state.
     */
    public static HashMap buildQueryMap(String sessionId, String rptSetId, String rptName) {
        String openTaskId = DHTMLService.getInstance().openTaskManager.getRunTimeReportInfo(sessionId).getOpenTaskId();
        HashMap map = new HashMap();

        map.put("op", new Integer(0x13));
        map.put("isDynamic", "true");
        map.put("j$vm_pid", openTaskId);
        map.put("rptsetid", rptSetId);
        map.put("rptname", DHTMLUtil.escape(rptName));
        return map;
    }

    public DHTMLRptSet getRptSet() {
        return rptSet;
    }

    /**
     * The sheet is assigned first because initAttributes and the session, set and report getters
     * used below all delegate to it; the report set is looked up later, and the steps after that
     * lookup depend on it.
     */
    public ExportRuntimeInfo(Communicator communicator, DSPage dsPage, DHTMLRptSheet sheet, Map params) {
        service = DHTMLService.getInstance();
        config = service.getDHTMLConfig();
        this.sheet = sheet;
        this.page = dsPage;
        this.communicator = communicator;

        // The caller's params are copied into a fresh HashMap, so puts made here don't go into the
        // caller's map; null params leave the map empty.
        attributes = new HashMap();
        if (params != null) {
            attributes.putAll(params);
        }

        // The two ID maps are also stored as attributes under objMap and tmpMap, so readers of the
        // attribute map get the same instances as getObjMap and getTmpMap.
        objMap = new BidiHashMap();
        attributes.put("objMap", objMap);
        tmpMap = new BidiHashMap();
        attributes.put("tmpMap", tmpMap);

        initAttributes(sheet);
        // The query map is built from the sheet's session, set and report IDs; buildDynamicSrc and
        // the css link reuse this map.
        queryParams = buildQueryMap(getSessionID(), getRptSetID(), getRptName());
        actionUrl = config.getDHTMLServletUrl(getSessionID(), getRptSetID());
        attributes.put("servletUrl", actionUrl);

        // The css link is actionUrl, "/", the current time in milliseconds, ".css?" and the query
        // params; for actionUrl "/svc" and time 1000 it starts "/svc/1000.css?", so each
        // construction yields a different link.
        attributes.put("csslink", new RenderBuffer(128).append(actionUrl).append("/").append(System.currentTimeMillis()).append(".css?").appendU(queryParams).toString());
        attributes.put("userCss", config.getDHTMLCssPath(getSessionID(), getRptSetID()) + "user.css");
        logicPage = sheet.isLogicPage();
        this.params = params;
        webAction = sheet.getDhtmlWebAction();
        if (this.params != null) {
            // jrd.param.getfileurl sets the dynamic image path; when it is missing,
            // setDynamicImgPath falls back to actionUrl, which is already final at this point.
            setDynamicImgPath((String) this.params.get("jrd.param.getfileurl"));
            String _ptlet = (String) this.params.get("jrd.param.portlet");
            // Boolean.valueOf ignores case, so "TRUE" also enables portlet mode; a missing value
            // or any other string leaves it false.
            portlet = _ptlet == null ? false : Boolean.valueOf(_ptlet).booleanValue();
            portLetActionPath = (String) this.params.get("jrd.param.actionurl");
            actionFunction = (String) this.params.get("jrd.param.function");
            namespace = (String) this.params.get("jrd.param.namespace");
            // The web action gets the namespace and the portlet action path only in portlet mode;
            // init runs on it in every case.
            if (portlet) {
            	webAction.setNamespace(namespace);
            	webAction.setPortletActionPath(portLetActionPath);
            }
        }
            webAction.init();

        this.rptSet = service.getDHTMLRptSet(sheet.getSessionId(), sheet.getRptSetId());
        this.imageExp = sheet.getRptSetId();
        // Container borders appear only when feature_preview is enabled, the preview_mode
        // component is not visible and the sheet is not RSD.
        this.containerBorder = rptSet.isFeatureEnabled("feature_preview");
        this.containerBorder = containerBorder && !rptSet.isComponentVisible("preview_mode") && !isRsd();
        attributes.put("hasContainerBorder", containerBorder);
        attributes.put("username", service.getUserName(getSessionID()));
        attributes.put("catalog", rptSet.getCatalogName());
        // getHeightLight is the sheet's highlight switch; highlight-all and the target objects are
        // read only when it is on.
        highLight = sheet.getHeightLight();

        if (highLight) {
            // Without search info, highlight-all stays false even though highlighting is on.
            if (sheet.getFind().getSInfo() != null) {
                highLightAll = sheet.getFind().getSInfo().isHighLightAll();
            } else {
                highLightAll = false;
            }

            targetObject = sheet.getFind().getTargetObj();
            targetObjects = sheet.getFind().getTargets();

            // When the find has no single target object, the target list comes from the sheet's MD
            // target instead of from the find.
            if (targetObject == null) {
                targetObjects = sheet.getMDTarget().getTargets();
            }
        }

        // These caches start empty for each instance, so cached business-logic and drill results
        // are shared only within one render.
        businessLogicMap = new Hashtable();
        drillColumnsCache = new Hashtable();
        toDetailCache = new HashMap();

        this.groups = sheet.groups;
        webAction = sheet.getDhtmlWebAction();
        imageEngine = new ImageEngine();
        // The image engine works at the sheet's engine resolution, which restoreResolution also
        // sets on the communicator, and not at the current display resolution.
        imageEngine.setResolusion(this.getEngineRes());
        dhtmlImgPath = config.getDHTMLSkinImagePath(getSessionID(), getRptSetID());
        expandCrosstabState = sheet.getExpandCrosstabState();
        // Copied once from the report set and then passed to every link and go-to-detail target
        // lookup.
        this.popupDetailLink = isPopupDetailLink();
    }

    /**
     * Copies browser and mode flags from the sheet into attributes so renderers can test them with
     * isTrue; browser types 0 and 4 both set the ie flag.
     */
    private void initAttributes(DHTMLRptSheet sheet) {
        // A getIe value of 1 adds isEval as true; any other value leaves the key absent, which
        // isTrue reads as false.
        if (this.sheet.getIe() == 1) {
            put("isEval", true);
        }

        int browserType = sheet.getBrowserType();
        this.ie = browserType == 0 || browserType == 4;
        this.attributes.put("isIE", this.ie);
        this.attributes.put("isAdhoc", sheet.isAdhoc());
        this.attributes.put("isRsd", sheet.isRsd());
        this.attributes.put("isLogicPage", sheet.isLogicPage());
        this.attributes.put("isGoMode", sheet.isGoToDetailMode());
        this.resolution = sheet.getCurResolution();
    }

    /**
     * Returns the stored Boolean only when the value is a Boolean; a missing key or another type,
     * such as the string "true", gives false.
     */
    public boolean isTrue(String key) {
        Object temp = attributes.get(key);
        if (temp instanceof Boolean) {
            return (Boolean) temp;
        }
        return false;
    }

    public DSPage getDSPage() {
        return page;
    }

    public int getResolution() {
        return resolution;
    }

    /**
     * Uses integer division, so a zoom of 150 gives 1 and any zoom below 100 gives 0.
     */
    public int getZoomScale() {
        return sheet.getZoom() / 100;
    }

    public int getZIndex() {
        return imageType;
    }

    public void setZIndex(int imageType) {
        this.imageType = imageType;
    }

    @Override
    public Object get(String key) {
        return attributes.get(key);
    }

    public void put(String key, Object value) {
        attributes.put(key, value);
    }

    public Object remove(String key) {
        return attributes.remove(key);
    }

    public int getStartX() {
        return this.startX;
    }

    public int getStartY() {
        return this.startY;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    /**
     * Combines the object's external CSS class with its template's generated ID, for example
     * "myCls s7_o3" when imageExp is "7". A null or blank external class yields only the template
     * ID, and that ID is null if the template was never registered through putDSTemplate.
     */
    public String getCssName(JRObjectResult object) {
        String name = (String) object.getPropertyByName("ExternalCSSClassValue").getObject();
        String oName = getDSTemplateID((JetRptObject) object.getTemplate());
        if (name != null && name.trim().length() > 0) {
            return name + " " + oName;
        } else {
            return oName;
        }
    }

    /**
     * The four lookups below depend on BidiHashMap resolving in both directions: a String key
     * finds the object, and the object finds its String key.
     */
    public JRObjectResult getDSObject(String dsId) {
        return (JRObjectResult) objMap.get(dsId);
    }

    public String getDSObjectID(JRObjectResult dsObj) {
        return (String) objMap.get(dsObj);
    }

    public JetRptObject getDSTemplate(String templateId) {
        return (JetRptObject) tmpMap.get(templateId);
    }

    public String getDSTemplateID(JetRptObject obj) {
        return (String) tmpMap.get(obj);
    }

    /**
     * Scratch buffer shared by putDSObject and putDSTemplate. Each method clears it and turns it
     * into a String before recursing, so a nested call never sees a half-built key.
     */
    private RenderBuffer keyBuffer = new RenderBuffer(32);
    /**
     * Indexes 0 and 3 are subtracted from the top and left offsets of the filter and sort icons;
     * getBorderWidthArray substitutes four zeros while it is null.
     */
    private int[] borderWidths;
    private boolean writingForm;

    /**
     * Registers a data object under the next ID and then walks container children depth first,
     * parent before children, registering each child and its template. This call adds templates
     * only for children; the template of the object passed in is not added here.
     */
    public void putDSObject(JRObjectResult dsObj) {
        keyBuffer.clear();
        // The suffix is the current size of the ID-to-object side, so with five entries already
        // present and imageExp "R1" the new ID is "sR1_d5".
        keyBuffer.append("s").append(imageExp).append("_d").append(objMap.getKOMap().size());
        objMap.put(keyBuffer.toString(), dsObj);
        // Only DSContainer results have children to walk; any other object ends the recursion
        // after its own entry.
        if (!(dsObj instanceof DSContainer)) return;
        Vector children = ((DSContainer) dsObj).getChildren();
        int count = children.size();
        for (int i = 0; i < count; i++) {
            Object child = children.get(i);
            if (child instanceof JRObjectResult) {
                putDSObject((JRObjectResult) child);
                // putDSTemplate recurses into template children itself, so nested templates are
                // added from here as well as through the deeper putDSObject calls.
                putDSTemplate((JetRptObject) ((JRObjectResult) child).getTemplate());
            }
        }
    }

    /**
     * Same scheme as putDSObject for templates: the next _o ID comes from the map size, and the
     * walk recurses through JetRptDataContainer children, skipping entries that are not
     * JetRptObject.
     */
    public void putDSTemplate(JetRptObject templateObj) {
        keyBuffer.clear();
        keyBuffer.append("s").append(imageExp).append("_o").append(tmpMap.getKOMap().size());
        tmpMap.put(keyBuffer.toString(), templateObj);
        if (!(templateObj instanceof JetRptDataContainer)) return;
        Vector children = ((JetRptDataContainer) templateObj).getChildren();
        int count = children.size();
        for (int i = 0; i < count; i++) {
            Object childTemplate = children.get(i);
            if (childTemplate instanceof JetRptObject) {
                putDSTemplate((JetRptObject) childTemplate);
            }
        }
    }

    public int getBrowserType() {
        return sheet.getBrowserType();
    }

    public UserAgent getUserAgent() {
        return rptSet.getUserAgent();
    }

    /**
     * Tested by getToDetailOP; a section object counts as a go-to-detail target only while
     * feature_goto is enabled for this session and report set.
     */
    public boolean isCanGoto() {
        return config.isFeatureEnabled(this.getSessionID(), this.getRptSetID(), "feature_goto");
    }

    /**
     * A Boolean stored for the dsid overrides the caller's default; with no entry the expanded
     * argument is returned unchanged.
     */
    public boolean isExpanded(String dsid, boolean expanded) {
        Object expObj = expandCrosstabState.get(dsid);
        if (expObj == null) {
            return expanded;
        } else {
            return ((Boolean) expObj).booleanValue();
        }
    }

    public String getDhtmlImgPath() {
        return dhtmlImgPath;
    }

    public ImageEngine getImageEngine() {
        return imageEngine;
    }

    public DHTMLRptSet getReportSet() {
        return rptSet;
    }

    public void setCommunicator(Communicator com) {
        this.communicator = com;
    }

    public Communicator getCommunicator() {
        return communicator;
    }

    public DHTMLService getDHTMLService() {
        return service;
    }

    /**
     * Looks the sheet up through the service on every call instead of returning the sheet field
     * held by this instance.
     */
    public DHTMLRptSheet getDHTMLRptSheet() {
        return service.getDHTMLRptSheet(getSessionID(), getRptSetID(), getRptName());
    }

    public String getSessionID() {
        return sheet.getSessionId();
    }

    public String getRptSetID() {
        return sheet.getRptSetId();
    }

    public String getRptName() {
        return sheet.getRptId();
    }

    public boolean isIE() {
        return ie;
    }

    public int getZoom() {
        return sheet.getZoom();
    }

    public int getDefaultRes() {
        return sheet.getDefResolution();
    }

    public int getEngineRes() {
        return sheet.getEngineRes();
    }

    public int getCurrentRes() {
        return sheet.getCurResolution();
    }

    public String getDSId(JRObjectResult obj) {
        return getDSObjectID(obj);
    }

    public boolean isRsd() {
        return sheet.isRsd();
    }

    public boolean isAdHoc() {
        return sheet.isAdhoc();
    }

    public boolean isPrint() {
        return this.print;
    }

    public boolean isRsdFile() {
        return rptSet.isRsdFile();
    }

    public boolean isLogicPage() {
        return logicPage;
    }

    public boolean noFrame() {
        return rptSet.isNoFrame;
    }

    public boolean isHighLight() {
        return highLight;
    }

    public boolean isHighLightAll() {
        return highLightAll;
    }

    public JRObjectResult getTargetObject() {
        return targetObject;
    }

    public Vector getTargetObjects() {
        return targetObjects;
    }

    public boolean hasContainerBorder() {
        return containerBorder;
    }

    /**
     * Falls back to actionUrl when no dynamic image path was ever set, which happens when the
     * constructor received no params.
     */
    public String getDynamicImgPath() {
        return dynamicImgPath == null ? actionUrl : dynamicImgPath;
    }

    public void setDynamicImgPath(String path) {
        dynamicImgPath = path == null ? actionUrl : path;
    }

    /**
     * The type comes from the jrd.imagetype.default attribute when that is an Integer, otherwise
     * it is 3, which encodeImage renders as PNG.
     */
    public String buildDynamicSrc(Image image) throws JDException {
        return buildDynamicSrc(image, resolveImageType(-1, attributes));
    }

    /**
     * Types 4, 3 and 0 pass through unchanged; any other type goes through resolveImageType. If
     * the resolved type still has no suffix, the method returns an empty string and writes
     * nothing.
     */
    public String buildDynamicSrc(Image image, int imgType) throws JDException {
        byte[] imageBytes;

        if (!(imgType == 4 || imgType == 3 || imgType == 0))
            imgType = resolveImageType(imgType, attributes);

        String suffix = imageSuffix(imgType);

        if (suffix == null) return "";

        try {
            // Any encoding failure is wrapped in a JDException, so callers only deal with that one
            // checked type.
            imageBytes = encodeImage(image, imgType);
        } catch (Exception e) {
            throw new JDException(e);
        }
        // The bytes are written to a new, uniquely named file on every call; this overload has no
        // cache.
        return buildDynamicSrc(imageBytes, suffix);

    }

    /**
     * Cached variant: the report set's image src cache maps imageID to a URL built earlier, so one
     * ID reuses one file across renders of that report set. On a miss it encodes the image, writes
     * a uniquely named file under the sheet's path and stores the resulting URL under the ID.
     */
    public String buildDynamicSrc(Image image, int imgType, String imageID) throws JDException {
        if (rptSet.getImageSrcCache().containsKey(imageID)) {
            return (String) rptSet.getImageSrcCache().get(imageID);
        }

        byte[] imageBytes;

        if (!(imgType == 4 || imgType == 3 || imgType == 0))
            imgType = resolveImageType(imgType, attributes);

        String suffix = imageSuffix(imgType);

        if (suffix == null) return "";

        FileOutputStream out = null;
        Object fileLock = null;

        // A fresh unique ID plus the suffix gives the file name, for example "<id>.png" for type
        // 3, placed in the sheet's directory.
        String id = Tools.getUniqueID().toString();
        String fileName = id + suffix;
        StringBuffer sb = new StringBuffer();
        sb.append(sheet.getPath());
        sb.append(File.separator).append(fileName);
        String filePath = sb.toString();

        try {
            imageBytes = encodeImage(image, imgType);

            File file = new File(filePath);
            out = new FileOutputStream(file);
            out.write(imageBytes);
        } catch (IOException e) {
            System.err.println(e.getMessage());
        } catch (Exception e) {
            throw new JDException(e);
        } finally {
            try {
                out.close();
            } catch (Exception fe) {
            }
        }
        String result = null;
        if (!portlet) {
            result = new RenderBuffer(256).append(actionUrl).append("/").append(fileName).append("?").appendU(queryParams).toString();
        } else {
            result = dynamicImgPath + "?" + "fileName=" + fileName + "&channel_id=" + sheet.getSessionId();
        }
        rptSet.getImageSrcCache().put(imageID, result);
        return result;

    }

    /**
     * Keeps a supported type (4, 3 or 0); otherwise returns the Integer stored under
     * jrd.imagetype.default, or 3 when there is none. For example, type -1 with no default
     * resolves to 3.
     */
    public static int resolveImageType(int type, HashMap map) {
        if (type == 4 || type == 3 || type == 0)
            return type;
        if (map != null) {
            Object obj = map.get("jrd.imagetype.default");
            if (obj instanceof Integer) {
                return (Integer) obj;
            }
        }
        return 3;
    }

    /**
     * Type 4 is rendered as GIF, 3 as PNG and 0 as JPEG; any other type returns null without
     * encoding.
     */
    public static byte[] encodeImage(Image image, int imgType) throws JDException {
        ImageEncoder encoder = new ImageEncoder();
        byte[] imageBytes = null;

        try {
            if (imgType == 4) {
                imageBytes = encoder.renderImageToGif(image);
            } else if (imgType == 3) {
                imageBytes = encoder.renderImageToPNG(image);
            } else if (imgType == 0) {
                imageBytes = encoder.renderImageToJpeg(image);
            } else {
                return null;
            }
        } catch (Exception e) {
            throw new JDException(e);
        }
        return imageBytes;
    }

    /**
     * Suffix for the same three types, with null for any other type so that callers can stop
     * before encoding.
     */
    public static String imageSuffix(int imgType) {
        String postFix = ".gif";
        if (imgType == 4) {
            postFix = ".gif";
        } else if (imgType == 3) {
            postFix = ".png";
        } else if (imgType == 0) {
            postFix = ".jpg";
        } else {
            return null;
        }
        return postFix;
    }

    /**
     * Static and driven only by its arguments, so it can write an image and build its URL without
     * an ExportRuntimeInfo; the URL forms match the cached buildDynamicSrc.
     */
    public static String saveImageAndBuildSrc(byte[] imageBytes, String postFix, String path,
                                              boolean portlet, String actionUrl, Map queryParams,
                                              String dynamicImgPath, String sessionId) throws JDException {
        String id = Tools.getUniqueID().toString();
        String fileName = id + postFix;
        StringBuffer sb = new StringBuffer();
        sb.append(path);
        sb.append(File.separator).append(fileName);
        String filePath = sb.toString();
        FileOutputStream out = null;
        try {
            File file = new File(filePath);
            out = new FileOutputStream(file);
            out.write(imageBytes);
        } catch (IOException e) {
            System.err.println(e.getMessage());
        } finally {
            try {
                out.close();
            } catch (Exception fe) {
            }
        }
        if (!portlet) {
            return new RenderBuffer(256).append(actionUrl).append("/").append(fileName).append("?").appendU(queryParams).toString();

        } else {
            return dynamicImgPath + "?" + "fileName=" + fileName + "&channel_id=" + sessionId;
        }
    }

    /**
     * Passes the dynamicImgPath field itself, not getDynamicImgPath, so the actionUrl fallback is
     * not applied on this path.
     */
    public String buildDynamicSrc(byte[] imageBytes, String postFix) throws JDException {
        return saveImageAndBuildSrc(imageBytes, postFix, this.getPath(), this.isPortlet(),
                this.actionUrl, this.queryParams, this.dynamicImgPath, this.getSessionID());
    }

    /**
     * Produces a size-by-size image with one pixel at the top-left corner in the given color and
     * returns its URL. For browser type 0 with a user-agent version other than 7, the image is
     * opaque with a white background and encoded as GIF; otherwise an ARGB image, transparent
     * apart from that pixel, is encoded as PNG.
     */
    @Override
    public String getGridImage(int size, Color color) throws JDException {
        String result;
        if (getBrowserType() == 0 &&
                getUserAgent().getIEVersion() != 7) {
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setBackground(Color.WHITE);
            g.clearRect(0, 0, size, size);
            g.setColor(color);
            g.drawRect(0, 0, 0, 0);
            g.dispose();
            image.flush();
            result = buildDynamicSrc(image, 4);
        } else {
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setColor(color);
            g.drawRect(0, 0, 0, 0);
            result = buildDynamicSrc(image, 3);
        }
        return result;
    }

    public String parsePortletLinkURL(String url) {
        String ret = url;
        if (url.startsWith("portlet://")) {
            String folder = getPortLetActionPath() + "&";
            String endFrag = url.substring("portlet://".length());
            ret = folder + endFrag;
        }
        return ret;
    }

    public String getPath() {
        return this.sheet.getPath();
    }

    public boolean isPortlet() {
        return portlet;
    }

    public void setPortlet(boolean scheme) {
        this.portlet = scheme;
    }

    public String getURI() {
        return actionUrl;
    }

    public String getReportPropertyInfo(String keyVal) {
        return this.service.getReportPropertyInfo(this.getSessionID(), this.getRptSetID(), this.getRptName(), "PageBackground").getValue();
    }

    public void setBorderWidthArray(int[] widths) {
        this.borderWidths = widths;
    }

    /**
     * Defaults to four zeros, a new array on each call, until setBorderWidthArray supplies widths.
     */
    public int[] getBorderWidthArray() {
        if (borderWidths == null) {
            return new int[]{0, 0, 0, 0};
        } else {
            return borderWidths;
        }
    }

    /**
     * setupResolution switches the communicator to the sheet's current display resolution, and
     * restoreResolution sets it back to the engine resolution that the image engine uses.
     */
    public void setupResolution() {
        communicator.setResolution(getCurrentRes());
    }

    public void restoreResolution() {
        communicator.setResolution(getEngineRes());
    }

    /**
     * A null or empty instance name gives false without a lookup. Answers are cached under
     * compInstName or compInstName_subKey, such as "table1_sub2". A JRScheduleException gives
     * false and is not cached, so the next call asks the design service again.
     */
    public boolean isBaseOnBusinessLogic(String subKey, String compInstName) {
        if (compInstName == null || compInstName.equals(""))
            return false;

        boolean isBaseOnBL = false;
        try {
            String key = subKey == null ? compInstName : compInstName + "_" + subKey;
            Object obj = businessLogicMap.get(key);
            if (obj == null) {
                obj = String.valueOf(service.ds.isBaseOnBusinessLogic(getRptSetID(), getRptName(), subKey, compInstName));
                businessLogicMap.put(key, obj);
            }
            
            isBaseOnBL = Boolean.valueOf((String) obj).booleanValue();
        } catch (JRScheduleException e) {
            isBaseOnBL = false;
        }

        return isBaseOnBL;
    }

    /**
     * Builds an HTML attribute of the form
     * convert="['blName','isBL','canConvert','isBlank','inMain']" with a sixth entry for crosstabs
     * (from canConvertToChart) and charts (from canConvertToCrosstab). An example output is
     * convert="['ds.q.bl','false','true','false','true']".
     */
    public String buildConvertInfo(JRObjectResult obj, String instName) {
        StringBuffer buf = new StringBuffer();

        boolean isBaseonBL = false;
        boolean isCanConvertToBaseonBL = false;
        String blName = "";
        boolean isBlankComp = false;
        boolean isInMainReport = false;
        String toCrossTab = null;
        try {
            String subKey = DToolkit.getSubReportKey(getDHTMLRptSheet(), obj);
            isBaseonBL = isBaseOnBusinessLogic(subKey, instName);

            // When convertible query infos exist, the first one names the business logic as
            // datasource.query.bl; otherwise the component's RC name is used.
            List bvInfos = service.ds.getCanConvertBVInfos(getRptSetID(), getRptName(), instName, subKey);
            isCanConvertToBaseonBL = bvInfos != null && bvInfos.size() > 0;
            if (isCanConvertToBaseonBL) {
                QueryInfo info = (QueryInfo) bvInfos.get(0);
                blName = info.getDatasourceName() + "." + info.getQueryName() + "." + info.getBLName();
            }
            else {
                blName = service.ds.getRCNameForComp(getRptSetID(), getRptName(), instName, subKey);
            }
            isBlankComp = service.ds.isBlankDataComponent(getRptSetID(), getRptName(), instName, subKey);
            isInMainReport = service.ds.isMainBandedObject(getRptSetID(), getRptName(), instName, subKey);
            if (obj instanceof DSCrossTab) {
                if (service.ds.canConvertToChart(getRptSetID(), getRptName(), instName, subKey)) {
                    toCrossTab = "true";
                } else {
                    toCrossTab = "false";
                }
            } else if (obj instanceof DSChartPlatform) {
                if (service.ds.canConvertToCrosstab(getRptSetID(), getRptName(), instName, subKey)) {
                    toCrossTab = "true";
                } else {
                    toCrossTab = "false";
                }
            }
        } catch (JRScheduleException e) {
            // On a design-service error the values computed so far are kept and the remaining ones
            // keep their defaults, so the attribute is still written.
            System.err.println(e.getMessage());
        }

        buf.append(" convert=\"[").
                append("'").append(blName == null ? "" : blName).append("','").
                append(isBaseonBL).append("','").
                append(isCanConvertToBaseonBL).append("','").
                append(isBlankComp).append("','").
                append(isInMainReport);
        if (toCrossTab != null) {
            buf.append("','").append(toCrossTab);
        }
        buf.append("']\" ");

        return buf.toString();
    }

    public Hashtable getGroups() {
        return groups;
    }

    public Hashtable getExpandItems() {
        return sheet.expandItem;
    }

    /**
     * When the sheet supplied no web action, a new one is created here and kept; init is not
     * called on it.
     */
    public String[][] buildActionList(RptRenderer renderer, String dSId) throws JDException {
        if (webAction == null) {
            webAction = new DHTMLWebAction();
        }
        return webAction.buildActionList(renderer, dSId);
    }

    /**
     * Writes the opening of a field's tag, either an anchor or a <div noWrap, leaves attributes
     * and closing to the caller, and returns true only for an anchor. RSD sheets, crosstab cells
     * with a null value and templates whose current render supports events always get a div;
     * otherwise the first builder in the click priority order that returns non-null wins.
     */
    public boolean buildRenderHeaderTag(StringBuffer buf, DSField dsField) throws JRScheduleException {
        boolean isAnchor = false;
        if (!isRsd()) {
            if (dsField instanceof DSCTField && ((DSCTField) dsField).getValue() == null) {
                buf.append("<div noWrap");
                return false;
            }

            JRObjectTemplate template = (JRObjectTemplate) dsField.getTemplate();
            JetRptMode mode = template.getJetRptMode();
            if (mode != null && mode.getCurrentRender().getSupportEvents().size() > 0) {
                buf.append("<div noWrap");
                return false;
            }

            // Entries other than link, go_to_detail and drill_down match nothing and leave ret
            // unchanged, so the loop moves on to the next entry.
            String[] order = getClickPriorityOrder();
            String ret = null;
            for (int i = 0; i < order.length; i++) {
                String type = order[i];
                if ("link".equals(type)) {
                    ret = linkTag(buf, dsField);
                } else if ("go_to_detail".equals(type)) {
                    ret = goToDetailTag(buf, dsField);
                } else if ("drill_down".equals(type)) {
                    ret = drillDownTag(buf, dsField);
                }
                if (ret != null) {
                    // Builders return "A" for anchors; an "AREA" result from linkTag ends the loop
                    // but is reported as not being an anchor.
                    isAnchor = ret.equalsIgnoreCase("A");
                    break;
                }
            }
            if (ret == null) {
                buf.append("<div noWrap");
            }
        } else {
            buf.append("<div noWrap");
        }
        return isAnchor;
    }

    public Vector getDrillUpDownColumns(JRObjectResult obj, String subKey, boolean isDrillUp) throws JRScheduleException {
        return DrillLogic.getDrillUpDownColumns(service, getRptSetID(), getRptName(), obj, subKey, false, getSessionID());
    }

    /**
     * Emits a drill-down anchor only when feature_Drill is on and the field has drill columns.
     * Portlet mode calls <namespace>DrillToAction with a linktype=4 URL; otherwise the anchor
     * calls openDrilldown(event,44).
     */
    private String drillDownTag(StringBuffer buf, DSField dsField) throws JRScheduleException {
        String subKey = getSubReportKey(dsField);
        String instName = subKey == null ? dsField.getTemplate().getInstName()
                : dsField.getTemplate().getInstName() + "_" + subKey;
        Vector columns;
        Object value = drillColumnsCache.get(instName);
        columns = new Vector();
        if (value == null) {
            columns = DrillLogic.getDrillUpDownColumns(service, getRptSetID(), getRptName(), (JetRptObject) dsField.getTemplate(), subKey, false, getSessionID());
            drillColumnsCache.put(instName, columns);
        } else {
            columns = (Vector) value;
        }
        if (rptSet.isFeatureEnabled("feature_Drill") && columns.size() > 0) {
            if (portlet) {
                String dsid = getDSId(dsField);
                String extURL = getPortLetActionPath() + "&" +
                        "jrd.param.linktype=4" + "&" +
                        "dsid=" + dsid + "&_time=" + System.currentTimeMillis();
                buf.append("<a noWrap href=\"javascript:function _(){}\" onclick=\"" + namespace + "DrillToAction('" + extURL + "');\"");
            } else {
                buf.append("<a noWrap href=\"#\" onclick=\"openDrilldown(event,44);\" ");
            }
            return "A";
        }
        return null;
    }

    /**
     * Acts only when enableToDetail returns a positive op: op 104 uses the go-to-detail target and
     * any other op uses the link target. Portlet mode builds a linktype=0 URL, used through
     * actionFunction when ajaxAction is on and as the href otherwise.
     */
    private String goToDetailTag(StringBuffer buf, DSField dsField) {
        String ret = null;
        int opType = 0;
        if ((opType = enableToDetail(dsField)) > 0) {
            String target = opType == 104 ? RptToolkit.getGoToDetailTarget(dsField, popupDetailLink) : RptToolkit.getLinkTarget(dsField, popupDetailLink);
            if (portlet) {
                String dsid = getDSId(dsField);
                String extURL = getPortLetActionPath() + "&" +
                        "jrd.param.linktype=0" + "&" +
                        "dsid=" + dsid + "&_time=" + System.currentTimeMillis();
                if (ajaxAction) {
                    buf.append("<a noWrap href=\"javascript:function _(){}\" onclick=\"" + actionFunction + "('" + extURL + "');\"");
                } else {
                    buf.append("<a noWrap href=\"" + extURL + "\" ");
                }
            } else {
                buf.append("<a noWrap href=\"#\" onclick=\"openDrilltodetail(event," + opType + ",'" + target + "');\" ");
            }
            ret = "A";
        }
        return ret;
    }

    public String getSubReportKey(JRObjectResult dsField) {
        return DToolkit.getSubReportKey(getDHTMLRptSheet(), dsField);
    }

    /**
     * Returns 0 unless the enclosing SectionObject or NewTable is not business-logic based, the
     * section has a group that isn't the root group, and GotoDetail is true. Without that
     * property, object type 258 decides through Summary.Is. getToDetailOP then decides from the
     * ancestor chain. Any exception is logged at level 2 and gives 0.
     */
    public int enableToDetail(DSField dsField) {
        try {
            JetRptField obj = (JetRptField) dsField.getTemplate();
            String subKey = DToolkit.getSubReportKey(sheet, dsField);
            // An empty instance name makes isBaseOnBusinessLogic return false at once, so
            // components without an enclosing section or table skip the business-logic check.
            String instName = "";
            if (dsField.getTemplate() instanceof JetRptObject) {
                JetRptObject obj1 = RptToolkit.getCrosstabLevelComponentBySubObject((JetRptObject) dsField.getTemplate(),
                        new String[]{"SectionObject", "NewTable"});
                if (obj1 != null) {
                    instName = obj1.getInstName();
                }
            }
            boolean isBaseonBL = isBaseOnBusinessLogic(subKey, instName);
            DSSection section = dsField.getSection();
            if (isBaseonBL || !ExportHelper.hasGroup(section) || ExportHelper.isRootGroup(section)) {
                return 0;
            }
            boolean toItsSummary = false;
            Propertiable property = obj.getPropertyByName("GotoDetail");
            if (property == null) {
                if (dsField.getObjectType() == 258) {
                    toItsSummary = Summary.Is(service.ds, getRptSetID(), getRptName(), subKey, (JetRptDBField) obj);
                }
            } else {
                toItsSummary = (Boolean) property.getObject();
            }
            if (!toItsSummary) {
                return 0;
            }
            return getToDetailOP(obj);
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, e);
            return 0;
        }
    }

    /**
     * Walks up from the object's parent to the report. Detail panels, table details, page headers
     * and footers, crosstabs and NewTables end the walk with 0. A SectionObject returns 104 when
     * goto is enabled, or 0 if RptToolkit.isHDS says so. For example, field, then group header,
     * then section object with feature_goto on gives 104.
     */
    public int getToDetailOP(JetRptObject obj) {
        JetRptObject parent = obj;
        while (!(parent instanceof JetRptReport)) {
            parent = (JetRptObject) parent.getParent();
            if (parent instanceof JetRptDetailPanel || parent instanceof JetRptTableDetail) return 0;
            if (parent instanceof JetRptSectionPageHeader || parent instanceof JetRptSectionPageFooter) return 0;
            if (parent instanceof JetRptCTCrossTab)  return 0;
            // A section object with goto disabled does not stop the walk; the loop goes on to its
            // parents and ends with 0 at the report.
            if (parent instanceof JetRptSectionObject && this.isCanGoto()) {
                if (RptToolkit.isHDS(parent)) return 0;
                return 104;
            }
            if (parent instanceof JetRptNewTable) return 0;
        }
        return 0;
    }

    /**
     * Map-area version of the header builder, trying only link and go_to_detail, and it returns
     * true when an AREA tag was written. RSD sheets get nothing written and false; when no builder
     * matches, a bare <AREA is written.
     */
    public boolean buildAreaHeaderTag(RenderBuffer buffer, DSArea dsArea) throws JRScheduleException {
        boolean isAnchor = false;
        if (!isRsd()) {
            String[] order = getClickPriorityOrder();
            String ret = null;
            for (int i = 0; i < order.length; i++) {
                String type = order[i];
                if ("link".equals(type)) {
                    ret = linkAreaTag(buffer, dsArea);
                } else if ("go_to_detail".equals(type)) {
                    ret = goToDetailAreaTag(buffer, dsArea);
                }
                if (ret != null) {
                    isAnchor = ret.equalsIgnoreCase("AREA");
                    break;
                }
            }
            if (ret == null) {
                buffer.append("<AREA");
            }
        }
        return isAnchor;
    }

    /**
     * Requires the parent map's GotoDetail to be true and the map logic to allow go-to-detail for
     * the subreport's universe, then the same business-logic and group checks as fields. Finally
     * the area must link to a group and sit in a group header or footer section before
     * openDrilltodetail(event,104,...) is written.
     */
    private String goToDetailAreaTag(RenderBuffer buffer, DSArea dsArea) throws JRScheduleException {
        int detailType = 0;
        JRObjectResult parent = (JRObjectResult) dsArea.getParent();
        Propertiable property = parent.getPropertyByName("GotoDetail");
        if (property != null && (Boolean) property.getObject()) {
            JetUUniverse universe = service.ds.getUniverse(getRptSetID(), getRptName(), getSubReportKey(parent));
            boolean isCan = ObjectLogicFactory.getMapLogic().canGoToDetail(universe, (JetRptMap) parent.getTemplate());
            DSSection section = dsArea.getSection();
            JetRptObject rptObj = (JetRptObject) dsArea.getTemplate();
            String subKey = getSubReportKey(dsArea);
            String instName = "";
            JetRptObject obj = RptToolkit.getCrosstabLevelComponentBySubObject((JetRptObject) dsArea.getTemplate(),
                                        new String[]{"SectionObject", "NewTable"});
            if (obj != null) {
                instName = obj.getInstName();
            }
            if (isBaseOnBusinessLogic(subKey, instName) || !ExportHelper.hasGroup(section) ||
                    ExportHelper.isRootGroup(section)) {
                isCan = false;
            }
            if (isCan) {
                JetRptObject jro = RptToolkit.getGroupByAreaLink(rptObj);
                if (section != null && (section.getTemplate() instanceof JetRptGroupHeaderPanel ||
                        section.getTemplate() instanceof JetRptGroupFooterPanel) && jro != null) {
                    String target = RptToolkit.getGoToDetailTarget(parent, popupDetailLink);
                    buffer.append("<area").appendE("href", "#");
                    buffer.appendE("onclick", "openDrilltodetail(event,104,'" + target + "');");
                    return "AREA";
                }
            }
        }
        return null;
    }

    /**
     * Tried in order: a non-simple link outside RSD files gives openCondLink; a non-empty Link of
     * type 3 or 1 gives an href from the communicator; type 0 outside RSD files and subreports
     * gives openLinkReport; then a DetailReport gives openDetailReport. It returns null when none
     * applies.
     */
    private String linkAreaTag(RenderBuffer buffer, DSArea dsArea) {
        if (!(Boolean) ((JetProperty) dsArea.getPropertyByName("IsSimpleLink")).getValue() && !isRsdFile()) {
            buffer.append("<area noWrap").appendE("onclick", "openCondLink(event);").appendE("href", "#");
            return "AREA";
        } else if (!((JetLink) dsArea.getPropertyByName("Link")).isEmpty()) {
            JetRptArea rptArea = (JetRptArea) dsArea.getTemplate();
            JetLink link = (JetLink) rptArea.nameToProperty("Link");

            // Areas of object type 41 with UseDefault set take the link from their based area
            // instead of their own template.
            if (rptArea.getObjectType() == 41) {
                if (((JetBoolean) rptArea.getPropertyByName("UseDefault")).booleanValue()) {
                    link = (JetLink) ((JetRptArea) rptArea.getBasedArea()).nameToProperty("Link");
                }
            }
            if (!link.isEmpty()) {
                int opType = link.getLinkType();
                if (opType == 3 || opType == 1) {
                    int id = dsArea.getLinkCondition();
                    String url = communicator.getLinkedInfo(id);
                    // A link condition with no linked info yields an empty href rather than a
                    // missing attribute.
                    if (url == null) {
                        url = "";
                    }
                    String target = RptToolkit.getLinkTarget(dsArea, popupDetailLink);
                    buffer.append("<area").appendE("href", url).appendE("target", target);
                    return "AREA";
                } else if (!isRsdFile() && getSubReportKey(dsArea) == null && opType == 0) {
                    buffer.append("<area");
                    buffer.appendE("onclick", "openLinkReport(event);");
                    buffer.appendE("href", "#");
                    return "AREA";
                }
            }
        }
        String reptId = (String) dsArea.getPropertyByName("DetailReport").getObject();
        if (ExportHelper.notEmpty(reptId) && !isRsdFile() && getSubReportKey(dsArea) == null) {
            // SameEncode becomes the literal true or false inside the generated JavaScript call.
            String preserveEncode = "false";
            boolean encode = (Boolean) dsArea.getPropertyByName("SameEncode").getObject();
            if (encode) {
                preserveEncode = "true";
            }
            String target = RptToolkit.getLinkTarget(dsArea, popupDetailLink);
            buffer.append("<area");
            buffer.appendE("onclick", "openDetailReport(event," + preserveEncode + ",'" + target + "');");
            buffer.appendE("href", "#");
            return "AREA";
        }
        return null;
    }

    /**
     * Same gate as the field version, except that a missing GotoDetail property means 0; pictures
     * have no summary fallback.
     */
    public int enableToDetail(DSPicture dsPic) {
        try {
            JetRptPicture obj = (JetRptPicture) dsPic.getTemplate();
            String subKey = DToolkit.getSubReportKey(sheet, dsPic);
            String instName = "";
            if (dsPic.getTemplate() instanceof JetRptObject) {
                JetRptObject obj1 = RptToolkit.getCrosstabLevelComponentBySubObject((JetRptObject) dsPic.getTemplate(),
                        new String[]{"SectionObject", "NewTable"});
                if (obj1 != null) {
                    instName = obj1.getInstName();
                }
            }
            boolean isBaseonBL = isBaseOnBusinessLogic(subKey, instName);
            DSSection section = dsPic.getSection();
            if (isBaseonBL || !ExportHelper.hasGroup(section) || ExportHelper.isRootGroup(section)) {
                return 0;
            }
            boolean toItsSummary = false;
            Propertiable property = obj.getPropertyByName("GotoDetail");
            if (property != null) {
                toItsSummary = (Boolean) property.getObject();
            }
            if (!toItsSummary) {
                return 0;
            }
            return getToDetailOP(obj);
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, e);
            return 0;
        }
    }

    /**
     * Picture version of the header builder: it tries only link and go_to_detail and falls back to
     * <div noWrap; RSD sheets always get the div.
     */
    public boolean buildPictureHeaderTag(StringBuffer buf, DSPicture pic) {
        boolean isAnchor = false;
        if (!isRsd()) {
            String[] order = getClickPriorityOrder();
            String ret = null;
            for (int i = 0; i < order.length; i++) {
                String type = order[i];
                if ("link".equals(type)) {
                    ret = linkTag(buf, pic);
                } else if ("go_to_detail".equals(type)) {
                    ret = goToDetailPictureTag(buf, pic);
                }
                if (ret != null) {
                    isAnchor = ret.equalsIgnoreCase("A");
                    break;
                }
            }
            if (ret == null) {
                buf.append("<div noWrap");
            }
        } else {
            buf.append("<div noWrap");
        }
        return isAnchor;
    }

    /**
     * Unlike the field version there is no portlet branch; a positive op always produces an
     * openDrilltodetail anchor.
     */
    private String goToDetailPictureTag(StringBuffer buf, DSPicture pic) {
        String ret = null;
        int opType = 0;
        if ((opType = enableToDetail(pic)) > 0) {
            String target = opType == 104 ? RptToolkit.getGoToDetailTarget(pic, popupDetailLink) : RptToolkit.getLinkTarget(pic, popupDetailLink);
            buf.append("<a noWrap href=\"#\" onclick=\"openDrilltodetail(event," + opType + ",'" + target + "');\" ");
            ret = "A";
        }
        return ret;
    }

    public boolean isWritingForm() {
        return writingForm;
    }

    public void setWrittingForm(boolean b) {
        this.writingForm = b;
    }

    /**
     * Returns 110 or 0. It gives 0 when the chart's own instance is business-logic based, when the
     * chart logic disallows go-to-detail, when GotoDetail is false, or when there is no dimension
     * info. Exceptions are swallowed and also give 0.
     */
    public int enableToDetail(DSChartPlatform chart) {
        try {
            int goToDetailOP = 0, enableGotoDetail = 1;
            // check business binding
            String subKey = DToolkit.getSubReportKey(getDHTMLRptSheet(), chart);
            String instName = chart.getTemplate().getInstName();
            boolean isBaseonBL = isBaseOnBusinessLogic(subKey, instName);
            if (isBaseonBL) {
                return 0;
            }
            // check goto detail enable
            JetRptChartPlatform obj = (JetRptChartPlatform) chart.getTemplate();
            JetRptChartPlatform jobj = (JetRptChartPlatform) chart.getTemplate();
            boolean isEnable = ObjectLogicFactory.getChartComponentLogic().canGoToDetail(jobj);
            if (!isEnable) return 0;

            // check goto detail attribute
            Propertiable property = obj.getPropertyByName("GotoDetail");
            if (property != null) {
                isEnable = (Boolean) property.getObject();
            }

            if (chart.getXGroupIndex() == -1 && chart.getZGroupIndex() == -1) { // no dimension info
                isEnable = false;
            }

            if (!isEnable) return 0;

            goToDetailOP = 110;    // go to detail in chart
            return goToDetailOP;
        } catch (Exception e) {
        }
        return 0;
    }

    public boolean isCanMove() {
        return getReportSet().isFeatureEnabled("feature_move");
    }

    public boolean isCanResize() {
        return getReportSet().isFeatureEnabled("feature_resize");
    }

    public boolean isPopupDetailLink() {
        return getReportSet().popupDetailLink;
    }

    /**
     * Finds the nearest SectionObject or NewTable ancestor and returns an empty string if the walk
     * reaches the report instead. The icon is active or inactive according to checkCanFilterClear,
     * and clicking it calls fieldFilterable with op 95, the instance name, the column and the
     * parent node's dsid.
     */
    public String buildFilterableImg(DSField dsField, String col, int left, int top, int width, int height) {
        StringBuffer sb = new StringBuffer();
        JetRptObject tmp = (JetRptObject) dsField.getTemplate();
        tmp = (JetRptObject) tmp.getParent();
        while (!(tmp instanceof JetRptSectionObject || tmp instanceof JetRptNewTable || tmp instanceof JetRptReport)) {
            tmp = (JetRptObject) tmp.getParent();
        }
        if (tmp instanceof JetRptReport) {
            return "";
        }
        String instName = tmp.getInstName();
        String subKey = getSubReportKey(dsField);
        boolean isActive = RptToolkit.checkCanFilterClear(service.ds, getSessionID(), getRptSetID(), getRptName(), subKey, instName, col);
        int unitWidth = 17;
        // Reads the borderWidths field directly, so setBorderWidthArray must have run first. For
        // width 120, height 30 and borders of 1: left is 120 - 17 - 1 = 102 and top is (30 - 16) /
        // 2 - 1 = 6.
        int imgl = width - unitWidth - borderWidths[3],
                imgt = (height - 16) / 2 - borderWidths[0];
        sb.append("<img style=\"position:absolute; left:").append(imgl).append("px;")
                .append(" top:").append(imgt).append("px; cursor:pointer;\" ")
                .append("src=\"" + dhtmlImgPath +
                        (isActive ? ExportConstant.COLFILTERIMGS()[0] : ExportConstant.COLFILTERIMGS()[1]))
                .append('\"').append(" alt=\"");
        if (isActive)
            sb.append("Active");
        else
            sb.append("Inactive");
        String extraInfo = "[['op','95'],"
                + "['inst_name','" + instName + "']," + "['col','" + col + "'],"
                + "['dsid',this.parentNode.getAttribute('dsid')]]";
        sb.append("\" onclick=\"").append("fieldFilterable(this, ").append(extraInfo).append(");\">");
        return sb.toString();
    }

    /**
     * Places the sort icon to the left of the filter icon when both are shown. For left 120 with
     * canFilter and a left border of 1, the offset is 120 - 34 - 1 = 85; without the filter icon
     * it would be 120 - 16 - 1 = 103.
     */
    public String buildSortableImg(DSField dsField, String col, int left, int top, boolean canFilter) {
        StringBuffer sb = new StringBuffer();
        JetRptObject tmp = (JetRptObject) dsField.getTemplate();
        tmp = (JetRptObject) tmp.getParent();
        while (!(tmp instanceof JetRptSectionObject || tmp instanceof JetRptNewTable || tmp instanceof JetRptReport)) {
            tmp = (JetRptObject) tmp.getParent();
        }
        if (tmp instanceof JetRptReport) {
            return "";
        }

        String instName = tmp.getInstName();
        String subKey = getSubReportKey(dsField);
        int curTrend = RptToolkit.getSortColState(service.ds, getSessionID(), getRptSetID(), getRptName(), subKey, instName, col);
        int imgl = left - (canFilter ? 34 : 16) - borderWidths[3],
                imgt = (top - 16) / 2 - borderWidths[0];

        sb.append("<img style=\"position:absolute; left:").append(imgl).append("px;")
                .append(" top:").append(imgt).append("px; cursor:pointer;\" ")
                .append("src=\"" + dhtmlImgPath + ExportConstant.COLSORTIMGS()[curTrend]).append("\"")
                .append(" alt=\"");
        // The state also indexes COLSORTIMGS: 0 is ascending, 1 is descending and 2 is unsorted.
        switch (curTrend) {
            case 0:
                sb.append("Ascending");
                break;
            case 1:
                sb.append("Descending");
                break;
            case 2:
                sb.append("Click to Sort");
                break;
        }

        // cycle to the next sort state: none -> ascending -> descending -> ascending
        if (curTrend == 2) {
            curTrend = 0;
        } else {
            ++curTrend;
            if (curTrend == 2)
                curTrend = 0;
        }

        // ord carries the next state computed above, so a click submits op 96 asking for that
        // order; for example a column that is currently descending (1) submits 0.
        String extraInfo = "[['op','96'],"
                + "['inst_name','" + instName + "']," +
                "['ord','" + curTrend + "']," +
                "['col','" + col + "']," +
                "['dsid',this.parentNode.getAttribute('dsid')]" + "]";
        sb.append("\" onclick=\"").append("_submitAct(").append(extraInfo).append(");\">");
        return sb.toString();
    }

    public boolean isCanDrill() {
        return rptSet.isFeatureEnabled("feature_Drill");
    }

    /**
     * Asks DrillLogic for drill-up columns (flag true); any column at all means drilling up is
     * possible.
     */
    public boolean isCanDrillUp(JetRptObject field, String subKey) throws JRScheduleException {
        Vector columns = DrillLogic.getDrillUpDownColumns(service, getRptSetID(), getRptName(), field, subKey, true, getSessionID());
        if (columns.size() > 0) return true;
        return false;
    }

    /**
     * Reduces to the configured no-frame flag: true when there is no frame, false otherwise.
     */
    public boolean isConnectPage() {
        boolean ret = true;
        int conn_page = 0;
        boolean isNoFrame = config.isNoFrame(getSessionID(), getRptSetID());
        if (ret && !isNoFrame)
            ret = false;
        return ret;
    }

    /**
     * The names of the business logics used directly by the component, joined by
     * RenderBuffer.appendA.
     */
    public String getDCBLNames(JRObjectResult obj, String instName) throws JRScheduleException {
        List bls = service.ds.getDirectUsedBlNames(getRptSetID(), getRptName(),
                getSubReportKey(obj), instName);
        return new RenderBuffer(128).appendA(bls).toString();
    }

    // -------------------------- Drill Methods --------------------
    public boolean canBack(JRObjectResult obj) throws JRScheduleException {
        return service.ds.canBack(getRptSetID(), getRptName(), getSubReportKey(obj));
    }

    public boolean canForward(JRObjectResult obj) throws JRScheduleException {
        return service.ds.canForward(getRptSetID(), getRptName(), getSubReportKey(obj));
    }

    // --------------------------------Parameter Methods--------------------------------
    public List getFilterCtrlCurValues(JRObjectResult obj, String instName) throws JRScheduleException {
        List values = service.ds.getFilterCtrlCurrValues(getRptSetID(), getRptName(),
                getSubReportKey(obj), instName).getValues();
        int size = values == null ? 0 : values.size();
        List ret = new ArrayList();
        for (int i = 0; i < size; i++) {
            String[] curValue = (String[]) values.get(i);
            if (curValue != null && curValue.length > 0) {
                ret.add(curValue[0]);
            }
        }
        return ret;
    }

    public boolean isPipeLineMode() {
        return rptSet.isPipeLineMode();
    }

    public boolean isOnDemandMode() {
        return rptSet.isOnDemandMode();
    }

    public boolean isValueReady(DSFilterControl ctrl) {
        return ((JCommunicator) service.ds.getCommunicator(this.getRptSetID(), this.getRptName())).isValueListReady(ctrl);
    }

    public ParameterInteractiveModeEnv getParamFormEnv(JRObjectResult obj, String instName) throws JRScheduleException {
        return service.ds.getParameterFormEnv(getRptSetID(), getRptName(), getSubReportKey(obj), instName);
    }

    public Parameter getParameter(String uniqueID) {
        return service.getParametersInfo(getSessionID(), getRptSetID()).getParameter(uniqueID);
    }

    /**
     * Builds the parameter with the report set's locale, the session's current browser time and
     * the set's NLS switch, looking up the session and report set on each call.
     */
    public Parameter getParameter(ParamDesc paramDesc) {
        DHTMLSession dhtmlSession = service.getDHTMLSession(getSessionID());
        DHTMLRptSet dhtmlRptSet = dhtmlSession.getDHTMLRptSet(getRptSetID());
        return ParameterKit.getParameter(paramDesc, service.getRptSetLocale(dhtmlSession, dhtmlRptSet),
                dhtmlSession.get_current_browser_time(), dhtmlRptSet.enableNLS);
    }

    /**
     * Clears and nulls the attribute map, the ID maps, the query params and the font cache, and
     * releases the image engine. Later get, put, ID lookups or getFontSetting calls touch null
     * fields, so this must be the last call.
     */
    public void destroy() {
        if (this.imageEngine != null) {
            this.imageEngine.clear();
            this.imageEngine = null;
        }
        attributes.clear();
        attributes = null;
        objMap.clear();
        objMap = null;
        tmpMap.clear();
        tmpMap = null;
        queryParams.clear();
        queryParams = null;
        page = null;
        communicator = null;
        fontSettingCache.clear();
        fontSettingCache = null;
    }

    public boolean isSimpleView() {
        return rptSet.isSimpleView();
    }

    /**
     * Country and language are read from the sheet fetched through the service on each call, not
     * from the sheet field.
     */
    public String getCountry() {
        return service.getDHTMLRptSheet(getSessionID(), getRptSetID(), getRptName()).country;
    }

    public String getLanguage() {
        return service.getDHTMLRptSheet(getSessionID(), getRptSetID(), getRptName()).language;
    }

    public String getPortLetActionPath() {
        return portLetActionPath;
    }

    public void setPortLetActionPath(String portLetActionPath) {
        this.portLetActionPath = portLetActionPath;
    }

    public String getActionFunction() {
        return actionFunction;
    }

    public void setActionFunction(String actionFunction) {
        this.actionFunction = actionFunction;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public boolean isAjaxAction() {
        return ajaxAction;
    }

    public void setAjaxAction(boolean ajaxAction) {
        this.ajaxAction = ajaxAction;
    }

    /**
     * Collects ParamDesc objects by name in the ParamDescs attribute. With an instance name, each
     * parameter form is loaded once and recorded in the paramForm list; with null, the report's
     * own parameters are loaded once and marked by __paramCtrl__. A later description with the
     * same name replaces an earlier one.
     */
    public HashMap getParamDesc(String instName) throws Exception {
        DesignService ds = DHTMLService.getInstance().ds;
        HashMap paramDescMap = (HashMap) this.get("ParamDescs");
        if (paramDescMap == null) {
            paramDescMap = new HashMap();
            this.put("ParamDescs", paramDescMap);
        }

        ArrayList paramFormList = (ArrayList) this.get("paramForm");
        if (paramFormList == null) {
            paramFormList = new ArrayList();
            this.put("paramForm", paramFormList);
        }
        if (instName != null) {
            if (!paramFormList.contains(instName)) {
                // Parameter forms are looked up without a subreport key, in the main report only.
                ParameterInteractiveModeEnv env = ds.getParameterFormEnv(this.getRptSetID(), this.getRptName(), null, instName);
                env.startInteractiveMode();
                ParamDesc[] paramDesc = env.getInteractiveModeParameters(false);
                for (int i = 0; i < paramDesc.length; i++) {
                    ParamDesc pd = paramDesc[i];
                    paramDescMap.put(pd.getName(), pd);
                }
                paramFormList.add(instName);
            }
        } else {
            if (this.get("__paramCtrl__") == null) {
                Map prms = ds.getParameterInteractiveModeEnvs(this.getRptSetID());
                ParameterInteractiveModeEnv env = null;
                // With no environment map nothing is loaded and __paramCtrl__ stays unset, so a
                // later call tries again.
                if (prms != null) {
                    env = (ParameterInteractiveModeEnv) prms.get(this.getRptName());
                    env.startInteractiveMode();
                    ParamDesc[] paramDesc = env.getInteractiveModeParameters(false);
                    for (int i = 0; i < paramDesc.length; i++) {
                        ParamDesc pd = paramDesc[i];
                        paramDescMap.put(pd.getName(), pd);
                    }
                    this.put("__paramCtrl__", true);
                }
            }
        }
        return paramDescMap;
    }

    /**
     * Asks DatetimeFormatManager for the default pattern of the data type under the report set's
     * locale, passing an empty pattern name.
     */
    public String getDefaultPattern(int dataType) {
        DHTMLSession dhtmlSession = service.getDHTMLSession(this.getSessionID());
        DHTMLRptSet dhtmlRptSet = dhtmlSession.getDHTMLRptSet(this.getRptSetID());
        return DatetimeFormatManager.getDefaultPattern("", dataType, service.getRptSetLocale(dhtmlSession, dhtmlRptSet));
    }

    /**
     * Fetches the report from the design service on every call, so each header tag build repeats
     * the lookup. The returned entries are matched against link, go_to_detail and drill_down.
     */
    public String[] getClickPriorityOrder() {
        JetRptReport rpt = null;
        try {
            if (rpt == null) {
                rpt = this.service.ds.getReport(this.getRptSetID(), this.getRptName(), null);
            }
        } catch (JRScheduleException e) {
            if (JDLog.isError(3))
                JDLog.error(3, e);
        }
        return rpt.getClickPriorityOrder();
    }

    public PropertyMessageResourcesFactory getMsgFactory() {
        return WebActLogic.getMsgFactory(this.getSessionID(), this.getRptSetID(), service);
    }

    /**
     * Writes <area or <a noWrap, then the non-empty onclick, href and target attributes in that
     * order through wrapKeyValuePair; the tag is left open for the caller.
     */
    private void appendAnchor(StringBuffer buffer, String onclick, String href, String target, boolean isAreaType) {
        buffer.append(isAreaType ? "<area" : "<a noWrap");
        if (onclick != null && onclick.length() > 0) {
            buffer.append(ExportHelper.wrapKeyValuePair("onclick", onclick, "="));
        }
        if (href != null && href.length() > 0) {
            buffer.append(ExportHelper.wrapKeyValuePair("href", href, "="));
        }
        if (target != null && target.length() > 0) {
            buffer.append(ExportHelper.wrapKeyValuePair("target", target, "="));
        }
    }

    /**
     * Handles only pictures, fields and areas, treating object type 41 as an area. A non-simple
     * link outside RSD files gives openCondLink; a non-empty Link goes to appendLinkTag, and areas
     * with UseDefault take their based area's link; otherwise the DetailReport property goes to
     * appendDetailReportTag.
     */
    private String linkTag(StringBuffer buf, JRObjectResult obj) {
        if (!(obj instanceof DSPicture || obj instanceof DSField || obj instanceof DSArea)) {
            return null;
        }

        boolean isArea = false;
        boolean isField = false;
        if (obj.getObjectType() == 41) {
            isArea = true;
        } else if (obj instanceof DSField) {
            isField = true;
        }

        if (!(Boolean) ((JetProperty) obj.getPropertyByName("IsSimpleLink")).getValue() && !isRsdFile()) {
            String jsFunction = "openCondLink(event);";
            String href = "#";
            String target = null;
            appendAnchor(buf, jsFunction, href, target, isArea);
            return isArea ? "AREA" : "A";
        } else if (!((JetLink) obj.getPropertyByName("Link")).isEmpty()) {
            JRObjectTemplate objTemplate = (JRObjectTemplate) obj.getTemplate();
            JetLink link = (JetLink) objTemplate.nameToProperty("Link");
            if (isArea) {
                JetBoolean defaultLink = (JetBoolean) ((DSArea) obj).getPropertyByName("UseDefault");
                if (defaultLink.booleanValue()) {
                    link = (JetLink) ((JetRptArea) ((DSArea) obj).getTemplate().getBasedArea()).nameToProperty("Link");
                }
            }
            return appendLinkTag(buf, obj, link, null);
        } else {
            String detailReport = (String) obj.getPropertyByName("DetailReport").getObject();
            return appendDetailReportTag(buf, obj, detailReport, null);
        }
    }

    /**
     * Link types 3 and 1 take the URL from the communicator through the object's link condition
     * and URL-encode it. Type 0 outside RSD files opens a linked report, type 6 opens linked
     * content, and any other type returns null so the next click priority is tried.
     */
    private String appendLinkTag(StringBuffer buf, JRObjectResult obj, JetLink link, String extraTarget) {
        boolean isArea = false;
        boolean isField = false;
        if (obj.getObjectType() == 41) {
            isArea = true;
        } else if (obj instanceof DSField) {
            isField = true;
        }
        int opType = link.getLinkType();
        if (opType == 3 || opType == 1) {
            int linkId = obj.getLinkCondition();
            String onclick = null;
            String href = communicator.getLinkedInfo(linkId);
            if (href == null) {
                href = "";
            }
            String target = extraTarget != null ? extraTarget : RptToolkit.getLinkTarget(obj, this.popupDetailLink);
            int imageFormat = -1;
            if (isField) {
                Propertiable prop = obj.getPropertyByName("renderType");
                // A field without renderType counts as format 0, so it gets a plain href. Only
                // fields whose format is not 0, 1 or 3 open the URL through window.open with a
                // dummy href and a _self target.
                if (prop == null) {
                    imageFormat = 0;
                } else {
                    imageFormat = (Integer) prop.getObject();
                }
            }
            String url = URLEncoder.encode(href);
            if (isField && imageFormat != 0 && imageFormat != 3 && imageFormat != 1) { // portlet target=_blank will generate "open in new widnow:ie"
                onclick = "window.open('" + url + "','" + target + "')";
                url = "javascript:function _(){};";
                target = "_self";
            }
            appendAnchor(buf, onclick, url, target, isArea);
            return isArea ? "AREA" : "A";
        } else if (opType == 0 && !isRsdFile()) {
            if (isField) {
                // Fields linking to their own report get no tag; links to another report use a
                // linktype=1 portlet URL or openLinkReport.
                if (!RptToolkit.isLinkSelf(rptSet, link, getRptName())) {
                    if (portlet) {
                        String dsid = getDSId(obj);
                        String extURL = getPortLetActionPath() + "&" +
                                "jrd.param.linktype=1" + "&" +
                                "dsid=" + dsid + "&_time=" + System.currentTimeMillis();
                        appendAnchor(buf, null, extURL, null, isArea);
                    } else {
                        String jsFunction = "openLinkReport(event);";
                        String href = "#";
                        appendAnchor(buf, jsFunction, href, null, isArea);
                    }
                    return "A";
                }
            } else if (getSubReportKey(obj) == null) {
                String jsFunction = "openLinkReport(event);";
                String href = "#";
                appendAnchor(buf, jsFunction, href, null, isArea);
                return isArea ? "AREA" : "A";
            }
            // Self-links on fields and type 0 links on non-fields inside subreports return null
            // here.
            return null;
        } else if (!isRsdFile() && opType == 6) {
            String jsFunction = "openLinkContent(event);";
            String href = "#";
            appendAnchor(buf, jsFunction, href, null, isArea);
            return isArea ? "AREA" : "A";
        } else {
            return null;
        }
    }

    /**
     * Writes a detail-report link only outside RSD files, outside subreports and when a report ID
     * is set. Portlet fields use a linktype=2 URL, through actionFunction when ajaxAction is on;
     * other objects call openDetailReport with the encode flag and target.
     */
    private String appendDetailReportTag(StringBuffer buffer, JRObjectResult obj, String reptId, String extraTarget) {
        if (!isRsdFile() && ExportHelper.notEmpty(reptId) && getSubReportKey(obj) == null) {

            boolean isArea = false;
            boolean isField = false;
            if (obj.getObjectType() == 41) {
                isArea = true;
            } else if (obj instanceof DSField) {
                isField = true;
            }

            String preserveEncode = "false";
            boolean encode = (Boolean) obj.getPropertyByName("SameEncode").getObject();
            if (encode) {
                preserveEncode = "true";
            }
            String target = extraTarget != null ? extraTarget : RptToolkit.getLinkTarget(obj, popupDetailLink);
            if (isField) {
                String onclick = null;
                String href = null;
                if (portlet) {
                    String dsid = getDSId(obj);
                    String extURL = getPortLetActionPath() + "&jrd.param.linktype=2" +
                            "&dsid=" + dsid + "&_time=" + System.currentTimeMillis();
                    if (ajaxAction) {
                        onclick = this.actionFunction + "('" + extURL + "');";
                        href = "javascript:function _(){};";
                    } else {
                        href = extURL;
                    }
                    appendAnchor(buffer, onclick, href, null, false);
                } else {
                    onclick = "openDetailReport(event," + preserveEncode + ",'" + target + "');";
                    href = "#";
                    appendAnchor(buffer, onclick, href, null, false);
                }
            } else {
                String onclick = "openDetailReport(event," + preserveEncode + ",'" + target + "');";
                String href = "#";
                appendAnchor(buffer, onclick, href, null, isArea);
            }
            return isArea ? "AREA" : "A";
        } else {
            return null;
        }
    }

    /**
     * Font settings keyed by the template's class name, its hashCode, the face and the size, so
     * fields sharing a template and font reuse one entry.
     */
    private HashMap fontSettingCache = new HashMap();

    /**
     * Returns the font face and, as text, the size converted by Unit.convertUnitToInch. For fields
     * with conditional formats under NLS model 1, NLSKit may replace either value. The cache key
     * looks like "JetRptDBField12345:Arial:10".
     */
    public String[] getFontSetting(DSField dsField) {
        DSTemplatible obj = dsField.getTemplate();
        String font = dsField.getPropertyByName("FontFace").getObject().toString();
        int fontsize = (Integer) dsField.getPropertyByName("FontSize").getObject();
        //for nls
        StringBuffer keyBuffer = new StringBuffer();
        keyBuffer.append(obj.getClass().getSimpleName()).append(obj.hashCode()).append(":").append(font).append(":").append(fontsize);
        String key = keyBuffer.toString();
        String[] fontSettings = (String[]) fontSettingCache.get(key);
        if (fontSettings == null) {
            double size = Unit.convertUnitToInch(fontsize);
            //if NLS enable;adjust font size
            if (obj instanceof JetRptField && ((JetRptField) obj).hasConditionalFormat()) {
                NLSApplyParam nlsApplyParam = service.getNLSApplyParam(getSessionID(), getRptSetID());
                if (nlsApplyParam != null && nlsApplyParam.getNLSModel() == 1) {
                    String[] fontFM = NLSKit.getFontFrom(font, size, nlsApplyParam);
                    // A null entry from getFontFrom keeps the original face or size, so NLS can
                    // override either value on its own.
                    if (fontFM[0] != null)
                        font = fontFM[0];
                    if (fontFM[1] != null)
                        size = Double.parseDouble(fontFM[1]);
                }
            }
            fontSettings = new String[]{font, String.valueOf(size)};
            fontSettingCache.put(key, fontSettings);
        }
        return fontSettings;
    }
}
