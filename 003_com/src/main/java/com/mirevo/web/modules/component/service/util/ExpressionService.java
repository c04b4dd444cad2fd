package com.mirevo.web.modules.component.service.util;

import com.mirevo.api.datatypes.Types;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.FieldType;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.OperatorTypes;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.tuple.op.IMultiLogicOperator;
import jet.dataengine.api.expression.tuple.op.ISingleConditionOperator;
import jet.dataengine.api.expression.tuple.op.ISingleLogicOperator;
import jet.dataengine.api.expression.tuple.op.ITripleConditionOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IFormula;
import jet.dataengine.api.expression.variable.IParameter;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.universe.JetUFormula;
import jet.universe.JetUUniverse;

public class ExpressionService implements FieldType {

    public final static String DEPEND_UNIVERSE = "JetUUniverse";
    public final static String DEPEND_DATASOURCE = "DataSource";
    public final static String DEPEND_QUERY = "QueryName";
    public final static String ALL = String.valueOf('\u0007');

    static final HashMap optmap = new HashMap();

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

    public final static IExpressionFactory getIExpressionFactory()
            throws WRException {
        IExpressionFactory factory = null;
        try {
            factory = ExpressionFactoryCreator.getIExpressionFactory();
        } catch (ConditionException e) {
            throw new WRException(327684, e);
        }
        return factory;
    }

    public final static IOperatorFactory getIOperatorFactory()
            throws WRException {
        IOperatorFactory operatorFactory = null;
        try {
            operatorFactory = ExpressionFactoryCreator.getIOperatorFactory();
        } catch (ConditionException e) {
            throw new WRException(327684, e);
        }
        return operatorFactory;
    }

    public final static IExpression String2IExpression(String exp,
                                                       Map dependents) {
        Logger.logI("Expression in DataEngine format is " + exp);
        Logger.logI("dependents resource are " + dependents);
        return ExpressionToolKit.parseStringToIExpression(exp,
                (JetUUniverse) dependents.get(DEPEND_UNIVERSE),
                (String) dependents.get(DEPEND_DATASOURCE),
                (String) dependents.get(DEPEND_QUERY), new JetUFormula[0]);
    }

    /**
     * get the expression in Dataengine format
     *
     * @param op operator in expression
     * @return value of operator in the expression
     */
    public static final String getEngineFormatOP(String op) {
        String ret = op;
        int OP = ((Integer) optmap.get(op)).intValue();
        try {
            ret = OperatorTypes.getOpTypeValue(OP);
        } catch (ConditionException e) {
            Logger.logE(new WRException(
                    327684,
                    "Cannot find the releated operator OperatorTypes.getOpTypeValue(" + ret + ")"));
        }
        return ret;
    }

    /**
     * transform into the expression in Dataengine format
     */
    public static IExpression transExpression(Expression atomexp) throws WRException {
        return transExpression(atomexp, null, true);
    }


    public static IExpression transExpression(Expression atomexp, DCScope scope) throws WRException {
        return transExpression(atomexp, scope, true);
    }

    public static IExpression transExpression(Expression atomexp, DCScope scope, boolean notAdvance) throws WRException {
        IExpressionFactory expressionFactory = getIExpressionFactory();
        IOperatorFactory operatorFactory = getIOperatorFactory();
        return buildAggregation(expressionFactory, operatorFactory, atomexp, scope, notAdvance);
    }


