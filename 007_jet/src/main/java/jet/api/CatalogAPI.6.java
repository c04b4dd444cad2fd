package jet.api;
import com.mirevo.dataservice.expression.unchecked.UnCheckedOperatorImpl;
import java.util.Vector;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IUnCheckedExpression;
import jet.dataengine.api.expression.tuple.IUnCheckedBinaryExpression;
import jet.dataengine.api.expression.tuple.IUnCheckedMultiExpression;
import jet.dataengine.api.expression.variable.IUnCheckedVariableExpression;
import jet.universe.JetUDatabase;
import jet.universe.JetUField;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUQuery;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.psql.RptPsqlQuery;
import jet.universe.psql.RptPsqlTools;
import jet.util.IntKeyHashtable;
import jet.util.UnionVerifier;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.PsqlUnion;

/**
 * Catalog-level API that edits the queries of cat by adding tables and fields, joins, QBE
 * conditions and distinct flags, and that reads union information. Outcomes come back as a boolean
 * or an empty value, with details recorded through setError.
 */
public class CatalogAPI extends API
{

	JetUUniverse 	cat;
	private boolean C = true;


//////////////////////////////////////////  Add Table/Field Operation  ////////////////////////////////////////////////

	boolean set(String qryName, JetObject jetObj, 
	            String tabName, String colName, //either table/field or table.resourceName/field.resourceName
				boolean justTab, boolean withResource)
	{
		boolean result = false;

		// qryName is passed to getDatabase where the other methods pass a data source name. A null
		// database or jetObj is reported as a void qryName.
		JetUDatabase db = getDatabase(qryName,cat);
		if(db != null && jetObj != null)
		{
			// Only a JetUQuery is changed. Any other object leaves result false without setting an
			// error.
			if(jetObj instanceof JetUQuery) {
				RptPsqlQuery rptPsqlQuery = ((JetUQuery)jetObj).getPsqlQuery();
				Vector columns = rptPsqlQuery.getSelColsVector();
				// With justTab the column is added by colName directly; tabName is not used and no
				// table lookup happens.
				if(justTab) {
					rptPsqlQuery.addUFieldByName(colName).setMappingName(colName);
					((JetUQuery)jetObj).setPsqlQuery(rptPsqlQuery);
					notifyReference(jetObj,2);
					result =  true;
				}
				else {
				    JetUTableView utv = null;
				    if(withResource) 
						utv = getTableOrViewByResourceName(db,tabName);
					else
					    utv = C(db,tabName);
					if(utv != null)
					{
					    PsqlTable table = RptPsqlTools.UTableToPsqlTable(utv, true);
						boolean existTab = false;
						int size = rptPsqlQuery.getPsqlTablesVector().size();
						// This scans the tables already in the query from the last one back. With
						// resource names it compares mapping names, otherwise physical names,
						// always ignoring case.
						for (int i = --size;i >= 0 ;i-- ) 
						{
							if(withResource)
							{
								if(((PsqlTable)rptPsqlQuery.getPsqlTablesVector().elementAt(i)).getMappingName().equalsIgnoreCase(tabName)) {
									    existTab = true;
								    break;
								}
							}
							else 
							{
								if(((PsqlTable)rptPsqlQuery.getPsqlTablesVector().elementAt(i)).getName().equalsIgnoreCase(tabName)) {
									    existTab = true;
								    break;
								}
							}
						}
						// A table that is not yet in the query is added together with the field,
						// and the method returns at once. The duplicate-field check below
						// therefore only runs for tables already present.
						if(!existTab) {
							rptPsqlQuery.addPsqlTable(table);
							JetUField f = null;
							if(withResource)
								f = utv.getFieldByResourceName(colName);
							else 
								f = utv.getFieldByFieldName(colName);
							if(f != null) {
								// The field is always added under its resource name, even when it
								// was found by field name.
								String colResName = f.getResourceName();	
								rptPsqlQuery.addUFieldByName(colResName).setMappingName(colResName);
								((JetUQuery)jetObj).setPsqlQuery(rptPsqlQuery);
								notifyReference(jetObj,2);
								return true;
							}
							else
								setError("set(\""+tabName+"\",\""+colName+"\",\""+justTab+"\")"+":void column name \""+colName+"\".");
							return result;
						}

						boolean setedCol = false;
						size = columns.size();
						// A field is a duplicate when both the column and the table match: by
						// mapping names with resource names, and by physical names otherwise.
						for (int i = --size;i >= 0 ;i-- ) {
							PsqlSelColumn col = (PsqlSelColumn)columns.elementAt(i);
							if(withResource)
							{
							    if(col.getMappingName().equalsIgnoreCase(colName) && col.getPsqlTable().getMappingName().equalsIgnoreCase(tabName))
								{
								    setedCol = true;
								    break;
								}
							}
							else
							{
							    if(col.getName().equalsIgnoreCase(colName) && col.getTableName().equalsIgnoreCase(tabName))
								{
								    setedCol = true;
								    break;
								}
							}
						}
						if(!setedCol) {
							JetUField f = null;
							if(withResource)
								f = utv.getFieldByResourceName(colName);
							else 
								f = utv.getFieldByFieldName(colName);
							if(f != null) {
								String colResName = f.getResourceName();	
								rptPsqlQuery.addUFieldByName(colResName).setMappingName(colResName);
								((JetUQuery)jetObj).setPsqlQuery(rptPsqlQuery);
								notifyReference(jetObj,2);
								return true;
							}
							else
								setError("set(\""+tabName+"\",\""+colName+"\",\""+justTab+"\")"+":void column name \""+colName+"\".");
							return result;
						}
						else 
						{
								setError("set(\""+tabName+"\",\""+colName+"\",\""+justTab+"\")"+":field already exists in this query.");
						}

					}
					else
						setError("set(\""+tabName+"\",\""+colName+"\",\""+justTab+"\")"+":void table name \""+tabName+"\".");
				}
			}

		}
		else
			setError("set(\""+tabName+"\",\""+colName+"\",\""+justTab+"\")"+":void qryName "+".");

		return result;

	}
  
/////////////////////////////////////////  SET JOIN   ///////////////////////////////////////////////////////////////////


