/*
 * Collects the row data and the selectable values of a multi-value container for the client. The
 * engine stored on the report set directory supplies both the container's data, through an adapter
 * named MVContainerAdapter, and the parameter engine. The container's children are then scanned in
 * order. Database fields are skipped, parameter fields contribute their parameter's available
 * values and display values, and text fields contribute their text and display text. Values and
 * display values are kept in parallel lists, one pair for parameters and one pair for text fields.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.MVDataResult;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.ParameterEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ExpressionKit;

import java.util.ArrayList;
import java.util.List;

import jet.controls.JetObject;
import jet.report.JetRptDBField;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptParameterField;
import jet.report.JetRptTextField;
import jet.report.mode.renderer.JetRptTextRender;
import jet.reportset.JetRptReport;

public class GetMVDataAction extends AbstractAction
{
  protected ActionResult _doAction(ActionParameter p_parameter)
  {
    ActionResultImpl result = new ActionResultImpl();

    String containerName = (String)p_parameter
      .getRequestParameter("jrd_comp");

    // The engine comes from the report set directory's attribute named engine, not from
    // getStructuredEngine as in the link actions. It is cast to LCEngineImpl for its parameter
    // engine and container data.
    LCEngineImpl engine = (LCEngineImpl)E.getRptsetDir().getAttribute("engine");

    ParameterEngineImpl pEngine = (ParameterEngineImpl)engine.getParameterEngine();

    WebReport _rpt = engine.getWebReport();
    JetRptReport _report = _rpt.getJetRptSet().getCurReport();

    JetRptMultiValueContainer mvcontainer = (JetRptMultiValueContainer)_report.nameToObject(containerName);

    MVDataResult mvdata = new MVDataResult();
    String subReportName = (String)p_parameter.getRequestParameter("jrd_subrpt");
    AdapterInfoImpl adapterInfo = new AdapterInfoImpl("MVContainerAdapter");
    mvdata.setData(engine.getMVContainerData(subReportName, containerName, adapterInfo));

    List mvcontainerChildren = mvcontainer.getChildren();
    // A container without a children list gives len 0, so the result carries the data with four
    // empty value lists.
    int len = mvcontainerChildren == null ? 0 : mvcontainerChildren.size();
    List<String> textValue = new ArrayList();
    List<String> textDispValue = new ArrayList();
    mvdata.setTextDispValue(textDispValue);
    mvdata.setTextValue(textValue);
    List<String> paramValue = new ArrayList();
    List<String> paramDispValue = new ArrayList();
    mvdata.setParamDispValue(paramDispValue);
    mvdata.setParamValue(paramValue);
    for (int i = 0; i < len; i++) {
      JetObject temp = (JetObject)mvcontainerChildren.get(i);
      if (!(temp instanceof JetRptDBField))
      {
        // Each parameter field appends all of its parameter's available values. Two parameter
        // fields therefore add both sets to the same lists, in child order.
        if ((temp instanceof JetRptParameterField)) {
          String pfName = ((JetRptParameterField)temp).param.get();
          ReportParameter reportParameter = pEngine.getParameter(pfName);
          List dispValues = reportParameter.getAvailableDispValues();
          List values = reportParameter.getAvailableValues();
          paramDispValue.addAll(dispValues);
          paramValue.addAll(values);
        } else if ((temp instanceof JetRptTextField)) {
          JetRptTextField ttTemp = (JetRptTextField)temp;

          String _value = (String)((JetRptTextField)temp)
            .getPropertyByName("Text").getObject();

          String _dispValue = (String)((JetRptTextRender)((JetRptTextField)temp)
            .getCurrentUsedRenderer()).getPropertyByName("DispTextInfo").getObject();

          // Display text falls back to the raw text when it is missing or blank. For example, a
          // text field whose Text is A and whose display text is only spaces contributes A to both
          // lists.
          if ((_dispValue == null) || (_dispValue.trim().length() == 0)) {
            _dispValue = _value;
          }

          Boolean isSpecial = (Boolean)ttTemp.getPropertyByName("IsMVSpecial").getObject();

          // A text field marked IsMVSpecial keeps its display text, but its value is replaced by
          // the ExpressionKit.ALL constant.
          if (isSpecial.booleanValue()) {
            _value = ExpressionKit.ALL;
          }

          textValue.add(_value);
          textDispValue.add(_dispValue);
        }
      }
    }
    result.setResultObject(mvdata);

    return result;
  }

  public boolean isRestricted()
  {
    return false;
  }
}
