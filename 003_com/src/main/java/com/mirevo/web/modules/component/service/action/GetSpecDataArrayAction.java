/*
 * Turns an array of millisecond timestamps into text/value pairs, mapping each through
 * FilterCtrlTool.getSpecDate first when a function type is given. Timestamps that map to the same
 * instant appear once, in order of first arrival. An optional range object is mapped the same way
 * and returned with its UUIDs, mapped longs and both text forms. Any exception is logged and
 * returned as an error result instead of propagating.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrlTool;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import toolkit.db.gui.MappingSQLType;

public class GetSpecDataArrayAction extends AbstractAction {

	@Override
	public ActionResult _doAction(ActionParameter parameter) {
		try {
			String specFuncType = (String) parameter.getRequestParameter("spfunc");
			JSONArray dateArr = (JSONArray) parameter.getRequestParameter("dateArr");
			Object o = parameter.getRequestParameter("format");
			String paramType = (String) parameter.getRequestParameter("paramType");
			// A missing dateArr is raised here and becomes an error result through the catch
			// below.
			if (dateArr == null) {
				String err = "Date String could not be null";
				throw new IllegalArgumentException(err);
			}
			
			int specFuncType_i = -1;
			// The display pattern defaults to yyyy-MM-dd, while the 'value' strings always use the
			// parameter type's default pattern.
			String format = "yyyy-MM-dd";
			
			// Without spfunc the index stays -1, which skips every getSpecDate call below.
			if (specFuncType != null) {
				specFuncType_i = Integer.parseInt(specFuncType);
			}
			
	
			if (o != null) {
				format = (String) o;
			}
			ResultObjectImpl ro = new ResultObjectImpl();
			long time = 0;
			String disp = "";
			String real = "";
			JSONArray retDateArr = new JSONArray();		
			String defaultFormat = 
					StringUtil.getDefaultFormatPattern(
							MappingSQLType.mergeParamTypeToSQLType(paramType));
			// dates already emitted, keyed by their hex value
			HashMap<String, Long> hm = new HashMap<String, Long>();
			Long longVal = new Long(0);
			Long value = null;
			for (int i = 0; i < dateArr.size(); i++) {
				// Each element must be a Long; any other type fails the cast and turns the whole
				// request into an error.
				longVal = (Long)dateArr.get(i);
				time = longVal.longValue();
				if (specFuncType_i != -1) {
					time = FilterCtrlTool.getSpecDate(time, specFuncType_i, 
							paramType);
				}
				value = new Long(time);
				String hex = Long.toHexString(value);
			
				// Example: if inputs 1000 and 2000 both map to 0, both give the hex key "0", so
				// only the first adds an entry.
				if (!hm.containsKey(hex)) {
					hm.put(hex, value);
					ResultObjectImpl timeObj = new ResultObjectImpl();
					disp = formatDate(time, format);
					real = formatDate(time, defaultFormat);

					timeObj.put("text", disp);
					timeObj.put("value", real);
					retDateArr.add(timeObj);
				} 
				
			}
			
			JSONObject dataObj = new JSONObject();
			dataObj.put("dateArr", retDateArr);
			o = parameter.getRequestParameter("range");
			if (o != null) {
				JSONObject rangeObj = (JSONObject) o;
				String startUUID = rangeObj.optString("startUUID");
				String endUUID = rangeObj.optString("endUUID");
				long startLong = rangeObj.optLong("startValue");
				long endLong = rangeObj.optLong("endValue");
				// The range bounds go through the same mapping as the array entries, so they line
				// up with the emitted values.
				if (specFuncType_i != -1) {
					startLong = FilterCtrlTool.getSpecDate(startLong, 
							specFuncType_i, paramType);

					endLong = FilterCtrlTool.getSpecDate(endLong, 
							specFuncType_i, paramType);
				}
				JSONObject realObj = new JSONObject();
				realObj.put("startUUID", startUUID);
				realObj.put("endUUID", endUUID);
				realObj.put("startLong", Long.valueOf(startLong));
				realObj.put("endLong", Long.valueOf(endLong));
				realObj.put("startText", formatDate(startLong, format));
				realObj.put("endText", formatDate(endLong, format));
				realObj.put("startValue", formatDate(startLong, defaultFormat));
				realObj.put("endValue", formatDate(endLong, defaultFormat));
				dataObj.put("range", realObj);
			}		
			
			ro.put("data", dataObj);
			return new ActionResultImpl(ro);					
			
		} catch (Exception e) {
			// The error carries code 0 and the caught exception's message.
			WRException wre =
				new WRException(0, e.getMessage());
			Logger.logE(wre);
			return new ActionResultImpl(wre);
		}
	}
	
	private String formatDate(Long aL, String format) {
		return new SimpleDateFormat(format).format(new Date(aL));
	}	

}
