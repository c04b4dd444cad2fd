/*
 * Applies a client-submitted set of component property changes to the current report. _doAction
 * parses the jrd_objdef definition and hands it to one of two buildMultiCompPropsParamInfo
 * variants, chosen by product type. The resulting per-component MultiCompPropsParamInfo array goes
 * to the engine through doAction0, along with the sheet name, component name and operation code.
 * Each builder converts unit-bearing values, copies referenced image files after checking that
 * their paths stay inside the expected folder, and spreads properties over the edited component,
 * its parent or child components, and render settings. After a successful engine call the edited
 * object is resynchronised through ReportSynTool.
 */
package com.mirevo.web.modules.component.service.action;

import chart.data.ChartTypeInfo;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.PropertyImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.modules.component.service.util.ReportSynTool;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.modules.webreport.service.util.ComponentDef2EngineInfo;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetProperty;
import jet.icontrols.PropValueInfo;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.ole.JetRptOLEObject;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.server.intf.resource.AdhocResourceManager;
import jet.server.jrc.security.UserDataToolkit;

/**
 * Besides building engine arguments, the builders write the inherited formattedField and ctInst
 * fields whenever a Format or crosstab-total property is accepted.
 */
public class ChangePropertiesAction extends AbstractAction {

    /**
     * Returns an error result without calling the engine when jrd_objdef is missing, cannot be
     * parsed, or the builders throw. Otherwise it returns the engine result, which is replaced by
     * an error only when the post-edit synchronisation fails.
     */
    @Override
    protected ActionResult _doAction(ActionParameter params) {

        Object propertyParam = params.getRequestParameter("jrd_objdef");
        if (propertyParam == null) {
            return new ActionResultImpl(new WRException(
                    524293,
                    "jrd_objdef" + "is null."));
        }
        AbStructuredEngine engine = getStructuredEngine();
        // When a picture is selected from the resources, refresh the uploaded resources.
        PropertiesDef objdef;
        try {
            // jrd_objdef can arrive already parsed as a JSONObject, as raw JSON text, or as a
            // PropertiesDef object; any other type goes straight to the PropertiesDef cast.
            if (propertyParam instanceof JSONObject)
                objdef = PropertiesDef.parse((JSONObject) propertyParam);
            else if (propertyParam instanceof String)
                objdef = PropertiesDef.parse((String) propertyParam);
            else
                objdef = (PropertiesDef) propertyParam;
            if (objdef.get("PictureName") != null) {
                ResourceKit.updateUploadResources(engine.getUserName());
            }
        } catch (JSONException e) {
            // A definition that cannot be parsed is logged and returned as error 196610 before
            // anything is built.
            WRException exp = new WRException(
                    196610, e);
            Logger.logE(exp);
            return new ActionResultImpl(exp);
        }
        // The definition's name is the instance name of the edited component; it keys that
        // component's own entry in the builders and is the object resynchronised afterwards.
        String compId = objdef.getName();
        String resourceId = (String) params.getRequestParameter("jrd_dsbid");
        WebReport webReport = engine.getWebReport();
        // Engine arguments are the current sheet, the component name and the fixed operation code
        // 115; the built property array and the optional container flag are added below.
        Hashtable hAttr = new Hashtable();
        hAttr.put("rpt_name", engine.getCurrentReportSheet());
        hAttr.put("comp_name", compId);
        hAttr.put("OP", Integer.valueOf(115));
        Collection mcpcp;
        try {
            // The web-report product uses the four-argument variant with the user name as working
            // catalog path. Other products use the five-argument variant, which receives compId in
            // the parameter named userId and the jrd_dsbid value as resourceId.
            if (super.getProductType() == ResourceTypes.PROD_WEBREPORT.intType()) {
                mcpcp = buildMultiCompPropsParamInfo(objdef, webReport, compId,
                        engine.getUserName());
            } else {
                mcpcp = buildMultiCompPropsParamInfo(objdef, compId,
                        webReport, E.getUserInfo().getUserID(), resourceId);
            }
            MultiCompPropsParamInfo[] pcpi = (MultiCompPropsParamInfo[]) mcpcp
                    .toArray(new MultiCompPropsParamInfo[0]);
            hAttr.put("multiple_component_properties_info", pcpi);
            // Only a change to Width or Height sends is_increase_container, taken from
            // jrd_increase_container and defaulting to "true" when that parameter is absent.
            if (objdef.get("Width") != null || objdef.get("Height") != null) {
                hAttr.put("is_increase_container", params.getRequestParameters().get("jrd_increase_container", "true"));
            }
        } catch (WRException e) {
            Logger.logE(e);
            return new ActionResultImpl(e);
        }
        // A zero error code is treated as success and is the only case that triggers
        // resynchronisation.
        ActionResultImpl aRImpl = super.doAction0(params, hAttr);
        if (aRImpl.getErrorCode() == 0) {
            try {
                // A failure here is logged and returned as error 16711681 in place of the engine's
                // successful result.
                ReportSynTool.synEditReportObject(webReport, compId);
            } catch (Exception ex) {
                WRException wre = new WRException(
                        16711681, ex);
                Logger.logE(wre);
                return new ActionResultImpl(wre);
            }
        }
        return aRImpl;
    }

