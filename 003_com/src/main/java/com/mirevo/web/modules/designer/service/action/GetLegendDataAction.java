/*
 * Builds a JSON object that maps legend instance names to legend entries for one visual component
 * template, using the legend handles from the engine's LegendEnv. The request picks the scope. A
 * legend name gives just that legend's kind. A display type name alone gives that type. With
 * neither, every display type of the template is used. Each display type can add a color, a size
 * and a shape legend. Each entry is a JSON array of the raw value, its formatted display strings,
 * and a color, percentage or shape id. Display strings use formats from the legend's bound fields
 * and the user's report locale and time zone, plus NLS dictionaries when the engine enables them.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.util.DataFormatter;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.sql.Types;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jet.connect.DbValue;
import jet.report.vct.JetRptVCTDisplayType;
import jet.report.vct.JetRptVCTLegend;
import jet.report.vct.JetRptVCTObject;
import jet.report.vct.disp.JetRptVCTDispTypeAuto;
import jet.reportset.DataSet;
import jet.universe.JetUUniverse;
import jet.va.legendLogic.ColorInfo;
import jet.va.legendLogic.LegendEnv;
import jet.va.legendLogic.ShapeInfo;
import jet.va.legendLogic.SizeInfo;

/**
 * Keeps no fields: every helper gets the output object, engine and template as arguments, so
 * nothing carries over between requests.
 */
public class GetLegendDataAction extends AbstractAction {
	/**
	 * A legend name takes precedence over a display type name, even when both are sent. The engine
	 * is looked up by jrd_vcid and used at once, so an engine must exist for that id.
	 */
	@Override
	protected ActionResult _doAction(ActionParameter action) {
		String componentName = (String) action.getRequestParameter("jrd_comp");
		String displayTypeName = (String) action.getRequestParameter("dispTypeInstName");
		String legendName = (String) action.getRequestParameter("legendInstName");
		VAEngineImpl engine = getVAEngine((String) action.getRequestParameter("jrd_vcid"));

		LegendEnv env = engine.getLegendEnv();
		JSONObject allLegends = new JSONObject();
		JetRptVCTObject vctObj = engine.getVCTTemplate(componentName);
		if ((null == displayTypeName) && (null == legendName)) {
			List displayTypes = vctObj.getDisplayTypes();
			for (int i = 0; i < displayTypes.size(); i++) {
				JetRptVCTDisplayType dispType = (JetRptVCTDisplayType) displayTypes.get(i);
				addDisplayType(allLegends, env, dispType, vctObj, engine);
			}
		} else {
			if (null == legendName) {
				JetRptVCTDisplayType dispType =
						(JetRptVCTDisplayType) vctObj.nameToObject(displayTypeName);
				addDisplayType(allLegends, env, dispType, vctObj, engine);
			} else {
				// The name must resolve to a legend object in the template, or the cast fails.
				JetRptVCTLegend legend = (JetRptVCTLegend) vctObj.nameToObject(legendName);
				addLegend(allLegends, env, legend, engine, vctObj);
			}
		}
		// The object is returned even when empty, for example when no display type in scope has
		// any legend.
		ResultObjectImpl result = new ResultObjectImpl(allLegends);
		return new ActionResultImpl(result);
	}

	/**
	 * Legend types 1, 4 and 3 go to the color, shape and size builders; any other type adds
	 * nothing. The builder gets the legend's parent display type as returned, with no
	 * automatic-type resolution, and finds the legend again through that display type.
	 */
	private void addLegend(JSONObject allLegends, LegendEnv env, JetRptVCTLegend legend,
			VAEngineImpl engine, JetRptVCTObject vct) {
		int legendType = legend.getLegendType();
		switch (legendType) {
		case 1: {
			JetRptVCTDisplayType dispType = legend.getParent();
			addColorLegend(allLegends, env, dispType, engine, vct);
			break;
		}
		case 4: {
			JetRptVCTDisplayType dispType = legend.getParent();
			addShapeLegend(allLegends, env, dispType, engine, vct);
			break;
		}
		case 3: {
			JetRptVCTDisplayType dispType = legend.getParent();
			addSizeLegend(allLegends, env, dispType, engine, vct);
			break;
		}
		}
	}