    public boolean set(String qryName, JoinInfo aJoinInfo){
	    	this.clearMsg();
			 // Every public entry clears earlier messages and makes cat the current universe
			 // before it looks up the query.
			 JetUUniverse.setUniverse(cat);
		    	JetUDatabase db = getDatabase(null,cat);
				JetUQuery qry = null;
				if(db != null)
					qry = db.GetQueryByResourceName(qryName);
	    	return set(qry,aJoinInfo.getTableFrom(),aJoinInfo.getColumnFrom(),aJoinInfo.getOperator(),aJoinInfo.getTableTo(), aJoinInfo.getColumnTo(), aJoinInfo.isSQL92(),aJoinInfo.getOuterJoinType(),aJoinInfo.getJoinConditions());
        }
	
	public boolean set(String dsName, String qryName, JoinInfo aJoinInfo){
	    	this.clearMsg();
			 JetUUniverse.setUniverse(cat);
		    	JetUDatabase db = getDatabase(dsName,cat); 
				JetUQuery qry = null;
				if(db != null)
				    qry = db.GetQueryByResourceName(qryName);
	    	return set(qry,aJoinInfo.getTableFrom(),aJoinInfo.getColumnFrom(),aJoinInfo.getOperator(),aJoinInfo.getTableTo(), aJoinInfo.getColumnTo(), aJoinInfo.isSQL92(),aJoinInfo.getOuterJoinType(),aJoinInfo.getJoinConditions());
        }
	
   	public boolean set(String qryName, String tabFrom, String colFrom, String op, String tabTo, String colTo){
	    	this.clearMsg();
			 JetUUniverse.setUniverse(cat);
	    	// This uses the catalog's default database, an SQL92 join, outer join type 0 and no
	    	// extra conditions.
	    	return set(cat.getDatabase().GetQueryByResourceName(qryName),tabFrom, colFrom, op, tabTo, colTo, true,0, null);
        }
	
   	public boolean setJoin(String dsName, String qryName, String tabFrom, String colFrom, String op, String tabTo, String colTo){
	    	this.clearMsg();
			 JetUUniverse.setUniverse(cat);
				JetUDatabase db = getDatabase(dsName,cat);
				JetUQuery qry =null;
				if (db != null)
					qry = db.GetQueryByResourceName(qryName);
	    	return set(qry,tabFrom, colFrom, op, tabTo, colTo, true,0, null);
        }

