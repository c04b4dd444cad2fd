/*
 * Holds one database table's identity (connection, qualifier, owner, name, correlation name,
 * mapping name), its column, foreign-key and primary-key column lists, and table-type flags taken
 * from a type string. The static finders search a vector of tables ignoring case, by name, mapping
 * name, correlation name or the full qualifier/owner/name/correlation set. The name builders
 * produce display names, qualified names and FROM-style table references. When an SQLMapInfo is
 * passed, each name is looked up in its tab map under the upper-cased mapping or correlation name
 * instead of the stored field. getCopy duplicates the three lists element by element, and
 * setShowMappingName pushes its flag down to the columns.
 */
package toolkit.db;

import guitools.GuiUtil;

import java.util.Vector;

import jet.universe.JetUConnection;

import toolkit.db.api.SQLMapInfo;

/**
 * Describes a database table.
 */
public class PsqlTable {

	//////////////////////////////////// Instance Members ////////////////////////////////////
	
	public String connection  = null;
	public String qualifier   = null;
	public String owner       = null;
	public String name        = null;
	public String correlationName = null;
	public String mappingName = null;
	/**
	 * The three lists are transient and are created by newVectors from both constructors, so they
	 * are never null after construction unless a setter replaces them.
	 */
	public transient Vector<PsqlColumn> columns;
	public transient Vector<PsqlFKey> vFKeys;
	public transient Vector<PsqlKeyCol> vPKeyCols;
	
	/**
	 * isTable starts true, but the constructor and setType recompute all five flags by substring
	 * tests, so several can be true at once.
	 */
	public transient boolean isTable         = true;
	public transient boolean isSystemTable   = false;
	public transient boolean isView          = false;
	public transient boolean isSynonym       = false;
	public transient boolean isAlias         = false;
	private transient boolean isQueriable     = false;
	
	public transient JetUConnection oData  = null;
	
	/**
	 * Unlike the type flags this field is not transient; it decides whether getShowName prefers
	 * the mapping name, and setShowMappingName copies it to each column.
	 */
	private boolean isShowMappingName = false;
	
	/**
	 * If isNotResolved is true, the table must be resolved on server side.
	 */
	private transient boolean isNotResolved = false;
	public transient boolean gotPFK        = false;

	//////////////////////////////////// Constructors ////////////////////////////////////
	
	public PsqlTable() {
		newVectors();
	}
	
	public PsqlTable(String qualifier, String owner, String name, String tableType) {
		newVectors();
		this.qualifier = qualifier;
		this.owner     = owner;
		this.name      = name;
		
		// A null or blank type defaults to TABLE, leaving only isTable true. Because the tests are
		// substring matches, "SYSTEM TABLE" sets both isTable and isSystemTable, while "VIEW"
		// leaves isTable false.
		if( tableType == null || tableType.trim().equals("") )
			tableType = new String("TABLE");
		
		isTable       = (tableType.indexOf("TABLE") != -1);
		isSystemTable = (tableType.indexOf("SYSTEM TABLE") != -1);
		isView        = tableType.indexOf("VIEW") != -1;
		isSynonym     = tableType.indexOf("SYNONYM") != -1;
		isAlias       = tableType.indexOf("ALIAS") != -1;
	}

	
	//////////////////////////////////// Instance Methods ////////////////////////////////////
	

	public void newVectors() {
		columns     = new Vector<PsqlColumn>();
		vFKeys      = new Vector<PsqlFKey>();
		vPKeyCols   = new Vector<PsqlKeyCol>();
	}

	/**
	 * Returns the first foreign key whose referenced qualifier, owner and table name all match
	 * ignoring case, with null on either side treated as an empty string; null entries are skipped
	 * and null is returned when nothing matches.
	 */
	public PsqlFKey findSameFKey(String pkqlf, String pkowner, String pktblname) {
		int size = vFKeys.size();
		PsqlFKey fk = null;
		
		for (int i=0; i < size; i++) {
			fk = vFKeys.elementAt(i);
			if(fk != null) {
				if(pkqlf    == null)	pkqlf = new String("");
				if(pkowner  == null)	pkowner = new String("");
				if(pktblname== null) 	pktblname = new String("");
				if(pkqlf.equalsIgnoreCase(fk.pkqlf==null?"":fk.pkqlf)
				&& pkowner.equalsIgnoreCase(fk.pkowner==null?"":fk.pkowner)
				&& pktblname.equalsIgnoreCase(fk.pkname==null?"":fk.pkname))
					return fk;
			}
		}
		return null;
	}
	