	/**
	 * An automatic display type (enum -1) is first swapped for the concrete type the template
	 * calculates for it. Color, size and shape legends are then added in that order, each only
	 * when the resulting type has that kind of legend.
	 */
	private void addDisplayType(JSONObject allLegends, LegendEnv env,
			JetRptVCTDisplayType dispType, JetRptVCTObject vct, VAEngineImpl engine) {
		JetRptVCTDisplayType targetDispType = dispType;
		int dispTypeEnum = dispType.getDisplayType();
		switch (dispTypeEnum) {
		case -1: {
			JetRptVCTDispTypeAuto autoDT = (JetRptVCTDispTypeAuto) dispType;
			targetDispType = vct.getCalculatedAutoDispType(autoDT);
		}
		}
		addColorLegend(allLegends, env, targetDispType, engine, vct);
		addSizeLegend(allLegends, env, targetDispType, engine, vct);
		addShapeLegend(allLegends, env, targetDispType, engine, vct);
	}

	private void addColorLegend(JSONObject allLegends, LegendEnv env,
			JetRptVCTDisplayType targetDispType, VAEngineImpl engine,
			JetRptVCTObject vct) {
		JetRptVCTLegend colorLgd = targetDispType.getTypedLegend(1);
		if (colorLgd == null) {
			return;
		}

		String legendInstName = colorLgd.getInstName();
		List legendContent = env.getColorLegendManager()
				.getColorLegendHandle((short) 0, targetDispType)
				.getDisplayLegendColors();
		if ((legendContent == null) || (legendContent.size() == 0)) {
			return;
		}
		// Formats are worked out once from the first entry's value combination and reused for
		// every entry. Each combination should therefore have the same field count and SQL types
		// as the first, lined up by position with the legend's bound fields.
		ColorInfo colorInfo = (ColorInfo) legendContent.get(0);
		DbValue[] values = colorInfo.getCombination();

		String[] formats = getFormatArray(values, colorLgd.getBLBoundFields(),
				engine);

		JSONArray content = new JSONArray();
		for (int i = 0; i < legendContent.size(); i++) {
			ColorInfo item = (ColorInfo) legendContent.get(i);
			JSONArray items = new JSONArray();
			values = item.getCombination();
			String valString = joinValues(values);
			// Entry layout: joined raw value string, array of display strings, then the color.
			items.add(valString);

			String[] dispValues = getColorCatalog(vct, engine, values, formats,
					colorLgd.getBLBoundFields());
			items.add(dispValues);

			items.add(item.getColor());
			content.add(items);
		}
		allLegends.put(legendInstName, content);
	}

