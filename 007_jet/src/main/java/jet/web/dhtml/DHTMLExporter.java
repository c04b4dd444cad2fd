/*
 * Wraps an ExporterExt to turn a DHTML report page into bytes and CSS, and classifies template
 * objects by the container they sit in. exportReport builds the ExporterExt from the communicator,
 * root page, sheet and commands only when none was passed to the constructor, then exports.
 * getRuntimeInfo, publishCss and getGridImage all read that same exporter, so it must already be
 * set by the constructor or by an earlier exportReport call. destroy releases it when present, and
 * getToDetailOP is static and works from the template tree alone.
 */
package jet.web.dhtml;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.ExporterExt;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import com.mirevo.web.service.Logger;

import java.awt.Color;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import jet.JDException;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.JRObjectResult;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.reportset.JetRptReport;

public class DHTMLExporter
{
  private ExporterExt exporter;

  public DHTMLExporter()
  {
  }

  public DHTMLExporter(ExporterExt exporter)
  {
    this.exporter = exporter;
  }

  /**
   * Export failures do not propagate: a WRException is logged as is, any other exception is logged
   * wrapped in a WRException, and the method then returns null, so callers must treat null as a
   * failed export.
   */
  public byte[] exportReport(Communicator communicator, DSPage rootPage, DHTMLRptSheet rptSheet, Map rdCmds) throws JDException {
    if (this.exporter == null) {
      this.exporter = new ExporterExt(new ExportRuntimeInfo(communicator, 
        rootPage, rptSheet, rdCmds));
    }
    byte[] data = null;
    try {
      data = this.exporter.export();
    } catch (WRException wre) {
      Logger.logE(wre);
    } catch (Exception e) {
      Logger.logE(new WRException(16711681, e, new String[0]));
    }
    return data;
  }

  public RuntimeInfo getRuntimeInfo() {
    return this.exporter.getRuntimeInfo();
  }

  public void destroy() {
    if (this.exporter != null)
      this.exporter.destroy();
  }

  public void publishCss(DHTMLRptSheet rptSheet, Writer out) throws JDException, IOException
  {
    RenderBuffer css = new RenderBuffer();
    this.exporter.generateCSS(css);
    out.write(css.toString());
  }

  public String getGridImage(int rows, Color color) throws JDException {
    return getRuntimeInfo().getGridImage(rows, color);
  }

  public static JRObjectResult getRealObject(JRObjectResult template) {
    return ExportHelper.getRealObject(template);
  }

  /**
   * Climbs from the template's parent toward the enclosing JetRptReport, and the first ancestor of
   * a listed kind decides the result. A section object found with canProcessSection true and not
   * judged HDS by RptToolkit gives 104. A detail panel, table detail, page header or footer,
   * crosstab or table found first gives 0, as does reaching the report.
   */
  public static int getToDetailOP(JetRptObject template, boolean canProcessSection) {
    JetRptObject parent = template;
    while (!(parent instanceof JetRptReport)) {
      parent = (JetRptObject)parent.getParent();
      if ((parent instanceof JetRptDetailPanel) || (parent instanceof JetRptTableDetail))
      {
        return 0;
      }if ((parent instanceof JetRptSectionPageHeader) || (parent instanceof JetRptSectionPageFooter))
      {
        return 0;
      }if (parent instanceof JetRptCTCrossTab)
      {
        return 0;
      }if ((parent instanceof JetRptSectionObject) && canProcessSection)
      {
        if (RptToolkit.isHDS(parent))
          return 0;
        return 104;
      }if (parent instanceof JetRptNewTable)
      {
        return 0;
      }
    }
    return 0;
  }
}
