/*
 * Validates user-entered report parameter values and dynamic date/time expressions against a
 * declared store type and an optional format, and signals a bad value by throwing
 * InvalidParameterException with a localized message. checkTypeInValue dispatches on the type name
 * to per-type checkers, which parse with java.text formats and require the whole input to be
 * consumed. It also has helpers that walk parameter relationships through the current universe or
 * a Scope: cycle detection through parameters of type "Parameters", and collecting a cascading
 * chain from its root. Smaller helpers compare old and new ParamDesc settings, read bind and
 * display columns, pick a free parameter name, format and parse dates, and group ParameterInfo
 * objects into global and local JSON arrays.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.designer.util.JDesgResource;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ParameterInfo;
import com.mirevo.web.beans.ReportInfo;
import com.mirevo.web.beans.SheetInfo;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.JResource;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.OnTheFlyParameterLogic;
import jet.universe.JetUParameter;
import jet.universe.JetUUniverse;

import toolkit.db.gui.MappingSQLType;

/**
 * Stateless holder of static helpers; every method works only on its arguments, the default locale
 * or the current universe.
 */
public class ParameterKit {
   /**
    * Codes for the timeType argument of checkDateTimeParam: 5 selects date-only formats, 6
    * time-only and 7 combined date-time in checkDateFormats.
    */
   public static final int DateType = 5;
   public static final int TimeType = 6;
   public static final int DateTimeType = 7;

   public ParameterKit() {
   }

   /**
    * Type names are matched case-insensitively, and any other store type (for example "String")
    * returns without a check, so it always passes here.
    */
   public static void checkTypeInValue(String inParam, String format, String storeType) throws InvalidParameterException {
      if ("Boolean".equalsIgnoreCase(storeType)) {
         checkBooleanParam(inParam, format);
      } else if ("Currency".equalsIgnoreCase(storeType)) {
         checkCurrencyParam(inParam, format);
      } else if ("Date".equalsIgnoreCase(storeType)) {
         checkDateTimeParam(inParam, format, 5);
      } else if ("DateTime".equalsIgnoreCase(storeType)) {
         checkDateTimeParam(inParam, format, 7);
      } else if ("Time".equalsIgnoreCase(storeType)) {
         checkDateTimeParam(inParam, format, 6);
      } else if ("Integer".equalsIgnoreCase(storeType)) {
         checkIntergerParam(inParam, format);
      } else if ("Number".equalsIgnoreCase(storeType)) {
         checkNumberParam(inParam, format);
      }

   }

