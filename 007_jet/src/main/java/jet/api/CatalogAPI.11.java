package jet.api;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbProcedure;
import jet.controls.JetObject;
import jet.datasource.JRResultSet;
import jet.datasource.JRUserDataSource;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.FormulaHasGrammarError;
import toolkit.db.ConnectionToolkit;
import toolkit.db.DateTimeFormat;
import toolkit.db.DbTools;
import toolkit.db.ParameterFormatInvalid;
import toolkit.db.ProcInfo;
import toolkit.db.PsqlJdbcDSInfo;
import toolkit.db.PsqlTable;
import toolkit.db.gui.JdbcDatabase;

public class CatalogAPI extends API
{
	private static final String BuildDefaultUniverse = "jdbc:odbc:";

	/**
	 * The universe every public method works on. Each entry point makes it the current universe
	 * before looking anything up.
	 */
	JetUUniverse cat = null;	
	
 /**
  * this function get all formulas, but no summaries, which can be querieded in queriable.
  * @param queriable the queriable
  * @param universe the universe holds the queriable
  * @param database the database holds the formulas
  */
	String[] getFormulaeForQuery(JetUQueriable queriable, JetUUniverse universe, JetUDatabase database)
	{
		int i = 0;
		int num = 0;
		Vector fList = database.getChildren();

		// The array is sized for every child and then trimmed to the matches. For example, 10
		// children with 3 matching formulas give a 3-element result.
		String[] formulas = new String[fList.size()];
		if (queriable == null)
		{
			formulas = new String[0];
			return formulas;
		}
		for (i=0; i<fList.size(); i++)
		{
			JetObject obj = (JetObject)fList.elementAt(i);
			try
			{
				if (obj instanceof JetUFormula)
				{
					// Summaries are excluded even when they pass the query check;
					// getSummariesForQuery lists those.
					if(((JetUQueriable)queriable).isFieldValidToQuery(universe, (JetUResourceEntity)obj, database.getResourceName()) && !(obj instanceof JetUSummary))
					{
						formulas[num++]=((JetUFormula)obj).getResourceName();
					}
				}
			}
			catch(CannotFindFrmlRefFld e){}
			catch(FormulaHasGrammarError e){}
			catch(CannotFindEntity e){}
		}
		String [] strFormulas = new String[num];
		System.arraycopy(formulas, 0, strFormulas, 0, num);
		return strFormulas;
	}

	/**
	* <p>get all summaries which can be querieded in a queriable in current universe.
	* <p>getSummariesForQuery
	* <p>This function is used to get all summaries which can be querieded in the queriable in current universe, the datasource will be datasource of current universe.
	* <p>Parameters:
	* <li>qlfName -- the name of the queriable, which could be table/view/sql query in current datasource.
	* <p>Return:
	* <li>return all summaries which can be querieded. If errors occur, it will return empty string array, and the error message string can be queried by the function "String TopReport.getErrorMessage()"
	*/

	public String[] getSummariesForQuery(String qlfName)
	{
		// Makes this.cat the current universe before the default database is looked up. An unknown
		// qlfName gives an empty array.
		JetUUniverse.setUniverse(this.cat);
		
		return getSummariesForQuery(cat.getDatabase().getQueriableByResourceName(qlfName), this.cat, this.cat.getDatabase());
	}

	/**
	* <p>get all summaries which can be querieded in the queriable.
	* <p>getSummariesForQuery
	* <p>This function is used to get all summaries which can be querieded in the queriable in current universe.
	* <p>Parameters:
	* <li>dsName -- the name of the datasource in current universe.
	* <li>qlfName -- the name of the queriable, which could be table/view or sql query in current datasource.
	* <p>Return:
	* <li>return all summaries which can be querieded. If errors occur, it will return empty string array, and the error message string can be queried from the function "String TopReport.getErrorMessage()"
	*/
	public String[] getSummariesForQuery(String dsName, String qlfName)
	{
		JetUUniverse.setUniverse(this.cat);

		JetUDatabase database = getDatabase(dsName, this.cat);
		// An unknown data source name returns an empty array without recording an error.
		if (database == null)
			return new String[0];
		return getSummariesForQuery(database.getQueriableByResourceName(qlfName), this.cat, database);
	}
	