    /**
     * Builds one MultiCompPropsParamInfo per affected component, kept in a map keyed by component
     * name so repeated targets merge into one entry. The entry for userId is always created first,
     * so the result is never empty. pdef is modified in place: renderType and Src are removed so
     * the main loop does not handle them again. Images are copied only when resourceId is
     * non-null.
     */
    protected Collection buildMultiCompPropsParamInfo(PropertiesDef pdef, String userId, WebReport webReport, final String workingCatalogFilePath, String resourceId) throws WRException {
        Map results = new HashMap();
        MultiCompPropsParamInfo p = new MultiCompPropsParamInfo();
        p.setCompName(userId);
        results.put(userId, p);
        if (pdef.get("renderType") != null) {
            String renderType = pdef.removeProperty("renderType").getStringValue();
            // renderType must be a decimal integer; Integer.parseInt throws NumberFormatException
            // otherwise. Render types 10 and 3 treat Src as an image source.
            int rt = Integer.parseInt(renderType);
            p.setRenderType(rt);
            if (rt == 10 || rt == 3) {
                Property prop = pdef.removeProperty("Src");
                if (prop != null) {
                    String value = prop.stringValue();
                    Property fromURL = pdef.get("fromURL");
                    // The image is copied only when fromURL is present and false; a missing
                    // fromURL means the source is not copied.
                    if (resourceId != null && fromURL != null && !fromURL.booleanValue()) {
                        copyImage(resourceId, value);
                    }
                    p.putRender_property(prop.getName(), ComponentDef2EngineInfo.Property2PropValueInfo(prop));
                }
            }
        }
        String compInstName = userId;
        JetRptReport jrptReport = webReport.getJetRptSet().getCurReport();
        // A null lookup, meaning no object of that name, matches none of the instanceof checks, so
        // no chart bounds are adjusted.
        JetRptObject jro = (JetRptObject) jrptReport.nameToObject(compInstName);
        if (jro instanceof JetRptChartPlatform) {
            PropertyImpl prop1 = (PropertyImpl) pdef.get("ShowLegend");
            if (prop1 != null) {
                boolean showlegend = Boolean.parseBoolean(prop1.getStringValue());
                // Toggling the legend changes the chart paper's bounds; ComponentKit records the
                // resulting size changes as entries in results.
                ComponentKit.reloadPaperBoundsByShowLegend((JetRptChartPlatform) jro, results, showlegend);
            }
        }
        if (jro instanceof JetRptChartLegend) {
            if (pdef.get("Placement") != null) {
                PropertyImpl prop2 = (PropertyImpl) pdef.get("Placement");
                // Auto skips the bounds reload. Otherwise placement is matched case-insensitively:
                // Top 1, Right 2, Bottom 3, Left 4, so "bottom" gives 3, and any other text such
                // as "Center" gives 0. The legend's parent is cast to JetRptChartPlatform.
                if (!prop2.getValue().toString().equalsIgnoreCase("Auto")) {
                    int place = 0;
                    String placement = prop2.getValue().toString();
                    if (placement.equalsIgnoreCase("Top"))
                        place = 1;
                    else if (placement.equalsIgnoreCase("Right"))
                        place = 2;
                    else if (placement.equalsIgnoreCase("Bottom"))
                        place = 3;
                    else if (placement.equalsIgnoreCase("Left"))
                        place = 4;
                    ComponentKit.reloadPaperBoundsByLegendPlacement((JetRptChartPlatform) jro.getParent(), results, place);
                }
            }
        }

        Iterator iter = pdef.getAllPropertyNames();
        while (iter.hasNext()) {
            String name = (String) iter.next();
            PropertyImpl prop = (PropertyImpl) pdef.get(name);
            int type = prop.getType();
            Object value = prop.getValue();
            // Type 4 values are lengths. Names containing FontSize, such as TitleFontSize, are in
            // points and go through TemplateKit.Point2Unit, with a blank value taken as 0 and "12"
            // as 12. Other type 4 values must be Doubles in inches for Unit.convertInchToUnit.
            if (type == 4) {
                if (name.indexOf("FontSize") != -1) {
                    String value2 = prop.getStringValue();
                    int v = 0;
                    if (value2 != null && value2.trim().length() > 0) {
                        v = Integer.parseInt(value2);
                    }
                    prop.setValue(TemplateKit.Point2Unit(v));
                } else if (type == 4) {
                    prop.setValue(Unit.convertInchToUnit((Double) value));
                }
            }
            // Type 7 values are image file names, copied into the product folder before being
            // passed on.
            if (resourceId != null && type == 7) {
                copyImage(resourceId, (String) value);
            }

            PropValueInfo pvi = ComponentDef2EngineInfo.Property2PropValueInfo(prop);
            // Parent and child properties go to an entry named by getParent or getChild, created
            // on first use. Render properties go to the edited component's render list, and all
            // others to the edited component itself. Any property that fails
            // TemplateKit.validateProperty is dropped without error.
            if (prop.isParentProperty()) {
                String pName = prop.getParent();
                if (TemplateKit.validateProperty(name, pName, jrptReport)) {
                    MultiCompPropsParamInfo newP = (MultiCompPropsParamInfo) results.get(pName);
                    if (newP == null) {
                        newP = new MultiCompPropsParamInfo();
                        newP.setCompName(pName);
                        results.put(pName, newP);
                    }
                    newP.putProperty(name, pvi);
                }
            } else if (prop.isChildProperty()) {
                String pName = prop.getChild();
                if (TemplateKit.validateProperty(name, pName, jrptReport)) {
                    MultiCompPropsParamInfo newP = (MultiCompPropsParamInfo) results.get(pName);
                    if (newP == null) {
                        newP = new MultiCompPropsParamInfo();
                        newP.setCompName(pName);
                        results.put(pName, newP);
                    }
                    newP.putProperty(name, pvi);
                }
            } else if (prop.isRenderProperty()) {
                p.putRender_property(name, pvi);
            } else {
                if (TemplateKit.validateProperty(name, userId, jrptReport)) {
                    p.putProperty(name, pvi);
                    if (name.equalsIgnoreCase("Format")) {
                        formattedField = userId;
                    }
                    if (name.equalsIgnoreCase("RowTotalOnTop") || name.equalsIgnoreCase("ColumnTotalOnLeft")) {
                        ctInst = userId;
                    }
                }
            }
        }

        // The map's values view is returned, so entry order follows the HashMap, not insertion.
        return results.values();
    }

