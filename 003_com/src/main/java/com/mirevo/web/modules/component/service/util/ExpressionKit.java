/*
 * Converts between the report engine's condition and sort objects and the web layer's Expression
 * and Atom trees, in both directions. transIExpression walks an engine condition tree recursively:
 * logic nodes become operator Expressions with their children, and each condition becomes an
 * operator Expression holding a column Atom followed by value Atoms. A shared dependMap, keyed by
 * the DEPEND_ constants and the equal literals "USER" and "LAtom", supplies the catalog, dataset,
 * data container, anchors and user used to resolve names and format values. Other methods map sort
 * containers, sort lists, drill filters and on-screen filters to Expression trees or back.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.SortDef;
import com.mirevo.web.modules.preference.service.util.PreferenceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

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
import jet.dataengine.groupengine.GroupConstant;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.ireport.osf.OSFField;
import jet.ireport.osf.OnScreenFilter;
import jet.parameter.definition.SortByColumn;
import jet.report.JetRptFilterControl;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportset.DataSet;
import jet.rptservice.api.DrillFilterInfo;
import jet.rptservice.api.IDrillFilter;
import jet.universe.JetUDatabase;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.impl.UnifiedBusinessView;
import jet.util.nls.INLSMap;
import jet.util.nls.NLSApplyParam;
import jet.util.nls.meta.MetaNLSKit;

import toolkit.db.gui.MappingSQLType;

/**
 * Holds only static helpers; the unqualified type codes such as CONSTANT, REFERENCE, FORMULA,
 * PARAMETER and SPECIALFIELD are inherited from ExpressionService, since this class neither
 * declares nor imports them.
 */
public class ExpressionKit extends ExpressionService
{
  /**
   * Keys of the dependMap that callers fill and the conversion methods read; each names the kind
   * of object stored, for example DEPEND_CATALOG holds the JetUUniverse, DEPEND_DATASET the
   * DataSet and DEPEND_DC the IDataContainer.
   */
  public static final String DEPEND_REPORT = "REPORT";
  public static final String DEPEND_DATASET = "DSET";
  public static final String DEPEND_ANCHORS = "ANCHORS";
  public static final String DEPEND_CATALOG = "CAT";
  public static final String DEPEND_DATABASE = "DB";
  public static final String DEPEND_BV = "BV";
  public static final String DEPEND_DC = "DC";
  /**
   * DEPEND_LATOM and DEPEND_USER have the same values as the "LAtom" and "USER" literals that
   * resolveGroupValue and other methods read, so each constant and its literal must stay equal.
   */
  public static final String DEPEND_LATOM = "LAtom";
  public static final String DEPEND_USER = "USER";
  /**
   * Key under which transIExpression stores the metadata NLS map; resolveReference and the
   * parameter branch of fillAtom read it, and a missing entry gives them a null map.
   */
  static String DEPEND_INLSMAP = "INLSMap";

  /**
   * Builds the NLS map only when metadata NLS is configured and adds it to the caller's dependMap,
   * so the map is changed in place and later calls see it. Returns null when exp is null or not a
   * tuple expression.
   */
  public static Expression transIExpression(IExpression exp, Map dependMap)
  {
    NLSApplyParam nlsfilterInfo = NLSKit.getNLSApplyParam();
    INLSMap inlsMap = (MetaNLSKit.isEmptyMetaDataNLS(nlsfilterInfo)) ? null : nlsfilterInfo.createNLSTable(null);
    if (inlsMap != null) {
      dependMap.put(DEPEND_INLSMAP, inlsMap);
    }
    return convertExpression(null, exp, dependMap);
  }

  /**
   * Converts one tuple expression; when a parent is given the result is appended to it and the
   * parent is returned, otherwise the result itself is returned. The logic converters use the
   * first form to fill their children, the entry point the second. Null or non-tuple input adds
   * nothing and returns the parent unchanged.
   */
  private static Expression convertExpression(Expression parent, IExpression iExp, Map dependMap)
  {
    if ((iExp != null) && ((iExp instanceof ITupleExpression))) {
      ITupleExpression tuple = (ITupleExpression)iExp;
      Expression result = null;
      try {
        // An expression-type code not listed here leaves result null, so such a child is dropped
        // from its parent without a log entry.
        switch (tuple.expressionType()) {
        case 3149825:
          result = convertMultiLogic((IMultiLogicExpression)iExp, dependMap);
          break;
        case 1183745:
          result = convertSingleLogic((ISingleLogicExpression)iExp, dependMap);
          break;
        case 1183746:
        case 1314818:
        case 1576962:
          result = convertCondition((IConditionExpression)iExp, dependMap);
        }

      }
      catch (ConditionException e)
      {
        // A failing conversion is logged and leaves result null, so only this subtree is lost
        // while the rest of the tree is still built.
        Logger.logE(new WRException(327684, e));
      } catch (JSONException e) {
        Logger.logE(new WRException(196609, e));
      }

      if (parent == null) {
        parent = result;
      }
      else if (result != null) {
        parent.addExpression(result);
      }
    }

    return parent;
  }

  /**
   * Creates an Expression named after the operator and converts each child into it in order; a
   * child that fails or has an unknown type is skipped, so a node over three conditions can end
   * with fewer than three children.
   */
  private static Expression convertMultiLogic(IMultiLogicExpression logicExp, Map dependMap)
    throws ConditionException
  {
    String op = OperatorTypes.getOpTypeName(logicExp.getOperator().operatorType());
    Expression result = new Expression(op);
    IExpression[] arrayExp = logicExp.getExpressions();

    for (int x = 0; x < arrayExp.length; x++) {
      convertExpression(result, arrayExp[x], dependMap);
    }
    return result;
  }

