/*
 * Carries out a Go To by opening a new DHTML session for the user and dispatching the copied
 * request parameters as operation 101. The caller's channel, report set and sheet travel as
 * sessionid, rptsetid and rptname. The report set ID that comes back is wrapped in a new
 * ReportChannelImpl, and only that new channel ID is returned on success.
 */
package jet.webreport.service.action;

import com.mirevo.util.JDLog;

import java.io.File;
import java.util.Hashtable;

import jet.web.dhtml.DHTMLService;
import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;
import jet.webreport.UserInfo;
import jet.webreport.service.ActionResultImpl;
import jet.webreport.service.ReportChannelImpl;

public final class GoToAction extends AbstractAction
{
    /**
     * do 'Go To' for an report
     */
    public ActionResult doAction(ActionParameter param)
    {
        super.log(param);
        ActionResultImpl result = new ActionResultImpl(0);
        Hashtable properties = new Hashtable(param.getAllParameters());
        DHTMLService ds = (DHTMLService) env.getObject("DHTMLService");
        UserInfo uInfo = (UserInfo) env.getObject("UserInfo");

        String channelID = ReportChannelImpl.makeChannleID();
        int result_create = ds.createDHTMLSession(channelID, uInfo.getUserID());
                    
        // A status of 2 from createDHTMLSession ends the action with -1 before any properties are
        // built.
        if(result_create == 2)
        {
            result.setErrorCode(-1);
            result.setErrorMessage("");
            return result;
        }
        // channel_id holds the new session, while sessionid keeps the caller's current channel, so
        // the dispatch can read from one and write to the other.
        properties.put("channel_id", channelID);
        properties.put("op", String.valueOf(101));
        properties.put("sessionid", this.channel_id);
        properties.put("rptsetid", this.rptset_id);
        properties.put("rptname", this.sheet_id);
        
        Hashtable returnVal;
        String rptsetID;
        
        try
        {
            returnVal = ds.dispatch(properties);
        }
        catch (Exception e)
        {
           if(JDLog.isError(2))
                JDLog.error(2, e);
            
            result.setErrorCode(-1);
            result.setErrorMessage(e.getMessage());
            return result;
        }
        // The report set ID the dispatch returns names the report set that the new channel is
        // built on.
        rptsetID = (String)returnVal.get("rptsetid");
        ReportChannelImpl channel = new ReportChannelImpl(uInfo, channelID, rptsetID, true);
        String fullFileName = ds.ds.getReportSetById(rptsetID).getFullFileName();
        if (fullFileName != null)
        {
            // If either string lacks its separator, lastIndexOf returns -1 and the +1 yields the
            // whole file name or an empty folder prefix.
            String file = fullFileName.substring(fullFileName.lastIndexOf(File.separator)+1); 
            String rep_set_name = (String)env.getObject("rptset_name");
            String path = rep_set_name.substring(0, rep_set_name.lastIndexOf('/') + 1);
            channel.setReportName(path + file );
        }
        // The catalog name is set even when the report name is skipped because the full file name
        // is null.
        channel.setCatalogName((String)env.getObject("catalg_name"));
        
        result.setChannelID(channelID);
        result.setErrorCode(0);
        return result;
    }
}
