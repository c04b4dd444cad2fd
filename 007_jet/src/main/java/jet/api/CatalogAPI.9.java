package jet.api;
import java.util.Vector;
import jet.controls.JetObject;
import jet.dataengine.xml.MetadataContainerImpl;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUField;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUParameter;
import jet.universe.JetUProcField;
import jet.universe.JetUProcedure;
import jet.universe.JetUQuery;
import jet.universe.JetUQueryField;
import jet.universe.JetUSummary;
import jet.universe.JetUTableView;
import jet.universe.JetUUDSField;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.JetUWherePortion;
import jet.universe.JetUXMLConnection;
import jet.universe.businesslogic.impl.BusinessLogic;
import jet.universe.businesslogic.impl.BusinessView;
import jet.universe.businesslogic.impl.Category;
import jet.universe.businesslogic.impl.DetailInfo;
import jet.universe.businesslogic.impl.Dimension;
import jet.universe.businesslogic.impl.Hierarchy;
import jet.universe.businesslogic.impl.HierarchyContainerImpl;
import jet.universe.businesslogic.impl.Measure;

/**
 * Catalog-level lookups. Every public method answers with a String array or an info object and
 * returns an empty array, not null, when the database, connection, procedure or table cannot be
 * found.
 */
public class CatalogAPI extends API
{
	JetUUniverse cat;

	/**
	 * Returns the resource names of the user data source's UDS fields only. It is empty when the
	 * database or data source is unknown.
	 */
	public String [] getUDSColumnsMap(String databaseName, String udsName)
	{
		clearMsg();
		// This catalog is made the current universe before any lookup, as in every entry point
		// here.
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase db = getDatabase(databaseName, this.cat);
        JetUUserDataSource uds = null;
		if (db != null)
            uds = db.getDataSourceByResourceName(udsName);
		String ret[];
        if(uds != null) {
            Vector fields = uds.getChildren();
            int i=fields.size();
            // This removes entries from the Vector that getChildren returned. Going backwards
            // keeps the indexes not yet visited valid after each removal.
            while(--i>=0) {
                if(!(fields.elementAt(i) instanceof JetUUDSField))
                    fields.removeElementAt(i);
            }
            ret=new String[fields.size()];
            for (i=0; i<fields.size(); i++) {
                ret[i]=((JetUUDSField)fields.elementAt(i)).getResourceName();
            }
        } else ret=new String[0];
        return ret;
    }

	/**
	 * Names are filled from the end, but each index matches the procedure's position, so the order
	 * is preserved.
	 */
	public String [] getProcedureNames()
	{
		clearMsg();
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase db = this.cat.getDatabase();
		JetUConnection con = null;
		if( db != null )
			con = db.getConnection();
		String ret[];
		if( con != null )
		{
			Vector procs = con.getProcedures();
			ret = new String[procs.size()];
			int i=ret.length;
			while(--i>=0)
				ret[i] = ((JetUProcedure)procs.elementAt(i)).getResourceName();
		}
		else
			ret = new String[0];
		return ret;
	}

	public String [] getProcedureNames(String databaseName)
	{
		clearMsg();
		JetUUniverse.setUniverse(this.cat);
		JetUConnection con = null;
		JetUDatabase db = getDatabase(databaseName, this.cat);
		if( db != null )
			con = db.getConnection();
		String ret[];
		if( con != null )
		{
			Vector procs = con.getProcedures();
			ret = new String[procs.size()];
			int i=ret.length;
			while(--i>=0)
				ret[i] = ((JetUProcedure)procs.elementAt(i)).getResourceName();
		}
		else
			ret = new String[0];
		return ret;
	}

    /**
     * Uses the catalog's own database. Columns come back as field names, whereas the Map variants
     * return resource names.
     */
    public String[] getProcColumns(String procName) {
      clearMsg();
      JetUUniverse.setUniverse(this.cat);
      JetUConnection con = (cat.getDatabase().getConnection());
      if(con != null) {
          JetUProcedure proc = con.getProcedureByResourceName(procName);
          if(proc != null) {
              // The filtering below removes entries from the Vector that getFields returned.
              Vector fields = proc.getFields();
              int i=fields.size();
              while(--i>=0) {
                  if(!(fields.elementAt(i) instanceof JetUProcField)) {
                      fields.removeElementAt(i);
                  }
              }
              String ret[] = new String[fields.size()];
              for(i=0; i<fields.size(); i++) {
                  ret[i] = ((JetUProcField)fields.elementAt(i)).getFldName();
              }
              return ret;
          }
      }
      return new String[0];
    }