	String[] getSummariesForQuery(JetUQueriable queriable, JetUUniverse universe, JetUDatabase database)
	{
		int i = 0;
		int num = 0;
		Vector fList = database.getChildren();

		String[] summaries = new String[fList.size()];
		if (queriable == null)
		{
			summaries = new String[0];
			return summaries;
		}
		for (i=0; i<fList.size(); i++)
		{
			JetObject obj = (JetObject)fList.elementAt(i);
			// A summary that fails to resolve is skipped, not reported.
			try
			{
				if (obj instanceof JetUSummary)
				{
					if(((JetUQueriable)queriable).isFieldValidToQuery(universe, (JetUResourceEntity)obj, database.getResourceName()))
					{
						summaries[num++]=((JetUSummary)obj).getResourceName();
					}
				}
			}
			catch(CannotFindFrmlRefFld e){}
			catch(FormulaHasGrammarError e){}
			catch(CannotFindEntity e){}
		}
		String [] strSummaries = new String[num];
		System.arraycopy(summaries, 0, strSummaries, 0, num);
		return strSummaries;
	}

	public String[] getFormulaeCanBeGroupedBy(String qlfName)
	{
		JetUUniverse.setUniverse(this.cat);
		
		return getFormulaeCanBeGroupedBy(cat.getDatabase().getQueriableByResourceName(qlfName), this.cat, this.cat.getDatabase());
	}

  /**
   * @param dataSourceName the data source name of the universe.
   * @param queriableName the name of the queriable.
   */
	public String[] getFormulasCanBeGroupedBy(String dataSourceName, String queriableName)
	{
		JetUUniverse.setUniverse(this.cat);
		
		JetUDatabase database = getDatabase(dataSourceName, this.cat);
		if (database == null)
			return new String[0];
		JetUQueriable obj = null;
		if (database != null)
			obj = database.getQueriableByResourceName(queriableName);

		return getFormulaeCanBeGroupedBy(obj, this.cat, database);
	}

	String[] getFormulaeCanBeGroupedBy(JetUQueriable queriable, JetUUniverse universe, JetUDatabase database)
	{
		int i = 0;
		int num = 0;
		Vector fromulas = database.getChildren();

		String[] formulas = new String[fromulas.size()];
		if (queriable == null)
		{
			return new String[0];
		}
		for (i=0; i<fromulas.size(); i++)
		{
			JetObject obj = (JetObject)fromulas.elementAt(i);
			try
			{
				if (obj instanceof JetUFormula)
				{
					// Only formulas that are valid for the queriable and for which canSummary() is
					// true are kept; children that fail to resolve are skipped.
					if(((JetUQueriable)queriable).isFieldValidToQuery(universe, (JetUResourceEntity)obj, database.getResourceName()))
					{
						if (((JetUFormula)obj).canSummary())
						{
							formulas[num++]=((JetUFormula)obj).getResourceName();
						}
					}
				}
			}
			catch(CannotFindFrmlRefFld e){}
			catch(FormulaHasGrammarError e){}
			catch(CannotFindEntity e){}
		}
		String [] strFormulas = new String[num];
		System.arraycopy(formulas, 0, strFormulas, 0, num);

		return strFormulas;
	}

	public String[] getFormulaeCanBeGroupedBy(String queriableName, String groupBy)
	{
		return getFormulaeCanBeGroupedBy(getDefaultDataSourceName(), queriableName, groupBy);
	}

  /**
   * @param dataSourceName the data source name of the universe.
   * @param queriableName the name of the queriable.
   * @param groupBy the relate field.
   */
	public String[] getFormulaeCanBeGroupedBy(String dataSourceName, String queriableName, String groupBy)
	{
		JetUUniverse.setUniverse(this.cat);
		
		JetUDatabase database = getDatabase(dataSourceName, this.cat);

		JetUQueriable obj = null;
		if (database != null)
			obj = database.getQueriableByResourceName(queriableName);
		if (database == null)
		{
			// Only this overload records an error for an unknown data source; the others just
			// return an empty array.
			setError("getFormulaeCanBeGroupedBy(\"" + dataSourceName + "\",\"" + queriableName + "\",\"" + groupBy + "\"): invalid datasource name.");
			return new String[0];
		}

		return getFormulaeCanBeGroupedBy(obj, groupBy, database);
	}	//this method is called in getFormulaeCanBeGroupedBy(String datasource,String queriable,String groupby)

