/*
 * Adds a group to a named table component. It parses "jrd_objdef" into a ColumnsDef and copies
 * each optional group setting (reference index, direction, panel, indent, columns, name location)
 * to its engine key only when that setting is non-null. It then adds a display name localized from
 * the group name, the engine data source info and fixed flags. The engine runs action 26, and its
 * return value becomes the action result. JSON and scheduling errors are logged and returned as
 * error results.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ColumnsDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;

import jet.rptservice.api.exception.JRScheduleException;
import jet.util.nls.INLSMap;
import jet.util.nls.NLSApplyParam;
import jet.util.nls.meta.MetaNLSKit;

/**
 * insert table group action
 */
public class InsertTableGroupAction extends AbstractAction {

	@Override
	public ActionResultImpl _doAction(ActionParameter actionParameter)
			throws WRException {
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
			paramsTable.put("rpt_name", structuredEngine.getWebReport().getCurrentReportSheet());
			paramsTable.put("comp_name", reqParamMap.getProperty("jrd_comp"));

			// Optional settings are skipped when null because Hashtable rejects null values, so
			// the engine sees the key as absent rather than empty.
			String posIndexStr = columnsDef.getPosIndex();
			if (posIndexStr != null) {
				paramsTable.put("group_column_reference_index", posIndexStr);
			}
			paramsTable.put("is_increase_container", "false");

			String before = columnsDef.getBefore();
			if (before != null) {
				paramsTable.put("group_column_reference_direction_if_before", before);
			}

			String direction = columnsDef.getDirection();
			if (direction != null) {
				// The ColumnsDef direction is passed to the engine under the "if_up" key.
				paramsTable.put("if_up", direction);
			}

			// Unlike the optional settings, the group name, "jrd_comp" and the data source info
			// are put unconditionally, so each must be non-null or Hashtable throws
			// NullPointerException.
			paramsTable.put("group_name", columnsDef.getGroupName());

			String groupPanel = columnsDef.getGroupPanel();
			if (groupPanel != null) {
				paramsTable.put("group_panel_name", groupPanel);
			}

			String toDetail = columnsDef.getVerticalToDetail();
			if (toDetail != null) {
				paramsTable.put("vertical_to_detail", toDetail);
			}

			String indentGroup = columnsDef.getIndentGroup();
			if (indentGroup != null) {
				paramsTable.put("indent_group_name", indentGroup);
			}

			String size = columnsDef.getSize();
			if (size != null) {
				paramsTable.put("indent_size", size);
			}

			String columnsStr = columnsDef.getColumn();
			if (columnsStr != null) {
				paramsTable.put("create_group_column", columnsStr);
			}

			String location = columnsDef.getLocation();
			if (location != null) {
				paramsTable.put("group_name_location", location);
			}

			NLSApplyParam nlsApplyParam = structuredEngine.getWebReport().getNLS();
			// Localization is used only when the report has metadata NLS; otherwise getDisName
			// receives null, and a null display name leaves the key out.
			INLSMap langTable = MetaNLSKit.isEmptyMetaDataNLS(nlsApplyParam) ?
					null : nlsApplyParam.createNLSTable(null);
			String disName = getDisName(columnsDef.getGroupName(), columnsDef, langTable);
			if (disName != null) {
				paramsTable.put("display_name", disName);
			}

			paramsTable.put("datasource_info", getEngineDataSourceInfo(columnsDef));
			paramsTable.put("is_studio_env", "true");
			paramsTable.put("modify_pre_expression", "false");

			Object retObj = structuredEngine.getJetEngine().doAction(
					26, paramsTable);
			return super.extractActionResult(retObj, structuredEngine
					.getWebReport());
		} catch (JSONException e) {
			// The error carries the raw "jrd_objdef" text rather than the parse exception.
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
