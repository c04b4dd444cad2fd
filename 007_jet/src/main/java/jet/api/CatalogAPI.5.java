package jet.api;

import java.util.Vector;
import jet.controls.JetObject;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUDatabase;
import jet.universe.JetUField;
import jet.universe.JetUQuery;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.psql.RptPsqlQuery;
import jet.universe.psql.RptPsqlTools;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.PsqlUnion;

/**
 * Scripting entry point for editing the queries in a catalog. Each public method clears the
 * previous message, makes cat the current universe and looks up the query node, then hands off to
 * a package-level overload. That overload reports failures through setError or setWarning and
 * returns false.
 */
public class CatalogAPI extends API
{
    /**
     * The catalog every public method works on. It is installed with JetUUniverse.setUniverse
     * before each lookup.
     */
    JetUUniverse cat;

	private boolean enabled = true;	

    /**
     * Removes one selected column, matched by column and table name, from a query. On success the
     * query is re-resolved and listeners are notified.
     */
    boolean delete(JetObject qryName, String table, String column)
    {
        // A null query and a node that is not a query produce the same message.
        if (qryName == null) {
            setError("delete(\"" + table + "\",\"" + column + "\"):void qryName.");
            return false;
        }
        else if (qryName instanceof JetUQuery)
        {
            JetUQuery querynode = (JetUQuery)qryName;
            RptPsqlQuery psqlQuery = querynode.getPsqlQuery();

            Vector colV = psqlQuery.getSelColsVector();
            PsqlSelColumn psqlSelColumn = null;
            // The search runs from the last column backwards, so when the same table/column pair
            // is selected more than once, the entry with the highest index is the one removed.
            int i = colV.size();
            // search from the last column backwards
            while (--i >= 0)
            {
                PsqlSelColumn psc = (PsqlSelColumn)colV.elementAt(i);
                // Both the column name and its table name must match, case-insensitively.
                if (psc.getName().equalsIgnoreCase(column) && psc.getTableName().equalsIgnoreCase(table))
                {
                    psqlSelColumn = psc;
                    break;
                }
            }
            if (psqlSelColumn != null)
            {
                // A column the query refuses to release is reported as a warning rather than an
                // error, and the query is left unchanged.
                if (!psqlQuery.canRemove(psqlSelColumn))
                {
                    setWarning("delete(\"" + table + "\",\"" + column + "\"):column \"" + column + "\" can not be deleted");
                    return false;
                }
                psqlQuery.removeQueryField(psqlSelColumn);
            }
            else
            {
                setError("delete(\"" + table + "\",\"" + column + "\"):table \"" + table + "\"does not have column \"" + column + "\"");
                return false;
            }
            querynode.setPsqlQuery(psqlQuery);
            // The resolved flag is cleared before resolveAll so the query is recomputed against
            // its database's universe after the column is removed. Listeners are notified only
            // after that.
            psqlQuery.setResolved(false);
            psqlQuery.resolveAll(querynode.getDatabase().getUniverse());
            notifyReference(qryName, 2);
            return true;
        }
        else
        {
            setError("delete(\"" + table + "\",\"" + column + "\"):void qryName.");
        }
        return false;
    }

    /**
     * Delete the join criterion in the specified position.
     * @param qryName  Name of the query which has the join line to be deleted.
     * @param n        0-based index of the join line to be deleted.
     * @return the result of deletion.
     */
    boolean delete(JetObject qryName, int n)
    {
        if (qryName == null || !(qryName instanceof JetUQuery))
        {
            setError("delete(\"" + n + "\"):void qryName.");
            return false;
        }
        JetUQuery querynode = (JetUQuery)qryName;
        RptPsqlQuery psqlQuery = querynode.getPsqlQuery();

        Vector joinVector = psqlQuery.getPsqlJoinsVector();
        // The index must lie in [0, size). With three joins, only 0, 1 and 2 are accepted;
        // anything else is an error and nothing changes.
        if (n < 0 || n >= joinVector.size())
        {
            setError("delete(\"" + querynode.getResourceName() + "\",\"" + n + "\"):void index.");
            return false;
        }

        // Removing shifts every later join down by one, so an index a caller held for a later join
        // now points one position further along.
        joinVector.removeElementAt(n);
        psqlQuery.setPsqlJoinsVector(joinVector);
        psqlQuery.setResolved(false);
        psqlQuery.resolveAll(querynode.getDatabase().getUniverse());
        notifyReference(qryName, 2);
        return true;
    }

