package com.mirevo.web.modules.webreport.service.util;

import com.mirevo.api.objectmanager.Loader;
import com.mirevo.web.beans.DoctagDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.create.LabelDef;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.resource.service.util.DocumentTag;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.concurrent.ReadWriteLock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JException;
import jet.controls.JetObject;
import jet.report.JRObjectTemplate;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptPicture;
import jet.report.JetRptReportBody;
import jet.report.JetRptTextField;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.util.IntVector;

/**
 * Loads a report set under the path's read lock and turns it into a DocumentTag keyed by the rkey
 * ID. It then walks the first report, recording its template name, style and page size. It scans
 * each report body's direct children, tracking the page panel between its page start and page end
 * markers. Header panel elements are collected at the start, footer panel elements at the end, and
 * text fields and pictures in between unless the page is the content page. Each becomes a LabelDef
 * placed in the cover, content or back list by the panel's usage.
 */
public class DocumentTagLoader implements Loader {
    @Override
    public Object load(String path, Map env) throws JException {
        JetRptReportSet rpt = null;
        final ReadWriteLock readWriteLock = ReadWriteLock.getReadWriteLock(path);
        Logger.logT("B-tryLockForReading: " + path + " with " + readWriteLock);
        readWriteLock.tryLockForReading();
        Logger.logT("A-tryLockForReading: " + path + " with " + readWriteLock);
        try {
            rpt = ResourceKit.loadReportSet0(path, (String) env.get("dep.user"), null);
        } catch (Exception ex) {
            throw new JException(ex);
        } finally {
            Logger.logT("B-unlock: " + path + " with " + readWriteLock);
            readWriteLock.unlockRead();
            Logger.logT("A-unlock: " + path + " with " + readWriteLock);
        }

        // The environment must hold an ID under rkey; its string form becomes the tag's key.
        ID id = (ID) env.get("rkey");
        final DocumentTag docTag = new DocumentTag(id.toString(), path);
        docTag.setJetRptReportSet(rpt);

        // Collection runs after the read lock has been released, on this loaded copy.
        collectPageElements(docTag, rpt);
        return docTag;
    }

    @Override
    public Object clone(Object o) {
        if (!(o instanceof DocumentTag)) {
            return null;
        }
        return ((DocumentTag) o).cloneIt();
    }

    @SuppressWarnings("all")
    private void collectPageElements(DocumentTag docTag, JetRptReportSet rptSet) {
        final String[] rptNames = rptSet.getAllReportsName();
        // With no reports, the tag carries only the report set and no style, page size or
        // elements.
        if ((rptNames == null) || (rptNames.length == 0)) {
            return;
        }

        // Only the first report name is examined.
        final JetRptReport report = rptSet.getReport(rptNames[0]);

        final KVMapDef tmplKV = TemplateKit.getReportTemplateName(report);
        // The template name string is written back into the report before the style is read.
        report.templateName.set(tmplKV.toString());

        Object style = tmplKV.get("style");
        docTag.setReportStyle((String) style);

        final BasicComponentLogic bcl = ObjectLogicFactory.getBasicComponentLogic();
        List tempList = new ArrayList();

        // Report bodies are found at any depth under the report.
        bcl.getAllPosterityComponentByClass(report, JetRptReportBody.class, tempList);
        if (tempList == null) {
            return;
        }

        for (JetRptReportBody reportBody : (List<JetRptReportBody>) tempList) {
            Vector reportBodeyChildren = reportBody.getChildren();
            if (reportBodeyChildren == null || reportBodeyChildren.isEmpty()) {
                continue;
            }

            // This state is reset for each body. isPagePanel is true only between a page start and
            // its end. pageType keeps the last start's usage even after the end, so footer
            // elements use the usage recorded at the start.
            boolean isPagePanel = false;
            JetRptPagePanel currentPP = null;

            int pageType = -1;
            boolean isSinglePage = false;

            for (int i = 0, size = reportBodeyChildren.size(); i < size; i++) {
                final JetObject tempJO = (JetObject) reportBodeyChildren.get(i);
                final Class tempCls = tempJO.getClass();

                if (JetRptPageStart.class.equals(tempCls)) {
                    isPagePanel = true;
                    currentPP = ((JetRptPageStart) tempJO).getPagePanel();
                    int usage = (Integer) currentPP.pageUsage.getValue();
                    pageType = usage;
                    // 1 is the content page
                    if (usage == 1) {
                        // For the content page, only header and footer panel elements are
                        // collected; body-level text fields and pictures are skipped while it is
                        // open. Its page size comes from buildPageDef.
                        isSinglePage = true;
                        docTag.setPageSizeInfo(TemplateKit.buildPageDef(currentPP, tmplKV));
                    }

                    List pageHeaderPanelList = new ArrayList();
                    // Header panels at any depth under the page panel contribute, using this
                    // panel's usage.
                    bcl.getAllPosterityComponentByClass(currentPP, JetRptPageHeaderPanel.class, pageHeaderPanelList);
                    for (JRObjectTemplate jrObjectTemplate : (List<JRObjectTemplate>) pageHeaderPanelList) {
                        addTemplateElements(docTag, jrObjectTemplate, usage);
                    }
                }

                if (JetRptPageEnd.class.equals(tempCls)) {
                    List pageFooterPanelList = new ArrayList();
                    bcl.getAllPosterityComponentByClass(currentPP, JetRptPageFooterPanel.class, pageFooterPanelList);
                    for (JRObjectTemplate jrObjectTemplate : (List<JRObjectTemplate>) pageFooterPanelList) {
                        addTemplateElements(docTag, jrObjectTemplate, pageType);
                    }
                    isPagePanel = false;
                    currentPP = null;
                    isSinglePage = false;
                }

                // Only exact JetRptTextField and JetRptPicture classes pass; subclasses and the
                // page markers themselves are skipped.
                if (!JetRptTextField.class.equals(tempCls) && !JetRptPicture.class.equals(tempCls)) {
                    continue;
                }

                // For example, a text field between the start and end of a usage-0 panel becomes a
                // cover page element, while one outside any panel is ignored.
                if (isSinglePage || !isPagePanel) {
                    continue;
                }

                addLabelElement(docTag, (JRObjectTemplate) tempJO, pageType);
            }
        }

        final DoctagDef doctagDef = docTag.getDoctagDef();
        // Multi-panel mode is set when either the cover or the back element list is non-null.
        if (doctagDef.getCoverPageElements() != null || doctagDef.getBackPageElements() != null) {
            docTag.setMultiPanels(true);
        }
    }