    public String[] getProcColumns(String databaseName, String procName) {
      clearMsg();
      JetUUniverse.setUniverse(this.cat);
      JetUDatabase db = getDatabase(databaseName, this.cat);
      JetUConnection con = null;
      if(db != null)
          con = db.getConnection();
      if(con != null) {
          JetUProcedure proc = con.getProcedureByResourceName(procName);
          if(proc != null) {
              Vector fields = proc.getFields();
              int i=fields.size();
              while(--i>=0) {
                  if(!(fields.elementAt(i) instanceof JetUProcField)) {
                      fields.removeElementAt(i);
                  }
              }
              String ret[] = new String[fields.size()];
              for(i=0; i<fields.size(); i++) {
                  ret[i] = ((JetUProcField)fields.elementAt(i)).getFldName();
              }
              return ret;
          }
      }
      return new String[0];
    }

    public String[] getProcColumnsMap(String procName) {
      clearMsg();
      JetUUniverse.setUniverse(this.cat);
      JetUConnection con = (cat.getDatabase().getConnection());
      if(con != null) {
          JetUProcedure proc = con.getProcedureByResourceName(procName);
          if(proc != null) {
              Vector fields = proc.getFields();
              int i=fields.size();
              while(--i>=0) {
                  if(!(fields.elementAt(i) instanceof JetUProcField)) {
                      fields.removeElementAt(i);
                  }
              }
              String ret[] = new String[fields.size()];
              for(i=0; i<fields.size(); i++) {
                  ret[i] = ((JetUProcField)fields.elementAt(i)).getResourceName();
              }
              return ret;
          }
      }
       return new String[0];
    }
    public String[] getProcColumnsMap(String databaseName, String procName) {
      clearMsg();
      JetUUniverse.setUniverse(this.cat);
      JetUDatabase db = getDatabase(databaseName, this.cat);
      JetUConnection con = null;
      if(db != null)
          con = db.getConnection();
      if(con != null) {
          JetUProcedure proc = con.getProcedureByResourceName(procName);
          if(proc != null) {
              Vector fields = proc.getFields();
              int i=fields.size();
              while(--i>=0) {
                  if(!(fields.elementAt(i) instanceof JetUProcField)) {
                      fields.removeElementAt(i);
                  }
              }
              String ret[] = new String[fields.size()];
              for(i=0; i<fields.size(); i++) {
                  ret[i] = ((JetUProcField)fields.elementAt(i)).getResourceName();
              }
              return ret;
          }
      }
      return new String[0];
    }

	/**
	 * Lists the resource names of the catalog-level parameters, with indexes kept in the same
	 * order as getParameters.
	 */
	public String [] getParameter()
	{

		clearMsg();
		JetUUniverse.setUniverse(this.cat);
		Vector parameters = cat.getParameters();
		String ret[] = new String[parameters.size()];
		int i=ret.length;
		while(--i>=0)
			ret[i] = ((JetUParameter)parameters.elementAt(i)).getResourceName();
		return ret;
	}

    /**
     * An unknown database gives an empty array because the starting Vector is empty.
     */
    public String [] getParameter(String databaseName)
	{

		clearMsg();
		JetUUniverse.setUniverse(this.cat);
        Vector parameters = new Vector();
        JetUDatabase db = getDatabase(databaseName, this.cat);
        if( db != null )
            parameters = db.getParameters();
        String ret[] = new String[parameters.size()];
        int i=ret.length;
        while(--i>=0)
            ret[i] = ((JetUParameter)parameters.elementAt(i)).getResourceName();
        return ret;
    }

	/**
	 * Only plain queries are listed. Demand queries and other queriables are skipped. The scan
	 * runs backwards, so names come out in reverse order of getQueriables.
	 */
	public String [] getQueries()
	{
		int realSize=0;
		clearMsg();
		JetUUniverse.setUniverse(this.cat);
        String ret[];
		if( cat != null )
		{
			Vector queries = cat.getQueriables();
			int qSize = queries.size();
			// Sized for every queriable and trimmed below. For example, 5 queriables of which 3
			// are plain queries give a 3-element array.
			ret = new String[qSize];
			while(--qSize>=0)
				if(queries.elementAt(qSize) instanceof JetUQuery&& !(queries.elementAt(qSize) instanceof JetUDemandQuery))
					ret[realSize++] = ((JetUQuery)queries.elementAt(qSize)).getResourceName();
		}
		else
			ret = new String[0];
		// Trimming keeps unused null slots out of the result.
		if (realSize<ret.length) {
            String tmpRet[] = new String[realSize];
            System.arraycopy(ret,0,tmpRet,0,realSize);
            ret = tmpRet;
        }
		return ret;
	}