	private void addSizeLegend(JSONObject allLegends, LegendEnv env,
			JetRptVCTDisplayType targetDispType, VAEngineImpl engine,
			JetRptVCTObject vct) {
		JetRptVCTLegend sizeLgd = targetDispType.getTypedLegend(3);
		if (sizeLgd == null) {
			return;
		}

		String legendInstName = sizeLgd.getInstName();
		// The third argument is the short code that getCalculatedAutoDispType derives from this
		// display type's enum.
		SizeInfo sizeLegendsForUI = env.getSizeLegendManager()
				.getSizeLegendHandle((short) 0, targetDispType,
						getCalculatedAutoDispType(targetDispType))
				.getSizeInfoInUI();
		if (null == sizeLegendsForUI) {
			return;
		}

		DbValue[] dimensionValueList = sizeLegendsForUI.getDimensionValueList();
		double[] measureValuseList = sizeLegendsForUI.getMeasureValuseList();
		double[] percentageValueList = sizeLegendsForUI
				.getPercentageValueList();
		double[] measureValuseList2 = measureValuseList;

		JSONArray content = new JSONArray();
		// With neither list, nothing is stored for this legend.
		if ((measureValuseList2 == null) && (dimensionValueList == null)) {
			return;
		}

		// Dimension case. Formats come from the first dimension value only. Each entry is [raw
		// string, display strings, percentage], and the percentage list is read by the same index,
		// so it must be at least as long as the dimension list.
		if ((measureValuseList2 == null) && (dimensionValueList.length != 0)) {
			String[] formats = getFormatArray(
					new DbValue[] { dimensionValueList[0] },
					sizeLgd.getBLBoundFields(), engine);

			for (int i = 0; i < dimensionValueList.length; i++) {
				DbValue value = dimensionValueList[i];
				DbValue[] values = { value };

				JSONArray items = new JSONArray();
				String valString = joinValues(values);
				items.add(valString);

				String[] dispValues = getColorCatalog(vct, engine, values,
						formats, sizeLgd.getBLBoundFields());
				items.add(dispValues);

				items.add(percentageValueList[i]);
				content.add(items);
			}
		} else if ((dimensionValueList == null)
				&& (measureValuseList2.length != 0)) {
			// Measure case. One SQL type covers every measure value, so a single format is
			// computed and reused for all of them.
			int sqlTypes = sizeLegendsForUI.getMeasureSqltype();
			int[] sqlTypes2 = { sqlTypes };

			String[] formats = getFormats(engine, sqlTypes2,
					sizeLgd.getBLBoundFields());
			for (int i = 0; i < measureValuseList2.length; i++) {
				double value = measureValuseList2[i];
				double[] values = { value };

				JSONArray items = new JSONArray();
				// Here the raw value is stored as a one-element double array, not as a string.
				items.add(values);

				String[] dispValues = getSizeCatalog(engine, values,
						sqlTypes2, formats);
				items.add(dispValues);

				items.add(percentageValueList[i]);
				content.add(items);
			}
		}
		// When both lists are present, or the one present is empty, neither branch runs and an
		// empty array is still stored under the legend name.
		allLegends.put(legendInstName, content);
	}

	private void addShapeLegend(JSONObject allLegends, LegendEnv env,
			JetRptVCTDisplayType targetDispType, VAEngineImpl engine,
			JetRptVCTObject vct) {
		JetRptVCTLegend shapeLgd = targetDispType.getTypedLegend(4);
		if (shapeLgd == null) {
			return;
		}

		String legendInstName = shapeLgd.getInstName();

		List shapeInfo = env.getShapeLegendManager()
				.getShapeLegendHandle((short) 0, targetDispType)
				.getShapeInfoForUI();
		if (shapeInfo.size() == 0) {
			return;
		}

		ShapeInfo shapeItem = (ShapeInfo) shapeInfo.get(0);
		// The first item's flag decides the branch for the whole list, so dimension and measure
		// shapes are never mixed in one legend.
		Boolean isDimension = shapeItem.isDimension();

		JSONArray content = new JSONArray();
		if (isDimension.booleanValue()) {
			DbValue[] values = ((ShapeInfo) shapeInfo.get(0)).getCombination();

			String[] formats = getFormatArray(values,
					shapeLgd.getBLBoundFields(), engine);

			for (int i = 0; i < shapeInfo.size(); i++) {
				ShapeInfo item = (ShapeInfo) shapeInfo.get(i);
				JSONArray items = new JSONArray();
				values = item.getCombination();
				String valString = joinValues(values);
				items.add(valString);

				String[] dispValues = getColorCatalog(vct, engine, values,
						formats, shapeLgd.getBLBoundFields());
				items.add(dispValues);

				// Third element is the shape id, not a color or percentage.
				items.add(item.getShape().getId());
				content.add(items);
			}
		} else {
			// Measure shapes take their SQL type from the first item only.
			int[] sqlTypes = { ((ShapeInfo) shapeInfo.get(0))
					.getMeasureSqlType() };

			String[] formats = getFormats(engine, sqlTypes,
					shapeLgd.getBLBoundFields());
			for (int i = 0; i < shapeInfo.size(); i++) {
				ShapeInfo item = (ShapeInfo) shapeInfo.get(i);
				double measure = item.getMeasure();
				double[] values = { measure };

				JSONArray items = new JSONArray();
				items.add(values);

				String[] dispValues = getSizeCatalog(engine, values,
						sqlTypes, formats);
				items.add(dispValues);

				items.add(item.getShape().getId());
				content.add(items);
			}
		}

		allLegends.put(legendInstName, content);
	}