  /**
   * Like convertMultiLogic, but the operator wraps exactly one operand, which becomes the only
   * child when it converts.
   */
  private static Expression convertSingleLogic(ISingleLogicExpression logicExp, Map dependMap)
    throws ConditionException
  {
    String op = OperatorTypes.getOpTypeName(logicExp.getOperator().operatorType());
    Expression result = new Expression(op);
    convertExpression(result, logicExp.getExpression(), dependMap);
    return result;
  }

  /**
   * Returns an operator Expression whose first child is the column Atom, followed by the value
   * Atoms: none for the single-condition codes, two taken from expression2 and expression3 for the
   * triple-condition codes, and one for every binary condition.
   */
  private static Expression convertCondition(IConditionExpression condExp, Map dependMap)
    throws ConditionException, JSONException
  {
    int type = condExp.getOperator().operatorType();
    String op = OperatorTypes.getOpTypeName(type);
    Expression result = new Expression(op);
    // The column atom starts with the UNKNOWN resource type; resolveReference or fillAtom replace
    // it with the type they find.
    JNodeImpl abatomNode = new JNodeImpl(ResourceTypes.UNKNOWN.intType());
    Atom atom1 = null;
    Atom atom2 = null;
    Atom atom3 = null;

    IVariableExpression exp1 = null;
    // The operator code picks the condition shape: the first two codes are cast to single
    // conditions, the next two to triple conditions, all others to binary conditions; the second
    // switch below repeats this grouping for the values.
    switch (type) {
    case 288358401:
    case 288358402:
      exp1 = (IVariableExpression)((ISingleConditionExpression)condExp).getExpression();
      break;
    case 1093664769:
    case 1093664770:
      exp1 = (IVariableExpression)((ITripleConditionExpression)condExp).getExpression1(); break;
    default:
      exp1 = (IVariableExpression)((IBinaryConditionExpression)condExp).getExpression1();
    }

    String rpName = exp1.getName();
    // Without a name the column atom is not added, so the result then holds only value atoms.
    if (rpName != null) {
      // For the two reference-like variable codes the column is resolved against the catalog and
      // the atom is stored under DEPEND_LATOM, where resolveGroupValue finds it to format constant
      // values with this column's SQL type and pattern.
      if ((exp1.expressionType() == 32769) || (exp1.expressionType() == 32832))
      {
        resolveReference(dependMap, exp1, abatomNode);
        dependMap.put(DEPEND_LATOM, abatomNode);
      }
      else {
        fillAtom(abatomNode, exp1, rpName, dependMap);
      }
      result.addExpression(new Expression(abatomNode));
    }

    switch (type) {
    case 288358401:
    case 288358402:
      break;
    case 1093664769:
    case 1093664770:
      // Both atoms are built fresh and receive NLS display values before being appended, the
      // expression2 atom first.
      atom1 = createAtom((IVariableExpression)((ITripleConditionExpression)condExp).getExpression2(), rpName, dependMap);
      atom3 = createAtom((IVariableExpression)((ITripleConditionExpression)condExp).getExpression3(), rpName, dependMap);
      applyNLSDisplayValue(atom1, dependMap, rpName);
      applyNLSDisplayValue(atom3, dependMap, rpName);

      result.addExpression(new Expression(atom1));
      result.addExpression(new Expression(atom3));
      break;
    default:
      // atom2 is null here, so fillAtom creates it; when the second operand is a list expression
      // all its values are gathered into this one atom.
      atom2 = fillAtom(atom2, (IVariableExpression)((IBinaryConditionExpression)condExp).getExpression2(), rpName, dependMap);
      applyNLSDisplayValue(atom2, dependMap, rpName);
    }

    // atom2 stays null for single and triple conditions, so nothing more is added for them.
    if (atom2 != null) {
      result.addExpression(new Expression(atom2));
    }
    return result;
  }

  /**
   * Replaces a constant atom's display values with their NLS display forms, looked up by the
   * column name, only when the user's enableNLS property is true; null or non-constant atoms are
   * left alone. The map must hold a UserInfo under "USER" whenever a constant atom is passed, as
   * its property is read directly.
   */
  private static void applyNLSDisplayValue(Atom atom, Map dependMap, String name)
  {
    if ((atom != null) && (atom.getResourceType() == CONSTANT)) {
      UserInfo userInfo = (UserInfo)dependMap.get("USER");
      boolean enableNLS = ((Boolean)userInfo.getProperty("enableNLS", Boolean.FALSE)).booleanValue();
      if (enableNLS) {
        String[] dispValue = atom.getDispValue();
        if ((dispValue != null) && (dispValue.length > 0)) {
          List valueList = new ArrayList();
          for (String value : dispValue) {
            valueList.add(value);
          }
          List nlsValueList = NLSKit.applyDisplayValue(valueList, name, dependMap);
          atom.setDispValue((String[])nlsValueList.toArray(new String[nlsValueList.size()]));
        }
      }
    }
  }

  private static Atom createAtom(IVariableExpression exp, String rpName, Map dependMap)
    throws ConditionException, JSONException
  {
    return fillAtom(null, exp, rpName, dependMap);
  }

