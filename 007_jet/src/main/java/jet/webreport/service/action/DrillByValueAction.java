/*
 * Sends a drill-by-value request as op 39: the request parameters are copied, the channel, report
 * and sheet IDs added, and the table dispatched to the DHTML service. Success returns code 0 with
 * the channel ID; an exception returns -1 with its message.
 */
package jet.webreport.service.action;

import com.mirevo.util.JDLog;

import java.util.Hashtable;

import jet.web.dhtml.DHTMLService;
import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;
import jet.webreport.service.ActionResultImpl;

public final class DrillByValueAction extends AbstractAction
{
	public ActionResult doAction(ActionParameter param)
	{
		super.log(param);
		ActionResultImpl result = new ActionResultImpl(0);
		
		// Copying means the puts below never change the request's own parameter object.
		Hashtable ht = new Hashtable(param.getAllParameters());
		DHTMLService service = (DHTMLService) env.getObject("DHTMLService");

		ht.put("op", String.valueOf(39));
		ht.put("sessionid", channel_id);
		ht.put("rptsetid", rptset_id);
		ht.put("rptname", sheet_id);
		
		try
		{
			service.dispatch(ht);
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

		result.setChannelID(channel_id);
		result.setErrorCode(0);
		return result;
	}
}
