/*
 * Inserts a label into a component on the current report sheet by building a single
 * DisplayFieldInfo and running jet engine action 104 with it. The label's position comes from
 * client pixel coordinates converted to units, while its size is fixed in the constructor call.
 * ReportSynTool synchronizes the report mode after a successful insert.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ReportSynTool;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;

import guitools.toolkit.Unit;

import java.util.Hashtable;

import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.rptservice.api.exception.JRScheduleException;

public class InsertLabelAction extends AbstractAction {

	@Override
	public ActionResultImpl _doAction(ActionParameter parameter) throws WRException {
	    Hashtable inArgs = new Hashtable();
	    JMap params = parameter.getAllParameters();

	    AbStructuredEngine engine = getStructuredEngine();
        WebReport webReport = engine.getWebReport();
		// rpt_name
        inArgs.put("rpt_name", webReport.getCurrentReportSheet());

	    String compName = params.getProperty("jrd_comp");
	    // x and y
      	int x = Integer.parseInt(params.getProperty("jrd_x", "0"));
        int y = Integer.parseInt(params.getProperty("jrd_y", "0"));

        int clientResolution = Context.getClientResolution();
        // The fixed size arguments 6000 and 1037 are passed unconverted, unlike x and y; the label
        // gets field type 9 and the requested position.
        DisplayFieldInfo info = new DisplayFieldInfo(null, null, "Label", null, 6000, 1037, 
        		                                     Unit.convertPixelToUnit(x, clientResolution), Unit.convertPixelToUnit(y, clientResolution));
        info.setFieldType(9);
        info.setProperty("position", params.getProperty("jrd_position", "absolute"));
        // The field array goes under the key field_ifno, spelled as here, and holds exactly this
        // one label.
        inArgs.put("field_ifno", new DisplayFieldInfo[] {info});
	    inArgs.put("comp_name", compName);
	    // The container flag defaults to false, and offset is added only when the request sends
	    // it.
	    inArgs.put("is_increase_container", params.getProperty("jrd_increase_container", "false"));
	    String offsetStr = params.getProperty("jrd_offset");
	    if (offsetStr != null) {
	        inArgs.put("offset", offsetStr);
	    }
	    
	    inArgs.put("insert_as_new_line_type", params.getProperty("jrd_line_type", Integer.toString(0)));

	    ActionResultImpl arInjected = null;
	    try {
	        arInjected = super.extractActionResult(engine.getJetEngine().doAction(104, inArgs), engine.getWebReport());
            // The report mode sync runs only after extractActionResult returns; an exception from
            // either call is caught below and replaces the result.
            ReportSynTool.synReportMode(webReport);
	    } catch (JRScheduleException jre) {
            WRException wre = new WRException(327682, jre);
            arInjected = new ActionResultImpl(wre);
	    } catch (Exception e) {
	        // Any exception other than JRScheduleException is logged and returned as the result.
	        WRException wre = new WRException(16711681, e);
			Logger.logE(wre);
			arInjected = new ActionResultImpl(wre);
		}
	    return arInjected;
	}

}