  /**
   * Fills an atom from a variable expression and returns it, creating the atom when null. A named
   * reference, named formula or named parameter returns early after setting names; constants and
   * nameless references or formulas fall through to store their value. When the atom already holds
   * real values the new value is appended to both the real and display arrays, which is how a list
   * accumulates several values.
   */
  private static Atom fillAtom(Atom atom, IVariableExpression exp, String rpName, Map dependMap)
    throws ConditionException, JSONException
  {
    String exp2 = null;
    Object[] realArr = null;
    if (atom == null) {
      atom = new Atom();
    } else {
      // The existing real values are read once, before the switch; the append step below depends
      // on this snapshot.
      realArr = atom.getRealValue();
    }
    switch (exp.expressionType()) {
    // A nameless reference gets the REFERENCE types but no value, since exp2 stays null. A named
    // one is resolved from the catalog, and because resolveReference sets the resource type from
    // the catalog node, the next line sets it back to REFERENCE.
    case 32769:
      exp2 = exp.getName();
      if (exp2 == null) {
        atom.setFieldType(REFERENCE);
        atom.setResourceType(REFERENCE);
      } else {
        resolveReference(dependMap, exp, atom);
        atom.setResourceType(REFERENCE);

        return atom;
      }
      break;
    // Special fields keep CONSTANT as resource type and only differ in field type, so
    // applyNLSDisplayValue still treats them as constants.
    case 32770:
      IConstant constant = (IConstant)exp;
      exp2 = constant.getValue();
      if (constant.isSpecialField())
        atom.setFieldType(SPECIALFIELD);
      else {
        atom.setFieldType(CONSTANT);
      }
      atom.setResourceType(CONSTANT);
      break;
    // A named formula is resolved like a reference but keeps whatever resource type
    // resolveReference assigns, while its field type stays FORMULA.
    case 32772:
      exp2 = exp.getName();
      atom.setFieldType(FORMULA);
      atom.setResourceType(FORMULA);

      if (exp2 != null) {
        resolveReference(dependMap, exp, atom);
        return atom;
      }

      break;
    // A named parameter takes its name as instance name and its NLS name, from the map stored by
    // transIExpression, as display name; it gets no real value.
    case 32776:
      exp2 = exp.getName();
      atom.setResourceType(PARAMETER);
      atom.setFieldType(PARAMETER);
      if (exp2 != null) {
        atom.setInstName(exp2);

        atom.setDispName(MetaNLSKit.getMetaDataNLS(exp2, (INLSMap)dependMap.get(DEPEND_INLSMAP)));
        return atom;
      }

      break;
    // Each element is filled into the same atom, so values are appended in list order. When the
    // atom starts with no real values, three constants a, b and c take the single-value branch
    // once and the append branch twice, ending as real values [a, b, c]; the list itself leaves
    // exp2 null.
    case 32784:
      IVariableList varList = (IVariableList)exp;
      int size = varList.size();
      for (int i = 0; i < size; i++)
        fillAtom(atom, varList.getVariableExp(i), rpName, dependMap);
      break;
    default:
      if (Logger.I)
        Logger.logI("ExpressionKit.getValuesOfExpression expression value Type is default");
    }
    // Display text for formulas and parameters is the metadata NLS name; for every other type it
    // comes from resolveGroupValue, which formats constants with the stored column atom's type.
    if (exp2 != null) {
      int type = atom.getResourceType();
      if (realArr != null)
      {
        // append the value to the values already held by the atom
        String[] place = new String[realArr.length + 1];
        System.arraycopy(realArr, 0, place, 0, realArr.length);
        place[realArr.length] = exp2;
        atom.setRealValue(place);

        place = new String[realArr.length + 1];
        // The old display values are copied using the real-value count, so the display array must
        // be at least as long as the real array; this method keeps both the same length.
        System.arraycopy(atom.getDispValue(), 0, place, 0, realArr.length);
        if ((type == FORMULA) || (type == PARAMETER))
          place[realArr.length] = MetaNLSKit.getMetaDataNLS(exp2, NLSKit.getNLSApplyParam());
        else {
          place[realArr.length] = resolveGroupValue(exp, dependMap, exp2);
        }
        atom.setDispValue(place);
      }
      else {
        String[] place = new String[1];
        atom.setRealValue(new String[] { exp2 });
        if ((type == FORMULA) || (type == PARAMETER))
          place[0] = MetaNLSKit.getMetaDataNLS(exp2, NLSKit.getNLSApplyParam());
        else {
          place[0] = resolveGroupValue(exp, dependMap, exp2);
        }
        atom.setDispValue(place);
      }
    }
    return atom;
  }

  /**
   * Root of the sort expressions built here; transSortExpression hangs one asc, dsc or ori child
   * per column under it.
   */
  public static Expression getSortExpression()
  {
    return new Expression("AND");
  }

  /**
   * Dispatches on the runtime class's simple name: a String is parsed as JSON and converted, any
   * other argument is cast to Expression and converted without the dependMap.
   */
  public static JetRptSortContainer Expression2Sort(Object exp, Map dependMap)
    throws WRException
  {
    String simpleName = exp.getClass().getSimpleName();
    if (simpleName.equals("String"))
    {
      return Expression2Sort((String)exp, dependMap);
    }

    return Expression2Sort((Expression)exp);
  }

  public static JetRptSortContainer Expression2Sort(String exp, Map dependMap)
    throws WRException
  {
    Expression rsExpression = null;
    try {
      rsExpression = Expression.parse(exp);
      // The parsed Expression selects the Object overload, which passes it on to the
      // single-argument Expression version, so the dependMap is not used for it.
      return Expression2Sort(rsExpression, dependMap);
    }
    catch (JSONException e) {
      // A JSON parse failure is rethrown as a WRException with the parse error as cause.
      throw new WRException(196610, e);
    }
  }

  /**
   * Reads only the first sort child and that child's first atom; later children are ignored. "asc"
   * and "dsc" are compared ignoring case and any other operator means original order, so a child
   * ("DSC", atom X) gives a SortInfo for X with GroupConstant's DESCENDING order code.
   */
  public static SortInfo Expression2SortInfo(Expression exp)
  {
    Expression operation = (Expression)exp.getExpressions().get(0);

    String sortOP = operation.getOP();

    Atom fieldAtom = ((Expression)operation.getExpressions().get(0)).getAtom();
    String instName = fieldAtom.getInstName();

    int order = 0;
    String orderS = "ORIGINAL";
    if (sortOP.equalsIgnoreCase("asc"))
      orderS = "ASCENDING";
    else if (sortOP.equalsIgnoreCase("dsc"))
      orderS = "DESCENDING";
    else {
      orderS = "ORIGINAL";
    }

    order = GroupConstant.getOrderForString(orderS);
    return new SortInfo(instName, true, order);
  }