	public String getConnection() {
		return connection;
	}

	public void setConnection(String con) {
		connection = con;
	}
	
	public String getQualifier() {
		return qualifier;
	}

	public void setQualifier(String string) {
		qualifier = string;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String string) {
		owner = string;
	}

	public void setNotResolved() { 
		isNotResolved = true; 
	}
	
	public boolean isNotResolved() {
		return isNotResolved;
	}
	
	public Vector<PsqlFKey> getFKeys() {
		return vFKeys;
	}
	
	public Vector<PsqlKeyCol> getPKeyCols() {
		return vPKeyCols;
	}
	
	public void setName(String string) {
		name = string;
	}
	
	/**
	 * Unlike the constructor, a null type becomes an empty string here with no TABLE default, so
	 * all five flags, isTable included, end up false.
	 */
	public void setType( String type ) {
		if(type == null) type = new String();
		isTable       = (type.indexOf("TABLE") != -1);
		isSystemTable = (type.indexOf("SYSTEM TABLE") != -1);
		isView        = type.indexOf("VIEW") != -1;
		isSynonym     = type.indexOf("SYNONYM") != -1;
		isAlias       = type.indexOf("ALIAS") != -1;
	}

	public Vector<PsqlColumn> getColumns() {
		return columns;
	}

	public PsqlColumn getColumnByName(String sName) {
		return getColumnByWhichName(sName, false);
	}
	
	public PsqlColumn getColumnByShowName(String sName) {
		return getColumnByWhichName(sName, true);
	}
	
	/**
	 * Linear scan returning the first column whose show name (isShowName true) or plain name
	 * equals sName ignoring case, or null when none does.
	 */
	public PsqlColumn getColumnByWhichName(String sName, boolean isShowName) {
		int sz = columns.size();
		for(int i = 0; i < sz; i++) {
			PsqlColumn col = columns.elementAt(i);
			if((isShowName ? col.getShowName() : col.getName()).equalsIgnoreCase(sName))
				return col;
		}
		return null;
	}

	/**
	 * Same first-match scan as getColumnByWhichName, but compares each column's mapping name.
	 */
	public PsqlColumn getColumnByMappingName(String sName) {
		int sz = columns.size();
		for(int i = 0; i < sz; i++) {
			PsqlColumn col = columns.elementAt(i);
			if(col.getMappingName().equalsIgnoreCase(sName))
				return col;
		}
		return null;
	}
	
	/**
	 * A previous vector other than cols is emptied before it is replaced, so any caller still
	 * holding it from getColumns sees it empty.
	 */
	public void setColumns(Vector<PsqlColumn> cols) {
		if(columns != null && columns != cols)
			columns.removeAllElements();
		columns = cols;
	}
	
	public void addPsqlColumn( PsqlColumn colu ) {
		columns.addElement(colu);
	}
	
	public boolean isTable() {
		return isTable;
	}

  public boolean isSystemTable() {
    return isSystemTable;
  }

  public boolean isView() {
    return isView;
  }

	public boolean isSynonym() {
		return isSynonym;
	}

  public boolean isAlias() {
    return isAlias;
  }

	public static PsqlTable getTableByName(Vector<PsqlTable> vPsqlTables, String sName) {
		return getTableByWitchName(vPsqlTables, sName, false);
	}

	public static PsqlTable getTableByMappingName(Vector<PsqlTable> vPsqlTables, String sName) {
		return getTableByWitchName(vPsqlTables, sName, true);
	}

	/**
	 * A null vector or null sCorr gives null; tables without a correlation name are skipped, and
	 * the first case-insensitive match wins.
	 */
	public static PsqlTable getTableByCorrName(Vector<PsqlTable> vPsqlTables, String sCorr){
		if(vPsqlTables == null || sCorr == null)
			return null;
		String nm = null;
		int sz = vPsqlTables.size();
		for(int i = 0 ; i < sz; i++) {
			PsqlTable tbl    = vPsqlTables.elementAt(i);
			nm = tbl.getCorrelationName();
			if(nm != null && nm.equalsIgnoreCase(sCorr))
				return tbl;
		}
		return null;
	}
	
