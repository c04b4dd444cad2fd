/*
 * Helper methods for a web layout action that fetch data by cloning the current request's
 * parameters under another action name and running it through webos.doAction with the same PID.
 * getNLSDict returns a translation dictionary for a template. getReportInfo fetches the report
 * description, which getDCInfo searches for a named data container. getRoundingMode reads that
 * container's rounding attribute.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DContainerInfo;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ReportInfo;
import com.mirevo.web.beans.SheetInfo;
import com.mirevo.web.beans.report.WebTemplate;
import com.mirevo.web.client.Logger;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.json.JSONArray;

import java.util.Iterator;
import java.util.List;

public class WebLayoutAction extends AbstractAction
{
   protected KVMapDef getNLSDict(WebTemplate ts, List dataSets) 
   {
      // The lookup runs only when the user's enableNLS property is true; the FALSE default covers
      // users without the property, who get null without any action call.
      if (((Boolean) this.user.getProperty("enableNLS", Boolean.FALSE)).booleanValue())
      {
         ActionParameter ap = this.E.getActionParameter();
         String dbconnId = (String) ap.getRequestParameter("jrd_dsbid");
         String lcId = (String) ap.getRequestParameter("jrd_lcid");
         KVMapDef kvDef = null;

         RenderUtil.NLSInfo nlsInfo = RenderUtil.listDataMappingFiles(ts);
         List dms = nlsInfo.getFiles(), blColNames = null;
         boolean fontChangeBy = nlsInfo.isFontChangeBy();

         //Get the dict
         ActionParameter in = ap.cloneIt("GetAvailNLSDicAction");
         if (dms != null && !dms.isEmpty())
            in.setParameter("dataMapping", JSONArray.listToJSONArray(dms));
         if (dataSets != null && !dataSets.isEmpty())
         {
            // Column names and the component instance name are sent together, so with a null or
            // empty dataSets neither is sent.
            blColNames = dataSets;
            in.setParameter("blColNames", JSONArray.listToJSONArray(blColNames));
            in.setParameter("jrd_comp", ts.getInstanceName());
         }
         in.setParameter("fontChangeBy", fontChangeBy);
         in.setParameter("jrd_dsbid", dbconnId);
         in.setParameter("jrd_lcid", lcId);

         // A result that is not OK leaves kvDef null, so callers get null both when NLS is off and
         // when the lookup fails.
         ActionResult result = webos.doAction(this.E.getPID(), in);
         if (result.isOK())
            kvDef = (KVMapDef) result.getResultObject();

         return kvDef;
      }
      else
         return null;
   }
   
   protected ReportInfo getReportInfo() 
   {
      ReportInfo info = null;
      ActionResult result;
      try
      {
         ActionParameter in = this.E.getActionParameter()
            .cloneIt("GetReportInfoAction");
         result = webos.doAction(this.E.getPID(), in);
      }
      catch (WRException ex)
      {
         Logger.logE(ex);
         throw ex;
      }
      // The report info travels in the result object under the key data; a result that is not OK
      // yields null.
      if (result.isOK())
      {
         ResultObjectImpl r = (ResultObjectImpl) result.getResultObject();
         info = (ReportInfo) r.get("data");
      }
      return info;
   }
   
   protected DContainerInfo getDCInfo(String dataContainerName) 
   {
      // Report info is fetched anew on each call and sheets are searched in order; the first sheet
      // holding a container of this name wins, and null means none has it.
      for (Iterator it = getReportInfo().getSheetInfos().iterator(); it.hasNext(); )
      {
         SheetInfo sheetInfo = (SheetInfo) it.next();
         DContainerInfo info = sheetInfo.getDataContainerInfo(dataContainerName);
         if (info != null)
            return info;
      }
      return null;
   }
   
   protected int getRoundingMode(String dcName) 
   {
      DContainerInfo dcInfo = getDCInfo(dcName);
      if (dcInfo != null)
         return Integer.parseInt(dcInfo.getUsedDataResource().getAttribute("DRMode"));
      else
         return -1;
   }
}