	String[] getFormulaeCanBeGroupedBy(JetUQueriable queriable, String groupBy, JetUDatabase database)
	{
		int i = 0;
		int num = 0;

		Vector fromulas = database.getChildren();

		String[] formulas = new String[fromulas.size()];
		if (queriable == null)
		{
			return new String[0];
		}
		for (i=0; i<fromulas.size(); i++)
		{
			JetObject obj = (JetObject)fromulas.elementAt(i);
			try
			{
				if (obj instanceof JetUFormula)
				{
					if(((JetUQueriable)queriable).isFieldValidToQuery(cat, (JetUResourceEntity)obj, database.getResourceName()))
					{
						// Besides being summarizable, the formula must be grouped by groupBy.
						if ( ((JetUFormula)obj).canSummary() &&(((JetUFormula)obj).isGroupBy(groupBy)) )
							formulas[num++]=((JetUFormula)obj).getResourceName();
					}
				}
			}
			catch(CannotFindFrmlRefFld e){}
			catch(FormulaHasGrammarError e){}
			catch(CannotFindEntity e){}
		}
		String [] strFormulas = new String[num];
		System.arraycopy(formulas, 0, strFormulas, 0, num);
		return strFormulas;
	}	

	/**
	* <p>get all function names which can be used to summary a specified group formula for a specified queriable in current universe.
	* <p>getChartFunctions
	* <p>This function is used to get all summary function names which can be used to summary a specified group formula for a specified queriable in current universe. The datasource is default of current universe.
	* <p>Parameters:
	* <li>queriableName -- the name of the queriable, which could be table/view/sql query.
	* <li>groupBy -- the name of a group by formula, which will be used to summary other formula in the same queriable.
	* <p>Return:
	* <li>return all summary function names which can be used. If errors occur, it will return empty string array, and the error message string can be queried from the function "String TopReport.getErrorMessage()"
	*/
	
	public String[] getChartFunctions(String queriableName, String groupBy)
	{
		JetUUniverse.setUniverse(this.cat);
		
		JetUQueriable queriable = cat.getDatabase().getQueriableByResourceName(queriableName);
		return getChartFunctions(this.cat, queriable, groupBy);
	}
	
	/**
	* <p>get all function names which can be used to summary a specified group formula for a specified queriable in specified datasource universe.
	* <p>getChartFunctions
	* <p>This function is used to get all summary function names which can be used to summary a specified group formula for a specified queriable in specified universe. The datasource should be one of the datasources of current universe.
	* <p>Parameters:
	* <li>dataSourceName -- the name of the database or the datasource, which is used to specify which datasource will be quered.
	* <li>queriableName -- the name of the queriable, which could be table/view or sql query.
	* <li>field -- the name of a group by formula, which will be used to summary other formula in the same queriable.
	* <p>Return:
	* <li>return all summary function names which can be used. If errors occur, it will return empty string array, and the error message string can be queried from the function "String TopReport.getErrorMessage()"
	*/
	public String[] getChartFunctions(String dataSourceName, String queriableName, String field)
	{
		JetUUniverse.setUniverse(this.cat);
		
		JetUDatabase database = getDatabase(dataSourceName, this.cat);
		JetUQueriable obj = null;
		if (database != null)
			obj = database.getQueriableByResourceName(queriableName);
		return getChartFunctions(this.cat, obj, field);
	}

	String[] getChartFunctions(JetUUniverse universe, JetUQueriable queriable, String field)
	{
		int i = 0;

		if (queriable == null)
		{
			return new String[0];
		}
		// The vector returned is copied into an array in the same order. A null queriable gives an
		// empty array.
		Vector vFromulas = getGroupFormula(universe, queriable, field);
		String[] strSummary = new String[vFromulas.size()];
		for (i=0; i<vFromulas.size(); i++)
		{
			strSummary[i] =(String)vFromulas.elementAt(i);
		}
		return strSummary;
	}
	
	Vector getGroupFormula(JetUUniverse universe, JetUQueriable queriable, String fieldname)	//get the non-global numeric formulas grouped by the field :fieldname
	{
		Vector formulas=new Vector(10),formulaOfGroup;
		JetUFormula frm;
		DbColDesc cd;
		int i,n=0,t;
		
		formulaOfGroup=getGroupByFormula(universe, fieldname, queriable);
		n=formulaOfGroup.size();
		frm=null;
		for(i=0;i<n;i++)
		{
			frm=(JetUFormula)formulaOfGroup.elementAt(i);
			cd=frm.getColDesc();
			if(cd==null)
				return (formulas);

			t=cd.getSqlType();
			// Only numeric SQL types qualify, and global formulas are left out. Any other type
			// falls to default and is skipped.
			switch(t)
			{
				case java.sql.Types.INTEGER:
				case java.sql.Types.REAL:
				case java.sql.Types.FLOAT:
				case java.sql.Types.DECIMAL:
				case java.sql.Types.SMALLINT:
				case java.sql.Types.DOUBLE:
				case java.sql.Types.NUMERIC:
				case java.sql.Types.TINYINT:
				case java.sql.Types.BIGINT:
					if(!frm.formulainfo.isGlobal)
						formulas.addElement(((JetUFormula)formulaOfGroup.elementAt(i)).getResourceName());
				default:
					break;
			}
		}
		return formulas;
	}
	
