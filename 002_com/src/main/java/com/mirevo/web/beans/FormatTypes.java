/*
 * Keeps a fixed registry of output format types, each a T with an int code and a string name,
 * looked up by either through maps filled when the class loads. For each real format the loader
 * reads a resource named "export.<name>.properties" whose lines are JSON objects, parses them into
 * Property objects and stores them as that format's default attributes and cached JSON.
 * mergeServerSetting then overlays server Properties onto such an attribute map, translating each
 * attribute key to a server key and inverting or pairing some boolean and int values.
 */
package com.mirevo.web.beans;

import com.mirevo.web.Types;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jet.cs.util.APIUtil;

/**
 * Defines different kinds of output formats like HTML, PDF, etc., as a set of
 * constant integer numbers and corresponding textual names.
 * 
 *  
 */
public final class FormatTypes {
	/**
	 *  Represents unknown format type.
	 */
	public static final Type UNKNOWN = new T(-1, "UNKNOWN");

	/**
	 * Represents Adobe PDF format type.
	 */
	public static final Type PDF = new T(0, "pdf");

	/**
	 * Represents HTML format type.
	 */
	public static final Type HTML = new T(1, "html");

	/**
	 * Represents Microsoft Excel format type.
	 */
	public static final Type EXCEL = new T(2, "excel");

	/**
	 * Represents text format type.
	 */
	public static final Type TEXT = new T(3, "text");

	/**
	 * Represents RTF (Rich Text Format) format type.
	 */
	public static final Type RTF = new T(4, "rtf");

	/**
	 * Represents XML format type.
	 */
	public static final Type XML = new T(5, "xml");

	/**
	 * Represents PS (Postscript) format type.
	 */
	public static final Type PS = new T(6, "ps");

	/**
	 * Represents RSD format type.
	 */
	public static final Type RSD = new T(7, "rsd");

	/**
	 * PRINT has the highest code, 8, so it is the last entry of allFormats.
	 */
	public static final Type PRINT = new T(8, "print");

	/**
	 * Maps the integer representations against the named constants above
	 */
	private static HashMap typesByInt = new HashMap();

	/**
	 * Maps the string representations against the named constants above
	 */
	private static HashMap typesByStr = new HashMap();

	private static List allFormats = new ArrayList(7);

	/**
	 * @return all output formats.
	 */
	public static List getAllFormats() {
		// Returns the shared list itself, not a copy, ordered by int code with PDF at index 0.
		return allFormats;
	}

