/*
 * Converts between the data engine's condition expression trees and nested JSON arrays whose first
 * element is the operator name, and turns a report link into a JSON object. Going from engine to
 * JSON, appendExpression dispatches on the tuple expression type to the multi-logic, single-logic
 * or condition converter, and these recurse back through appendExpression for nested operands.
 * Going from JSON to engine, JSONString2EngineFormat walks the client array into the engine's text
 * syntax, and String2IExpression from ExpressionService parses that text. Constants leave with
 * single quotes around them, and getROperandInEngineFormat strips those quotes on the way back,
 * while unquoted operands become @ references.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.WRException;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetLinkDEF;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.OperatorTypes;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.IConditionExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.ISingleConditionExpression;
import jet.dataengine.api.expression.tuple.ISingleLogicExpression;
import jet.dataengine.api.expression.tuple.ITripleConditionExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.report.JetLink;
import jet.util.DbValueComparer;
import jet.util.LinkPar;

public class IExpression2JSON extends ExpressionService {

    //Convert DataEngine Expression to JSON String which conform to DataEngine format. IExpression --> JSONString
    public static String IExpression2JSONString(IExpression expression) {
        JSONArray array = null;
        try {
            array = IExpression2JSONArray(expression);
        } catch (JSONException j) {
            // A JSON failure is rethrown unchecked as a WRException, so callers need not handle
            // JSONException.
            throw new WRException(196609, j);
        }
        return array.toString();
    }

    //Convert DataEngine Expression to JSONArray which conform to DataEngine format. IExpression --> JSONArray
    public static JSONArray IExpression2JSONArray(IExpression expression) throws JSONException {
        // A null parent makes appendExpression return the converted array itself instead of
        // appending it somewhere.
        return appendExpression(null, expression);
    }

    //Append subArray(which represent a IExpression) to JSONArray
    private static JSONArray appendExpression(JSONArray jsArray, IExpression expression) throws JSONException {
        // Returns jsArray after appending to it, or, at top level where jsArray is null, the newly
        // built array; a null or non-tuple expression leaves jsArray unchanged, so such operands
        // are dropped.
        JSONArray json = null;
        if (expression != null && expression instanceof ITupleExpression) {
            int tempType = ((ITupleExpression) expression).expressionType();
            switch (tempType) {
                case 3149825:
                    json = IExpression2JSONArray((IMultiLogicExpression) expression);
                    break;
                case 1183745:
                    json = singleLogicToJSON((ISingleLogicExpression) expression);
                    break;
                case 1183746:
                case 1314818:
                case 1576962:
                    json = conditionToJSON((IConditionExpression) expression);
                    break;
                // Unrecognised types only log, so json stays null and nothing is appended.
                default:
                    if (Logger.I) {
                        Logger.logI("IExpression2JSON.IExpression2JSONArray expression Type is default");
                    }
            }

            // At top level the converted array becomes the result; below it, a null result from a
            // failed conversion is skipped rather than appended as an empty slot.
            if (jsArray == null){

                jsArray = json;
            }
           else if (json != null) jsArray.put(json);
        }
        return jsArray;
    }

    //MutilExpression --> Array
    private static JSONArray IExpression2JSONArray(IMultiLogicExpression expression) throws JSONException {
        // If the operator name cannot be resolved, the error is logged and null is returned, which
        // drops this whole subtree from its parent.
        int op = expression.getOperator().operatorType();
        String opName = null;
        try {
            opName = OperatorTypes.getOpTypeName(op);
        } catch (ConditionException x) {
            Logger.logE(new WRException(327684, x));
            return null;
        }

        JSONArray array = new JSONArray();
        array.put(opName);

        IExpression[] exps = expression.getExpressions();

        // Operands follow the operator in their original order, e.g. ["OR", [cond1], [cond2]]; an
        // operand that converts to null leaves no slot.
        for (int i = 0; i < exps.length; i++) {
            appendExpression(array, exps[i]);
        }
        return array;
    }


    // SingleLogicExpression --> Array
    private static JSONArray singleLogicToJSON(ISingleLogicExpression expression) throws JSONException {
        int op = expression.getOperator().operatorType();
        String opName = null;
        try {
            opName = OperatorTypes.getOpTypeName(op);
        } catch (ConditionException x) {
            Logger.logE(new WRException(327684, x));
            return null;
        }

        JSONArray array = new JSONArray();
        array.put(opName);

        // The one operand follows the operator name, giving a two-element array of the form [op,
        // [cond]].
        appendExpression(array, expression.getExpression());
        return array;
    }


    //Convert DataEngine Condition Expression(single,binary,triple) to JSONArray which conform to DataEngine format.
    private static JSONArray conditionToJSON(IConditionExpression expression) {

        int op = expression.getOperator().operatorType();
        String opName = null;

        try {
            opName = OperatorTypes.getOpTypeName(op);
        } catch (ConditionException x) {
            Logger.logE(new WRException(327684, x));
            return null;
        }

        JSONArray array = new JSONArray();
        array.put(opName);

        IVariableExpression varExp = null;
        List values = null;

        // The operator code picks the shape: the first two codes read one operand (the column
        // only), the next two read three operands, and every other operator is treated as binary.
        switch (op) {
            case 288358401:
            case 288358402:
                varExp = (IVariableExpression) ((ISingleConditionExpression) expression).getExpression();
                break;

            case 1093664769:
            case 1093664770:
                IExpression exp1 = ((ITripleConditionExpression) expression).getExpression1();
                IExpression exp2 = ((ITripleConditionExpression) expression).getExpression2();
                IExpression exp3 = ((ITripleConditionExpression) expression).getExpression3();
                varExp = (IVariableExpression) exp1;
                // Values from the second and third operands are gathered into one list in that
                // order, so two constants yield a list of two quoted strings such as 'low' and
                // 'high'.
                values = getValuesOfExpression(getValuesOfExpression(null, (IVariableExpression) exp2), (IVariableExpression) exp3);
                break;

            default:
                IExpression exp11 = ((IBinaryConditionExpression) expression).getExpression1();
                IExpression exp22 = ((IBinaryConditionExpression) expression).getExpression2();
                varExp = (IVariableExpression) exp11;
                values = getValuesOfExpression(null, (IVariableExpression) exp22);
        }


        String columnName = null;
        try {
            // If the name cannot be read, the error is logged and the column slot is left out of
            // the array.
            columnName = varExp.getName();
        } catch (ConditionException x) {
            Logger.logE(new WRException(327684, x));
        }

        if (columnName != null) array.put(columnName);

        // One value is appended as a plain element, e.g. ["=", "col", "'5'"]; two or more are
        // appended as the list itself; an empty list adds nothing.
        if (values != null && values.size() > 0) {
            if (values.size() == 1) array.put(values.get(0));
            else array.put(values);
        }
        return array;
    }

    private static List getValuesOfExpression(List values, IVariableExpression expression) {
        List returnValues = null;
        // Reuses the caller's list, so recursive calls and the triple case accumulate into one
        // list.
        returnValues = (values == null) ? new LinkedList() : values;

        int expType = expression.expressionType();
        String value = null;
        switch (expType) {

            case 32769:
            case 32772:
            case 32776:
                try {
                    // For these three types the operand's name is added; if getName fails, null is
                    // still added.
                    value = expression.getName();
                } catch (ConditionException x) {
                    Logger.logE(new WRException(327684, x));

                }
                returnValues.add(value);
                break;

            case 32770:
                IConstant constant = (IConstant) expression;
                try {
                    value = constant.getValue();
                } catch (ConditionException x) {
                    Logger.logE(new WRException(327684, x));
                }
                if (!constant.isSpecialField()) {
                }
                // Constants are wrapped in single quotes, so 5 becomes '5', which
                // getROperandInEngineFormat later strips; a failed getValue produces the string
                // 'null'.
                returnValues.add("\'" + value + "\'");
                break;

            case 32784:
                IVariableList exps = (IVariableList) expression;
                int size = 0;
                try {
                    size = exps.size();
                } catch (ConditionException x) {
                    Logger.logE(new WRException(327684, x));
                }

                // A failed size() leaves size at 0, so no elements are read; a failed element read
                // is logged and that element is skipped.
                for (int i = 0; i < size; i++) {
                    IVariableExpression subExp = null;
                    try {
                        subExp = exps.getVariableExp(i);
                    } catch (ConditionException x) {
                        Logger.logE(new WRException(327684, x));
                    }

                    // Each element is flattened into the same list, so nested lists end up as one
                    // flat list of values.
                    if (subExp != null) returnValues = getValuesOfExpression(returnValues, subExp);
                }
                break;

            // Other types add nothing and only log.
            default:
                if (Logger.I) {
                    Logger.logI("IExpression2JSON.getValuesOfExpression expression value Type is default");
                }
        }
        return returnValues;
    }


    //Convert JSONString(get from client) to DataEngine format(engine can accept) and then to an IExpression.
    public static IExpression JSONString2IExpression(String jsString, Map dependentResources) {
        JSONArray array = null;
        String engineExp = null;
        try {
            // Malformed client text is logged and yields null rather than an exception.
            array = new JSONArray(jsString);
        } catch (JSONException j) {
            if (Logger.I) {
                Logger.logI("Cannot covert expression String(get from client) to JSONArray :: " + jsString);
            }
            return null;

        }
        try {
            engineExp = JSONString2EngineFormat(array);
        } catch (JSONException j) {
            if (Logger.I) {
                Logger.logI("Cannot covert expression String(get from client) to JSONArray :: " + jsString);
            }
            return null;

        }

        Logger.logI("Expression in DataEngine format is " + engineExp);
        Logger.logI("dependents resource are " + dependentResources);

        // Parsing the engine text and resolving it against dependentResources are left to
        // String2IExpression.
        return String2IExpression(engineExp, dependentResources);
    }

    //JSONArray ----> JSONTSring(conform to DataEngine format)
    public static String JSONString2EngineFormat(JSONArray jsArray) throws JSONException {

        /*
         * single => ["=", "columname", 1]
         * mutil => ["OR", ["=", "columname", 1], ["AND", ["=", "columname", 1], ["LIKE", "columname", "abc"]]]
         */
        int length = 0;
        // A String at index 1 marks a single condition ["=", "col", 1]. Otherwise every element
        // after the operator is a nested condition joined by that operator, and a NOT is written
        // before its one condition. The array needs at least two elements.
        if (jsArray.get(1).getClass().getSimpleName().equals("String")) return singleToEngineFormat(jsArray);
        // Index 0 is cast to String, so a non-string operator throws ClassCastException.
        String op = (String) jsArray.get(0);
        StringBuffer buf = new StringBuffer();
        length = jsArray.length();
        // A NOT with exactly one condition becomes the mapped prefix operator followed by its
        // operand in parentheses; a NOT with more elements goes through the join loop below.
        if (length == 2 && "NOT".equals(op)) return getEngineFormatOP(op) + " (" + JSONString2EngineFormat(jsArray.getJSONArray(1)) + ")";
        // For [op, A, B, C] each nested array is converted recursively and the results are joined
        // with the mapped operator, giving A op B op C with no outer parentheses; each single
        // condition supplies its own.
        for (int i = 1; i < length; i++) {
            buf.append(JSONString2EngineFormat(jsArray.getJSONArray(i)));
            if (i != (length - 1)) buf.append(" " + getEngineFormatOP(op) + " ");
        }
        return buf.toString();
    }

    public static String LinkJSONString2IExpression(String jsString, Map dependentResources) {
        return null;
    }

    private static String singleToEngineFormat(JSONArray jsArray) throws JSONException {
        //["=", "columname", 1]
        StringBuffer buf = new StringBuffer();
        buf.append("(");
        // The column is written as @ followed by its quoted name, for example @"state".
        buf.append("@").append("\"").append(jsArray.getString(1)).append("\"");
        String op = jsArray.getString(0);
        buf.append(" " + getEngineFormatOP(op) + " ");
        // With only two elements no right operand is written, which gives (@"col" op ).
        if (jsArray.length() == 3) {
            Object value = jsArray.get(2);
            String className = value.getClass().getSimpleName();
            // A value of any other class, such as a number, adds no right operand.
            if (className.equals("String")) {
                buf.append("\"").append(getROperandInEngineFormat((String) value)).append("\"");
            } else if (className.equals("JSONArray")) {
                JSONArray values = jsArray.getJSONArray(2);
                final int length = values.length();
                // A one-element array is written like a single value; for BETWEEN the first two
                // entries are joined by AND with no spaces around it, and any further entries are
                // ignored.
                if (length == 1) {
                    buf.append("\"").append(getROperandInEngineFormat(values.getString(0))).append("\"");
                } else if (op.equals("BETWEEN")) {
                    //["BETWEEN", "orderdate", ["1/1/2010", "7/15/2011"]]
                    buf.append("\"").append(getROperandInEngineFormat(values.getString(0))).append("\"").append("AND").append("\"").append(getROperandInEngineFormat(values.getString(1))).append("\"");
                } else {

                    //["IN", "550", ["11", "12", "13", "1312321"]]
                    buf.append("(");
                    // Other lists become a parenthesised, comma-separated run of quoted operands,
                    // so ["'11'", "'12'"] gives ("11","12").
                    for (int i = 0; i < length; i++) {
                        buf.append("\"");
                        buf.append(getROperandInEngineFormat(values.getString(i)));
                        buf.append("\"");
                        if (i != (length - 1)) buf.append(",");
                    }
                    buf.append(")");

                }
            }
        }
        buf.append(")");
        return buf.toString();
    }

    static String getROperandInEngineFormat(String value) {
        String result = null;
        if (value != null && value.length() > 0) {
            if (value.startsWith("'") && value.endsWith("'")) {
                result = value.substring(1, value.length() - 1);
            } else {
                result = "@" + value;
            }
        }
        return result;
    }


    //JETLink to Expression(jsonstring)
    public static String JetLink2Expression(JetLink jlk) {
        JSONObject linkObj = new JSONObject();
        try {

            int linkCount = 0;
            int linkIndex = 0;
            // A null or empty link yields an empty string, not null.
            if (jlk == null || jlk.isEmpty()) return "";
            linkCount = 1;
            if (linkCount == 0) return null;

            int linkType = jlk.getLinkType();
            switch (linkType) {

                // Link types 1 and 3 produce no expression, so null is returned.
                case 1:
                case 3:
                    return null;


                case 0:
                    JSONArray conditionArray = new JSONArray();
                    // The link is parsed again from its string form so that its report conditions
                    // can be read.
                    JetLinkDEF linkDEF = new JetLinkDEF(jlk.toString());
                    Vector conds = linkDEF.getLinkReportConditions();
                    int condCount = (conds == null) ? 0 : conds.size();
                    for (int k = 0; k < condCount; k++) {
                        // Each condition becomes [operator text, right side, "$(left side)"], with
                        // the operator text taken from DbValueComparer.strOper at the condition's
                        // operator index.
                        LinkPar linka = (LinkPar) conds.get(k);
                        String lt = linka.left;
                        String rt = linka.right;
                        String oper = DbValueComparer.strOper[linka.oper];
                        JSONArray condition = new JSONArray();
                        condition.put(oper);
                        condition.put(rt);
                        condition.put("$(" + lt + ")");
                        conditionArray.put(condition);
                    }
                    // The result has the shape {"type":0,"condtitions":[[...], ...]}.
                    linkObj.put("type", 0);
                    linkObj.put("condtitions", conditionArray);
                    return linkObj.toString();

                default:
                    // Other link types throw unchecked, unlike a JSON failure, which is caught
                    // below and returns null.
                    throw new RuntimeException("Unknown link type.");
            }
        } catch (JSONException j) {
            if (Logger.I) {
                Logger.logI("Can not Convert to expression from jet link .");
            }
            return null;

        }


    }

    private static DbValueComparer makeComparer(JSONObject comp) throws JSONException {
        DbValueComparer c = new DbValueComparer();
        String name = (String) comp.get("name");
        c.columnName = name;
        // sqlType is read as a string holding a decimal integer; any other text makes parseInt
        // throw NumberFormatException.
        int type = Integer.parseInt((String) comp.get("sqlType"));
        String v = (String) comp.get("value");
        DbValue value = DbValue.makeDbValue(new DbColDesc(name, type, 0, 0, 2));

        // A missing value, or the text NULL in any case, is marked null before setValue runs.
        if (v == null || v.equalsIgnoreCase("NULL")) value.setNull();
        value.setValue(v);

        return c;
    }

}