	Vector getGroupByFormula(JetUUniverse universe, String groupBy,JetUQueriable queriable)
	{
		Vector vSummary = new Vector();
		JetUDatabase database = queriable.getDatabase();
		Vector vFromulas = database.getFormulasAndSummaries();
		int count = vFromulas.size();
		String strDatabaseName = database.getResourceName();

		try
		{
			for (int i=0; i<count; i++)
			{
				JetUFormula obj =  (JetUFormula)vFromulas.elementAt(i);
				// Formulas and summaries both come from getFormulasAndSummaries, and each is kept
				// only if it is grouped by groupBy and valid to query.
				if (obj.isGroupBy(groupBy))
				{
					if (queriable.isFieldValidToQuery(universe, obj.getResourceName(), strDatabaseName))
						vSummary.addElement(obj);
				}
			}
		}
		catch(FormulaHasGrammarError e){}
		catch(CannotFindFrmlRefFld e){}
		catch(CannotFindEntity e){}
		return vSummary;
	}
	
 /**
	* <p>get all parameters which can be used to do the group by operation in current universe.
	* <p>getParameter
	* <p>This function is used to get all Parameter which can be used to do the group by operation.
	* <p>Return:
	* <li>return all parameters as string array, any error will return empty string array, and the error message string can be queried from the function "String TopReport.getErrorMessage()"
	*/
	public String[] getParameterCanBeGroupedBy()
	{
		JetUUniverse.setUniverse(this.cat);
		int i=0,num=0;
	    Vector vFromulas = this.cat.getDatabase().getParameters();
		String[] strFormulas = new String[vFromulas.size()];
		for (i=0; i<vFromulas.size(); i++)
		{
			JetObject obj =  (JetObject)vFromulas.elementAt(i);
			// Only VARCHAR parameters are offered for grouping. For example, 5 parameters of which
			// 2 are VARCHAR give a 2-element array.
			if(((JetUParameter)obj).getColDesc().getSqlType()==java.sql.Types.VARCHAR)
				strFormulas[num++] = ((JetUParameter)obj).getResourceName();
		}
		String [] strParas = new String[num];
		System.arraycopy(strFormulas, 0, strParas, 0, num);
		return strParas;
	}

  /**
   * Get all parameters which can be used to do the group by operation in the specified data source universe.
   * @param dataSourceName the data source of the universe, which is used to specify which universe will be quered.
   */
	public String[] getParameterCanBeGroupedBy(String dataSourceName)
	{
		JetUUniverse.setUniverse(this.cat);
		int i=0,num=0;
		
		// A missing data source leaves the parameter list empty, so the result is an empty array
		// and no error is recorded.
		JetUDatabase database = getDatabase(dataSourceName, this.cat);
	    Vector vFromulas = new Vector();
	    if (database != null)
	    	vFromulas = database.getParameters();
		
		String[] strFormulas = new String[vFromulas.size()];
		for (i=0; i<vFromulas.size(); i++)
		{
			JetObject obj =  (JetObject)vFromulas.elementAt(i);
			if(((JetUParameter)obj).getColDesc().getSqlType()==java.sql.Types.VARCHAR)
				strFormulas[num++] = ((JetUParameter)obj).getResourceName();
		}
				
		String [] strParas = new String[num];
		System.arraycopy(strFormulas, 0, strParas, 0, num);
		return strParas;
	}
	
	/**
	* <p>get the summary can be used to sort the queriable by the group by field in current universe
	* <p>getSummaryCanBeSortedBy
	* <p>This function is used to get all summary names which can be used to sort the queriable by the group by field in current universe, the datasource is default of current universe.
	* <p>Parameters:
	* <li>queriableName -- the name of the queriable.
	* <li>groupBy -- the group by field.
	* <p>Return:
	* <li>return all summary names. If errors occur, it will return string array whose length is 0, and the error message string can be queried from the function "String TopReport.getErrorMessage()"
	*/

