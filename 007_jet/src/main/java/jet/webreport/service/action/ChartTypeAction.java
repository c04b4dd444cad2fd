/*
 * Forwards a chart type change to the DHTML service: copies the request parameters, adds op 119
 * with actionType "type" and the channel, report and sheet IDs, and dispatches them, answering
 * with error code 0 or -1.
 */
package jet.webreport.service.action;

import com.mirevo.util.JDLog;

import java.util.Hashtable;

import jet.web.dhtml.DHTMLService;
import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;
import jet.webreport.service.ActionResultImpl;

public final class ChartTypeAction extends AbstractAction
{
	public ActionResult doAction(ActionParameter param)
	{
		super.log(param);
		ActionResultImpl result = new ActionResultImpl(0);
		
		Hashtable ht = new Hashtable(param.getAllParameters());
		DHTMLService service = (DHTMLService) this.env.getObject("DHTMLService");

		// These puts run after the copy, so they replace any request parameters with the same
		// names.
		ht.put("op", String.valueOf(119));
		ht.put("actionType", "type");
		ht.put("sessionid", this.channel_id);
		ht.put("rptsetid", this.rptset_id);
		ht.put("rptname", this.sheet_id);
		
		try
		{
			service.dispatch(ht);
		}
		catch (Exception e)
		{
			// On failure the channel ID stays unset and the exception's message is returned
			// instead.
			if (JDLog.isError(2))
			{
				JDLog.error(2, e);
			}
			result.setErrorCode(-1);
			result.setErrorMessage(e.getMessage());
			return result;
		}

		result.setChannelID(this.channel_id);
		result.setErrorCode(0);
		return result;
	}
}
