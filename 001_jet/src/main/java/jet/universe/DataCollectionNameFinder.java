/*
 * Resolves names met while parsing a SQL statement against the data source's formulas, parameters,
 * fields and query fields, then renders field references as qualified, quoted SQL. isLocalName
 * sorts each MappingName, writing its type, obj, name or paramVal. getFieldName reads that type
 * and obj to build the column text, using the quoting settings and qualified-name pattern given to
 * the constructor. The other NameFinder hooks return null or false.
 */
package jet.universe;

import jet.dataengine8.core.queryengine.sqltoolkit.ColumnReference;
import jet.dataengine8.core.queryengine.sqltoolkit.MappingName;
import jet.dataengine8.core.queryengine.sqltoolkit.NameFinder;
import jet.dataengine8.core.queryengine.sqltoolkit.SqlTools;
import jet.dataengine8.core.queryengine.sqltoolkit.Subquery;
import jet.universe.psql.RptPsqlTools;

import toolkit.db.DbTools;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.api.SQLMapInfo;

class DataCollectionNameFinder implements NameFinder
{
	private JetUUniverse unv;
	private String dataSource;
	private JetUDatabase udb;
	private String userName;
	
	String strExtraNameChar = "";
	String strQuoteChar = "\"";
	String strExtraKeywords = "";
	int qualifiedNamePattern;
	
	public DataCollectionNameFinder(JetUUniverse unv, String dataSource, String userName, String strExtraNameChar, String strQuoteChar, String strExtraKeywords, int qualifiedNamePattern)
	{
		this.unv = unv;
		this.dataSource = dataSource;
		// The database is looked up once here, and every later formula, parameter, resource and
		// table lookup goes through udb.
		this.udb = unv.getDatabase(dataSource);
		this.userName = userName;
		this.strExtraKeywords = strExtraKeywords;
		this.strExtraNameChar = strExtraNameChar;
		this.strQuoteChar = strQuoteChar;
		this.qualifiedNamePattern = qualifiedNamePattern;
	}
	
	public boolean isRecordLevel(MappingName mapn) {
		return false;
	}

	/**
	 * Returns true only for a plain name that resolves to a JetUFmlQueryField. Every other path
	 * returns false after recording what the name resolved to.
	 */
	public boolean isLocalName(MappingName mapn)
	{
		if (mapn != null && mapn.hasAt) {
			// Only special field 0 is handled. Other special fields fall through to normal name
			// resolution below.
			int specType = DbTools.isSpecialField(mapn.name);
			switch (specType) {
				case 0: {
					// special field 0 is replaced by the current user name as a SQL string constant
					mapn.type = 4;
					mapn.paramVal = DbTools.makeSqlString(userName);
					return false;
				}
				default:
					break;
			}
		}
		// column references are resolved against formulas, parameters and fields
		if (mapn instanceof ColumnReference) {
			ColumnReference colref = (ColumnReference) mapn;
			// For a column reference, a formula or parameter match counts only when the reference
			// has no table qualifier.
			String name = SqlTools.removeQuotes(colref.col);
			mapn.obj = udb.getFormulaByResourceName(name);
			// When a formula matches but a table qualifier is present, obj keeps the formula here
			// and is overwritten further down.
			if (mapn.obj != null && colref.tab == null) {
				colref.type = 1;
				colref.name = name;
				return false;
			} else {
				JetUParameter up = udb.getParameterByResourceName(name);
				if (up != null && colref.tab == null) {
					mapn.obj = up;
					colref.type = 2;
					colref.name = name;
					//初始化参数的defaul Value
					colref.paramVal = RptPsqlTools.getDefaultValueOfUParameter(up);					
					return false;
				}
			}				
			// A qualified reference looks up its table by real name. An unqualified one accepts
			// only a field or field query field found by resource name. Anything else leaves no
			// table, so obj ends up null.
			String tab = SqlTools.removeQuotes(colref.tab);
			JetUTableView utb;
			if (colref.tab != null) {
				String stmp = tab;
				utb = udb.GetTableOrViewByRealName(dataSource, tab);				
			} else {
				JetUResourceEntity ure = udb.getResourceByName(name);
				if (ure != null && (ure instanceof JetUField || ure instanceof JetUFldQueryField)) {					
					mapn.obj = ure;
					colref.name = name;
					return false;
				}
				
				utb = null;
			}
			JetUField ufld = null;
			if (utb == null) {
				colref.name = name;
			} else {				
				// When the column is found in the table, the reference is renamed to the field's
				// resource name. Otherwise the unquoted name is kept and obj is set to null.
				ufld = utb.getFieldByFieldName(name);
				if (ufld != null ) {
					colref.name = ufld.getResourceName();
				} else {
					colref.name = name;
				}
			}
			mapn.obj = ufld;
			return false;		
		}
		
		// Plain names are tried in order: formula (type 1), parameter (type 2), then resource.
		// paramVal keeps the name as written, quotes included.
		String name = SqlTools.removeQuotes(mapn.name);

		mapn.obj = udb.getFormulaByResourceName(name);
		if (mapn.obj != null)
    	{
			mapn.type = 1;
			mapn.paramVal = mapn.name;
			return false;
		}
		JetUParameter up = udb.getParameterByResourceName(name);
		if (up != null)
		{
			mapn.type = 2;
			mapn.paramVal = mapn.name;
			mapn.obj = up;
			return false;
		}
        JetUResourceEntity ure = udb.getResourceByName(name);
        mapn.obj = ure;
        // A field or field query field becomes type 0. A formula query field becomes type 1 and
        // returns true. Any other resource keeps obj but leaves type unchanged.
        if(ure != null)
        {
            if(ure instanceof JetUField || ure instanceof JetUFldQueryField)
            {
                mapn.type = 0;
                return false;
            }
            else if(ure instanceof JetUFmlQueryField)
            {
                mapn.type = 1;
                return true;
            }
        }
				
		return false; // not found
	}