	public String[] getSummaryCanBeSortedBy(String queriableName, String groupBy)
	{	
		JetUUniverse.setUniverse(this.cat);
		return getSummaryCanBeSortedBy(this.cat.getDatabase().getQueriableByResourceName(queriableName), groupBy, this.cat);
	}
 
  /**
   * Get all summary names which can be used to sort the queriable by the group by field in specified data source universe.
   * @param dataSourceName the data source of the universe.
   * @param queriableName the name of the queriable.
   * @param groupBy the group by field.
   */
	public String[] getSummaryCanBeSortedBy(String dataSourceName, String queriableName, String groupBy)
	{
		JetUUniverse.setUniverse(this.cat);
		
		JetUQueriable queriable = null;
		JetUDatabase database = getDatabase(dataSourceName, this.cat);
		if(database != null)
			queriable = database.getQueriableByResourceName(queriableName);

		return getSummaryCanBeSortedBy(queriable, groupBy, this.cat);
	}

	String[] getSummaryCanBeSortedBy(JetUQueriable queriable, String groupBy, JetUUniverse universe)
	{
		// Uses the universe passed in, not this.cat, as the current universe.
		JetUUniverse.setUniverse(universe);
		int i = 0;
		int num =0;
		
		if (queriable == null)
		{
			return new String[0];
		}

		JetUDatabase database = queriable.getDatabase();
		Vector vSummaries = database.getSummaries();
		String [] strSummaries = new String[vSummaries.size()];
		String strDatabaseName = database.getResourceName();
		for (i=0; i<vSummaries.size(); i++)
		{
			JetObject obj = (JetObject)vSummaries.elementAt(i);
			try
			{
				if (obj instanceof JetUSummary)
				{
					// Summaries must be both valid for the queriable and grouped by groupBy. Ones
					// that fail to resolve are skipped.
					if(queriable.isFieldValidToQuery(universe, (JetUResourceEntity)obj, strDatabaseName) && ((JetUSummary)obj).isGroupBy(groupBy))
					{
						strSummaries[num++] = ((JetUSummary)obj).getResourceName();
					}
				}
			}
			catch(CannotFindFrmlRefFld e){}
			catch(FormulaHasGrammarError e){}
			catch(CannotFindEntity e){}
		}
		String [] strSumar = new String[num];
		System.arraycopy(strSummaries, 0, strSumar, 0, num);
		return strSumar;
	}
	
 /**
	* <p>get all mapping names for the table or view or sql query in current universe.
	* <p>getMappingnames
	* <p>This function is used to get all mapping names for the table or view or sql query in current universe and current datasource.
	* <p>Parameters:
	* <li>qlfName -- the name of the table/view/sql query.
	* <p>Return:
	* <li>return all mapping names for the table/view/sql query. Any error will result in return NULL, and the error message string can be queried from the function "String TopReport.getErrorMessage()"
	*/
	
	public String[] getMappingnames(String qlfName)
	{
		JetUUniverse.setUniverse(this.cat);
		JetUQueriable queriable = this.cat.getDatabase().getQueriableByResourceName(qlfName);
		// Stays null when the queriable is not found, so callers get null instead of an empty
		// array.
		String []names=null;	
	
		if(queriable != null)
		{
		    Vector maps=queriable.getFields();
		    names=new String[maps.size()];
		    for(int i=0;i<maps.size();i++)
		    	names[i]=((JetUResourceEntity)maps.elementAt(i)).getResourceName();
   		}
   		return names;
	}
	
  /**
   * get all mapping names for the table or view or sql query in specified data source universe.
   * @param dataSourceName the data source name of the universe.
   * @param qlfName the name of the table/view/sql query
   */
	public String[] getMappingnames(String dataSourceName, String qlfName)
	{
		JetUUniverse.setUniverse(this.cat);
		
		JetUDatabase database = getDatabase(dataSourceName, this.cat);
		JetUQueriable queriable = null;
		if (database != null)
			queriable = database.getQueriableByResourceName(qlfName);

		// Null is returned both for an unknown data source and for an unknown queriable.
		String []names=null;	
	
		if(queriable != null)
		{
		    Vector maps=queriable.getFields();
		    names=new String[maps.size()];
		    for(int i=0;i<maps.size();i++)
		    	names[i]=((JetUResourceEntity)maps.elementAt(i)).getResourceName();
   		}
   		return names;
	}

