/*
 * Builds a standalone report set from a report's page panels, checks such report sets against a
 * universe, and merges one back into a destination report. getDocumentTag copies a report shell,
 * then each page panel with a filtered subtree, and queues every copied reference so it can be
 * pointed at the copies once all objects exist. checkDocumentTagValidate and
 * isCatalogResourceInDocumentTag validate datasets and panels through collectPanelErrors, which
 * also records tabulars whose inherited dataset fails. applyDocumentTag merges measure sets, picks
 * one dataset, overlays the three panel groups from splitPagePanels onto the destination with
 * mergePagePanels, repairs dataset bindings, and recompiles the queued formula scopes last.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.resstore.ResourceStore;
import com.mirevo.util.JRLog;
import com.mirevo.web.WRException;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetColumnName;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.report.JRObjectTemplate;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptPicture;
import jet.report.JetRptReportBody;
import jet.report.JetRptSection;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.formula.JetRptAbstractFormula;
import jet.report.onTheFlyFormula.DCScope;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyFormulaMeasureSet;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParaStyleElement;
import jet.report.paragraph.build.JetRptParaTextSegment;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.resourceLogic.validation.service.ResourceValidataionService;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptDataSets;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUDatabase;
import jet.universe.JetUUniverse;
import jet.util.VersionTools;
import jet.util.image.ImageProvider;
import jet.util.image.ImageProviderFactory;

public class DocumentTagKit {
    /**
     * Key in an error map under which collectPanelErrors lists the tabulars whose inherited
     * dataset threw during validation. applyDocumentTag rebinds those tabulars to its chosen
     * dataset and removes the key before it walks the remaining errors, so the property cleanup
     * never sees these entries.
     */
    private static final String DATA_SET_KEY = "=DS$&%_KEY=";

    /**
     * Returns a list of exactly three arrays, in this order: panels whose page usage is 0, then 1,
     * then 2, each array keeping the order the page logic returned. Panels with any other usage
     * value are left out. Callers index the list by these positions, and applyDocumentTag pairs
     * the groups of two reports by the same positions, so the order of the three adds below must
     * not change.
     */
    private static List splitPagePanels(JetRptReport rpt) {
        List results = new ArrayList();
        Vector pagePanels = ObjectLogicFactory.getPageLogic().getPagePanels(rpt);
        Vector<JetRptPagePanel> first = new Vector<>();
        Vector<JetRptPagePanel> body = new Vector<>();
        Vector<JetRptPagePanel> last = new Vector<>();
        for (int i = 0; i < pagePanels.size(); i++) {
            JetRptPagePanel p = (JetRptPagePanel) pagePanels.get(i);
            // group panels by their page usage
            switch ((Integer) p.pageUsage.getValue()) {
                case 0:
                    first.add(p);
                    break;
                case 1:
                    body.add(p);
                    break;
                case 2:
                    last.add(p);
                    break;
            }
        }
        JetRptPagePanel[] pps = null;
        pps = new JetRptPagePanel[first.size()];
        first.toArray(pps);
        results.add(pps);
        pps = new JetRptPagePanel[body.size()];
        body.toArray(pps);
        results.add(pps);
        pps = new JetRptPagePanel[last.size()];
        last.toArray(pps);
        results.add(pps);
        return results;
    }

    /**
     * Description : Confirm whether the template contains or not
     * containing invalid resource.
     *
     * @param rpt JetRptReport
     * @return boolean
     */
    public static boolean isCatalogResourceInDocumentTag(JetRptReport rpt, ResourceStore rs) {
        if (JRLog.isTrace(7)) {
            JRLog.trace(7, "DocumentTagKit.isCatalogResourceInDocumentTag( " + rpt + ") START ");
        }
        JetRptReportBody rb = rpt.getRptBody();
        JetRptDataSet dataSet = (JetRptDataSet) rb.getBindedDataSet();
        boolean hasCatalogResource = false;
        ResourceValidataionService service = new ResourceValidataionService();
        // Every panel group is checked against the dataset bound to the report body, with no
        // universe passed. The result is true as soon as one panel yields any error map, and false
        // when all panels, or a report with no panels, yield none.
        List rptInnerAreas = splitPagePanels(rpt);
        for (Iterator it = rptInnerAreas.iterator(); it.hasNext(); ) {
            JetRptPagePanel[] pps = (JetRptPagePanel[]) it.next();
            int iU = pps.length;
            for (int x = 0; x < iU; x++) {
                JetRptPagePanel pp = pps[x];
                List errors = collectPanelErrors(service, pp, null, rpt, dataSet);
                if (!errors.isEmpty()) {
                    hasCatalogResource = true;
                    // This break only leaves the current group; the flag check below ends the
                    // outer loop as well.
                    break;
                }
            }
            if (hasCatalogResource) {
                break;
            }
        }
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DocumentTagKit.isCatalogResourceInDocumentTag( " + rpt + ") END:" + hasCatalogResource);
        }
        return hasCatalogResource;
    }

    /**
     * Copies srcRpt into a new report set without changing srcRpt. At least one panel with page
     * usage 1 is required; otherwise a WRException with the given code is thrown before anything
     * is built.
     */
    public static JetRptReportSet getDocumentTag(JetRptReport srcRpt, JetUUniverse univ, ResourceStore rs) throws WRException {
        List rptInnerAreas = splitPagePanels(srcRpt);
        if (((JetRptPagePanel[]) rptInnerAreas.get(1)).length == 0) {
            WRException e = new WRException(16711681);
            throw e;
        }
        // Maps each source object to its copy; filled by copyReportShell and copyChildren, and
        // read when the queued references are resolved below.
        Hashtable oldNewObjectMap = new Hashtable();
        Vector unProcessedRegs = new Vector();
        JetRptReport rpt = copyReportShell(srcRpt, oldNewObjectMap);
        JetRptReportBody rb = rpt.getRptBody();
        JetRptDataSet dataSet = (JetRptDataSet) rb.getBindedDataSet();
        // copyReportShell bound the new body to the source dataset, so that reference is queued to
        // be repointed at a copy in the new set.
        if (dataSet != null) {
            JetReference reg = rb.dataSet;
            unProcessedRegs.add(reg);
        }
        int childIndex = 0;
        // Places the body at index 0; each copied panel then follows at the next index, so panels
        // keep the group order from splitPagePanels.
        rpt.add(rb, childIndex++);
        for (Iterator it = rptInnerAreas.iterator(); it.hasNext(); ) {
            JetRptPagePanel[] pps = (JetRptPagePanel[]) it.next();
            int iU = pps.length;
            for (int x = 0; x < iU; x++) {
                JetRptPagePanel pp = pps[x];
                // The panel itself is a plain duplicate; its children are rebuilt by copyChildren,
                // which keeps only the kinds shouldCopy accepts plus page header and footer
                // panels.
                JetRptPagePanel newPP = (JetRptPagePanel) pp.dup();
                oldNewObjectMap.put(pp, newPP);
                copyChildren(newPP, pp.getChildren(), oldNewObjectMap, unProcessedRegs);
                rpt.add(newPP, childIndex++);
                // Each panel gets its own start and end marker appended to the body in panel
                // order; mergePagePanels later finds a panel's body range through these markers.
                JetRptPageStart ps = new JetRptPageStart();
                ps.setPagePanel(newPP);
                JetRptPageEnd pe = new JetRptPageEnd();
                pe.setPagePanel(newPP);
                rb.add(ps);
                rb.add(pe);
            }
        }
        JetRptReportSet rptSet = ObjectLogicFactory.getReportSetLogic().createReportSet();
        JetRptDataSets dataSets = rptSet.getDataSets();
        // References are resolved only after every object has been copied, so a reference to an
        // object copied later in the walk still finds its copy. An unmapped dataset is duplicated
        // into the new set and mapped, so a second reference to the same dataset reuses that one
        // copy; an unmapped object of any other kind is cleared, and a reference with no target is
        // skipped.
        for (Iterator it = unProcessedRegs.iterator(); it.hasNext(); ) {
            JetReference replacedReg = (JetReference) it.next();
            JetObject oldReg = (JetObject) replacedReg.getObject();
            if (oldReg == null) {
                continue;
            }
            JetObject newReg = (JetObject) oldNewObjectMap.get(oldReg);
            if (newReg == null) {
                if (oldReg instanceof JetRptDataSet) {
                    JetRptDataSet newDataSet = (JetRptDataSet) oldReg.dup();
                    oldNewObjectMap.put(oldReg, newDataSet);
                    dataSets.add(newDataSet);
                    replacedReg.setObject(newDataSet);
                } else {
                    replacedReg.set((String) null);
                }
            } else {
                replacedReg.setObject(newReg);
            }
        }
        // The report is registered first; images are then embedded through a provider built from
        // the universe's file path and the store's memory store, and naming is created once all
        // objects are in place.
        ObjectLogicFactory.getReportSetLogic().addReport(rptSet, rpt, rs);
        String fileName = univ.getFilePath();
        ImageProvider ip = ImageProviderFactory.createDefaultImageProvider(new File(fileName), rs.getMemoryStore());
        ObjectLogicFactory.getReportSetLogic().setImageEmbeded(rptSet, ip);
        rptSet.createNamingSystem(true);
        rpt.templateName.set(srcRpt.templateName.get());
        return rptSet;
    }

    /**
     * Copies every top-level child of db except page panels. The report body is rebuilt nearly
     * empty: it keeps the source dataset binding, which getDocumentTag later replaces, and a deep
     * copy of its measure set, but none of its other children, so page start and end markers are
     * not carried over. Every other child is deep-duplicated using the shared oldNewObjectMap.
     */
    private static JetRptReport copyReportShell(JetRptReport db, Hashtable oldNewObjectMap) {
        JetRptReport newDB = new JetRptReport();
        newDB.setEditable();
        oldNewObjectMap.put(db, newDB);
        Vector children = db.getChildren();
        for (Iterator it = children.iterator(); it.hasNext(); ) {
            JetObject o = (JetObject) it.next();
            if (o instanceof JetRptReportBody) {
                JetRptReportBody oldRB = (JetRptReportBody) o;
                JetRptReportBody newRB = new JetRptReportBody();
                newRB.setEditable();
                JetRptDataSet oldDS = (JetRptDataSet) oldRB.getBindedDataSet();
                if (oldDS != null) {
                    newRB.setBindedDataSet(false, oldDS);
                }
                JetRptFlyFormulaMeasureSet oldSet = oldRB.getFlyFormulaMeasureSet();
                if (oldSet != null) {
                    newRB.add(oldSet.deepDup());
                }
                newDB.add(newRB);
            } else if (o instanceof JetRptPagePanel) {
                // page panels are copied separately
            } else {
                Hashtable copyedHash = new Hashtable();
                JetObject no = o.deepDupWithoutCopyProperties(oldNewObjectMap, copyedHash, false);
                JetObject.copyProperties(o, oldNewObjectMap, copyedHash, false);
                newDB.add(no);
            }
        }
        return newDB;
    }

    /**
     * Rebuilds oldChildren under newObject depth-first. A child accepted by shouldCopy is
     * recreated as a fresh instance of its exact class with only its property values copied, then
     * its own children are rebuilt the same way. A rejected child survives only if it is a page
     * header or footer panel, which is duplicated and still has its children filtered; any other
     * rejected child is dropped with its whole subtree.
     */
    private static void copyChildren(JetContainable newObject, Vector oldChildren, Hashtable oldNewObjectMap, Vector unProcessedRegs) {
        for (int i = 0; i < oldChildren.size(); i++) {
            JetObject o = (JetObject) oldChildren.get(i);
            if (shouldCopy(o)) {
                JetObject n = null;
                try {
                    // A class without an accessible no-argument constructor cannot be recreated;
                    // that child and its subtree are skipped instead of failing the whole copy.
                    n = (JetObject) o.getClass().newInstance();
                } catch (Throwable ex) {
                    continue;
                }
                n.setEditable();
                // Recording the pair lets getDocumentTag point references that target o at n once
                // copying is done.
                oldNewObjectMap.put(o, n);
                copyPropertyValues(n, o, unProcessedRegs);
                newObject.add(n);
                if (o instanceof JetContainable) {
                    JetContainable nc = (JetContainable) n;
                    copyChildren(nc, ((JetContainable) o).getChildren(), oldNewObjectMap, unProcessedRegs);
                }
            } else if (o instanceof JetRptPageHeaderPanel || o instanceof JetRptPageFooterPanel) {
                JetRptSection node = (JetRptSection) o.dup();
                oldNewObjectMap.put(o, node);
                newObject.add(node);
                copyChildren(node, ((JetRptSection) o).getChildren(), oldNewObjectMap, unProcessedRegs);
            }
        }
    }

    /**
     * Copies each property of oldObject into the matching property of newObject, matched by
     * property table key. The keys walked are newObject's, so a property only oldObject has is
     * ignored, and a key missing from oldObject or mapped to the very same property instance is
     * skipped.
     */
    private static void copyPropertyValues(JetObject newObject, JetObject oldObject, Vector unProcessedRegs) {
        Hashtable oldProps = oldObject.getProperties();
        Hashtable newProps = newObject.getProperties();
        Enumeration oldKeys = newProps.keys();
        for (; oldKeys.hasMoreElements(); ) {
            Object key = oldKeys.nextElement();
            JetProperty oldProp = (JetProperty) oldProps.get(key);
            JetProperty newProp = (JetProperty) newProps.get(key);
            if (oldProp == newProp || oldProp == null) {
                continue;
            }
            if (newProp instanceof JetReference) {
                JetReference oldReg = (JetReference) oldProp;
                JetReference newReg = (JetReference) newProp;
                Object newValue = oldReg.getValue();
                // A reference takes the old target object directly and is queued so getDocumentTag
                // can swap in the copy; a null target leaves the new reference unset and unqueued.
                if (newValue != null) {
                    newReg.setObject(newValue);
                    unProcessedRegs.add(newReg);
                }

            } else if (oldProp.isSetAnyChangeBy()) {
                // When change-by links are set, the full change-by state is transferred and the
                // plain value is not copied separately.
                newProp.loadFullChangeBy(oldProp.saveFullChangeBy());
            } else {
                String unitValue = oldProp.toUnitString();
                // A null unit string leaves newProp at the value the fresh instance was created
                // with.
                if (unitValue != null) {
                    newProp.setUnitValue(unitValue);
                    if (oldProp instanceof JetColumnName) {
                        ((JetColumnName) newProp).setDispName(((JetColumnName) oldProp).getDispName());
                    }
                }
            }
        }
    }

    /**
     * Decides whether copyChildren recreates o. Text fields, pictures and system fields are
     * matched by exact class name, so their subclasses fall through to the instanceof checks
     * below. A text field qualifies only when its current renderer type is 0, and system fields of
     * the listed types are left out. Among data containers only tabulars, tabular cells and
     * paragraphs qualify, while a replace element follows whatever object it wraps; among
     * templates only text segments qualify. Null is never copied; anything not matched by the
     * earlier branches is.
     */
    private static boolean shouldCopy(JetObject o) {
        if (o == null) {
            return false;
        }
        String className = o.getClass().getName();
        if (className.equals(JetRptTextField.class.getName())) {
            int rendType = ((JetRptTextField) o).getCurrentUsedRenderer().getRenderType();
            return rendType == 0;
        } else if (className.equals(JetRptPicture.class.getName())) {
            return true;
        } else if (className.equals(JetRptSystemField.class.getName())) {
            switch (((JetRptSystemField) o).getFieldType()) {
                case 8:
                case 9:
                case 10:
                case 11:
                case 14:
                case 17:
                case 18:
                    return false;
                default:
                    return true;
            }
        } else if (o instanceof IDataContainer) {
            if (o instanceof JetRptParaReplaceElement) {
                // The wrapped object is checked recursively, so a replace element holding null
                // yields false.
                return shouldCopy(((JetRptParaReplaceElement) o).getObject());
            }
            if (o instanceof JetRptTabular || o instanceof JetRptTabularCell || o instanceof JetRptParagraph) {
                return true;
            }
            return false;
        } else if (o instanceof JRObjectTemplate) {
            if (o instanceof JetRptParaTextSegment) {
                return true;
            }
            return false;
        } else if (o instanceof JetRptParaStyleElement) {
            return true;
        } else {
            return true;
        }
    }

    /**
     * Returns null when the datasets and panels validate, the Throwable itself when a dataset
     * check throws, and a plain new Object as a non-null marker when any panel reports an error.
     */
    public static Object checkDocumentTagValidate(JetRptReportSet rpts, JetRptDataSet replacedDS, JetUUniverse univ, ResourceStore rs) {
        if (JRLog.isTrace(7)) {
            JRLog.trace(7, "DocumentTagKit.checkDocumentTagValidate( " + rpts + "," + replacedDS + "," + univ + ") START");
        }
        ResourceValidataionService service = new ResourceValidataionService();
        JetRptReport rpt = rpts.getCurReport();
        JetRptDataSet currentDS = (JetRptDataSet) rpt.getRptBody().getBindedDataSet();
        DataSet[] dses = rpts.getAllDataSet();
        try {
            int iU = -1;
            // Without a replacement every dataset of the set is checked; with one, the dataset
            // bound to the current report body is skipped, since replacedDS takes its place. Only
            // a thrown exception counts as failure here; the value validateDataSet returns is not
            // read.
            if (replacedDS == null) {
                iU = dses.length;
                for (int i = 0; i < iU; i++) {
                    service.validateDataSet(univ, (JetRptDataSet) dses[i]);
                }
            } else {
                iU = dses.length;
                for (int i = 0; i < iU; i++) {
                    if (dses[i] == currentDS) {
                        continue;
                    }
                    service.validateDataSet(univ, (JetRptDataSet) dses[i]);
                }
            }
        } catch (Throwable e) {
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "[Exception for DEBUG]Document-Tag validate failed on DataSet!", e);
            }
            if (JRLog.isTrace(7)) {
                JRLog.trace(7, "DocumentTagKit.checkDocumentTagValidate( " + rpts + "," + replacedDS + "," + univ + ") END WITH DSERROR.");
            }
            return e;
        }
        // Panels are then validated against replacedDS, which falls back to the body's own dataset
        // when no replacement was given.
        if (replacedDS == null) {
            replacedDS = currentDS;
        }
        List rptInnerAreas = splitPagePanels(rpt);
        boolean noerror = true;
        for (Iterator it = rptInnerAreas.iterator(); it.hasNext(); ) {
            JetRptPagePanel[] pps = (JetRptPagePanel[]) it.next();
            int iU = pps.length;
            for (int x = 0; x < iU; x++) {
                JetRptPagePanel pp = pps[x];
                List errors = collectPanelErrors(service, pp, univ, rpt, replacedDS);
                if (!errors.isEmpty()) {
                    noerror = false;
                    break;
                }
            }
            if (!noerror) {
                break;
            }
        }
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DocumentTagKit.checkDocumentTagValidate( " + rpts +
                    "," + replacedDS + "," + univ + ") END WITH NOERROR=" + noerror);
        }
        return noerror ? null : new Object();
    }

    /**
     * Returns a list of error maps for one panel, or an empty list when service is null, which is
     * how applyDocumentTag turns validation off. The first map, if any, comes from validating the
     * whole panel against replacedDS; each tabular descendant can then add up to two more.
     * applyDocumentTag casts every map value to a List when it walks these maps.
     */
    private static List collectPanelErrors(ResourceValidataionService service,
                                           JetRptPagePanel pp,
                                           JetUUniverse univ,
                                           JetRptReport db,
                                           JetRptDataSet replacedDS) {
        List errors = new Vector();
        if (service == null)
            return errors;
        Map errorMap = service.validateObject(univ, db, replacedDS, pp);
        if (!errorMap.isEmpty()) {
            if (JRLog.isTrace(7)) {
                JRLog.trace(7, "DocumentTagKit.validate Object in PagePanel, object = " + pp + "=>ERROR1:" + errorMap);
            }
            errors.add(errorMap);
        }

        //  Validate each tabular against the dataset it inherits, if any.
        List allControls1 = new Vector();
        ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(pp, JetRptTabular.class, allControls1);
        for (Iterator it = allControls1.iterator(); it.hasNext(); ) {
            JetRptTabular tabular = (JetRptTabular) it.next();
            JetObject p;
            JetRptDataSet ds = null;
            // For an inheriting tabular, walks up the parents until it meets a data container that
            // binds its own dataset, or the panel itself. For example, tabular, then an inheriting
            // cell, then a tabular bound to X yields X; if the walk reaches pp or runs out of
            // parents, ds stays null and replacedDS is used. A tabular that does not inherit is
            // also checked against replacedDS.
            if (tabular.isInheritDataSet()) {
                p = (JetObject) tabular.getParent();
                while (p != null) {
                    if (p == pp) {
                        break;
                    } else if (p instanceof IDataContainer) {
                        if (((IDataContainer) p).isInheritDataSet()) {
                            p = (JetObject) p.getParent();
                        } else {
                            ds = (JetRptDataSet) ((IDataContainer) p).getBindedDataSet();
                            break;
                        }
                    } else {
                        p = (JetObject) p.getParent();
                    }
                }
            }
            if (ds != null) {
                // If the inherited dataset throws, the tabular is recorded under DATA_SET_KEY in a
                // fresh map and then checked against replacedDS instead; when called through
                // mergePagePanels, that is the same dataset applyDocumentTag later binds it to.
                try {
                    service.validateDataSet(univ, ds);
                } catch (Throwable t) {
                    if (JRLog.isTrace(7)) {
                        JRLog.trace(7, "DocumentTagKit.validate Object in PagePanel, object = " + tabular + "=>Error2:" + t.getMessage());
                    }
                    errorMap = new Hashtable();
                    List errObjects = (List) errorMap.get(DATA_SET_KEY);
                    if (errObjects == null) {
                        errObjects = new Vector();
                        errorMap.put(DATA_SET_KEY, errObjects);
                    }
                    errObjects.add(tabular);
                    errors.add(errorMap);
                    ds = replacedDS;
                }
                errorMap = service.validateObject(univ, db, ds, tabular);
            } else {
                errorMap = service.validateObject(univ, db, replacedDS, tabular);
            }
            // A non-empty result for the tabular is added as its own map, after any DATA_SET_KEY
            // map recorded for it.
            if (!errorMap.isEmpty()) {
                if (JRLog.isTrace(7)) {
                    JRLog.trace(7, "DocumentTagKit.validate Object in PagePanel, object = " + tabular + "=>ERROR3:" + errorMap);
                }
                errors.add(errorMap);
            }
        }

        return errors;
    }

    /**
     * Merges the current report of rpts, the tag, into originalRpt in place. inplaceRptInnerAreas
     * must hold the tag's three panel groups in the order splitPagePanels gives, because they are
     * paired index by index with originalRpt's groups. validate controls whether datasets and
     * panels are checked, and replace makes originalRpt keep its own dataset when it has one.
     * Formula scopes are gathered throughout and compiled only after all bindings are final.
     */
    public static void applyDocumentTag(JetRptReportSet rpts, List inplaceRptInnerAreas,
                                        JetRptReport originalRpt, JetUUniverse univ,
                                        boolean validate, boolean replace,
                                        ResourceStore rs) {
        if (JRLog.isTrace(7)) {
            JRLog.trace(7, "DocumentTagKit.applyDocumentTag( " + rpts + "," + originalRpt + "," + univ + "," + validate + "," + replace + ")");
        }

        BasicComponentLogic logic = ObjectLogicFactory.getBasicComponentLogic();
        JetRptReport rpt = rpts.getCurReport();

        // A null service makes collectPanelErrors return no errors and skips the dataset check
        // below, so validate set to false merges without any validation.
        ResourceValidataionService service = (validate ? new ResourceValidataionService() : null);

        List scopes = new Vector();

        Vector children = rpt.getChildren();
        // Each measure set on the tag report is merged only when its source still resolves in the
        // universe: types 1 and 2 look up a business view by RC name, all others a queriable by
        // query name. A NullPointerException during the lookup also skips the set.
        for (Iterator it = children.iterator(); it.hasNext(); ) {
            JetObject child = (JetObject) it.next();
            if (child instanceof JetRptFlyFormulaMeasureSet) {
                JetRptFlyFormulaMeasureSet fms = (JetRptFlyFormulaMeasureSet) child;
                int type = fms.getDataSourceType();
                boolean validated = false;
                try {
                    JetUDatabase db = univ.getDatabase(fms.getDatasourceName());
                    Object obj = null;
                    if (type == 2 || type == 1)
                        obj = db.getBusinessView(fms.getRCName());
                    else
                        obj = db.getQueriableByResourceName(fms.getQueryName());
                    validated = (obj != null);
                    if (!validated) {
                        continue;
                    }
                } catch (NullPointerException npie) {
                    continue;
                }
                // With no matching set in the destination the whole set is deep-copied in;
                // otherwise the destination's scope is queued for recompiling, and only formulas
                // it lacks, plus the measures, are merged into it.
                JetRptFlyFormulaMeasureSet set = originalRpt.getFlyFormulaMeasureSet(fms.getQueryInfo());
                if (set == null) {
                    logic.add(originalRpt, fms.deepDup());
                    continue;
                }
                scopes.add(new Scope(originalRpt,
                        univ,
                        fms.getDatasourceName(),
                        fms.getQueryName(),
                        fms.getRCName(),
                        type));
                compileOnTheFlyFormulas(set, fms);
            }
        }

        JetRptReportBody currentBody = rpt.getRptBody();
        JetRptReportBody originalBody = originalRpt.getRptBody();
        JetRptDataSet originalDS = (JetRptDataSet) originalBody.getBindedDataSet();
        JetRptDataSet currentDS = (JetRptDataSet) currentBody.getBindedDataSet();
        JetRptDataSet descDS = null;

        // Dataset choice: replace together with a destination dataset keeps the destination's.
        // Otherwise the tag's dataset wins when validation is off or validateDataSet returns true,
        // and the destination body is rebound to it; a false result or any exception keeps the
        // destination's, which may be null.
        if (originalDS != null && replace) {
            descDS = originalDS;
            JRLog.trace(7, "DocumentTagKit.applyDocumentTag( ) Dataset Used: Dest's, because FORCE & HAS");
        } else {
            try {
                if (service == null || service.validateDataSet(univ, currentDS)) {
                    descDS = currentDS;
                    originalBody.setBindedDataSet(false, descDS);
                    JRLog.trace(7, "DocumentTagKit.applyDocumentTag( ) Dataset Used: DocTag's");
                } else {
                    descDS = originalDS;
                    JRLog.trace(7, "DocumentTagKit.applyDocumentTag( ) Dataset Used: Dest's, because DocTag's is not validate");
                }
            } catch (Throwable e) {
                descDS = originalDS;
                if (JRLog.isTrace(7))
                    JRLog.trace(7, "DocumentTagKit.applyDocumentTag( ) Dataset Used: Dest's, because DocTag's has Exception:" + e.getMessage());
            }
        }

        JetRptFlyFormulaMeasureSet oldFMS = currentBody.getFlyFormulaMeasureSet();
        JetRptFlyFormulaMeasureSet desFMS = originalBody.getFlyFormulaMeasureSet();
        // If only the tag's body has a measure set, a copy of it is added. If the destination
        // has one, it is queued for recompilation.
        if (desFMS == null) {
            if (oldFMS != null) {
                logic.add(originalBody, oldFMS.deepDup());
            }
        } else {
            scopes.add(new DCScope(univ, originalBody));
        }

        if (JRLog.isTrace(7)) {
            JRLog.trace(7, "DocumentTagKit.applyDocumentTag( ) 1/4 ");
        }

        // Pairs the usage 0, 1 and 2 groups of both reports in turn; every panel error collected
        // against descDS is gathered into vErrors as a map.
        List vErrors = new Vector();
        List oldRptInnerAreas = splitPagePanels(originalRpt);
        vErrors.addAll(mergePagePanels(originalRpt, (JetRptPagePanel[]) oldRptInnerAreas.get(0), (JetRptPagePanel[]) inplaceRptInnerAreas.get(0), service, univ, descDS));
        vErrors.addAll(mergePagePanels(originalRpt, (JetRptPagePanel[]) oldRptInnerAreas.get(1), (JetRptPagePanel[]) inplaceRptInnerAreas.get(1), service, univ, descDS));
        vErrors.addAll(mergePagePanels(originalRpt, (JetRptPagePanel[]) oldRptInnerAreas.get(2), (JetRptPagePanel[]) inplaceRptInnerAreas.get(2), service, univ, descDS));

        if (JRLog.isTrace(7)) {
            JRLog.trace(7, "DocumentTagKit.applyDocumentTag( ) 2/4 ");
        }
        // Walks backwards so removing an entry does not shift the entries still to be visited.
        // Tabulars whose inherited dataset failed are rebound to descDS, and a map left with no
        // other errors is dropped.
        for (int i = vErrors.size() - 1; i >= 0; i--) {
            Map map = (Map) vErrors.get(i);
            List v = (List) map.get(DATA_SET_KEY);
            if (v != null) {
                for (int k = 0; k < v.size(); k++) {
                    IDataContainer c = (IDataContainer) v.get(k);
                    c.setBindedDataSet(false, descDS);
                }
                map.remove(DATA_SET_KEY);
                if (map.isEmpty()) {
                    vErrors.remove(i);
                }
            }
        }

        // Tag datasets still referenced from objects that now belong to originalRpt are duplicated
        // into originalRpt's report set, once per dataset, and every such user is rebound to that
        // single copy. The referrer list is copied first because rebinding changes it. Only the
        // first user found gets a DCScope, and none when it is the destination body, which already
        // got one above if it has a measure set.
        DataSet[] dses = rpts.getAllDataSet();
        for (int x = 0, iU = dses.length; x < iU; x++) {
            JetRptDataSet ds = (JetRptDataSet) dses[x];
            List vUsers = ds.getRefObjects();
            if (vUsers == null || vUsers.isEmpty())
                continue;
            vUsers = new Vector(vUsers);
            boolean isFirst = true;
            JetRptDataSet newds = null;
            for (int i = 0; i < vUsers.size(); i++) {
                Object o = vUsers.get(i);
                if (o instanceof IDataContainer) {
                    if (logic.getIReportOf((JetObject) o) == originalRpt) {
                        if (isFirst) {
                            newds = (JetRptDataSet) ds.dup();
                            JetRptDataSets newDS = originalRpt.getReportset().getDataSets();
                            logic.add(newDS, newds);
                            isFirst = false;
                            if (o != originalBody) {
                                scopes.add(new DCScope(univ, (IDataContainer) o));
                            }
                        }
                        ((IDataContainer) o).setBindedDataSet(false, newds);
                    }
                }
            }
        }

        // For each JetProperty named in a remaining error map, its change-by-object and
        // change-by-BL links are cleared; entries of any other type are left as they are.
        if (!vErrors.isEmpty()) {
            for (int i = 0; i < vErrors.size(); i++) {
                Map map = (Map) vErrors.get(i);
                for (Iterator it = map.values().iterator(); it.hasNext(); ) {
                    List ls = (List) it.next();
                    for (int x = 0; x < ls.size(); x++) {
                        Object ps = ls.get(x);
                        if (ps instanceof JetProperty) {
                            JetProperty p = (JetProperty) ps;
                            if (p.isChangeByOther()) {
                                p.setChangeByObject(null, (short) 0);
                            }
                            if (p.isChangeByBL()) {
                                p.setChangeByBL(null, (short) 0);
                            }
                        }
                    }
                }
            }
        }

        if (JRLog.isTrace(7)) {
            JRLog.trace(7, "DocumentTagKit.applyDocumentTag( ) 3/4 ");
        }

        // Scopes are compiled only now, so each one sees the final dataset bindings and merged
        // measure sets.
        for (int i = 0; i < scopes.size(); i++) {
            Scope s = (Scope) scopes.get(i);
            ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().compileOnTheFlyFormulas(s, true, rs);
        }

        // Listeners are told when the destination ended up with a dataset other than the tag's,
        // receiving the tag's and the chosen query info; a null dataset gives null info.
        if (descDS != currentDS) {
            QueryInfo currentQI = (currentDS == null ? null : currentDS.getQueryInfo());
            QueryInfo descQI = (descDS == null ? null : descDS.getQueryInfo());
            ObjectLogicFactory.getDataContainerLogic().fireDataResourceTypeChanged(originalBody, currentQI, descQI);
        }

        // Setting the saveTemplate system property to any value saves the merged template.
        if (System.getProperty("saveTemplate") != null) {
            VersionTools.saveTemplate(originalRpt);
        }
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DocumentTagKit.applyDocumentTag( " + rpts + "," + originalRpt + "," +
                    univ + "," + validate + "," + replace +
                    ") END ");
        }
    }

    /**
     * Merges newSet into oldSet. A formula is keyed by its qualified display name when it is a
     * named fly formula, and by its mapping name otherwise; formulas of newSet whose key already
     * exists in oldSet are skipped and the rest are deep-copied in. Measures are always
     * deep-copied, with no duplicate check. Example: oldSet holds a formula keyed Sales and newSet
     * holds Sales, Cost and one measure, so Cost and the measure are added.
     */
    private static void compileOnTheFlyFormulas(JetRptFlyFormulaMeasureSet oldSet, JetRptFlyFormulaMeasureSet newSet) {
        HashSet oldFormulaSet = new HashSet();
        Vector children = oldSet.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Object child = children.get(i);
            if (child instanceof JetRptAbstractFormula) {
                String mappingName = ((JetRptAbstractFormula) child).getMappingName();
                if (!((JetRptAbstractFormula) child).isAnonymousFormula() && child instanceof JetRptFlyFormula) {
                    mappingName = ((JetRptFlyFormula) child).getQualifiedDisplayName();
                }
                oldFormulaSet.add(mappingName);
            }
        }
        BasicComponentLogic logic = ObjectLogicFactory.getBasicComponentLogic();
        children = newSet.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Object child = children.get(i);
            if (child instanceof JetRptAbstractFormula) {
                String mappingName = ((JetRptAbstractFormula) child).getMappingName();
                if (!((JetRptAbstractFormula) child).isAnonymousFormula() && child instanceof JetRptFlyFormula) {
                    mappingName = ((JetRptFlyFormula) child).getQualifiedDisplayName();
                }
                if (oldFormulaSet.contains(mappingName)) {
                    continue;
                }
                if (JRLog.isTrace(7)) {
                    JRLog.trace(7, child.getClass().getName() + mappingName + "[" +
                            ((JetRptAbstractFormula) child).isAnonymousFormula() + "]:(" +
                            ((JetRptAbstractFormula) child).getFormulaExpression() +
                            ") is MERGED to " + oldSet.getInstNameDirectly());
                }
                logic.add(oldSet, ((JetRptAbstractFormula) child).deepDup());
            } else if (child instanceof JetRptFlyMeasure) {
                logic.add(oldSet, ((JetRptFlyMeasure) child).deepDup());
            }
        }
    }

    /**
     * Overlays newPps onto oldPps index by index. A paired panel keeps the destination panel
     * object, so body markers that point at it stay valid, while its page settings and children
     * are replaced from a deep copy of the tag panel, and then it is validated. Surplus
     * destination panels are removed with their body markers; surplus tag panels are added to
     * originalRpt, validated, and given new markers at the end of the body. Example: 2 old and 3
     * new panels pair two and add one.
     */
    private static Vector mergePagePanels(JetRptReport originalRpt,
                                          JetRptPagePanel[] oldPps,
                                          JetRptPagePanel[] newPps,
                                          ResourceValidataionService service,
                                          JetUUniverse univ,
                                          JetRptDataSet destDS) {
        JetRptReportBody body = originalRpt.getRptBody();
        BasicComponentLogic logic = ObjectLogicFactory.getBasicComponentLogic();
        Vector retErrors = new Vector();
        int oldLength = oldPps.length;
        int newLength = newPps.length;
        int minLength = Math.min(oldLength, newLength);
        for (int i = 0; i < minLength; i++) {
            JetRptPagePanel pp = (JetRptPagePanel) newPps[i].deepDup();
            copyProperties(oldPps[i], pp);
            List errors = collectPanelErrors(service, oldPps[i], univ, originalRpt, destDS);
            retErrors.addAll(errors);
        }
        // minLength equals newLength when the tag has no more panels than the destination; the old
        // surplus is then removed, which does nothing when both counts match.
        if (minLength == newLength) {
            for (int i = minLength; i < oldLength; i++) {
                JetRptPagePanel pp = oldPps[i];
                // Collects pp plus its body range, from the start marker for pp through its
                // matching end marker, inclusive. For a body of S(a), x, E(a), S(b), y, E(b) and
                // pp being b, the list becomes b, S(b), y, E(b).
                Iterator it = body.getChildren().iterator();
                List children = new Vector();
                children.add(pp);
                boolean isInSubscope = false;
                for (; it.hasNext(); ) {
                    JetObject jo = (JetObject) it.next();
                    if (isInSubscope) {
                        children.add(jo);
                        if (jo instanceof JetRptPageEnd) {
                            isInSubscope = ((JetRptPageEnd) jo).getPagePanel() != pp;
                        }
                        continue;
                    }
                    if (jo instanceof JetRptPageStart) {
                        isInSubscope = ((JetRptPageStart) jo).getPagePanel() == pp;
                        if (isInSubscope) {
                            children.add(jo);
                        }
                    }
                }
                // Removal runs after the scan so the body's child list is not changed while it is
                // being iterated.
                for (int x = 0, iU = children.size(); x < iU; x++) {
                    logic.remove((JetObject) children.get(x));
                }
            }
        } else {
            for (int i = minLength; i < newLength; i++) {
                JetRptPagePanel pp = newPps[i];
                // The tag's panel object itself is added here, not a copy.
                logic.add(originalRpt, pp);

                List errors = collectPanelErrors(service, pp, univ, originalRpt, destDS);
                retErrors.addAll(errors);

                JetRptPageStart ps = new JetRptPageStart();
                ps.setEditable();
                ps.setPagePanel(pp);
                JetRptPageEnd pe = new JetRptPageEnd();
                pe.setEditable();
                pe.setPagePanel(pp);
                logic.add(body, ps);
                logic.add(body, pe);
            }
        }
        return retErrors;
    }

    /**
     * Replaces target's page type, orientation, margins and size with source's values and swaps
     * its children for source's. Target's children are removed through component logic from a
     * copied list, since each removal changes the live one.
     */
    private static void copyProperties(JetRptPagePanel target, JetRptPagePanel source) {
        // Direction runs from the second argument into the first: `target` is overwritten with the
        // values of `source`.
        target.pageType.set(source.pageType.intValue());
        target.pageOrient.set(source.pageOrient.intValue());
        target.leftmargin.setUnitValue(source.leftmargin.getUnit());
        target.rightmargin.setUnitValue(source.rightmargin.getUnit());
        target.topmargin.setUnitValue(source.topmargin.getUnit());
        target.bottommargin.setUnitValue(source.bottommargin.getUnit());
        target.width.setUnitValue(source.width.getUnit());
        target.height.setUnitValue(source.height.getUnit());

        Vector children = new Vector(target.getChildren());
        for (Iterator it = children.iterator(); it.hasNext(); ) {
            JetObject o = (JetObject) it.next();
            ObjectLogicFactory.getBasicComponentLogic().remove(o);
        }

        // Source is left without children afterwards; in mergePagePanels it is a throwaway deep
        // copy of the tag panel.
        children = new Vector(source.getChildren());
        for (Iterator it = children.iterator(); it.hasNext(); ) {
            JetObject o = (JetObject) it.next();
            // Each child is detached from `source` and its parent cleared before it is added, so it
            // never sits under two panels at once.
            source.getChildren().remove(o);
            o.setParentDirectly(null);
            ObjectLogicFactory.getBasicComponentLogic().add(target, o);
        }
    }
}