  /**
   * Each child becomes one JetRptSort whose third argument is true only when the operator is
   * exactly lowercase "asc"; "dsc", "ori" and any other operator all give false, unlike the
   * case-insensitive check in Expression2SortInfo.
   */
  public static JetRptSortContainer Expression2Sort(Expression exp)
  {
    JetRptSortContainer jetRptSort = new JetRptSortContainer();

    List expressions = exp.getExpressions();
    int j = expressions.size();
    for (int i = 0; i < j; i++) {
      Expression operation = (Expression)expressions.get(i);

      String sortOP = operation.getOP();

      Atom fieldAtom = ((Expression)operation.getExpressions().get(0)).getAtom();
      String instName = fieldAtom.getInstName();

      jetRptSort.add(new JetRptSort(instName, true, sortOP.equals("asc")));
    }
    return jetRptSort;
  }

  /**
   * Every operator other than exactly "asc" maps to DESCENDING, "ori" included. Each SortDef must
   * hold an expression whose first child carries an atom.
   */
  public static List sortDef2SortInfo(List sdList) {
    List sortInfos = new ArrayList();
    for (SortDef sortDef : (List<SortDef>)sdList) {
      Expression exp = sortDef.getExp();
      String opName = exp.getOP();

      Atom atom = ((Expression)exp.getExpressions().get(0)).getAtom();
      String instName = atom.getInstName();
      String sortType = opName.equals("asc") ? "ASCENDING" : "DESCENDING";
      int sortTypeI = GroupConstant.getOrderForString(sortType);
      SortInfo sortInfo = new SortInfo(instName, true, sortTypeI);
      sortInfos.add(sortInfo);
    }

    return sortInfos;
  }

  /**
   * Same mapping as sortDef2SortInfo but to SortByColumn codes, 1 for "asc" and 2 for anything
   * else; sortByColumns2SortDef reads the same two codes back.
   */
  public static Vector sortDef2SortByColumn(List sdList) {
    Vector sortInfos = new Vector();
    for (SortDef sortDef : (List<SortDef>)sdList) {
      Expression exp = sortDef.getExp();
      String opName = exp.getOP();

      Atom atom = ((Expression)exp.getExpressions().get(0)).getAtom();
      String instName = atom.getInstName();
      int sortType = opName.equals("asc") ? 1 : 2;
      SortByColumn sortInfo = new SortByColumn(sortType, instName);
      sortInfos.add(sortInfo);
    }

    return sortInfos;
  }

  /**
   * Reverses sortDef2SortByColumn: code 1 gives asc and 2 gives dsc, while any other code still
   * adds a SortDef without an expression, so the output has one entry per input. The display name
   * is the scope node's name when found, otherwise the column name; a lookup failure is logged and
   * leaves it unset.
   */
  public static List sortByColumns2SortDef(List sortByColList, Scope scope) {
    List sds = new ArrayList();
    for (Object obj : sortByColList) {
      SortByColumn sortByCol = (SortByColumn)obj;
      SortDef sortDef = new SortDef();
      int type = sortByCol.getSortType();
      String col = sortByCol.getSortByColumn();
      Expression exp = null;
      if (type == 1)
        exp = new Expression("asc");
      else if (type == 2) {
        exp = new Expression("dsc");
      }

      if (exp != null) {
        Atom atom = new Atom();
        atom.setInstName(col);
        try {
          BLNode bLNode = scope.getBLNodeByQualifiedDisplayName(col);
          atom.setDispName(bLNode == null ? col : bLNode.getDisplayName());
        } catch (WRException e) {
          Logger.logE(e);
        }
        exp.addExpression(new Expression(atom));
        sortDef.setExp(exp);
      }

      sds.add(sortDef);
    }

    return sds;
  }

  /**
   * Sort type 0 gives asc and 1 gives dsc; unlike sortByColumns2SortDef, entries of any other type
   * are dropped. Names resolve through the data container's business scope when DEPEND_DC is set,
   * otherwise through the catalog and DEPEND_DATASET, so the map needs one of the two. A null or
   * empty list returns an empty list.
   */
  public static List sortInfo2SortDef(List sortInfoList, Map dependMap)
  {
    List sds = new ArrayList();
    if ((sortInfoList == null) || (sortInfoList.size() == 0)) {
      return sds;
    }

    IDataContainer idc = (IDataContainer)dependMap.get(DEPEND_DC);
    DataSet ds = (DataSet)dependMap.get(DEPEND_DATASET);
    JetUUniverse uu = (JetUUniverse)dependMap.get(DEPEND_CATALOG);

    Scope scope = null;

    String dsName = null;
    if (idc != null) {
      scope = DataKit.buildBusinessScope(uu, idc);
      dsName = scope.getDataSourceName();
    } else {
      dsName = ds.getDataSourceName();
    }
    Map dbTableNameInfo = null;
    UserInfo userInfo = (UserInfo)dependMap.get("USER");
    // The user's dynamic display names and the NLS map are built once and reused for every entry.
    dbTableNameInfo = userInfo == null ? null : DataKit.getDyBVElementDisplayName(userInfo);
    NLSApplyParam nlsfilterInfo = NLSKit.getNLSApplyParam();
    INLSMap inlsMap = (MetaNLSKit.isEmptyMetaDataNLS(nlsfilterInfo)) ? null : nlsfilterInfo.createNLSTable(null);
    for (Object obj : sortInfoList) {
      SortInfo sortInfo = (SortInfo)obj;
      SortDef sortDef = new SortDef();
      int type = sortInfo.getSortType();
      String col = sortInfo.getFieldName();
      Expression exp = null;
      if (type == 0)
        exp = new Expression("asc");
      else if (type == 1) {
        exp = new Expression("dsc");
      }
      if (exp != null) {
        Atom atom = new Atom();
        atom.setInstName(col);
        try {
          BLNode bLNode = null;
          if (idc != null) {
            bLNode = scope.getBLNodeByQualifiedDisplayName(col);
          } else
          {
            bLNode = DataKit.getBLNode(uu, col, ds);
          }
          atom.setDispName(bLNode == null ? col : DataKit.getNodeDispalyName(bLNode, dsName, dbTableNameInfo, inlsMap));
        } catch (WRException e) {
          Logger.logE(e);
        }
        exp.addExpression(new Expression(atom));
        sortDef.setExp(exp);
        sds.add(sortDef);
      }
    }

    return sds;
  }