 /**
  * add the table names in the newly created universe.
  * @param qulifier the qulifier of the tables
  * @param owner the owner of the tables or the schema
  * @param conn the newly created connection
  * @param tables the tables in the newly created universe
  */
  void addTables(String qulifier, String owner, Connection conn, Vector tables, boolean bContainSystem, int type)
  {
	// Makes this.cat the current universe before listing tables.
	JetUUniverse.setUniverse(this.cat);
  	
	Vector vtab = new Vector();	//all the tables hold in this vector, any suplecate table should not be add, and any system table also shouldnot be add.
	try
	{
        ResultSet osqlResultSet;
        DatabaseMetaData metaData = conn.getMetaData();
        
		String sjdbcDriverName = metaData.getDriverName();
        String tableNamePattern = null;
        // InterClient is given the explicit pattern "%"; every other driver gets a null name
        // pattern first.
        if(sjdbcDriverName.equals("InterClient"))
        {
        	tableNamePattern = "%";
        }
        else
        {
    		Class cls = conn.getClass();
    		String sDriverName = cls.getName();
    		// raise the row prefetch of Oracle connections under a Chinese locale
    		if(sDriverName.equals("oracle.jdbc.driver.OracleConnection") && Locale.getDefault().toString().startsWith("zh"))
    		{
    			try
    			{
    				Method mDefaultPrefetch = cls.getDeclaredMethod("setDefaultRowPrefetch", new Class[]{Integer.TYPE});
    				Integer ti = new Integer(300);
    				mDefaultPrefetch.invoke(conn, new Object[]{ti});
    			}catch(Throwable t)
    			{}
    		}
        }
        osqlResultSet = metaData.getTables(qulifier, owner, tableNamePattern, null);
  
		boolean hasNext = osqlResultSet.next();
		// Covers drivers that return nothing for a null name pattern: the first result set is
		// closed and the query is repeated once with "%".
		if(!hasNext)	//nothing found, try again with the pattern "%"
		{
	        osqlResultSet.close();
	        osqlResultSet = metaData.getTables(qulifier, owner, "%", null);
	        hasNext = osqlResultSet.next();
		}
		while(hasNext)
		{
			// Columns 1 to 4 of DatabaseMetaData.getTables are catalog, schema, table name and
			// table type; only the name is trimmed.
			String name = osqlResultSet.getString(1);
			String curOwner = osqlResultSet.getString(2);
			String tabName = osqlResultSet.getString(3).trim();
			String tabType = osqlResultSet.getString(4);
			PsqlTable table = new PsqlTable(name, curOwner, tabName, tabType);
			// type: 2 table, 3 view, 13 synonym, 14 alias, -1 all
			if(qulifier!=null && owner!=null)
			{
				vtab.addElement(table);
				if (!table.isSystemTable() || bContainSystem)
				{
					vtab.addElement(table);
					if( (type==2 && table.isTable()) ||
						(type==3 && table.isView()) ||
						(type==13 && table.isSynonym()) ||
						(type==14 && table.isAlias()) ||							
						type==-1 )
						tables.addElement(table.getName());
				}
			}
			else	//qulifier or owner is null
			{
				if((PsqlTable.getTableByName(vtab, table.getQualifier(), table.getOwner(), table.getName(), false)==null) &&
					(!table.isSystemTable() || bContainSystem) )
				{
					vtab.addElement(table);
					if( (type==2 && table.isTable()) ||
						(type==3 && table.isView()) ||
						(type==13 && table.isSynonym()) ||
						(type==14 && table.isAlias()) ||							
						type==-1 )
						tables.addElement(table.getName());
				}	//end if
			}	//end if
			hasNext = osqlResultSet.next();
		}//end while
        osqlResultSet.close();
    }//end try;
    catch(SQLException e)
    {
        setError(e);
        return;
    }catch(Exception ex)
    {
    	setError(ex);
    }
  }

