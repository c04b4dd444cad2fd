/*
 * Keeps the web-side object tree of a WebReport in step with its underlying report set after
 * paste, remove, edit and mode changes. Each sync runs under the WebReport's lock and converts
 * report objects into WebRptObjects through ReportConverterTool where needed. Paste, remove and
 * edit also update the instance and formula maps, which are keyed by instance name. Edits and mode
 * changes merge the fresh conversion into the existing web object, so references already held to
 * it stay valid.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.beans.report.ITemplate;
import com.mirevo.web.beans.report.TemplatePoolHolder;
import com.mirevo.web.modules.component.service.WebReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.mode.JetRptModeContainer;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

public class ReportSynTool {
    /**
     * this method can synchronize cut/paste action.
     *
     * @param reportSet
     * @param fromPasteName
     * @param pasteName
     */
    public static void synInsertReportObject(WebReport reportSet, String fromPasteName, String pasteName) {
        // The container named fromPasteName is rebuilt whole: all of its report children are
        // converted again and replace the web object's children, so the pasted object arrives
        // together with its siblings. The report object must be a JetContainable.
        synchronized (reportSet.getLock()) {
            // just sync the object rooted with the specified name...
            List children = ((JetContainable) reportSet.getJetRptSet().nameToObject(fromPasteName)).getChildren();
            int size = children.size();
            List<WebRptObject> wrChildren = new ArrayList<WebRptObject>();

            JetUUniverse universe = reportSet.getCatalog();
            JetRptReport report = reportSet.getJetRptSet().getCurReport();

            for (int i = 0; i < size; i++) {
                WebRptObject child = (WebRptObject) ReportConverterTool.convertJetRpt2WebRptV2((JetObject) children.get(i), null,
                        report, universe, reportSet.getNLS(), reportSet);
                // markers (page start and end) have no web object
                if (child != null)
                    wrChildren.add(child);
            }

            // The container and its whole new subtree are then registered in both maps again,
            // overwriting entries that have the same instance names.
            WebRptObject object = reportSet.nameToWebRptObject(fromPasteName);
            object.setChildren(wrChildren);

            Map instanceMap = reportSet.getInstanceMap();
            Map formulaMap = reportSet.getFormulaMap();
            putObjectTree(instanceMap, formulaMap, object);
        }
    }

    /**
     * this method can synchronize remove action.
     *
     * @param reportSet
     * @param fromName
     * @param removeName
     */
    public static void synRemoveReportObject(WebReport reportSet, String fromName, String removeName) {
        synchronized (reportSet.getLock()) {
            // Both names must resolve to web objects. The child is removed from the parent's list
            // by equality, and the child and all its descendants are unregistered from both maps.
            WebRptObject parent = reportSet.nameToWebRptObject(fromName);
            WebRptObject child = reportSet.nameToWebRptObject(removeName);
            parent.getChildren().remove(child);

            Map instanceMap = reportSet.getInstanceMap();
            Map formulaMap = reportSet.getFormulaMap();
            removeObjectTree(instanceMap, formulaMap, child);
        }
    }

    /**
     * this method can synchronize edit action.
     *
     * @param reportSet
     * @param fromName
     */
    public static void synEditReportObject(WebReport reportSet, String fromName) {
        synchronized (reportSet.getLock()) {
            // A name that has no web object is ignored, and nothing is converted.
            WebRptObject object = reportSet.nameToWebRptObject(fromName);
            if (object == null) {
                return;
            }

            JetRptReportSet reportSet_temp = reportSet.getJetRptSet();
            JetObject jetObject = reportSet_temp.nameToObject(fromName);

            JetRptReport report = reportSet.getJetRptSet().getCurReport();
            JetUUniverse universe = reportSet.getCatalog();

            WebRptObject object_temp = ReportConverterTool.convertJetRpt2WebRptV2(jetObject, null,
                    report, universe, reportSet.getNLS(), reportSet);
            // Merging into the existing object instead of replacing it keeps the same instance in
            // the parent's child list and in the maps, which are then refreshed from it.
            mergeWebRptObject(object_temp, object);

            // re-build formula...
            Map instanceMap = reportSet.getInstanceMap();
            Map formulaMap = reportSet.getFormulaMap();
            putObjectTree(instanceMap, formulaMap, object);
        }
    }

    /**
     * 由一个Base引用, 将另一个web报表部件的配置重新融入整合过来
     *
     * @param src
     * @param base
     */
    public static void mergeWebRptObject(WebRptObject src, WebRptObject base) {
        // reassign...
        base.setChildren(src.getChildren());
        // Children, name, type, properties and formula queue are taken over from src by reference.
        // The template setup below runs only after all of them are copied.
        base.setInstanceName(src.getInstanceName());
        base.setObjectType(src.getObjectType());
        base.setProperties(src.getProperties());
        base.setFormulaQueue(src.getFormulaQueue());

        // 处理template配置...
        if (base instanceof ITemplate) {
            ((ITemplate) base).initProperties();
            ((ITemplate) base).customChildren();

            // The template pool is copied only when both objects hold one; otherwise base keeps
            // its own pool.
            if (base instanceof TemplatePoolHolder && src instanceof TemplatePoolHolder) {
                ((TemplatePoolHolder) base).setTPool(((TemplatePoolHolder) src).getTPool());
            }
        }
    }

    /**
     * 同步Mode
     *
     * @param reportSet
     */
    public static void synReportMode(WebReport reportSet) {
        synchronized (reportSet.getLock()) {
            // Only the current report's mode container is synced; its instance name selects the
            // web object to merge into.
            JetRptModeContainer firstMode = reportSet.getJetRptSet().getCurReport().getModeContainer();
            String name = firstMode.getInstNameDirectly();

            WebRptObject object = reportSet.nameToWebRptObject(name);

            JetUUniverse universe = reportSet.getCatalog();
            WebRptObject object_temp = ReportConverterTool.convertJetRpt2WebRptV2(firstMode, null,
                    reportSet.getJetRptSet().getCurReport(), universe, reportSet.getNLS(), reportSet);
            mergeWebRptObject(object_temp, object);
        }
    }

    /**
     * 放入instance map
     */
    private static void putObjectTree(Map instanceMap, Map formulaMap, WebRptObject object) {
        // Registers the object and then its descendants, depth-first, in both maps under their
        // instance names. A null child list ends that branch.
        String name = object.getInstanceName();
        instanceMap.put(name, object);
        formulaMap.put(name, object.getFormulaQueue());

        List children = object.getChildren();
        if (children == null) {
            return;
        }

        int size = children.size();
        for (int i = 0; i < size; i++) {
            putObjectTree(instanceMap, formulaMap, (WebRptObject) children.get(i));
        }
    }

    /**
     * 从instancemap中清除出去
     */
    private static void removeObjectTree(Map instanceMap, Map formulaMap, WebRptObject object) {
        // Mirrors putObjectTree: unregisters the object and then all its descendants from both
        // maps. A null child list ends that branch.
        String name = object.getInstanceName();
        instanceMap.remove(name);
        formulaMap.remove(name);

        List children = object.getChildren();
        if (children == null) {
            return;
        }

        int size = children.size();
        for (int i = 0; i < size; i++) {
            removeObjectTree(instanceMap, formulaMap, (WebRptObject) children.get(i));
        }
    }
}
