/*
 * Gives each field type a code and a name and finds it by either. The static block registers every
 * constant in two maps, one keyed by code and one by name. Both getType methods read only from
 * these maps, so a new constant must be added to that array to be found.
 */
package com.mirevo.web.beans;

import com.mirevo.web.Types;

import java.util.HashMap;

/**
 * Field type constants, looked up by numeric code or by name: the FieldType kinds of a data item,
 * and the DB field, text field and picture of a chart's fields.
 */
public final class FieldTypes extends Types {

  /**
   * Returned for any code or name that is not registered, as well as for -1 itself.
   */
  public final static Type UNKNOWN = new T(-1, "UNKNOWN");

  public final static Type CONSTANT = new T(FieldType.CONSTANT, "constant");

  public final static Type SPECIALFIELD = new T(FieldType.SPECIALFIELD, "specialfield");

  public final static Type REFERENCE = new T(FieldType.REFERENCE, "reference");

  public final static Type PARAMETER = new T(FieldType.PARAMETER, "parameter");

  public final static Type FORMULA = new T(FieldType.FORMULA, "formula");

  public final static Type DBFIELD = new T(6, "dbfield");

  public final static Type TEXTFIELD = new T(7, "textfield");

  public final static Type MAPPICTURE = new T(8, "mappicture");

  private static final HashMap byCode = new HashMap();

  private static final HashMap byName = new HashMap();

  static {
    Type[] all = { UNKNOWN, CONSTANT, SPECIALFIELD, REFERENCE, PARAMETER, FORMULA, DBFIELD, TEXTFIELD, MAPPICTURE };
    for (int i = 0; i < all.length; i++) {
      byCode.put(Integer.valueOf(all[i].intType()), all[i]);
      byName.put(all[i].strType(), all[i]);
    }
  }

  /** An unknown code gives UNKNOWN. */
  static public Type getType(int code) {
    Type t = (Type) byCode.get(Integer.valueOf(code));
    return t == null ? UNKNOWN : t;
  }

  /** A numeric string is looked up by code, any other by name; an unknown one gives UNKNOWN. */
  static public Type getType(String str) {
    try {
      // For "3" this gives REFERENCE. "reference" fails parseInt and is looked up by name, which
      // is case-sensitive, so "Reference" gives UNKNOWN; null also fails parseInt and gives
      // UNKNOWN.
      return getType(Integer.parseInt(str));
    } catch (NumberFormatException e) {
      Type t = (Type) byName.get(str);
      return t == null ? UNKNOWN : t;
    }
  }
}
