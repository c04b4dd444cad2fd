package com.mirevo.web.beans;

import com.mirevo.web.Types;
import com.mirevo.web.beans.create.DCScope;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * The {@code Atom} class is the super class containing fundamental information of an atomic field,
 * and it is used in many other results.
 */
public class Atom extends DCScope implements Name, Value, JField {

  /**
   * JSON keys shared by toJSONObject and parse. Renaming one breaks reading of previously written
   * JSON.
   */
  public static final transient String TYPE = "type";
  public static final transient String INAME = "iname";
  public static final transient String DNAME = "dname";
  public static final transient String QUALIFYDM = "qdname";
  public static final transient String MNAME = "mname";
  public static final transient String REAL = "real";
  public static final transient String DISP = "disp";
  public static final transient String FTYPE = "ftype";
  public static final transient String SQL = "sql";
  public static final transient String SCALE = "scale";
  public static final transient String PRECISION = "preci";
  public static final transient String FORMAT = "format";
  public static final transient String INUSED = "inuse";
  public static final transient String SUMMARY = "summary";
  public static final transient String ID = "id";
  public static final transient String CONDREF = "condRef";
  public static final transient String CANSUM = "canSum";


  /* The resource type of the field */
  private int resourceType;

  private String instName;

  // The name that displays in the client
  private String dispName;

  // Mapping name for  resource dependence. This property may be missing for some models
  // in old version, in this condition it should be constructed automatically when loading
  private String mappingName;

  private String qualifyDispName;

  private String aggBasedResource;
  private String aggFunction;

  private Object[] realValue;

  private String[] dispValue;

  private int fieldType = 0;

  /**
   * Integer.MAX_VALUE marks an unset SQL type. It is never written to JSON and is restored when
   * "sql" is absent.
   */
  private int sqlType = Integer.MAX_VALUE;

  /**
   * -1 marks an unset scale or precision, with the same omit-and-restore rule as the SQL type.
   */
  private int scale = -1;

  private int precision = -1;

  private String formatPattern;

  private boolean inUse = false;

  private boolean summaryField = false;

  private String condRef;

  // whether this field can be summarized
  private boolean canSum = true;

  // unique identifier for this field.
  private String id;

  /**
   * Written to JSON under "isF", and only when true.
   */
  private boolean f = false;

  /**
   * The serial version UID of this class.
   */
  private static final long serialVersionUID = 5306407899027163876L;

  /**
   * Returns the data source resource type of this field.
   *
   * @see #setResourceType(int)
   * @return the data source resource type.
   */
  public final int getResourceType() {
    return resourceType;
  }

  /**
   * Sets the data source type to which this field belongs.
   *
   * @param type the type.
   */
  public void setResourceType(int type) {
    this.resourceType = type;
  }

  /**
   * Returns the type of this field.
   *
   * @see #setFieldType(int)
   * @return the field type.
   */
  @Override
  public final int getFieldType() {
    return fieldType;
  }

  /**
   * Sets the type indicating whether this field is an <b>attribute</b> or <b>measure</b>
   * field.
   *
   * <p>If the value is greater than or equals to {@code 0}, the field is related to
   * {@code TypeDefI} type; if the value is less than {@code 0}, it is determined by the
   * bit property of this object: {@code Field.DATE} indicates that the field is a date
   * field; {@code Field.ATTRIBUTE} indicates that the field is an <b>attribute</b>;
   * {@code Field.MEASURE} indicates that the field is a <b>measure</b> field.
   *
   * @param type the field type.
   * @see #getFieldType()
   */
  @Override
  public final void setFieldType(int type) {
    this.fieldType = type;
  }

  /**
   * Returns the internal name of this field. The internal name of a field is used internally to
   * uniquely identify and distinguish fields in the data source. Typically, the name is
   * formatted in the form of {@literal tablename.fieldname} for the relational data source, and
   * {@literal category.fieldName} for the Business View data source.
   *
   * @see #setInstName(String)
   * @return the internal name.
   */
  @Override
  public final String getInstName() {
    return instName;
  }