	/**
	 * Compares mapping names when isMapN is true and plain names otherwise; tables whose chosen
	 * name is null are skipped, and a null sName matches nothing.
	 */
	public static PsqlTable getTableByWitchName(
		Vector<PsqlTable> vPsqlTables, String sName, boolean isMapN) {
		
		if(vPsqlTables == null)
			return null;

		String nm = null;
		int sz = vPsqlTables.size();
		for(int i = 0 ; i < sz; i++) {
			PsqlTable tbl    = vPsqlTables.elementAt(i);
			nm = isMapN ? tbl.getMappingName() : tbl.getName();
			if(nm != null && nm.equalsIgnoreCase(sName))
				return tbl;
		}
		return null;
	}

	/**
	 * Passes a null correlation name, which the six-argument form treats as empty, so only tables
	 * with no correlation name (or a blank one) can match.
	 */
	public static PsqlTable getTableByName(Vector<PsqlTable> vPsqlTables, String sQlf,
			String sOwner, String sName, boolean isMapN) {
		return getTableByName(vPsqlTables, sQlf, sOwner, sName, null, isMapN);
	}
	
	/**
	 * Matches on tbl's qualifier, owner and name only, so a table in the vector carrying a
	 * correlation name is not found even if tbl has the same one.
	 */
	public static PsqlTable getTableByTable(Vector<PsqlTable> vPsqlTables, PsqlTable tbl) {
		if(tbl == null)
			return null;
		return getTableByName(vPsqlTables, tbl.getQualifier(), tbl.getOwner(),
				tbl.getName(), false);
	}

	public void setCorrelationName(String str) {
		// An empty string is stored as null; a whitespace-only name is kept, but every reader
		// checks trim() and treats it as absent.
		if(str != null && str.length() <= 0)
			str = null;
		correlationName = str;
	}
	
	/**
	 * Copies only the five type flags; isQueriable and the names are left unchanged.
	 */
	public void copyTableTypesFrom(PsqlTable tbl) {
		if(tbl == null)
			return;
		isTable = tbl.isTable();
		isSystemTable = tbl.isSystemTable();
		isView = tbl.isView();
		isSynonym = tbl.isSynonym();
		isAlias = tbl.isAlias();
	}

	public void setMappingName(String str) {
		mappingName = str;
	}

	public boolean isShowMappingName() {
		return isShowMappingName;
	}

	/**
	 * Updates only the columns present now; a column added later with addPsqlColumn keeps its own
	 * setting.
	 */
	public void setShowMappingName(boolean isShowMappingName) {
		this.isShowMappingName = isShowMappingName;
		int sz = columns.size();
		for(int i = 0; i < sz; i++) {
			PsqlColumn pcol = columns.elementAt(i);
			pcol.setShowMappingName(isShowMappingName);
		}
	}

	public String getShowName() {
		return getShowName(isShowMappingName);
	}
	
	/**
	 * Uses the mapping name when asked and it is non-null, otherwise the name, then wraps a
	 * non-blank correlation name around it: correlation "e" and name "EMP" give "e (EMP)".
	 */
	public String getShowName(boolean isShowMappingName) {
		String n = null;
		if(isShowMappingName) {
			if(mappingName == null)
				n = name;
			else
				n = mappingName;
		}else
			n = name;

		if(correlationName != null && correlationName.trim().length() != 0)
			return correlationName + " (" + n + ")";
		else
			return n;
	}

	public void setDataObj(JetUConnection oData) {
		this.oData = oData;
	}
	
	public JetUConnection getDataObj() {
		return oData;
	}

	/**
	 * Compares 2 psqltable for equality.
	 * 
	 * @param tTable tableObject
	 * @return boolean
	 */
	public boolean equals(PsqlTable tTable) {
    // This overloads rather than overrides Object.equals, so collections calling equals(Object) do
    // not use it. Names are compared ignoring case through GuiUtil, together with the type flags;
    // connection, lists and isQueriable are not compared.
    if (tTable == null) {
      return false;
    }

    if (GuiUtil.areEqualIgnoreCase(qualifier, tTable.qualifier)
        && GuiUtil.areEqualIgnoreCase(owner, tTable.owner)
        && GuiUtil.areEqualIgnoreCase(name, tTable.name)
        && GuiUtil.areEqualIgnoreCase(correlationName, tTable.correlationName)
        && GuiUtil.areEqualIgnoreCase(mappingName, tTable.mappingName)
        && isTable == tTable.isTable && isSystemTable == tTable.isSystemTable
        && isView == tTable.isView && isSynonym == tTable.isSynonym
        && isAlias == tTable.isAlias) {
      return true;
    }

		return false;
	}