   	public boolean setDistinctQuery(String dsName, String qryName, boolean isDistinct){
	    	this.clearMsg();
    		JetUUniverse.setUniverse(cat);
		    JetUDatabase db = getDatabase(dsName, cat);
    		JetUQuery rec = null;
		
		    // Distinct can only be set on a query of a JDBC connection. Any other connection is
		    // reported as a void datasource name.
		    if(db != null && db.getConnection() instanceof JetUJDBCConnection)
			{
    			rec = db.GetQueryByResourceName(qryName);
				if(rec != null) 
				{
                    rec.getPsqlQuery().setDistinct(isDistinct);
					return true;
				}
				else
					setError("setDistinctQuery(\""+dsName+"\",\""+qryName+"\",\""+isDistinct+"\")"+":void query name.");
			}
			else
				setError("setDistinctQuery(\""+dsName+"\",\""+qryName+"\",\""+isDistinct+"\")"+":void datasource name.");
			return false;
   }

   	public boolean isDistinctQuery(String dsName, String qryName){
	    	this.clearMsg();
    		JetUUniverse.setUniverse(cat);
		    JetUDatabase db = getDatabase(dsName, cat);
    		JetUQuery rec = null;
		
		    // Unlike setDistinctQuery, reading the flag does not require a JDBC connection.
		    if(db != null)
			{
    			rec = db.GetQueryByResourceName(qryName);
				if(rec != null) 
				{
                    return rec.getPsqlQuery().isDistinct();
				}
				else
					setError("isDistinctQuery(\""+dsName+"\",\""+qryName+"\")"+":void query name.");
			}
			else
				setError("setDistinctQuery(\""+dsName+"\",\""+qryName+"\")"+":void datasource name.");
			return false;
   }

	public boolean set(String qryName, String tabFrom, String colFrom, String op, String tabTo, String colTo, boolean sql92, int outerJoinType){
	    	this.clearMsg();
			    JetUUniverse.setUniverse(cat);
	    	return set(cat.getDatabase().GetQueryByResourceName(qryName),tabFrom, colFrom, op, tabTo, colTo, sql92, outerJoinType, null);
        }
	
	public boolean set(String ds, String qryName, String tabFrom, String colFrom, String op, String tabTo, String colTo, boolean sql92, int outerJoinType){
	    	this.clearMsg();
			    JetUUniverse.setUniverse(cat);
				JetUDatabase db = getDatabase(ds,cat);
				JetUQuery qry =null;
				if (db != null)
					qry = db.GetQueryByResourceName(qryName);
	    		return set(qry,tabFrom, colFrom, op, tabTo, colTo, sql92, outerJoinType, null);
        }