  /**
   * Returns a two-element list: an array of column names mapped through DataKit.getMappingName,
   * and a parallel array of "ASCENDING" or "DESCENDING". Index i in both arrays describes the same
   * child, so asc(A), dsc(B) gives [[mapped A, mapped B], [ASCENDING, DESCENDING]]; any operator
   * other than exactly "asc" counts as descending.
   */
  public static List expression2Sort(Expression exp, Map dependMap) {
    List orderInfo = new ArrayList(2);
    List test = exp.getExpressions();
    DataSet dataSet = (DataSet)dependMap.get(DEPEND_DATASET);
    List sortList = new ArrayList();
    List orderList = new ArrayList();
    JetUUniverse universe = (JetUUniverse)dependMap.get(DEPEND_CATALOG);

    for (int i = 0; i < test.size(); i++) {
      Expression expression = (Expression)test.get(i);
      String orderType = expression.getOP();
      Atom myAtom = ((Expression)expression.getExpressions().get(0)).getAtom();
      String col = myAtom.getInstName();
      col = DataKit.getMappingName(universe, col, dataSet);

      sortList.add(col);
      orderList.add(orderType.equals("asc") ? "ASCENDING" : "DESCENDING");
    }
    orderInfo.add(sortList.toArray(new String[0]));
    orderInfo.add(orderList.toArray(new String[0]));
    return orderInfo;
  }

  /**
   * Builds the AND root with one child per JetRptSort: order 0 as asc, 1 as dsc and any other as
   * ori, each holding an atom with the column name and its resolved display name. Returns null
   * rather than an empty root when the container has no children, so callers must check for null.
   */
  public static Expression transSortExpression(JetRptSortContainer sort, Map dependMap)
  {
    Expression expression = getSortExpression();
    Vector children = sort.getChildren();

    int size = children == null ? 0 : children.size();
    if (size == 0) {
      return null;
    }

    JetUUniverse uu = (JetUUniverse)dependMap.get(DEPEND_CATALOG);

    IDataContainer idc = (IDataContainer)dependMap.get(DEPEND_DC);
    DataSet ds = (DataSet)dependMap.get(DEPEND_DATASET);

    Scope scope = null;

    String dsName = null;
    if (idc != null) {
      scope = DataKit.buildBusinessScope(uu, idc);
      dsName = scope.getDataSourceName();
    } else {
      dsName = ds.getDataSourceName();
    }

    Map dbTableNameInfo = null;
    UserInfo userInfo = (UserInfo)dependMap.get("USER");
    dbTableNameInfo = userInfo == null ? null : DataKit.getDyBVElementDisplayName(userInfo);
    NLSApplyParam nlsfilterInfo = NLSKit.getNLSApplyParam();
    INLSMap inlsMap = (MetaNLSKit.isEmptyMetaDataNLS(nlsfilterInfo)) ? null : nlsfilterInfo.createNLSTable(null);
    for (int i = 0; i < size; i++) {
      JetRptSort sort1 = (JetRptSort)children.get(i);
      String name = sort1.getColumn();
      int type = sort1.getOrder();

      Expression temp = null;
      if (type == 0)
        temp = new Expression("asc");
      else if (type == 1)
        temp = new Expression("dsc");
      else {
        temp = new Expression("ori");
      }
      // The branches above always set temp, so every sort entry yields a child.
      if (temp != null) {
        Atom atom = new Atom();
        atom.setInstName(name);
        try {
          BLNode bLNode = null;
          if (idc != null)
          {
            bLNode = scope.getBLNodeByQualifiedDisplayName(name);
          } else {
            bLNode = DataKit.getBLNode(uu, name, ds);
          }
          atom.setDispName(bLNode == null ? name : DataKit.getNodeDispalyName(bLNode, dsName, dbTableNameInfo, inlsMap));
        } catch (WRException e) {
          Logger.logE(e);
        }
        temp.addExpression(new Expression(atom));
        expression.addExpression(temp);
      }
    }
    return expression;
  }

  public static String getBLQualifyName(String name)
  {
    return null;
  }

  /**
   * Wraps an engine expression with its name, display name and description in one IExpressionInfo.
   */
  public static IExpressionInfo createIExpressionInfo(String name, String dispName, String desc, IExpression iExp)
  {
    IExpressionInfo exp = new IExpressionInfo();
    exp.setIExp(iExp);

    exp.setName(name);
    exp.setDisplayName(dispName);
    exp.setDescription(desc);
    return exp;
  }

