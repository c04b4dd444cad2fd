/*
 * Drills into a component by filling a parameter table with the report sheet, an operation code
 * and drill targets, then handing it to doAction0 in the base class. The code depends on the
 * component's container type and on whether a jrd_exp expression selects a piece of it. Type 4
 * containers take category, series and a chart value, while the others take the component as drill
 * source and a dimension name. A piece drill turns the expression into typed drill values through
 * buildDrillValueInfo.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.create.ChartValueDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.EngineDrillValue;
import com.mirevo.web.modules.component.service.util.EngineDrillValueInfo;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jet.connect.DbValue;
import jet.ireport.IDataContainer;
import jet.report.JetRptObject;
import jet.reportset.DataSet;
import jet.rptservice.api.IChartShowValueInfo;

public class GoToAction extends AbstractAction {

	@Override
	protected ActionResult _doAction(ActionParameter parameter) {
		// 32 stays as the code for container types other than 1, 3 and 4.
		int op = 32;

		String compName = (String) parameter.getRequestParameter("jrd_comp");
		Object o = parameter.getRequestParameter("jrd_exp");
		boolean isPiece = (o != null);

		AbStructuredEngine wre = this.getStructuredEngine();
		JetRptObject target = this.getContainerComponent(compName);
		int targetType = ComponentKit.getContainerType(target);

		// Example: a type 3 container with jrd_exp set gives op 34 and without it 31, while type 4
		// gives 144 whether or not an expression is sent.
		switch (targetType) {
		case 1:
			op = isPiece ? 35
					: 32;
			break;
		case 3:
			op = isPiece ? 34
					: 31;
			break;
		case 4:
			op = 144;
			break;
		}

		Hashtable<String, Object> paraDefSet = new Hashtable<String, Object>();

		paraDefSet.put("rpt_name", wre.getCurrentReportSheet());
		paraDefSet.put("OP", op);

		if (targetType == 4) {
			String value = (String) parameter.getRequestParameter("category");
			if (value != null)
				paraDefSet.put("drill_destination", value);

			value = (String) parameter.getRequestParameter("series");
			if (value != null)
				paraDefSet.put("drill_destination1", value);

			o = parameter.getRequestParameter("value");
			if (o != null) {
				ChartValueDef chartValueDef = null;

				// The value may arrive as a JSON string, a JSONObject or an already parsed
				// ChartValueDef; anything else fails the cast.
				if (o instanceof String)
					chartValueDef = ChartValueDef.parse(new JSONObject(
							(String) o));
				else if (o instanceof JSONObject)
					chartValueDef = ChartValueDef.parse((JSONObject) o);
				else
					chartValueDef = (ChartValueDef) o;

				IChartShowValueInfo chartShowValueInfo = TemplateKit.getChartShowValueInfo(chartValueDef);
				List list = new ArrayList();
				list.add(chartShowValueInfo);
				paraDefSet.put("drill_destination2", list);
			}
		} else {
			paraDefSet.put("drill_source", compName);

			paraDefSet.put("drill_destination", (String) parameter
					.getRequestParameter("jrd_dimension_name"));
		}

		// A piece drill sends value_info and no comp_name, and a whole drill sends the component's
		// instance name instead.
		if (isPiece) {
			Expression expression = null;
			try {
				expression = Expression.parse(parameter.getRequestParameter("jrd_exp"));
			} catch (JSONException je) {
				throw new WRException(196610, je);
			}

			EngineDrillValueInfo edvi = buildDrillValueInfo(expression,
				compName, wre.getUserInfo());
			paraDefSet.put("value_info", edvi);
		} else {
			paraDefSet.put("comp_name", target.getInstName());
		}

		return super.doAction0(parameter, paraDefSet);
	}

	/**
	 * Finds the data container above the named component and reads the data source and bl names of
	 * its bound data set. For each (field, value) couple in the expression, it looks up the
	 * resource to get SQL type, mapping name, precision and scale, then builds a DbValue in the
	 * report time zone of the given user.
	 */
	EngineDrillValueInfo buildDrillValueInfo(Expression expression,
			String compName, UserInfo userInfo) throws WRException {
		AbStructuredEngine wre = this.getStructuredEngine();
		JetRptObject comp = (JetRptObject) wre.getWebReport().getJetRptSet()
				.getCurReport().nameToObject(compName);
		IDataContainer dc = (IDataContainer) TemplateKit.getMatchedParentComponent(comp, TemplateKit.DCs);
		DataSet ds = dc.getBindedDataSet();
		String dsName = ds.getDataSourceName();
		String blName = ds.getBlName();

		EngineDrillValueInfo edvi = new EngineDrillValueInfo(compName);
		List<Expression> exs = expression.getExpressions();
		// An expression without sub-expressions returns the info with no value list set.
		if (exs.size() > 0) {
			List<EngineDrillValue> values = new ArrayList();
			JNodeImpl.ResourceMap resourceMap = wre.getWebReport().getReportInfo()
					.getResourceMap();
			// each expression is a (field, value) couple
			for (Expression value : exs) {
				List<Expression> coupleExps = value.getExpressions();
				// Each couple needs at least two sub-expressions: the first names the field, and
				// the first entry of the second's real value is the value text.
				Atom char1 = coupleExps.get(0).getAtom();
				Atom char2 = coupleExps.get(1).getAtom();

				String dbvName = char1.getInstName();
				Atom bvResource = resourceMap.get(dsName, blName, dbvName);
				// An unknown field name stops the whole drill with an error instead of being
				// skipped.
				if (bvResource == null)
					throw new WRException(524298,
							"Cannot find the bv resource accroding to blName"
							+ dbvName);
				int type = bvResource.getSqlType();
				String mappingTypeName = bvResource.getMappingName();
				DbValue dbvValue = DataKit.makeDbValue(mappingTypeName, (String) char2.getRealValue()[0],
					type, bvResource.getPrecision(), bvResource.getScale(),
					userInfo.getRptTimeZone());
				EngineDrillValue edv = new EngineDrillValue(dbvName, mappingTypeName);
				edv.setValue(dbvValue);
				values.add(edv);
			}
			edvi.setValueList(values);
		}
		return edvi;
	}

}