 /**
  * get the table names in one or more specified database.
  * @param dsName the name of the data source in the newly created universe.
  * @param mappingName the name of a connection in the newly created universe.
  * @param qulifier the qulifier of the tables
  * @param owner the owner of the tables or the schema
  * @param bContainSystem true, if contain system tables, false otherwize.
  * @param type the kind of the tables to be return.
  * @return Vector returns a string vector
  */
	Vector getTablesInDatabase(String dsName, String mappingName, String qulifier, String owner, boolean bContainSystem, int type)
	{
        clearMsg();
		JetUUniverse.setUniverse(this.cat);

	    PsqlJdbcDSInfo     oJdbcInfo;
	    Vector tables = new Vector();
	    
		Vector vbaseNames = new Vector();		//base Name
		Vector vUserNames = new Vector();		//user Name
    
    	JetUJDBCConnection conn;
    
    	// With no connection, the error is recorded and an empty vector is returned.
    	if ((conn=BuildDefaultUniverse(dsName, mappingName)) == null)
			setError("there is no connection in current universe");
		else
		{
		    try
			{
				Connection jdbcConnection = ConnectionToolkit.getConnection(conn);
		        oJdbcInfo = new PsqlJdbcDSInfo(jdbcConnection,true);
        		oJdbcInfo.getSupportInfo();
        		if(oJdbcInfo.bSuppOwner)	//does the ds support owner
        		{
        			// A null owner means every schema the connection reports; a given owner
        			// restricts the listing to that schema.
        			if(owner == null)	//owner is not specified.
        				vUserNames = getOwners(jdbcConnection);
        			else
        				vUserNames.add(owner);
        		}

        		if(oJdbcInfo.bSuppQlf)	//does the ds support qulifier
        		{
        			if(qulifier == null)	//qulifier is not specified.
        				vbaseNames = getQualifiers(jdbcConnection);
        			else
        				vbaseNames.add(qulifier);
        		}
        		
        		//add the tables in the all qualifiers of the data source.
        		if(vbaseNames.size() == 0 && vUserNames.size() == 0)
        		{
        			addTables(null,null,jdbcConnection,tables, bContainSystem,type);
        		}
        		else if(vbaseNames.size() == 0)
        		{
        			for(int i=0; i<vUserNames.size(); i++)
        			{
        				addTables(null,(String)(vUserNames.elementAt(i)),jdbcConnection,tables, bContainSystem,type);
        			}
        		}
        		else if(vUserNames.size() == 0)
        		{
        			for(int i=0; i<vbaseNames.size(); i++)
        			{
        				addTables((String)(vbaseNames.elementAt(i)),null,jdbcConnection,tables, bContainSystem,type);
        			}
        		}
        		else	//both the owner and the qulifier are supported by the ds
        		{
        			for(int i=0; i<vbaseNames.size(); i++)
        			{
        				for(int j= 0;j<vUserNames.size();j++)
        				{
        					addTables((String)(vbaseNames.elementAt(i)),
        					(String)(vUserNames.elementAt(j)),jdbcConnection,tables,bContainSystem,type);
        				}
        			}
        		}
        		ConnectionToolkit.freeConnection(jdbcConnection);
            }catch(SQLException ex)
		    {
				setError(ex);
		    }catch(ClassNotFoundException cl)
		    {
		    	setError(cl);
		    }
		}
    	
    	return tables;
}

  /**
   * check the mapping name in current universe and get the connection
   * @param dsName the name of the data source.
   * @param mappingName the mapping name os the connection
   * @return JetUConnection the connection's resource
   */
  private JetUConnection IsMappingNameOK(String dsName,String mappingName)
  {
	JetUUniverse.setUniverse(this.cat);
  	JetUConnection connectionEntity = null;

	JetUDatabase db = getDatabase(dsName, this.cat);
	if(db != null)
	{
		// A null mapping name selects the database's default connection. An unknown data source
		// yields null.
		if(mappingName == null)
			connectionEntity = db.getConnection();
		else
			connectionEntity = db.getConnectionByResourceName(mappingName);
	}
    return connectionEntity;
  }

  /**
   * get the owners in a database, which is specified by the connection.
   * @param conn the connection to the database
   * @return Vector all user name
   */
  Vector getOwners(Connection conn)
  {
	Vector vUserNames = new Vector();
    DatabaseMetaData oMetaData;
    String curOwner;
    
    try
	{
	    oMetaData = conn.getMetaData();

		ResultSet orsDatabases = oMetaData.getSchemas();
		boolean hasNext = orsDatabases.next();
		while( hasNext )
		{
			curOwner = orsDatabases.getString(1);
			// Blank schema names and repeats are skipped. A null name throws inside the loop,
			// which ends it and returns the names found so far; no error is recorded here, unlike
			// getQualifiers.
			if( curOwner.trim().length()!=0 )
			{
				if(! DbTools.hasTheStringInVector(curOwner, vUserNames))
				{
					vUserNames.addElement(curOwner);
				}
			}
			hasNext = orsDatabases.next();
		}
		orsDatabases.close();
	}
    catch(SQLException e)
	{
		return vUserNames;
	}
	catch(Exception ex)
	{
		return vUserNames;
	}
	return vUserNames;
  }