    /**
     * create the aggregation expression
     */
    private static IExpression buildAggregation(IExpressionFactory expressionFactory,
                                                IOperatorFactory operatorFactory,
                                                Expression atomexp, DCScope scope, boolean notAdvance)
            throws WRException {
        if (expressionFactory == null || operatorFactory == null) {
            return null;
        }
        List subExps = atomexp.getExpressions();
        if (((Expression) subExps.get(0)).isAtom()) {
            return buildFilter(expressionFactory, operatorFactory, atomexp, scope, notAdvance);
        }
        int size = subExps.size();
        List exps = new ArrayList();
        IExpression exp = null;
        for (int i = 0; i < size; i++) {
            exp = buildAggregation(expressionFactory,
                    operatorFactory,
                    (Expression) subExps.get(i), scope, notAdvance);

            if (exp != null) {
                exps.add(exp);
            }
        }
        size = exps.size();
        if (size == 0) {
            return null;
        }
        String op = atomexp.getOP();
        int OP = ((Integer) optmap.get(op)).intValue();
        try {
            switch (OP) {
                case -2125463548: // OR
                case -2125463550: // AND
                    if (size > 1) {
                        IExpression[] subs = (IExpression[]) exps
                                .toArray(new IExpression[size]);
                        IMultiLogicOperator muilop = (IMultiLogicOperator) operatorFactory
                                .createMultiLogicOp(OP);
                        return expressionFactory.createMultiLogicExp(muilop, subs);
                    } else {
                        return (IExpression) exps.get(0);
                    }
                case 290455553: // NOT

                    return expressionFactory.createSingleLogicExp(
                            (ISingleLogicOperator) operatorFactory.createNotOp(),
                            (IBooleanExpression) exps.get(0));
                default:
                    throw new WRException(
                            327684,
                            "Unkown operation [ " + OP + "].");
            }
        } catch (ConditionException e) {
            throw new WRException(327684, e);
        }
    }

    private static IExpression buildFilter(IExpressionFactory expressionFactory,
                                           IOperatorFactory operatorFactory,
                                           Expression clause, DCScope scope, boolean notAdvance)
            throws WRException {
        if (expressionFactory == null || operatorFactory == null) {
            return null;
        }
        IVariableExpression left = null;
        List subs = clause.getExpressions();
        Atom field = ((Expression) subs.get(0)).getAtom();
        left = createAtomReference(field, expressionFactory, operatorFactory, scope, notAdvance);
        String fieldName = field.getInstName();
        int fieldRealSqlType = field.getSqlType();
        IVariableExpression val = null;
        String value = null;
        IVariableList variableList = null;
        try {
            variableList = expressionFactory.createVariableList("");
        } catch (ConditionException e) {
            throw new WRException(327684);
        }
        Atom atom = null;
        boolean flag = false;
        int valsize = subs.size();
        if (valsize > 2) {
            for (int i = 1; i < valsize; i++) {
                atom = ((Expression) subs.get(i)).getAtom();
                String[] valArr = splitValues(atom, fieldName, scope);
                int resourceType = atom.getResourceType();
                for (String aValArr : valArr) {
                    value = aValArr;
                    if (value == null) {
                        flag = true;
                        continue;
                    }
                    if (isAllValue(valArr[0])) {
                        return null;
                    }
                    addVariable(variableList, createVariable(value, fieldRealSqlType, resourceType, expressionFactory, operatorFactory, scope, notAdvance));
                }
            }
            val = variableList;
        } else if (valsize == 2) {
            atom = ((Expression) subs.get(1)).getAtom();
            String[] valArr = splitValues(atom, fieldName, scope);
            int size = valArr.length;
            int resourceType = atom.getResourceType();
            if (size > 1) {
                for (String aValArr : valArr) {
                    value = aValArr;
                    if (value == null) {
                        flag = true;
                        continue;
                    }
                    if (isAllValue(value)) {
                        return null;
                    }
                    addVariable(variableList, createVariable(value, fieldRealSqlType, resourceType, expressionFactory, operatorFactory, scope, notAdvance));
                }
                val = variableList;
            } else if (valArr[0] == null) {
                flag = true;
            } else {
                if (isAllValue(valArr[0])) {
                    return null;
                }
                val = createVariable(valArr[0], fieldRealSqlType, resourceType, expressionFactory, operatorFactory, scope, notAdvance);
            }
        }

        return buildCondition(expressionFactory, operatorFactory, clause, flag, left, val);
    }

