/*
 * Builds the colors a legend would show under a requested color pattern and returns them as JSON
 * keyed by the legend's instance name. Each entry is an array of three items: the combination's
 * values joined into one string, those values formatted per column, and the color. Column formats
 * are worked out once, from the first entry's SQL types and the legend's bound fields, through the
 * inherited getFormat.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.DataFormatter;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jet.connect.DbValue;
import jet.report.vct.JetRptVCTLegend;
import jet.report.vct.JetRptVCTObject;
import jet.va.legendLogic.ColorInfo;
import jet.va.legendLogic.ColorLegendManager;
import jet.va.legendLogic.LegendEnv;

public class ChangeColorPatternAction extends AbstractAction {
	@Override
	protected ActionResult _doAction(ActionParameter ap) {
		ActionResultImpl result = null;
		ResultObjectImpl resultObj = null;

		String vcKey = (String) ap.getRequestParameter("jrd_vcid");
		VAEngineImpl ve = super.getVAEngine(vcKey);
		String compName = (String) ap.getRequestParameter("jrd_comp");
		String colorPattern = (String) ap.getRequestParameter("jrd_color_pattern");

		JetRptVCTObject vctTemp = ve.getVCTTemplate(null);
		LegendEnv lenv = ve.getLegendEnv();
		// The component named by jrd_comp must be a JetRptVCTLegend, or this cast throws outside
		// the try below.
		JetRptVCTLegend vctLegend = (JetRptVCTLegend) (Object) vctTemp.nameToObject(compName);

		ColorLegendManager clm = lenv.getColorLegendManager();
		List<ColorInfo> legendColors = null;
		DbValue[] combination = null;
		String[] columnFormats = null;
		try {
			// The color handle is requested for the legend's parent, not the legend itself.
			legendColors = clm.getColorLegendHandle((short) 0, vctLegend.getParent())
					.getDisplayLegendColors(colorPattern);
			// An empty color list makes get(0) throw, which is caught and returned as an error
			// result. The formats from this first combination are reused for every later entry.
			combination = legendColors.get(0).getCombination();
			columnFormats = getColumnFormats(combination, vctLegend.getBLBoundFields(), ve);
		} catch (Exception e) {
			WRException re0 = new WRException(16711681, e);
			Logger.logE(re0);
			return new ActionResultImpl(re0);
		}

		String[] _column2Color = null;
		JSONArray colors = new JSONArray();
		JSONObject patterns = new JSONObject();

		for (int i = 0; i < legendColors.size(); i++) {
			ColorInfo info = legendColors.get(i);
			JSONArray color = new JSONArray();
			// Values are joined with no separator: "East" and "North" give "EastNorth". A null
			// value adds the text "null".
			color.add(combinationToString(info.getCombination()));
			_column2Color = getColors(ve, info.getCombination(), columnFormats);
			color.add(_column2Color);
			color.add(info.getColor());
			colors.add(color);
		}
		patterns.put(vctLegend.getInstName(), colors);
		resultObj = new ResultObjectImpl(patterns);
		result = new ActionResultImpl(resultObj);
		return result;
	}

	/**
	 * A null combination gives null formats, which later makes getColors return null for every
	 * entry. fields needs at least as many entries as the combination has values.
	 */
	private String[] getColumnFormats(DbValue[] combination, List<String> fields, VAEngineImpl ve) {
		String[] columnFormats = null;
		if (combination != null) {
			int[] sqlTypes = new int[combination.length];
			for (int i = 0; i < combination.length; i++) {
				sqlTypes[i] = combination[i].getSqlType();
			}
			columnFormats = buildFormats(ve, sqlTypes, fields);
		}
		return columnFormats;
	}

	private String[] buildFormats(VAEngineImpl ve, int[] sqlTypes, List<String> fields) {
		String[] formats = new String[sqlTypes.length];
		for (int i = 0; i < sqlTypes.length; i++) {
			formats[i] = getFormat(ve, sqlTypes[i], fields.get(i));
		}
		return formats;
	}

	private String combinationToString(DbValue[] colorInfo) {
		if (null == colorInfo) {
			return null;
		} else {
			String combination = "";
			for (int i = 0; i < colorInfo.length; i++)
				combination = combination + valueToString(colorInfo[i]);
			return combination;
		}
	}

	private String valueToString(DbValue dbValue) {
		if (null == dbValue) {
			return null;
		} else {
			return dbValue.toStringValue();
		}
	}

	/**
	 * formats is indexed per value, so it must be at least as long as each combination.
	 */
	private String[] getColors(VAEngineImpl ve, DbValue[] colorInfo, String[] formats) {
		if (colorInfo == null || formats == null) {
			return null;
		} else {
			String[] values = new String[colorInfo.length];
			for (int i = 0; i < colorInfo.length; i++) {
				values[i] = formatValue(ve, colorInfo[i], formats[i]);
			}
			return values;
		}
	}

	/**
	 * Uses the engine user's report locale and time zone rather than the request's.
	 */
	private String formatValue(VAEngineImpl ve, DbValue dbValue, String fmt) {
		UserInfo u = ve.getUserInfo();
		return formatColor(dbValue, fmt, u.getRptLocale(), u.getRptTimeZone());
	}

	/**
	 * Formats by the value's own SQL type. fmt may be null when getFormat found no matching
	 * pattern.
	 */
	private String formatColor(DbValue dbValue, String fmt, Locale loc, TimeZone tz) {
		if (null == dbValue) {
			return null;
		} else {
			return DataFormatter.value2FormattedString(DataKit.createWDbValue(dbValue), dbValue.getSqlType(), fmt, loc,
					tz);
		}
	}
}
