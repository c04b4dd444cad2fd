/*
 * Maps readable operator names such as "AND", "NOT EQUALS" or "ISNULL" to the integer codes that
 * the data engine's OperatorTypes understands, and turns a name into the engine's own operator
 * string. It also parses an expression string into an IExpression. The parse uses a universe, a
 * data source and a query name taken from a dependency map keyed by the DEPEND_* constants. The
 * static block fills optmap when the class loads, so both methods can rely on it. The
 * resource-type and component constants are not read by this class's methods.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.service.Logger;

import java.util.HashMap;
import java.util.Map;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.OperatorTypes;
import jet.universe.JetUFormula;
import jet.universe.JetUUniverse;

public class ExpressionConstant {
    static final int CONSTANT = ResourceTypes.CONSTANT.intType();
    static final int SPECIALFIELD = ResourceTypes.SPECIAL.intType();
    static final int REFERENCE = ResourceTypes.REFERENCE.intType();
    static final int PARAMETER = ResourceTypes.PARAMETER.intType();
    static final int FORMULA = ResourceTypes.FORMULA.intType();

    /**
     * Keys must match exactly, including case and the single spaces, so "not equals" or "NOT
     * EQUALS" would not be found.
     */
    static final HashMap optmap = new HashMap();
    public final static int TABLE = 1;
    public final static int GROUP = 2;
    public final static int CROSSTAB = 3;
    public final static int CHART = 4;
    public final static String DEPEND_UNIVERSE = "JetUUniverse";
    public final static String DEPEND_DATASOURCE = "DataSource";
    public final static String DEPEND_QUERY = "QueryName";


    static {
        optmap.put("AND", new Integer(-2125463550));
        optmap.put("OR", new Integer(-2125463548));
        optmap.put("NOT", new Integer(290455553));
        optmap.put("EQUALS", new Integer(556793872));
        optmap.put("NOT EQUALS", new Integer(556793888));
        optmap.put("MORE THAN", new Integer(556793920));
        optmap.put("MORE THAN EQUALS",
                new Integer(556793984));
        optmap.put("LESS THAN", new Integer(556794112));
        optmap.put("LESS THAN EQUALS",
                new Integer(556794368));
        optmap.put("LIKE", new Integer(556793860));
        optmap.put("NOT LIKE", new Integer(556793864));
        optmap.put("IN", new Integer(556793857));
        optmap.put("NOT IN", new Integer(556793858));
        optmap.put("BETWEEN", new Integer(1093664769));
        optmap.put("NOT BETWEEN",
                new Integer(1093664770));
        optmap.put("ISNULL", new Integer(288358401));
        optmap.put("NOT ISNULL",
                new Integer(288358402));
    }

    /**
     * get the expression in Dataengine format
     *
     * @param op operator in expression
     * @return value of operator in the expression
     */
    public static final String getEngineFormatOP(String op) {
        String ret = op;
        // A name missing from optmap gives null here, and unboxing it throws a
        // NullPointerException before the try block, so the catch below never sees that case.
        int OP = ((Integer) optmap.get(op)).intValue();
        try {
            ret = OperatorTypes.getOpTypeValue(OP);
        } catch (ConditionException e) {
            // If the engine rejects the code, the error is logged and the original name is
            // returned, so "LIKE" would come back as "LIKE" rather than failing.
            Logger.logE(new WRException(
                    327684,
                    "Cannot find the releated operator OperatorTypes.getOpTypeValue(" + ret + ")"));
        }
        return ret;
    }

    public final static IExpression String2IExpression(String exp,
                                                       Map dependents) {
        Logger.logI("Expression in DataEngine format is " + exp);
        Logger.logI("dependents resource are " + dependents);
        // Each map value is cast to its expected type, so a wrong type under a DEPEND_* key throws
        // ClassCastException; the empty formula array passes no extra formulas to the parser.
        return ExpressionToolKit.parseStringToIExpression(exp,
                (JetUUniverse) dependents.get(DEPEND_UNIVERSE),
                (String) dependents.get(DEPEND_DATASOURCE),
                (String) dependents.get(DEPEND_QUERY), new JetUFormula[0]);
    }


}