	public String getFieldName(MappingName mapn)
	{
		// The name is returned as is unless it is type 0 with a resolved obj. No SQL map info is
		// passed to any quoting call here.
		String str =  mapn.name;
		switch (mapn.type)
		{
			case 0 :			
				if (mapn.obj != null) {
					SQLMapInfo sqlMapInfo = null;
					if (mapn.obj instanceof JetUField) {
						JetUField ufld = (JetUField)mapn.obj;						
						JetUTableView utbl = ufld.getTable();						
						// A field with a table is rendered as the qualified table name, a dot,
						// then the quoted column; without a table, only the quoted column is
						// rendered.
						if(utbl !=null) {
							//<qualifier>.<owner>.<table>.<column>
						str = PsqlTable.getQaulifiedName(qualifiedNamePattern, utbl.getQualifier(), utbl.getOwner(),utbl.getTableName(), utbl.getResourceName(), strExtraNameChar, strQuoteChar, strExtraKeywords, sqlMapInfo) + "." + PsqlColumn.getQuotedName(ufld.getFldName(), ufld.getResourceName(), strExtraNameChar, strQuoteChar, strExtraKeywords, sqlMapInfo);						
						}
						else {
							str = PsqlColumn.getQuotedName(ufld.getFldName(), ufld.getResourceName(), strExtraNameChar, strQuoteChar, strExtraKeywords, sqlMapInfo);
						}	
					} else if (mapn.obj instanceof JetUFldQueryField) {
						JetUFldQueryField ufld = (JetUFldQueryField) mapn.obj;
						PsqlSelColumn pcol = ufld.getPsqlSelColumn();
						if (pcol != null) {
							// A computed select column is replaced by its expression. Otherwise
							// the table's correlation-qualified name is used, or, with no
							// PsqlTable, the field's table name with empty qualifier and owner.
							if (pcol.isCompCol())
					    		str = pcol.getExpressionOfCompCol();
							else 
					    	{
								PsqlTable ptbl = pcol.getPsqlTable();
																
								if (ptbl != null)
								{
								str = ptbl.getQaulifiedNameCorr(qualifiedNamePattern, strExtraNameChar, strQuoteChar, strExtraKeywords, sqlMapInfo) + "."
								    + pcol.getQuotedName(strExtraNameChar, strQuoteChar, strExtraKeywords, sqlMapInfo);
								}
								else
								{
									str = PsqlTable.getQaulifiedName(qualifiedNamePattern, "", "", ufld.getTable().getTableName(), ufld.getTable().getResourceName(), strExtraNameChar
													, strQuoteChar, strExtraKeywords, sqlMapInfo) 
											+ "." 
											+ PsqlColumn.getQuotedName(ufld.getFldName(), ufld.getResourceName(), strExtraNameChar, strQuoteChar, strExtraKeywords, sqlMapInfo);
								}
					        }
						}
						else
						{
									// With no select column at all, the same fallback as above
									// builds the name from the field's own table.
									str = PsqlTable.getQaulifiedName(qualifiedNamePattern, "", "", ufld.getTable().getTableName(), ufld.getTable().getResourceName(), strExtraNameChar
													, strQuoteChar, strExtraKeywords, sqlMapInfo) 
											+ "." 
											+ PsqlColumn.getQuotedName(ufld.getFldName(), ufld.getResourceName(), strExtraNameChar, strQuoteChar, strExtraKeywords, sqlMapInfo);
						}
					}
				}
				break;
			default:
				break;	
		}
		return str;
	}

	/**
	 * Subqueries are not prepared or resolved here, so both hooks return null.
	 */
	public Object prepareSubquery(Subquery subquery)
	{
		return null;
	}

	public String getResolvedStatement(Subquery subquery)
	{
		return null;
	}

	public MappingName getFormulaMappingName(MappingName mp)
	{
		return null;
	}

	public boolean isBigDSBesidesHive()
	{
		return false;
	}

	public String getParameterValue(String paramName)
	{
		return null;
	}
}
