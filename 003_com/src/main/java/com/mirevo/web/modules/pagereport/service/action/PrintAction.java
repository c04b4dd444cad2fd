/*
 * Prints a report by dispatching a request table with operation 29 to the DHTML service, then
 * returns the result object from the reply's message. The table carries the session, report set,
 * report, print format and page range.
 */
package com.mirevo.web.modules.pagereport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Message;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;

import jet.JDException;
import jet.web.dhtml.DHTMLService;

public class PrintAction extends AbstractAction
{
  protected ActionResult _doAction(ActionParameter param)
  {
    ResultImpl result = null;
    String sid = this.proc.getPID();
    String rptSetId = (String)param.getParameter("jrd_rptsetid");
    String rptId = (String)param.getParameter("jrd_reportid");
    JSONObject con = (JSONObject)param.getParameter("jrd_objdef");
    String pageRange = con.optString("range");
    Hashtable m = new Hashtable();
    m.put("sessionid", sid);
    m.put("rptsetid", rptSetId);
    m.put("rptname", rptId);
    m.put("op", Integer.toString(29));
    m.put("printType", con.optString("format"));
    // "ALL" and "CURRENT", in any case, pass through unchanged. Any other range is split on
    // commas, so "1,3,5" becomes pages ["1","3","5"] with pageRange "pages". Spaces are not
    // trimmed.
    if (pageRange.equalsIgnoreCase("ALL"))
    {
      m.put("pageRange", pageRange);
    }
    else if (pageRange.equalsIgnoreCase("CURRENT"))
    {
      m.put("pageRange", pageRange);
    }
    else
    {
      m.put("pageRange", "pages");
      m.put("pages", pageRange.split(","));
    }
    try
    {
      result = (ResultImpl)((Message)DHTMLService.getInstance().dispatch(m).get("jrd_result")).getResult();
      return new ActionResultImpl(result.getResultObject());
    }
    catch (JDException e)
    {
      // A dispatch failure (JDException) surfaces as a WRException.
      throw new WRException(16711681, e);
    }
  }
}