    /**
     * The user deletes a join in a query specifying tablename, columnName, operator and
     * the other table's name and its column name.
     * @param qryName       Name of the query which has the join line to be deleted.
     * @param tableName     Name of the first table in the join relationship.
     * @param columnName    Name of the the first column in the join relationship.
     * @param operator      the "join type" or "operator" in the join relationship.
     * @param otherTableName Name of the second table in the join relationship.
     * @param otherColumnName Name of the second column in the join relationship.
     * @return              true if the join is deleted, else false.
     */
    public boolean delete(String qryName, String tableName, String columnName, String operator, String otherTableName, String otherColumnName)
    {
        clearMsg();
        // The universe is set before the query is looked up, as in every public entry point.
        JetUUniverse.setUniverse(cat);
        return delete(
            cat.getDatabase().GetQueryByResourceName(qryName),
            tableName, columnName, operator, otherTableName, otherColumnName);
    }

    /**
     * The user deletes a join specifying tableNameFrom, columnNameFrom, operator and
     * tableNameTo, columnNameTo.
     * @param dataSourceName Name of the data source.
     * @param qryName       Name of the query which has the join line to be deleted.
     * @param tableNameFrom Name of the first table in the join relationship.
     * @param columnNameFrom    Name of the the first column in the join relationship.
     * @param operator      The "join type" or "operator" in the join relationship.
     * @param tableNameTo   Name of the second table in the join relationship.
     * @param columnNameTo  Name of the second column in the join relationship.
     * @return the result of deletion.
     */
    public boolean delete(String dataSourceName, String qryName, String tableNameFrom, String columnNameFrom, String operator, String tableNameTo,
        String columnNameTo)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = getDatabase(dataSourceName, cat);
        JetUQuery querynode = null;