	/**
	 * Demand queries are removed in place before naming, and the order of the remaining queries is
	 * kept.
	 */
	public String [] getQueries(String databaseName)
	{

		clearMsg();
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase db = getDatabase(databaseName, this.cat);
		Vector queries = new Vector();
		if( db != null )
			queries = db.getQueries();
        int qSize=queries.size();
        while(--qSize>=0) {
            if(queries.elementAt(qSize) instanceof JetUDemandQuery)
                queries.removeElementAt(qSize);
        }
		String ret[] = new String[queries.size()];
		int i=ret.length;
		while(--i>=0)
			ret[i] = ((JetUQuery)queries.elementAt(i)).getResourceName();
		return ret;
	}

	/**
	 * Strips one catalog suffix. For example, "sales.cat" and "sales.cat.xml" both give "sales",
	 * and "a.cat.cat" gives "a.cat". A name ending in ".cat.xml" never ends in ".cat", so the
	 * order of the two tests does not matter.
	 */
	String getCatalogName(String name)
	{
		if( name.endsWith(".cat") )
			name = name.substring(0, name.length() -
				".cat".length() );
		else if( name.endsWith(".cat.xml") )
			name = name.substring(0, name.length()  -
				".cat.xml".length());
		return name;
	}

	/**
	 * The order of these tests matters: a subtype must be tested before any type it extends.
	 * Demand queries get 25 before the plain query test could give 5, XML connections get 26
	 * before the connection test, and business views get 32 before the business logic test. A null
	 * object, an unmatched type, or a table view that is none of table, view, synonym or alias all
	 * give -1.
	 */
	@Override
	int getClassType(JetObject obj)
	{
		if( obj != null )
		{
			if( obj instanceof JetUUniverse )
				return 0;

			else if(obj instanceof JetUDatabase)
				return 15;

			else if( (Object) obj instanceof JetUXMLConnection)
				return 26;

			else if( obj instanceof JetUConnection )
 				return 1;

			else if( (Object) obj instanceof MetadataContainerImpl )
				 return 27;

			else if( obj instanceof JetUDemandQuery )
				return 25;

			else if( obj instanceof JetUQuery )
				return 5;
            
            else if( obj instanceof JetUProcedure )
				return 6;

            else if( obj instanceof JetUUserDataSource )
                return 8;

			else if( obj instanceof JetUFileQuery )
				return 7;

			else if( obj instanceof JetUSummary )
				return 10;

			else if( obj instanceof JetUFormula )
				return 9;

			else if( obj instanceof JetUParameter )
				return 11;

			else if( (Object) obj instanceof JetUWherePortion )
				return 12;

			else if( obj instanceof JetUTableView )
			{
				// A table view that reports none of the four kinds does not fall through to the
				// field test below. It ends at -1.
				if( ((JetUTableView)obj).isTable() )
					return 2;
				else if( ((JetUTableView)obj).isView() )
					return 3;
				else if( ((JetUTableView)obj).isSynonym() )
					return 13;
				else if( ((JetUTableView)obj).isAlias() )
					return 14;
			}
            else if( (Object) obj instanceof JetUFileQueryField || (Object) obj instanceof JetUProcField || (Object) obj instanceof JetUQueryField || (Object) obj instanceof JetUUDSField || obj instanceof JetUField)
				return 4;

            else if( obj instanceof JetUHierDataSource )
				return 16;

            else if( obj instanceof BusinessView )
                return 32;
            else if( obj instanceof BusinessLogic )
				return 17;
			else if( (Object) obj instanceof Category )
				return 18;
			else if( obj instanceof Dimension )
				return 19;
			else if( obj instanceof Measure )
				return 20;
            else if( obj instanceof DetailInfo )
                return 22;
			else if( obj instanceof Hierarchy )
				return 23;
			else if( (Object) obj instanceof HierarchyContainerImpl )
				return 24;
		}

		return -1;
	}

	public String[] getTables()
	{
		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(null);
		String ret[] = new String[tableViews.size()];
		int i=ret.length;
		while(--i>=0)
			ret[i] = ((JetUTableView)tableViews.elementAt(i)).getResourceName();
		return ret;
	}