    /**
     * Copies a file with the same relative name from the process temp folder to the product temp
     * folder. Both paths are canonicalised first, so a name such as "../x.png" that resolves
     * outside either folder is rejected with error 262155 carrying the name. Every failure,
     * including unexpected exceptions wrapped as 262155, is logged and rethrown.
     */
    void copyImage(String resourceId, String oldLocalFileName) throws WRException {
        String userId = E.getUserInfo().getUserID();
        String workingPath = E.getProcessTemp().getPath();
        String dPath = E.getProductTemp().getAbsolutePath();
        try {
            String srcPath = workingPath + File.separator + oldLocalFileName;
            String destPath = dPath + File.separator + oldLocalFileName;
            if (!isInsideFolder(workingPath, srcPath) || !isInsideFolder(dPath, destPath)) {
                throw new WRException(262155, oldLocalFileName);
            }
            ResourceKit.copyResource2DashboardFolder(userId, srcPath, destPath);
        } catch (WRException wre) {
            Logger.logE(wre);
            throw wre;
        } catch (Exception ex) {
            WRException wre = new WRException(262155, ex);
            Logger.logE(wre);
            throw wre;
        }
    }

    /**
     * Catalog-based variant: referenced files are copied into the report catalog folder rather
     * than the dashboard folder. Before the main loop it can add derived entries to pdef: a
     * default Format for date and time fields, and ClassID, CodeBase, Type and FileName for OLE
     * objects. The loop then handles these like client-sent properties.
     */
    protected Collection buildMultiCompPropsParamInfo(PropertiesDef pdef, WebReport webReport, String compInstName, String workingCatalogPath) throws WRException {
        HashMap results = new HashMap();
        MultiCompPropsParamInfo p = new MultiCompPropsParamInfo();
        p.setCompName(compInstName);
        results.put(compInstName, p);
        if (pdef.get("renderType") != null) {
            String renderType = pdef.removeProperty("renderType").getStringValue();
            int rt = Integer.parseInt(renderType);
            p.setRenderType(rt);
            if (rt == 10 || rt == 3) {
                Property prop = pdef.removeProperty("Src");
                if (prop != null) {
                    String value = prop.stringValue();
                    Property fromURL = pdef.get("fromURL");
                    // The copy runs only when fromURL exists and is false. The name is first
                    // checked to resolve inside workingCatalogPath, then copied through the adhoc
                    // resource manager to the catalog file path.
                    if (fromURL != null && !fromURL.booleanValue()) {
                        AdhocResourceManager arMgr = UserDataToolkit.getAdhocResourceManager(ctx.getJRRptServer());
                        ResourceDef rd = webReport.getReportInfo().getCatalogResourceDef();
                        try {
                            checkInsideFolder(workingCatalogPath, value);
                            arMgr.copyTo(workingCatalogPath, "", value, getCatalogFilePath(rd, workingCatalogPath));
                        } catch (WRException wre) {
                            throw wre;
                        } catch (Exception ex) {
                            throw new WRException(262155, ex);
                        }
                        // A source changed by another party also gets a render mark of "true" and
                        // the other party's type recorded under the same property name.
                        if (prop.isChangedByOther()) {
                            p.putRender_mark(prop.getName(), "true");
                            p.putRenderChangeByFlag(prop.getName(), prop.getOtherType());
                        }
                    }
                    p.putRender_property(prop.getName(), prop.getStringValue());
                    if (pdef.get("FromURL") != null) {
                        Property urlProp = pdef.removeProperty("FromURL");
                        p.putRender_property(urlProp.getName(), urlProp.getStringValue());
                    }
                }
            }
        }
        // When FieldType names a time field (ModifiedTime, PrintTime) and no Format was sent,
        // Format defaults to "h:mm:ss a"; for ModifiedDate or PrintDate it defaults to "M/d/yyyy".
        // Both use type 6. Since Format is added to pdef, the loop below also sets formattedField.
        Property prop = pdef.get("FieldType");
        if (prop != null) {
            Object obj = prop.getValue();
            if (obj != null && obj instanceof String) {
                if (pdef.get("Format") == null) {
                    PropertyImpl formatProp = new PropertyImpl("Format");
                    if (((String) obj).equals("ModifiedTime") || ((String) obj).equals("PrintTime")) {
                        formatProp.setValue("h:mm:ss a");
                        formatProp.setType(6);
                        pdef.addProperty(formatProp);
                    } else if (((String) obj).equals("ModifiedDate") || ((String) obj).equals("PrintDate")) {
                        formatProp.setValue("M/d/yyyy");
                        formatProp.setType(6);
                        pdef.addProperty(formatProp);
                    }
                }
            }
        }
        JetRptReport jrptReport = webReport.getJetRptSet().getCurReport();
        JetRptObject jro = (JetRptObject) jrptReport.nameToObject(compInstName);
        if (jro instanceof JetRptChartPlatform) {
            PropertyImpl prop1 = (PropertyImpl) pdef.get("ShowLegend");
            if (prop1 != null) {
                boolean showlegend = Boolean.parseBoolean(prop1.getStringValue());
                ComponentKit.reloadPaperBoundsByShowLegend((JetRptChartPlatform) jro, results, showlegend);
            }
        } else if (jro instanceof JetRptChartLegend) {
            if (pdef.get("Placement") != null) {
                PropertyImpl prop2 = (PropertyImpl) pdef.get("Placement");
                if (!prop2.getValue().toString().equalsIgnoreCase("Auto")) {
                    int place = 0;
                    String placement = prop2.getValue().toString();
                    if (placement.equalsIgnoreCase("Top"))
                        place = 1;
                    else if (placement.equalsIgnoreCase("Right"))
                        place = 2;
                    else if (placement.equalsIgnoreCase("Bottom"))
                        place = 3;
                    else if (placement.equalsIgnoreCase("Left"))
                        place = 4;
                    ComponentKit.reloadPaperBoundsByLegendPlacement((JetRptChartPlatform) jro.getParent(), results, place);
                }
            }
        } else if (jro instanceof JetRptChartPaper) {
            // The percentage reserved for the X axis shrinks the paper along the chart's primary
            // direction. For example, 30 gives fixWidth 0.7, so a platform 1000 units wide yields
            // Width "700" when the first dataset's primary type is 1, and Height is scaled instead
            // for other types. The value is truncated, and 100 gives 0.
            if (pdef.get("AxisXDisplayAreaPercentage") != null) {
                PropertyImpl prop2 = (PropertyImpl) pdef.get("AxisXDisplayAreaPercentage");
                JetRptChartPlatform jcp = (JetRptChartPlatform) jro.getParent();
                int primType = ChartTypeInfo.getPrimType(jcp.getChartDefinition().getChartDataSetInfos()[0].getChartType());
                int percentage = prop2.intValue();
                double fixWidth = (1 - (double) percentage / 100);
                if (primType == 1) {
                    p.putProperty("Width", "" + (int) ((double) jcp.getWidth().getUnit() * fixWidth));
                } else {
                    p.putProperty("Height", "" + (int) ((double) jcp.getHeight().getUnit() * fixWidth));
                }
            }
        } else if (jro instanceof JetRptOLEObject) {
            // Src names an OLE file that createOLEObject inspects. If Type was sent, its value is
            // replaced by the detected type; if not, Type is added along with ClassID and
            // CodeBase. Attributes the object does not report are skipped, and FileName always
            // mirrors Src.
            Property prop2 = pdef.get("Src");
            if (prop2 != null) {
                JetRptOLEObject oleObjInfo = ObjectLogicFactory.getOleObjectLogic().createOLEObject((String) prop2.getValue());
                String[] oleAttribues = new String[]{"ClassID", "CodeBase"};
                prop = pdef.get("Type");
                if (prop != null) {
                    prop.setValue(oleObjInfo.nameToProperty("Type").getValue());
                } else {
                    oleAttribues = new String[]{"ClassID", "CodeBase", "Type"};
                }
                for (String a : oleAttribues) {
                    JetProperty jp = oleObjInfo.nameToProperty(a);
                    if (jp != null) {
                        PropertyImpl op = new PropertyImpl(a);
                        op.setType(jp.getPropType());
                        op.setValue(jp.getValue());
                        pdef.addProperty(op);
                    }
                }
                PropertyImpl op = new PropertyImpl("FileName");
                op.setValue(prop2.getValue());
                op.setType(prop2.getType());
                pdef.addProperty(op);
            }
        }
        Iterator iter = pdef.getAllPropertyNames();
        while (iter.hasNext()) {
            String name = (String) iter.next();
            PropertyImpl prop1 = (PropertyImpl) pdef.get(name);
            int type = prop1.getType();
            Object value = prop1.getValue();
            // Same length conversion as the other variant, but every non-FontSize type 4 value is
            // cast to Double unconditionally.
            if (type == 4) {
                if (name.indexOf("FontSize") != -1) {
                    String value2 = prop1.getStringValue();
                    int v = 0;
                    if (value2 != null && value2.trim().length() > 0) {
                        v = Integer.parseInt(value2);
                    }
                    prop1.setValue(TemplateKit.Point2Unit(v));
                } else {
                    prop1.setValue(Unit.convertInchToUnit((Double) value));
                }
            }
            // Image properties and an OLE object's Src are copied into the catalog folder.
            // checkInsideFolder throws before any copy when the name resolves outside
            // workingCatalogPath.
            if (type == 7 || (name.equals("Src") && jro instanceof JetRptOLEObject)) {
                ResourceDef rd = webReport.getReportInfo().getCatalogResourceDef();
                checkInsideFolder(workingCatalogPath, (String) value);
                ResourceKit.copyResource2CatalogFolder(ctx, rd, workingCatalogPath, (String) value);
            }
            PropValueInfo pvi = ComponentDef2EngineInfo.Property2PropValueInfo(prop1);
            if (prop1.isParentProperty()) {
                String pName = prop1.getParent();
                if (TemplateKit.validateProperty(prop1.getName(), pName, jrptReport)) {
                    MultiCompPropsParamInfo newP = (MultiCompPropsParamInfo) results.get(pName);
                    if (newP == null) {
                        newP = new MultiCompPropsParamInfo();
                        newP.setCompName(pName);
                        results.put(pName, newP);
                    }
                    newP.putProperty(prop1.getName(), pvi);
                }
            } else if (prop1.isChildProperty()) {
                String pName = prop1.getChild();
                if (TemplateKit.validateProperty(prop1.getName(), pName, jrptReport)) {
                    MultiCompPropsParamInfo newP = (MultiCompPropsParamInfo) results.get(pName);
                    if (newP == null) {
                        newP = new MultiCompPropsParamInfo();
                        newP.setCompName(pName);
                        results.put(pName, newP);
                    }
                    newP.putProperty(prop1.getName(), pvi);
                }
            } else if (prop1.isRenderProperty()) {
                p.putRender_property(prop1.getName(), pvi);
            } else {
                String pName = prop1.getName();
                // OLE control properties bypass TemplateKit.validateProperty and always reach the
                // edited component.
                if (prop1.isOLEControlProperty() || TemplateKit.validateProperty(pName, compInstName, jrptReport)) {
                    p.putProperty(pName, pvi);
                    if (pName.equalsIgnoreCase("Invisible")) { // Invisible is also applied as Suppressed
                        p.putProperty("Suppressed", prop1.getStringValue());
                    } else if (pName.equalsIgnoreCase("Format")) {
                        formattedField = compInstName;
                    } else if (pName.equalsIgnoreCase("RowTotalOnTop") || pName.equalsIgnoreCase("ColumnTotalOnLeft")) {
                        ctInst = compInstName;
                    } else if (pName.indexOf("Alignment") > 0 && jro instanceof JetRptTabularCell) {
                        Vector vp = jro.getChildren();
                        for (int i = 0; i < vp.size(); i++) {
                            JetRptObject jPa = (JetRptObject) vp.elementAt(i);
                            if (jPa instanceof JetRptParagraph) { //Text Alignments for  table cell must sync to the paragraph cr internal component
                                MultiCompPropsParamInfo newP = (MultiCompPropsParamInfo) results.get(jPa.getInstName());
                                if (newP == null) {
                                    newP = new MultiCompPropsParamInfo();
                                    newP.setCompName(jPa.getInstName());
                                    results.put(jPa.getInstName(), newP);
                                }
                                newP.putProperty(pName, pvi);
                            }
                        }
                    }

                }
            }
        }
        // As above, the result always contains at least the edited component's entry.
        return results.values();
    }

