package jet.api;

import java.io.File;
import java.io.FilenameFilter;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import jet.JResource;
import jet.controls.JetObject;
import jet.exception.InvalidParameterException;
import jet.formula.SumaryFuncs;
import jet.universe.JetUConnection;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUDatabase;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUProcParameter;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceContainer;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUTable;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.JetUView;
import jet.universe.JetUWherePortion;
import jet.universe.JetUXMLConnection;
import jet.universe.RefResourceException;
import jet.universe.ReferenceResource;
import jet.universe.businesslogic.JBusinessLogic;
import toolkit.db.DbTools;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlTable;
import toolkit.db.gui.JdbcDatabase;
import toolkit.db.gui.MappingSQLType;

/**
 * Catalog frequently used interface.
 */

public class CatalogAPI extends API {



    public static final int JDBC_ODBC_BRIDGE = JdbcDatabase.JDBC_ODBC_BRIDGE;
    public static final int JDBC = JdbcDatabase.JDBC;
    /**
     * This field shares its name with the method called in getQuoteChar. Java keeps field and
     * method names apart, so both resolve.
     */
    private static final String BuildDefaultUniverse = "jdbc:odbc:";

    /**
     * Starts at 0. lookForCurrentReportIndex only ever raises it.
     */
    int reportidx;
    JetUUniverse cat;

    /**
     * Starts true. It is set by setParseFmlFlag and read by getParseFmlFlag.
     */
    private boolean C = true;

    /**
     * May stay null. The three-argument rename then skips reference updates.
     */
    ReferenceResource referResource = null;

    /// <summary>
    /// Initialize procedure parameters
    /// </summary>
	void initProcParameterItems(JetUProcedure aProc) {

		// Turns each procedure parameter, in index order, into a JetUParameter on the procedure's
		// database. It has no valid-value list, and the procedure's current value is its default.
		JetUUniverse.setUniverse(cat);

		Vector aParameters = aProc.getParameters();
		int count = aParameters.size();
		JetUParameter aParameter = null;
		String aResourceName = null;
		String aSQLType = null;
		String aDescription = null;
		String aDefaultValue = null;
		String aValidValue = null;

		for (int i = 0; i < count; i++) {
			JetUProcParameter aProcParameter = (JetUProcParameter) aParameters
					.elementAt(i);
			aResourceName = aProcParameter.getResourceName();
			// A parameter name that IsMappingNameOK rejects for this database gets the procedure's
			// resource name as a prefix. Parameter "Id" of procedure "GetOrders" becomes
			// "GetOrders_Id", and the prefixed name is not checked again.
			if (!aProc.getDatabase().IsMappingNameOK(aResourceName,
					new StringBuffer())) {
				aResourceName = aProc.getResourceName()
						+ "_" + aResourceName;
			}
			aSQLType = MappingSQLType.mapSQLTypeToString(aProcParameter
					.getSQLType());
			aDescription = JResource
					.getMessage(
							"CAT_PROCEDURE_PARAMETER_1",
							new String[] {
									String.valueOf(aProcParameter.getIndex()),
									aProcParameter.getProcedureName(),
									aProcParameter.getSQLTypeName() });
			aDefaultValue = aProcParameter.getValue();
			aValidValue = "";
			aParameter = new JetUParameter(aResourceName, aValidValue,
					aDescription, aSQLType, aDefaultValue);

			// A failed check is ignored, so a parameter whose default value does not pass under
			// the default locale is still added.
			try {
				aParameter.checkParameter(Locale.getDefault());
            } catch (InvalidParameterException e) {
            }

            aProc.getDatabase().addParameter(aParameter);

        }

    }

    /**
     * get a default name for formula
     */
    private String IsModified(JetUUniverse cat, String strDBName)
    {
        // Returns "Formula" plus the lowest number from 1 that the database has no formula for.
        // With Formula1 and Formula3 present, this gives "Formula2".
        JetUUniverse.setUniverse(cat);
        int i;

        i = 1;
        while (true)
        {
            if(cat.getDatabase(strDBName).getFormulaByResourceName("Formula" + i) == null)
                return "Formula" + i;

            i++;
        }

    }