  /**
   * Sets the internal name of this field. The internal name of a field is used
   * internally to uniquely identify and distinguish fields in the data source.
   * Typically, the name is in the form {@literal tablename.fieldname} for the relational
   * data source and {@literal category.fieldName} for the Business View data source.
   *
   * @see #getInstName()
   * @param name the internal name
   */
  @Override
  public final void setInstName(String name) {
    instName = name;
  }

  /**
   * Returns the display name of this field. The display name is the readable name of this
   * field that will be displayed on the client.
   *
   * @see #setDispName(String)
   * @return the display name
   */
  @Override
  public final String getDispName() {
    return dispName;
  }

  /**
   * Sets the display name of this field. The display name is the readable name of this
   * field that will be displayed on the client.
   *
   * @see #getDispName()
   * @param dispName the display name
   */
  @Override
  public final void setDispName(String dispName) {
    this.dispName = dispName;
  }

  /**
   * Returns the mapping name of this field. This property may be missing for
   * some data models saved by old version, in this condition it should be
   * constructed automatically when loading.
   *
   * @see #setMappingName(String)
   * @return the mapping name
   */
  public final String getMappingName() {
    return mappingName;
  }

  /**
   * Sets the mapping name of this field which is used to map the field to corresponding
   * resource items. This property may be missing for some data models saved by old
   * version, in this condition it should be constructed automatically when loading.
   *
   * @see #getMappingName()
   * @param mappingName the mapping name
   */
  public final void setMappingName(String mappingName) {
    this.mappingName = mappingName;
  }

  /**
   * Returns the qualified display name of this field. It is formed by the display name of this
   * field and all its ancestor groups, with a separator in between, for uniquely identifying
   * this field when the field is user-defined. The default separator is ",".
   * <p>
   * The format of the name is:
   * <p>
   * {@literal[displayName_ofRootGroup,..,displayName_ofCurrentGroup,displayName_ofCurrentField]}
   *
   * @see #setQualifyDispName(String)
   * @return the qualified display name
   */
  @Override
  public String getQualifyDispName() {
    return qualifyDispName;
  }

  /**
   * @see #getQualifyDispName()
   * @param name the qualified display name
   */
  @Override
  public void setQualifyDispName(String name) {
    this.qualifyDispName = name;
  }

  /**
   * Returns the name of the resource based by this <b>measure</b> field. If this field is an
   * <b>attribute</b> field, {@code null} will be returned.
   *
   * @see #setAggBasedResource(String)
   * @return the resource name
   */
  public String getAggBasedResouce() {
    return aggBasedResource;
  }

  /**
   * Sets the internal name of the resource based by the aggregated measure field of this field.
   *
   * @see #getAggBasedResouce()
   * @param resourceName the resource name
   */
  public void setAggBasedResource(String resourceName) {
    aggBasedResource = resourceName;
  }

  /**
   * Returns the aggregated function applied to this measure field. If this field is an
   * <b>attribute</b> field, {@code null} will be returned.
   *
   * @see #setAggFunction(String)
   * @return the aggregated function
   */
  public String getAggFunction() {
    return aggFunction;
  }

  /**
   * Sets the aggregated function of this measure field.
   *
   * @see #getAggFunction()
   * @param aggFunction the aggregated function
   */
  public void setAggFunction(String aggFunction) {
    this.aggFunction = aggFunction;
  }

  /**
   * Returns the real values of this field. If this field is an <b>aggregation</b> measure field,
   * multiple values may be returned.
   *
   * @see #setRealValue(Object[])
   * @return the real values of this field
   */
  @Override
  public final Object[] getRealValue() {
    return realValue;
  }

  /**
   * Returns one of the real values of this field. If this field is an <b>aggregation</b> measure
   * field, multiple values may be returned; this method returns the first one of them.
   *
   * @see #getSingleDispValue()
   * @return one of the real values
   */
  @Override
  public Object getSingleRealValue() {
    // Returns null for both a null and an empty array; getSingleDispValue follows the same rule.
    return ((realValue != null) && (realValue.length > 0) ? realValue[0] : null);
  }