	boolean set(JetUQuery qry, String tabFrom, String colFrom, String op, String tabTo, String colTo, boolean sql92, int outerJoinType, Vector joinConditionsV){
		boolean result = false;

		if(qry != null)
		{
			// All five join parts are required, and a null in any of them is reported as a void
			// query name.
			if(tabFrom != null && colFrom != null && tabTo != null && colTo != null && op != null)
			{
				RptPsqlQuery pQry = qry.getPsqlQuery();
				Vector joinV = pQry.getPsqlJoinsVector();
				int size = joinV.size();
				// A join is a duplicate only when the tables, columns and operator match
				// case-insensitively and the outer join type is equal. The same columns with
				// another outer join type can still be added.
				for( int i = --size; i >= 0; i-- ) {
					PsqlJoin join = (PsqlJoin)joinV.elementAt(i);
					if(join.getTableFrom().getName().equalsIgnoreCase(tabFrom) 
					&& join.getColumnFrom().getName().equalsIgnoreCase(colFrom)
					&& join.getTableTo().getName().equalsIgnoreCase(tabTo)
					&& join.getColumnTo().getName().equalsIgnoreCase(colTo)
					&& join.getOperator().equalsIgnoreCase(op)
					&& join.getOuterJoin() == outerJoinType)
					{
					    setError("set(\""+tabFrom+"\",\""+colFrom+"\",\""+op+"\",\""+tabTo+"\",\""+colTo+"\")"+":join already exists in this query.");
						return result;
					}
				}


				Vector columns = pQry.getSelColsVector();
				Vector joins = pQry.getPsqlJoinsVector();
		    	try
				{
					PsqlTable pTabFrom = PsqlTable.getTableByWitchName(pQry.getPsqlTablesVector() ,tabFrom , true );
					PsqlTable pTabTo   = PsqlTable.getTableByWitchName(pQry.getPsqlTablesVector ()  ,tabTo , true );
					// Join columns are looked up among the query's selected columns, so a column
					// that is not selected cannot be joined and is reported as a void column name.
					PsqlColumn pColFrom = PsqlSelColumn.getSelColByName( columns , colFrom  , true );
					PsqlColumn pColTo   = PsqlSelColumn.getSelColByName( columns , colTo  , true );
					// The checks run in this order, so only the first missing piece is reported:
					// FROM table, TO table, FROM column, TO column.
					if ( pTabFrom == null )
						setError("set(\"" + tabFrom + "\",\"" + colFrom + "\",\"" + op + "\",\"" +
						tabTo + "\",\"" + colTo + "\"): void \"FROM\" table name: " + tabFrom);
					else if(pTabTo == null)
						setError("set(\"" + tabFrom + "\",\"" + colFrom + "\",\"" + op + "\",\"" +
						tabTo + "\",\"" + colTo + "\"): void \"TO\" table name: " + tabTo);
					else if(pColFrom == null)
						setError("set(\"" + tabFrom + "\",\"" + colFrom + "\",\"" + op + "\",\"" +
						tabTo + "\",\"" + colTo + "\"): void \"FROM\" column name: " + colFrom);
					else if(pColTo   == null)
						setError("set(\"" + tabFrom + "\",\"" + colFrom + "\",\"" + op + "\",\"" +
						tabTo + "\",\"" + colTo + "\"): void \"TO\" column name: " + "." + colTo);
					else{
						PsqlJoin join = null;
						
						// Without extra conditions the join holds only the single column
						// comparison. Otherwise the conditions and the main comparison are
						// combined into one And expression.
						if( joinConditionsV == null || joinConditionsV.size() == 0)
						{
							join = new PsqlJoin( pQry.getPsqlTablesVector() , pTabFrom , pTabTo ,
                                                 pColFrom , pColTo , op );
						}
						else
						{
						    try
							{
							    IExpressionFactory factory = ExpressionFactoryCreator.getIExpressionFactory();
							    // Variables are written as the table mapping name, a dot, then the
							    // column mapping name, for example "Orders.CustId".
							    IUnCheckedVariableExpression varFrom = factory.createUnCheckedVariableExpression( pTabFrom.getMappingName() + "." + pColFrom.getMappingName() );
								IUnCheckedVariableExpression varTo = factory.createUnCheckedVariableExpression( pTabTo.getMappingName() + "." + pColTo.getMappingName() );
								IUnCheckedBinaryExpression binary = factory.createUnCheckedBinaryExpression( new UnCheckedOperatorImpl( op ), varFrom, varTo  );

								// the main join condition first, followed by the extra join conditions, all combined with "And"
								IUnCheckedExpression[] array = new IUnCheckedExpression[joinConditionsV.size() + 1];
								array[0] = binary;
								// Each extra condition fills the next slot. With two conditions
								// the array has three entries, and index 0 is the main join.
								for( int i = 0; i < joinConditionsV.size(); i++ )	{
									IUnCheckedVariableExpression l = null;
									IUnCheckedVariableExpression r = null;
									ExpressionFieldInfo info1 = ((ExpressionInfo)joinConditionsV.get(i)).get1stExpression();
									ExpressionFieldInfo info2 = ((ExpressionInfo)joinConditionsV.get(i)).get2ndExpression();

									// An expression value type of 32770 makes the operand a
									// constant, and any other type treats the value as a variable
									// reference. The right operand below follows the same rule.
									if(info1.getExpressionValueType() == 32770 ) {
										l = factory.createUnCheckedConstantVariableExpression( info1.getExpressionValue() );
									}
									else {
										l = factory.createUnCheckedVariableExpression( info1.getExpressionValue() );
									}

									if(info2.getExpressionValueType() == 32770 ) {
										r = factory.createUnCheckedConstantVariableExpression( info2.getExpressionValue() );
									}
									else {
										r = factory.createUnCheckedVariableExpression( info2.getExpressionValue() );
									}
									array[i+1] = factory.createUnCheckedBinaryExpression( new UnCheckedOperatorImpl( ((ExpressionInfo)joinConditionsV.get(i)).getOperator() ), l ,r  );
								}
								IUnCheckedMultiExpression mExp = factory.createUnCheckedMultiExpression(  new UnCheckedOperatorImpl( "And" ), array );
								
								join = new PsqlJoin( pQry.getPsqlTablesVector() , pTabFrom , pTabTo ,pColFrom , pColTo , op, mExp );
							}
							catch(ConditionException ce)
							{
							}
						}
						join.setOuterJoin(outerJoinType);

						joins.addElement(join);
						pQry.setPsqlJoinsVector(joins);
				        // The query is marked unresolved and then resolved again against its
				        // database's universe, so the added join is in place before references are
				        // notified.
				        pQry.setResolved(false);
		                pQry.resolveAll(qry.getDatabase().getUniverse());
						notifyReference(qry,2);
						result = true;

					}

				}
				catch ( Exception e )
				{
					setError("set(\""+
						tabFrom +"\",\""+ colFrom+"\",\""+op+"\",\""+tabTo+"\",\""+ colTo+"\")"+":void join info.");
					setError ( e );
				}
			}
			else
				setError("set(\""+
				tabFrom +"\",\""+ colFrom+"\",\""+op+"\",\""+tabTo+"\",\""+ colTo+"\")"+":void qryName.");
		}
		else
			setError("set(\""+
			tabFrom +"\",\""+ colFrom+"\",\""+op+"\",\""+tabTo+"\",\""+ colTo+"\")"+":void qryName.");

		return result;
	}

//////////////////////////////////   set by fields  /////////////////////////////////////////////////////////////////////
	public boolean set(String qryName, QBEInfo aQBEInfo){
	    	return set(qryName, aQBEInfo.getTableName(), aQBEInfo.getColumnName(), aQBEInfo.getExpression());
    }
	
