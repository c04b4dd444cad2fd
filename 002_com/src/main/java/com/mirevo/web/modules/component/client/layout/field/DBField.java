/*
 * Shows a database value as text. commitProperties casts the component's data to a WDbValue and
 * turns it into a string, using the layout manager's locale and time zone, then may replace that
 * string with a dictionary translation before passing it to setText. setRpt takes the pattern from
 * the report field's format, and setSqlType invalidates properties so the text is rebuilt. For
 * binary column types with a non-null value, the raw bytes are also put in the layout's info
 * cache. toJSONObject adds the unformatted value and a null flag to what TextField emits.
 */
package com.mirevo.web.modules.component.client.layout.field;

import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.report.WebRptField;
import com.mirevo.web.beans.report.WebTemplate;
import com.mirevo.web.modules.component.client.layout.ILayoutManager;
import com.mirevo.web.util.DataFormatter;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WMetaData;

/**
 * display data
 */
public class DBField extends TextField {
  /**
   * Passed to every DataFormatter call, and compared with java.sql.Types codes in commitProperties
   * to spot binary columns.
   */
  private int sqlType;
  private String pattern;
  /**
   * Used only by toStringArrayByPatterns; commitProperties formats with the single pattern.
   */
  List patterns;
  public DBField() {
    this("");
  }

  public DBField(String str) {
    super(str);
  }

  public WDbValue getWDbValue() {
    // The component's data must be a WDbValue, otherwise this cast throws ClassCastException.
    return (WDbValue)getData();
  }

  public int getSqlType() {
    return sqlType;
  }

  public void setSqlType(int sqlType) {
    this.sqlType = sqlType;
    // Invalidates properties so the next commitProperties re-formats with the new type;
    // setPattern, setPatterns and setRoundMode do not invalidate.
    invalidateProperties();
  }

  public String getPattern() {
    return pattern;
  }

  public void setPattern(String pattern) {
    this.pattern = pattern;
  }

  public List getPatterns() {
    return patterns;
  }
  public void setPatterns(List patterns) {
    this.patterns = patterns;
  }

  /**
   * Defaults to half-even and is passed only to the formatted conversions, never to the
   * unformatted one.
   */
  private int roundMode = java.math.BigDecimal.ROUND_HALF_EVEN;
  public int getRoundMode() {
    return roundMode;
  }
  public void setRoundMode(int roundMode) {
    this.roundMode = roundMode;
  }


  public WMetaData getMetaData() {
    return metaData;
  }
  public void setMetaData(WMetaData metaData) {
    this.metaData = metaData;
  }

  private WMetaData metaData;

  @Override
  public void setRpt(WebTemplate rpt) {
    super.setRpt(rpt);
    // TextField.setRpt has already cast rpt to WebRptField and copied its styles; here only its
    // format string becomes the pattern.
    setPattern(((WebRptField)rpt).getFormat());
  }

  /**
   * convert data to unformatted string
   */
  public String toUnFormattedlString() {
    ILayoutManager layoutManager = getLayoutManager();
    // Needs a layout manager to be attached; locale and time zone are read from it on every call
    // rather than cached.
    Locale locale = (Locale)layoutManager.getLayoutProperty("locale");
    TimeZone timeZone = (TimeZone)layoutManager.getLayoutProperty("timeZone");

    return DataFormatter.value2UnFormattedlString(getWDbValue(), sqlType, locale, timeZone);
  }
  /**
   * convert data to formatted string with pattern
   */
  public String toFormattedString() {
    ILayoutManager layoutManager = getLayoutManager();
    Locale locale = (Locale)layoutManager.getLayoutProperty("locale");
    TimeZone timeZone = (TimeZone)layoutManager.getLayoutProperty("timeZone");

    return DataFormatter.value2FormattedString(getWDbValue(), sqlType, pattern, locale, timeZone, roundMode);
  }
  /**
   * covert data to formated strings for all the patterns
   */
  public String[] toStringArrayByPatterns() {
    ILayoutManager layoutManager = getLayoutManager();
    Locale locale = (Locale)layoutManager.getLayoutProperty("locale");
    TimeZone timeZone = (TimeZone)layoutManager.getLayoutProperty("timeZone");

    // Produces strings from the patterns list rather than the single pattern field.
    return DataFormatter.value2FormattedStringArra(getWDbValue(), sqlType, patterns, locale, timeZone, roundMode);
  }

  protected void commitProperties() {
    super.commitProperties();

    if (getWDbValue() != null) {
      ILayoutManager layoutManager = getLayoutManager();

      WDbValue value = getWDbValue();

      // A null or empty pattern falls back to the unformatted string.
      String source = (pattern == null  || pattern.length() == 0) ?
          toUnFormattedlString() : toFormattedString();

      String dataMappingFile = RenderUtil.getStringProperty(getRpt(), "DataMappingFile");

      Map nlsDictCache = (Map)layoutManager.getLayoutProperty("nlsDictCache");
      if (nlsDictCache != null) {
        // The data-mapping lookup takes precedence, and the column-name lookup runs only when it
        // does not apply. Example: with source "A" and a mapping table holding "A"->"Alpha", the
        // text becomes "Alpha"; a missing key leaves "A".
        if (dataMappingFile != null && !dataMappingFile.isEmpty() && nlsDictCache.containsKey("dataMapping")) {
          //format result is dictionary key, get locale translation
          KVMapDef dic2map1 = (KVMapDef)nlsDictCache.get("dataMapping");
          KVMapDef col2dic1 = (KVMapDef)dic2map1.get("dic2map");
          KVMapDef map = (KVMapDef)col2dic1.get(dataMappingFile);
          String result = source;
          if (map != null && map.containsKey(result)) {
            source = (String)map.get(result);
          }
        } else if (metaData != null && nlsDictCache.containsKey("blColNames")) {
          // Two-step lookup: the column name picks a dictionary name through col2dic, and that
          // name picks a value map through dic2map.
          String blColName = metaData.getBLColumnName();
          KVMapDef blDic = (KVMapDef)nlsDictCache.get("blColNames");
          KVMapDef col2dic = (KVMapDef)blDic.get("col2dic");
          KVMapDef dic2map = (KVMapDef)blDic.get("dic2map");
          if (col2dic.containsKey(blColName)) {
            String dicName = (String)col2dic.get(blColName);
            Map map = (Map)dic2map.get(dicName);
            if (map != null && map.containsKey(source)) {
              source = (String)map.get(source);
            }
          }
        }
      }
      // setText invalidates size, so the translated string is what gets measured.
      setText(source);

      Map infoCache = (Map)layoutManager.getLayoutProperty("infoCache");
      // Only non-null values of binary column types have their bytes cached, under the key
      // DataFormatter builds from the value.
      if (infoCache != null && !value.isNull() &&
        (sqlType == java.sql.Types.LONGVARBINARY || sqlType == java.sql.Types.BLOB ||
        sqlType == java.sql.Types.VARBINARY || sqlType == java.sql.Types.BINARY))
        infoCache.put(DataFormatter.getBinaryKey(value), value.getBytes());
    }
  }

  public JSONObject toJSONObject() throws JSONException {
    JSONObject json = super.toJSONObject();
    // Always the unformatted string, whatever the pattern; the displayed, possibly translated,
    // string goes out as "text" from TextField.
    json.put("value", toUnFormattedlString());
    WDbValue value = getWDbValue();
    // The flag is added only when true, so its absence means not null.
    if (value != null && value.isNull())
        json.put("isNull", Boolean.valueOf(true));

    return json;
  }
}
