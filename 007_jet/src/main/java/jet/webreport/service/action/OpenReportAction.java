/*
 * Opens a report for a user and registers a channel for it. Paths for the report and its catalog
 * are resolved through ResourceKit, and a fresh report set ID and channel ID are drawn. These go
 * into one properties table with the user's locale and any caller parameters. That table is passed
 * to OpenAndGetReportInfo, and the ReportChannelImpl is created only when its CheckCode is 0. Each
 * lookup failure returns -1 with the exception message, and a non-zero CheckCode is returned as
 * the error code.
 */
package jet.webreport.service.action;

import com.mirevo.util.JDLog;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import jet.web.dhtml.DHTMLConstant;
import jet.web.dhtml.DHTMLService;
import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;
import jet.webreport.Resource;
import jet.webreport.UserInfo;
import jet.webreport.service.ActionResultImpl;
import jet.webreport.service.ReportChannelImpl;
import jet.webreport.service.ResourceKit;

public final class OpenReportAction extends AbstractAction
{
    /**
     * open report file
     */
    public ActionResult doAction(ActionParameter param)
    {
        super.log(param);
        ActionResultImpl result = new ActionResultImpl(0);
        // Starts from an empty table: unlike the navigation actions, the request parameters are
        // not copied wholesale. Only selected values are added below.
        Hashtable properties = new Hashtable();
        DHTMLService ds = (DHTMLService) env.getObject("DHTMLService");
        // UserInfo and Resource come from the request parameters rather than the environment, and
        // both must be present.
        UserInfo userInfo = (UserInfo) param.getAllParameters().get("UserInfo");
        Resource resource = (Resource) param.getAllParameters().get("Resource");
        String userName = userInfo.getUserID();
        properties.put("username", userName);
        // The locale is built from the user's language and country codes and passed to the service
        // as browser_locale.
        Locale locale = new Locale(userInfo.getLanguage(), userInfo.getCountry());
        properties.put("browser_locale", locale);

        // read report properties
        String report = resource.getReportName();
        int reportVer = resource.getReportVersion();
        String realPath = null;
       
        // report real path
        try 
        {
            // Resolves the stored location of the named report version. Any exception here ends
            // the action before the catalog is looked up.
            realPath = ResourceKit.getReportRealPath(userName, report, reportVer);
        }
        catch (Exception e)
        {
            if(JDLog.isError(2))
                JDLog.error(2, e);
            result.setErrorCode(-1);
            result.setErrorMessage(e.getMessage());
            return result;
        }
        
        properties.put("report_name", report);
        properties.put(DHTMLConstant.REPORT_VER_NUM, String.valueOf(reportVer));
        properties.put("rpt_set_name", realPath);

        // read catalog properties
        String catalog = resource.getCatalogName();
        int catalogVer = resource.getCatalogVersion();
                                                                            
        // When the resource names no catalog, the catalog linked to the report is looked up
        // instead.
        if( catalog == null )
        {
            try
            {
                catalog = ResourceKit.getCatalogByReport(userName, report);
            }
            catch (Exception e)
            {
                if(JDLog.isError(2))
                    JDLog.error(2, e);
                result.setErrorCode(-1);
                result.setErrorMessage(e.getMessage());
                return result;
            }
        }
        // catalog real path
        String catalogPath = null;
        try
        {
            // Runs for both a given and a looked-up catalog. A failure returns -1 with the
            // exception message.
            catalogPath = ResourceKit.getCatalogPath(userName, catalog);
        }
        catch (Exception e)
        {
            if(JDLog.isError(2))
                JDLog.error(2, e);
            result.setErrorCode(-1);
            result.setErrorMessage(e.getMessage());
            return result;
        }
        
        properties.put("catalog_name", catalog);
        properties.put(DHTMLConstant.CATALOG_VER_NUM, String.valueOf(catalogVer));
        // The report set ID is drawn before the open call, so the same ID goes into the request
        // and into the channel created after a successful open.
        String rptsetID = ds.ds.getReportId();
        properties.put("rpt_set_id", rptsetID);
        properties.put(DHTMLConstant.CATALOG_PATH, catalogPath);

        String channelID = ReportChannelImpl.makeChannleID();
        // The new channel ID serves as the session ID, so the opened report and the channel
        // created later share it.
        properties.put("sessionid", channelID);
        
        Properties param_prop = (Properties) param.getAllParameters().get("Properties");
        if (param_prop != null)
        {
            Properties temp = new Properties();

            // Copies the caller's Properties, stripping the jrs.param$ prefix only where it starts
            // the key. For example, jrs.param$Region becomes Region, while x.jrs.param$Region is
            // kept as is.
            for (Iterator ite = param_prop.keySet().iterator(); ite.hasNext();)
            {
                String tmpKey = (String) ite.next();
                String tmpVal = param_prop.getProperty(tmpKey);
                String prefix = "jrs.param$";
                int prefixLen = prefix.length();
                int indx = tmpKey.indexOf(prefix);

                // strip the parameter prefix from the key
                if (indx == 0)
                    tmpKey = tmpKey.substring(prefixLen);

                // If both a prefixed and a bare form of the same name exist, the one iterated last
                // wins, and the iteration order of Properties is not fixed.
                temp.setProperty(tmpKey, tmpVal);
            }
            properties.put("param_properties", temp);
        }
        
        Map returnMap;

        try
        {
            returnMap = ds.OpenAndGetReportInfo(properties);
        }
        catch (Exception e)
        {
            if(JDLog.isError(2))
                JDLog.error(2, e);
            result.setErrorCode(-1);
            result.setErrorMessage(e.getMessage());
            return result;
        }

        // CheckCode must be a numeric string. It is parsed outside the try, so a parse failure is
        // not turned into a -1 result.
        int check_code = Integer.parseInt((String) returnMap.get("CheckCode"));
        
        // Only a zero check code creates the channel. The report and catalog names used here are
        // the requested ones, not paths.
        if (check_code == 0)
        {
            ReportChannelImpl channel = new ReportChannelImpl(userInfo, channelID, rptsetID, false);
            channel.setReportName(report);
            channel.setCatalogName(catalog);

            result.setChannelID(channelID);
            result.setErrorCode(0);
        }
        else
        {
            // A non-zero check code is passed through unchanged as the error code, with an empty
            // message.
            result.setErrorCode(check_code);
            result.setErrorMessage("");
        }
        
        return result;
    }
}