    private static IVariableExpression createAtomReference(Atom field, IExpressionFactory expressionFactory, IOperatorFactory operatorFactory, DCScope scope,
                                                           boolean notAdvance) {
        String fieldName = field.getInstName();
        int rType = field.getResourceType();
        IVariableExpression left = null;
        if (rType == ResourceTypes.GROUP.intType() ||
                rType == ResourceTypes.DETAIL.intType() ||
                rType == ResourceTypes.AGGREGATION.intType()) {
            try {
                String condRef = field.getCondRef();

                if (condRef == null || condRef.trim().length() == 0) {
                    if (notAdvance) {
                        left = expressionFactory.createReference(fieldName, true);
                        int fieldRealSqlType = field.getSqlType();
                        int dataType;
                        if (scope != null) {
                            fieldRealSqlType = scope.getSQLType(fieldName);
                            dataType = Types.sqlTypeToType(fieldRealSqlType);
                            left.setDataType(dataType);
                            field.setSqlType(fieldRealSqlType);
                        } else {
                            dataType = Types.sqlTypeToType(fieldRealSqlType);
                            left.setDataType(dataType);
                        }
                    } else {
                        left = expressionFactory.createReference(field.getMappingName());
                    }
                } else {
                    left = expressionFactory.createReference(condRef, false);
                }
            } catch (ConditionException e) {
                throw new WRException(327684, e);
            }
        } else if (rType == ResourceTypes.FORMULA.intType()) {
            try {
                String condRef = field.getCondRef();

                if (condRef == null || condRef.trim().length() == 0) {
                    if (notAdvance) {
                        left = expressionFactory.createReference(fieldName, true);
                        int fieldRealSqlType = field.getSqlType();
                        int dataType;
                        if (scope != null) {
                            fieldRealSqlType = scope.getSQLType(fieldName);
                            dataType = Types.sqlTypeToType(fieldRealSqlType);
                            left.setDataType(dataType);
                            field.setSqlType(fieldRealSqlType);
                        } else {
                            dataType = Types.sqlTypeToType(fieldRealSqlType);
                            left.setDataType(dataType);
                        }
                    } else {
                        left = expressionFactory.createReference(field.getMappingName());
                    }
                } else {
                    left = expressionFactory.createReference(condRef, false);
                }
            } catch (ConditionException e) {
                throw new WRException(327684, e);
            }
        }
        return left;
    }

    private static IVariableExpression createVariable(String value, int fieldRealSqlType, int resourceType, IExpressionFactory expressionFactory, IOperatorFactory operatorFactory, DCScope scope,
                                                      boolean notAdvance) {
        value = String.valueOf(value);
        IVariableExpression val = null;
        try {
            switch (resourceType) {
                case 1:
                    val = expressionFactory.createConstant(value);
                    if (value == null)
                        ((IConstant) val).setNull(true);
                    ((IConstant) val).setDataType(Types.sqlTypeToType(fieldRealSqlType));
                    break;
                case 2:
                    val = expressionFactory.createConstant(value, true);
                    break;
                case 3:
                    val = expressionFactory.createReference(value, true);
                    break;
                case 4:
                    val = expressionFactory.createParameter(value, false);
                    break;
                case 5:
                    val = expressionFactory.createFormula(value);
                    break;
                default:
                    val = expressionFactory.createConstant(value);
                    ((IConstant) val).setDataType(Types.sqlTypeToType(fieldRealSqlType));
                    if (value == null)
                        ((IConstant) val).setNull(true);
            }
        } catch (ConditionException e) {
            throw new WRException(327684, e);
        }

        return val;

    }

