/*
 * Carries the settings for fetching the values of one column on top of the scope fields it
 * inherits from DCScope. These settings are a component name, column, index, count, SQL type,
 * value type and format, top and bottom limits, sort and lookup options, and an Expression.
 * parse(String) wraps the text in a JSONObject and hands it to parse(JSONObject). That method lets
 * DCScope.parse fill the inherited fields first and then reads each key of its own with a default.
 * toJSONObject starts from the superclass JSON and adds only some of the fields, so after a round
 * trip the fields it leaves out hold their parse defaults.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.Types;
import com.mirevo.web.beans.create.DCScope;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class ColumnValuesDef extends DCScope implements ResultObject {

    private static final long serialVersionUID = 1496425613349096926L;

    private String compName;
    private int index;
    private int num;
    private String column;
    /**
     * Read from the JSON key "type", not "valueType", and set to -1 when the key is absent.
     */
    private int valueType;
    private int sqlType;
    private String format;
    private int topN;
    private int bottomN;
    private int returnType;
    private boolean reuse;
    private Expression exp;
    private int sort;
    private boolean basic;
    private String lookupCase;
    private boolean wholeWord;
    private boolean caseSenstive;

    /**
     * Shared Types.T constants, each made of a numeric id and a name: ids 26 to 28 here and 33 to
     * 34 for the filter-control pair below.
     */
    public static final transient Types.Type ORIGNIAL = new Types.T(26, "orignal");
    public static final transient Types.Type BEFORE = new Types.T(27, "before");
    public static final transient Types.Type AFTER = new Types.T(28, "after");

    public static final transient Types.Type FILTERCTRL = new Types.T(33, "filterCtrl");
    public static final transient Types.Type VAFILTERCTRL = new Types.T(34, "vafilterCtrl");

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int type) {
        this.valueType = type;
    }

    public int getSqlType() {
        return sqlType;
    }

    public void setSqlType(int type) {
        this.sqlType = type;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public static ColumnValuesDef parse(String cvDef) throws JSONException {
        return (parse(new JSONObject(cvDef)));
    }

    public int getTopN() {
        return topN;
    }

    public void setTopN(int topN) {
        this.topN = topN;
    }

    public int getBottomN() {
        return bottomN;
    }

    public void setBottomN(int bottomN) {
        this.bottomN = bottomN;
    }

    /**
     * Returns null for a null object instead of throwing. Missing keys fall back to these
     * defaults: index 1, num Integer.MAX_VALUE, sqlType 1111, type -1, topN and bottomN 0,
     * returnType 1, reuse, isBasic and wholeWord false.
     */
    public static ColumnValuesDef parse(JSONObject obj) {
        ColumnValuesDef cvDef = null;
        if (obj != null) {
            cvDef = new ColumnValuesDef();
            // Fills the fields inherited from DCScope before any of this class's own keys are
            // read.
            com.mirevo.web.beans.create.DCScope.parse(obj, cvDef);
            cvDef.setCompName(obj.optString("compName", null));
            cvDef.setColumn(obj.optString("column", null));
            cvDef.setIndex(obj.optInt("index", 1));
            cvDef.setNum(obj.optInt("num", Integer.MAX_VALUE));
            cvDef.sqlType = obj.optInt("sqlType", 1111);
            cvDef.valueType = obj.optInt("type", -1);
            cvDef.format = obj.optString("format");
            cvDef.setTopN(obj.optInt("topN", 0));
            cvDef.setBottomN(obj.optInt("bottomN", 0));
            cvDef.setReuse(obj.optBoolean("reuse", false));
            // The JSON key has the same spelling as the field, caseSenstive, so renaming one side
            // alone breaks the match.
            cvDef.setCaseSenstive(obj.optBoolean("caseSenstive"));
            cvDef.setReturnType(obj.optInt("returnType", 1));
            cvDef.setSort(obj.optInt("sort"));

            String exp = obj.optString("exp");
            if (exp != null) {
                cvDef.setExp(Expression.parse(exp));
            }
            // The basic flag is read from the key isBasic.
            cvDef.setBasic(obj.optBoolean("isBasic", false));
            cvDef.setLookupCase(obj.optString("lookupCase"));
            cvDef.setWholeWord(obj.optBoolean("wholeWord", false));
        }
        return cvDef;
    }

    /**
     * Falls back to the superclass toString if toJSONObject throws any exception.
     */
    public String toString() {
        try {
            return toJSONObject().toString();
        } catch (Exception e) {
            return super.toString();
        }
    }

    /**
     * Writes index, num, sqlType, type and format every time, and compName and column only when
     * they are non-null. topN, bottomN, reuse, caseSenstive, returnType, sort, exp, isBasic,
     * lookupCase and wholeWord are not written, so parsing this output gives them their parse
     * defaults. For example, a topN of 5 comes back as 0.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject obj = super.toJSONObject();
        if (compName != null) {
            obj.put("compName", compName);
        }
        if (column != null) {
            obj.put("column", column);
        }
        obj.put("index", Integer.valueOf(index));
        obj.put("num", Integer.valueOf(num));
        obj.put("sqlType", Integer.valueOf(sqlType));
        obj.put("type", Integer.valueOf(valueType));
        obj.put("format", format);
        return obj;
    }
    public int getReturnType() {
		return returnType;
	}

	public void setReturnType(int returnType) {
		this.returnType = returnType;
	}
	
	public boolean isReuse() {
		return reuse;
	}

	public void setReuse(boolean reuse) {
		this.reuse = reuse;
	}
	
	public Expression getExp() {
		return exp;
	}

	public void setExp(Expression exp) {
		this.exp = exp;
	}
	
	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
	
	public boolean isCaseSenstive() {
		return caseSenstive;
	}

	public void setCaseSenstive(boolean caseSenstive) {
		this.caseSenstive = caseSenstive;
	}

	public boolean isBasic() {
		return basic;
	}

	public void setBasic(boolean basic) {
		this.basic = basic;
	}
	
	public String getLookupCase() {
		return lookupCase;
	}

	public void setLookupCase(String lookupCase) {
		this.lookupCase = lookupCase;
	}

	public boolean isWholeWord() {
		return wholeWord;
	}

	public void setWholeWord(boolean wholeWord) {
		this.wholeWord = wholeWord;
	}

    /**
     * Uses the runtime class, so a subclass instance reports the subclass name.
     */
    public String getObjectClass() {
        return getClass().getName();
    }
}
