/*
 * Base for the web report actions: init copies the channel, report and active sheet IDs out of the
 * ActionEnv and resolves the DHTML service and report set, which subclasses read in doAction. log
 * writes one trace line describing the request before a subclass does its work.
 */
package jet.webreport.service.action;

import com.mirevo.util.JDLog;

import jet.web.dhtml.DHTMLRptSet;
import jet.web.dhtml.DHTMLService;
import jet.webreport.ActionParameter;
import jet.webreport.service.Action;
import jet.webreport.service.ActionEnv;

public abstract class AbstractAction implements Action
{
	protected ActionEnv env;
	protected DHTMLService service;
	protected DHTMLRptSet rptset;
	protected String channel_id;
	protected String rptset_id;
	protected String sheet_id;

	/**
	 * A null env leaves every other field null, while subclasses dereference env in doAction, so
	 * they need a non-null one.
	 */
	public void init(ActionEnv env)
	{
		this.env = env;
		if (env == null)
		{
			return;
		}

		channel_id = env.getChannelID();
		rptset_id = env.getReportID();
		sheet_id = env.getActiveSheetID();

		service = (DHTMLService) env.getObject("DHTMLService");
		if (service != null)
		{
			// Looked up only when the env supplies a service; otherwise rptset stays null.
			rptset = service.getDHTMLRptSet(channel_id, rptset_id);
		}
	}

	public void log(ActionParameter param)
	{
		// Returning here skips building the message when trace level 6 is off.
		if (!JDLog.isTrace(6))
		{
			return;
		}

		// For an action named DrillDownAction on channel c1, report r1, sheet s1 the line reads
		// "DHTML--DrillDownAction channel=c1 report=r1 sheet=s1 parameters=...", then a line break
		// and the parameters.
		StringBuffer buf = new StringBuffer("DHTML--");
		buf.append(param.getActionName());
		buf.append(" channel=").append(channel_id);
		buf.append(" report=").append(rptset_id);
		buf.append(" sheet=").append(sheet_id);
		buf.append(" parameters=...\r\n");
		buf.append(param.getAllParameters());
		JDLog.trace(6, buf.toString());
	}
}
