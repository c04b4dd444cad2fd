// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util;

import java.awt.image.RenderedImage;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StringUtil {

	public StringUtil() {
	}

	public static String SBC2DBC(String string) {
		return null;
	}

	public static String base64Decode(String string) {
		return null;
	}

	public static String base64Encode(String string) {
		return null;
	}

	public static Object base64EncodeImage(RenderedImage renderedImage, String string) {
		return null;
	}

	public static String buildQueryStr(Map map) {
		return null;
	}

	public static String bytesToHexString(byte[] bs) {
		return null;
	}

	public static String decode(String string) {
		return null;
	}

	public static String decodeHTMLString(String string) {
		return null;
	}

	public static String doubleToString(Double aDouble) {
		return null;
	}

	public static Map extractQueryString(String string) {
		return null;
	}

	public static <R> R formatColor(int i) {
		return null;
	}

	public static <R> R getDefaultFormatPattern(int i) {
		return null;
	}

	public static byte[] hexStringToBytes(String string) {
		return null;
	}

	public static int hexStringToInt(String string) {
		return 0;
	}

	public static String intArrayToString(int[][] is) {
		return null;
	}

	public static String intToHexString(int i) {
		return null;
	}

	public static boolean isNumber(int i) {
		return false;
	}

	public static boolean isURL(String string) {
		return false;
	}

	public static Object parse(int i, String string, Locale locale, String string2) throws ParseException {
		return null;
	}

	public static int parseColor(Object object) {
		return 0;
	}

	public static int[] parseInt(Object object) {
		return null;
	}

	public static int parseInt(String string, int i) {
		return 0;
	}

	public static Locale parseLocale(String string) {
		return null;
	}

	public static long parseLong(Object object, long l) {
		return 0;
	}

	public static int round(double d) {
		return 0;
	}

	public static double round(double d, int i) {
		return 0;
	}

	public static List split(String string, char c) {
		return null;
	}

	public static List split(String string, char c, String[] strings) {
		return null;
	}

	public static int[][] stringToIntArra(String string) {
		return null;
	}

	public static String toHTMLString(String string) {
		return null;
	}

	public static String toHTMLString(String string, boolean b) {
		return null;
	}

	public static Object toString(Object[] objects) {
		return null;
	}

	public static String unescape(String string) {
		return null;
	}

	public static String unformat(int i, String string) throws ParseException {
		return null;
	}

	public static String unformat(int i, String string, Locale locale) throws ParseException {
		return null;
	}

	public static Object unformat(int i, String string, Locale locale, Object object) {
		return null;
	}
}