  /**
   * Sets the real values of this field.
   *
   * @see #getRealValue()
   * @param real the real values of this field
   */
  @Override
  public final void setRealValue(Object[] real) {
    this.realValue = real;
  }

  /**
   * Returns the displayed values of this field. If this field is an <b>aggregation</b> measure
   * field, multiple values may be returned.
   *
   * @see #setDispValue(String[])
   * @return the displayed values of this atomic field
   */
  @Override
  public final String[] getDispValue() {
    return dispValue;
  }

  /**
   * Returns one of the displayed values of this field. If this field is an <b>aggregation</b>
   * measure field, multiple values may be returned; this method returns the first one of them.
   *
   * @see #getSingleRealValue()
   * @return one of the displayed values
   */
  @Override
  public String getSingleDispValue() {
    return ((dispValue != null) && (dispValue.length > 0) ? dispValue[0] : null);
  }

  /**
   * Sets the displayed values of this field.
   *
   * @see #getDispValue()
   * @param dispVal the displayed value
   */
  @Override
  public final void setDispValue(String[] dispVal) {
    this.dispValue = dispVal;
  }

  /**
   * Returns the SQL type of this field. Valid values of the SQL type of this field include
   * constants defined by the {@code java.sql.Types} class, and
   * {@code MetaDataUtil.USER_CALCULATED} for user-calculated fields,
   * {@code MetaDataUtil.OLAP_TIME} for Analysis Services time data type.
   *
   * @see #setSqlType(int)
   * @return the SQL type of this field
   */
  @Override
  public final int getSqlType() {
    return sqlType;
  }

  /**
   * Sets the SQL type of this field.
   *
   * @see #getSqlType()
   * @param sqlType the SQL type of this field.
   */
  @Override
  public final void setSqlType(int sqlType) {
    this.sqlType = sqlType;
  }

  /**
   * Returns the scale of the values of this field. The scale is the number
   * of digits in the decimal part.
   *
   * @see #setScale(int)
   * @return the scale of values
   */
  @Override
  public final int getScale() {
    return scale;
  }

  /**
   * Sets the scale of the values of this field. The scale is the number of digits
   * in the decimal part.
   *
   * @see #getScale()
   * @param scale the scale of this field
   */
  @Override
  public final void setScale(int scale) {
    this.scale = scale;
  }

  /**
   * Returns the precision of the values of
   * this field. The precision is the number of digits in the integer part.
   *
   * @see #setPrecision(int)
   */
  @Override
  public final int getPrecision() {
    return precision;
  }

  /**
   * Sets the precision of the values of this field.
   * The precision is the number of digits in the integer part.
   *
   * @see #getPrecision()
   */
  @Override
  public final void setPrecision(int precision) {
    this.precision = precision;
  }

  /**
   * Returns the format pattern of displayed value. The returned pattern is not used to format
   * the real value into the displayed value, that is, this pattern is used to re-format the
   * displayed value. The returned pattern is a {@code DecimalFormat} pattern if the field
   * is a numeric field; otherwise, it is a {@code SimpleDateFormat} pattern.
   *
   * <p>This property is not used when generating the real value.
   *
   * @see #setFormatPattern(String)
   * @return the format pattern
   */
  @Override
  public final String getFormatPattern() {
    return formatPattern;
  }

  /**
   * Sets the format pattern of this field. The pattern is not used to format the real value
   * into the displayed value, that is, this pattern is used to re-format the displayed value.
   * The pattern is a {@code DecimalFormat} pattern if the field is a numeric field; otherwise,
   * it should be a {@code SimpleDateFormat} pattern.
   *
   * <p>This property is not used when generating the real values.
   *
   * @see #getFormatPattern()
   * @param formatPattern the format pattern
   */
  @Override
  public final void setFormatPattern(String formatPattern) {
    this.formatPattern = formatPattern;
  }

  /**
   * Returns whether this field is in use.
   *
   * @see #setInUse(boolean)
   */
  @Override
  public boolean isInUse() {
    return inUse;
  }

