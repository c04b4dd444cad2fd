/*
 * Takes a millisecond timestamp from the request and may shift it with FilterCtrlTool.getSpecDate
 * for the given function type and parameter type. It returns the resulting value, a display
 * string, and a string in the parameter type's default pattern. The request's uuid is echoed back
 * unchanged.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrlTool;
import com.mirevo.web.util.StringUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;

import toolkit.db.gui.MappingSQLType;

public class GetSpecDataAction extends AbstractAction {

	@Override
	protected ActionResult _doAction(ActionParameter parameter) {
		String paramType = (String) parameter.getRequestParameter("paramType");
		// funcType must be present and numeric, or parseInt throws; the value -1 leaves the
		// timestamp as sent.
		int specFuncType = Integer.parseInt((String) parameter
				.getRequestParameter("funcType"));
		Long datetime = (Long) parameter.getRequestParameter("datetime");
		String uuid = null;
		Object o = parameter.getRequestParameter("uuid");
		if (o != null) {
			uuid = (String) o;
		}

		if (specFuncType != -1) {
			datetime = FilterCtrlTool.getSpecDate(datetime, specFuncType,
					paramType);
		}

		String format = null;
		o = parameter.getRequestParameter("format");
		if (o != null) {
			format = (String) o;
		}
        
		ResultObjectImpl ro = new ResultObjectImpl();
		ro.put("long", datetime);
		ro.put("uuid", uuid);
		String defaultFormat = StringUtil.getDefaultFormatPattern(
				MappingSQLType.mergeParamTypeToSQLType(paramType));
		// 'disp' uses the requested format when one is given and falls back to the default
		// pattern, so without a format 'disp' and 'real' are equal.
		String disp = formatDate(datetime,
				format == null ? defaultFormat : format);
		String real = formatDate(datetime, defaultFormat);
		ro.put("disp", disp);
		ro.put("real", real);
		
		return new ActionResultImpl(ro);
	}
	
	private String formatDate(Long aL, String format) {
		return new SimpleDateFormat(format).format(new Date(aL));
	}
}