  /**
   * Builds an AND of EQUALS conditions, one per drill filter, each pairing a column atom with a
   * value atom. The column takes metadata from the business scope and database and its resource
   * type from the component structure; non-blank values are date-formatted for date columns, then
   * passed through NLS display lookup. No filters gives an empty AND. The map needs the catalog
   * under "CAT", the DataSet, and a UserInfo whenever a value is non-blank.
   */
  public static Expression transDrillFilter(DrillFilterInfo drillFilterInfo, IDataContainer idc, Map dependMap)
  {
    Expression resultExp = new Expression("AND");
    IDrillFilter[] drillFilters = drillFilterInfo.getDrillFilters();
    if ((drillFilters == null) || (drillFilters.length <= 0)) {
      return resultExp;
    }

    List resourceIds = ComponentKit.getComponentStructure(idc);
    JetUUniverse uu = (JetUUniverse)dependMap.get("CAT");
    Scope scope = DataKit.buildBusinessScope(uu, idc);
    String dsName = ((DataSet)dependMap.get(DEPEND_DATASET)).getDataSourceName();
    JetUDatabase db = uu.getDatabase(dsName);
    UserInfo userInfo = (UserInfo)dependMap.get("USER");
    Map dbTableNameInfo = userInfo == null ? null : DataKit.getDyBVElementDisplayName(userInfo);
    NLSApplyParam nlsfilterInfo = NLSKit.getNLSApplyParam();
    INLSMap inlsMap = (MetaNLSKit.isEmptyMetaDataNLS(nlsfilterInfo)) ? null : nlsfilterInfo.createNLSTable(null);

    for (IDrillFilter drillFilter : drillFilters) {
      Expression eqExpression = new Expression("EQUALS");

      Atom columnAtom = new Atom();
      columnAtom.setInstName(drillFilter.getResourceName());

      BLNode bn = scope.getBLNodeByQualifiedDisplayName(drillFilter.getResourceName());
      DataKit.buildColMeta(columnAtom, db, bn);
      String nodeDispName = DataKit.getNodeDispalyName(bn, dsName, dbTableNameInfo, inlsMap);
      columnAtom.setDispName(nodeDispName);
      eqExpression.addExpression(new Expression(columnAtom));
      resolveResourceType(columnAtom, resourceIds);

      Atom valueAtom = new Atom();

      valueAtom.setRealValue(new String[] { drillFilter.getValue() });
      String value = drillFilter.getValue();
      // Null or blank values are shown as they are and skip formatting.
      if ((value == null) || (value.trim().length() == 0)) {
        valueAtom.setDispValue(new String[] { value });
      } else {
        String pattern = columnAtom.getFormatPattern();
        int sqlType = columnAtom.getSqlType();
        // For DATE, TIME and TIMESTAMP columns, when the user's common preference has isFormat set
        // to "true", the matching preference pattern replaces the column's own format pattern.
        if ((sqlType == Types.DATE) || (sqlType == Types.TIME) || (sqlType == Types.TIMESTAMP))
        {
          KVMapDef kmd = PreferenceKit.getUserPreference(userInfo, "common", null);
          // equals is called on the stored value, so the "common" preference must contain an
          // isFormat entry.
          if (kmd.get("isFormat").equals("true"))
            switch (sqlType) {
            case Types.DATE:
              pattern = (String)kmd.get("dateFormat");

              break;
            case Types.TIME:
              pattern = (String)kmd.get("timeFormat");

              break;
            case Types.TIMESTAMP:
              pattern = (String)kmd.get("timestampFormat");
            }
        }
        // formatParameter only changes date-type values; every other type keeps the raw text.
        String dispValue = formatParameter(value, columnAtom.getSqlType(), userInfo.getRptLocale(), userInfo.getRptTimeZone(), pattern);

        valueAtom.setDispValue(new String[] { dispValue });
      }

      String[] dispValueArr = valueAtom.getDispValue();
      String colName = columnAtom.getInstName();
      if ((dispValueArr != null) && (dispValueArr.length > 0)) {
        List valueList = new ArrayList();
        for (String v : dispValueArr) {
          valueList.add(v);
        }
        List nlsValueList = NLSKit.applyDisplayValue(valueList, colName, dependMap);
        valueAtom.setDispValue((String[])nlsValueList.toArray(new String[nlsValueList.size()]));
      }

      eqExpression.addExpression(new Expression(valueAtom));
      resultExp.addExpression(eqExpression);
    }

    return resultExp;
  }

  /**
   * The first element of resourceIds is a kind code: for 3 the next two lists are checked as CTCOL
   * then CTROW names, for 4 as CATEGORY then SERIES names, and for any other code the second
   * element as GROUP names. The first matching list wins, and a name found in none keeps OTHERS.
   */
  private static void resolveResourceType(Atom columnAtom, List resourceIds)
  {
    columnAtom.setResourceType(ResourceTypes.OTHERS.intType());
    switch (((Integer)resourceIds.get(0)).intValue())
    {
    case 3:
      List ctcolList = (List)resourceIds.get(1);
      List ctrowList = (List)resourceIds.get(2);
      if (ctcolList.contains(columnAtom.getInstName()))
        columnAtom.setResourceType(ResourceTypes.CTCOL.intType());
      else if (ctrowList.contains(columnAtom.getInstName()))
        columnAtom.setResourceType(ResourceTypes.CTROW.intType());
      break;
    case 4:
      List categoryList = (List)resourceIds.get(1);
      List serieList = (List)resourceIds.get(2);
      if (categoryList.contains(columnAtom.getInstName()))
        columnAtom.setResourceType(ResourceTypes.CATEGORY.intType());
      else if (serieList.contains(columnAtom.getInstName()))
        columnAtom.setResourceType(ResourceTypes.SERIES.intType());
      break;
    default:
      List groupList = (List)resourceIds.get(1);
      if (groupList.contains(columnAtom.getInstName()))
        columnAtom.setResourceType(ResourceTypes.GROUP.intType());
      break;
    }
  }