  /**
   * Sets whether this field is in use.
   *
   * @see #isInUse()
   */
  @Override
  public void setInUse(boolean inuse) {
    inUse = inuse;
  }

  /**
   * Returns whether this field belong to field summarized in the sectional for this data source.
   *
   * @see #setSummaryField(boolean)
   */
  @Override
  public boolean isSummaryField() {
    return summaryField;
  }

  /**
   * Sets whether this field belong to field summarized in the sectional for this data source.
   *
   * @see #isSummaryField()
   */
  @Override
  public void setSummaryField(boolean isSummary) {
    summaryField = isSummary;
  }

  /**
   * @return the condRef
   */
  public String getCondRef() {
    return condRef;
  }

  /**
   * @param condRef the condRef to set
   */
  public void setCondRef(String condRef) {
    this.condRef = condRef;
  }

  /**
   * @return the id
   */
  public String getID() {
    return id;
  }

  /**
   * @param id the id to set
   */
  public void setID(String id) {
    this.id = id;
  }

  /**
   * @return the canSum
   */
  public boolean isCanSum() {
    return canSum;
  }

  /**
   * @param canSum the canSum to set
   */
  public void setCanSum(boolean canSum) {
    this.canSum = canSum;
  }

  /**
   * @return the f
   */
  public boolean isF() {
    return f;
  }

  /**
   * @param f the f to set
   */
  public void setF(boolean f) {
    this.f = f;
  }

  /**
   * Returns the JSON string representing the field.
   *
   * @see #parse(String)
   * @return the JSON string
   */
  @Override
  public String toString() {
    try {
      return this.toJSONObject().toString();
    } catch (Exception e) {
      // Uses the same shape as Object.toString when JSON conversion fails.
      return this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
    }
  }

  /**
   * Starts from the DCScope JSON and adds only fields that differ from their defaults. Parse
   * restores the same defaults for absent keys, so a round trip keeps the values.
   */
  @Override
  public JSONObject toJSONObject() throws JSONException {
    JSONObject obj = super.toJSONObject();

    // "type" is written only when the resource type lookup yields a type.
    Types.Type typeObj = ResourceTypes.getType(resourceType);
    if (typeObj != null) {
      obj.put(TYPE, typeObj.strType());
    }

    if (instName != null) {
      obj.put(INAME, instName);
    }

    if (dispName != null) {
      obj.put(DNAME, dispName);
    }

    if (mappingName != null) {
      obj.put(MNAME, mappingName);
    }

    if (qualifyDispName != null) {
      obj.put(QUALIFYDM, qualifyDispName);
    }

    if (aggBasedResource != null) {
      obj.put("aggBase", aggBasedResource);
    }

    if (aggFunction != null) {
      obj.put("aggFunc", aggFunction);
    }

    // A null array is omitted entirely, while an empty array is written as [].
    if (realValue != null) {
      JSONArray realArr = new JSONArray();
      for (int i = 0, len = realValue.length; i < len; i++) {
        realArr.put(realValue[i]);
      }

      obj.put(REAL, realArr);
    }

    if (dispValue != null) {
      JSONArray dispArr = new JSONArray();
      for (int i = 0, len = dispValue.length; i < len; i++) {
        dispArr.put(dispValue[i]);
      }

      obj.put(DISP, dispArr);
    }

    // UNKNOWN field types are left out, and parse maps a missing "ftype" back through "-1".
    typeObj = FieldTypes.getType(fieldType);
    if (typeObj != null && !typeObj.equals(FieldTypes.UNKNOWN)) {
      obj.put(FTYPE, typeObj.strType());
    }

    if (this.sqlType != Integer.MAX_VALUE) {
      obj.put(SQL, Integer.valueOf(this.sqlType));
    }
    if (scale != -1) {
      obj.put(SCALE, Integer.valueOf(scale));
    }

    if (precision != -1) {
      obj.put(PRECISION, Integer.valueOf(precision));
    }

    if (formatPattern != null) {
      obj.put(FORMAT, formatPattern);
    }

    if (inUse) {
      obj.put(INUSED, Boolean.valueOf(inUse));
    }

    if (summaryField) {
      obj.put(SUMMARY, Boolean.valueOf(summaryField));
    }

    if (condRef != null) {
      obj.put(CONDREF, condRef);
    }

    if (id != null) {
      obj.put(ID, id);
    }

    // Only the non-default false value is written.
    if (!canSum) {
      obj.put(CANSUM, Boolean.valueOf(false));
    }

    if (f) {
      obj.put("isF", Boolean.valueOf(f));
    }

    return obj;
  }