	/**
	 * Values are joined with no separator, so "A" and "1" give "A1". A null element appends the
	 * text "null" through Java string concatenation. A null array returns null.
	 */
	private String joinValues(DbValue[] values) {
		if (null == values) {
			return null;
		}
		String val = "";
		for (int i = 0; i < values.length; i++)
			val = val + valueToString(values[i]);
		return val;
	}

	private String valueToString(DbValue value) {
		if (null == value) {
			return null;
		}
		return value.toStringValue();
	}

	private String formatValue(DbValue value, String formatPattern,
			Locale locale, TimeZone timeZone) {
		if (null == value) {
			return null;
		}
		// The value is wrapped with DataKit and formatted using its own SQL type and the given
		// pattern.
		String strValue = DataFormatter.value2FormattedString(DataKit.createWDbValue(value),
				value.getSqlType(), formatPattern, locale, timeZone);
		return strValue;
	}

	/**
	 * For integer SQL types the double is truncated toward zero before formatting: 3.7 with
	 * INTEGER becomes "3". Other types keep Double.toString, so 3.7 stays "3.7". The string, not
	 * the number, is handed to DataFormatter.
	 */
	private String formatNumber(double value, int sqlType,
			String formatPattern, Locale locale, TimeZone timeZone) {
		String strValue = Double.toString(value);
		switch (sqlType) {
		case Types.TINYINT:
		case Types.BIGINT:
		case Types.INTEGER:
		case Types.SMALLINT:
			strValue = Long.toString((long) value);
			break;
		default:
			break;
		}

		strValue = DataFormatter.value2FormattedString(strValue, sqlType,
				formatPattern, locale, timeZone);
		return strValue;
	}

	/**
	 * Maps enum 1→9, 3→10, 2→7, 0→8, and both -1 and 4→6; any other enum gives 0.
	 */
	private short getCalculatedAutoDispType(JetRptVCTDisplayType dispItem) {
		int type = 0;
		int dispTypeEnum = dispItem.getDisplayType();
		switch (dispTypeEnum) {
		case 1:
			type = 9;
			break;
		case 3:
			type = 10;
			break;
		case 2:
			type = 7;
			break;
		case 0:
			type = 8;
			break;
		case -1:
			type = 6;
			break;
		case 4:
			type = 6;
		}

		return (short) type;
	}

	/**
	 * Used for DbValue entries by the color, size and shape builders. It returns null when values
	 * or formats are null. Otherwise formats and blBoundFields are indexed by each value position,
	 * so they must be at least as long as values.
	 */
	private String[] getColorCatalog(JetRptVCTObject vct, VAEngineImpl engine,
			DbValue[] values, String[] formats, List blBoundFields) {
		String[] dispValues = null;
		if ((values != null) && (formats != null)) {
			dispValues = new String[values.length];
			for (int i = 0; i < values.length; i++) {
				String format = formats[i];
				DbValue value = values[i];
				String colName = (String) blBoundFields.get(i);
				String localeStr = localizeValue(vct, engine, value, format,
						colName);
				dispValues[i] = localeStr;
			}
		}
		return dispValues;
	}