  /**
   * Keeps the existing drill filters whose resource names appear as column atoms in exp, in the
   * order of info's filters, in an array sized to exp's child count. Each name in exp is consumed
   * by one match, and slots past the matches stay null; columns A and B in exp against existing
   * filters B and C give [B, null].
   */
  public static IDrillFilter[] transExpression2IDrillFilter(Expression exp, DrillFilterInfo info)
  {
    if ((exp == null) || (info == null)) {
      return new IDrillFilter[0];
    }
    int pos = 0;
    List expressionList = exp.getExpressions();
    IDrillFilter[] idrillFilters = new IDrillFilter[expressionList.size()];
    IDrillFilter[] existItems = info.getDrillFilters();
    List usedResourceList = new ArrayList();
    for (Object obj : expressionList) {
      Expression temp = (Expression)obj;
      Atom columnAtom = ((Expression)temp.getExpressions().get(0)).getAtom();
      String resourceName = columnAtom.getInstName();
      usedResourceList.add(resourceName);
    }
    for (IDrillFilter item : existItems) {
      if (usedResourceList.contains(item.getResourceName())) {
        idrillFilters[(pos++)] = item;
        usedResourceList.remove(item.getResourceName());
      }
    }
    return idrillFilters;
  }

  /**
   * Adds one condition per on-screen filter that has values: EQUALS for one value, IN for several,
   * with the column copied from resourceMap by the first field's data source, table and name. A
   * JetRptFilterControl with a non-blank Format formats display values using its data type mapped
   * to an SQL type; otherwise they equal the raw values. Filters with no values add nothing, and
   * without a user the default locale, time zone and UTF-8 are used.
   */
  public static Expression transScreenExpression(Map filterMap, JNodeImpl.ResourceMap resourceMap, UserInfo userInfo)
  {
    Expression expression = new Expression("AND");
    Iterator iterator = filterMap.keySet().iterator();
    while (iterator.hasNext()) {
      OnScreenFilter filter = (OnScreenFilter)iterator.next();
      OnScreenFilter.OSFEntry entry = (OnScreenFilter.OSFEntry)filter.getFilterEntries().get(0);
      OSFField field = entry.getFieldAt(0);
      QueryInfo queryInfo = field.getQueryInfo();
      String ds = queryInfo.getDatasourceName();
      // For data resource type 2 the table key is the BL name, otherwise the query name; it must
      // match how resourceMap was keyed, as a missing atom fails on first use.
      String table = queryInfo.getDataResoureType() == 2 ? queryInfo.getBLName() : queryInfo.getQueryName();

      String col = field.getFieldName();

      List values = (List)filterMap.get(filter);
      Atom defAtom = resourceMap.get(ds, table, col);

      Expression expression1 = null;
      if (values.size() > 0) {
        if (values.size() == 1) {
          expression1 = new Expression("EQUALS");
        }
        else {
          expression1 = new Expression("IN");
        }
        Atom atom = new Atom();
        atom.setInstName(defAtom.getInstName());
        atom.setDispName(defAtom.getDispName());
        expression1.addExpression(new Expression(atom));

        Atom value = new Atom();
        // The values must be Strings; this array conversion and the cast in the loop below both
        // rely on it.
        value.setRealValue(values.toArray(new String[values.size()]));
        expression1.addExpression(new Expression(value));

        expression.addExpression(expression1);

        String format = null;
        int dataType = -1;
        if ((filter instanceof JetRptFilterControl)) {
          format = ((JetRptFilterControl)filter).getPropertyByName("Format").toString();
          int dataTypeValue = ((JetRptFilterControl)filter).getArtificialDataType();
          dataType = MappingSQLType.mergeParamTypeToSQLType(dataTypeValue);
        }
        Locale locale = userInfo == null ? Locale.getDefault() : userInfo.getLocale();
        String encoding = userInfo == null ? "UTF-8" : userInfo.getEncoding();
        TimeZone timeZone = userInfo == null ? TimeZone.getDefault() : userInfo.getRptTimeZone();

        String[] dispValue = new String[values.size()];
        int i = 0;
        for (Object obj : values) {
          String s = (String)obj;
          if ((format == null) || (format.trim().length() == 0))
            dispValue[(i++)] = s;
          else {
            dispValue[(i++)] = DataKit.formatValue(dataType, defAtom.getPrecision(), defAtom.getScale(), s, format, locale, timeZone, encoding); }
        }
        value.setDispValue(dispValue);
      }
    }
    return expression;
  }

  /**
   * Only the constant code handled in fillAtom is formatted, and only when convertCondition stored
   * a column atom under "LAtom"; every other value is returned unchanged.
   */
  private static String resolveGroupValue(IVariableExpression exp, Map dependMap, String exp2)
  {
    String valueString = null;
    if (exp.expressionType() == 32770) {
      UserInfo userInfo = (UserInfo)dependMap.get("USER");
      Atom atomDef = (Atom)dependMap.get("LAtom");
      if (atomDef != null)
      {
        valueString = formatAtomValue(atomDef, userInfo, exp2);
      } else {
        valueString = exp2;
      }
    }
    else {
      valueString = exp2;
    }
    return valueString;
  }

