/*
 * Applies a named style to a report component by building the parameters for an engine style
 * command and running it through doAction0. When the target is a report itself, the plain style
 * name is also saved under "style" in the report's templateName key/value map.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.create.StyleDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;

import jet.controls.JetObject;
import jet.reportset.JetRptReport;

public class ApplyStyleAction extends AbstractAction {
	public ApplyStyleAction() {
		
	}
	
	@Override
	protected ActionResult _doAction(ActionParameter actionParameter) {
		// jrd_objdef may be a JSONObject, a JSON string or a StyleDef already; any other type
		// fails the cast, and doAction's generic handler turns that into an error result.
		Object jrd_objdefObj = actionParameter.getRequestParameter("jrd_objdef");
		if(jrd_objdefObj == null){
			return new ActionResultImpl(new WRException(524293, "jrd_objdef"
					+ "is null."));
		}
		
		StyleDef styleObj;
		try{
			if(jrd_objdefObj instanceof JSONObject){
				styleObj = StyleDef.parse((JSONObject)jrd_objdefObj);	
			}else if(jrd_objdefObj instanceof String){
				styleObj = StyleDef.parse((String)jrd_objdefObj);
			}else{
				styleObj = (StyleDef)jrd_objdefObj;
			}
		}catch(JSONException e){
			WRException wre = new WRException(196610, e);
			Logger.logE(wre);
			return new ActionResultImpl(wre);
		}
		
		String comp_name = (String)actionParameter.getRequestParameter("jrd_comp");
		AbStructuredEngine structuredEngine = getStructuredEngine();
	
		// The engine takes these flags as the strings "true" and "false".
		String inheritValue = styleObj.isInherit() ? "true" : "false";
		String replaceStyle = styleObj.isReplaceCurStyle() ? "true" : "false";
		String styleName = styleObj.getStyleName();
		if(styleName == null){
			styleName = "";
		}
		
		// A "(Default)" marker and the text after it are cut off, so "Blue (Default)" becomes
		// "Blue".
		if(styleName.indexOf("(Default)") != -1){//for default style
			styleName = styleName.substring(0, styleName.indexOf("(Default)")).trim();
		}
		// The engine receives the resolved style file path, while the template map stores the
		// plain style name.
		String styleFilePath = ResourceKit.getStyleFilePath(styleName);
		
		Hashtable hashtable = new Hashtable();
		hashtable.put("rpt_name", structuredEngine.getCurrentReportSheet());
		hashtable.put("comp_name", comp_name);
		hashtable.put("style_name", styleFilePath);
		hashtable.put("style_inherit", inheritValue);
		hashtable.put("replace_current_style", replaceStyle);
		hashtable.put("OP", 88);
		
		// 보고서에 적용된 스타일을 보고서 템플릿에 저장
		JetObject component = structuredEngine.getWebReport().getJetRptSet().nameToObject(comp_name);
		if(component instanceof JetRptReport){
			JetRptReport parent = (JetRptReport)component;
			String inputInfo = parent.templateName.get();
			KVMapDef def;
			try {
				// If the current templateName text does not parse, a new map is used and the
				// earlier entries are lost.
				def = KVMapDef.parse(inputInfo);
			} catch (JSONException e) {
				def = new KVMapDef();
			}
			def.put("style", styleName);
			parent.templateName.set(def.toString());
		}
	
		return super.doAction0(actionParameter, hashtable);
	}
}
