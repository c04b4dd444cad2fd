/*
 * Applies a batch of client-supplied actions to a report. applyAction walks an action map, takes
 * the action kind from each key's suffix after the last underscore, and turns the directive into a
 * KVMapDef. It then dispatches by kind to a private helper that restyles, refilters, resorts,
 * changes properties or changes the chart type of the component named under jrd_comp. Most helpers
 * accept their definition as a JSONObject, a JSON string or an already built bean, parse it, find
 * the target object by name in the report and change it in place, rethrowing parse failures as
 * WRException. convertLogicOP is a separate helper that maps comparison operators to keyword
 * names.
 */
package com.mirevo.web.modules.component.service.util;

import chart.ChartDefinition;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.PropertyImpl;
import com.mirevo.web.beans.create.ChartTypeDef;
import com.mirevo.web.beans.create.StyleDef;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import jet.css.JCSSException;
import jet.dataengine.api.expression.IExpression;
import jet.exception.UserException;
import jet.ireport.IDataContainer;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.report.chart.JetRptChartPlatform;
import jet.report.onTheFlyFormula.Scope;
import jet.report.vct.JetRptVCTObject;
import jet.reportLogic.builder.ApplyCSSStyleActionBuilder;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class ActionContainerKit {
	public static final String ACTION_NAME_APPLY_STYLE = "ApplyStyleAction";
	public static final String ACTION_NAME_BROWSER_FILTER = "FilterAction";
	public static final String ACTION_NAME_BROWSER_SORT = "SortAction";
	public static final String ACTION_NAME_CHANGE_PROPERTIES = "ChangePropertiesAction";
	public static final String ACTION_NAME_ON_SCREEN_FILTER = "OnscreenFilterAction";
	public static final String ACTION_NAME_CHANGE_CHART_TYPE = "ChangeChartTypeAction";

	public static final String KWD_COLUMN_VALUE = "@COLUMN_VALUE";
	public static final String ASCENDING = "asc";
	public static final String DESCENDING = "dsc";

	/**
	 * Accepts either a symbol or the decimal string of an integer operator code, e.g. "<=" and
	 * String.valueOf(0x21300200) both give "LESS THAN EQUALS". IN, NOT IN, End, OR and AND match
	 * only by number, and unmatched input such as "LIKE" comes back unchanged. op must be non-null
	 * since equals is called on it.
	 */
	public static String convertLogicOP(String op) {
		String ret = op;
		if (op.equals("=") || op.equals(String.valueOf(0x21300010)))
			ret = "EQUALS";
		else if (op.equals("!=") || op.equals(String.valueOf(0x21300020)))
			ret = "NOT EQUALS";
		else if (op.equals("<") || op.equals(String.valueOf(0x21300100)))
			ret = "LESS THAN";
		else if (op.equals("<=") || op.equals(String.valueOf(0x21300200)))
			ret = "LESS THAN EQUALS";
		else if (op.equals(">") || op.equals(String.valueOf(0x21300040)))
			ret = "MORE THAN";
		else if (op.equals(">=") || op.equals(String.valueOf(0x21300080)))
			ret = "MORE THAN EQUALS";
		else if (op.equals(String.valueOf(0x21300001)))
			ret = "IN";
		else if (op.equals(String.valueOf(0x21300002)))
			ret = "NOT IN";
		else if (op.equals(String.valueOf(-1)))
			ret = "End";
		else if (op.equals(String.valueOf(-0x7EAFFFFC)))
			ret = "OR";
		else if (op.equals(String.valueOf(-0x7EAFFFFE)))
			ret = "AND";

		return ret;
	}

	public static void applyAction(KVMapDef action, JetRptReport report, JetUUniverse universe) {
		for (String key: (Set<String>) action.keySet()) {
			// Key "2_SortAction" gives "SortAction"; a key with no underscore makes lastIndexOf
			// return -1, so the whole key is used. Kinds are matched below ignoring case, and an
			// unmatched kind does nothing.
			String act = key.substring(key.lastIndexOf('_') + 1);
			Object directive = action.get(key);
			KVMapDef actionInfo = null;
			if (directive instanceof JSONObject) {
				actionInfo = KVMapDef.parse((JSONObject) directive);
			} else if (directive instanceof KVMapDef) {
				actionInfo = (KVMapDef) directive;
			} else if (directive instanceof String) {
				try {
					actionInfo = KVMapDef.parse((String) directive);
				} catch (JSONException e) {
					throw new WRException(196610, e);
				}
			} else {
				// Only a JSONObject, KVMapDef or JSON string is accepted as a directive.
				throw new RuntimeException("Unknown parameter object type " + directive.getClass().getName());
			}

			// changeProperties falls back to the definition's own name when this is null; the
			// other helpers pass it straight to nameToObject.
			String componentName = (String) actionInfo.get("jrd_comp");
			if (act.equalsIgnoreCase(ACTION_NAME_APPLY_STYLE)) {
				applyStyle(actionInfo.get("jrd_objdef"), componentName, report, universe);
			} else if (act.equalsIgnoreCase(ACTION_NAME_BROWSER_FILTER)) {
				setBrowserFilter(actionInfo.get("jrd_exp"), componentName, report, universe);
			} else if (act.equalsIgnoreCase(ACTION_NAME_BROWSER_SORT)) {
				setBrowserSort(actionInfo.get("jrd_exp"), componentName, report);
			} else if (act.equalsIgnoreCase(ACTION_NAME_ON_SCREEN_FILTER)) {
				// On-screen filter actions are not applied here.
			} else if (act.equalsIgnoreCase(ACTION_NAME_CHANGE_PROPERTIES)) {
				changeProperties(actionInfo.get("jrd_objdef"), componentName, report);
			} else if (act.equalsIgnoreCase(ACTION_NAME_CHANGE_CHART_TYPE)) {
				changeChartType(actionInfo.get("jrd_objdef"), componentName, report);
			}
		}
	}

	/*
	 * Applies the CSS style of the style definition to the named object.
	 */
	private static void applyStyle(Object styleDefObj, String objName, JetRptReport report, JetUUniverse universe) {
		StyleDef styleDef = null;
		try {
			if (styleDefObj instanceof JSONObject) {
				styleDef = StyleDef.parse((JSONObject) styleDefObj);
			} else if (styleDefObj instanceof String) {
				styleDef = StyleDef.parse((String) styleDefObj);
			} else {
				styleDef = (StyleDef) styleDefObj;
			}
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}

		String cssName = styleDef.getStyleName();
		// A style name "Blue" becomes "Blue<CSS>"; a null name or "none" in any case becomes
		// "None".
		if (cssName != null && !"None".equalsIgnoreCase(cssName)) {
			cssName += "<CSS>";
		} else
			cssName = "None";

		Vector objVec = new Vector();
		// The builder takes a vector of targets; here it holds only the one named object.
		objVec.add((JetRptObject) report.nameToObject(objName));

		try {
			// The action is built and run at once, and CSS failures are rethrown as WRException.
			new ApplyCSSStyleActionBuilder(universe, report, objVec, cssName, false).build().doAction();
		} catch (JCSSException e) {
			throw new WRException(327685, e);
		}
	}

	private static void changeProperties(Object propertiesDefObj, String objectName, JetRptReport report) {
		PropertiesDef propDef = null;
		try {
			if (propertiesDefObj instanceof JSONObject) {
				propDef = PropertiesDef.parse((JSONObject) propertiesDefObj);
			} else if (propertiesDefObj instanceof String) {
				propDef = PropertiesDef.parse((String) propertiesDefObj);
			} else {
				propDef = (PropertiesDef) propertiesDefObj;
			}
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}

		// An explicit component name wins over the name stored in the properties definition.
		String name = objectName != null ? objectName : propDef.getName();
		JetRptObject obj = (JetRptObject) report.nameToObject(name);

		for (Iterator it = propDef.getAllPropertyNames(); it.hasNext();) {
			String propName = (String) it.next();
			PropertyImpl prop = (PropertyImpl) propDef.get(propName);
			int propType = prop.getType();
			Object propValue = prop.getValue();

			// type 4: size values given in points (font size) or inches
			if (propType == 4) {
				// A FontSize value is a point count held as a string, e.g. "12", which is parsed
				// and then converted by TemplateKit.Point2Unit. A null or blank string counts as 0
				// points, and a non-numeric one throws NumberFormatException.
				if (propName.indexOf("FontSize") != -1) {
					int ptValue = 0;
					String stringValue = prop.getStringValue();
					if (stringValue != null && stringValue.trim().length() > 0) {
						ptValue = Integer.parseInt(stringValue);
					}

					int pt = TemplateKit.Point2Unit(ptValue);
					prop.setValue(pt);
				} else {
					// Any other type 4 value must be a Double in inches, and it is converted to
					// internal units.
					prop.setValue(Unit.convertInchToUnit((Double) propValue));
				}
			}

			// Type 7 properties are never written to the object.
			if (propType == 7) {
				continue;
			}
			// This runs after the conversion above, so the converted value, not the incoming one,
			// is written through its string form.
			obj.nameToProperty(propName).set(prop.getStringValue());
		}
	}

	/**
	 * Replaces a filter control's selections with the string form of each array element. A null
	 * definition, or one that is neither a JSONArray nor a String, gives an empty list, and a
	 * missing control is ignored.
	 */
	private static void setFilterSelections(Object propertiesDefObj, String objectName, JetRptReport report) {
		JSONArray properties = null;
		try {
			if (propertiesDefObj != null) {
				if (propertiesDefObj instanceof JSONArray) {
					properties = (JSONArray) propertiesDefObj;
				} else if (propertiesDefObj instanceof String) {
					properties = new JSONArray((String) propertiesDefObj);
				}
			}
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}

		List<String> selections = new ArrayList<String>();
		for (int i = 0, len = properties == null ? 0 : properties.length(); i < len; i++) {
			selections.add(properties.optString(i));
		}

		JetRptFilterControl filterCtrl = (JetRptFilterControl) report.nameToObject(objectName);
		if (filterCtrl != null) {
			filterCtrl.setCurrentSelections(selections);
		}
	}

	private static void setBrowserFilter(Object expressionDefObj, String objectName, JetRptReport report, JetUUniverse universe) {
		IExpression expr = null;
		Expression expression = null;
		IDataContainer obj = (IDataContainer) report.nameToObject(objectName);
		// With no expression definition, expr stays null and null is passed on as the browser
		// expression.
		if (expressionDefObj != null) {
			try {
				expression = Expression.parse(expressionDefObj);
			} catch (JSONException e) {
				throw new WRException(196610, e);
			}

			// The expression is translated against a business scope built from the universe and
			// the target container, wrapped in DCScope.
			Scope scope = DataKit.buildBusinessScope(universe, obj);
			expr = ExpressionKit.transExpression(expression, new DCScope(scope));

		}
		// A missing object or a JetRptVCTObject is left untouched; only other containers get the
		// browser expression.
		if (obj != null && obj instanceof JetRptVCTObject == false) {
			ObjectLogicFactory.getDataContainerLogic().setBrowserIExpression(obj, expr, 4098);
		}
	}

	private static void setBrowserSort(Object expressionDefObj, String objectName, JetRptReport report) {
		Expression expression = null;
		try {
			expression = Expression.parse(expressionDefObj);
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}

		JetRptObject obj = (JetRptObject) report.nameToObject(objectName);
		// Group panels use only the first sort term: its first operand's instance name is appended
		// to blSortBy along with its order, so repeated calls add sort keys rather than replace
		// them.
		if (obj instanceof JetRptGroupPanel) {
			if (expression.getExpressions().size() > 0) {
				Expression expr = (Expression) expression.getExpressions().get(0);
				Expression expr1 = (Expression) expr.getExpressions().get(0);
				Atom atom1 = expr1.getAtom();
				String op = expr.getOP();
				// This check is case-sensitive, so only exactly "asc" is ascending; any other
				// operator, including "ASC", gives DESCENDING.
				String sortState = op.equals(ASCENDING) ? "ASCENDING" : "DESCENDING";
				String identifier = atom1.getInstName();
				((JetRptGroupPanel) obj).blSortBy.add(identifier);
				((JetRptGroupPanel) obj).sortOrder.add(sortState);
				((JetRptGroupPanel) obj).groupType.set(1);
			}
		} else if (obj instanceof JetRptCTHdDBField) {
			// Cross-tab header fields take a single order-by column, which is the first operand of
			// the first sort term.
			Expression expr = (Expression) expression.getExpressions().get(0);
			Expression expr1 = (Expression) expr.getExpressions().get(0);
			Atom atom1 = expr1.getAtom();
			((JetRptCTHdDBField) obj).blOrderBy.set(atom1.getInstName());
			String op = expr.getOP();
			// The operator maps case-insensitively: asc gives 0, dsc gives 1, and anything else
			// keeps 3.
			int sortOrder = 3;
			if (op.equalsIgnoreCase(ASCENDING)) {
				sortOrder = 0;
			} else if (op.equalsIgnoreCase(DESCENDING)) {
				sortOrder = 1;
			}
			((JetRptCTHdDBField) obj).sortOrder.set(sortOrder);
		} else {
			// Any other object must be an IDataContainer; the whole expression is converted to a
			// sort container that is handed to setSortContainer.
			IDataContainer dataObj = (IDataContainer) obj;
			JetRptSortContainer sort = null;
			if (expression != null) {
				sort = ExpressionKit.Expression2Sort(expression);
			}

			ObjectLogicFactory.getDataContainerLogic().setSortContainer(dataObj, sort);
		}
	}

	private static void changeChartType(Object chartTypeDefObj, String objectName, JetRptReport report) {
		ChartTypeDef chartTypeDef = null;
		try {
			if (chartTypeDefObj instanceof JSONObject) {
				chartTypeDef = ChartTypeDef.parse((JSONObject) chartTypeDefObj);
			} else if (chartTypeDefObj instanceof String) {
				chartTypeDef = ChartTypeDef.parse((String) chartTypeDefObj);
			} else {
				chartTypeDef = (ChartTypeDef) chartTypeDefObj;
			}
		} catch (Exception e) {
			throw new WRException(196610, e);
		}

		JetRptChartPlatform obj = (JetRptChartPlatform) report.nameToObject(objectName);
		ChartDefinition chartDef = obj.getChartDefinition();
		List dsNameList = chartDef.getChartDatasetSequence();
		String dsName = null;
		// For a combo chart the definition's index picks which dataset in the chart's sequence to
		// retype, e.g. index 1 picks the second one; otherwise the first dataset is changed.
		if (chartTypeDef.isCombo()) {
			dsName = (String) dsNameList.get(chartTypeDef.getIndex());
		} else {
			dsName = (String) dsNameList.get(0);
		}

		try {
			chartDef.changeType(dsName, chartTypeDef.getType(), chartTypeDef.isRelyAxisY2());
		} catch (UserException e) {
			throw new WRException(327680, e);
		}
	}
}