    /**
     * get a default name for query
     */
    private String IsTableNameOK(String strName)
    {
        // Same scheme as for formulas, giving the first free "QueryN" name for strName.
        JetUUniverse.setUniverse(cat);
        int i;

        i = 1;
        while (true)
        {
            if (cat.getQueriableByResourceName(strName, "Query" + i) == null)
                return "Query" + i;
            i++;
        }

    }

    /// <summary>
    /// Find max report index
    /// </summary>
    void lookForCurrentReportIndex(String s1) {
        // Scans directory s1 for "Report<number>.cls" files, with the prefix and extension in any
        // case, and raises reportidx to the largest number found. It never lowers reportidx. list
        // returns null when s1 is not a readable directory, and reportidx is then left unchanged.
        JetUUniverse.setUniverse(cat);
        String[] as = (new File(s1)).list(new ReportFilter());
        if (as != null) {
            int i = as.length;
            while (--i >= 0)
                if (as[i].length() > 6
                        && as[i].substring(0, 6).equalsIgnoreCase("Report"))
                    try {
                        // The filter guarantees a ".cls" in the name, and the "Report" prefix puts
                        // the first one at index 6 or later, so these bounds hold. "Report12.cls"
                        // gives 12. "Report.cls" yields an empty string and "ReportA.cls" yields
                        // "A"; parseInt rejects both, and they are skipped.
                        reportidx = Math.max(Integer.parseInt(as[i].substring(
                                6, as[i].toLowerCase().indexOf(".cls"))),
                                reportidx);
                    } catch (NumberFormatException numberformatexception) {
                    }
        }
    }

    class ReportFilter implements FilenameFilter {
        private final String CLS_EXTENSION = ".cls";

        /**
         * Accepts any name ending in ".cls" regardless of case; the directory argument is not
         * used.
         */
        public boolean accept(File file, String s) {
            if (s.toLowerCase().endsWith(".cls"))
                return true;
            return false;
        }
    }

    public boolean isModified()
    {
        JetUUniverse.setUniverse(cat);
        return cat.IsModified();
    }

    public void setModified(boolean b)
    {
        JetUUniverse.setUniverse(cat);
        cat.setModified(b);
    }

    private Vector JDBC(Vector vector, String strQualifer, String strOwner, String strTableName)
    {
        // Keeps the tables whose name equals strTableName ignoring case, and whose qualifier and
        // owner equal the arguments exactly, with case counted. A null argument and a null or
        // blank table value both become "", so a null qualifier matches a table that has none.
        JetUUniverse.setUniverse(cat);

        Vector vec = new Vector();

        if (strQualifer == null)
            strQualifer = "";
        if (strOwner == null)
            strOwner= "";


        for (int i = 0; i < vector.size(); i++)
        {
            PsqlTable entity = (PsqlTable)vector.elementAt(i);
            if (!entity.getName().equalsIgnoreCase(strTableName))
                continue;
            String strQualiferNew = entity.getQualifier();
            if (strQualiferNew == null || strQualiferNew.trim().length() == 0)
                strQualiferNew = "";
            if (!strQualiferNew.equals(strQualifer))
                continue;
            String strOwnerNew = entity.getOwner();
            if (strOwnerNew == null || strOwnerNew.trim().length() == 0)
                strOwnerNew = "";
            if (strOwnerNew.equals(strOwner))
                vec.addElement(entity);
        }

        return vec;
    }