  /**
   * Formats a constant with the column atom's SQL type, precision, scale and pattern. For date,
   * time and timestamp columns, a user whose common preference sets isFormat to "true" supplies
   * the dateFormat, timeFormat or timestampFormat pattern instead. With no pattern the text is
   * returned unchanged.
   */
  private static String formatAtomValue(Atom atomDef, UserInfo userInfo, String exp2)
  {
    String valueString = exp2;
    int sqlType = atomDef.getSqlType();
    int precision = atomDef.getPrecision();
    int scale = atomDef.getScale();
    String pattern = atomDef.getFormatPattern();

    if ((sqlType == Types.DATE) || (sqlType == Types.TIME) || (sqlType == Types.TIMESTAMP))
    {
      if (userInfo != null) {
        KVMapDef kmd = PreferenceKit.getUserPreference(userInfo, "common", null);
        if (kmd.get("isFormat").equals("true"))
          switch (sqlType) {
          case Types.DATE:
            pattern = (String)kmd.get("dateFormat");

            break;
          case Types.TIME:
            pattern = (String)kmd.get("timeFormat");

            break;
          case Types.TIMESTAMP:
            pattern = (String)kmd.get("timestampFormat");
          }
      }
    }
    if (pattern != null) {
      Locale locale = userInfo == null ? Locale.getDefault() : userInfo.getLocale();

      String encoding = userInfo == null ? "UTF-8" : userInfo.getEncoding();
      TimeZone timeZone = userInfo == null ? TimeZone.getDefault() : userInfo.getRptTimeZone();
      valueString = DataKit.formatValue(sqlType, precision, scale, valueString, pattern, locale, timeZone, encoding);
    }

    return valueString;
  }

  /**
   * Without a user the node's own display name is used and the NLS map is ignored; with one,
   * DataKit combines the data source name, the user's dynamic display names and the NLS map.
   */
  static String getDisplayName(BLNode bln, String dsName, UserInfo userInfo, INLSMap inlsMap)
  {
    if (userInfo == null) {
      return bln.getDisplayName();
    }
    return DataKit.getNodeDispalyName(bln, dsName, DataKit.getDyBVElementDisplayName(userInfo), inlsMap);
  }

  /**
   * Resolves a named column and writes its display name, instance name, resource type and column
   * metadata into the atom. The node comes from the data container's scope, from the catalog and
   * dataset, or, without a dataset, from the business view and database in the map; on-the-fly
   * formulas and measures also take their SQL type from the scope. If no node is found the atom
   * keeps its resource type.
   */
  private static void resolveReference(Map dependMap, IVariableExpression exp, Atom atom)
    throws ConditionException
  {
    if (atom == null) {
      return;
    }
    String anchor = exp.getName();
    String resourceName = null;
    String displayName = null;
    String colName = anchor;
    int resourceType = atom.getResourceType();
    BLNode bln = null;
    JetUDatabase database = null;
    JetUUniverse uu = (JetUUniverse)dependMap.get(DEPEND_CATALOG);
    if (anchor != null) {
      try {
        DataSet ds = (DataSet)dependMap.get(DEPEND_DATASET);
        List anchors = (List)dependMap.get(DEPEND_ANCHORS);
        if (anchors != null) {
          String org = anchor;
          // an anchor entry refers to the column listed just before it
          for (int i = 0; i < anchors.size(); i++) {
            // Matching ignores case and stops at the first hit; the anchor name itself becomes the
            // atom's condition reference.
            if (((String)anchors.get(i)).equalsIgnoreCase(anchor)) {
              atom.setCondRef(org);
              // The column is the entry just before the anchor, so anchors [COL_A, ANCHOR_1] with
              // anchor "anchor_1" resolve to COL_A.
              colName = (String)anchors.get(i - 1);
              break;
            }
          }
        }
        if (ds != null) {
          IDataContainer idc = (IDataContainer)dependMap.get(DEPEND_DC);
          if (idc != null) {
            Scope scope = DataKit.buildBusinessScope(uu, idc);
            bln = scope.getBLNodeByQualifiedDisplayName(colName);
            if ((bln instanceof JetRptFlyFormula)) {
              atom.setSqlType(scope.getDataSqlType((JetRptFlyFormula)bln));
            }
            else if ((bln instanceof JetRptFlyMeasure))
              atom.setSqlType(scope.getDataSqlType((JetRptFlyMeasure)bln));
          }
          else {
            bln = DataKit.getBLNode(uu, colName, ds);
          }
          String dsName = ds.getDataSourceName();
          database = uu.getDatabase(dsName);
        } else {
          database = (JetUDatabase)dependMap.get(DEPEND_DATABASE);
          UnifiedBusinessView uv = (UnifiedBusinessView)dependMap.get(DEPEND_BV);
          bln = uv.getByDisplayName(colName);
        }

        if (bln != null) {
          // A found node sets the resource type, replacing the one the atom carried on entry.
          resourceType = DataKit.getResourceType(bln);

          displayName = getDisplayName(bln, database.name.get(), (UserInfo)dependMap.get("USER"), (INLSMap)dependMap.get(DEPEND_INLSMAP));

          DataKit.buildColMeta(atom, database, bln);
        }
        else {
          displayName = colName;
          Logger.logI("ExpressionKit.genReferenceNode Unknown qualified name [" + colName + "]");
        }
      }
      catch (WRException e)
      {
        displayName = colName;
        Logger.logE(e);
      } catch (Exception e) {
        displayName = colName;

        Logger.logE(new WRException(16711681, e));
      }

      resourceName = colName;

      atom.setDispName(displayName);
      atom.setInstName(resourceName);
      atom.setResourceType(resourceType);
    }
  }

  /**
   * Only codes that DataKit.isDateType accepts are reformatted with the pattern, locale and time
   * zone; other values pass through unchanged.
   */
  private static final String formatParameter(String dispValue, int type, Locale locale, TimeZone tz, String pattern)
  {
    String result = dispValue;

    if (DataKit.isDateType(type)) {
      result = DataKit.formatDateValue(result, type, pattern, locale, tz);
    }

    return result;
  }
}
