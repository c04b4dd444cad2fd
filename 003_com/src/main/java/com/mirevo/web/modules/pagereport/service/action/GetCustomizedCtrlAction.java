/*
 * Returns the customized control for one web action of a report sheet. It reaches the sheet's
 * DHTMLWebAction through the process's DHTMLSession, then walks its action table by object id,
 * event type and index to one action. A customize-control action is copied, directly or through a
 * named shared control, and any other action gets a default dialog read from a file. The reply
 * holds the event type, a source object with the dsid, and the control.
 */
package com.mirevo.web.modules.pagereport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.CustomizedCtrlDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;

import jet.report.mode.common.cusAction.CusCustomizeCtrlAction;
import jet.report.mode.common.cusAction.CustomAtomicAction;
import jet.server.jrserver.JRResourceManager;
import jet.web.dhtml.DHTMLSession;
import jet.web.dhtml.DHTMLWebAction;

public class GetCustomizedCtrlAction extends AbstractAction {

	@Override
	protected ActionResult _doAction(ActionParameter actionParam) {
		String rptsetid = (String)actionParam.getParameter("jrd_rptsetid");
		String rptpage = (String)actionParam.getParameter("jrd_reportid");
		JSONObject jsonObj = (JSONObject)actionParam.getParameter("jrd_objdef");
		DHTMLSession dsv = (DHTMLSession)this.proc.getAttribute("DHTMLSession");
		DHTMLWebAction webAction = dsv.getDHTMLRptSet(rptsetid).getDHTMLRptSheet(rptpage).getDhtmlWebAction();
		String dsid = jsonObj.optString("dsid");
		String eventType = jsonObj.optString("eventType");
		String idx = jsonObj.optString("idx");
		
		// The table is nested: dsid maps to event types, each event type maps to entries keyed by
		// index, and each entry is a WebActionInfo.
		Hashtable eventTypes = (Hashtable)webAction.getActionParam().get(dsid);
		Hashtable evtHierarchy = (Hashtable)eventTypes.get(eventType);
		DHTMLWebAction.WebActionInfo aInfo = (DHTMLWebAction.WebActionInfo)evtHierarchy.get(String.valueOf(idx));
		CustomizedCtrlDef ctrlDef = null;
		CustomAtomicAction atomicAction = (CustomAtomicAction)aInfo.getAction();
		if(atomicAction instanceof CusCustomizeCtrlAction)
			ctrlDef = buildCtrlDef((CusCustomizeCtrlAction)atomicAction);
		else 
			ctrlDef = buildDefaultCtrlDef();
		
		KVMapDef result = new KVMapDef();
		result.put("type", eventType);
		JSONObject source = new JSONObject();
		source.put("dsid", dsid);
		result.put("source", source);
		result.put("ctrl", ctrlDef);
		return new ActionResultImpl(result);
	}
	
	private CustomizedCtrlDef buildCtrlDef(CusCustomizeCtrlAction fAction){
		CustomizedCtrlDef rtnCtrlDef = new CustomizedCtrlDef();
		CusCustomizeCtrlAction action = fAction;
		boolean bRef = action.isReferencedAction();
		rtnCtrlDef.setRefrence(bRef);
		if( bRef ){		// load from the customize control manager
			String refName = action.getReferenceName();
			// For a referenced action the reference name is recorded, and content and geometry are
			// then copied from the shared control instead of the action itself.
			rtnCtrlDef.setRefrenceName(action.getReferenceName());
			action = findCustomizeControl(refName);
		}
		rtnCtrlDef.setContent(action.getContent());
		rtnCtrlDef.setAbsX(action.getX());
		rtnCtrlDef.setAbsY(action.getY());
		rtnCtrlDef.setAutoSize(action.isAutoSize());
		rtnCtrlDef.setHeight(action.getHeight());
		rtnCtrlDef.setWidth(action.getWidth());
		rtnCtrlDef.setPosition(action.getLocationType());

		return rtnCtrlDef;
	}
	
	private CusCustomizeCtrlAction findCustomizeControl( String refName ){
		CusCustomizeCtrlAction result = null;
		JRResourceManager mgr = (JRResourceManager)(Object)this.ctx.getJRRptServer().getResourceManager();
		result = mgr.getCustomizeControlManager().getCustomizeControl(refName);
		return result;
	}
	
	/**
	 * Reads the default dialog file into a buffer sized to its length and decodes, as UTF-8, the
	 * bytes that the single read returned. A read error is printed and leaves the content unset.
	 * Close errors are swallowed, including when the stream never opened. Width is fixed at 300
	 * and height at 400, with auto size off.
	 */
	private CustomizedCtrlDef buildDefaultCtrlDef(){
		CustomizedCtrlDef rtnCtrlDef = new CustomizedCtrlDef();
		File file = new File(this.ctx.getServiceHome(), "public_html/webos/app/demo/plugin_dialog.html");
		FileInputStream fs = null;
		byte[] cbuf = new byte[(int)file.length()];
		try{
			fs = new FileInputStream(file);
			int olen = fs.read(cbuf);
			rtnCtrlDef.setContent(new String(cbuf, 0, olen, "UTF-8"));
		}catch(Throwable e){
			e.printStackTrace();
		}finally{
			try{
				fs.close();
			}catch(Throwable t){}
		}
		rtnCtrlDef.setAutoSize(false);
		rtnCtrlDef.setWidth(300);
		rtnCtrlDef.setHeight(400);
		return rtnCtrlDef;
	}
}