	/**
	 * Columns, foreign keys and primary-key columns are copied through each element's getCopy, and
	 * a null list becomes an empty one, so changing the copy's lists leaves this table alone. The
	 * oData connection object is shared by reference, not copied.
	 */
	public synchronized PsqlTable getCopy() {
		PsqlTable copy = new PsqlTable();
		copy.connection      = connection;
		copy.qualifier       = qualifier;
		copy.owner           = owner;
		copy.name            = name;
		copy.correlationName = correlationName;
		copy.mappingName     = mappingName;
		copy.isShowMappingName = isShowMappingName;
		
		copy.columns    = columns == null ? new Vector<PsqlColumn>() 
												: new Vector<PsqlColumn>(columns.size()); 
		int size = columns == null ? 0 : columns.size();
		for (int i=0; i < size; i++) { 
			PsqlColumn col = columns.elementAt(i);
			copy.columns.addElement(col.getCopy());
		}
		copy.vFKeys     = vFKeys == null ? new Vector<PsqlFKey>() 
										 : new Vector<PsqlFKey>(vFKeys.size()); 
		size = vFKeys == null ? 0 : vFKeys.size();
		for (int i=0; i < size; i++) { 
		    PsqlFKey fKey = vFKeys.elementAt(i);
			copy.vFKeys.addElement(fKey.getCopy());
		}
		copy.vPKeyCols = vPKeyCols == null ? new Vector<PsqlKeyCol>() 
												: new Vector<PsqlKeyCol>(vPKeyCols.size()); 
		size = vPKeyCols == null ? 0 : vPKeyCols.size();
		for (int i=0; i < size; i++) { 
			PsqlKeyCol key = vPKeyCols.elementAt(i);
			copy.vPKeyCols.addElement(key.getCopy());
		}
		
		copy.gotPFK       = gotPFK;
		copy.isTable      = isTable;
		copy.isSystemTable= isSystemTable;
		copy.isView       = isView;
		copy.isSynonym    = isSynonym;
		copy.isAlias      = isAlias;
		copy.isQueriable  = isQueriable;
		copy.oData        = oData;
		copy.isNotResolved= isNotResolved;
		
		return copy;
	}
	
	/**
	 * Null search values for qualifier, owner and correlation become "", and each table's null or
	 * blank value is also treated as "", so null, "" and "  " all match each other. Example:
	 * qualifier null, owner "dbo", name "emp" finds a table with qualifier "  ", owner "DBO", name
	 * "EMP" and no correlation name. sName itself is not normalized.
	 */
	public static PsqlTable getTableByName(
			Vector<PsqlTable> vPsqlTables, String sQlf,
			String sOwner, String sName, String sCorr, boolean isMapN) {
			if(vPsqlTables == null)
				return null;
			if(sQlf == null) sQlf = "";
			if(sOwner == null) sOwner = "";
			if(sCorr == null) sCorr = "";
			
			int sz = vPsqlTables.size();
			String qlf, owner, corrName;
			for(int i = 0 ; i < sz; i++) {
				PsqlTable tbl = vPsqlTables.elementAt(i);
				String nm = isMapN ? tbl.getMappingName() : tbl.getName();

				if(!nm.equalsIgnoreCase(sName)) continue;
				
				qlf = tbl.getQualifier();
				if(qlf == null) qlf = "";
				if(qlf.trim().length() == 0) qlf = "";
				if(!qlf.equalsIgnoreCase(sQlf)) continue;
				
				owner = tbl.getOwner();
				if(owner == null) owner = "";
				if(owner.trim().length() == 0) owner = "";
				if(!owner.equalsIgnoreCase(sOwner)) continue;
				
				corrName = tbl.getCorrelationName();
				if(corrName == null) corrName = "";
				if(corrName.trim().length() == 0) corrName = "";
				if(!corrName.equalsIgnoreCase(sCorr)) continue;
				
				return tbl;
			}
			return null;
		}
	
	public String getName() {
		return getName(null);
	}

	public String getName(SQLMapInfo sqlMapInfo) {
		// With a map, the result is the tab-map value for the upper-cased mapping name, the same
		// value splitQualifiedNames splits on dots, so it may carry qualifier and owner parts.
		return sqlMapInfo == null ? name : (String)sqlMapInfo.getTabMap().get(mappingName.toUpperCase());
	}

	public String getCorrelationName() {
		return getCorrelationName(null);
	}
	