  /**
   * get the qulifiers in a database, which is specified by the connection.
   * @param conn the connection to the database
   * @return Vector all qulifier name
   */
  Vector getQualifiers(Connection conn)
  {
	Vector vQulifierNames = new Vector();
    DatabaseMetaData oMetaData;
    String curQulifier;
    
    try
	{
	    oMetaData = conn.getMetaData();

		ResultSet orsDatabases = oMetaData.getCatalogs();
		boolean hasNext = orsDatabases.next();
		while( hasNext )
		{
			curQulifier = orsDatabases.getString(1);
			// Blank catalog names and repeats are skipped, as in getOwners.
			if( curQulifier.trim().length()!=0 )
			{
				if(! DbTools.hasTheStringInVector(curQulifier, vQulifierNames))
				{
					vQulifierNames.addElement(curQulifier);
				}
			}
			hasNext = orsDatabases.next();
		}
		orsDatabases.close();
	}catch(SQLException ex)
	{
        // Any failure records the error and returns the catalogs collected so far.
        setError(ex);
        return vQulifierNames;
	}catch(Exception ex){
		setError(ex);
	}
	return vQulifierNames;
  }

  /**
   * Get the stored procedures of the connection of a data source.
   * @param dsName the name of the data source
   * @return Vector the procedures, or null if the data source has no connection
   */
  Vector getProcedures(String dsName)
  {
	JetUUniverse.setUniverse(this.cat);
  	JetUConnection connb = this.cat.getDatabase(dsName).getConnection();
	// Returns null, not an empty vector, when the data source has no connection.
	return (connb==null)?null:connb.getProcedures();
  }
 
  /**
   * map the JetUSummary function to the String format function.
   * @param funcode the function code 
   * @return String the string formate function.
   */
  	public String mapFunction(int funcode)
  	{
		JetUUniverse.setUniverse(this.cat);
  		String fun = "";		
  		switch(funcode)
  		{
			case 6: 	fun = "Average";break;
			case 4: 	fun = "Maximum";break;
  			case 3:		fun ="Minimum";break;
  			case 2: 	fun ="Sum";break;
  			case 1: 	fun ="Count";break;
  			case 5: 	fun = "DistinctCount";break;
  			case 16: 	fun = "RunningCount";break; 
  			case 19: 	fun = "RunningMaximum";break; 
  			case 18: 	fun = "RunningMinimum";break; 
  			case 17: 	fun = "RunningsUM";break; 
  			case 20: 	fun = "RunningDistinctCount";break;
  			case 21: 	fun = "RunningAvg";break; 
  			case 8:		fun = "PopulationStdDev";break;
  			case 9: 	fun = "PopulationVariance";break;
  			case 10: 	fun = "StdDev";break;
  			case 11: 	fun = "Variance";break;
  			// Codes not listed, such as 7 or 12 to 15, map to the literal "error" instead of
  			// throwing.
  			default:	fun ="error";
  		}
  		return fun;
  	}
  	
	boolean checkClass(String className)
	{
		JetUUniverse.setUniverse(this.cat);
		 
		boolean res = false;
		Object obj =null;
		try
		{
			// This runs the class's public no-argument constructor, so construction side effects
			// happen. The result is true only for a JRResultSet or JRUserDataSource; a load or
			// instantiation failure records the error and returns false.
			obj= Class.forName(className).newInstance();
			 if(obj instanceof JRResultSet)
				 res= true;
			 else if(obj instanceof JRUserDataSource)
			 	res = true;
		}
		catch (Exception e)
		{
			setError(e);
		}
		return res;
	}  

	JetUUniverse getCatalog()
	{
		return this.cat;
	}

	boolean runProcedure(String appletName, JdbcDatabase db,
		ProcInfo proc, int option, DateTimeFormat dateTimeFormat)
		throws ParameterFormatInvalid, SQLException,
           ClassNotFoundException,JRStopEngineException
	{
		JetUUniverse.setUniverse(this.cat);

		boolean res=true;
		
		DbProcedure m_dbp = new DbProcedure(db, proc,option,dateTimeFormat);
		m_dbp.getSupportInfo(((JetUConnection)dateTimeFormat).getSupportInfo());
		try
		{
			// The procedure is always closed in the finally block, even when fetching the result
			// set throws. A null result set makes the method return false without touching proc.
			ResultSet ors = m_dbp.getResultSet();
			if(ors!=null)
			{
				proc.fetchProcColumns(ors);
			}
			else
			{
				res =false;
			}
		}
		finally
		{
			m_dbp.close();
		}
		return res;
	}
	
}