	/**
	 * Static initializer
	 */
	static {
		// getFields returns the public constants above; a field that is not a Type fails the cast
		// and is skipped by the catch.
		Field fields[] = FormatTypes.class.getFields();

		for (int i = 0; i < fields.length; i++) {
			try {
				Type ft = (Type) fields[i].get(null);
				typesByInt.put(ft.intType(), ft);
				typesByStr.put(ft.strType(), ft);
				if (ft.intType() != -1) {
					// add(index, ...) puts each format at the index equal to its code, which works
					// only while codes arrive in ascending order with none missing; an exception
					// skips the rest of that field's setup. UNKNOWN (-1) is kept out of the list
					// and gets no attributes.
					allFormats.add(ft.intType(), ft);
					ft.setDefaultAttributes(loadAttributes("export." + ft.strType()
							+ ".properties"));
				}
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * Gets format type by its numerical value.
	 * @param type the output format type.
	 * @return the output format.
	 */
	public static Type getType(int type) {
		return (Type) typesByInt.get(type);
	}

	/**
	 * Gets format type by its string representation.
	 * @param type the output format type.
	 * @return the output format.
	 */
	public static Type getType(String type) {
		try {
			// A numeric string is tried first, so "1" gives HTML; a name like "pdf" fails parseInt
			// and falls through to the name map. Unknown input returns null.
			return (Type) typesByInt.get(Integer.parseInt(type));
		}
		catch (Exception e) {
		}

		return (Type) typesByStr.get(type);
	}

	public static final class T extends Types.T implements Type {
		private static final long serialVersionUID = 2344759655122461663L;
		/**
		 * Stays an empty map until setDefaultAttributes replaces it with the loaded one.
		 */
		Map attrs = new HashMap();

		JSONObject json;

		/**
		 * Constructor of the class.
		 * 
		 * @param intValue The numeric representation of this type.
		 * @param strValue The string representation of this type.
		 */
		public T(int intValue, String strValue) {
			super(intValue, strValue);
		}

		public void setDefaultAttributes(Map df_attrs) {
			attrs = df_attrs;
			json = buildJSON(df_attrs);
		}

		public Map getDefaultAttributes() {
			// HashMap's copy constructor copies only the map, so callers can add or remove keys
			// freely but share the Property objects with the defaults.
			return new HashMap(attrs);
		}

		public Object toJSONObject() throws JSONException {
			// Null until setDefaultAttributes has run, as for UNKNOWN.
			return json;
		}

		public String toString() {
			return (json != null ? json : buildJSON(attrs)).toString();
		}

		private JSONObject buildJSON(Map map) {
			JSONObject json = new JSONObject();

			json.put("intType", intType());
			json.put("strType", strType());

			Iterator keys = map.keySet().iterator();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				Property p = (Property) map.get(key);
				try {
					// A value that JSONObject rejects is left out instead of failing the whole
					// build.
					json.put(key, p.getValue());
				}
				catch (JSONException e) {
				}
			}
			return json;
		}
	}

	public static interface Type extends Types.Type, JSONObject.JSONObjectable {

		public Map getDefaultAttributes();

		public void setDefaultAttributes(Map attrs);
	}

	/**
	 * Any exception, such as a missing resource, stops reading and returns what was loaded so far,
	 * possibly an empty map.
	 */
	private static Map loadAttributes(String resource) {
		Map attrs = new HashMap();
		BufferedReader br = null;
		try {
			InputStream istrm = Tools.getResourceAsStream(resource);
			br = new BufferedReader(new InputStreamReader(istrm, Charset.forName("UTF-8")));

			String line;
			while ((line = br.readLine()) != null) {
				String l = line.trim();
				// Lines starting with "*" or "#" and blank lines are skipped; every other line
				// must be a full JSON object, and lines that fail to parse are dropped.
				if (!l.startsWith("*") && !l.startsWith("#") && l.trim().length() != 0) {
					JSONObject json;
					try {
						json = new JSONObject(l);
					}
					catch (Exception e) {
						continue;
					}
					Property prop = PropertyImpl.parse(json);
					// Keyed by property name, so a later line with the same name replaces an
					// earlier one.
					attrs.put(prop.getName(), prop);
				}
			}
		}
		catch (Exception e) {
		}
		finally {
			try {
				// Close failures are ignored, including the case where the reader was never
				// created.
				br.close();
			}
			catch (Exception e) {
			}
		}
		return attrs;
	}

	private static String jrsKey(String key, int formatType) {
		// "b_no_margin" has a separate server key per format code (0, 1, 4, 6); for any other code
		// it returns null so the attribute is left alone. All other keys go through propertyKeys,
		// which returns null for unmapped keys.
		if ("b_no_margin".equals(key)) {
			switch (formatType) {
				case 0:
					return "jrs.no_margin_pdf";
				case 1:
					return "jrs.no_margin_html";
				case 4:
					return "jrs.no_margin_rtf";
				case 6:
					return "jrs.no_margin_ps";
				default:
					return null;
			}
		}
		else
			return (String) propertyKeys.get(key);
	}

	public static void mergeServerSetting(int formatType, Properties props, Map attrs) {
		// An empty or null source or target leaves the map unchanged. The Property objects are
		// updated in place, not replaced.
		if (props == null || props.size() == 0)
			return;

		if (attrs == null || attrs.size() == 0)
			return;

		String value;
		Iterator itr = attrs.keySet().iterator();
		while (itr.hasNext()) {
			String key = (String) itr.next();

			String jrsKey = jrsKey(key, formatType);
			if (jrsKey == null)
				continue;

			Property prop = (Property) attrs.get(key);
			switch (prop.getType()) {
				case 1:
					// Type 1 is handled as a boolean. "b_delimited" reads the same server key as
					// "b_normal_text" but stores the opposite, so server "true" makes
					// b_normal_text true and b_delimited false.
					boolean value_ = APIUtil.getBoolean(props.getProperty(jrsKey));
					if (key.equals("b_delimited"))
						value_ = !value_;
					prop.setValue(value_);
					// Only boolean properties have a partner; it gets the opposite value, e.g.
					// b_multi_file true sets b_singl_file false.
					String pairedKey = (String) pairedKeys.get(key);
					if (pairedKey != null) {
						Property pairedProp = (Property) attrs.get(pairedKey);
						pairedProp.setValue(!value_);
					}
					break;
				case 3:
					int intValue = APIUtil.parseInt(props.getProperty(jrsKey), 0);
					// "i_ver" is flipped: server 0 (or a missing or unparseable value) gives 1,
					// any other number gives 0. The int is stored as a string for type 3.
					if (key.equals("i_ver"))
						intValue = intValue == 0 ? 1 : 0;
					prop.setValue(Integer.toString(intValue));
					break;
				case 5:
					int valueInt = 0;
					if ("jrs.compress_image_pdf".equals(jrsKey)) {
						String value2 = props.getProperty("jrs.compress_image_pdf");
						boolean enableImageCompression = value2 != null
								&& !value2.trim().equals("-1");
						// A missing or "-1" compression value becomes 20 with b_compress_image
						// false; any other value, e.g. "35", is stored as 35 with b_compress_image
						// true.
						valueInt = value2 == null || value2.trim().equals("-1") ? 20
								: Integer.parseInt(value2);
						prop.setValue(valueInt);
						Property prop2 = (Property) attrs.get("b_compress_image");
						prop2.setValue(enableImageCompression);
					}
					else {
						valueInt = APIUtil.parseInt(props.getProperty(jrsKey), 0);
						prop.setValue(valueInt);
					}
					break;
				default:
					value = props.getProperty(jrsKey);
					prop.setValue(value);
					// Other types take the raw server string, null if absent; a user password also
					// sets b_require_userpass to whether a value was present.
					if (key.equals("encrypt_user_password")) {
						Property prop2 = (Property) attrs.get("b_require_userpass");
						prop2.setValue(value != null);
					}
			}
		}
	}

	/**
	 * This block and the pairedKeys block run after the format registry block above, so code in
	 * that earlier block must not use either map.
	 */
	private static HashMap propertyKeys = new HashMap();
	static {

		// pdf format server properties
		propertyKeys.put("b_toc", "jrs.toc_pdf");
		propertyKeys.put("b_drill", "jrs.drilldown_pdf");
		propertyKeys.put("b_print_mode", "jrs.print_mode_pdf");
		propertyKeys.put("b_sign", "jrs.pdf_sign");
		propertyKeys.put("signature_method", "jrs.pdf_sign_method");
		propertyKeys.put("diginal_id_stream", "jrs.pdf_digital_path");
		propertyKeys.put("diginal_password", "jrs.pdf_user_pasw");
		propertyKeys.put("signature_predefine_reason", "jrs.pdf_document_reson");
		propertyKeys.put("signature_reason", "jrs.pdf_edit_yourself");
		propertyKeys.put("location", "jrs.pdf_location");
		propertyKeys.put("contact_information", "jrs.pdf_contact_inf");
		propertyKeys.put("b_encrypt", "jrs.pdf_encrypt");
		propertyKeys.put("compatibility", "jrs.pdf_compatibitly");
		propertyKeys.put("encrypt_user_password", "jrs.password_pdf");
		propertyKeys.put("b_require_ownerpass", "jrs.has_pdf_permis_pasw");
		propertyKeys.put("encrypt_owner_password", "jrs.pdf_permis_pasw");
		propertyKeys.put("encrypt_print_allow", "jrs.pdf_printallow");
		propertyKeys.put("encrypt_change_allow", "jrs.pdf_changallow");
		propertyKeys.put("encrypt_allow_copy", "jrs.pdf_check_enablecopy");
		propertyKeys.put("encrypt_allow_screen_reader", "jrs.pdf_check_enableaccess");
		propertyKeys.put("compress_image", "jrs.compress_image_pdf");

		// html format server properties
		propertyKeys.put("b_inc_drill_down_file", "jrs.drilldown");
		propertyKeys.put("resolution", "jrs.html_resolution");
		propertyKeys.put("browser", "jrs.web_browser");
		propertyKeys.put("over_flow_type", "jrs.text_overflow");
		propertyKeys.put("b_multi_file", "jrs.is_multi_files");
		propertyKeys.put("embeded_css", "jrs.embedded_css");
		propertyKeys.put("b_hyperlink", "jrs.has_hyperlink");
		propertyKeys.put("b_pageno", "jrs.has_page_number");
		propertyKeys.put("use_scope", "jrs.use_section508_output");
		propertyKeys.put("use_html_table", "jrs.use_html_table");
		propertyKeys.put("b_chart_applet", "jrs.is_applet_chart");
		propertyKeys.put("b_relative", "jrs.relative_font_size");
		propertyKeys.put("image_type", "jrs.format_chart");

		// excel format server properties
		propertyKeys.put("b_word_wrap", "jrs.is_wordwrap");
		propertyKeys.put("b_preserve_report_layout", "jrs.excel_layout");
		propertyKeys.put("b_biff8", "jrs.excel2000");

		// common properties
		propertyKeys.put("page_header", "jrs.print_header");
		propertyKeys.put("page_footer", "jrs.print_footer");
		propertyKeys.put("b_print_grid_lines", "jrs.print_gridlines");
		propertyKeys.put("i_ver", "jrs.excel_format");
		propertyKeys.put("param", "jrs.has_shapes");

		// txt format properties
		propertyKeys.put("b_delimited", "jrs.is_norm_txt");
		propertyKeys.put("delimiter", "jrs.delimiter");
		propertyKeys.put("quote_mark", "jrs.is_quotemark");

		propertyKeys.put("b_report", "jrs.is_repeat");
		propertyKeys.put("udch_width", "jrs.udchar_width");
		propertyKeys.put("udch_height", "jrs.udchar_height");
		propertyKeys.put("b_compress", "jrs.txt_compress");
		propertyKeys.put("b_has_head_foot", "jrs.hasHeadFoot");
		propertyKeys.put("b_for_win", "jrs.txt_windows");

		// Same server key as b_delimited, which mergeServerSetting inverts, so these two always
		// end up opposite.
		propertyKeys.put("b_normal_text", "jrs.is_norm_txt");
		propertyKeys.put("b_rtf_flow", "jrs.best_editing_rtp");
		propertyKeys.put("b_only_data", "jrs.is_only_data");
	}

	// boolean properties whose partner gets the opposite value
	private static HashMap pairedKeys = new HashMap();
	static {
		pairedKeys.put("b_preserve_report_layout", "b_new_excel_layout");
		pairedKeys.put("b_print_mode", "b_print_mode_vgs");
		pairedKeys.put("b_multi_file", "b_singl_file");
		pairedKeys.put("b_chart_applet", "b_chart_image");
		pairedKeys.put("b_relative", "b_absolute");
		pairedKeys.put("b_for_win", "b_for_unx");
	}
}