	public boolean set(String qryName, String tabName, String colName, String expression){
    	    this.clearMsg();
			 JetUUniverse.setUniverse(cat);
	    	return set(cat.getDatabase().GetQueryByResourceName(qryName),tabName, colName,  expression);
    }

	public boolean setQBE(String dsName, String qryName, String tabName, String colName, String expression){
    	    this.clearMsg();
			 JetUUniverse.setUniverse(cat);
			JetUDatabase db =  getDatabase(dsName,cat);
			JetUQuery qry = null;
			if(db != null)
				qry = db.GetQueryByResourceName(qryName);
	    	return set(qry,tabName, colName , expression);
    }

	boolean set(JetUQuery qry, String tabName, String colName, String expression){
		boolean result = false;

		if(qry != null){
		    	if(tabName != null && colName != null){
					RptPsqlQuery pQry = qry.getPsqlQuery();
					Vector cols = pQry.getSelColsVector();

					int size = cols.size();
					for( int i = --size; i >= 0; i-- ) {
						PsqlSelColumn col = (PsqlSelColumn)cols.elementAt(i);
						// Computed columns match by name alone and ignore tabName, while other
						// columns need both the table and the column name. The loop does not stop
						// on a match, so every matching column receives the expression.
						if(col.isCompCol() && col.getName().equalsIgnoreCase(colName)){
							int vsize = col.getConditionsVector().size();
							// An expression already on the column, compared case-insensitively,
							// rejects the call with false.
							for (int j=--vsize;j > -1;j--) 
							{
								if(((String)col.getConditionsVector().elementAt(j)).equalsIgnoreCase(expression)){
									setError("set(\""+tabName+"\",\""+colName+"\",\""+expression+"\")"+":expression already exists in query.");
									return result;
								}
							}
							col.vConditions.addElement(expression);
							result = true;
						}
						else
							if(!col.isCompCol() && col.getTableName().equalsIgnoreCase(tabName) && col.getName().equalsIgnoreCase(colName)) {
								int vsize = col.getConditionsVector().size();
								for (int j=--vsize;j > -1;j--) 
								{
									if(((String)col.getConditionsVector().elementAt(j)).equalsIgnoreCase(expression)){
										setError("set(\""+tabName+"\",\""+colName+"\",\""+expression+"\")"+":expression already exists in query.");
										return result;
									}
								}
								col.vConditions.addElement(expression);
								pQry.setResolved(false);
		                        pQry.resolveAll(qry.getDatabase().getUniverse());
								notifyReference(qry,2);
								result = true;
							}
					}
				}
				else
					setError("set(\""+tabName+"\",\""+colName+"\",\""+expression+"\")"+":void QBE info.");
 	    }
		else
 		    setError("set(\""+tabName+"\",\""+colName+"\",\""+expression+"\")"+":void query Name.");

		return result;
	}

