/*
 * Moves a component by an x/y offset, optionally into another container or relative to a child
 * component, through engine operation 56. Request parameters are mapped into the engine's
 * parameter table and run by doAction0. When the move succeeds, ReportSynTool.synEditReportObject
 * is run for the moved component. A failure there replaces the successful result with error
 * 16711681.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ReportSynTool;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;

import java.util.Hashtable;

public class MoveComponentAction extends AbstractAction {

	public ActionResultImpl _doAction(ActionParameter ap) {
		Hashtable tab = new Hashtable();
		JMap jmap = ap.getAllParameters();
		String compName = (String) jmap.get("jrd_comp");
		AbStructuredEngine abstructuredengine = getStructuredEngine();		
		WebReport wep = abstructuredengine.getWebReport();	
		tab.put("rpt_name", wep.getCurrentReportSheet());
		// Both offsets must be present as Integer objects. They are sent as decimal strings, e.g.
		// 12 becomes "12".
		String horizontalSize = Integer.toString((Integer)jmap.get("jrd_offset_x"));
		String verticalSize = Integer.toString((Integer)jmap.get("jrd_offset_y"));
		// The name is wrapped in a one-element array, the form this operation's comp_name takes.
		tab.put("comp_name", new String[] { compName });		
		tab.put("horizontal_size", horizontalSize);
		tab.put("vertical_size", verticalSize);
		// Defaults to false. Per Boolean.valueOf, any value other than "true", ignoring case, also
		// gives false.
		tab.put("is_increase_container", Boolean.valueOf(jmap.getProperty("jrd_increase_container", "false")));
		
		String to_container_name = jmap.getProperty("jrd_to_container");
		// Optional keys are put only when present, because Hashtable rejects null values.
		if (to_container_name != null) {
			tab.put("to_container_name", to_container_name);
		}
		
		String component = jmap.getProperty("jrd_child_comp");
		if(component != null){
			tab.put("child_component", component);
		}
		
		String offset = jmap.getProperty("jrd_offset");
		if(offset != null){
			tab.put("offset", offset);
		}
		// Line type defaults to "0" when jrd_line_type is absent.
		tab.put("insert_as_new_line_type", jmap.getProperty("jrd_line_type", Integer.toString(0)));
		tab.put("OP", new Integer(56));
		ActionResultImpl aeio = super.doAction0(ap, tab);
		// Synchronization runs only after an error-free move, so a failed move is returned
		// unchanged.
		if(aeio.getErrorCode() == 0)
		{
			try 
			{
				ReportSynTool.synEditReportObject(abstructuredengine.getWebReport(), compName);
			}
			catch(Exception exception) 
			{
				WRException wre = new WRException(16711681, exception);
				Logger.logE(wre);
				
				return new ActionResultImpl(wre);
			}
		}	
		return aeio;
	}
	
}