    /**
     * Judge whether this 2 columns are matched or not.
     * @param column1 column
     * @param column2 column
     * @return True:matched, False:not matched
     */
    private boolean JDBC_ODBC_BRIDGE(PsqlColumn column1, PsqlColumn column2)
    {
        // Two columns match when their SQL types are equal. For character types, their lengths
        // must also be equal: VARCHAR(20) and VARCHAR(30) do not match, while two INTEGER columns
        // always match.
        JetUUniverse.setUniverse(cat);
        boolean result = false;
        if (column1.getType() == column2.getType())
        {
            if (isVarCharTypes(column1.getType()))
            {
                if (column1.length == column2.length)
                    result = true;
                else
                    result = false;
            }
            else
                result = true;
        }

        return result;
    }

    /**
     * Judge whether the sql type is VarChar.
     */
    boolean isVarCharTypes(int sqlType) {
        // Only CHAR, VARCHAR and LONGVARCHAR have their length compared. National character types
        // and CLOB fall outside this test.
        if ((sqlType == Types.VARCHAR) || (sqlType == Types.CHAR)
                || (sqlType == Types.LONGVARCHAR))
            return true;
        return false;
    }

    // true when an equal join is already in the vector
    private boolean LoadNoCache(Vector vector, PsqlJoin join1)
    {
        // Compares both tables, both columns and the operator, all ignoring case. Direction
        // counts, so A.x = B.y does not equal B.y = A.x.
        JetUUniverse.setUniverse(cat);
        boolean flag = false;
        for (int i = vector.size(); --i >= 0;)
        {
            PsqlJoin join = (PsqlJoin)vector.elementAt(i);
            if (join.getTableFrom().getName().equalsIgnoreCase(join1.getTableFrom().getName()) && join.getColumnFrom().getName().equalsIgnoreCase(join1.getColumnFrom().getName()) && join.getTableTo().getName().equalsIgnoreCase(join1.getTableTo().getName()) && join.getColumnTo().getName().equalsIgnoreCase(join1.getColumnTo().getName()) && join.getOperator().equalsIgnoreCase(join1.getOperator()))
            {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /// <summary>
    /// Gets the quote char of the current Universe.
    /// </summary>
    /// <returns>Returns the quote char of the current Universe.</returns>
    public String getQuoteChar() {
        // Falls back to DbTools.sQuoteChar when no JDBC connection comes back or the connection
        // reports no quote char.
        JetUUniverse.setUniverse(cat);
        JetUJDBCConnection jdbcConn = BuildDefaultUniverse(null, null);
        String quoteChar = DbTools.sQuoteChar;
        if (jdbcConn != null) {
            String quoteStr = jdbcConn.getSupportInfo().getQuoteChar();
            if (quoteStr != null)
                quoteChar = quoteStr;
        }

        return quoteChar;

    }

    /// <summary>
    /// Gets the quote char of the database you specified.
    /// </summary>
    /// <param name="strDBName">The name of the database.</param>
    /// <returns>Returns the quote char of the database you specified.</returns>
    public String getQuoteChar(String strDBName)
    {
        JetUUniverse.setUniverse(cat);
        JetUDatabase db = getDatabase(strDBName, cat);
        JetUJDBCConnection jdbcConn = null;

        // The connection is looked up only when the named database exists in cat; otherwise the
        // fallback quote char is returned.
        if (db != null)
        {
            jdbcConn = BuildDefaultUniverse(strDBName, null);
        }

        String quoteChar = DbTools.sQuoteChar;
        if (jdbcConn != null) {
            String quoteStr = jdbcConn.getSupportInfo().getQuoteChar();
            if (quoteStr != null)
                quoteChar = quoteStr;
        }

        return quoteChar;
    }
    public String getQuoteChar(String strDBName, String strConnName)
    {
        JetUUniverse.setUniverse(cat);
        JetUJDBCConnection jdbcConn = BuildDefaultUniverse(strDBName, strConnName);
        String quoteChar = DbTools.sQuoteChar;
        if (jdbcConn != null) {
            String quoteStr = jdbcConn.getSupportInfo().getQuoteChar();
            if (quoteStr != null)
                quoteChar = quoteStr;
        }

        return quoteChar;
    }

    private String P_VISIBLE(String database, String name, int type, JetUUniverse u)
    {
        // Maps a database name, resource name and numeric type to that resource's qualify name. It
        // returns null when the database or the resource is not found. Types 18 to 24 always give
        // null. Numbers with no case, such as 4, use the search in the default branch.
        String retValue = null;

        JetUUniverse.setUniverse(u);

        JetUDatabase DB = this.getDatabase(database, u);
        if (DB == null)
        {
            return retValue;
        }

        switch (type)
        {
            case 15: // type of database
                // Type 15 returns the database itself and ignores name.
                retValue = DB.getQualifyName();
                break;

            case 1:
                JetUConnection conn =
                    DB.getConnectionByResourceName(name);
                if (conn != null)
                    retValue = conn.getQualifyName();
                break;

            case 2:
                JetUTableView table_view = DB.getConnection().getTableViewsByResourceName(name, 1);
                if (table_view != null)
                    retValue = table_view.getQualifyName();
                break;

            case 3:
                table_view = DB.getConnection().getTableViewsByResourceName(name, 2);
                if (table_view != null)
                    retValue = table_view.getQualifyName();
                break;

            case 5:
                JetUQuery query = DB.GetQueryByResourceName(name);
                if (query != null)
                    retValue = query.getQualifyName();
                break;

            case 6:
                JetUQueriable pro = DB.getQueriableByResourceName(name);
                // Types 6, 7 and 8 share one lookup, and the class check separates them. A file
                // query's name asked for with type 6 therefore gives null.
                if (pro != null && pro instanceof JetUProcedure)
                    retValue = ((JetUProcedure)pro).getQualifyName();
                break;

            case 7:
                pro = DB.getQueriableByResourceName(name);
                if (pro != null && pro instanceof JetUFileQuery)
                    retValue = ((JetUFileQuery)pro).getQualifyName();
                break;

            case 8:
                pro = DB.getQueriableByResourceName(name);
                if (pro != null && pro instanceof JetUUserDataSource)
                    retValue = ((JetUUserDataSource)pro).getQualifyName();
                break;

            case 9:
                JetUFormula formula = DB.getFormulaByResourceName(name);
                if (formula != null)
                    retValue = formula.getQualifyName();
                break;

            case 10:
                JetUSummary summary = DB.getSummaryByResourceName(name);
                if (summary != null)
                    retValue = summary.getQualifyName();
                break;

            case 11:
                JetUParameter parameter = DB.getParameterByResourceName(name);
                if (parameter != null)
                    retValue = parameter.getQualifyName();
                break;
            case 12:
                JetUWherePortion wherePortion = DB.getWherePortionByResourceName(name);
                if (wherePortion != null)
                    retValue = wherePortion.getQualifyName();
                break;

            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                break;

            case 26:
                JetUXMLConnection xmlConn = (JetUXMLConnection) (Object) DB.getConnectionByResourceName(name);
                if (xmlConn != null)
                    retValue = xmlConn.getQualifyName();
                break;


            case 17: // Business Logic
                Vector businessLogics = Save(DB);

                // The first business logic whose name matches, ignoring case, wins. This break
                // leaves only the loop; the one after it leaves the switch.
                for (int i = 0; i < businessLogics.size(); i++) {
                    JBusinessLogic businessLogic = (JBusinessLogic)businessLogics.get(i);
                    if (businessLogic.getName().equalsIgnoreCase(name)) {
                        retValue = ((JetObject)businessLogics.get(i)).getQualifyName();
                        break;
                    }
                }
                break;

            case 32:
                businessLogics = TYPE(DB, true);
                for (int i = 0; i < businessLogics.size(); i++) {
                    JBusinessLogic businessLogic = (JBusinessLogic)businessLogics.get(i);
                    if (businessLogic.getName().equalsIgnoreCase(name)) {
                        retValue = ((JetObject)businessLogics.get(i)).getQualifyName();
                        break;
                    }
                }
                break;

            default:
                // fall back to any resource, queriable or table/view of that name
                JetUResourceEntity resource = DB.getResourceByName(name);
                if (resource != null)
                    retValue = resource.getQualifyName();
                else
                {
                    // The order sets precedence for a shared name: a resource entity wins over a
                    // queriable, which wins over a table or view of the connection.
                    JetUResourceContainer container = (JetUResourceContainer) DB.getQueriableByResourceName(name);
                    if (container != null)
                        retValue = container.getQualifyName();
                    else
                    {
                        JetUConnection connection = DB.getConnection();
                        if (connection != null)
                            container = connection.GetTableOrViewByResourceName(name);

                        if (container != null)
                            retValue = container.getQualifyName();
                    }

                }

        }


        return retValue;
    }

    /// <summary>
    /// Gets handle for the specified Resource name and type. Use default Connection.
    /// </summary>
    /// <param name="resourceName">The name of the Resource.</param>
    /// <param name="resourceType">The type of the Resource which be specified by CatalogAPI static field.</param>
    /// <returns>Handle if finds, null otherwise.</returns>
    public String getHandle(String resourceName, int resourceType) {
        // Returns null for a name or type that does not resolve; P_VISIBLE lists the type numbers.
        return P_VISIBLE(getDefaultDataSourceName(), resourceName, resourceType, cat);
    }

    /// <summary>
    /// Gets handle for specified Resource name, Datasource name and type.
    /// </summary>
    /// <param name="connectionName">The name of the Connection which the Resource resides.</param>
    /// <param name="resourceName">The name of the Resource.</param>
    /// <param name="resourceType">The type of the Resource which be specified by CatalogAPI static field.</param>
    /// <returns>Handle if finds, null otherwise.</returns>
    public String getHandle(String connectionName, String resourceName, int resourceType) {
        return P_VISIBLE(connectionName, resourceName, resourceType, cat);
    }

    /// <summary>
    /// Get an string array which indicates the functions supported by database for specified resource.
    /// </summary>
    /// <param name="resourcename">The resource name.</param>
    /// <returns>The string array.Each element is the function name supported.</returns>
    public String[] getFunctions(String resourcename) {
        JetUUniverse.setUniverse(cat);
        // Looks only in cat's own database. An unknown resource gives an empty array. A resource
        // without a column description is checked with sqlType -1 rather than returning empty, as
        // the two-argument form does.
        JetUResourceEntity entity = cat.getDatabase().getResourceByName(resourcename);
        return (entity != null) ? getFunctions(
                entity.getColDesc() != null ? entity.getColDesc().getSqlType() : -1
        ) : new String[0];
    }

    /**
     * Get the available functions for specified resource in specified connection.
     *
     * @param catalogName
     *        The name of resource's connection
     * @param resourcename
     *        The name of resource
     * @return String[]
     *        The available function name
     */
    public String[] getFunctions(String catalogName, String resourcename) {
        JetUUniverse.setUniverse(cat);
        JetUDatabase db = getDatabase(catalogName, cat);
        JetUResourceEntity entity = null;
        if (db != null) {
            entity = db.getResourceByName(resourcename);
        }
        return (entity != null && entity.getColDesc() != null) ?
                getFunctions(entity.getColDesc().getSqlType()) : new String[0];
    }

    public String[] getFunctions(int sqlType) {
        // The result follows the order of the checks below. Only names whose justify call accepts
        // sqlType appear, so a type that none accept gives an empty array.
        Vector functions = new Vector();

        // A type that passes the COUNT check gets both Count and DistinctCount.
        if (SumaryFuncs.justify("COUNT", sqlType)) {
            functions.add("Count");
            functions.add("DistinctCount");
        }
        if (SumaryFuncs.justify("SUM", sqlType)) {
            functions.add("Sum");
        }
        if (SumaryFuncs.justify("AVERAGE", sqlType)) {
            functions.add("Average");
        }
        if (SumaryFuncs.justify("MAXIMUM", sqlType)) {
            functions.add("Maximum");
        }
        if (SumaryFuncs.justify("MINIMUM", sqlType)) {
            functions.add("Minimum");
        }
        if (SumaryFuncs.justify("POPULATIONSTDDEV",
                sqlType)) {
            functions.add("PopulationStdDev");
        }
        if (SumaryFuncs.justify("POPULATIONVARIANCE",
                sqlType)) {
            functions.add("PopulationVariance");
        }
        if (SumaryFuncs.justify("STDDEV", sqlType)) {
            functions.add("StdDev");
        }
        if (SumaryFuncs.justify("VARIANCE", sqlType)) {
            functions.add("Variance");
        }

        if (SumaryFuncs.justify("RunningCount".toUpperCase(), sqlType))
        {
            functions.add("Aggregation.FUNC_NAME_RUNNING_COUNT");
        }
        if (SumaryFuncs.justify("RunningSum".toUpperCase(), sqlType))
        {
            functions.add("Aggregation.FUNC_NAME_RUNNING_SUMMARY");
        }
        if (SumaryFuncs.justify("RunningMaximum".toUpperCase(), sqlType))
        {
            functions.add("Aggregation.FUNC_NAME_RUNNING_MAXIMUM");
        }
        if (SumaryFuncs.justify("RunningMinimum".toUpperCase(), sqlType))
        {
            functions.add("Aggregation.FUNC_NAME_RUNNING_MINIMUM");
        }
        if (SumaryFuncs.justify("RunningAvg".toUpperCase(), sqlType))
        {
            functions.add("Aggregation.FUNC_NAME_RUNNING_AVERAGE");
        }
        if (SumaryFuncs.justify("RunningDistinctCount".toUpperCase(), sqlType))
        {
            functions.add("Aggregation.FUNC_NAME_RUNNING_DISTINCTCOUNT");
        }


        String[] ret = new String[functions.size()];
        functions.copyInto(ret);
        return ret;
    }
    
    // takes the name after '@' or ':', up to a blank or ')', or the quoted name
    String getMappingName(String para)
    {
    	// Takes the name after the first '@', or after the first ':' only when there is no '@' at
    	// all. For example, "x@Name) y" gives "Name", ":City rest" gives "City", and text with
    	// neither character gives null.
    	String mappingName = null;
    	int position = para.indexOf('@');
    	if(position==-1)
    		position = para.indexOf(':');
    	if(position!=-1)
    	{
    		String checkWord = " )";
    		mappingName = para.substring(position+1);
    		if(mappingName.charAt(0) != '\"')
    		{
	    		int i = 0;
	    		// Stops at the first blank or ')'. If neither occurs, i reaches the length and the
	    		// whole remainder is kept, so "@Name" gives "Name".
	    		while(checkWord.indexOf(mappingName.charAt(i))==-1)
	    		{
	    			i++;
	    			if(i>=mappingName.length())
	    				break;
	    		}
	    		if(i<mappingName.length())
	    			mappingName = mappingName.substring(0, i);
    		}
    		else
    		{
    			// A quoted name runs to the last quote in the text, not the next one: "@\"a\" =
    			// \"b\"" gives a" = "b. A lone opening quote leaves end at 0, so the quote stays
    			// in the result.
    			int end = mappingName.lastIndexOf('\"');
    			if(end > 0)
    				mappingName = mappingName.substring(1, end);
    		}
    	}
    	return mappingName;
    }

    /**
     * Renames a resource. Used by Framework only.
     * Use default connection to get the handle.
     *
     * @param oldName
     *            old the name of the resource
     * @param newName
     *            the new name of the resource
     * @param type
     *            the type of the resource
     */
    public void rename(String oldName, String newName, int type)
    {
        // Finds the resource in cat by type, lets referResource update references to it, then
        // renames it. A failed reference update is recorded through setError, but the rename below
        // still goes ahead.
        clearMsg();

        Object obj = null;

        switch(type){
                    case 1:
                        obj =
                                cat.getConnectionByResourceName(oldName);
                        break;
                    case 2:
                        obj = (JetUTable) (Object) cat.getDatabase().getConnection().getTableViewsByResourceName(oldName, 2);
                        break;
                    case 3:
                        obj = (JetUView) (Object) cat.getDatabase().getConnection().getTableViewsByResourceName(oldName, 2);
                        break;
                    case 4:
                        obj = cat.getResourceByName(oldName);
                        break;
                    case 5:
                        obj = cat.GetQueryByResourceName(oldName);
                        break;
                    case 6:
                        obj = (JetUDBTreeNode)cat.getQueriableByResourceName(oldName);
                        break;
                    case 7:
                        obj = (JetUDBTreeNode)cat.getQueriableByResourceName(oldName);
                        break;
                    case 8:
                        obj = (JetUDBTreeNode)cat.getQueriableByResourceName(oldName);
                        break;
                    case 9:
                        obj = cat.getDatabase().getFormulaByResourceName(oldName);
                        break;
                    case 10:
                        obj = cat.getDatabase().getSummaryByResourceName(oldName);
                        break;
                    case 11:
                        obj = cat.getDatabase().getParameterByResourceName(oldName);
                        break;
                    case 12:
                        obj = cat.getDatabase().getWherePortionByResourceName(oldName);
                        break;
                    case 15:
                        obj = this.getDatabase(oldName, cat);
                        break;
                    default:
                        break;
                }


            if (obj != null)
            {
                // When referResource is null, references are left as they are and only the name
                // changes.
                if(referResource != null){
                    try{
                        referResource.renameRefBeforeAction((JetObject)obj,newName,true,new Hashtable(),false);
                    }catch(RefResourceException rre){
                        setError("rename(\""+oldName+"\",\""+newName+"\",\""+type+
                         "\"): "+"rename resource name "+"["+oldName+"]"+" failed."
                        );
                        setError(rre);
                    }
                }
                // A database is renamed through its own rename method. Every other type is renamed
                // by setting its resource name.
                if (type == 15)
                {
                    ((JetUDatabase)obj).rename(newName);
                }
                else
                    ((JetUDBTreeNode) obj).setResourceName(newName);
            }
            else
            {
                // Unknown type numbers and names not found both end here, and nothing is renamed.
                setError("rename(\""+oldName+"\",\""+newName+"\",\""+type+
                         "\"): "+"void resource name "+"["+oldName+"]"
                        );
            }

    }


    /**
     * Renames a resource. Used by Framework only
     * Use specified connection to get the handle
     *
     * @param catalog
     *            the name of the universe
     * @param oldName
     *            the old name of the resource
     * @param newName
     *            the new name of the resource
     * @param type
     *            the type of the resource
     */
    public void rename(String catalog, String oldName, String newName, int type)
    {
        // Same lookup as rename above, but inside the named database of cat.
        clearMsg();

        Object obj = null;

        JetUDatabase DB = this.getDatabase(catalog, cat);
        // An unknown catalog returns without setting an error, unlike an unknown resource name.
        if(DB == null)
            return;

        switch(type){
            case 1:
                obj =
                        DB.getConnectionByResourceName(oldName);
                break;
            case 2:
                obj = (JetUTable) (Object) DB.getConnection().getTableViewsByResourceName(oldName, 2);
                break;
            case 3:
                obj = (JetUView) (Object) DB.getConnection().getTableViewsByResourceName(oldName, 2);
                break;
            case 4:
                obj = DB.getResourceByName(oldName);
                break;
            case 5:
                obj = DB.GetQueryByResourceName(oldName);
                break;
            case 6:
                obj = (JetUDBTreeNode)DB.getQueriableByResourceName(oldName);
                break;
            case 7:
                obj = (JetUDBTreeNode)DB.getQueriableByResourceName(oldName);
                break;
            case 8:
                obj = (JetUDBTreeNode)DB.getQueriableByResourceName(oldName);
                break;
            case 9:
                obj = DB.getFormulaByResourceName(oldName);
                break;
            case 10:
                obj =  DB.getSummaryByResourceName(oldName);
                break;
            case 11:
                obj =  DB.getParameterByResourceName(oldName);
                break;
            case 12:
                obj =  DB.getWherePortionByResourceName(oldName);
                break;
            case 15:
                obj = DB;
                break;
            default:
                break;
        }


        if (obj != null)
        {
            try{
                referResource.renameRefBeforeAction((JetObject)obj,newName,true,new Hashtable(),false);
            }catch(RefResourceException rre){
                setError("rename(\""+oldName+"\",\""+newName+"\",\""+type+
                 "\"): "+"rename resource name "+"["+oldName+"]"+" failed."
                );
                setError(rre);
            }
            if (type == 15)
            {
                ((JetUDatabase)obj).rename(newName);
            }
            else
                ((JetUDBTreeNode) obj).setResourceName(newName);
        }
        else
             setError("rename(\""+oldName+"\",\""+newName+"\",\""+type+
                     "\"): "+"void resource name "+"["+oldName+"]"
                    );
    }

    /// <summary>
    /// Gets ObjectInfo for specified Resource name and type. Use default Connection.
    /// </summary>
    /// <param name="resourceName">The name of the Resource.</param>
    /// <param name="resourceType">The type of the Resource which be specified by CatalogAPI static field.</param>
    /// <returns>ObjectInfo if finds ObjectInfo, null otherwise.</returns>
    public ObjectInfo getObjectInfo(String resourceName, int resourceType) {
        // A null handle means the name or type did not resolve. The error is recorded and null is
        // returned instead of an empty ObjectInfo.
        String handle = getHandle(resourceName, resourceType);
        if (handle != null)
            return getObjectInfo(handle);
        else {
            setError("getObjectInfo(" + resourceName + "," + resourceType +
                     ") " + "void resourceName or type.");
            return null;
        }
    }

    /// <summary>
    /// Gets ObjectInfo for specified Resource name, Datasource name and type.
    /// </summary>
    /// <param name="connectionName">The name of the Connection which the Resource resides.</param>
    /// <param name="resourceName">The name of the Resource.</param>
    /// <param name="resourceType">The type of the Resource which be specified by CatalogAPI static field.</param>
    /// <returns>ObjectInfo if finds ObjectInfo, null otherwise.</returns>
    public ObjectInfo getObjectInfo(String connectionName, String resourceName,
                                    int resourceType) {
        String handle = getHandle(connectionName, resourceName, resourceType);
        if (handle != null)
            return getObjectInfo(handle);
        else {
            // The message names the resource and type; connectionName is not included.
            setError("getObjectInfo(" + resourceName + "," + resourceType +
                     ") " + "void resourceName or type.");
            return null;
        }
    }

    /**
     * Get ObjectInfo for specified Resource handle.
     *
     * @param handle
     *            The handle of Resource.
     * @return ObjectInfo if finds requested info, or null.
     */
    public ObjectInfo getObjectInfo(String handle) {
        // The ObjectInfo holds the property table that the object's getProperties returns.
        JetObject obj = getObj(handle);
        if (obj != null) {
            Hashtable info = obj.getProperties();

            ObjectInfo ret = new ObjectInfo();
            ret.setInfo(info);
            return ret;
        } else {
            setError("getObjectInfo(" + handle + ") " + "void handle.");
            return null;
        }
    }

    /// <summary>
    /// Set the parse formula flag.The flag determines that if parse the master-detail formula or not.    
    /// </summary>
    /// <remarks>
    /// The default formula flag is true.
    /// </remarks>
	public void setParseFmlFlag(boolean flag)
	{
		C = flag;
	}

    /// <summary>
    /// Get the parse formula flag.The flag determines that if parse the master-detail formula or not.    
    /// </summary>
    /// <returns>If true, parse the formula; else, not parse the formula.</returns>
    /// <remarks>
    /// The default formula flag is true.
    /// </remarks>
	public boolean getParseFmlFlag()
	{
		return C;
	}      
}
