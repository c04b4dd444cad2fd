/*
 * Holds the description of one report parameter: its name, SQL type code, format and display
 * patterns, prompt, data source, cascading links, a set of flags, and an optional owner list of
 * Pair entries. toJSONObject writes these fields to a JSONObject, and the parse overloads read
 * them back. parse(String) and parse(JSONObject) create a new instance named from the "name" key
 * and pass it to parse(JSONObject, ParameterInfoImpl), which fills in the remaining fields.
 * toString returns the JSON text. A static table lets callers turn type names such as "Date" into
 * java.sql.Types codes through mapSqlType.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.Pair;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParameterInfoImpl
implements ParameterInfo
{
  protected String name;
  protected int sqlType;
  protected String pattern;
  protected String userinputpattern;
  protected String prompt;
  protected String dsName;
  protected boolean allowMultiple;
  protected boolean allowAll;
  protected boolean allowTypein;
  protected boolean isCascading;
  protected boolean isAnonymous;
  protected String next;
  protected String prev;
  protected String dispPattern;
  protected boolean isColumn;
  protected boolean isBind;
  protected boolean isOldCascading;
  protected String bindColName;
  protected boolean isParameters;
  protected boolean isLocal;
  /**
   * Each element is a Pair whose L is written as "lcid" and R as "pname"; the list stays null
   * until addOwner or setOwner supplies one.
   */
  protected List owner;
  protected boolean distinctColumns;
  protected boolean valueFromAPI;
  protected String dname;
  protected boolean isGroup;

  /**
   * The name can only be set here and has no setter, so it is fixed for the life of the instance;
   * parse(JSONObject) passes a missing "name" as null, which makes this throw.
   */
  public ParameterInfoImpl(String parameterName)
  {
    if (parameterName == null)
      throw new IllegalArgumentException("Parameter name can not be null");

    this.name = parameterName;
  }

  public final boolean allowAll()
  {
    return this.allowAll;
  }

  public final void setAllowAll(boolean allowAll) {
    this.allowAll = allowAll;
  }

  public final boolean allowMultiple() {
    return this.allowMultiple;
  }

  public final void setAllowMultiple(boolean allowMultiple) {
    this.allowMultiple = allowMultiple;
  }

  public final boolean allowTypeIn() {
    return this.allowTypein;
  }

  public final void setAllowTypein(boolean allowTypein) {
    this.allowTypein = allowTypein;
  }

  public final int getSqlType() {
    return this.sqlType;
  }

  public final void setSqlType(int sqlType) {
    this.sqlType = sqlType;
  }

  public final String getFormatPattern() {
    return this.pattern;
  }

  public final void setFormatPattern(String pattern) {
    this.pattern = pattern;
  }

  public final String getName() {
    return this.name;
  }

  public final String getNextCascadingName() {
    return this.next;
  }

  public final void setNextCascadingName(String nextCascading) {
    this.next = nextCascading;
  }

  public final String getPrevCascadingName() {
    return this.prev;
  }

  public final void setPrevCascadingName(String prevCascading) {
    this.prev = prevCascading;
  }

  public final String getPromptText() {
    return this.prompt;
  }

  public final void setPromptText(String prompt) {
    this.prompt = prompt;
  }

  public final boolean isCascading() {
    return this.isCascading;
  }

  public final void setIsCascading(boolean isCascading) {
    this.isCascading = isCascading;
  }

  public final boolean isAnonymous() {
    return this.isAnonymous;
  }

  public final void setIsAnonymous(boolean isAnonymous) {
    this.isAnonymous = isAnonymous;
  }

  public String getObjectClass() {
    return getClass().getName();
  }

  public void setDataSource(String dataSource) {
    this.dsName = dataSource;
  }

  public String getDataSource() {
    return this.dsName;
  }

  public final String getDispPattern() {
    return this.dispPattern;
  }

  public final void setDispPattern(String dispPattern) {
    this.dispPattern = dispPattern;
  }

  public String toString() {
    // Any exception from serialization is swallowed, so toString never fails and falls back to
    // Object's class@hash form.
    try {
      return toJSONObject().toString();
    } catch (Exception e) {
    }
    return super.toString();
  }

  public JSONObject toJSONObject()
    throws JSONException
  {
    JSONObject jObj = new JSONObject();
    jObj.put("name", this.name);
    jObj.put("sql", this.sqlType);
    // pattern, prompt, ds, next, prev, dispPattern, userinputpattern and dname are omitted when
    // null, while sql and every boolean are always written, so parse can rely on its defaults only
    // for the omitted keys.
    if (this.pattern != null) jObj.put("pattern", this.pattern);
    if (this.prompt != null) jObj.put("prompt", this.prompt);
    if (this.dsName != null) jObj.put("ds", this.dsName);
    jObj.put("allowMultiple", this.allowMultiple);
    jObj.put("allowAll", this.allowAll);
    jObj.put("allowTypein", this.allowTypein);
    jObj.put("isCascading", this.isCascading);
    jObj.put("isAnonymous", this.isAnonymous);
    jObj.put("isColumn", this.isColumn);
    jObj.put("isBind", this.isBind);
    jObj.put("isOldCasc", this.isOldCascading);
    jObj.put("bindColName", this.bindColName);
    jObj.put("isParameters", this.isParameters);
    jObj.put("isGroup", this.isGroup);
    if (this.next != null) jObj.put("next", this.next);
    if (this.prev != null) jObj.put("prev", this.prev);
    if (this.dispPattern != null) jObj.put("dispPattern", this.dispPattern);
    // Owner pairs are written in list order; with no owner list the "owner" key is absent, and
    // parse then leaves the owner list untouched.
    if (this.owner != null) {
      JSONArray jArr = new JSONArray();
      for (Iterator itr = this.owner.iterator(); itr.hasNext(); ) {
        JSONObject jo = new JSONObject();
        Pair p = (Pair)itr.next();
        jo.put("lcid", p.L);
        jo.put("pname", p.R);
        jArr.add(jo);
      }
      jObj.put("owner", jArr);
    }
    jObj.put("distinctColumns", this.distinctColumns);
    jObj.put("valueFromAPI", this.valueFromAPI);
    jObj.put("isLocal", this.isLocal);
    if (this.userinputpattern != null)
      jObj.put("userinputpattern", this.userinputpattern);
    if (this.dname != null)
      jObj.put("dname", this.dname);
    return jObj;
  }

  /**
   * JSONException from malformed text propagates to the caller before any instance is created.
   */
  public static ParameterInfoImpl parse(String s) throws JSONException {
    return parse(new JSONObject(s));
  }

  public static ParameterInfoImpl parse(JSONObject jObj)
  {
    String objectName = jObj.optString("name", null);
    ParameterInfoImpl pInfoImpl = new ParameterInfoImpl(objectName);
    return parse(jObj, pInfoImpl);
  }

  /**
   * Fills an existing instance: with a null jObj it is returned unchanged, otherwise every key it
   * reads falls back to a default when missing (sql to -1, strings to null, booleans to false), so
   * a partial JSON object clears values set earlier. The name is never touched, isLocal keeps its
   * current value, and owner entries are appended to any existing list, so parsing the same JSON
   * twice into one instance yields each owner pair twice.
   */
  public static ParameterInfoImpl parse(JSONObject jObj, ParameterInfoImpl pInfoImpl)
  {
    if (jObj != null) {
      pInfoImpl.sqlType = jObj.optInt("sql", -1);
      pInfoImpl.pattern = jObj.optString("pattern", null);
      pInfoImpl.prompt = jObj.optString("prompt", null);
      pInfoImpl.dsName = jObj.optString("ds", null);
      pInfoImpl.allowMultiple = jObj.optBoolean("allowMultiple", false);
      pInfoImpl.allowAll = jObj.optBoolean("allowAll", false);
      pInfoImpl.allowTypein = jObj.optBoolean("allowTypein", false);
      pInfoImpl.isCascading = jObj.optBoolean("isCascading", false);
      pInfoImpl.isAnonymous = jObj.optBoolean("isAnonymous", false);
      pInfoImpl.next = jObj.optString("next", null);
      pInfoImpl.prev = jObj.optString("prev", null);
      pInfoImpl.dispPattern = jObj.optString("dispPattern", null);
      pInfoImpl.isColumn = jObj.optBoolean("isColumn", false);
      pInfoImpl.isBind = jObj.optBoolean("isBind", false);
      pInfoImpl.isOldCascading = jObj.optBoolean("isOldCasc", false);
      pInfoImpl.bindColName = jObj.optString("bindColName", null);
      pInfoImpl.isParameters = jObj.optBoolean("isParameters", false);
      pInfoImpl.isGroup = jObj.optBoolean("isGroup", false);
      JSONArray jArr = jObj.optJSONArray("owner");
      if (jArr != null) {
        int len = jArr.length();
        for (int idx = 0; idx < len; idx++) {
          JSONObject jObj2 = jArr.optJSONObject(idx);
          pInfoImpl.addOwner(new Pair(jObj2
            .optString("lcid"), jObj2
            .optString("pname")));
        }
      }
      // isLocal is read back when present. Otherwise the instance keeps its current value, and a
      // freshly parsed instance keeps false.
      pInfoImpl.isLocal = jObj.optBoolean("isLocal", pInfoImpl.isLocal);
      pInfoImpl.distinctColumns = jObj.optBoolean("distinctColumns", false);
      pInfoImpl.valueFromAPI = jObj.optBoolean("valueFromAPI", false);
      pInfoImpl.userinputpattern = jObj.optString("userinputpattern", null);
      pInfoImpl.dname = jObj.optString("dname", null);
    }
    return pInfoImpl;
  }

  /**
   * Creates the list on first use; duplicates are kept, and the pair is added to whatever list
   * setOwner installed.
   */
  public void addOwner(Pair p) {
    if (this.owner == null) {
      this.owner = new ArrayList();
    }
    this.owner.add(p);
  }

  /**
   * Maps type names to java.sql.Types codes; it is filled once by the static block and read only
   * by mapSqlType.
   */
  private static transient Map sqlTypes = new HashMap();
  private static final long serialVersionUID = 1599143917481300742L;

  static {
    // "Integer" maps to BIGINT (-5), while "Decimal" and "Currency" share DECIMAL (3), so the
    // mapping cannot be reversed to a unique name.
    sqlTypes.put("Integer", new Integer(-5));
    sqlTypes.put("Number", new Integer(8));
    sqlTypes.put("String", new Integer(-1));
    sqlTypes.put("Decimal", new Integer(3));
    sqlTypes.put("Currency", new Integer(3));
    sqlTypes.put("Boolean", new Integer(-7));
    sqlTypes.put("Date", new Integer(91));
    sqlTypes.put("Time", new Integer(92));
    sqlTypes.put("DateTime", new Integer(93));
    sqlTypes.put("Binary", new Integer(-4));
    sqlTypes.put("Null", new Integer(0));
  }

  // Unknown type names map to 1111 (java.sql.Types.OTHER).
  public static int mapSqlType(String key)
  {
    // The lookup is case-sensitive: "Date" gives 91, but "date" is not a key and gives the
    // fallback.
    Integer sqlType = (Integer)sqlTypes.get(key);
    return sqlType != null ? sqlType.intValue() : 1111;
  }

  public boolean isColumn() {
    return this.isColumn;
  }

  public void setColumn(boolean column) {
    this.isColumn = column;
  }

  /**
   * Returns the stored list itself, so changes made through it show up in toJSONObject.
   */
  public List getOwner() {
    return this.owner;
  }

  public void setOwner(List owner) {
    this.owner = owner;
  }

  public boolean isBindColumn()
  {
    return this.isBind;
  }

  public void setBindColumn(boolean bind) {
    this.isBind = bind;
  }

  public boolean isOldCascading()
  {
    return this.isOldCascading;
  }

  public void setIsOldCascading(boolean isOldCasc) {
    this.isOldCascading = isOldCasc;
  }

  public String getBindColName()
  {
    return this.bindColName;
  }

  public void setBindColName(String bindColName) {
    this.bindColName = bindColName;
  }

  public boolean isParameters()
  {
    return this.isParameters;
  }

  public void setParameters(boolean params) {
    this.isParameters = params;
  }

  public boolean isDistinctColumns()
  {
    return this.distinctColumns;
  }

  public void setDistinctColumns(boolean distinctColumns) {
    this.distinctColumns = distinctColumns;
  }

  public boolean isValueFromAPI()
  {
    return this.valueFromAPI;
  }

  public void setValueFromAPI(boolean valueFromAPI) {
    this.valueFromAPI = valueFromAPI;
  }

  public String getUserInputPattern()
  {
    return this.userinputpattern;
  }

  public void setUserInputPattern(String pattern)
  {
    this.userinputpattern = pattern;
  }

  public boolean isLocal()
  {
    return this.isLocal;
  }

  public void setLocal(boolean local) {
    this.isLocal = local;
  }

  public String getDisName() {
    return this.dname;
  }

  public void setDisName(String dname) {
    this.dname = dname;
  }

  public boolean isGroup()
  {
    return this.isGroup;
  }

  public void setIsGroup(boolean isGroup) {
    this.isGroup = isGroup;
  }
}