  /**
   * Creates an {@code Atom} object from a {@code JSONObject}.
   *
   * @param atomObj the object
   * @return an Atom object; or null
   */
  public static Atom parse(JSONObject atomObj) {
    // A null JSON object gives a null atom.
    Atom atom = null;
    if (atomObj != null) {
      atom = new Atom();
      Atom.parse(atomObj, atom);
    }
    return atom;
  }

  /**
   * Parses the atom object into its underlying data model.
   *
   * @param atomObj the Atom object to be parsed
   * @param atom the Atom object to be changed
   */
  public static void parse(JSONObject atomObj, Atom atom) {
    if (atomObj == null) {
      return;
    }

    if (atom == null) {
      atom = new Atom();
    }

    // Scope fields are filled before the atom's own fields.
    DCScope.parse(atomObj, atom);

    // A missing type key is looked up as "-1", and the result is used without a null check.
    Types.Type type = ResourceTypes.getType(atomObj.optString(TYPE, "-1"));
    atom.resourceType = type.intType();

    atom.instName = atomObj.optString(INAME, null);
    atom.dispName = atomObj.optString(DNAME, null);
    atom.mappingName = atomObj.optString(MNAME, null);
    atom.qualifyDispName = atomObj.optString(QUALIFYDM, null);

    atom.aggBasedResource = atomObj.optString("aggBase", null);
    atom.aggFunction = atomObj.optString("aggFunc", null);

    Object[] vals = null;
    JSONArray arr = atomObj.optJSONArray(REAL);
    if (arr != null) {
      vals = new Object[arr.length()];
      for (int i = 0, len = vals.length; i < len; i++) {
        // Real values keep whatever object the JSON library returns for each entry; they are not
        // converted.
        vals[i] = arr.opt(i);
      }

      atom.realValue = vals;
    }

    arr = atomObj.optJSONArray(DISP);
    if (arr != null) {
      String[] dispName = new String[arr.length()];
      for (int i = 0, len = dispName.length; i < len; i++) {
        // Missing entries become empty strings, so the display array has no gaps.
        dispName[i] = arr.optString(i, "");
      }

      atom.dispValue = dispName;
    }

    type = FieldTypes.getType(atomObj.optString(FTYPE, "-1"));
    atom.fieldType = type.intType();

    // These defaults mirror the sentinels that toJSONObject omits: MAX_VALUE for the SQL type and
    // -1 for scale and precision.
    atom.sqlType = atomObj.optInt(SQL, Integer.MAX_VALUE);
    atom.scale = atomObj.optInt(SCALE, -1);
    atom.precision = atomObj.optInt(PRECISION, -1);

    atom.formatPattern = atomObj.optString(FORMAT, null);
    atom.inUse = atomObj.optBoolean(INUSED, false);
    atom.summaryField = atomObj.optBoolean(SUMMARY, false);
    atom.canSum = atomObj.optBoolean(CANSUM, true);
    atom.condRef = atomObj.optString(CONDREF, null);
    atom.f = atomObj.optBoolean("isF", false);
    // Like every other key, id falls back to a default value when absent.
    atom.id = atomObj.optString(ID, null);
  }


  /**
   * Creates a {@code Atom} object using a JSON string.
   *
   * @param srcObj the JSON object source string
   * @return the {@code Atom} object represented by the string
   * @throws JSONException if the source string contains invalid JSON object
   */
  public static Atom parse(String srcObj) throws JSONException {
    // Malformed text throws JSONException before any field is read.
    return parse(new JSONObject(srcObj));
  }
}
