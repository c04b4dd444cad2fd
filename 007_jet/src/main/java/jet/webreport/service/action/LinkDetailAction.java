/*
 * Runs operation 110 on the current channel through the inherited service, without creating a new
 * session. The dispatch result is not read. On success the same channel ID is returned, and on an
 * exception the result carries -1 and its message.
 */
package jet.webreport.service.action;

import com.mirevo.util.JDLog;

import java.util.Hashtable;

import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;
import jet.webreport.service.ActionResultImpl;

public final class LinkDetailAction extends AbstractAction
{
	public ActionResult doAction(ActionParameter param)
	{
		super.log(param);
		ActionResultImpl result = new ActionResultImpl(0);
        Hashtable properties = new Hashtable(param.getAllParameters());

        // These keys override same-named request parameters and must not be null, because
        // Hashtable rejects nulls.
        properties.put("op", String.valueOf(110));
        properties.put("sessionid", this.channel_id);
        properties.put("rptsetid", this.rptset_id);
        properties.put("rptname", this.sheet_id);

        try
        {
            service.dispatch(properties);
        }
        catch (Exception e)
        {
           if(JDLog.isError(2))
                JDLog.error(2, e);
            
            result.setErrorCode(-1);
            result.setErrorMessage(e.getMessage());
            return result;
        }
        
        result.setChannelID(channel_id);
        result.setErrorCode(0);
        return result;
	}
}