   /**
    * With a user format the input must parse completely under that DecimalFormat. Without one, the
    * input must be a whole number in the default locale's number format.
    */
   public static void checkIntergerParam(String inParam, String format) throws InvalidParameterException {
      ParsePosition parsePos = new ParsePosition(0);
      Number parseValue = null;
      // Blank formats are replaced by the "" literal, so the identity test below reliably picks
      // the default branch.
      if (format.trim().length() <= 0) {
         format = "";
      }

      String formatedString;
      if (format != "") {
         DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.getDefault());
         String localePattern = null;
         DecimalFormat df = new DecimalFormat(format, dfs);
         localePattern = df.toLocalizedPattern();

         try {
            parseValue = (Number)df.parseObject(inParam, parsePos);
         } catch (IllegalArgumentException e) {
            throw new InvalidParameterException(e.getMessage());
         }

         // A partial parse counts as failure: with pattern "#,##0", the input "12abc" stops at
         // index 2, which is not the length 5, so it is rejected.
         if (parsePos.getIndex() != inParam.length()) {
            parseValue = null;
         }

         if (parseValue == null) {
            formatedString = localePattern;
            throw new InvalidParameterException(JResource.getMessage("FML_USERFORMAT", new Object[]{inParam, formatedString}));
         }
      } else {
         DecimalFormat df1 = (DecimalFormat)DecimalFormat.getNumberInstance(Locale.getDefault());
         parsePos = new ParsePosition(0);
         // Integer-only parsing stops at the decimal separator, so "12.5" ends at index 2 of 4 and
         // fails the full-length test that follows.
         df1.setParseIntegerOnly(true);
         parseValue = df1.parse(inParam, parsePos);
         if (parsePos.getIndex() != inParam.length()) {
            parseValue = null;
         }

         if (parseValue == null) {
            DecimalFormatSymbols symbols = df1.getDecimalFormatSymbols();
            // Builds a sample pattern from the locale's digit symbol and grouping separator,
            // giving "#,###" in an en-US locale, plus a five-digit sample "#####" for the message.
            formatedString = symbols.getDigit() + "" + symbols.getGroupingSeparator() + "" + symbols.getDigit() + "" + symbols.getDigit() + "" + symbols.getDigit() + "";
            char[] digits = new char[5];

            for(int i = 0; i < digits.length; ++i) {
               digits[i] = symbols.getDigit();
            }

            throw new InvalidParameterException(JResource.getMessage("FML_VALIDFORMAT", new Object[]{inParam, formatedString, String.valueOf(digits)}));
         }
      }

   }

   /**
    * Same structure as the integer check, but the default branch accepts decimals, so "12.5"
    * parses fully in an en-US default locale.
    */
   public static void checkNumberParam(String inParam, String format) throws InvalidParameterException {
      ParsePosition parsePos = new ParsePosition(0);
      Number parseValue = null;
      if (format.trim().length() <= 0) {
         format = "";
      }

      String errorMsg;
      // A user pattern that DecimalFormat cannot parse fails at construction, before the try
      // block, so it surfaces as IllegalArgumentException rather than InvalidParameterException.
      if (format != "") {
         DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.getDefault());
         String localePattern = null;
         DecimalFormat df = new DecimalFormat(format, dfs);
         localePattern = df.toLocalizedPattern();

         try {
            parseValue = (Number)df.parseObject(inParam, parsePos);
         } catch (IllegalArgumentException e) {
            throw new InvalidParameterException(e.getMessage());
         }

         if (parsePos.getIndex() != inParam.length()) {
            parseValue = null;
         }

         if (parseValue == null) {
            errorMsg = localePattern;
            throw new InvalidParameterException(JResource.getMessage("FML_USERFORMAT", new Object[]{inParam, errorMsg}));
         }
      } else {
         ParsePosition parsePos1 = new ParsePosition(0);
         DecimalFormat df1 = (DecimalFormat)DecimalFormat.getNumberInstance(Locale.getDefault());
         parseValue = df1.parse(inParam, parsePos1);
         if (parsePos1.getIndex() != inParam.length()) {
            parseValue = null;
         }

         if (parseValue == null) {
            // The message shows the locale's number pattern, for example "#,##0.###" in en-US.
            errorMsg = df1.toLocalizedPattern();
            throw new InvalidParameterException(JResource.getMessage("FML_VALIDFML", new Object[]{inParam, errorMsg}));
         }
      }

   }

   /**
    * Only checks that the charset name is usable. The encoded-then-decoded string is discarded, so
    * an unknown charset name is the only failure.
    */
   public static void checkStringParam(String inParam, String charset) throws InvalidParameterException {
      try {
         if (charset.trim().length() <= 0) {
            charset = "";
         }

         if (charset == "") {
            Charset encoding = Charset.defaultCharset();
            new String(inParam.getBytes(encoding), "8859_1");
         } else if (!charset.startsWith("UTF8")) {
            new String(inParam.getBytes(charset), "8859_1");
         }

      } catch (UnsupportedEncodingException e) {
         throw new InvalidParameterException(JDesgResource.getMessage("ILLEGAL_PARAM_ERROR3"));
      }
   }

   /**
    * With a user format this behaves like the number check. Without one, a plain number is tried
    * first and a currency-formatted value second.
    */
   public static void checkCurrencyParam(String inParam, String format) throws InvalidParameterException {
      ParsePosition parsePos = new ParsePosition(0);
      Number parseValue = null;
      if (format.trim().length() <= 0) {
         format = "";
      }

      String errorMsg;
      if (format != "") {
         DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.getDefault());
         String localePattern = null;
         DecimalFormat df = new DecimalFormat(format, dfs);
         localePattern = df.toLocalizedPattern();

         try {
            parseValue = (Number)df.parseObject(inParam, parsePos);
         } catch (IllegalArgumentException e) {
            throw new InvalidParameterException(e.getMessage());
         }

         if (parsePos.getIndex() != inParam.length()) {
            parseValue = null;
         }

         if (parseValue == null) {
            errorMsg = localePattern;
            // This message comes from JDesgResource, while the default branch below uses
            // JResource.
            throw new InvalidParameterException(JDesgResource.getMessage("FML_USERFORMAT", new Object[]{inParam, errorMsg}));
         }
      } else {
         DecimalFormat df1 = (DecimalFormat)DecimalFormat.getNumberInstance(Locale.getDefault());
         DecimalFormat currDf = (DecimalFormat)DecimalFormat.getCurrencyInstance(Locale.getDefault());
         ParsePosition parsePos1 = new ParsePosition(0);
         parseValue = df1.parse(inParam, parsePos1);
         // Fallback to the locale's currency format: in an en-US default locale "$1,234.50" fails
         // as a plain number at the '$' and then parses fully as currency.
         if (parsePos1.getIndex() != inParam.length()) {
            ParsePosition parsePos2 = new ParsePosition(0);
            parseValue = currDf.parse(inParam, parsePos2);
            if (parsePos2.getIndex() != inParam.length()) {
               parseValue = null;
            }
         }

         if (parseValue == null) {
            errorMsg = df1.toLocalizedPattern();
            String errorMsg1 = currDf.toLocalizedPattern();
            throw new InvalidParameterException(JResource.getMessage("FML_VALIDFORMAT", new Object[]{inParam, errorMsg, errorMsg1}));
         }
      }

   }

   /**
    * A format of the form "true-text/false-text" sets the accepted words. The digits "1" and "0"
    * are always accepted as true and false as well.
    */
   public static void checkBooleanParam(String inParam, String format) throws InvalidParameterException {
      if (format.trim().length() <= 0) {
         format = "";
      }

      String trueInString;
      String falseInString;
      if (format != "") {
         String[] strings = splitBooleanPattern(format);
         trueInString = strings[0];
         falseInString = strings[1];
      } else {
         trueInString = "true";
         falseInString = "false";
      }

      // The match is case-insensitive: with format "Yes/No", "YES", "no", "1" and "0" all pass,
      // while "Y" fails with the user-format message.
      String trueValue = findBooleanMatch(inParam, new String[]{trueInString, "1"}, new String[]{falseInString, "0"});
      if (trueValue == null) {
         String errorMsg;
         if (format == "") {
            errorMsg = "true";
            String errorMsg1 = "false";
            throw new InvalidParameterException(JResource.getMessage("FML_VALIDFORMAT", new String[]{inParam, errorMsg, errorMsg1}));
         } else {
            errorMsg = "TRUE = \"" + trueInString + "\" , FALSE = \"" + falseInString + "\"";
            throw new InvalidParameterException(JResource.getMessage("FML_USERFORMAT", new Object[]{inParam, errorMsg}));
         }
      }
   }

   /**
    * Returns "true" or "false" for the first case-insensitive match, checking every true candidate
    * before any false candidate, or null when nothing matches. Only the null result is used by the
    * caller.
    */
   private static String findBooleanMatch(String value, String[] trues, String[] falses) {
      for(int i = 0; i < trues.length; ++i) {
         if (value.equalsIgnoreCase(trues[i])) {
            return "true";
         }
      }

      for(int i = 0; i < falses.length; ++i) {
         if (value.equalsIgnoreCase(falses[i])) {
            return "false";
         }
      }

      return null;
   }

   // Splits a "true/false" pattern at the slash
   private static String[] splitBooleanPattern(String format) {
      int slashIndex = format.indexOf(47);
      String[] values = new String[2];
      if (slashIndex != -1) {
         values[0] = format.substring(0, slashIndex);
         values[1] = format.substring(slashIndex + 1);
      } else {
         values[0] = format;
         // Without a slash the whole format is the true text and the false text falls back to
         // "false": the format "On" accepts "on" and "false".
         values[1] = "false";
      }

      return values;
   }

   public static void checkParametersParam(String inParam) throws InvalidParameterException {
      String subStr;
      String eText;
      if (!inParam.startsWith("@")) {
         subStr = JDesgResource.getMessage("PARAMETERS_FORMAT");
         eText = JResource.getMessage("FML_VALIDFML", new Object[]{inParam, subStr});
         throw new InvalidParameterException(eText);
      } else if (inParam.indexOf(44) == -1) {
         // A single reference needs at least one character after the '@': "@" alone and "@a@b" are
         // rejected, while "@a" is accepted.
         if (inParam.length() > 1 && inParam.substring(1).indexOf(64) == -1) {
            return;
         }

         subStr = JDesgResource.getMessage("PARAMETERS_FORMAT");
         eText = JResource.getMessage("FML_VALIDFML", new Object[]{inParam, subStr});
         throw new InvalidParameterException(eText);
      } else {
         // Each item is trimmed before testing, so "@a, @b" passes even with a space after the
         // comma.
         String[] sub = splitCommaList(inParam);

         for(int i = 0; i < sub.length; ++i) {
            String temp = sub[i].trim();
            if (!temp.startsWith("@") || temp.substring(1).indexOf(64) != -1) {
               subStr = JDesgResource.getMessage("PARAMETERS_FORMAT");
               eText = JResource.getMessage("FML_VALIDFML", new Object[]{inParam, subStr});
               throw new InvalidParameterException(eText);
            }
         }

      }
   }

   private static String[] splitCommaList(String str) {
      int i = 0;
      int len = str.length();

      int k;
      // Counting commas first sizes the array exactly: n commas always produce n+1 pieces.
      for(k = 0; k < len; ++k) {
         if (str.charAt(k) == ',') {
            ++i;
         }
      }

      String[] sub = new String[i + 1];
      String tempStr = str;

      for(k = 0; tempStr.indexOf(44) != -1; ++k) {
         sub[k] = tempStr.substring(0, tempStr.indexOf(44));
         tempStr = tempStr.substring(tempStr.indexOf(44) + 1, tempStr.length());
      }

      // The text after the last comma, possibly empty, fills the final slot.
      sub[k] = tempStr;
      return sub;
   }

   /**
    * With a user format the input must parse fully under that SimpleDateFormat. Without one it is
    * tried against the locale-independent en-US formats for the given type code.
    */
   public static void checkDateTimeParam(String inParam, String format, int timeType) throws InvalidParameterException {
      if (format.trim().length() <= 0) {
         format = "";
      }

      SimpleDateFormat formatter = null;
      if (format != "") {
         ParsePosition parsePos = new ParsePosition(0);
         DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
         Date parseValue = null;
         formatter = null;

         try {
            formatter = new SimpleDateFormat(format, dfs);
         } catch (IllegalArgumentException e) {
            // An invalid pattern is reported as a format error rather than as a bad value.
            throw new InvalidParameterException(JResource.getMessage("ERROR_FORMAT"));
         }

         parseValue = (Date)formatter.parseObject(inParam, parsePos);
         // Trailing text after a valid date makes the parse fail: with "yyyy-MM-dd", "2020-01-05x"
         // stops one character short.
         if (parseValue != null && parsePos.getIndex() != inParam.length()) {
            parseValue = null;
         }

         if (parseValue == null) {
            String errorMsg = formatter.toLocalizedPattern();
            throw new InvalidParameterException(JResource.getMessage("FML_USERFORMAT", new Object[]{inParam, errorMsg}));
         }
      } else {
         checkDateFormats(inParam, timeType);
      }

   }

   /**
    * Tries the standard DateFormat styles in turn (3 SHORT, 2 MEDIUM, 1 LONG, 0 FULL) and accepts
    * the first strict parse that consumes the input. If none does, it throws a message listing
    * every tried pattern.
    */
   private static void checkDateFormats(String datestr, int dateType) throws InvalidParameterException {
      Date parseValue = null;
      ParsePosition parsePos = null;
      SimpleDateFormat[] formatters = null;
      // A fixed en-US locale keeps the accepted default forms the same whatever the server locale
      // is.
      Locale locale = new Locale("en", "US");

      int i;
      switch(dateType) {
      case 5:
         formatters = new SimpleDateFormat[]{(SimpleDateFormat)SimpleDateFormat.getDateInstance(3, locale), (SimpleDateFormat)SimpleDateFormat.getDateInstance(2, locale), (SimpleDateFormat)SimpleDateFormat.getDateInstance(1, locale), (SimpleDateFormat)SimpleDateFormat.getDateInstance(0, locale)};
         break;
      case 6:
         formatters = new SimpleDateFormat[]{(SimpleDateFormat)SimpleDateFormat.getTimeInstance(3, locale), (SimpleDateFormat)SimpleDateFormat.getTimeInstance(2, locale), (SimpleDateFormat)SimpleDateFormat.getTimeInstance(1, locale), (SimpleDateFormat)SimpleDateFormat.getTimeInstance(0, locale)};
         break;
      case 7:
         // Combined values try all sixteen pairs of date style and time style, date style
         // outermost, from short/short to full/full.
         formatters = new SimpleDateFormat[]{(SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(3, 3, locale), (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(3, 2, locale), (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(3, 1, locale), (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(3, 0, locale), (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(2, 3, locale), (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(2, 2, locale), (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(2, 1, locale), (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(2, 0, locale), (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(1, 3, locale), (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(1, 2, locale), (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(1, 1, locale), (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(1, 0, locale), (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(0, 3, locale), (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(0, 2, locale), (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(0, 1, locale), (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(0, 0, locale)};
      }

      // The loop stops at the first success, so later formatters are neither configured nor tried.
      for(i = 0; parseValue == null && i < formatters.length; ++i) {
         // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
         // them over.
         formatters[i].setLenient(false);
         DateFormatSymbols dfs = formatters[i].getDateFormatSymbols();
         // Emptying the zone strings keeps time zone names out of what these formatters accept.
         dfs.setZoneStrings(new String[0][0]);
         formatters[i].setDateFormatSymbols(dfs);
         parsePos = new ParsePosition(0);
         parseValue = formatters[i].parse(datestr.trim(), parsePos);
         // The parse uses the trimmed string but the end position is compared with the untrimmed
         // length, so the untrimmed input must be consumed in full.
         if (parseValue != null && parsePos.getIndex() != datestr.length()) {
            parseValue = null;
         }
      }

      if (parseValue == null) {
         String errorMsg = JResource.getMessage("FML_VALIDFML1");

         for(i = 0; i < formatters.length; ++i) {
            errorMsg = errorMsg + "\n    " + formatters[i].toLocalizedPattern();
         }

         throw new InvalidParameterException(errorMsg);
      }
   }

   /**
    * Checks the text of a dynamic value: a blank Date or Time passes, a fully numeric one is
    * refused, and anything else must follow the placeholder grammar. DateTime values are split at
    * the first space and checked in two parts.
    */
   public static void checkDynamicalValue(String storeType, String dyValue) throws InvalidParameterException {
      String errorMsg;
      if ("Date".equalsIgnoreCase(storeType)) {
         if (dyValue.equals("")) {
            return;
         }

         // Fully literal dates such as "2020-1-5" are refused here, so only values containing
         // placeholders such as "yyyy-MM-05" reach the grammar check.
         if (dyValue.matches("\\d{2,9}-\\d{1,2}-(\\d{1,2})?")) {
            errorMsg = JDesgResource.getMessage("DYNAMICAL_DATE_ERROR");
            throw new InvalidParameterException(errorMsg);
         }

         checkDateValue(dyValue);
      } else if ("Time".equalsIgnoreCase(storeType)) {
         if (dyValue.equals("")) {
            return;
         }

         // Likewise "10:30:15" is refused, while "H:30:ss" goes on to the range check.
         if (dyValue.matches("\\d{1,2}:\\d{1,2}:\\d{1,2}?")) {
            errorMsg = JDesgResource.getMessage("DYNAMICAL_TIME_ERROR");
            throw new InvalidParameterException(errorMsg);
         }

         checkTimeValue(dyValue);
      } else if ("DateTime".equalsIgnoreCase(storeType)) {
         // Only the value is trimmed, so a DateTime needs a space between the date and time parts,
         // as in "yyyy-MM-dd H:mm:ss".
         String trimValue = dyValue.trim();
         if (trimValue.indexOf(32) == -1) {
            errorMsg = JDesgResource.getMessage("DYNAMICAL_DATETIME_ERROR");
            throw new InvalidParameterException(errorMsg);
         }

         // The split is at the first space, and everything after it becomes the time part.
         String datestr = trimValue.substring(0, trimValue.indexOf(32));
         String timestr = trimValue.substring(trimValue.indexOf(32) + 1);
         if (datestr.length() == 0 && timestr.length() == 0) {
            return;
         }

         if (datestr.length() == 0 || timestr.length() == 0) {
            errorMsg = JDesgResource.getMessage("DYNAMICAL_DATETIME_ERROR");
            throw new InvalidParameterException(errorMsg);
         }

         if (datestr.length() > 0 && timestr.length() > 0) {
            // Calls the private two-string overload, not the public one that takes a format and a
            // type code.
            checkDateTimeParam(datestr, timestr);
         }
      }

   }

   /**
    * Each of the three colon-separated fields is either its placeholder (H, mm, ss) or one or two
    * digits. Numeric fields are then range-checked, hours up to 24 and minutes and seconds up to
    * 59.
    */
   private static void checkTimeValue(String timestr) throws InvalidParameterException {
      String eText;
      if (!timestr.matches("(H|\\d{1,2}):(mm|\\d{1,2}):(ss|\\d{1,2})")) {
         eText = JDesgResource.getMessage("DYNAMICAL_TIME_ERROR2");
         throw new InvalidParameterException(eText);
      } else {
         int postion1 = timestr.indexOf(58);
         // The second colon is found relative to the first: in "H:05:ss" the first colon is at 1,
         // the search from index 2 finds one at offset 2, so postion2 is 4.
         int postion2 = postion1 + 1 + timestr.substring(postion1 + 1).indexOf(58);
         String hour = timestr.substring(0, postion1);
         String minute = timestr.substring(postion1 + 1, postion2);
         String second = timestr.substring(postion2 + 1);
         // The regex has already limited numeric fields to digits, so parseInt cannot fail here.
         // For example "25:00:00" is rejected at this step.
         if (!hour.equals("H") && Integer.parseInt(hour) > 24) {
            eText = JDesgResource.getMessage("DYNAMICAL_TIME_ERROR1");
            throw new InvalidParameterException(eText);
         } else if (!minute.equals("mm") && Integer.parseInt(minute) > 59) {
            eText = JDesgResource.getMessage("DYNAMICAL_TIME_ERROR1");
            throw new InvalidParameterException(eText);
         } else if (!second.equals("ss") && Integer.parseInt(second) > 59) {
            eText = JDesgResource.getMessage("DYNAMICAL_TIME_ERROR1");
            throw new InvalidParameterException(eText);
         }
      }
   }

   /**
    * Only the shape is checked: a year placeholder or 2 to 9 digits, then month and day as
    * placeholders or one or two digits. No calendar range check is made, so "yyyy-99-dd" passes.
    */
   private static void checkDateValue(String datestr) throws InvalidParameterException {
      String eText;
      if (!datestr.matches("(yyyy|\\d{2,9})-(MM|\\d{1,2})-(dd|\\d{1,2})")) {
         eText = JDesgResource.getMessage("DYNAMICAL_DATE_ERROR1");
         throw new InvalidParameterException(eText);
      }
   }

   /**
    * Needs at least one placeholder part. A fully numeric part is parsed with the en-US formats
    * for its type, and the other part goes through the placeholder grammar.
    */
   private static void checkDateTimeParam(String datestr, String timestr) throws InvalidParameterException {
      String eText;
      if (datestr.matches("\\d{2,9}-\\d{1,2}-(\\d{1,2})?") && timestr.matches("\\d{1,2}:\\d{1,2}:\\d{1,2}?")) {
         eText = JDesgResource.getMessage("DYNAMICAL_DATETIME_ERROR");
         throw new InvalidParameterException(eText);
      } else {
         // The date part is literal and the time part dynamic, so the date must parse under a
         // standard en-US date style, for example "1/5/20", and the time must fit the grammar.
         if (datestr.matches("\\d{2,9}-\\d{1,2}-(\\d{1,2})?") && !timestr.matches("\\d{1,2}:\\d{1,2}:\\d{1,2}?")) {
            try {
               checkDateFormats(datestr, 5);
            } catch (InvalidParameterException e) {
               // Rethrows with the same message, so callers see a fresh exception carrying the
               // pattern list.
               throw new InvalidParameterException(e.getMessage());
            }

            checkTimeValue(timestr);
         } else if (!datestr.matches("\\d{2,9}-\\d{1,2}-(\\d{1,2})?") && timestr.matches("\\d{1,2}:\\d{1,2}:\\d{1,2}?")) {
            try {
               checkDateFormats(timestr, 6);
            } catch (InvalidParameterException e) {
               throw new InvalidParameterException(e.getMessage());
            }

            checkDateValue(datestr);
         } else {
            checkDateValue(datestr);
            checkTimeValue(timestr);
         }

      }
   }

   /**
    * A null or blank limit is legal. Otherwise the text must parse as an int, so "-5" passes while
    * "10a" and "3.5" do not.
    */
   public static boolean checkStringLengthLimitation(String limitation) {
      boolean isLegal = true;
      if (limitation != null && limitation.trim().length() != 0) {
         try {
            Integer.parseInt(limitation);
         } catch (NumberFormatException e) {
            isLegal = false;
         }

         return isLegal;
      } else {
         return isLegal;
      }
   }

   /**
    * Reports whether any name in the split allParameters list equals from, ignoring case and
    * surrounding spaces, either directly or inside the values of a referenced "Parameters"-type
    * parameter. The incoming cycle flag is returned unchanged when no match is found.
    */
   public static boolean hasCycle(boolean cycle, String from, String allParameters) {
      String[] vals = ParamDesc.splitValue(allParameters);

      for(int i = 0; i < vals.length; ++i) {
         // A direct match ends the search at once.
         if (from.trim().equalsIgnoreCase(vals[i].trim())) {
            cycle = true;
            break;
         }

         // Names are looked up in the current universe. Names that do not resolve are skipped.
         JetUParameter parameter = (JetUParameter)JetUUniverse.GetCurrentUniverse().getResourceByName(vals[i]);
         if (parameter != null) {
            ParamDesc paramDesc = parameter.getParamDesc();
            if (paramDesc.getType().equals("Parameters")) {
               Vector values = paramDesc.getValues();

               for(int j = 0; j < values.size(); ++j) {
                  String[] subVals = ParamDesc.splitValue(values.get(j).toString());

                  for(int k = 0; k < subVals.length; ++k) {
                     if (from.trim().equalsIgnoreCase(subVals[k].trim())) {
                        cycle = true;
                        // This break leaves only the inner loop; the outer loops check the flag
                        // before going on.
                        break;
                     }

                     JetUParameter parameter2 = (JetUParameter)JetUUniverse.GetCurrentUniverse().getResourceByName(subVals[k]);
                     if (parameter2 != null && parameter2.getType().equals("Parameters")) {
                        ParamDesc paramDesc2 = parameter2.getParamDesc();

                        for(int l = 0; l < paramDesc2.getValues().size(); ++l) {
                           // Nested "Parameters" types are searched recursively. The flag is
                           // passed in and returned, so a true result is carried forward by each
                           // later call.
                           cycle = hasCycle(cycle, from, paramDesc2.getValues().get(l).toString());
                        }
                     }
                  }

                  if (cycle) {
                     break;
                  }
               }
            }
         }
      }

      return cycle;
   }

   /**
    * Returns the chain of a cascading parameter, starting from its topmost ancestor and following
    * each next level in order. If a next-level name does not resolve, a null entry is added and
    * the walk ends.
    */
   public static Vector getCascadingParams(String paramName, Scope scope) {
      Vector params = new Vector();
      JetUParameter rootParam = getRootParameter(paramName, scope);
      params.addElement(rootParam);
      String nextLevelName = rootParam.getParamDesc().getNextLevel();

      while(nextLevelName != null && nextLevelName.length() > 0) {
         JetUParameter param = (JetUParameter)scope.getResourceEntity(nextLevelName, false);
         params.addElement(param);
         // Stopping on a null parameter keeps the loop from dereferencing it after that null has
         // been added.
         nextLevelName = param == null ? null : param.getParamDesc().getNextLevel();
      }

      return params;
   }

   /**
    * Follows previous-level links upward by recursion until it reaches a parameter whose previous
    * level is null or empty.
    */
   private static JetUParameter getRootParameter(String paramName, Scope scope) {
      JetUParameter param = (JetUParameter)scope.getResourceEntity(paramName, false);
      String previousLevelName = param.getParamDesc().getPreviousLevel();
      if (previousLevelName != null && !previousLevelName.equals("")) {
         JetUParameter previousParam = (JetUParameter)scope.getResourceEntity(previousLevelName, false);
         return getRootParameter(previousParam.getResourceName(), scope);
      } else {
         return param;
      }
   }

   /**
    * Compares the display limits for the default locale. Lists of different length count as a
    * change; with two entries, the low and high bounds are compared as strings.
    */
   public static boolean isValueLimitChanged(ParamDesc oldParamDesc, ParamDesc paramDesc) {
      Vector parameterLimit = oldParamDesc.getDisplayLimit(Locale.getDefault());
      Vector parameterLimit1 = paramDesc.getDisplayLimit(Locale.getDefault());
      if (parameterLimit.size() != parameterLimit1.size()) {
         return true;
      } else {
         // For equal lengths other than two, no values are compared, so the method reports no
         // change.
         if (parameterLimit.size() == 2 && parameterLimit1.size() == 2) {
            String low1 = parameterLimit.elementAt(0).toString();
            String hight1 = parameterLimit.elementAt(1).toString();
            String low2 = parameterLimit1.elementAt(0).toString();
            String hight2 = parameterLimit1.elementAt(1).toString();
            if (!low1.equals(low2)) {
               return true;
            }

            if (!hight1.equals(hight2)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * String-typed parameters also count as changed when their stringFormat differs, even if
    * getFormat is equal.
    */
   public static boolean isFormatChanged(ParamDesc oldParamDesc, ParamDesc paramDesc) {
      String f1 = oldParamDesc.getFormat();
      String f2 = paramDesc.getFormat();
      if (oldParamDesc.getType().equals("String") && !oldParamDesc.stringFormat.equals(paramDesc.stringFormat)) {
         return true;
      } else {
         return !f1.equals(f2);
      }
   }

   public static String getParamBindColumn(ParamDesc paramDesc) {
      // Prefers the definition's bound value column and falls back to the descriptor's own column
      // when no bind column is set.
      return paramDesc.getDefinition().getBindColumn() == null ? paramDesc.getColumn() : paramDesc.getDefinition().getBindColumn().getValueColumn();
   }

   /**
    * Takes the first display column from the bind column, or from the descriptor when no bind
    * column is set, and falls back to the value column when that list is empty.
    */
   public static String getParamDisplayColumn(ParamDesc paramDesc) {
      Vector cols = new Vector();
      if (paramDesc.getDefinition().getBindColumn() == null) {
         cols = paramDesc.getColumns();
      } else {
         cols = paramDesc.getDefinition().getBindColumn().getDisplayColumns();
      }

      if (cols.size() > 0) {
         return cols.elementAt(0).toString();
      } else {
         return getParamBindColumn(paramDesc);
      }
   }

   public static String getQueryName(ParamDesc paramDesc) {
      // Returns null when no bind column is set.
      return paramDesc.getDefinition().getBindColumn() == null ? null : paramDesc.getDefinition().getBindColumn().getQueryName();
   }

   public static boolean isDateTimeParam(String type) {
      // True only for Date, DateTime or Time, ignoring case. A null type throws, unlike isDateTime
      // below.
      return !type.equalsIgnoreCase("Date") && !type.equalsIgnoreCase("DateTime") && !type.equalsIgnoreCase("Time") ? false : true;
   }

   /**
    * Maps the SQL type of the column's node to a type name, and folds "Currency" into "Number".
    * The initial "String" is always replaced by the mapped value.
    */
   public static String getValueType(String dataColumn, Scope scope) {
      String defaultType = "String";
      defaultType = MappingSQLType.mapSQLTypeToString(DataKit.getBLNodeSQLType(scope, scope.getBLNodeByQualifiedDisplayName(dataColumn)));
      if (defaultType.equals("Currency")) {
         defaultType = "Number";
      }

      return defaultType;
   }

   /**
    * Tries "Parameter 1", "Parameter 2" and so on, and returns the first name not already used in
    * the scope.
    */
   public static String getNewParameterName(Scope scope) {
      OnTheFlyParameterLogic obj = ObjectLogicFactory.getOnTheFlyParameterLogic();
      int i = 1;

      while(true) {
         String name = "Parameter " + i;
         if (!obj.checkNameExisted(scope, name)) {
            return name;
         }

         ++i;
      }
   }

   public static boolean isEmpty(String str) {
      return str == null || str.trim().length() == 0;
   }

   public static boolean isDateTime(String type) {
      // Has the same result as isDateTimeParam, but returns false for a null type because the
      // literal is the receiver.
      return !"Date".equalsIgnoreCase(type) && !"DateTime".equalsIgnoreCase(type) && !"Time".equalsIgnoreCase(type) ? false : true;
   }

   /**
    * A null or blank pattern falls back to "MM/dd/yyyy". A null timezone keeps the JVM default,
    * and a null date returns null.
    */
   public static String formatDate(Date date, String p, TimeZone timezone) {
      String pattern = p;
      if (p != null && p.trim().length() != 0) {
         pattern = p;
      } else {
         pattern = "MM/dd/yyyy";
      }

      if (date != null) {
         SimpleDateFormat formatter = new SimpleDateFormat(pattern);
         if (timezone != null) {
            formatter.setTimeZone(timezone);
         }

         return formatter.format(date);
      } else {
         return null;
      }
   }

   /**
    * A null string returns null. Unparsable text is wrapped in an unchecked WRException with code
    * 1 instead of being returned as null.
    */
   public static Date parseDate(String date, String pattern, TimeZone timezone) {
      if (date != null) {
         SimpleDateFormat formatter = new SimpleDateFormat(pattern);
         if (timezone != null) {
            formatter.setTimeZone(timezone);
         }

         try {
            return formatter.parse(date);
         } catch (ParseException e) {
            throw new WRException(1, e);
         }
      } else {
         return null;
      }
   }

   /**
    * Gathers the parameter infos of every sheet into one object, with non-local entries under
    * "global" and local ones under "local". The same parameter on two sheets appears twice.
    */
   public static JSONObject getParamInfos(ReportInfo report) throws JSONException {
      JSONArray globalInfos = new JSONArray();
      JSONArray localInfos = new JSONArray();
      JSONObject object = new JSONObject();
      Iterator ite = report.getSheetInfos().iterator();

      while(ite.hasNext()) {
         SheetInfo sheet = (SheetInfo)ite.next();
         Iterator itp = sheet.getParameterInfos().iterator();

         while(itp.hasNext()) {
            ParameterInfo paramInfo = (ParameterInfo)itp.next();
            if (paramInfo.isLocal()) {
               localInfos.add(paramInfo.toJSONObject());
            } else {
               globalInfos.add(paramInfo.toJSONObject());
            }
         }
      }

      object.put("global", globalInfos);
      object.put("local", localInfos);
      return object;
   }

   /**
    * Same grouping as the report form, but applied to a given collection of ParameterInfo objects.
    */
   public static JSONObject getParamInfos(Collection paramInfos) {
      JSONObject object = new JSONObject();
      JSONArray globalInfos = new JSONArray();
      JSONArray localInfos = new JSONArray();
      Iterator itp = paramInfos.iterator();

      while(itp.hasNext()) {
         ParameterInfo paramInfo = (ParameterInfo)itp.next();
         if (paramInfo.isLocal()) {
            localInfos.add(paramInfo.toJSONObject());
         } else {
            globalInfos.add(paramInfo.toJSONObject());
         }
      }

      object.put("global", globalInfos);
      object.put("local", localInfos);
      return object;
   }
}