	public String getCorrelationName(SQLMapInfo sqlMapInfo) {
		return sqlMapInfo == null ? correlationName : 
								(String)sqlMapInfo.getTabMap().get(correlationName.toUpperCase());
	}
	
	public String getMappingName() {
		return mappingName;
	}

	public String getNameCorr() {
		return getNameCorr(null);
	}
	
	/**
	 * Prefers a non-blank correlation name over the table name; with a map, the same choice picks
	 * the lookup key, correlation name or mapping name.
	 */
	public String getNameCorr(SQLMapInfo sqlMapInfo) {
		if(sqlMapInfo == null) {
			if(correlationName != null && correlationName.trim().length() != 0)
				return correlationName;
			else
				return name;
		}
		
		if(correlationName != null && correlationName.trim().length() != 0)
			return (String)sqlMapInfo.getTabMap().get(correlationName.toUpperCase());
		else
			return (String)sqlMapInfo.getTabMap().get(mappingName.toUpperCase());
	}

	/**
	 * A non-blank correlation name is returned quoted and alone, with no qualifier or owner
	 * prefix; otherwise the result is the qualified table name.
	 */
	public String getQaulifiedNameCorr(int qlfOpt, SQLMapInfo sqlMapInfo) {
		if(correlationName != null && correlationName.trim().length() != 0)
			return DbTools.quotedWhenNeed(sqlMapInfo == null ? correlationName : 
										(String)sqlMapInfo.getTabMap().get(correlationName.toUpperCase()));

		return getQaulifiedName(qlfOpt, qualifier, owner, name, mappingName, sqlMapInfo);
	}

	public String getQaulifiedNameCorr(int qlfOpt, String strExtraNameChar,
			String strQuoteChar, String strExtraKeywords, SQLMapInfo sqlMapInfo) {
		if(correlationName != null && correlationName.trim().length() != 0)
			return DbTools.quotedWhenNeed(sqlMapInfo == null ? correlationName : 
								(String)sqlMapInfo.getTabMap().get(correlationName.toUpperCase()), 
							strExtraNameChar, strQuoteChar, strExtraKeywords);

		return getQaulifiedName(qlfOpt, qualifier, owner, name, mappingName,
				strExtraNameChar, strQuoteChar, strExtraKeywords, sqlMapInfo);
	}

	public String getQaulifiedName(int qlfOpt, SQLMapInfo sqlMapInfo) {
		return getQaulifiedName(qlfOpt, qualifier, owner, name, mappingName, sqlMapInfo);
	}

	public String getQaulifiedQuotedName(int qlfOpt, String strExtraNameChar, 
			String strQuoteChar, String strExtraKeywords, SQLMapInfo sqlMapInfo) { 
		return getQaulifiedName(qlfOpt, qualifier, owner, name, mappingName,
				strExtraNameChar, strQuoteChar, strExtraKeywords, sqlMapInfo);
	}
	
	/**
	 * qlfOpt 1 gives owner.table, 2 gives qualifier.owner.table, and any other value the table
	 * alone. Whether a prefix is added depends on the owner and qlf arguments being non-empty,
	 * while its text comes from the split names. Example before quoting: qlfOpt 2, qlf "", owner
	 * "dbo", name "emp" gives "dbo.emp".
	 */
	public static String getQaulifiedName(int qlfOpt,
		String qlf, String owner, String tableName, String mappingName,
		SQLMapInfo sqlMapInfo) {
		
		String[] names = splitQualifiedNames(qlf, owner, tableName, mappingName, sqlMapInfo);
		String ret = DbTools.quotedWhenNeed(names[2]);
		
		switch(qlfOpt) {
			case 1: // owner.table
				if(owner != null && owner.length() > 0)
					ret = DbTools.quotedWhenNeed(names[1]) + "." + ret;
				break;
			case 2: // qualifier.owner.table
				if(owner != null && owner.length() > 0)
					ret = DbTools.quotedWhenNeed(names[1]) + "." + ret;	
				if(qlf != null && qlf.length() > 0)
					ret = DbTools.quotedWhenNeed(names[0]) + "." + ret;	
				break;
		}
		
		return ret;
	}

