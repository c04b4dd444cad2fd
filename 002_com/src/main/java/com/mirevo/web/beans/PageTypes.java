/*
 * Builds the catalogue of printable paper types once at class load from the paper names and sizes
 * that guitools Unit reports, storing each as a T with width and height in inches. Each type is
 * kept in a list and indexed both by its position, which serves as its int code, and by paper
 * name. getAllPrintPageTypesWithDisName relabels the shared types in place with display names.
 * round supplies the two-decimal rounding that PageDef also uses.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.Types;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PageTypes {

	/**
	 * Index 0 is Portrait and 1 is Landscape; ORIENTNAMES hands out this same array, so a change
	 * by any caller is seen by all.
	 */
	private static final String[] orientNames = { "Portrait", "Landscape" };

	public static String[] ORIENTNAMES() {
		return orientNames;
	}

	private static List pageTypes = new ArrayList();
	private static Map typesByInt = new HashMap();
	private static Map typesByName = new HashMap();

	static {
		// print page types
		String[] paperNames = Unit.getPaperNames();
		Dimension dimension;
		int length = paperNames.length;
		for (int index = 0; index < length; index++) {
			// The paper's position in Unit's name list becomes its int code, so
			// getPrintPageType(index) returns the entry that Unit.getUnitPaperSize(index, 0)
			// described.
			T type = new T(index, paperNames[index]);

			dimension = Unit.getUnitPaperSize(index, 0);
			if (dimension != null) {
				// Converted to inches and then rounded, so for example a raw 8.2677 becomes 8.27.
				type.width = round(Unit.convertUnitToInch(dimension.width), 2);
				type.height = round(Unit.convertUnitToInch(dimension.height), 2);
				type.setDisName(type.strType());
			} else {
				// fall back to A4 size in inches
				type.width = 8.27;
				type.height = 11.69;
				type.setDisName(type.strType());
			}

			pageTypes.add(type);

			typesByInt.put(type.intType(), type);
			typesByName.put(type.strType(), type);
		}
	}

	public static List getAllPrintPageTypes() {
		return pageTypes;
	}

	/**
	 * Changes the display name on the shared type objects, so the new names remain visible to
	 * every later caller of getAllPrintPageTypes. A paper missing from the map gets a null display
	 * name. Only an exception, such as a null map or a non-String value, falls back to the paper
	 * name.
	 */
	public static List getAllPrintPageTypesWithDisName(final HashMap disNameMap) {
		String value = "";
		String disName = "";
		Type type;
		for (int inx = 0; inx < pageTypes.size(); inx++) {
			type = (Type) pageTypes.get(inx);
			value = type.strType();
			try {
				disName = (String) disNameMap.get(value);
			} catch (Exception e) {
				disName = value;
			}
			((Type) pageTypes.get(inx)).setDisName(disName);
		}
		return pageTypes;
	}

	public static Type getPrintPageType(int intType) {
		return (Type) typesByInt.get(intType);
	}

	public static Type getPrintPageType(String strType) {
		return (Type) typesByName.get(strType);
	}

	public interface Type extends Types.Type, ResultObject {

		public double width();

		public void width(double width);

		public double height();

		public void height(double height);

		public String disName();

		public void setDisName(String disName);

	}

	public static final class T extends Types.T implements Type {
		private static final long serialVersionUID = 7619437028365007655L;

		public T(int intType, String strType) {
			super(intType, strType);
		}

		double width = 0.0;
		double height = 0.0;
		String disName = "";

		public double height() {
			return height;
		}

		public void height(double height) {
			this.height = height;
		}

		public double width() {
			return width;
		}

		public void width(double width) {
			this.width = width;
		}

		public String disName() {
			return disName;
		}

		public void setDisName(String disName) {
			this.disName = disName;
		}

		public String toString() {
			try {
				return toJSONObject().toString();
			} catch (JSONException ex) {
				return super.toString();
			}
		}

		public JSONObject toJSONObject() throws JSONException {
			JSONObject json = new JSONObject();
			json.put("type", strType());
			json.put("width", width);
			json.put("height", height);
			json.put("disName", disName);
			return json;
		}

		public String getObjectClass() {
			return this.getClass().getName();
		}
	}

	/**
	 * Uses the exact binary value of the double and rounds half up, so 2.675, which is stored
	 * slightly below that value, gives 2.67, while 0.125 gives 0.13.
	 */
	public static double round(double value, int precision) {
		BigDecimal bigDecimal = new BigDecimal(value);
		bigDecimal = bigDecimal.setScale(precision, BigDecimal.ROUND_HALF_UP);
		return bigDecimal.doubleValue();
	}

}
