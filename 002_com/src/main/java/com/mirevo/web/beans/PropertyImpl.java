/*
 * Holds one named, typed property value with flags that say how it links to or is changed by other
 * properties, and converts it to and from a JSON object. A property is created by name, typed with
 * setType, which for type 1 also installs a true/false enumeration, and then given a value. The
 * typed accessors coerce that value to boolean, number, text or color. toJSONObject writes only
 * fields that differ from their defaults and encodes the value by type code; parse reverses this,
 * picking the value's Java class from the same code. Equality and hashing depend on the name
 * alone.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The name is fixed at construction and has no setter; every other field can be changed after
 * creation.
 */
public final class PropertyImpl
        implements Property {
    public static final int CHANGE_BY_NORMAL_FORMULA = 0;
    public static final int CHANGE_BY_FLY_FORMULA = 1;
    public static final int CHANGE_BY_ANO_FORMULA = 2;
    public static final int CHANGE_BY_CTF_FORMULA = 3;
    private static final long serialVersionUID = 2321314305203088185L;
    private String componentName,  componentType;
    private int type;
    private String name;
    private Object value;
    private boolean canChangeByOther = false;
    private boolean changedByOther = false;
    /**
     * -1 means unset: toJSONObject omits the "other" key for it, and parse falls back to it when
     * the key is absent.
     */
    private int otherType = -1;
    private ChangeByOtherInfo currentChangeByOtherInfo;
    /**
     * Raw list, but toJSONObject casts each element to ChangeByOtherInfo, so any other element
     * type throws ClassCastException there.
     */
    private java.util.List changeByOtherInfos;
    private String parent = null;
    private String child = null;
    private boolean renderProperty = false;
    private boolean oleControlProperty = false;
    private boolean disabled = false;
    /**
     * Allowed string keys for the value; a null or empty collection writes no "ekeys" key.
     */
    private Collection enumerationSet;

    /**
     * A null name is rejected here because hashCode, and so equals, dereference it.
     */
    public PropertyImpl(String s) {
        if (s == null) {
            throw new IllegalArgumentException("The 'name' can not be null.");
        } else {
            name = s;
            return;
        }
    }

    /**
     * The value is not checked against the type; a mismatch only surfaces later as a
     * ClassCastException in toJSONObject.
     */
    public PropertyImpl(int i, String s, Object obj) {
        this(s);
        setType(i);
        setValue(obj);
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String s) {
        componentName = s;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String s) {
        componentType = s;
    }

    public int getType() {
        return type;
    }

    /**
     * Only type 1 touches the enumeration, replacing any earlier set with a fixed-size
     * "true"/"false" list, so later adds to it throw UnsupportedOperationException; switching to
     * another type keeps whatever set was there.
     */
    public void setType(int i) {
        type = i;
        if (i == 1) {
            enumerationSet = Arrays.asList(new String[]{
                        Boolean.TRUE.toString(), Boolean.FALSE.toString()
                    });
        }
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    /**
     * A string gives true only for "true" in any letter case; numbers, colors and null give false.
     */
    public boolean booleanValue() {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        } else {
            return false;
        }
    }

    /**
     * Boolean and Color values give NaN, and a non-numeric string throws NumberFormatException.
     */
    public double doubleValue() {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            return Double.parseDouble((String) value);
        } else {
            return Double.NaN;
        }
    }

    /**
     * Fractional numbers truncate toward zero, e.g. 2.9 gives 2; the string "2.5" throws
     * NumberFormatException because parseInt accepts whole numbers only; a Boolean maps true to 1.
     */
    public int intValue() {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            return Integer.parseInt((String) value);
        }
        if (value instanceof Boolean) {
            return booleanValue() ? 1 : 0;
        } else {
            return 0;
        }
    }

    /**
     * Differs from getStringValue only in the last branch, where the text also passes through
     * StringUtil.toHTMLString; a null value gives an empty string in both.
     */
    public String stringValue() {
        String s;
        if (value instanceof Color) {
            s = StringUtil.formatColor(((Color) value).getRGB());
        } else if (value instanceof Double) {
            s = StringUtil.doubleToString(((Double) value).doubleValue());
        } else {
            s = value == null ? ""
                    : StringUtil.toHTMLString(value.toString());
        }
        return s;
    }

    /**
     * Returns null for any non-Color value, including a null value.
     */
    public Color colorValue() {
        if (value instanceof Color) {
            return (Color) value;
        } else {
            return null;
        }
    }

    public void setValue(Object obj) {
        value = obj;
    }

    public String getStringValue() {
        String s;
        if (value instanceof Color) {
            s = StringUtil.formatColor(((Color) value).getRGB());
        } else if (value instanceof Double) {
            s = StringUtil.doubleToString(((Double) value).doubleValue());
        } else {
            s = value == null ? ""
                    : value.toString();
        }
        return s;
    }

    /**
     * Yields HTML attribute text that is non-empty only when the value is the Boolean true; the
     * string "true" still gives an empty result.
     */
    public String checkedFlag() {
        if ((value instanceof Boolean) && ((Boolean) value).booleanValue()) {
            return "checked=\"checked\"";
        } else {
            return "";
        }
    }

    public boolean canChangeByOther() {
        return canChangeByOther;
    }

    public void setCanChangedByOther(boolean flag) {
        canChangeByOther = flag;
    }

    public boolean isChangedByOther() {
        return changedByOther;
    }

    public void setIsChangedByOther(boolean flag) {
        changedByOther = flag;
    }

    public int getOtherType() {
        return otherType;
    }

    public void setOtherType(int i) {
        otherType = i;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean flag) {
        disabled = flag;
    }

    public String disabledFlag() {
        return disabled ? "disabled=\"disabled\"" : "";
    }

    public boolean isParentProperty() {
        return parent != null;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String s) {
        parent = s;
    }

    public boolean isChildProperty() {
        return child != null;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String s) {
        child = s;
    }

    public boolean isRenderProperty() {
        return renderProperty;
    }

    public void setIsRenderProperty(boolean flag) {
        renderProperty = flag;
    }

    public boolean isOLEControlProperty() {
        return oleControlProperty;
    }

    public void setIsOLEControlProperty(boolean flag) {
        oleControlProperty = flag;
    }

    public Collection getEnumerationSet() {
        return enumerationSet;
    }

    public void setEnumerationSet(Collection collection) {
        enumerationSet = collection;
    }

    public ChangeByOtherInfo getCurrentChangeByOtherInfo() {
        return currentChangeByOtherInfo;
    }

    public void setCurrentChangeByOtherInfo(
            ChangeByOtherInfo changebyotherinfo) {
        currentChangeByOtherInfo = changebyotherinfo;
    }

    public java.util.List getChangeByOtherInfos() {
        return changeByOtherInfos;
    }

    public void setChangeByOtherInfos(java.util.List list) {
        changeByOtherInfos = list;
    }

    /**
     * Compares name hash codes only, so type, value and flags are ignored and any two instances
     * with the same name are equal.
     */
    public boolean equals(Object obj) {
        if (obj instanceof PropertyImpl) {
            return hashCode() == obj.hashCode();
        } else {
            return false;
        }
    }

    public int hashCode() {
        return name.hashCode();
    }

    /**
     * Copies only type, name and value; flags, parent, child, component fields and change-by infos
     * start at their defaults, and the value object is shared, not copied. A custom enumeration is
     * lost, though type 1 regains true/false through setType.
     */
    public Property cloneIt() {
        return new PropertyImpl(type, name, value);
    }

    /**
     * Only JSONException is caught; a ClassCastException from a value that does not match its type
     * code still propagates out of toString.
     */
    public String toString() {
        try {
            return toJSONObject().toString();
        } catch (JSONException jsonexception) {
        }
        return super.toString();
    }

    public JSONObject toJSONObject()
            throws JSONException {
        // False flags, null strings and an otherType of -1 are left out, so the defaults in parse
        // restore them.
        JSONObject jsonobject = new JSONObject();
        if (componentName != null) {
            jsonobject.put("compName", componentName);
        }
        if (componentType != null) {
            jsonobject.put("compType", componentType);
        }
        jsonobject.put("name", name);
        jsonobject.put("type", type);
        if (disabled) {
            jsonobject.put("disabled", disabled);
        }
        if (changedByOther) {
            jsonobject.put("change-by", changedByOther);
        }
        if (canChangeByOther) {
            jsonobject.put("canChangeBy", canChangeByOther);
        }
        if (parent != null) {
            jsonobject.put("parent", parent);
        }
        if (child != null) {
            jsonobject.put("child", child);
        }
        if (renderProperty) {
            jsonobject.put("render", renderProperty);
        }
        if (oleControlProperty) {
            jsonobject.put("ole", oleControlProperty);
        }
        if (otherType != -1) {
            jsonobject.put("other", otherType);
        }
        if (currentChangeByOtherInfo != null) {
            jsonobject.put("otherInfo",
                    currentChangeByOtherInfo.toJSONObject());
        }
        if (changeByOtherInfos != null) {
            JSONArray jsonarray = new JSONArray();
            ChangeByOtherInfo changebyotherinfo;
            for (Iterator iterator = changeByOtherInfos.iterator(); iterator
                    .hasNext(); jsonarray.add(
                    changebyotherinfo.toJSONObject())) {
                changebyotherinfo = (ChangeByOtherInfo) iterator.next();
            }

            jsonobject.put("otherInfos", jsonarray);
        }
        if (enumerationSet != null && !enumerationSet.isEmpty()) {
            jsonobject.put("ekeys",
                    JSONArray.listToJSONArray(
                    enumerationSet));
        }
        // With a null value the "value" key is absent, whatever the type.
        if (value == null) {
            return jsonobject;
        }
        // Each code expects a matching value class: 1 a Boolean, 2 a Color, 11 a Double, 5 any
        // Number, 6 a String; a mismatch throws ClassCastException. Type 4 accepts anything whose
        // toString parses as a double, e.g. the string "3.5" becomes 3.5.
        switch (type) {
            case 1:
                jsonobject.put("value", ((Boolean) value).booleanValue());
                break;

            case 2:
                jsonobject.put("value",
                        StringUtil.formatColor(
                        ((Color) value).getRGB()));
                break;

            case 3:
                jsonobject.put("value", value);
                break;

            case 11:
                jsonobject.put("value",
                        ((Double) value).doubleValue());
                break;

            case 5:
                jsonobject.put("value",
                        ((Number) value).doubleValue());
                break;

            case 4:
                jsonobject.put("value",
                        Double.valueOf(value.toString()).doubleValue());
                break;

            case 6:
                jsonobject.put("value",
                        StringUtil.toHTMLString(
                        (String) value));
                break;

            case 7:
                jsonobject.put("value", (String) value);
                break;

            // Unlisted codes, including 0 and -1, store the value's toString.
            default:
                jsonobject.put("value", value.toString());
                break;
        }
        return jsonobject;
    }

    /**
     * Returns null for a null argument; otherwise the value's Java class is chosen by the "type"
     * code read below.
     */
    public static Property parse(JSONObject jsonobject) {
        PropertyImpl propertyimpl = null;
        if (jsonobject != null) {
            String s = jsonobject.optString("name");
            propertyimpl = new PropertyImpl(s);
            int i = jsonobject.optInt("type", -1);
            // Runs before the value and "enum" are read, so a type-1 property keeps the true/false
            // enumeration unless "enum" (or "ekeys") replaces it.
            propertyimpl.setType(i);
            propertyimpl.componentName = jsonobject.optString("compName");
            propertyimpl.componentType = jsonobject.optString("compType");
            propertyimpl.setDisabled(
                    jsonobject.optBoolean("disabled", false));
            propertyimpl.setIsChangedByOther(
                    jsonobject.optBoolean("change-by", false));
            propertyimpl.setCanChangedByOther(
                    jsonobject.optBoolean("canChangeBy", false));
            propertyimpl.setParent(
                    jsonobject.optString("parent", null));
            propertyimpl.setChild(
                    jsonobject.optString("child", null));
            propertyimpl.setIsRenderProperty(
                    jsonobject.optBoolean("render", false));
            propertyimpl.setIsOLEControlProperty(
                    jsonobject.optBoolean("ole", false));
            propertyimpl.setOtherType(
                    jsonobject.optInt("other", -1));
            // Change-by infos are rebuilt through the ChangeByOtherInfo JSON constructor into a
            // new ArrayList.
            if (jsonobject.containsKey("otherInfo")) {
                propertyimpl.setCurrentChangeByOtherInfo(new ChangeByOtherInfo(jsonobject.getJSONObject("otherInfo")));
            }
            if (jsonobject.containsKey("otherInfos")) {
                ArrayList arraylist = new ArrayList();
                JSONArray jsonarray = jsonobject.getJSONArray("otherInfos");
                for (int j = 0; j < jsonarray.size(); j++) {
                    arraylist.add(new ChangeByOtherInfo(jsonarray
                            .getJSONObject(j)));
                }

                propertyimpl.setChangeByOtherInfos(arraylist);
            }
            // Codes 4, 5 and 11 all come back as a Double, so a type-5 Integer written by
            // toJSONObject returns as a Double.
            switch (i) {
                case 1:
                    propertyimpl.setValue(jsonobject
                            .optBoolean("value", false));
                    break;

                // A parsed color of 0 becomes fully transparent black (alpha 0); any other result
                // is built with alpha 255, which ignores the high byte of k.
                case 2:
                    int k = StringUtil.parseColor(jsonobject
                            .optString("value", null));
                    propertyimpl.setValue(k == 0 ? new Color(0, true)
                            : new Color(k, false));
                    break;

                case 3:
                    propertyimpl.setValue(jsonobject.optString("value"));
                    break;

                case 11:
                case 4:
                case 5:
                    propertyimpl.setValue(Double.valueOf(jsonobject
                            .optDouble("value")));
                    break;

                // Decoding reverses the toHTMLString encoding that toJSONObject applies for type
                // 6; the null check keeps a missing value from reaching the decoder.
                case 6:
                    String s1 = jsonobject.optString("value");
                    if (s1 != null) {
                        s1 = StringUtil
                                .decodeHTMLString(s1);
                    }
                    propertyimpl.setValue(s1);
                    break;

                case 7:
                    propertyimpl.setValue(jsonobject.optString("value"));
                    break;

                default:
                    propertyimpl.setValue(jsonobject.optString("value"));
                    break;
            }
            // Every "enum" (or "ekeys") element is cast to String, so a non-string element throws
            // ClassCastException.
            JSONArray jsonarray1 = jsonobject.optJSONArray("enum");
            if (jsonarray1 == null) {
                jsonarray1 = jsonobject.optJSONArray("ekeys");
            }
            if (jsonarray1 != null) {
                propertyimpl.enumerationSet = new ArrayList();
                int m = jsonarray1.length();
                for (int l = 0; l < m; l++) {
                    String s2 = (String) jsonarray1.opt(l);
                    propertyimpl.enumerationSet.add(s2);
                }

            }
        }
        return propertyimpl;
    }

    public String getObjectClass() {
        return getClass().getName();
    }

    /**
     * Copies only the name and the render and OLE flags; type stays 0 and value null, so
     * toJSONObject writes no "value" key.
     */
    public static PropertyImpl newInstance(Property property) {
        PropertyImpl propertyimpl = new PropertyImpl(property.getName());
        propertyimpl.setIsRenderProperty(property.isRenderProperty());
        propertyimpl.setIsOLEControlProperty(property.isOLEControlProperty());
        return propertyimpl;
    }
}