	/**
	 * Formats numeric measures by position; sqlTypes and formats must be at least as long as
	 * values. It returns null when values or formats are null.
	 */
	private String[] getSizeCatalog(VAEngineImpl engine, double[] values,
			int[] sqlTypes, String[] formats) {
		String[] dispValues = null;
		if ((values != null) && (formats != null)) {
			dispValues = new String[values.length];
			for (int i = 0; i < values.length; i++) {
				double value = values[i];
				int sqlType = sqlTypes[i];
				String format = formats[i];
				String valString = formatMeasure(engine, value, sqlType, format);
				dispValues[i] = valString;
			}
		}
		return dispValues;
	}

	/**
	 * Formats the value first. When NLS is on, it then maps the formatted text through the
	 * column's catalog dictionary.
	 */
	private String localizeValue(JetRptVCTObject vct, VAEngineImpl engine,
			DbValue value, String format, String blColName) {
		UserInfo userInfo = engine.getUserInfo();
		Locale locale = userInfo.getRptLocale();
		TimeZone timeZone = userInfo.getRptTimeZone();
		JetUUniverse catalog = engine.getWebReport().getCatalog();
		String formatedValue = formatValue(value, format, locale, timeZone);
		if (engine.isEnableNLS()) {
			formatedValue = localizeString(formatedValue, catalog, vct,
					blColName, locale);
		}
		return formatedValue;
	}

	private String formatMeasure(VAEngineImpl engine, double value, int sqlType,
			String format) {
		UserInfo userInfo = engine.getUserInfo();
		String formatedValue = formatNumber(value, sqlType, format,
				userInfo.getRptLocale(), userInfo.getRptTimeZone());
		return formatedValue;
	}

	/**
	 * Derives each field's SQL type from the matching value and looks up formats by position. It
	 * returns null for a null array.
	 */
	private String[] getFormatArray(DbValue[] values, List blBoundFields,
			VAEngineImpl engine) {
		String[] formats = null;
		if (values != null) {
			int[] sqlTypes = new int[values.length];
			for (int i = 0; i < values.length; i++) {
				sqlTypes[i] = values[i].getSqlType();
			}
			formats = getFormats(engine, sqlTypes, blBoundFields);
		}
		return formats;
	}

	/**
	 * One format per SQL type, taken from the inherited getFormat with the bound field name at the
	 * same index.
	 */
	private String[] getFormats(VAEngineImpl engine, int[] sqlTypes,
			List blBoundFields) {
		String[] formats = new String[sqlTypes.length];
		for (int i = 0; i < sqlTypes.length; i++) {
			String blName = (String) blBoundFields.get(i);
			String format = getFormat(engine, sqlTypes[i], blName);
			formats[i] = format;
		}
		return formats;
	}

	private String localizeString(String originalStr, JetUUniverse catalog,
			JetRptVCTObject vct, String blColName, Locale locale) {
		KVMapDef nlsCatalog = getNlsDictionary(catalog, vct, blColName, locale);
		// A missing or empty dictionary keeps the string. Otherwise the dictionary entry is
		// returned, falling back to originalStr when there is none.
		if (nlsCatalog == null || nlsCatalog.isEmpty()) {
			return originalStr;
		}
		String str = (String) nlsCatalog.get(originalStr);
		return str == null ? originalStr : str;
	}

	/**
	 * Returns null when the template has no bound data set. Otherwise the dictionary key is built
	 * from the data set's source name, query name, business-layer name and resource type, plus the
	 * column name and locale.
	 */
	private KVMapDef getNlsDictionary(JetUUniverse universe,
			JetRptVCTObject vct, String blName, Locale locale) {
		KVMapDef dictionary = null;
		DataSet dataSet = vct.getBindedDataSet();
		if (dataSet == null) {
			return dictionary;
		}
		String cubeName = dataSet.getDataSourceName();
		String catalogName = dataSet.getQueryName();
		String cubeColumnName = dataSet.getBlName();
		int dataResourceType = dataSet.getDataResourceType();
		dictionary = NLSKit.getCatalogLevelNLSDictionary(universe, cubeName,
				catalogName, cubeColumnName, dataResourceType, blName, locale);
		return dictionary;
	}
}