	public String[] getUnionableQueries(String qryName) {
    	    this.clearMsg();
    	    JetUQuery qry = cat.getDatabase().GetQueryByResourceName(qryName);
	    	if(qry != null) {
	    		IntKeyHashtable qryInfo = UnionVerifier.getQueryInfo(qry.getPsqlQuery());
			    Vector allQueries = cat.getDatabase().getQueries();

			    // Removing an element shifts the later ones down, so count only moves past queries
			    // that are kept, while i counts how many are left to test. With three queries
			    // where the middle one fails, count goes 0, then 1, stays at 1, and the third
			    // query is then tested at index 1.
			    for(int i = allQueries.size(), count = 0 ; --i >= 0; ) {
			    	if(!UnionVerifier.verify(qryInfo, qryName, (JetUQuery)allQueries.elementAt(count)))
					    allQueries.removeElementAt(count);
			        else
				        count++;
			    }
				String[] strs = new String[allQueries.size()];
				for(int i = 0; i < allQueries.size(); i++)
			    	strs[i] = ((JetUQuery)allQueries.elementAt(i)).getResourceName();
				return strs;
			}
			else
				setError("getUnionableQueries(\""+qryName+"\")"+":void query name.");
		    // Any failure returns an empty array, never null.
		    return new String[0];
	}
	
	public String[] getUnionableQueries(String dsName,String qryName) {
    	    this.clearMsg();
			JetUDatabase db = getDatabase(dsName,cat);
			if (db != null)
			{
    				JetUQuery qry = db.GetQueryByResourceName(qryName);

	    			if(qry != null) {
					IntKeyHashtable qryInfo = UnionVerifier.getQueryInfo(qry.getPsqlQuery());
			    		Vector allQueries = db.getQueries();

			    		// This is the same in-place filter as the single-argument version: count
			    		// is advanced only when the query at that position is kept.
			    		for(int i = allQueries.size(), count = 0 ; --i >= 0; ) {
			    			if(!UnionVerifier.verify(qryInfo, qryName, (JetUQuery)allQueries.elementAt(count)))
					    			allQueries.removeElementAt(count);
			        		else
				    				count++;
			    		}
					String[] strs = new String[allQueries.size()];
					for(int i = 0; i < allQueries.size(); i++)
			    				strs[i] = ((JetUQuery)allQueries.elementAt(i)).getResourceName();
					return strs;
				}
				else
					setError("getUnionableQueries(\""+qryName+"\")"+":void query name.");
			}
		    // An empty array is returned when either the data source or the query cannot be found.
		    return new String[0];
	}
    

	public UnionInfos getUnionInfos(String qryName) {
		this.clearMsg();
		JetUQuery jetQuery = cat.getDatabase().GetQueryByResourceName(qryName);
		// A missing query records an error but still returns an empty UnionInfos rather than null.
		if(jetQuery == null)
			setError("getUnionInfos(" + qryName + "): invalid query name");
		return getUnionInfos(jetQuery);
	}

	public UnionInfos getUnionInfos(String dsName,String qryName) {
		this.clearMsg();
		JetUQuery jetQuery = null;
			JetUDatabase db = getDatabase(dsName,cat);
			if (db != null)
				jetQuery = db.GetQueryByResourceName(qryName);
		if(jetQuery == null)
			setError("getUnionInfos(" + qryName + "): invalid query name");
		return getUnionInfos(jetQuery);
	}


	/**
	 * There is one UnionInfo per PsqlUnion of the query, in union order, each keeping the union
	 * query and whether it is UNION ALL.
	 */
	UnionInfos getUnionInfos(JetUQuery queryObj) {
		UnionInfos info = new UnionInfos();
		if(queryObj != null) {
	    	Vector vec = queryObj.getPsqlQuery().getUnionVector();
	    	for(int i=0;i<vec.size();i++) {
		    	PsqlUnion psqlUnion = (PsqlUnion)vec.elementAt(i);
			    info.add(new UnionInfo(psqlUnion.getUnionQuery(),psqlUnion.isUnionAll()));
	    	}
		}
		return info;
	}

    public String[] getUnionQueries(String qryName)
	{
		this.clearMsg();
		JetUQuery jetQuery = cat.getDatabase().GetQueryByResourceName(qryName);
		if(jetQuery == null)
			setError("getUnionQueries(" + qryName + "): invalid query name");
		return getUnionQueries(jetQuery);
	}

	public String[] getUnionQueries(String dsName,String qryName)
	{
		this.clearMsg();
		JetUQuery jetQuery = null;
			JetUDatabase db = getDatabase(dsName,cat);
			if (db != null)
				jetQuery = db.GetQueryByResourceName(qryName);
		if(jetQuery == null)
			setError("getUnionQueries(" + qryName + "): invalid query name");
		return getUnionQueries(jetQuery);
	}


}
