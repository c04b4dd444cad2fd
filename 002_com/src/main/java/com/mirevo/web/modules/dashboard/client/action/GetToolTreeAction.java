/*
 * Returns a fixed, one-level tool tree for the dashboard designer. A "/" folder root holds one
 * child per component type, from title through HTML, in array order. Each child gets the same
 * permission attribute and a display name from the locale's NLS provider.
 */
package com.mirevo.web.modules.dashboard.client.action;

import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.NLSProvider;
import com.mirevo.web.Types;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.ResourceTypes;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class GetToolTreeAction extends AbstractAction {

	protected int _doAction(HttpServletRequest req, HttpServletResponse resp) {
		NLSProvider nls = ctx.getNLSProvider(locale);
		JNodeImpl root_node = new JNodeImpl(ResourceTypes.FOLDER.intType(), "/");
		// The root and every child get data source type -1.
		root_node.setDataSourceType(-1);
		
		Types.Type[] comps = {
				ResourceTypes.TITLE,
				ResourceTypes.IMAGE,
				ResourceTypes.LABEL,
				ResourceTypes.SPECIAL,
				ResourceTypes.SLIDER,
				ResourceTypes.FILTERCTRL,
				ResourceTypes.URLFRAME,
				ResourceTypes.HTML
		};
		JNodeImpl child;
		// One buffer is reused for every key and cleared after each lookup, so keys never run
		// together.
		StringBuilder buf = new StringBuilder();
		
		for(int i=0, LEN=comps.length; i<LEN; i++) {
			child = new JNodeImpl(comps[i].intType(), comps[i].strType());
			child.setDataSourceType(-1);
			
			// Every tool gets the same permission string.
			child.setAttribute("permission", Integer.toString(31));
			// For a type string s the NLS key is "ds_tooltree_" + s + "_value".
			buf.append("ds_tooltree_").append(comps[i].strType()).append("_value");
			child.setDispName(nls.getNLSValue(buf.toString()));
			buf.delete(0, buf.length());
			
			root_node.insertChild(child);
		}

		ActionResult result = new ActionResultImpl();
		result.setResultObject(root_node);
		return super.handleActionResult(result);
	}
}