    /**
     * Both paths are canonicalised, so ".." segments and links are resolved before comparing. A
     * separator is appended so "/data/ab/x" is not treated as inside "/data/a", and the folder
     * itself never counts as inside. IOException from canonicalisation propagates.
     */
    private static boolean isInsideFolder(String folder, String path) throws IOException {
        String folderPath = new File(folder).getCanonicalPath();
        String filePath = new File(path).getCanonicalPath();
        String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
        return filePath.startsWith(prefix);
    }

    /**
     * Joins fileName onto folder and requires the result to stay inside it. An I/O failure throws
     * 262155 with the cause, and an escaping name throws 262155 with the name.
     */
    private static void checkInsideFolder(String folder, String fileName) throws WRException {
        try {
            if (isInsideFolder(folder, folder + File.separator + fileName)) {
                return;
            }
        } catch (IOException ex) {
            throw new WRException(262155, ex);
        }
        throw new WRException(262155, fileName);
    }

    /**
     * Resolves the catalog's real path for rd against workingCatalogPath through ResourceKit,
     * passes it through FileUtil.getFilePath, and uses the result as the copyTo destination.
     */
    private String getCatalogFilePath(ResourceDef rd, final String workingCatalogPath) throws WRException {
        return FileUtil.getFilePath(ResourceKit.getCatalogRealPath(rd, workingCatalogPath));
    }


}
