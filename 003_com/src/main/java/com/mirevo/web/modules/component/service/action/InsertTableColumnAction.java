/*
 * Inserts one or more columns into a named table component. It parses "jrd_objdef" into a
 * ColumnsDef and copies its position, type, before flag and engine view into a parameter table.
 * For each listed column it adds a DisplayFieldInfo with a localized display name, right-aligning
 * columns whose SQL type counts as numeric. The engine then runs action 75, and its return value
 * becomes the action result. JSON and scheduling errors are both logged and returned as error
 * results.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ColumnsDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;
import java.util.List;

import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.nls.INLSMap;
import jet.util.nls.NLSApplyParam;
import jet.util.nls.meta.MetaNLSKit;

/**
 * insert table column action
 */
public class InsertTableColumnAction extends AbstractAction {

	@Override
	public ActionResultImpl _doAction(ActionParameter actionParameter)
			throws WRException {
		// Hashtable rejects null values, so "jrd_comp", the position index, the type and the
		// before flag must all be present; a missing one throws NullPointerException instead of
		// producing an error result.
		JMap reqParamMap = actionParameter.getAllParameters();
		AbStructuredEngine structuredEngine = this.getStructuredEngine();
		Object tmpColumnObj = reqParamMap.get("jrd_objdef");
		try {
			ColumnsDef columnsDef;
			if (tmpColumnObj instanceof JSONObject) {
				columnsDef = ColumnsDef.parse((JSONObject) tmpColumnObj);
			} else if (tmpColumnObj instanceof String) {
				columnsDef = ColumnsDef.parse((String) tmpColumnObj);
			} else {
				columnsDef = (ColumnsDef) tmpColumnObj;
			}

			Hashtable paramsTable = new Hashtable();
			paramsTable.put("field_names", columnsDef.getColumnsArray());
			paramsTable.put("rpt_name", structuredEngine.getWebReport().getCurrentReportSheet());
			paramsTable.put("comp_name", reqParamMap.getProperty("jrd_comp"));

			String posIndexStr = columnsDef.getPosIndex();
			paramsTable.put("column_index", posIndexStr);
			paramsTable.put("column_type", columnsDef.getType());
			paramsTable.put("is_before", columnsDef.getBefore());

			paramsTable.put("dhtml_view", getEngineBVName(columnsDef));
			paramsTable.put("is_increase_container", "false");

			List list = columnsDef.getColumns();
			// A null column list counts as empty, and then no "field_ifno" entry is added at all.
			int len = list == null ? 0 : list.size();
			if (len > 0) {
				NLSApplyParam nlsApplyParam = structuredEngine.getWebReport().getNLS();
				// A localization table is built only when the report has metadata NLS; otherwise
				// getDisName receives null.
				INLSMap langTable = MetaNLSKit.isEmptyMetaDataNLS(nlsApplyParam) ?
						null : nlsApplyParam.createNLSTable(null);
				DisplayFieldInfo[] fieldInfos = new DisplayFieldInfo[len];
				// The SQL type list must run parallel to the column list and be at least as long,
				// since entry i of each describes the same column.
				List types = columnsDef.getColumnSQLTypes();
				for (int i = 0; i < len; i++) {
					DisplayFieldInfo fieldInfo = new DisplayFieldInfo((String) list.get(i), null,
							getDisName((String) list.get(i), columnsDef, langTable),
							null);
					// Each type is a decimal string that is parsed with Integer.parseInt. For
					// example, "4" becomes 4 and is tested by StringUtil.isNumber, while a
					// non-numeric string throws NumberFormatException, which is not caught here.
					String sqlType = (String) types.get(i);
					if (StringUtil.isNumber(Integer
							.parseInt(sqlType))) {
						fieldInfo.setProperty("HorizontalAlignment", "Right");
					}
					fieldInfos[i] = fieldInfo;
				}
				paramsTable.put("field_ifno", fieldInfos);
			}
			paramsTable.put("field_names", columnsDef.getColumnsArray());
			paramsTable.put("modify_pre_expression", "false");

			Object retObj = structuredEngine.getJetEngine().doAction(
					75, paramsTable);
			return super.extractActionResult(retObj, structuredEngine
					.getWebReport());
		} catch (JSONException e) {
			// Unlike the scheduling branch, this error carries the raw "jrd_objdef" text rather
			// than the parse exception.
			WRException exception = new WRException(
					196610, reqParamMap
							.getProperty("jrd_objdef"));
			Logger.logE(exception);
			return new ActionResultImpl(exception);
		} catch (JRScheduleException e) {
			WRException exception = new WRException(327682,
					e);
			Logger.logE(exception);
			return new ActionResultImpl(exception);
		}
	}

}
