/*
 * Changes the page size, margins and orientation of the current report and resizes dependent
 * components to fit, all in one Jet engine operation 125. The page definition from jrd_objdef is
 * converted to media type 0 when needed. buildOrientationParams then reads the report's page panel
 * and body and produces a list of sub-actions: one property update for the page panel, a width
 * update for each panel child, and resize actions for tabular components. The list is sent under
 * "sub_action_params" with the sheet name, and the engine's reply becomes the action result.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.PageDef;
import com.mirevo.web.beans.PageTypes;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.tabular.JetRptTabular;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IActionParameter;
import jet.rptservice.api.exception.JRScheduleException;

public class ChangePageSizeAction
  extends AbstractAction
{
  public ActionResultImpl _doAction(ActionParameter actionParameter)
    throws WRException
  {
    Object objDef = actionParameter.getRequestParameter("jrd_objdef");
    PageDef localPageDef = null;
    try
    {
      if ((objDef instanceof JSONObject)) {
        localPageDef = PageDef.parse((JSONObject)objDef);
      } else if ((objDef instanceof String)) {
        localPageDef = PageDef.parse((String)objDef);
      } else {
        localPageDef = (PageDef)objDef;
      }
      int mediaType = localPageDef.getMediaType();
      // A definition with a non-zero media type is converted with convert(0). The media type read
      // beforehand is set back afterwards, so the later PageType and template choices still see
      // the requested media type.
      if (localPageDef.getMediaType() != 0)
      {
        localPageDef.convert(0);
        localPageDef.setMediaType(mediaType);
      }
    }
    catch (JSONException localJSONException)
    {
      WRException localWRException1 = new WRException(196610, localJSONException);
      return new ActionResultImpl(localWRException1);
    }
    List subActionParams = buildOrientationParams(localPageDef);
    Hashtable localHashtable = new Hashtable();
    localHashtable.put("sub_action_params", subActionParams);
    AbStructuredEngine localAbStructuredEngine = getStructuredEngine();
    localHashtable.put("rpt_name", localAbStructuredEngine.getWebReport().getCurrentReportSheet());
    ActionResultImpl localActionResultImpl = null;
    try
    {
      localActionResultImpl = super.extractActionResult(localAbStructuredEngine.getJetEngine().doAction(125, localHashtable), localAbStructuredEngine.getWebReport());
    }
    catch (JRScheduleException localJRScheduleException)
    {
      WRException localWRException = new WRException(327682, localJRScheduleException);
      localActionResultImpl = new ActionResultImpl(localWRException);
    }
    return localActionResultImpl;
  }
  
  /**
   * Builds the ordered sub-action list for the page change. Sizes from the definition are pixels,
   * converted with the client resolution. The first page panel in the second entry of
   * TemplateKit.getPagePanels supplies the current margins and the children to adjust. The page
   * panel update is added first, and the width and resize entries after it use the margins chosen
   * here.
   */
  private List buildOrientationParams(PageDef paramPageDef)
  {
    ArrayList localArrayList = new ArrayList();
    JetRptReport localJetRptReport = getStructuredEngine().getWebReport().getJetRptSet().getCurReport();
    JetRptPagePanel localJetRptPagePanel = ((JetRptPagePanel[])TemplateKit.getPagePanels(localJetRptReport).get(1))[0];
    double leftMargin = localJetRptPagePanel.leftmargin.getUnit();
    double rightMargin = localJetRptPagePanel.rightmargin.getUnit();
    double topMargin = localJetRptPagePanel.topmargin.getUnit();
    double bottomMargin = localJetRptPagePanel.bottommargin.getUnit();
    Hashtable localHashtable1 = new Hashtable();
    localHashtable1.put("comp_name", localJetRptPagePanel.getInstName());
    Hashtable localHashtable2 = new Hashtable();
    int resolution = Context.getClientResolution();
    localHashtable2.put("Width", Double.toString(Unit.convertPixelToUnit(paramPageDef.getWidth(), resolution)));
    localHashtable2.put("Height", Double.toString(Unit.convertPixelToUnit(paramPageDef.getHeight(), resolution)));
    // With a blank type name, the panel's current margins are kept for the width calculations
    // below, and only width, height and "Custom size" are sent. Margins, orientation and the
    // template media key are written only when a type name is given.
    if (paramPageDef.getTypeName().trim().length() > 0)
    {
      leftMargin = Unit.convertPixelToUnit(paramPageDef.getMarginLeft(), resolution);
      rightMargin = Unit.convertPixelToUnit(paramPageDef.getMarginRight(), resolution);
      topMargin = Unit.convertPixelToUnit(paramPageDef.getMarginTop(), resolution);
      bottomMargin = Unit.convertPixelToUnit(paramPageDef.getMarginBottom(), resolution);
      localHashtable2.put("TopMargin", Double.toString(topMargin));
      localHashtable2.put("RightMargin", Double.toString(rightMargin));
      localHashtable2.put("BottomMargin", Double.toString(bottomMargin));
      localHashtable2.put("LeftMargin", Double.toString(leftMargin));
      // getOrientation is used directly as an index into the orientation names.
      localHashtable2.put("Orientation", PageTypes.ORIENTNAMES()[paramPageDef.getOrientation()]);
      // The report's template name gets a "media" key holding the media type; this is set directly
      // on the report, not through a sub-action.
      KVMapDef templateName = TemplateKit.getReportTemplateName(localJetRptReport);
      templateName.put("media", Integer.toString(paramPageDef.getMediaType()));
      localJetRptReport.templateName.set(templateName.toString());
      // Only media type 1 keeps the definition's type name as PageType; any other media type is
      // sent as "Custom size".
      if (paramPageDef.getMediaType() == 1) {
        localHashtable2.put("PageType", paramPageDef.getTypeName());
      } else {
        localHashtable2.put("PageType", "Custom size");
      }
    }
    else
    {
      localHashtable2.put("PageType", "Custom size");
    }
    localHashtable1.put("properties", localHashtable2);
    localArrayList.add(new IActionParameterImpl(11, localHashtable1));
    Vector localVector1 = localJetRptPagePanel.getChildren();
    double pageWidth = Unit.convertPixelToUnit(paramPageDef.getWidth(), resolution);
    // Content width is page width less both margins. A 1000-unit page with 60-unit margins on each
    // side gives 880 for every panel child.
    double contentWidth = pageWidth - leftMargin - rightMargin;
    int headerHeight = 0;
    int footerHeight = 0;
    Iterator childIterator = localVector1.iterator();
    while (childIterator.hasNext())
    {
      JetObject localJetObject = (JetObject)childIterator.next();
      // Header and footer heights are remembered for the body height below; if several headers
      // exist, the last one seen wins. Every child, header or not, still gets the width update.
      if (((Object)localJetObject instanceof JetRptPageHeaderPanel)) {
        headerHeight = ((JetRptPageHeaderPanel)(Object)localJetObject).height.getUnit();
      } else if (((Object)localJetObject instanceof JetRptPageFooterPanel)) {
        footerHeight = ((JetRptPageFooterPanel)(Object)localJetObject).height.getUnit();
      }
      Hashtable localHashtable3 = new Hashtable();
      localHashtable3.put("Width", Double.toString(contentWidth));
      Hashtable localHashtable4 = new Hashtable();
      localHashtable4.put("comp_name", localJetObject.getInstName());
      localHashtable4.put("properties", localHashtable3);
      localArrayList.add(new IActionParameterImpl(11, localHashtable4));
      Vector localVector2 = localJetObject.getChildren();
      // A child with no children gets only the width update.
      if ((localVector2 == null) || (localVector2.size() == 0)) {
        continue;
      }
      // Only the first child of each panel child is checked. A tabular there is resized to the
      // content width, with its old height passed as both new and old height, so only its width
      // changes.
      JetObject localJetObject1 = (JetObject)localVector2.get(0);
      double tabularWidth = pageWidth - leftMargin - rightMargin;
      if ((localJetObject1 instanceof JetRptTabular))
      {
        JetRptTabular localJetRptTabular = (JetRptTabular)localJetObject1;
        int oldWidth = localJetRptTabular.width.getUnit();
        int oldHeight = localJetRptTabular.height.getUnit();
        Hashtable localHashtable5 = buildResizeParams(tabularWidth, oldHeight, oldWidth, oldHeight, localJetRptTabular.getInstName());
        localArrayList.add(new IActionParameterImpl(57, localHashtable5));
      }
    }
    Vector bodyChildren = ((JetObject)localJetRptReport.getRptBody()).getChildren();
    // Body height is page height less header and footer heights, and the tabular height then also
    // drops the top and bottom margins. A 1200-unit page with 100-unit header and footer and
    // 50-unit margins gives 1200-100-100-50-50 = 900.
    double bodyHeight = Unit.convertPixelToUnit(paramPageDef.getHeight(), resolution) - headerHeight - footerHeight;
    Iterator localIterator = bodyChildren.iterator();
    while (localIterator.hasNext())
    {
      JetObject localJetObject2 = (JetObject)localIterator.next();
      // Only direct body children that are tabulars are resized; other body components keep their
      // size.
      if ((localJetObject2 instanceof JetRptTabular))
      {
        JetRptTabular localJetRptTabular1 = (JetRptTabular)localJetObject2;
        Hashtable localHashtable6 = buildResizeParams(pageWidth - leftMargin - rightMargin, bodyHeight - bottomMargin - topMargin, localJetRptTabular1.width.getUnit(), localJetRptTabular1.height.getUnit(), localJetRptTabular1.getInstName());
        localArrayList.add(new IActionParameterImpl(57, localHashtable6));
      }
    }
    return localArrayList;
  }
  
  /**
   * Builds the parameters for a resize sub-action (op 57) of one component from new width, new
   * height, old width, old height and name, in that order. Each size is cast to int, which drops
   * the fraction, so 879.6 is sent as "879". The name is wrapped in a one-element array,
   * is_increase_container is true, and the reference point is 1.
   */
  private Hashtable buildResizeParams(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, String paramString)
  {
    Hashtable localHashtable = new Hashtable();
    localHashtable.put("comp_name", new String[] { paramString });
    localHashtable.put("is_increase_container", Boolean.valueOf(true));
    localHashtable.put("reference_point", String.valueOf(1));
    localHashtable.put("horizontal_size", Integer.toString((int)paramDouble1));
    localHashtable.put("vertical_size", Integer.toString((int)paramDouble2));
    localHashtable.put("horizontal_old_size", Integer.toString((int)paramDouble3));
    localHashtable.put("vertical_old_size", Integer.toString((int)paramDouble4));
    return localHashtable;
  }
  
  /**
   * Pairs an engine operation code with its parameter table so that sub-actions can be queued in
   * the list sent under "sub_action_params".
   */
  static class IActionParameterImpl
    implements IActionParameter
  {
    private int op = 0;
    private Hashtable params = null;
    
    public IActionParameterImpl(int paramInt, Hashtable paramHashtable)
    {
      this.op = paramInt;
      this.params = paramHashtable;
    }
    
    public int getOp()
    {
      return this.op;
    }
    
    public Hashtable getParams()
    {
      return this.params;
    }
  }
}