    private static IExpression buildCondition(IExpressionFactory expressionFactory,
                                              IOperatorFactory operatorFactory,
                                              Expression clause,
                                              boolean flag,
                                              IVariableExpression left,
                                              IVariableExpression val) {
        IExpression ret = null;
        String op = clause.getOP();
        int OP = ((Integer) optmap.get(op)).intValue();
        try {
            switch (OP) {
                case 556793872: // EQUALS
                case 556793860: // LIKE
                case 556793920: // MORE THAN
                case 556793984: // MORE THAN EQUALS
                case 556794112: // LESS THAN
                case 556794368: // LESS THAN EQUALS
                case 556793864: // NOT LIKE
                    // a null value is compared as IS NULL
                    if (flag) {
                        return expressionFactory.createSingleConditionExp(
                                (ISingleConditionOperator) operatorFactory.createSingleConsitionOp(288358401),
                                left);
                    }
                    ret = expressionFactory.createBinaryConditionExp(
                            (IBinaryConditionOperator) operatorFactory.createBinaryConditionOp(OP),
                            left, val);
                    return ret;
                case 556793888: // NOT EQUALS
                    // a null value is compared as IS NOT NULL
                    if (flag) {
                        return expressionFactory.createSingleConditionExp(
                                (ISingleConditionOperator) operatorFactory.createSingleConsitionOp(288358402),
                                left);
                    }
                    ret = expressionFactory.createBinaryConditionExp(
                            (IBinaryConditionOperator) operatorFactory.createBinaryConditionOp(OP),
                            left, val);
                    return ret;
                case 556793857: // IN
                case 556793858: // NOT IN

                    ret = expressionFactory.createBinaryConditionExp(
                            (IBinaryConditionOperator) operatorFactory.createBinaryConditionOp(OP),
                            left, val);
                    if (flag) {
                        ret = ExpressionToolKit.buildOrExpression(ret,
                                expressionFactory.createSingleConditionExp(
                                        (ISingleConditionOperator) operatorFactory.createSingleConsitionOp(288358401),
                                        left));
                    }
                    return ret;
                case 1093664769: // BETWEEN
                case 1093664770: // NOT BETWEEN
                    ITripleConditionOperator bOp = (ITripleConditionOperator) operatorFactory.createTripleConditionOp(OP);
                    IVariableList subs = (IVariableList) val;
                    return expressionFactory.createTripleConditionExp(bOp,
                            left, subs.getVariableExp(0),
                            subs.getVariableExp(1));
                case 288358401: // ISNULL
                case 288358402: // NOT ISNULL
                    return expressionFactory.createSingleConditionExp(
                            (ISingleConditionOperator) operatorFactory.createSingleConsitionOp(OP),
                            left);
                default:
                    throw new WRException(
                            327684,
                            "Unkown operation [ " + OP + "].");
            }

        } catch (ConditionException e) {
            throw new WRException(327684, e);
        }
    }

    /**
     * split the value to arrays
     */
    private static String[] splitValues(Atom atom, String fieldName, DCScope scope) {

        int r = atom.getResourceType();
        List valueList = null;
        if (r == ResourceTypes.CONSTANT.intType()) {
            valueList = getColumnValues(atom, fieldName, scope);
        } else if (atom.getInstName() == null) {
            valueList = getColumnValues(atom, fieldName, scope);
        } else {
            valueList = new ArrayList();
            valueList.add(atom.getInstName());
        }
        return (String[]) valueList.toArray(new String[valueList.size()]);
    }


    private static void addVariable(IVariableList list,
                                    IVariableExpression variable) throws WRException {
        try {
            if (variable instanceof IConstant) {
                list.addConstant((IConstant) variable);
            } else if (variable instanceof IParameter) {
                list.addParameter((IParameter) variable);
            } else if (variable instanceof IFormula) {
                list.addFormula((IFormula) variable);
            } else {
                throw new WRException(16711681,
                        "unknown expression type : "
                                + variable.getClass().getName());
            }
        } catch (ConditionException e) {
            throw new WRException(327684, e);
        }

    }

    private static List getColumnValues(Atom atom, String columnName, DCScope scope) {
        List list = new ArrayList();
        Object[] buf = atom.getRealValue();
        if (buf == null)
            return list;

        int count = buf.length;
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            Object value = buf[i];
            if (value != null)
                values[i] = StringUtil.unescape(String.valueOf(value));
            else
                values[i] = null;
        }

        Object[] realValues = NLSKit.getColumnRealInputValues(values, columnName, scope);

        for (int i = 0; i < count; i++)
            list.add((String) realValues[i]);

        return list;
    }

    public static boolean isAllValue(String value) {
        return ALL.equals(value);
    }
}