	/**
	 * Same layout as the other getQaulifiedName, with each part quoted using the caller's extra
	 * name characters, quote character and keywords.
	 */
	public static String getQaulifiedName(int qlfOpt,
		String qlf, String owner, String tableName, String mappingName,
		String strExtraNameChar, String strQuoteChar, String strExtraKeywords, SQLMapInfo sqlMapInfo) {
		
		String[] names = splitQualifiedNames(qlf, owner, tableName, mappingName, sqlMapInfo);
		String ret = DbTools.quotedWhenNeed(names[2], strExtraNameChar, strQuoteChar, strExtraKeywords);
		
		switch(qlfOpt) {
			case 1: // owner.table
				if(owner != null && owner.length() > 0)
					ret = DbTools.quotedWhenNeed(names[1], strExtraNameChar, strQuoteChar, strExtraKeywords) 
						+ "." + ret;
				break;
			case 2: // qualifier.owner.table
				if(owner != null && owner.length() > 0)
					ret = DbTools.quotedWhenNeed(names[1], strExtraNameChar, strQuoteChar, strExtraKeywords) 
						+ "." + ret;	
				if(qlf != null && qlf.length() > 0)
					ret = DbTools.quotedWhenNeed(names[0], strExtraNameChar, strQuoteChar, strExtraKeywords) 
						+ "." + ret;	
				break;
		}
		
		return ret;
	}

	/**
	 * Appends the quoted correlation name after a space when one is set, e.g. "dbo.emp e", which
	 * is the form a FROM clause uses.
	 */
	public String getTableRef(int qlfOpt, SQLMapInfo sqlMapInfo) {
		String ret = getQaulifiedName(qlfOpt, qualifier, owner, name, mappingName, sqlMapInfo);
		if(correlationName != null && correlationName.trim().length() != 0)
			return ret + " " + DbTools.quotedWhenNeed(sqlMapInfo == null ? correlationName : 
							(String)sqlMapInfo.getTabMap().get(correlationName.toUpperCase()));
		else
			return ret;
	}
	
	public String getTableRef(int qlfOpt,
		String strExtraNameChar, String strQuoteChar, String strExtraKeywords, SQLMapInfo sqlMapInfo) {
		
		String ret = getQaulifiedName(qlfOpt, qualifier, owner, name, mappingName, 
										strExtraNameChar, strQuoteChar, strExtraKeywords, sqlMapInfo);
		
		if(correlationName != null && correlationName.trim().length() != 0)
			return ret + " " + DbTools.quotedWhenNeed(sqlMapInfo == null ? correlationName : 
					(String)sqlMapInfo.getTabMap().get(correlationName.toUpperCase()), 
					strExtraNameChar, strQuoteChar, strExtraKeywords);
		else
			return ret;
	}

	/**
	 * [0] - qlf <br>
	 * [1] - owner <br>
	 * [2] - tableName <br>
	 */
	private static String[] splitQualifiedNames(String qlf, String owner, String tableName, 
													String mappingName, SQLMapInfo sqlMapInfo) {
		// Without a map the parts pass straight through. With a map, the tab-map value is split on
		// its first and last dot: "a.b.c" gives [a, b, c], "b.c" gives [null, b, c], "c" gives
		// [null, null, c], and "a.b.c.d" gives [a, "b.c", d].
		String[] ret = new String[3];
		if(sqlMapInfo == null) {
			ret[0] = qlf;
			ret[1] = owner;
			ret[2] = tableName;
		}else {
			String qualifiedName = (String)sqlMapInfo.getTabMap().get(mappingName.toUpperCase());
			
			int firstDot = qualifiedName.indexOf(".");
			int lastDot  = qualifiedName.lastIndexOf(".");
			if(lastDot == -1) {
				ret[2] = qualifiedName;
			}else if(firstDot == lastDot) {
				ret[2] = qualifiedName.substring(lastDot + 1);
				ret[1] = qualifiedName.substring(0, firstDot);
			}else {
				ret[2] = qualifiedName.substring(lastDot + 1);
				ret[1] = qualifiedName.substring(firstDot + 1, lastDot);
				ret[0] = qualifiedName.substring(0, firstDot);
			}
		}
		
		return ret;
	}
	
	public String toString() {
		return super.toString() + " [" + connection + " | " + qualifier
							+ " | " + owner + " | " + name + " | " + correlationName 
							+ " | " + mappingName + "]";
	}

    /**
     * Set only through setQueriable and carried over by getCopy; copyTableTypesFrom does not copy
     * it.
     */
    public boolean isQueriable() {
        return isQueriable;
    }

    public void setQueriable(boolean isQueriable) {
        this.isQueriable = isQueriable;
    }

}
