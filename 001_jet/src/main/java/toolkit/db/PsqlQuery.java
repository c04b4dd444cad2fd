package toolkit.db;

import com.mirevo.dataservice.expression.unchecked.UnCheckedOperatorImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.JResource;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IUnCheckedExpression;
import jet.dataengine.api.expression.tuple.IUnCheckedMultiExpression;
import jet.dataengine.api.expression.variable.IUnCheckedVariableExpression;
import jet.dataengine.util.DSLog;
import jet.universe.JetUConnection;
import jet.universe.JetUJDBCConnection;
import jet.util.SQLTraveler;

import toolkit.db.api.SQLMapInfo;
import toolkit.db.query.parser.ASTBooleanFactor;
import toolkit.db.query.parser.ASTBooleanTerm;
import toolkit.db.query.parser.ASTExplicitBoolean;
import toolkit.db.query.parser.ASTPredicate;
import toolkit.db.query.parser.ASTQueryStatement;
import toolkit.db.query.parser.ASTSearchCondition;
import toolkit.db.query.parser.ASTSelectListContainer;
import toolkit.db.query.parser.ASTWhereClause;
import toolkit.db.query.parser.Node;
import toolkit.db.query.parser.ParseException;
import toolkit.db.query.parser.QueryParser;

/**
 * This class represent SELECT statement from SQL92. SELECT statement may contain following items: select list;
 * specification of FROM clause; search condition ("WHERE" clause); set operators (for UNION expression); grouping of
 * result ("GROUP BY" clause); search condition for grouped results ("HAVING" clause); specification of sort items
 * ("ORDER BY" clause).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class PsqlQuery implements Serializable {

    // These are matched against the logic field of four-element records, which also holds the
    // combined forms "AND NOT" and "OR NOT".
    public static final String LOGIC_AND = "AND";
    public static final String LOGIC_OR = "OR";
    public static final String LOGIC_NOT = "NOT";
    /** The state of getting joins based on foreign keys */
    public static boolean bStateOfJoinOnForeignKeys_Def = true;
    /** The state of getting joins based on primary key column names */
    public static boolean bStateOfJoinOnPrimaryKey_Def = true;
    /** The state of getting joins based on LIKE name */
    public static boolean bStateOfJoinOnLikeName_Def = true;
    /** The state of showing table names in From clause */
    public static boolean bStateOfShowTableNames_Def = false;
    /** The state of show mapping name in From clause */
    public static boolean bShowMappingName_Def = false;
    /** The state of Cartesian product prohibiting. */
    public static boolean bStateOfProhibitCartesianProducts_Def = true;
    /** The state of auto quote which add quote for column/table/qualifier/owner */
    public static boolean bAutoQuote_Def = false;
    /** The default maximum size of result set */
    public static int maxSize = 50;
    /** The default size of paging */
    public static int pageSize = 100;
    /** Max page number in a session */
    public static int maxCurPage = 400;
    /** logger object */
    private static DSLog LOG = DSLog.getDSLog(PsqlQuery.class.getName());

    protected String mappingName = null;
    /**
     * flag whether the query statement was changed or there are no errors.
     */
    protected boolean checkId = true;
    protected transient String errors = "";

    /** A vector of DSPsqlTable classes */
    public Vector vTables;
    /** A vector of PsqlSelColumn classes */
    public Vector vSelCols;
    /** A vector of PsqlSelColumn classes */
    public Vector vGroupbySelCols;
    /** a vector of PsqlSelColumn classes */
    public Vector vOrderbySelCols;
    /** a vector of DSPsqlJoin classes */
    public Vector vPsqlJoin;
    /** A Vector of Vector's - outside index for scGroup # - inside index is search condition string text */
    public Vector vSCGrps = null;
    /** The search condition (WHERE clause) expression */
    protected IExpression searchConditionExpression;
    /** The intermediate "AND" expression of all sub expressions in search condition */
    public String sAndExpression = null;
    /** The intermediate "AND" vector of all single conditions in search condition in form named sidAndVector */
    public Vector vAndExpression;
    /** The intermediate "HAVING" expression of all sub conditions in search condition */
    public String sHavingExpression = null;
    /** The intermediate "HAVING" vector of all single conditions in search condition in form named sidAndVector */
    public Vector vHavingExpression;
    /** A Vector of PsqlQuery classes - set operator UNION form search condition */
    public Vector vUnion;

    /*
     * Extended where clause for PsqlTable All of the where clause specified for each PsqlTable will be treated as
     * predicate array. The where clause will be linked in array by 'AND'. Each predicate will use entry parameters.
     * In symbol array, it will be stored as "$INSERT#{1} = $INSERT#{2}".
     */
    protected String sExtWhere = null;
    /** The replaced WHERE clause that the original WHERE value will be replace with this one */
    protected String sReplWhere = null;
    /** An alternative where clause, give user chance to rewrite the where clause manually */
    protected String altWhereClause = null;
    /** The query statement defined by user... */
    protected String userDefinedQueryStmt = "";
    /** username connect to database. */
    protected String username;
    /** password connect to database. */
    protected String password;
    /** if share by jetuser, true indicate share. */
    protected boolean share;
    
    /** The state of generating unqualified column names */
    public boolean bStateOfUnqualifiedName = true;
    /** The state of getting joins based on foreign keys */
    public boolean bStateOfJoinOnForeignKeys = true;
    /** The state of getting joins based on primary key column names */
    public boolean bStateOfJoinOnPrimaryKey = true;
    /** The state of getting joins based on LIKE name */
    public boolean bStateOfJoinOnLikeName = true;
    /** The state of showing table names in From clause */
    public boolean bStateOfShowTableNames = false;
    /** The state of showing mapping name in From clause */
    public boolean bShowMappingName = false;
    /** The state of Cartesian product prohibiting. */
    public boolean bStateOfProhibitCartesianProducts = true;
    /** The state of auto quote which add quote for column/table/qualifier/owner */
    public boolean bAutoQuote = false;
    /** Distinct is specified or not */
    public boolean bDistinct =false;

    /** The flag value used to choose if use null value(skip the predicate) for the associate parameters */
    protected boolean bIgnorePredicateIfParamIsNull = false;

    /**
     * This object store the connection information. This is a relation db object contain a connectinfo object
     * explains how to connect db.
     */
    public Object objConnectInfo = null;
    /** The version of query, currently its value maybe 0 or 1 */
    public int ver = 1;
    /** The SQLMapInfo associated to the query */
    protected SQLMapInfo sqlMapInfo = null;

    protected boolean convertFromOldSCGroup = true;

    private static final String DOT = ".";

    /**
     * Create an instance of PsqlQuery class with default values for some state flags:
     * <ul>
     * <li>bStateOfUnqualifiedName = true
     * <li>bStateOfJoinOnForeignKeys = true
     * <li>bStateOfJoinOnPrimaryKey = true
     * <li>bStateOfJoinOnLikeName = true
     * </ul>
     */
    public PsqlQuery() {
        initFields();
        // Instance flags copy the static defaults at construction, so changing a default later
        // affects only queries created afterwards. bStateOfUnqualifiedName has no static default
        // and starts true.
        bStateOfJoinOnForeignKeys = bStateOfJoinOnForeignKeys_Def;
        bStateOfJoinOnPrimaryKey = bStateOfJoinOnPrimaryKey_Def;
        bStateOfJoinOnLikeName = bStateOfJoinOnLikeName_Def;
        bStateOfShowTableNames = bStateOfShowTableNames_Def;
        bShowMappingName = bShowMappingName_Def;
        bStateOfProhibitCartesianProducts = bStateOfProhibitCartesianProducts_Def;
        bAutoQuote = bAutoQuote_Def;
    }

    /**
     * Initialize common fields.
     */
    private void initFields() {
        vTables = new Vector();
        vSelCols = new Vector();
        vGroupbySelCols = new Vector();
        vOrderbySelCols = new Vector();
        vPsqlJoin = new Vector();
        vAndExpression = new Vector();
        vHavingExpression = new Vector();
        vUnion = new Vector();
        vecSelColMappingNames = new Vector();
    }

 
   public void reloadFromQueryTree(ASTQueryStatement query) throws ReloadQueryException {
   }
   
    /**
     * Removes all tables from this PsqlQuery
     */
    protected void removeTables() {
        vTables.removeAllElements();
    }

    /**
     * Removes all joins from this PsqlQuery
     */
    public void removeJoins() {
        vPsqlJoin.removeAllElements();
    }

    /**
     * Removes all AND conditions from this PsqlQuery
     */
    public void removeAndConditions() {
        vAndExpression.removeAllElements();
        sAndExpression = null;
    }

    /**
     * set mapping name to this mapInfo object
     * 
     * @param name mapping name
     */
    public void setMappingName(String name) {
        this.mappingName = name;
    }

    /**
     * get mapping name of this MapInfo.
     * 
     * @return mapping name
     */
    public String getMappingName() {
        return this.mappingName;
    }

    /**
     * Sets a new value of extended where clause. All of the where clauses specified for every PsqlTable in
     * a vector will be treated as a predicate array. The where clause will be concatenated in array by "AND".<br>
     * In symbol array, it will be stored as "$INSERT#{1} = $INSERT#{2}".
     * 
     * @param s the value of extended where clause
     */
    public void setExtendedWhere(String s) {
        sExtWhere = s;
    }

    /**
     * Gets a value of extended where clause. All of where clauses specified for every PsqlTable in a vector
     * will be treated as a predicate array. The where clause will be concatenated in array by "AND".<br>
     * In symbol array, it will be stored as "$INSERT#{1} = $INSERT#{2}".
     * 
     * @return a value of extended where clause
     */
    public String getExtendedWhere() {
        return sExtWhere;
    }

    /**
     * Sets a replaced where clause. The where value will be replaced with the set where value. An empty or blank
     * value is stored as "null".
     * 
     * @param s the replaced where string
     */
    public void setReplacedWhere(String s) {
        sReplWhere = s;
        if (s != null && s.trim().length() == 0) {
            sReplWhere = null;
        }
    }

    /**
     * Gets a replaced where clause. The where value will be replaced with the set where value. Default value is
     * "null".
     * 
     * @return the replaced where string
     */
    public String getReplacedWhere() {
        return sReplWhere;
    }

    /**
     * set the content of WHERE clause .
     * 
     * @param altWhereClause the content which new where clause will be
     */
    public void setAltWhereClause(String altWhereClause) {
        this.altWhereClause = altWhereClause;
    }

    /**
     * return the content of alternative where clause.
     * 
     * @return the content of alternative where clause
     */
    public String getAltWhereClause() {
        return altWhereClause;
    }

    /**
     * Sets a new connect info object to this query.
     * 
     * @param obj the value connect info object to this query
     */
    public void setConnectInfo(Object obj) {
        objConnectInfo = obj;
    }

    /**
     * get the connect info object of this query.
     * 
     * @return the value connect info object of this query.
     */
    public Object getConnectInfoObj() {
        return objConnectInfo;
    }

    /**
     * see whether distinct is specified or not.
     * 
     * @return true if distinct is specified, false otherwise.
     */
    public boolean isDistinct() {
        return bDistinct;
    }
    /**
     * specify distinct or not.
     * 
     * @param isDistinct true if distinct is specified.
     */
    public void setDistinct(boolean isDistinct) {
        this.bDistinct = isDistinct;
    }
    /**
     * get the value which is used to choose to use null value for the associate parameters.
     * 
     * @return the value which is used to choose to use null value for the associate parameters
     */
    public boolean isIgnorePredicateIfParamIsNull() {
        return bIgnorePredicateIfParamIsNull;
    }

    /**
     * set the value which is used to choose to use null value for the associate parameters.
     * 
     * @param bIgnorePredicateIfParamIsNull The flag value
     */
    public void setIgnorePredicateIfParamIsNull(boolean bIgnorePredicateIfParamIsNull) {
        this.bIgnorePredicateIfParamIsNull = bIgnorePredicateIfParamIsNull;
    }


    /**
     * Update and resolve the relations in query
     * 
     * @param vDSPsqlTables A vector with PsqlTables based on which data should be updated
     */
    protected void update(Vector vDSPsqlTables) {
        // resolve columns
        updateSelColumns();
        // resolve joins
        updatePsqlJoins();
    }

    /**
     * PsqlTables are copied without data for each column - i.e. from DBVector's. If table is absent or column is
     * absent in this DBVector (assigned to database) the tables and columns are removed without errors. PsqlTable
     * and PsqlColumn vectors are substituted by new ones without data. This is used to refresh DBTables
     * substitution and all columns once again based on content of DBVector.
     * 
     * @param vDSPsqlTables A vector of PsqlTable's to be inserted into.
     */
    public void initialPsqlTables(Vector vDSPsqlTables) {
        PsqlTable qrytbl;
        PsqlTable dstbl;
        // Walks backwards so removals do not shift unvisited entries. Null tables and tables not
        // found in vDSPsqlTables by qualifier, owner and name are dropped; the rest take the
        // columns of the matching database table.
        for (int i = vTables.size() - 1; i >= 0; i--) {
            qrytbl = (PsqlTable) vTables.elementAt(i);
            if (qrytbl == null) {
                vTables.removeElementAt(i);
                continue;
            }
            dstbl = PsqlTable.getTableByName(vDSPsqlTables, qrytbl.getQualifier(), qrytbl.getOwner(), qrytbl.getName(), false);
            if (dstbl == null) {
                vTables.removeElementAt(i);
                continue;
            }
            // for replacement of columns vector
            qrytbl.newVectors();
            // use database table columns
            qrytbl.setColumns(dstbl.getColumns());
        }
    }

    /**
     * Method resolve relations for table column in query and sets tables and joins to this columns.It is called by
     * <code>update(Vector vDSPsqlTables)</code>method.If the table is absent in resolving vector remove the column
     * without errors.
     */
    public void updateSelColumns() {
        PsqlSelColumn col;
        for (int i = vSelCols.size() - 1; i >= 0; i--) {
            col = (PsqlSelColumn) vSelCols.elementAt(i);
            // Computed columns have no table to resolve and are kept as they are. Other columns
            // whose table is no longer in vTables are removed, walking backwards for the same
            // reason as above.
            if (col == null || col.isCompCol()) {
                continue;
            }
            col.table = PsqlTable.getTableByName(vTables, col.getQualifier(), col.getOwner(), col.getTableName(), false);
            if (col.table == null) {
                vSelCols.removeElementAt(i);
            }
        }
    }

    /**
     * Method resolve relations for joins in query and sets tables and columns to this joins.It is called by
     * <code>update(Vector vDSPsqlTables)</code>method. Unresolved joins are reported in the resolve errors and
     * are removed when the checkId flag is false.
     */
    public void updatePsqlJoins() {
        int sz = vTables.size();
        PsqlTable tblfrom, tblto;
        PsqlColumn colfrom, colto;
        PsqlJoin join;
        int idx, idx1;
        String s = null;

        // Joins are walked from the end so removing one, when checkId is false, does not shift
        // those still to be visited. Each join resolves its from table, to table, from column and
        // to column in that order. The first failure appends a message, marks the join not
        // resolved and leaves its later parts untouched.
        for (int i = vPsqlJoin.size() - 1; i >= 0; i--) {
            join = (PsqlJoin) vPsqlJoin.elementAt(i);
            idx = join.getIndexOfTableFrom();
            if (idx >= sz) {
                // Messages number joins from 1. Errors accumulate across calls; nothing in this
                // method clears them.
                errors += JResource.getMessage("CAT_PSQL_10", String.valueOf((i + 1))) + "\n";
                if (!checkId) {
                    vPsqlJoin.removeElementAt(i);
                }
                join.setNotResolved();
                continue;
            }

            tblfrom = (PsqlTable) vTables.elementAt(idx);
            if (tblfrom == null) {
                errors += JResource.getMessage("CAT_PSQL_11", String.valueOf((i + 1))) + "\n";
                if (!checkId) {
                    vPsqlJoin.removeElementAt(i);
                }
                join.setNotResolved();
                continue;
            }
            join.setTableFrom(tblfrom);
            idx1 = idx;
            idx = join.getIndexOfTableTo();
            if (idx >= sz) {
                errors += JResource.getMessage("CAT_PSQL_12", String.valueOf((i + 1))) + "\n";
                if (!checkId) {
                    vPsqlJoin.removeElementAt(i);
                }
                join.setNotResolved();
                continue;
            }
            tblto = (PsqlTable) vTables.elementAt(idx);
            if (tblto == null) {
                errors += JResource.getMessage("CAT_PSQL_13", String.valueOf((i + 1))) + "\n";
                if (!checkId) {
                    vPsqlJoin.removeElementAt(i);
                }
                join.setNotResolved();
                continue;
            }
            join.setTableTo(tblto);

            // get From column
            if (join.getColumnFrom() == null) {
                // Version 0 looks columns up by physical name, other versions by mapping name. A
                // join that already holds a column object is re-resolved from that object's name,
                // so it binds to the column instance of the current table.
                colfrom = ver == 0 ? tblfrom.getColumnByName(join.sColFrom) : tblfrom.getColumnByMappingName(join.sColFrom);
            } else {
                colfrom = ver == 0 ? tblfrom.getColumnByName(join.getColumnFrom().getName()) : tblfrom.getColumnByMappingName(join
                        .getColumnFrom().getMappingName());
            }
            if (colfrom == null) {
                errors += JResource.getMessage("CAT_PSQL_14", new Object[] { String.valueOf((i + 1)), join.sColFrom }) + "\n";
                if (!checkId) {
                    vPsqlJoin.removeElementAt(i);
                }
                join.setNotResolved();
                continue;
            }
            join.setColumnFrom(colfrom);
            join.idxColFrom = tblfrom.getColumns().indexOf(colfrom);

            // get To column
            if (join.getColumnTo() == null) {
                colto = ver == 0 ? tblto.getColumnByName(join.sColTo) : tblto.getColumnByMappingName(join.sColTo);
            } else {
                colto = ver == 0 ? tblto.getColumnByName(join.getColumnTo().getName()) : tblto.getColumnByMappingName(join
                        .getColumnTo().getMappingName());
            }
            if (colto == null) {
                errors += JResource.getMessage("CAT_PSQL_15", new Object[] { String.valueOf((i + 1)), join.sColTo }) + "\n";
                if (!checkId) {
                    vPsqlJoin.removeElementAt(i);
                }
                join.setNotResolved();
                continue;
            }
            // column names are only refreshed for non-zero versions
            if (ver != 0) {
                // The stored names then follow the resolved database columns even though the
                // lookup used mapping names.
                join.sColFrom = colfrom.getName();
                join.sColTo = colto.getName();
            }

            join.setColumnTo(colto);
            join.idxColTo = tblto.getColumns().indexOf(colto);

            // A join condition is only created when none exists, so one already set is kept.
            if (join.getJoinCondition() == null) {
                join.setJoinCondition(PsqlJoin.createJoinCondition(join));
            }
        }

    }

    /**
     * Gets vector with all tables appearing in this query.
     * 
     * @return a non-null vector of PsqlTable
     */
    public Vector getPsqlTablesVector() {
        return vTables;
    }

    /**
     * Gets vector with all select columns from this query.
     * 
     * @return a non-null vector of PsqlSelColumn
     */
    public Vector getSelColsVector() {
        return vSelCols;
    }

    /**
     * Get the tables with the columns that is not selected in the query.
     * 
     * @return copies of the query tables without the selected columns
     */
    public Vector getTablesForUnselectedCols() {
        Vector ret = new Vector();
        int sz = vTables.size();
        PsqlTable tbl;
        for (int i = 0; i < sz; i++) {
            tbl = (PsqlTable) vTables.elementAt(i);
            ret.addElement(tbl.getCopy());
        }
        PsqlSelColumn col;
        PsqlColumn tcol;
        sz = vSelCols.size();
        for (int i = 0; i < sz; i++) {
            col = (PsqlSelColumn) vSelCols.elementAt(i);
            if (col.table == null) {
                continue;
            }
            // The lookup includes the correlation name, so two aliases of the same table are
            // handled separately. A column is matched by name and removed from the table in ret;
            // anything not found is skipped.
            tbl = PsqlTable.getTableByName(ret, col.table.getQualifier(), col.table.getOwner(), col.table.getName(), col.table
                    .getCorrelationName(), false);
            if (tbl == null) {
                continue;
            }
            tcol = tbl.getColumnByName(col.getName());
            if (tcol == null) {
                continue;
            }
            tbl.columns.removeElement(tcol);
        }
        return ret;
    }

    /**
     * Gets vector with all columns from GROUP BY clause appearing in query.
     * 
     * @return a non-null vector of PsqlSelCol
     */
    public Vector getGroupbyColsVector() {
        return vGroupbySelCols;
    }

    /**
     * Gets vector with all columns from ORDER BY clause appearing in query.
     * 
     * @return a non-null vector of PsqlSelCol
     */
    public Vector getOrderbyColsVector() {
        return vOrderbySelCols;
    }

    /**
     * Gets a vector with all joins appearing in FROM clause within this query.
     * 
     * @return a non-null vector of PsqlJoin
     */
    public Vector getPsqlJoinsVector() {
        return vPsqlJoin;
    }

    /**
     * Gets Search Condition Groups structure.
     * 
     * @see #getStringOfSearchConditionGroups()
     * @return Search Condition Groups structure
     */
    public IExpression getSearchConditionGroups() {
        return searchConditionExpression;
    }

    /**
     * Gets Search Condition Groups structure transformed to WHERE clause without WHERE word.
     * 
     * @see #getSearchConditionGroups()
     * @return String of search condition groups
     */
    public String getStringOfSearchConditionGroups() {
        return getStringOfWPGroups(searchConditionExpression, null, true);
    }

    public String getStringOfSearchConditionGroups(Vector vNullValueParams) {
        return getStringOfWPGroups(searchConditionExpression, vNullValueParams, true);
    }

    // Round trip through the SQL parser: the expression text is parsed as "select * from t where "
    // followed by the text, and the where clause is converted to groups. Null input yields an
    // empty vector.
    public static Vector convertExpression2Vector(IExpression searchConditionExpression) {
        if (searchConditionExpression != null) {
            String wc = null;
            ASTQueryStatement stat = null;
            try {
                wc = searchConditionExpression.getStringValue(true);
                stat = QueryParser.parse("select * from t where " + wc);
            } catch (ParseException e) {
                // the unparsed text is returned below
            } catch (ConditionException e) {
                // ignore the exception
            }
            if (stat != null) {

                for (int i = 0; i < stat.jjtGetNumChildren(); i++) {
                    Object o = stat.jjtGetChild(i);
                    if (o instanceof ASTWhereClause) {
                        ASTWhereClause whereClause = (ASTWhereClause) o;
                        ASTSearchCondition condition = (ASTSearchCondition) whereClause.jjtGetChild(0);
                        try {
                            // A conversion failure falls through and yields an empty vector.
                            return convertASTSearchCondition2Vector(condition);
                        } catch (ReloadQueryException e) {
                            // fall through to an empty result
                        }
                    }
                }
            } else {
                // When the text does not parse, the raw text is returned as the only element in
                // place of a group.
                Vector ret = new Vector();
                ret.add(wc);
                return ret;
            }
        }
        return new Vector();
    }


    /**
     * Select all predicate given from Search Condition in AST tree and write them to vector.
     * 
     * @param nSC AST tree for Search Condition
     * @param booleanFactor AST boolean factor
     * @param vGroups Vector which contains result of the Search Condition expression
     * @return vector of vectors with search condition four-element groups
     * @throws ReloadQueryException
     */
    private static Vector collectSearchConditionGroups(ASTSearchCondition nSC, ASTBooleanFactor booleanFactor, Vector vGroups)
            throws ReloadQueryException {
        Vector g;
        int iLen;
        int jLen;
        iLen = nSC.jjtGetNumChildren();
        for (int i = 0; i < iLen; i++) {
            ASTBooleanTerm b = (ASTBooleanTerm) nSC.jjtGetChild(i);
            jLen = b.jjtGetNumChildren();
            for (int j = 0; j < jLen; j++) {
                ASTBooleanFactor f = (ASTBooleanFactor) b.jjtGetChild(j);
                Node n = f.jjtGetChild(0);
                // Predicates, explicit booleans and parenthesized conditions followed by a postfix
                // each become a group holding one four-element record. A bare parenthesized
                // condition becomes a group filled by recursion, so groups nest as deep as the
                // parentheses do.
                if (n instanceof ASTExplicitBoolean || n instanceof ASTPredicate || (n instanceof ASTSearchCondition && f.getPostfix() != null)) {
                    g = new Vector();
                    vGroups.add(g);
                    // Records inside a nested group take layer 2, so a group's last record carries
                    // the operator that joins the whole group to what follows. Top-level records
                    // take layer 1.
                    if (booleanFactor != null) {
                        g.add(_makeAndLine(f, n, _getLogic(f, 2)));
                    } else {
                        g.add(_makeAndLine(f, n, _getLogic(f, 1)));
                    }
                } else if (n instanceof ASTSearchCondition && f.getPostfix() == null) {
                    ASTSearchCondition n1 = (ASTSearchCondition) n;
                    g = new Vector();
                    vGroups.add(g);
                    collectSearchConditionGroups(n1, f, g);
                } else {
                    // Any other child type aborts the conversion with ReloadQueryException.
                    throw new ReloadQueryException("Unexpected node '" + n.getClass().getName() + "' in search condition!");
                }
            }
        }
        return vGroups;
    }

    /**
     * 
     * @param f boolean factor
     * @param entry node of tree Search Condition
     * @param logic [prefix] [status] [postfix]logic
     * @return four-element group for 'AND' expression
     * @throws ReloadQueryException
     */
    protected static final String[] _makeAndLine(ASTBooleanFactor f, Node entry, String logic) throws ReloadQueryException {
        // Fills [left, operator, right, logic] so that joining the first three with spaces gives
        // back the factor text. A prefix goes in front of the left part and a postfix after the
        // right part. Explicit booleans and parenthesized conditions put all their text in the
        // left part and leave operator and right empty. Missing sides become empty strings.
        String s[] = { "", "", "", "" };
        if (entry instanceof ASTExplicitBoolean) {
            ASTExplicitBoolean n = (ASTExplicitBoolean) entry;

            if (f.getPrefix() != null) {
                s[0] = f.getPrefix() + " " + n.getValue();
            } else {
                s[0] = n.getValue();
            }
            if (f.getPostfix() != null) {
                s[0] += " " + f.getPostfix();
            }
        } else if (entry instanceof ASTPredicate) {
            ASTPredicate n = (ASTPredicate) entry;

            if (f.getPrefix() != null) {
                s[0] = f.getPrefix() + " " + (n.getLeftExpression() == null ? "" : n.getLeftExpression());
            } else {
                s[0] = n.getLeftExpression() == null ? "" : n.getLeftExpression();
            }
            s[1] = n.getOperator() == null ? "" : n.getOperator();

            if (f.getPostfix() != null) {
                s[2] = (n.getRightExpression() == null ? "" : n.getRightExpression()) + " " + f.getPostfix();
            } else {
                s[2] = (n.getRightExpression() == null ? "" : n.getRightExpression());
            }
        } else if (entry instanceof ASTSearchCondition) {
            ASTSearchCondition n = (ASTSearchCondition) entry;

            if (f.getPrefix() != null) {
                s[0] = f.getPrefix() + " " + (n.getExpression() == null ? "" : n.getExpression());
            } else {
                s[0] = (n.getExpression() == null ? "" : n.getExpression());
            }
            if (f.getPostfix() != null) {
                s[0] += " " + f.getPostfix();
            }
        } else {
            throw new ReloadQueryException("Unexpected node '" + entry.getClass().getName() + "' in search condition!");
        }
        s[3] = logic;
        return s;
    }

    /**
     * @param f boolean factor
     * @param layer number of layers from AST tree boolean factor from factor's top
     * @return logical operator 'AND' or 'OR' for boolean factor
     */
    protected static final String _getLogic(ASTBooleanFactor f, int layer) throws ReloadQueryException {
        // Climbs from the factor toward the where clause and reports the operator at the first
        // node on the way that still has a following sibling: OR between the terms of a search
        // condition, AND between the factors of a term. Passing a search condition lowers layer by
        // one, and only layer 1 or 2 can answer. So with layer 2, a factor inside a nested group
        // gets the operator within its group, or, if it is the group's last factor, the operator
        // joining the whole group to what follows.
        Object o = f;
        Node p = null;
        Node c = null;
        ASTBooleanFactor f1 = null;
        int i = 0;
        while (!(o instanceof ASTWhereClause)) {
            p = ((Node) o).jjtGetParent();
            i = p.jjtIndexOf((Node) o);
            if (i < p.jjtGetNumChildren() - 1) {
                // With layer 1 the following factor is inspected. When it is a bare parenthesized
                // condition with a prefix, " NOT" is appended, giving "AND NOT" or "OR NOT".
                if (layer == 1) {
                    if (p instanceof ASTSearchCondition) {
                        f1 = (ASTBooleanFactor) p.jjtGetChild(i + 1).jjtGetChild(0);
                        c = f1.jjtGetChild(0);
                        if (c instanceof ASTSearchCondition && f1.getPostfix() == null) {
                            return LOGIC_OR + (f1.getPrefix() == null ? ("") : (" " + LOGIC_NOT));
                        } else {
                            return LOGIC_OR;
                        }
                    } else if (p instanceof ASTBooleanTerm) {
                        f1 = (ASTBooleanFactor) p.jjtGetChild(i + 1);
                        c = f1.jjtGetChild(0);
                        if (c instanceof ASTSearchCondition && f1.getPostfix() == null) {
                            return LOGIC_AND + (f1.getPrefix() == null ? ("") : (" " + LOGIC_NOT));
                        } else {
                            return LOGIC_AND;
                        }
                    } else {
                        throw new ReloadQueryException("Brench in other node '" + p.getClass().getName() + "'!");
                    }
                }
                if (layer == 2) {
                    if (p instanceof ASTSearchCondition) {
                        return LOGIC_OR;
                    } else if (p instanceof ASTBooleanTerm) {
                        return LOGIC_AND;
                    } else {
                        throw new ReloadQueryException("Brench in other node '" + p.getClass().getName() + "'!");
                    }
                }
            }
            o = p;
            if (o instanceof ASTSearchCondition) {
                layer--;
            }
        }
        // Reaching the where clause means nothing follows at the levels checked. AND is reported,
        // and as the last record's logic it is not written between groups.
        return LOGIC_AND;
    }

    /** The method return vector of search condition groups each of which is vector of four-element groups. */
    public static Vector convertASTSearchCondition2Vector(ASTSearchCondition nSC) throws ReloadQueryException {
        Object o = nSC;
        // Unwraps redundant parentheses: while the condition has one term with one factor whose
        // child is again a search condition, it descends into it. For "((a = 1 OR b = 2))" the
        // groups are collected from the innermost condition. A node with no children raises
        // ReloadQueryException.
        while (((Node) o).jjtGetNumChildren() <= 1) {
            if (((Node) o).jjtGetNumChildren() == 0) {
                throw new ReloadQueryException("No child in search condition node!");
            }
            Node n = ((Node) o).jjtGetChild(0);
            if (n.jjtGetNumChildren() > 1) {
                break;
            }
            if (n.jjtGetNumChildren() == 0) {
                throw new ReloadQueryException("No child in boolean term node!");
            }
            o = n.jjtGetChild(0).jjtGetChild(0);
            if (!(o instanceof ASTSearchCondition)) {
                break;
            }
            nSC = (ASTSearchCondition) o;
        }
        Vector vGroups = new Vector();
        collectSearchConditionGroups(nSC, null, vGroups);
        removeEmptyGroups(vGroups);
        return vGroups;
    }

    /**
     * Remove empty groups from exp.
     */
    private static void removeEmptyGroups(Vector exp) {
        // Cause we need remove items when go through the vector, use the index control
        for (int i = 0; i < exp.size(); i++) {
            Object o = exp.get(i);

            if (o instanceof Vector) {
                Vector sub = (Vector) o;
                // i is stepped back after a removal so the element shifted into slot i is still
                // visited. A vector is only removed if it is already empty when reached; one
                // emptied by the recursive call stays.
                if (sub.size() == 0) {
                    exp.remove(i);
                    i--;
                } else {
                    removeEmptyGroups(sub);
                }
            }
        }
    }

    /**
     * Gets vector with AND expression from search condition.
     * 
     * @return a non-null vector of AND expression field.
     */
    public Vector getAndExpressionVector() {
        return vAndExpression;
    }

    /**
     * Gets string with AND expression from search condition.
     * 
     * @return a string with AND expression field.
     */
    public String getAndExpressionString() {
        return sAndExpression;
    }

    /**
     * Gets vector with HAVING conditions from query.
     * 
     * @return a vector with HAVING conditions
     */
    public Vector getHavingExpressionVector() {
        return vHavingExpression;
    }

    /**
     * Gets string with HAVING expression from query.
     * 
     * @return a String with HAVING expression or null if absent
     */
    public String getHavingExpressionString() {
        return sHavingExpression;
    }

    /**
     * Gets a union vector.
     * 
     * @return a union vector of PsqlQuery
     */
    public Vector getUnionVector() {
        return vUnion;
    }

    /**
     * Gets a value of state of generating unqualified column names
     * 
     * @return state of generating unqualified column names
     */
    public boolean getStateOfUnqualifiedName() {
        return bStateOfUnqualifiedName;
    }

    /**
     * Gets a value of state of getting joins based on foreign keys
     * 
     * @return state of getting joins based on foreign keys
     */
    public boolean getStateOfJoinOnForeignKeys() {
        return bStateOfJoinOnForeignKeys;
    }

    /**
     * Gets a value of state of getting joins based on primary key column names
     * 
     * @return state of getting joins based on primary key column names
     */
    public boolean getStateOfJoinOnPrimaryKey() {
        return bStateOfJoinOnPrimaryKey;
    }

    /**
     * Gets a value of state of getting joins based on LIKE name
     * 
     * @return state of getting joins based on LIKE name
     */
    public boolean getStateOfJoinOnLikeName() {
        return bStateOfJoinOnLikeName;
    }

    /**
     * Gets a value of state of Showing table names in FROM clause.
     * 
     * @return state of Showing table names in FROM clause.
     */
    public boolean getStateOfShowTableNames() {
        return bStateOfShowTableNames;
    }

    /**
     * Gets a value of state of Cartesian product prohibiting.
     * 
     * @return state of Cartesian product prohibiting. true means prohibiting.
     */
    public boolean getStateOfProhibitCartesianProducts() {
        return bStateOfProhibitCartesianProducts;
    }

    /**
     * Gets a value of state of auto quote which means add quote for column/table/qualifier/owner
     * 
     * @return state of state of auto quote. true means add quote.
     */
    public boolean getStateOfAutoQuote() {
        return bAutoQuote;
    }

    public boolean isShowMappingName() {
        return bShowMappingName;
    }
    
    public void setShowMappingName(boolean bShowMappingName) {
        this.bShowMappingName = bShowMappingName;
    }

    public boolean hasCompCols() {
        return DbTools.hasCompCols(vSelCols);
    }

    /**
     * Method set vector with DSPsqlJoin classes.
     * 
     * @param vj a vector of DSPsqlJoin classes to be set
     */
    public void setPsqlJoinsVector(Vector vj) {
        vPsqlJoin = vj;
    }

    /**
     * Gets a string with last resolving errors (created within update method) or null if there is no errors
     * 
     * @return a string with last resolving errors or null
     */
    public String getResolveErrors() {
        // An empty error string is reported as null.
        return (errors == null || errors.length() == 0) ? null : errors;
    }

    /**
     * Sets a flag which specifies how to behavior when called update() method
     * 
     * @param checkId true - unresolved joins are kept and marked as not resolved; false - unresolved joins are
     *            removed
     */
    public void setCheckId(boolean checkId) {
        this.checkId = checkId;
    }

    /**
     * Gets String of Search Condition Groups structure. Group is wrapped with '(' and ')'. Predicates in this Group
     * was joined by LOGIC_OR with LOGIC_AND. WHERE in resalt string absent.
     * 
     * @see #getStringOfSearchConditionGroups(Vector)
     * @param vGrps Search Condition Groups structure
     * @return String of Search Condition Groups structure transformed to WHERE clause or null
     */
    public static String getStringOfWPGroups(Vector vGrps) {
        return getStringOfWPGroups(vGrps, null);
    }

    public static String getStringOfWPGroups(IExpression expression) {
        return getStringOfWPGroups(expression, null, true);
    }

    public static String getStringOfWPGroups(IExpression expression, Vector vNullValueParams) {
        return getStringOfWPGroups(expression, vNullValueParams, true);
    }
    public static String getStringOfWPGroups(IExpression expression, Vector vNullValueParams, boolean needParenthesis) {
        if (expression == null) {
            return "";
        }
        // With null-valued parameters, predicates naming them are pruned first. An expression that
        // is pruned away entirely, or is not an unchecked expression, yields an empty string. A
        // rendering failure also gives an empty string.
        if (vNullValueParams != null && vNullValueParams.size() != 0) {
            if (expression instanceof IUnCheckedExpression) {
                IUnCheckedExpression checkedExpression = (IUnCheckedExpression) expression;
                try {
                    IUnCheckedExpression newExp = removeExp4NullParameter(checkedExpression, vNullValueParams);
                    if (newExp == null) {
                        return "";
                    } else {
                        return newExp.getStringValue(true);
                    }
                } catch (ConditionException e) {
                    return ""; // should not happen
                }
            } else {
                // should not happen
                return "";
            }
        }
        try {
            return expression.getStringValue(true);
        } catch (ConditionException e) {
            return ""; // should not happen
        }

    }

    /**
     * Gets String of Search Condition Groups structure. Group is wrapped with '(' and ')'. Predicates in this Group
     * was joined by LOGIC_OR with LOGIC_AND. WHERE in result string absent.
     * 
     * @param vGrps Search Condition Groups structure
     * @return String of Search Condition Groups structure transformed to WHERE clause or null
     */
    public static String getStringOfWPGroups(Vector vGrps, Vector vNullValueParams) {
        // Null vGrps yields null; an empty vGrps yields an empty string on either path.
        String ret = null;
        if (vGrps != null) {
            Vector grp = null;
            String grpLogic = null;
            String[] rec = null;
            int sz = vGrps.size();
            // check the condition
            if (vNullValueParams != null && vNullValueParams.size() != 0) {
                // Null-parameter path. Each group is split into AND runs at records whose logic is
                // exactly OR. Groups are split into OR sections where a group's last logic starts
                // with OR, and any other logic counts as AND. Records naming a null-valued
                // parameter are then dropped. A run, group or section left empty disappears
                // together with its connector, e.g. "(a = 1 AND b = 2)" becomes "(a = 1)" when b's
                // predicate names such a parameter.
                Vector vGrpOr1 = new Vector(sz); // vector of groups separated by OR - every element - grp
                Vector vGrpAnd1 = new Vector(sz);
                Vector vOr = null;
                Vector vAnd = null;
                int sz2;
                // Collect set of AND predicates in vAnd vector
                // Collect set of OR groups of AND predicates in vOr vector
                // Collect set of OR groups in vGrpOr1 vector
                for (int i = 0; i < sz; i++) {
                    grp = (Vector) vGrps.elementAt(i);
                    sz2 = grp.size();
                    vOr = new Vector(sz2);// or elements
                    vAnd = new Vector(sz2);// and elements
                    for (int j = 0; j < sz2; j++) {
                        rec = (String[]) grp.elementAt(j);
                        vAnd.addElement(rec);
                        if (j < sz2 - 1) {// the last element will check outside
                                          // - out of of 'AND predicates
                                          // group'
                            if (rec[3].equals(LOGIC_OR) == true) {
                                // Collect set of OR groups of
                                // AND expressions
                                vOr.addElement(vAnd);
                                vAnd = new Vector(sz2 - j); // start new group
                            }
                        } else {
                            grpLogic = rec[3];
                            vOr.addElement(vAnd);
                        }
                    }
                    vGrpAnd1.addElement(vOr);
                    if (i < sz - 1) {// the last element will check outside - out
                                     // of or groups. and return the AND expr
                        if (grpLogic.startsWith(LOGIC_OR) == true) {
                            // Collect set of OR groups of AND
                            // expressions
                            vGrpOr1.addElement(vGrpAnd1);
                            vGrpAnd1 = new Vector(sz - i); // start new group

                        }
                    } else {
                        vGrpOr1.addElement(vGrpAnd1);
                    }
                }
                // Convert vectors above to strings
                StringBuffer sb0 = new StringBuffer(); // for result of fully
                                                       // processed where clause
                                                       // OR
                StringBuffer sb1 = new StringBuffer(); // for string buffer of
                                                       // OR groups
                StringBuffer sb2 = new StringBuffer(); // for string buffer of
                                                       // vOr groups (AND groups
                                                       // joined by OR)
                StringBuffer sb3 = new StringBuffer(); // for string buffer of
                                                       // vAnd groups (AND
                                                       // predicates)
                int jj, ii, ll, kk;
                boolean bAdded0 = false;// false means the first element start
                                        // add to stringbuffer
                boolean bAdded1 = false;
                boolean bAdded2 = false;
                boolean bAdded3;

                /*
                 * If "NOT" is set for an element in a group, "prevGrpNot" will be set to true and applies to the
                 * logical operator used before the following groups.
                 */
                boolean curGrpNot = false;
                boolean prevGrpNot = false;

                ii = vGrpOr1.size();
                for (int i = 0; i < ii; i++) {
                    vGrpAnd1 = (Vector) vGrpOr1.elementAt(i);
                    sb1.setLength(0);
                    bAdded1 = false;
                    jj = vGrpAnd1.size();
                    for (int j = 0; j < jj; j++) {
                        // The NOT flag is read at the start of each group. A logic ending in NOT,
                        // seen while writing one group, adds NOT to the AND or OR connector
                        // written before a later group.
                        curGrpNot = prevGrpNot; // indicator of previous to last logical operator of "NOT" type
                        prevGrpNot = false;

                        vOr = (Vector) vGrpAnd1.elementAt(j);
                        sb2.setLength(0);
                        sb2.append('(');
                        bAdded2 = false;
                        kk = vOr.size();
                        for (int k = 0; k < kk; k++) {
                            vAnd = (Vector) vOr.elementAt(k);
                            sb3.setLength(0);
                            bAdded3 = false;
                            ll = vAnd.size();
                            // ((l1,r1,logic1),(l2,r2,logic2)...)
                            for (int l = 0; l < ll; l++) {
                                rec = (String[]) vAnd.elementAt(l);

                                grpLogic = rec[3];
                                if (grpLogic.endsWith(LOGIC_NOT) == true) {
                                    prevGrpNot = true;
                                }
                                // skip predicates referring to a parameter with null value
                                if (vNullValueParams != null && hasNullValueParamInThisPredicate(rec, vNullValueParams)) {
                                    continue;
                                } else { // paste curent line to string buffer
                                    if (bAdded3) {
                                        sb3.append(" ").append(LOGIC_AND).append(" ");
                                    }

                                    // paste left part of predicate
                                    sb3.append(rec[0]).append(" ");
                                    // paste operator
                                    sb3.append(rec[1]).append(" ");
                                    // paste right part of predicate
                                    sb3.append(rec[2]);
                                    bAdded3 = true;
                                }
                            }
                            /*
                             * Check if and group contained the elements which wasn't removed
                             */
                            if (sb3.length() > 0) {
                                if (bAdded2) {
                                    sb2.append(" ").append(LOGIC_OR).append(" ");
                                }
                                sb2.append(sb3);
                                bAdded2 = true;
                            }
                        }
                        if (sb2.length() > 1) { // will be content more then the left bracket
                            sb2.append(')');
                        } else {
                            sb2.setLength(0); // remove the content if 'OR groups' contains nothing
                        }
                        if (sb2.length() > 0) {
                            if (bAdded1) {
                                sb1.append(" ").append(LOGIC_AND).append(curGrpNot ? " " + LOGIC_NOT : "").append(" ");
                            }
                            sb1.append(sb2);
                            bAdded1 = true;
                        }
                    }
                    if (sb1.length() > 0) {
                        if (bAdded0) {
                            sb0.append(" ").append(LOGIC_OR).append(curGrpNot ? " " + LOGIC_NOT : "").append(" ");
                        }
                        sb0.append(sb1);
                        bAdded0 = true;
                    }
                }
                // paste result string buffer to resulting string
                ret = sb0.toString();
            } else {
                // Without null parameters, every group is wrapped in parentheses and records are
                // joined by their own logic. Groups are joined by their last record's logic, and
                // the last group's logic is not written. Example:
                // [[{a,=,1,AND},{b,=,2,OR}],[{c,>,3,AND}]] gives "(a = 1 AND b = 2) OR (c > 3)".
                StringBuffer sbuf = new StringBuffer();
                for (int i = 0; i < sz; i++) {
                    grp = (Vector) vGrps.elementAt(i);
                    int sz2 = grp.size();

                    sbuf.append("(");
                    for (int j = 0; j < sz2; j++) {
                        rec = (String[]) grp.elementAt(j);
                        sbuf.append(rec[0]).append(" ");
                        sbuf.append(rec[1]).append(" ");
                        sbuf.append(rec[2]);
                        if (j == sz2 - 1) {
                            grpLogic = rec[3];
                        } else {
                            sbuf.append(" ");
                            sbuf.append(rec[3]).append(" ");
                        }
                    }
                    sbuf.append(")");
                    if (i < sz - 1) {
                        sbuf.append(" ");
                        sbuf.append(grpLogic).append(" ");
                    }
                }

                ret = sbuf.toString();
            }

        }
        return ret;
    }

    /**
     * Returns the user defined query statement string.
     * 
     * @return the userDefinedQueryStmt
     */
    public String getUserDefinedQueryStmt() {
        return this.userDefinedQueryStmt;
    }

    /**
     * Sets the user defined query statement...
     * 
     * @param s the userDefinedQueryStmt to set. null is stored as an empty string.
     */
    public void setUserDefinedQueryStmt(final String s) {
        if (LOG.isDebugEnabled()) {
            LOG.debug(toName() + "setUserDefinedQueryStmt ... s = " + s);
        }

        this.userDefinedQueryStmt = (s == null ? "" : s);
    }

    public String getUsername() {
        return this.username;
    }

    public String getPassword() {
        return this.password;
    }

    public boolean getShare() {
        return this.share;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setShare(boolean flag) {
        this.share = flag;
    }

    /**
     * return true if the query is set operator UNION form search condition.
     * 
     * @return true for union case
     */
    public boolean hasUnion() {
        return vUnion.size() != 0;
    }

    /**
     * Sets a SQLMapInfo associated to the query.
     * 
     * @param sqlMapInfo a SQLMapInfo associated to the query.
     */
    public void setSQLMapInfo(SQLMapInfo sqlMapInfo) {
        this.sqlMapInfo = sqlMapInfo;
    }

    /**
     * return a SQLMapInfo associated to the query.
     * 
     * @return a SQLMapInfo associated to the query.
     */
    public SQLMapInfo getSQLMapInfo() {
        return this.sqlMapInfo;
    }

    /**
     * Test if any predicate parts has String in vNullValueParams vector.
     * 
     * @param rec four become group
     * @param vNullValueParams vecor with names of parameters
     * @return true if any part of rec is param - else false.
     */
    protected static boolean hasNullValueParamInThisPredicate(final String[] rec, Vector vNullValueParams) {
        // Every part of the record is scanned, including the operator and logic. Each span found
        // by SQLTraveler.find is cut out, upper-cased and matched with equals, so names in
        // vNullValueParams must already be upper case.
        for (int i = 0; i < rec.length; i++) {
            Vector v = SQLTraveler.find(rec[i]);
            if (v != null && v.size() != 0) {
                for (int j = 0; j < v.size(); j++) {
                    SQLTraveler.Position p = (SQLTraveler.Position) v.elementAt(j);
                    if (vNullValueParams.contains(rec[i].substring(p.start, p.end).toUpperCase())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sets Search Condition Groups structure.
     * 
     * @param searchConditionExpression a Search Condition Groups structure to be set
     */
    public void setSearchConditionGroups(IExpression searchConditionExpression) {
        this.searchConditionExpression = searchConditionExpression;
    }

    /**
     * Converts Search Condition Groups structure to an expression.
     * 
     * @param g a Search Condition Groups structure
     * @return the expression, or null if it can't be created
     */
    public static IExpression scGroup2scExpression(Vector g) {
        if (g == null || g.size() == 0) {
            return null;
        }
        // The fallback text is built before flattenGroups runs. flattenGroups adds parentheses
        // directly into the caller's four-element arrays, while flattenAndWrapGroups works on
        // fresh arrays, so this call leaves the records in g changed.
        String wholeWhereClause = buildWholeWhereClause(g);
        // Nested groups come back as one flat list, with parentheses marking group bounds. Writing
        // each record by its left part, [[a, b], [c]] becomes "((a", "b)", "c)". The inner
        // two-record group is wrapped, the single record c is not, and the outer level wraps
        // again.
        Vector vGrps = flattenGroups(g);
        try {
            // convertToExpression returns null only when the expression factory throws
            // ConditionException; no fallback is built then. Unbalanced parentheses or an unknown
            // joining operator surface as RuntimeException instead, and that leads to the fallback
            // below.
            ExpWithLastOP ret = convertToExpression(vGrps);
            if (ret == null) {
                return null;
            }
            return ret.getExp();
        } catch (RuntimeException e) {
            // keep the whole where clause as a single unchecked expression
            try {
                // Fallback: the whole where clause text becomes the left side of an unchecked
                // binary expression with an empty operator and an empty right side, so the text is
                // kept unparsed. If even this fails, null is returned.
                IExpressionFactory expFactory = ExpressionFactoryCreator.getIExpressionFactory();
                IUnCheckedVariableExpression exp0 = expFactory.createUnCheckedVariableExpression(wholeWhereClause);
                UnCheckedOperatorImpl op = new UnCheckedOperatorImpl("");
                IUnCheckedVariableExpression exp2 = expFactory.createUnCheckedVariableExpression("");

                return expFactory.createUnCheckedBinaryExpression(op, exp0, exp2);
            } catch (ConditionException e1) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug(" psqlquery scGroup2scExpression has error "+e1.getMessage());
                }
                return null;
            }
        }


    }

    /**
     * Builds the whole where clause text from the groups.
     * 
     * @param v Search Condition Groups structure
     * @return the where clause text without the outer parenthesis
     */
    private static String buildWholeWhereClause(Vector v) {
        Vector vGrps = flattenAndWrapGroups(v);
        String ret = "";
        int size = vGrps.size();
        for (int i = 0; i < size; i++) {
            String[] fourString = (String[]) vGrps.elementAt(i);
            ret += fourString[0] + " " + fourString[1] + " " + fourString[2] + " " + fourString[3] + " ";
        }
        // Cuts off the outer pair added by flattenAndWrapGroups, together with the last record's
        // logic, which follows the last ')'. Example: {a,=,1,AND} and {b,=,2,""} give "(a = 1 AND
        // b = 2)  ", trimmed to "a = 1 AND b = 2".
        int begin = ret.indexOf('(');
        int end = ret.lastIndexOf(')');
        ret = ret.substring(begin + 1, end);

        return ret;
    }

    /**
     * flatten copies of the groups and wrap the groups with parenthesis
     * 
     * @param vGrps Search Condition Groups structure
     * @return flat list of four-element groups
     */
    private static Vector flattenAndWrapGroups(Vector vGrps) {
        Vector ret = new Vector();
        int size = vGrps.size();
        for (int i = 0; i < size; i++) {
            Object obj = vGrps.elementAt(i);
            if (obj instanceof Vector) {
                Vector grp = (Vector) obj;
                Vector modifiedGroup = flattenAndWrapGroups(grp);
                ret.addAll(modifiedGroup);
            } else if (obj instanceof String[]) {
                String ss[] = new String[4];
                String[] originalSs = (String[]) obj;
                ss[0] = originalSs[0];
                ss[1] = originalSs[1];
                ss[2] = originalSs[2];
                ss[3] = originalSs[3];
                ret.add(ss);
            }
        }
        
      
        // Every group at every level is wrapped here, even one holding a single record. Only the
        // copied arrays are wrapped.
        String[] recFirst = (String[]) ret.get(0);
        recFirst[0] = "(" + recFirst[0];

        String[] recLast = (String[]) ret.get(ret.size() - 1);
        recLast[2] = recLast[2] + ")";
        return ret;
    }

    /**
     * flatten the group
     * 
     * @param vGrps Search Condition Groups structure
     * @return flat list of four-element groups
     */
    private static Vector flattenGroups(Vector vGrps) {
        Vector ret = new Vector();
        int size = vGrps.size();
        for (int i = 0; i < size; i++) {
            Object obj = vGrps.elementAt(i);
            if (obj instanceof Vector) {
                Vector grp = (Vector) obj;
                Vector modifiedGroup = flattenGroups(grp);
                ret.addAll(modifiedGroup);
            } else if (obj instanceof String[]) {
                ret.add(obj);
            }
        }

        // a single line is not wrapped with parenthesis
        if (ret.size()> 1) {
            // These are the caller's own arrays, not copies, so the added parentheses stay in the
            // input groups.
            String[] recFirst = (String[]) ret.get(0);
            recFirst[0] = "(" + recFirst[0];
            String[] recLast = (String[]) ret.get(ret.size() - 1);
            recLast[2] = recLast[2] + ")";
        }
        return ret;
    }

    /**
     * convert to Expression, the vGrps is a flatten list
     */
    private static ExpWithLastOP convertToExpression(Vector vGrps) {
        try {
            List expList = new ArrayList();
            ExpWithLastOP expWithOp = null;
            Vector unmatchLines = new Vector();

            int size = vGrps.size();
            for (int i = 0; i < size; i++) {
                Object obj = vGrps.elementAt(i);
                if (!(obj instanceof String[])) {
                    throw new IllegalArgumentException("the Four element group is wrong");
                }
                String[] rec = (String[]) obj;
                // While a sub group is open, records are collected until the running count of '('
                // minus ')' over them is back to zero. The balanced run is then stripped of its
                // outer pair and converted recursively, and the result takes the logic of its last
                // record. Example: for "((a", "b)", "c)" the count goes 2, 1, 0. Stripping gives
                // "(a", "b", "c", which recurses into a sub group (a, b) followed by c.
                if (unmatchLines.size() != 0) {
                    // has unMatch elements
                    unmatchLines.add(rec);
                    if (isParenthesisBalanced(unmatchLines)) {
                        // the collected lines form a parenthesized sub group
                        Vector v = stripOuterParentheses(unmatchLines);
                        expWithOp = convertToExpression(v);
                        unmatchLines.clear();
                    } else {
                        continue;
                    }
                } else if (countParenthesis(rec) != 0) {
                    // a sub group starts here
                    unmatchLines.add(rec);
                    continue;
                } else {
                    IUnCheckedExpression cond = createExpression(rec);
                    String grpLogic = rec[3];
                    // ExpWithLastOP is an inner class, so static code needs an enclosing
                    // PsqlQuery. Each creation runs the full constructor and initFields.
                    expWithOp = (new PsqlQuery()).new ExpWithLastOP(cond, grpLogic);
                }
                if(expWithOp != null ) {
                    expList.add(expWithOp);
                }
            }
            // Records still unmatched at the end, or nothing converted at all, raise a
            // RuntimeException that scGroup2scExpression catches to use its whole-text fallback.
            if ( unmatchLines.size() != 0 ||expList.isEmpty()) {
                //Stripped of brackets do not match the original number
                throw new RuntimeException("Convert four element group to IExpression failed!, parenthesis is not matched.");
            } 
            return mergeExpressions(expList);
        } catch (ConditionException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug(" psqlquery vec2expWithOp has error "+ e.getClass().getName()+"  "+e.getMessage());
            }
            return null;
        }
    }

   private static ExpWithLastOP mergeExpressions(List expList) throws ConditionException {
       // Empty input yields null; convertToExpression rejects an empty list before calling.
       if(expList.size() == 0) {
           return null;
       }        
       ExpWithLastOP[] expWithOps = new ExpWithLastOP[expList.size()];
       expList.toArray(expWithOps);

       // Operators bind in this order: AND NOT, AND, OR NOT, OR, so AND runs are grouped before
       // OR. Example with logics a AND, b OR, c AND, d (last): the AND pass gives [AND(a,b) OR,
       // AND(c,d)], and the OR pass then gives OR(AND(a,b), AND(c,d)).
       expWithOps = mergeByOperator(expWithOps, "AND NOT");
       expWithOps = mergeByOperator(expWithOps, LOGIC_AND);
       expWithOps = mergeByOperator(expWithOps, "OR NOT");
       expWithOps = mergeByOperator(expWithOps, LOGIC_OR);
        // Exactly one entry is left after the four passes unless some record other than the last
        // carries a logic outside these four operators (compared ignoring case). Such an entry is
        // never merged, so more than one remains, and the RuntimeException leads
        // scGroup2scExpression to its whole-text fallback.
        if (expWithOps.length != 1) {
            throw new RuntimeException("Convert four element group to IExpression failed! unkonw logic operatior: " + expWithOps[0].getLastLogicOperator());
        }

        return expWithOps[0];
   }

   private static ExpWithLastOP[] mergeByOperator(ExpWithLastOP[] expWithOps, String operator) throws ConditionException {
       IExpressionFactory expFactory = ExpressionFactoryCreator.getIExpressionFactory();
       List mergeList = new ArrayList();
       List otherList = new ArrayList();
       for (int i = 0; i < expWithOps.length; i++) {
           // The last entry never starts a run, since nothing follows it. A run of entries sharing
           // the operator is closed by the next entry, which is included in it. The merged node
           // takes that closing entry's logic so it can join what follows in a later pass.
           if (expWithOps[i].getLastLogicOperator().equalsIgnoreCase(operator) && i != (expWithOps.length - 1)) {
               mergeList.add(expWithOps[i].getExp());
           } else {
               if (mergeList.isEmpty()) {
                   otherList.add(expWithOps[i]);
               } else {
                   mergeList.add(expWithOps[i].getExp());
                   IUnCheckedExpression[] targetExp = new IUnCheckedExpression[mergeList.size()];
                   mergeList.toArray(targetExp);
                   IUnCheckedMultiExpression mergeExp = expFactory.createUnCheckedMultiExpression(new UnCheckedOperatorImpl(operator), targetExp);
                   mergeList.clear();

                   otherList.add((new PsqlQuery()).new ExpWithLastOP(mergeExp, expWithOps[i].getLastLogicOperator()));

               }
           }
       }
       ExpWithLastOP[] ret = new ExpWithLastOP[otherList.size()];
       otherList.toArray(ret);
       return ret;
   }

     // Removes the first '(' from the first record's left part and the last ')' from the last
     // record's right part. When the right part has no ')', the left part is used instead, since
     // explicit booleans and nested conditions keep all their text there. The records are changed
     // in place and the same objects are returned.
     private static Vector stripOuterParentheses(Vector unmatchLines) {
            Vector ret = new Vector();
            int size = unmatchLines.size();
            String[] rec;
            for (int i = 0; i < size; i++) {
                Object o = unmatchLines.get(i);
                String s;
                int index;
                if (i == 0){
                    rec = (String[]) o;
                    s = rec[0];
                    index = s.indexOf('(');
                    rec[0] = s.substring(0, index) + s.substring(index+1);
                }
                if (i == size-1){
                    rec = (String[]) o;
                    s = rec[2];
                    index = s.lastIndexOf(')');
                    if (index != -1){
                        rec[2] = s.substring(0, index) + s.substring(index+1);
                    } else {
                        s = rec[0];
                        index = s.lastIndexOf(')');
                        rec[0] = s.substring(0, index) + s.substring(index+1);
                    }
                }
                ret.add(o);
            }  
        return ret;
    }

    // Only the left and right parts are counted. A non-zero result makes convertToExpression treat
    // the record as the start of a sub group.
    private static int countParenthesis(String[] rec) {
        int count = 0;
        char[] chars = (rec[0] + rec[2]).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '(') {
                count++;
            } else if (chars[i] == ')') {
                count--;
            }
        }
        return count;
    }

    /**
     * May have more than one sub queries with Parenthesis
     * 
     * @param unmatchLines lines collected for a sub group
     * @return true if the parenthesis of all lines are balanced
     */
    private static boolean isParenthesisBalanced(Vector unmatchLines) {
        int unmatchs = 0;
        int size = unmatchLines.size();
        for (int i = 0; i < size; i++) {
            String[] rec = (String[]) unmatchLines.get(i);
            unmatchs+=countParenthesis(rec);
        }
        return unmatchs == 0;
    }

   /**
    * create expression from group
    * @param rec four-element group
    * @return the unchecked expression
    * @throws ConditionException
    */
   private static IUnCheckedExpression createExpression(String[] rec) throws ConditionException {
        IUnCheckedExpression condition = null;
        IExpressionFactory expFactory = ExpressionFactoryCreator.getIExpressionFactory();
        // "is null" and "is not null" take no right part, so they become single expressions. The
        // match ignores case but not extra spaces.
        if (rec[1].equalsIgnoreCase("is null") || rec[1].equalsIgnoreCase("is not null")) {
            IUnCheckedVariableExpression exp0 = expFactory.createUnCheckedVariableExpression(rec[0]);
            UnCheckedOperatorImpl operatorS = new UnCheckedOperatorImpl(rec[1]);
            condition=expFactory.createUnCheckedSingleExpression(operatorS, exp0);
        } else if (rec[1].equalsIgnoreCase("between") || rec[1].equalsIgnoreCase("not between")) {
            // The bounds are split on the first spelling of "and" that occurs: lower case, then
            // upper case, then "And". For "1 and 10" this gives "1 " and " 10".
            String[] temp = rec[2].split("and");
            if (temp[0].equals(rec[2])) {
                temp = rec[2].split("AND");
                if (temp[0].equals(rec[2])) {
                    temp = rec[2].split("And");
                }
            }
            IUnCheckedVariableExpression exp0 = expFactory.createUnCheckedVariableExpression(rec[0]);
            UnCheckedOperatorImpl operatorT = new UnCheckedOperatorImpl(rec[1]);
            IUnCheckedVariableExpression exp1 = expFactory.createUnCheckedVariableExpression(temp[0]);
            IUnCheckedVariableExpression exp2=null;
            // Without a separator the whole right part is the lower bound and the upper bound is
            // empty.
            if (temp.length == 1) {
                exp2 = expFactory.createUnCheckedVariableExpression("");
            } else {
                exp2 = expFactory.createUnCheckedVariableExpression(temp[1]);
            }
            condition=expFactory.createUnCheckedTripleExpression(operatorT, exp0, exp1, exp2);
        } else {
            IUnCheckedVariableExpression exp0 = expFactory.createUnCheckedVariableExpression(rec[0]);
            UnCheckedOperatorImpl op = new UnCheckedOperatorImpl(rec[1]);
            IUnCheckedVariableExpression exp2 = expFactory.createUnCheckedVariableExpression(rec[2]);
            condition = expFactory.createUnCheckedBinaryExpression(op, exp0, exp2);
        }
        return condition;
    }

    public static IUnCheckedExpression removeExp4NullParameter(IUnCheckedExpression exp, Vector nullParameters) throws ConditionException {
        if (exp == null) {
            return exp;
        }
        // Null input or no null parameters returns the input as given. A single predicate is kept
        // or dropped whole, and dropped means null. In a multi expression, entries naming a
        // null-valued parameter are cleared and then pruned.
        if ((nullParameters == null) ||nullParameters.size() == 0) {
            return exp;
        }
         IUnCheckedExpression newExp = (IUnCheckedExpression) ExpressionToolKit.cloneExpression(exp);
         newExp = (IUnCheckedExpression) ExpressionToolKit.compressExpression(newExp);
         if (!ExpressionToolKit.isMultiExp(newExp.expressionType())) {
             String s = newExp.getStringValue(true);
             String[] ss = {s};
             return hasNullValueParamInThisPredicate(ss, nullParameters)?null:newExp;
         }
         IUnCheckedExpression[] exps = ((IUnCheckedMultiExpression) newExp).getExpressions();
         for (int i = 0; i < exps.length; i++) {
             clearNullParamExpressions(i, exps[i], newExp, nullParameters);
         }


         // Example: AND(a, b, c) with b naming such a parameter becomes AND(a, c). If b and c both
         // name one, just a remains, and if all three do, the result is null.
         IUnCheckedExpression retExp = pruneEmptyExpressions(newExp);

        return retExp;
    }




    /*
     * if has only one element return the element.
     * if has no element return null
     */
    private static IUnCheckedExpression pruneEmptyExpressions(IUnCheckedExpression exp) {
        IUnCheckedExpression retExp = null;
        if (ExpressionToolKit.isMultiExp(exp.expressionType())) {
            IUnCheckedMultiExpression cur = (IUnCheckedMultiExpression) exp;
            IUnCheckedExpression[] subs = cur.getExpressions();
             List ret = new ArrayList();

             for (int i = 0; i< subs.length;i++) {
             if (subs[i] != null) {
                 if (ExpressionToolKit.isMultiExp(subs[i].expressionType())) {
                 IUnCheckedExpression subExp = pruneEmptyExpressions(subs[i]);
                         if (subExp != null) {
                             ret.add(subExp);
                         }
                     } else {
                        // not a multi expression
                        ret.add(subs[i]);
                     }
                 }
             }
             // Two or more survivors keep the node with its new list. One survivor replaces the
             // node, and none gives null, which the parent then drops too. Input that is not a
             // multi expression yields null.
             if (ret.size() >= 2) {
                 cur.setExpressions((IUnCheckedExpression[]) ret.toArray(new IUnCheckedExpression[0]));
                 retExp = cur;
             } else if (ret.size() == 1) {
                 retExp = (IUnCheckedExpression)ret.get(0);
            } else {
                 retExp = null;
             }
         }
         return retExp;
    }

    /**
     * Sets the entries of multi expressions to null where the predicate refers to a null value parameter.
     * 
     * @param idx index of currentExp in parentExp
     * @param currentExp the current processing exp
     * @param parentExp the parent exp of currentExp
     * @param nullParameters names of parameters with null value
     * @throws ConditionException
     */
    private static void clearNullParamExpressions(int idx, IUnCheckedExpression currentExp, IUnCheckedExpression parentExp, Vector nullParameters)
            throws ConditionException {
        if (ExpressionToolKit.isMultiExp(currentExp.expressionType())) {
            IUnCheckedExpression[] exps = ((IUnCheckedMultiExpression) currentExp).getExpressions();
            for (int i = 0; i < exps.length; i++) {
                clearNullParamExpressions(i, exps[i], currentExp, nullParameters);
            }
        } else { // single predicate
            String s = currentExp.getStringValue(true);
            String[] ss = {s};
            // The matching predicate is removed by nulling its slot in the parent's expression
            // array, which pruneEmptyExpressions later drops. parentExp is always a multi
            // expression here, because removeExp4NullParameter handles a lone predicate itself.
            if (hasNullValueParamInThisPredicate(ss, nullParameters)) {
                IUnCheckedMultiExpression unCheckedMultiExpression = (IUnCheckedMultiExpression) parentExp;
                IUnCheckedExpression[] subExps = unCheckedMultiExpression.getExpressions();
                subExps[idx] = null;
            }
        }
    }

    /**
     * Logs the user defined query statement with its select list.
     * 
     * @param stmt the user defined query statement
     * @param selectListContainer the parsed select list
     */
    public void setUserDefinedQueryStmt(String stmt, ASTSelectListContainer selectListContainer) {

        if (LOG.isDebugEnabled()) {
            LOG.debug(toName() + " SetUserDefinedQueryStmt...begin.  aSTSelectListContainer = " + selectListContainer
                    + " , the userDefinedQueryStmt is: " + stmt);
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug(toName() + " SetUserDefinedQueryStmt...end.   vecSelColMappingNames = " + this.vecSelColMappingNames);
        }

    }

    // Field initializers run before the constructor body, so this null is replaced by the empty
    // vector from initFields. isPrepareSelColsOK stays false until names are added.
    protected Vector<String> vecSelColMappingNames = null;

    public boolean isPrepareSelColsOK() {
        return (this.vecSelColMappingNames != null && vecSelColMappingNames.size() > 0);
    }

    /**
     * @return the vecSelColMappingNames
     */
    public Vector<String> getSelColMappingNamesFromParse() {
        return this.vecSelColMappingNames;
    }

    /**
     * help method print out the psqlquery....
     * 
     * @return the class name with the mapping name
     */
    public String toName() {
        String className = this.getClass().getName();
        return className + "(/mappingName:" + this.mappingName + "):";
    }

    /**
     * Checks that all tables are not queriable and use the same JetUJDBCConnection.
     * 
     * @return true if the query uses a single JDBC connection only
     */
    public boolean isPureJdbc() {
        JetUConnection jdbcConn = null;
        Vector pTables = this.getPsqlTablesVector();
        // No tables gives false here, while isSingleConnection returns true for no tables.
        if (pTables.size() == 0) {
            return false;
        }
        int size = pTables.size();
        for (int i = 0; i < size; i++) {
            PsqlTable pTable = (PsqlTable) pTables.get(i);
            if (pTable.isQueriable()) {
                return false;
            }
            JetUConnection conn = pTable.getDataObj();
            if (!(conn instanceof JetUJDBCConnection)) {
                return false;
            }
            if (jdbcConn == null) {
                jdbcConn = conn;
            }
            // Connections are compared by identity, so two distinct connection objects count as
            // different even when configured alike.
            if (jdbcConn != conn) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks that all tables are not queriable and use the same connection.
     * 
     * @return true if the query uses a single connection only
     */
    public boolean isSingleConnection() {
        JetUConnection jdbcConn = null;
        Vector pTables = this.getPsqlTablesVector();
        int size = pTables.size();
        for (int i = 0; i < size; i++) {
            PsqlTable pTable = (PsqlTable) pTables.get(i);
            if (pTable.isQueriable()) {
                return false;
            }
            JetUConnection conn = pTable.getDataObj();
            if (jdbcConn == null) {
                jdbcConn = conn;
            }
            // Same identity rule as isPureJdbc, but any connection type is accepted.
            if (jdbcConn != conn) {
                return false;
            }
        }
        return true;
    }

   // Pairs an expression with the logic that joins it to the next entry. For a merged run this is
   // the logic of the run's closing member.
   class ExpWithLastOP
   {
       private final IUnCheckedExpression exp ;
       private final String lastLogicOperator ;
       public ExpWithLastOP(IUnCheckedExpression exp,String lastLogicOperator) {   
           this.exp = exp;
           this.lastLogicOperator = lastLogicOperator;
       }
       public IUnCheckedExpression getExp() {
           return exp;
       }
       public String getLastLogicOperator() {
           return lastLogicOperator;
       }
   }
    
}