    /**
     * A tabular contributes its cells in tree order, and any other template contributes its
     * children. Each JRObjectTemplate child goes to addLabelElement, which calls back here for
     * anything that is not a text field or picture, so nested containers are walked depth first.
     */
    private void addTemplateElements(DocumentTag docTag, JRObjectTemplate t, int pageType) {
        Vector tabularCells = null;
        if (t instanceof JetRptTabular) {
            tabularCells = collectTabularCells((JetRptTabular) t);
        } else {
            tabularCells = t.getChildren();
        }
        if (tabularCells == null) {
            return;
        }

        for (JetObject jetObject : (Vector<JetObject>) tabularCells) {
            if (jetObject instanceof JRObjectTemplate) {
                addLabelElement(docTag, (JRObjectTemplate) jetObject, pageType);
            }
        }
    }

    /**
     * Each tree entry is an IntVector of cell indices, appended in order; for example, a tree of
     * [0,1] and [2] yields cells 0, 1 and 2.
     */
    private Vector collectTabularCells(JetRptTabular tTabular) {
        Vector v = new Vector();

        Vector vTabularTree = tTabular.getTabularTree();
        int size = vTabularTree.size();

        for (int i = 0; i < size; i++) {
            IntVector intVector = (IntVector) vTabularTree.get(i);
            int elementCount = intVector.size();
            for (int j = 0; j < elementCount; j++) {
                v.add(tTabular.getTabularCell(intVector.elementAt(j)));
            }
        }
        return v;
    }

    /**
     * Text fields take their label name from the Text property and pictures from PictureName, by
     * exact class match; other classes are walked for nested elements instead.
     */
    private void addLabelElement(DocumentTag docTag, JRObjectTemplate t, int pageType) {
        String instNameProperty = null;
        int resourceType = 0;

        final Class tempCls = t.getClass();

        if (JetRptTextField.class.equals(tempCls)) {
            instNameProperty = "Text";
            resourceType = ResourceTypes.LABEL.intType();
        } else if (JetRptPicture.class.equals(tempCls)) {
            instNameProperty = "PictureName";
            resourceType = ResourceTypes.IMAGE.intType();
        } else {
            addTemplateElements(docTag, t, pageType);
            return;
        }

        String labelName = t.getProperty(instNameProperty).getValue().toString();
        LabelDef labelDef = new LabelDef(labelName);
        labelDef.setResourceType(resourceType);

        labelDef.setInstName(t.getInstName());
        labelDef.setDispName(t.getDisplayName());

        if (resourceType == ResourceTypes.LABEL.intType()) {
            // Only text labels pass through JetLabelToLabelDef for their extra attributes.
            EngineInfo2ComponentDef.JetLabelToLabelDef(t, labelDef);
        }

        // 0: cover page, 1: content page, 2: back page
        switch (pageType) {
            case 1:
                docTag.addContentPageElement(labelDef);
                break;
            case 0:
                docTag.addCoverPageElement(labelDef);
                break;
            case 2:
                docTag.addBackPageElement(labelDef);
                break;
            // Any other usage value adds nothing.
            default:
                ;
        }
    }
}
