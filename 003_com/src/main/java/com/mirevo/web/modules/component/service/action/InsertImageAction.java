/*
 * Places an image into a component of the current report sheet by running jet engine action 105.
 * _doAction parses the ImageDef and refreshes the user's upload resources. For source types 0 and
 * 2 it copies the named image into the report's catalog folder before building the argument table.
 * Client pixel coordinates and sizes are converted to report units at the client resolution, and a
 * zero width makes both dimensions come from the target component. extractActionResult from the
 * superclass turns the engine output into the returned result.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ImageDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.Hashtable;

import jet.report.JetRptObject;
import jet.rptservice.api.exception.JRScheduleException;

public class InsertImageAction extends AbstractAction {

	@Override
	public ActionResultImpl _doAction(ActionParameter parameter) throws WRException {
	    Hashtable inArgs = new Hashtable();
	    JMap params = parameter.getAllParameters();

	    ImageDef imageDef = null;
	    Object object = params.get("jrd_objdef");
	    // jrd_objdef may be a JSONObject, a JSON string or a ready ImageDef; a parse error returns
	    // before any resource is touched.
	    try {
	    	if (object instanceof JSONObject) {
	    		imageDef = ImageDef.parse((JSONObject) object);
	    	} else if (object instanceof String) {
	    		imageDef = ImageDef.parse((String) object);
	    	} else {
	    		imageDef = (ImageDef) object;
	    	}
	    } catch(JSONException jsone) {
            WRException wre = new WRException(196610, jsone);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
		}

	    AbStructuredEngine engine = getStructuredEngine();
		String userName = engine.getUserName();
		// The upload resources are refreshed for the current user whatever the image's source
		// type.
		ResourceKit.updateUploadResources(userName);
		WebReport report = engine.getWebReport();
		int imageSourceType = imageDef.getType();
		String imageName = imageDef.getImageName();
		// Only source types 0 and 2 copy the image into the catalog folder; a WRException is
		// returned as is and any other exception is wrapped, and both stop the insert.
		if (imageSourceType == 0 || imageSourceType == 2) {
			ServiceContext context = getServiceContext();
			ResourceDef rDefTemp = report.getReportInfo().getCatalogResourceDef();
			try {
				ResourceKit.copyResource2CatalogFolder(context, rDefTemp, userName, imageName);
			} catch(WRException we) {
				Logger.logE(we);
				return new ActionResultImpl(we);
			} catch (Exception e) {
				WRException re = new WRException(262155, e);
				Logger.logE(re);
				return new ActionResultImpl(re);
			}
		}

	    // comp_name
		String compName = params.getProperty("jrd_comp");
	    // Without jrd_comp an empty result is returned; any catalog copy above has already
	    // happened by then.
	    if (compName == null) {
	        return new ActionResultImpl();
	    }
	    inArgs.put("comp_name", compName);

	    // rpt_name
	    String rptName = report.getCurrentReportSheet();
	    inArgs.put("rpt_name", rptName);

	    // position and picture_name
        String xStr = params.getProperty("jrd_x", "0");
        String yStr = params.getProperty("jrd_y", "0");
        int resolution = Context.getClientResolution();
        inArgs.put("position_x", Integer.toString(Unit.convertPixelToUnit(Integer.parseInt(xStr), resolution)));
        inArgs.put("position_y", Integer.toString(Unit.convertPixelToUnit(Integer.parseInt(yStr), resolution)));
	    inArgs.put("picture_name", imageName);

	    // width and height
        int widthPixel = imageDef.getWidth();
	    int heightPixel = imageDef.getHeight();
	    // When the width is 0, both width and height are read from the target component, so a
	    // height that was given is replaced; e.g. width 0 and height 50 yields the component's own
	    // height.
	    if (widthPixel == 0) {
	        JetRptObject comp = (JetRptObject) report.getJetRptSet().getCurReport().nameToObject(compName);
	        widthPixel = (Integer)comp.nameToProperty("Width").getObject();
	        heightPixel = (Integer)comp.nameToProperty("Height").getObject();
	    }
	    int width = Unit.convertPixelToUnit(widthPixel, resolution);
	    int height = Unit.convertPixelToUnit(heightPixel, resolution);
	    inArgs.put("width", Integer.toString(width));
	    inArgs.put("height", Integer.toString(height));
	    // The container flag defaults to false and the line type to 0, and offset is added only
	    // when the request sends it.
	    inArgs.put("is_increase_container", params.getProperty("jrd_increase_container", "false"));
	    String offsetStr = params.getProperty("jrd_offset");
	    if (offsetStr != null) {
	        inArgs.put("offset", offsetStr);
	    }
	    inArgs.put("insert_as_new_line_type", params.getProperty("jrd_line_type", Integer.toString(0)));
        // The position goes into a nested properties table and defaults to absolute.
        String position = params.getProperty("jrd_position", "absolute");
        Hashtable properties = new Hashtable();
        properties.put("position", position);
        inArgs.put("properties", properties);

	    ActionResultImpl arInjected = null;
	    try {
	        // Action 105 receives the assembled table; a schedule failure is returned wrapped in
	        // the result.
	        arInjected = super.extractActionResult(engine.getJetEngine().doAction(105, inArgs), engine.getWebReport());
	    } catch (JRScheduleException jre) {
	        WRException wre = new WRException(327682, jre);
	        arInjected = new ActionResultImpl(wre);
	    }

	    return arInjected;
	}
}
