/*
 * Wraps a DoctagDef built from a report file path and pairs it with a JetRptReportSet that callers
 * attach separately through setJetRptReportSet. Panel, page-element, page-size and style setters
 * all pass straight through to the definition. cloneIt builds a new tag from a clone of the
 * definition and a renamed duplicate of the report set, and destroy frees the report set. Both of
 * those methods dereference the report set, so one must be attached before either is called.
 */
package com.mirevo.web.modules.resource.service.util;

import com.mirevo.web.beans.DoctagDef;
import com.mirevo.web.beans.PageSizeInfo;
import com.mirevo.web.beans.create.LabelDef;
import com.mirevo.web.util.FileUtil;

import jet.reportset.JetRptReportSet;

public final class DocumentTag {
  private DoctagDef doctagDef;
  private JetRptReportSet reportSet;

  /**
   * The name is the file name with the text from its last dot removed, and the thumb keeps the
   * full file name: "sales.cls" gives name "sales" and thumb "sales.cls.png". A file name with no
   * dot makes lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
   */
  public DocumentTag(String id, String rptPath) {
    doctagDef = new DoctagDef(id);
    doctagDef.setRealPath(rptPath);

    String name = FileUtil.getFileName(rptPath);
    int index = name.lastIndexOf('.');
    doctagDef.setName(name.substring(0, index));
    doctagDef.setThumb(name + ".png");
  }

  /**
   * Used only by cloneIt, which fills both fields itself.
   */
  private DocumentTag() {

  }

  public DoctagDef getDoctagDef() {
    return doctagDef;
  }

  public void setMultiPanels(boolean b) {
    doctagDef.setMultiPanels(b);
  }

  public void addCoverPageElement(LabelDef labelDef) {
    doctagDef.addCoverPageElement(labelDef);
  }

  public void addContentPageElement(LabelDef labelDef) {
    doctagDef.addContentPageElement(labelDef);
  }

  public void addBackPageElement(LabelDef labelDef) {
    doctagDef.addBackPageElement(labelDef);
  }

  public void setPageSizeInfo(PageSizeInfo pageSizeInfo) {
    doctagDef.setPageSizeInfo(pageSizeInfo);
  }

  public void setReportStyle(String s) {
    doctagDef.setReportStyle(s);
  }

  public JetRptReportSet getJetRptReportSet() {
    return reportSet;
  }

  public void setJetRptReportSet(JetRptReportSet reportSet) {
    this.reportSet = reportSet;
  }

  public DocumentTag cloneIt() {
      DocumentTag doctag = new DocumentTag();
      doctag.doctagDef = this.doctagDef.cloneIt();

      JetRptReportSet newReportSet = (JetRptReportSet) reportSet.deepDupWithName();
      // The duplicate gets its naming system built before it is stored in the copy.
      newReportSet.createNamingSystem();
      doctag.reportSet = newReportSet;

      return doctag;
  }

  /**
   * Frees the report set, clears its memory, then drops both references, so the tag cannot be used
   * afterwards.
   */
  public void destroy() {
      doctagDef = null;
      reportSet.free();
      reportSet.clearMem();
      reportSet = null;
  }
}