	public String[] getTables(String databaseName)
	{
		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(databaseName);
		String ret[] = new String[tableViews.size()];
		int i=ret.length;
		while(--i>=0)
			ret[i] = ((JetUTableView)tableViews.elementAt(i)).getResourceName();
		return ret;
	}

	/**
	 * Matches getTableName case-insensitively. The backwards scan means that when two views match,
	 * the one later in the list wins.
	 */
	public String[] getTableColumns(String tableName)
	{

		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(null);
		int i = 0;
		if( tableViews != null )
			i=tableViews.size();
		for( --i; i>=0; i-- )
		{
			if( ((JetUTableView)tableViews.elementAt(i)).getTableName().equalsIgnoreCase(tableName) )
			{
				Vector fields = ((JetUTableView)tableViews.elementAt(i)).getChildren();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUField)fields.elementAt(k)).getFldName();
				return a;
			}
		}
		return new String[0];
	}

	/**
	 * With realName true, the match is against the resource name. Otherwise it is against the
	 * table name. Either way the result holds field names.
	 */
	public String[] getTableColumns(String tableName, boolean realName)
	{

		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(null);
		int i = 0;
		if( tableViews != null )
			i=tableViews.size();
		for( --i; i>=0; i-- )
		{
			if( (realName && ((JetUTableView)tableViews.elementAt(i)).getResourceName().equalsIgnoreCase(tableName) )	|| (!realName && ((JetUTableView)tableViews.elementAt(i)).getTableName().equalsIgnoreCase(tableName) ) )
			{
				Vector fields = ((JetUTableView)tableViews.elementAt(i)).getChildren();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUField)fields.elementAt(k)).getFldName();
				return a;
			}
		}
		return new String[0];
	}

	public String[] getTableColumns(String databaseName, String tableName)
	{

		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(databaseName);
		int i = 0;
		if( tableViews != null )
			i=tableViews.size();
		for( --i; i>=0; i-- )
		{
			if( ((JetUTableView)tableViews.elementAt(i)).getTableName().equalsIgnoreCase(tableName) )
			{
				Vector fields = ((JetUTableView)tableViews.elementAt(i)).getChildren();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUField)fields.elementAt(k)).getFldName();
				return a;
			}
		}
		return new String[0];
	}

	public String[] getTableColumns(String databaseName, String tableName, boolean realName)
	{

		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(databaseName);
		int i = 0;
		if( tableViews != null )
			i=tableViews.size();
		for( --i; i>=0; i-- )
		{
			if( (realName && ((JetUTableView)tableViews.elementAt(i)).getResourceName().equalsIgnoreCase(tableName) )	|| (!realName && ((JetUTableView)tableViews.elementAt(i)).getTableName().equalsIgnoreCase(tableName) ) )
			{
				Vector fields = ((JetUTableView)tableViews.elementAt(i)).getChildren();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUField)fields.elementAt(k)).getFldName();
				return a;
			}
		}
		return new String[0];
	}


	/**
	 * Same matching as getTableColumns, but it returns resource names instead of field names.
	 */
	public String[] getTableColumnsMap(String tableName)
	{

		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(null);
		int i = 0;
		if( tableViews != null )
			i=tableViews.size();
		for( --i; i>=0; i-- )
		{
			if( ((JetUTableView)tableViews.elementAt(i)).getTableName().equalsIgnoreCase(tableName) )
			{
				Vector fields = ((JetUTableView)tableViews.elementAt(i)).getChildren();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUField)fields.elementAt(k)).getResourceName();
				return a;
			}
		}
		return new String[0];
	}

	public String[] getTableColumnsMap(String tableName, boolean realName)
	{

		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(null);
		int i = 0;
		if( tableViews != null )
			i=tableViews.size();
		for( --i; i>=0; i-- )
		{
			if( (realName && ((JetUTableView)tableViews.elementAt(i)).getResourceName().equalsIgnoreCase(tableName) )	|| (!realName && ((JetUTableView)tableViews.elementAt(i)).getTableName().equalsIgnoreCase(tableName) ) )
			{
				Vector fields = ((JetUTableView)tableViews.elementAt(i)).getChildren();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUField)fields.elementAt(k)).getResourceName();
				return a;
			}
		}
		return new String[0];
	}

	public String[] getTableColumnsMap(String databaseName, String tableName)
	{

		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(databaseName);
		int i = 0;
		if( tableViews != null )
			i=tableViews.size();
		for( --i; i>=0; i-- )
		{
			if( ((JetUTableView)tableViews.elementAt(i)).getTableName().equalsIgnoreCase(tableName) )
			{
				Vector fields = ((JetUTableView)tableViews.elementAt(i)).getChildren();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUField)fields.elementAt(k)).getResourceName();
				return a;
			}
		}
		return new String[0];
	}

	public String[] getTableColumnsMap(String databaseName, String tableName, boolean realName)
	{

		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(databaseName);
		int i = 0;
		if( tableViews != null )
			i=tableViews.size();
		for( --i; i>=0; i-- )
		{
			if( (realName && ((JetUTableView)tableViews.elementAt(i)).getResourceName().equalsIgnoreCase(tableName) )	|| (!realName && ((JetUTableView)tableViews.elementAt(i)).getTableName().equalsIgnoreCase(tableName) ) )
			{
				Vector fields = ((JetUTableView)tableViews.elementAt(i)).getChildren();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUField)fields.elementAt(k)).getResourceName();
				return a;
			}
		}
		return new String[0];
	}

	/**
	 * An empty Vector instead of null lets every caller size its array directly. This is also
	 * where the table listing methods get their message cleared, since they do not call clearMsg
	 * themselves.
	 */
	Vector getTablesInCurrentConnection(String databaseName)
	{
		clearMsg();
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase db = getDatabase(databaseName, this.cat);
		JetUConnection connection = null;
		if( db != null )
			connection = db.getConnection();
		if( connection != null )
			return connection.getTableViews();
		else
			return new Vector();
	}

	/**
	 * realName chooses between the resource name and the procedure name for the case-insensitive
	 * match. Scanning backwards makes the last matching procedure win.
	 */
	public String[] getSPFields(String databaseName, String procName, boolean realName)
	{
		JetUUniverse.setUniverse(this.cat);
		Vector procedures = getProcedures(databaseName);
		for( int i=procedures.size()-1; i>=0; i-- )
		{
			if( (realName && ((JetUProcedure)procedures.elementAt(i)).getResourceName().equalsIgnoreCase(procName) )	|| (!realName && ((JetUProcedure)procedures.elementAt(i)).getProcedureName().equalsIgnoreCase(procName) ) )
			{
				Vector fields = ((JetUProcedure)procedures.elementAt(i)).getFields();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUProcField)fields.elementAt(k)).getFldName();
				return a;
			}
		}
		return new String[0];
	}

	/**
	 * Same lookup as getSPFields, returning resource names.
	 */
	public String[] getSPFieldsMap(String databaseName, String procName, boolean realName)
	{
		JetUUniverse.setUniverse(this.cat);
		Vector procedures = getProcedures(databaseName);
		for( int i=procedures.size()-1; i>=0; i-- )
		{
			if( (realName && ((JetUProcedure)procedures.elementAt(i)).getResourceName().equalsIgnoreCase(procName) )	|| (!realName && ((JetUProcedure)procedures.elementAt(i)).getProcedureName().equalsIgnoreCase(procName) ) )
			{
				Vector fields = ((JetUProcedure)procedures.elementAt(i)).getFields();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUProcField)fields.elementAt(k)).getResourceName();
				return a;
			}
		}
		return new String[0];
	}

    public String[] getTables(boolean realName)
	{
		return getTables(null,null,realName);
	}

	public String[] getTables(String databaseName, boolean realName)
	{
		return getTables(databaseName, null,realName);
	}

	/**
	 * The elements of getTablesInDatabase are cast straight to String, so that method must return
	 * names, not table view objects.
	 */
	public String[] getTables(String databaseName, String ownerName, boolean realName)
	{
		JetUUniverse.setUniverse(this.cat);
		Vector tables =  getTablesInDatabase(databaseName, ownerName, null, null, realName, -1);
		String[] names = new String[tables.size()];
		for(int i=names.length-1; i>=0; i--)
			names[i] = (String)tables.elementAt(i);
		return names;
	}

    /**
     * An unknown query name records an error and returns a QueryTableInfo built with 1 instead of
     * null, so callers should check the message.
     */
    public QueryTableInfo getColumns(String qName, boolean realName)
    {
    	clearMsg();
    	JetUUniverse.setUniverse(this.cat);
    	JetUQuery query = this.cat.getDatabase().GetQueryByResourceName(qName);
    	if (query==null) {
    		setError("getColumns("+qName+"): void query name. ");
    		return new QueryTableInfo(1);
    	} else
    		return getColumns(query, realName);
    }

}
