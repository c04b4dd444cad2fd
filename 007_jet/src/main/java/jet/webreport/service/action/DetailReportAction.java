/*
 * Opens a detail report in a new channel: creates a DHTML session under a fresh channel ID,
 * dispatches op 31 from the current channel, and when the service names a different report set,
 * records it in a ReportChannelImpl named after the current report's folder. The result carries
 * the new channel ID only in that last case.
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

public final class DetailReportAction extends AbstractAction
{
	public ActionResult doAction(ActionParameter param)
	{
		super.log(param);
		ActionResultImpl result = new ActionResultImpl(0);
		
		Hashtable ht = new Hashtable(param.getAllParameters());
		DHTMLService service = (DHTMLService) this.env.getObject("DHTMLService");
		// UserInfo must be present, since its user ID is needed to create the session.
		UserInfo user = (UserInfo) this.env.getObject("UserInfo");

		// create a new session
		String channel_id = ReportChannelImpl.makeChannleID();
		int status = service.createDHTMLSession(channel_id, user.getUserID());
		// Status 2 from session creation ends the action with error code -1 and an empty message.
		if (status == 2)
		{
			result.setErrorCode(-1);
			result.setErrorMessage("");
			return result;
		}

		ht.put("channel_id", channel_id);
		ht.put("op", String.valueOf(31));
		// The local channel_id (the new one) went under "channel_id", while "sessionid" takes
		// this.channel_id, the current channel.
		ht.put("sessionid", this.channel_id);
		ht.put("rptsetid", this.rptset_id);
		ht.put("rptname", this.sheet_id);

		Hashtable rtnValue = null;
		try
		{
			rtnValue = service.dispatch(ht);
		}
		catch (Exception e)
		{
			if (JDLog.isError(2))
			{
				JDLog.error(2, e);
			}
			result.setErrorCode(-1);
			result.setErrorMessage(e.getMessage());
			return result;
		}
		
		String rptsetid = (String) rtnValue.get("rptsetid");
		// No returned set, or the current one again, counts as success with a message and no
		// channel ID.
		if (rptsetid == null || rptsetid.equals(this.rptset_id))
		{
			result.setErrorCode(0);
			result.setErrorMessage("MSG: There is no data in the detail report.");
			return result;
		}

		// Save the report sets into this session
		ReportChannelImpl rc = new ReportChannelImpl(user, channel_id, rptsetid, true);
		String realPath = service.ds.getReportSetById(rptsetid).getFullFileName();
		if (realPath != null)
		{
			// With a realPath ending in "detail.cls" and rptset_name "sales/main.cls" the name
			// becomes "sales/detail.cls"; a rptset_name without '/' gives just "detail.cls".
			String name = realPath.substring(realPath.lastIndexOf(File.separator)+1);
			String catalog = (String) this.env.getObject("rptset_name");
			catalog = catalog.substring(0, catalog.lastIndexOf('/') + 1);
			rc.setReportName(catalog + name);
		}
		rc.setCatalogName((String) this.env.getObject("catalg_name"));

		result.setChannelID(channel_id);
		result.setErrorCode(0);
		return result;
	}
}