        // An unknown data source leaves querynode null. The delegate then reports it as a void
        // qryName, so no separate check is needed here.
        if (Dbnode != null)
        {

            // get the query folder by resource name, not by relative folder name
            querynode = Dbnode.GetQueryByResourceName(qryName);
        }
        return delete(querynode, tableNameFrom, columnNameFrom, operator, tableNameTo, columnNameTo);
    }

    /**
     * The user deletes a join specifying tableNameFrom, columnNameFrom, operator and
     * tableNameTo, columnNameTo.
     * @param qryName       Name of the query which has the join line to be deleted.
     * @param tableNameFrom Name of the first table in the join relationship.
     * @param columnNameFrom    Name of the the first column in the join relationship.
     * @param operator      The "join type" or "operator" in the join relationship.
     * @param tableNameTo   Name of the second table in the join relationship.
     * @param columnNameTo  Name of the second column in the join relationship.
     * @return the result of deletion.
     */
    boolean delete(JetObject qryName, String tableNameFrom, String columnNameFrom, String operator, String tableNameTo, String columnNameTo)
    {
        if (qryName == null)
        {
            setError("delete(\"" + tableNameFrom + "\",\"" + columnNameFrom + "\",\"" + operator + "\",\"" + tableNameTo + "\",\"" + columnNameTo + "\"):void qryName.");
            return false;
        }
        if (!(qryName instanceof JetUQuery))
        {
            setError("delete(\"" + ((JetUDBTreeNode)qryName).getResourceName() + "\",\"" + tableNameFrom + "\",\"" + columnNameFrom + "\",\"" + operator
                + "\",\"" + tableNameTo + "\",\"" + columnNameTo + "\"):void qryName.");
            return false;
        }
        JetUQuery querynode = (JetUQuery)qryName;

        // check the join criterion
        if (tableNameFrom == null || columnNameFrom == null || tableNameTo == null || columnNameTo == null || operator == null)
        {
            setError("delete(\"" + querynode.getResourceName() + "\",\"" + tableNameFrom + "\",\"" + columnNameFrom + "\",\"" + operator + "\",\"" + tableNameTo
                + "\",\"" + columnNameTo + "\"):void join info.");
            return false;
        }
        RptPsqlQuery psqlQuery = querynode.getPsqlQuery();
        Vector joinVector = psqlQuery.getPsqlJoinsVector();

        int i = joinVector.size();
        boolean deleted = false;
        // The search runs backwards and stops at the first hit, so at most one join is removed:
        // the last one in the vector whose five parts all match case-insensitively.
        while (--i >= 0)
        {
            PsqlJoin join = (PsqlJoin)joinVector.elementAt(i);

            // check the join line
            if (join.getTableFrom().getName().equalsIgnoreCase(tableNameFrom) && join.getColumnFrom().getName().equalsIgnoreCase(columnNameFrom)
                && join.getTableTo().getName().equalsIgnoreCase(tableNameTo) && join.getColumnTo().getName().equalsIgnoreCase(columnNameTo)
                && join.getOperator().equalsIgnoreCase(operator))
            {

                // the join line matches
                joinVector.removeElementAt(i);
                // This overload stores the shortened join vector and notifies, but it does not
                // call setResolved(false) or resolveAll as the index-based join delete does.
                psqlQuery.setPsqlJoinsVector(joinVector);

                notifyReference(qryName, 2);
                deleted = true;
                break;
            }
        }
        // if the join line has not found, setError
        if (!deleted)
        {
            setError(
                "delete(\"" + querynode.getResourceName() + "\",\"" + tableNameFrom + "\",\"" + columnNameFrom + "\",\"" + operator + "\",\"" + tableNameTo
                    + "\",\"" + columnNameTo + "\"):this query does not have a join matching this join info.");
        }
        return deleted;
    }

    /**
     * The user deletes the where condition specifying table name, column name, operator and expression.
     * @param qryName       Name of the query which has the condition to be deleted.
     * @param tableName     Name of the table of the condition.
     * @param columnName    Name of the the column of the condition.
     * @param operator      Operator of the condition.
     * @param expression    Expression of the condition.
     * @return              deletion result
     */
    public boolean delete(String qryName, String tableName, String columnName, String operator, String expression)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);

        JetUDatabase Dbnode = cat.getDatabase();
        JetUQuery querynode = Dbnode.GetQueryByResourceName(qryName);
        return delete(querynode, tableName, columnName, operator, expression);
    }

    /**
     * The user deletes a QBE specification with QBE condition field specified by Table Name, Column Name, and column Op
     * @param tableName     Name of the table which has the column to be deleted
     * @param columnName    Name of the column which has the QBE condition to be deleted
     * @param columnOp      Operator of the QBE condition to be deleted
     * @return              deletion result
     */
    public boolean deleteQBE(String dataSourceName, String queryFolderName, String tableName, String columnName, String columnOp)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = getDatabase(dataSourceName, cat);
        JetUQuery querynode = null;

        // The data source and the query are checked separately, so the message says which of the
        // two names could not be resolved.
        if (Dbnode != null)
        {

            // get the query folder by resource name, not by relative folder name
            querynode = Dbnode.GetQueryByResourceName(queryFolderName);
            if (querynode != null)
                return delete(querynode, tableName, columnName, columnOp);
            else
            {
                setError(
                    "delete(\"" + dataSourceName + "\",\"" + queryFolderName + "\",\"" + tableName + "\",\"" + columnName + "\",\"" + columnOp + "\"):void qryName.");
                return false;
            }
        }
        else
        {
            setError(
                "delete(\"" + dataSourceName + "\",\"" + queryFolderName + "\",\"" + tableName + "\",\"" + columnName + "\",\"" + columnOp + "\"):void dataSourceName.");
            return false;
        }
    }

    /**
     * The user deletes a QBE specification with QBE condition field specified by Table Name, Column Name, and Aggregate Function
     * @param qryName       Name of the query which has the field to be deleted.
     * @param tableName     Name of the table which has the field to be deleted.
     * @param columnName    Name of the the column which has the field to be deleted.
     * @param colOperator   Aggregate Function of the QBE condition field
     * @return              deletion result
     */
    boolean delete(JetObject qryName, String tableName, String columnName, String colOperator)
    {
        // Stays false on every failure path, so returning it doubles as the failure result.
        boolean deleted = false;

        // check the table/column pair
        if (qryName != null)
        {
            if (qryName instanceof JetUQuery)
            {
                if (tableName == null || columnName == null)
                {
                    setError("delete(\"" + ((JetUDBTreeNode)qryName).getResourceName() + "\",\"" + tableName + "\",\"" + columnName + "\",\"" + colOperator
                        + "\"):void QBE condition info.");
                    return deleted;
                }
                JetUQuery querynode = (JetUQuery)qryName;

                RptPsqlQuery psqlQuery = querynode.getPsqlQuery();
                Vector colV = psqlQuery.getSelColsVector();

                int i = colV.size();

                while (--i >= 0)
                {
                    PsqlSelColumn psqlCol = (PsqlSelColumn)colV.elementAt(i);
                    if (psqlCol.getTableName().equalsIgnoreCase(tableName) && psqlCol.getName().equalsIgnoreCase(columnName))
                    {
                        // Conditions are scanned from the end, and null entries are skipped. Only
                        // the first match found from the back is removed, compared with
                        // colOperator case-insensitively.
                        int j = psqlCol.getConditionsVector().size();

                        while (--j >= 0)
                        {
                            String condition = (String)psqlCol.getConditionsVector().elementAt(j);
                            if (condition != null && condition.equalsIgnoreCase(colOperator))
                            {
                                psqlCol.getConditionsVector().removeElementAt(j);
                                psqlQuery.setResolved(false);
                                psqlQuery.resolveAll(querynode.getDatabase().getUniverse());
                                deleted = true;
                                notifyReference(querynode, 2);
                                break;
                            }
                        }
                    }
                    // Stops the outer column loop as well, so a condition is removed from at most
                    // one column even if the table/column pair is selected more than once.
                    if (deleted)
                        break;
                }
                if (!deleted)
                {
                    setError("delete(\"" + querynode.getResourceName() + "\",\"" + tableName + "\",\"" + columnName + "\",\"" + colOperator
                        + "\"):this query does not have a QBE condition matching this info.");
                }
            }
            else
            {
                setError("delete(\"" + ((JetUDBTreeNode)qryName).getResourceName() + "\",\"" + tableName + "\",\"" + columnName + "\",\"" + colOperator
                    + "\"):void qryName.");
            }
        }

        return deleted;
    }

    /**
     * The user deletes a QBE specification with QBE condition field specified by Table Name, Column Name, and Aggregate Function
     * @param qryName       Name of the query which has the field to be deleted.
     * @param tableName     Name of the table which has the field to be deleted.
     * @param columnName    Name of the the column which has the field to be deleted.
     * @param colOperator   Aggregate Function of the QBE condition field
     * @return              deletion result
     */
    public boolean delete(String qryName, String tableName, String columnName, String colOperator)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUQuery querynode = cat.GetQueryByResourceName(qryName);
        if (querynode == null)
        {
            setError("delete(\"" + qryName + "\",\"" + tableName + "\",\"" + columnName + "\",\"" + colOperator + "\"):void qryName.");
            return false;
        }

        return delete(querynode, tableName, columnName, colOperator);
    }

    /**
     * The user deletes a where condition specified by Table Name, Column Name, operator and expression
     * @param dataSourceName   Name of the data source.
     * @param queryFolderName  Name of the query which has the condition to be deleted.
     * @param tableName     Name of the table of the condition.
     * @param columnName    Name of the the column of the condition.
     * @param operator      Operator of the condition.
     * @param expression    Expression of the condition.
     * @return              deletion result
     */
    public boolean deleteCondition(String dataSourceName, String queryFolderName, String tableName, String columnName, String operator, String expression)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = getDatabase(dataSourceName, cat);
        JetUQuery querynode = null;

        if (Dbnode != null)
        {

            // get the query folder by resource name, not by relative folder name
            querynode = Dbnode.GetQueryByResourceName(queryFolderName);
        }
        return delete(querynode, tableName, columnName, operator, expression);
    }

    /**
     * The user deletes a where condition specified by Table Name, Column Name, operator and expression
     * @param qryName       Name of the query which has the condition to be deleted.
     * @param tableName     Name of the table of the condition.
     * @param columnName    Name of the the column of the condition.
     * @param operator      Operator of the condition.
     * @param expression    the WHERE clause condition 
     * @return              deletion result
     */
    boolean delete(JetObject qryName, String tableName, String columnName, String operator, String expression)
    {
        boolean deleted = false;

        // check the table/column pair
        if (qryName != null)
        {
            if (qryName instanceof JetUQuery)
            {
                JetUQuery querynode = (JetUQuery)qryName;

                RptPsqlQuery psqlQuery = querynode.getPsqlQuery();
                // Where conditions are kept as a single expression string. It is parsed into
                // groups to edit and written back as a string afterwards.
                String oldScGrp = psqlQuery.getSearchConditionGroups();
                Vector scGroups = RptPsqlQuery.convertExpression2Vector(oldScGrp);
                if (scGroups != null && scGroups.size() > 0)
                {
                    // Only the first search-condition group is searched. Each entry in it is a
                    // String[] laid out as table, column, operator, value, which the four reads
                    // below depend on.
                    Vector scExpr = (Vector)scGroups.elementAt(0);
                    for (int i = 0; i < scExpr.size(); i++)
                    {
                        String[] s = (String[])scExpr.elementAt(i);
                        String tn = s[0];
                        String cn = s[1];
                        String op = s[2];
                        String cv = s[3];
                        // A null part of a parsed condition acts as a wildcard. A condition stored
                        // as {"ORDERS", null, "=", "5"} matches any columnName as long as the
                        // table, operator and expression agree. Each non-null part is compared
                        // case-insensitively.
                        if (null != tn && !tn.equalsIgnoreCase(tableName)) continue;
                        if (null != cn && !cn.equalsIgnoreCase(columnName)) continue;
                        if (null != op && !op.equalsIgnoreCase(operator)) continue;
                        if (null != cv && !cv.equalsIgnoreCase(expression)) continue;
                        // delete the element
                        scExpr.removeElementAt(i);
                        try
                        {
                            // The condition string is rebuilt from the edited group. If that
                            // fails, the error is recorded, but the query is still re-resolved,
                            // notified and reported as deleted.
                            String newScGrp = RptPsqlQuery.scGroup2scExpression(scExpr);
                            psqlQuery.setSearchConditionGroups(newScGrp);
                        }
                        catch (Exception e)
                        {
                            setError(e);
                            setError("set(\"" + expression + "\",\"" + tableName + "\",\"" + columnName + "\",\"" + operator + "\"):void sql statement.");
                        }
                        psqlQuery.setResolved(false);
                        psqlQuery.resolveAll(querynode.getDatabase().getUniverse());
                        deleted = true;
                        notifyReference(querynode, 2);
                        // Only the first matching condition is removed. Removing at i shifts later
                        // entries down, so continuing the loop would skip the next one.
                        break;
                    }
                }
                if (!deleted)
                {
                    setError("delete(\"" + tableName + "\",\"" + columnName + "\",\"" + operator + "\",\"" + expression
                        + "\"):this query does not have where condition matching this condition info.");
                }
            }
            else
            {
                setError("delete(\"" + tableName + "\",\"" + columnName + "\",\"" + operator + "\",\"" + expression + "\"):void qryName.");
            }
        }
        else
        {
            setError("delete(\"" + tableName + "\",\"" + columnName + "\",\"" + operator + "\",\"" + expression + "\"):void qryName.");
        }

        return deleted;
    }

    /**
     * The user deletes a union query in the main query.
     * @param mainQueryFolderName Name of the query which has the union query.
     * @param unionQueryName     UnionInfo which has the union query name info.
     *              structure : <unionQueryName, unionStatus>
     * @return                   deletion result.
     */
    public boolean delete(String mainQueryFolderName, UnionInfo unionQueryName)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        // The union is identified by the name and status carried in UnionInfo, and the main query
        // is looked up in the catalog's default database.
        return delete(mainQueryFolderName, unionQueryName.getQueryName(), unionQueryName.getUnionStatus());
    }

    /**
     * The user deletes a union query in the main query.
     * @param dataSourceName    Name of the data source.
     * @param qryName           Name of the query which has the union query.
     * @param unionQueryName    UnionInfo which has the union query name info.
     * @return                  deletion result.
     */
    public boolean delete(String dataSourceName, String qryName, UnionInfo unionQueryName)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        return deleteUnionQuery(dataSourceName, qryName, unionQueryName.getQueryName(), unionQueryName.getUnionStatus());
    }

    /**
     * The user deletes a union query in the main query.
     * The unionStatus field can be used to identify a union query in case there are more than one union
     * queries referencing the same query.
     * @param queryFolderName Name of the query which has the union query.
     * @param qryName       Name of the union query which will be deleted.
     * @param unionStatus   UnionStatus of the union query.
     * @return              deletion result.
     */
    public boolean delete(String queryFolderName, String qryName, boolean unionStatus)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);

        JetUQuery querynode = cat.getDatabase().GetQueryByResourceName(queryFolderName);
        if (querynode != null)
            return delete((JetUQuery)querynode, qryName, unionStatus);
        else
        {
            setError("delete(\"" + queryFolderName + "\",\"" + qryName + "\",\"" + unionStatus + "\"):void qryName.");
            return false;
        }
    }

    /**
     * The user deletes a union query in the main query.
     * The unionStatus field can be used to identify a union query in case there are more than one union
     * queries referencing the same query.
     * @param dataSourceName    Name of the data source.
     * @param qryName           Name of the query which has the union query.
     * @param unionQueryName    Name of the union query which will be deleted.
     * @param unionStatus       UnionStatus of the union query.
     * @return                  deletion result.
     */
    public boolean deleteUnionQuery(String dataSourceName, String qryName, String unionQueryName, boolean unionStatus)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = getDatabase(dataSourceName, cat);
        JetUQuery qryNode = null;

        if (Dbnode != null)
        {

            // get the query folder by resource name, not by relative folder name
            qryNode = Dbnode.GetQueryByResourceName(qryName);
        }
        // The query is looked up again through cat.getDatabase(dataSourceName) rather than reusing
        // qryNode.
        if (qryNode != null && cat.getDatabase(dataSourceName) != null)
        {
            return delete(cat.getDatabase(dataSourceName).GetQueryByResourceName(qryName), unionQueryName, unionStatus);
        }
        return false;
    }

    /**
     * This method deletes a union query in the main query.
     * This is an internal implementation of the delete(String qryName, String unionQueryName,
     * boolean unionStatus) api.
     * @param query         The query which has the union query.
     * @param unionQueryName Name of the union query which will be deleted.
     * @param unionStatus   UnionStatus of the union query.
     * @return              deletion result.
     */
    boolean delete(JetUQuery query, String unionQueryName, boolean unionStatus)
    {
        boolean deleted = false;
        if (query != null)
        {
            RptPsqlQuery psqlQuery = null;
            psqlQuery = query.getPsqlQuery();
            Vector unionVector = psqlQuery.getUnionVector();
            // Unions are scanned from the front, so the first entry matching both name and status
            // is removed.
            for (int i = 0; i < unionVector.size(); i++)
            {
                PsqlUnion psqlunion = (PsqlUnion)unionVector.elementAt(i);
                // The XOR is false only when both flags agree, so this matches a union whose
                // isUnionAll() equals unionStatus: true with a UNION ALL entry, or false with a
                // plain UNION entry. Together with the case-insensitive name, this tells apart two
                // unions of the same query.
                if (psqlunion.getUnionQuery().equalsIgnoreCase(unionQueryName) && !(unionStatus ^ psqlunion.isUnionAll()))
                {
                    unionVector.removeElementAt(i);
                    deleted = true;
                    notifyReference(query, 2);
                    break;
                }
            }
            if (!deleted)
                setError(
                    "delete(\"" + query.getResourceName() + "\",\"" + unionQueryName + "\",\"" + unionStatus
                        + "\"):this query does not have a union query that matches this union info.");
        }
        else
        {
            setError("delete(\"" + query + "\",\"" + unionQueryName + "\",\"" + unionStatus + "\"):void qryName.");
        }
        return deleted;
    }

	/**
	 * Looks the query up in the catalog's default database and resolves the table in the default
	 * data source, always by table name rather than mapping name.
	 */
	public boolean setQueryTable( String queryFolderName, String table, boolean addFields)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = cat.getDatabase();
        JetUQuery qryNode = Dbnode.GetQueryByResourceName(queryFolderName);

		// false selects lookup by plain table name.
		return set( getDefaultDataSourceName(), qryNode, table, false, addFields );
    }


    /**
     * The user sets a table to the query.
     * @param queryFolderName Name of the query which will have the table set.
     * @param table     Name of the table which will be set.
     * @return          true if the table is set successfully, else return false.
     */
    public boolean setQueryTable(String dataSourceName, String queryFolderName, String table, boolean addFields)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = getDatabase(dataSourceName, cat);
        JetUQuery qryNode = null;

        if (Dbnode != null)
        {

            // get the query folder by resource name, not by relative folder name
            qryNode = Dbnode.GetQueryByResourceName(queryFolderName);
        }
        // false selects lookup by plain table name, so tables are matched by name rather than
        // mapping name.
        return set( dataSourceName, qryNode, table, false, addFields );
    }



	public boolean setQueryTable(String dataSourceName, String queryFolderName,
                              String tableMappingName, boolean useMappingName,
                              boolean addFields)
	{
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = getDatabase(dataSourceName, cat);
        JetUQuery qryNode = null;

        if (Dbnode != null)
        {

            // get the query folder by resource name, not by relative folder name
            qryNode = Dbnode.GetQueryByResourceName(queryFolderName);
        }
        return set( dataSourceName, qryNode, tableMappingName, false, addFields );
	}

    /**
     * The user sets a table to the query.
     * @param qryName          The query which will have the table set.
     * @param tableMappingName Name of the table which will be set.
     * @param useMappingName   true to look the table up by its resource name.
     * @param addFields        true to add all fields of the table to the query.
     * @return              true if the table is set successfully, else return false.
     */
    boolean set(String dataSourceName, JetObject qryName, String tableMappingName, boolean  useMappingName, boolean addFields)
    {
        boolean added = false;
        if (qryName != null)
        {
            // Looks up the database again from dataSourceName, because the query node alone does
            // not say which data source its tables should be resolved in.
            if (qryName instanceof JetUQuery)
            {
                JetUDatabase Dbnode = getDatabase(dataSourceName, cat);
                JetUQuery querynode = (JetUQuery)qryName;

                JetUTableView tablenode;
                RptPsqlQuery psqlQuery = querynode.getPsqlQuery();
                Vector tableVector = psqlQuery.getPsqlTablesVector();
                int j = tableVector.size();

                // Rejects a table that is already in the query. With useMappingName the check
                // compares mapping names, otherwise plain table names, both case-insensitively.
                // The check runs before any lookup, so a duplicate never changes the query.
                while (--j >= 0)
                {
					if( useMappingName )
					{
						if (((PsqlTable)tableVector.elementAt(j)).getMappingName().equalsIgnoreCase(tableMappingName))
	                    {
	                        setError("set(\"" + tableMappingName + "\",\"" + addFields + "\"):table \"" + tableMappingName
	                                + "\"already exists in the query");
	                        return added;
	                    }
					}
					else if (((PsqlTable)tableVector.elementAt(j)).getName().equalsIgnoreCase(tableMappingName))
					{
                        setError("set(\"" + tableMappingName + "\",\"" + addFields + "\"):table \"" + tableMappingName
                                + "\"already exists in the query");
                        return added;
                    }					
                }
                // The lookup key follows the same flag as the duplicate check above: resource name
                // when useMappingName is true, plain table or view name otherwise.
                tablenode = null;
				if( useMappingName )
				{
	                tablenode = getTableOrViewByResourceName(Dbnode, tableMappingName);
				}
				else
				{
					tablenode = findTableOrView( Dbnode, tableMappingName );
				}

                PsqlTable psqlTable = RptPsqlTools.UTableToPsqlTable(tablenode, false);
                // A null result means no PsqlTable could be built for the name, and it is reported
                // as a void table name. The query is left as it was.
                if (psqlTable != null)
                {
                    psqlQuery.addPsqlTable(psqlTable);
					if( addFields )
					{
						// Every field of the table is added by resource name, and that same
						// resource name is used as the column's mapping name.
						Vector fieldVector = tablenode.getFields();
						for( int i=0; i<fieldVector.size(); i++ )
						{
							String resourceName = ((JetUField)fieldVector.elementAt(i)).getResourceName();
							PsqlSelColumn selCol = psqlQuery.addUFieldByName(resourceName);
							selCol.setMappingName(resourceName);
						}
					}
                    // Join lines from foreign keys are computed only after the new table and its
                    // fields are in the query, and before the query is stored back on its node and
                    // listeners are notified.
                    getJoinLineWithForeignKeys(Dbnode, psqlQuery);
                    // The edited PsqlQuery is stored back on the node before listeners are
                    // notified of the change.
                    querynode.setPsqlQuery(psqlQuery);
                    notifyReference(qryName, 2);
                    added = true;
                }
                else
                {
                    setError("set(\"" + tableMappingName + "\",\"" + addFields + "\"):void table Name.");
                }
            }
            else
            {
                setError("set(\"" + tableMappingName + "\",\"" + addFields + "\"):void query name");
            }
        }
        else
        {
            setError("set(\"" + tableMappingName + "\",\"" + addFields + "\"):void qryName.");
        }

        return added;
    }	

    /**
     * The user sets a field to the query.
     * @param queryFolderName Name of the query which will have the field set.
     * @param dMappingID    Name of the table which the field to be set comes from.
     * @param MappingID     Name of the field which will be set
     * @return              true if the field is set successfully, else return false.
     */
    public boolean set(String queryFolderName, String dMappingID, String MappingID, boolean set)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = cat.getDatabase();
        JetUQuery qryNode = Dbnode.GetQueryByResourceName(queryFolderName);

        // Uses the default data source name while looking the query up in the catalog's default
        // database.
        return set( getDefaultDataSourceName(), qryNode, dMappingID, MappingID, set, false );
    }

    /**
     * The user sets a field to the query.
     * @param dataSourceName  Name of the data source.
     * @param queryFolderName Name of the query which will have the field set.
     * @param dMappingID    Name of the table which the field to be set comes from.
     * @param MappingID     Name of the field which will be set
     * @return              true if the field is set successfully, else return false.
     */
    public boolean set(String dataSourceName, String queryFolderName, String dMappingID, String MappingID, boolean set)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = getDatabase(dataSourceName, cat);
        JetUQuery qryNode = null;

        if (Dbnode != null)
        {

            // get the query folder by resource name, not by relative folder name
            qryNode = Dbnode.GetQueryByResourceName(queryFolderName);
        }
        return set( dataSourceName, qryNode, dMappingID, MappingID, set, false );
    }

	/**
	* The user sets field to the query.
	* @param dataSourceName 	Name of the dbnode.
	* @param queryFolderName	Name of the query folder.
	* @param tableResourceName 	Name of the table which the field to be set comes from.
	*			      	If you want to use the table mapping name in this parameter
	*			      	then set the flag param to true. 
	* @param cn		Name of the field which will be set
	* @param flag			true: use table mapping name. 
	*		false: use table resource name.
	* @return		true if the field is set successfully, else return false.
	*/
	public boolean setQueryField( String dataSourceName, String queryFolderName,
						String tableResourceName, String cn,
						boolean flag, boolean useColumnName )
	{
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = getDatabase(dataSourceName, cat);
        JetUQuery qryNode = null;

        if (Dbnode != null)
        {

            // get the query folder by resource name, not by relative folder name
            qryNode = Dbnode.GetQueryByResourceName(queryFolderName);
        }
        return set( dataSourceName, qryNode, tableResourceName, cn, useColumnName, flag );
	}

}
