/*
 * Copies NLS settings from the action parameters onto the current user's info, then continues with
 * the inherited action handling.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.UserInfoImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChangeAvailNLSAction  extends AbstractAction {
	
	@Override
	protected int _doAction(HttpServletRequest request, HttpServletResponse response) {
		ActionParameter param=E.getActionParameter();
		String attr="enableNLS";
		UserInfoImpl ui=(UserInfoImpl) proc.getAttribute("user");
		// An enableNLS value given as a String becomes a Boolean through Boolean.valueOf, so
		// "true" in any case gives TRUE and any other text gives FALSE; non-String values are
		// stored unchanged, and a missing value leaves the property as it was.
		Object o=param.getParameter(attr);
		if(o!=null){
			if(o instanceof String){
				ui.setProperty(attr, Boolean.valueOf((String)o));
			}else{
				ui.setProperty(attr, o);
			}
		}
		// The request keys jrd_lang and jrd_country are stored under the different property names
		// rpt_lang and rpt_country, and each is written only when present.
		attr="jrd_lang";
		String s=(String) param.getParameter(attr);
		if(s!=null){
			ui.setProperty("rpt_lang", s);
		}
		attr="jrd_country";
		s=(String) param.getParameter(attr);
		if(s!=null){
			ui.setProperty("rpt_country", s);
		}
		return super._doAction(request, response);
	}
}
