/*
 * Read-only catalog API. The constructors load a catalog file, or wrap an already-loaded universe,
 * with the .cat suffix through MultipliedCatalogAPI. save, saveC, create, isDistinctQuery and
 * every insert, delete, set and update method leave the catalog untouched and return null or
 * false; some call clearMsg first and others do not. quit releases the handles registered under
 * the loaded catalog's instance name and clears cat, so getCatalog returns null after a successful
 * quit. The private createHierarchy copies the description, name and dimension names from a
 * BLHierarchyInfo into a new Hierarchy.
 */
package jet.api;

import jet.controls.JetObject;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLIlegalNameException;
import jet.universe.businesslogic.impl.Hierarchy;
import jet.universe.exception.FMLFileException;
import jet.universe.exception.UniverseFileException;

/**	<FONT SIZE=5><B>Catalog的文件操作类</B></FONT>
 * 此类不支持编辑操作，相应方法直接返回null或false。*/
public class DHTMLCatalogAPI extends MultipliedCatalogAPI
{
	/**使用默认扩展名.cat*/
	DHTMLCatalogAPI(String fileName, String path) throws ReadFailureException, UniverseFileException
	{
		// Delegates to the three-argument constructor, then sets the inherited suffix field again
		// after the superclass constructor has finished, so it holds .cat whatever that
		// constructor stored.
		this(fileName, path, ".cat");
		suffix = ".cat";
	}
	
	/**子类来具体化扩展名*/
	DHTMLCatalogAPI(String fileName, String path, String suffix) throws ReadFailureException, UniverseFileException
	{
		// Lets a subclass supply its own extension, which the superclass constructor receives
		// unchanged; reading may raise the two declared exceptions.
		super(fileName, path, suffix);
	}

	/**
	 * Wraps an existing universe instead of reading a file; the extension is fixed to .cat and no
	 * checked exception is declared.
	 */
	DHTMLCatalogAPI(JetUUniverse uu, String sXMLPath, String str)
	{
		super(uu, sXMLPath, str, ".cat");
	}

	public boolean save() throws WriteFailureException, FMLFileException
	{
		// Writes nothing, even though WriteFailureException and FMLFileException are declared.
		return false;
	}
	protected boolean quit()
	{
		// With no catalog loaded there is nothing to release, so quitting counts as success.
		if(cat==null) return true;
		
		String name = cat.getInstName();
		// The handle is looked up by the catalog's instance name, and only a JetUUniverse entry is
		// released.
		JetObject jo = (JetObject)handles.get(name);
		clearMsg();
		if(jo!=null){
			if(jo instanceof JetUUniverse){
				destroyHandles((JetUUniverse)jo, name);
				// cat is cleared only on this path; after either failure it stays set, so a later
				// quit looks the name up again.
				cat = null;
				return true;
			}
			else
				setError("quit():  can not be quited.");
		}
		else
			setError("quit(): can not be quited.");
		// Reached when no handle exists for the name or the handle is not a JetUUniverse; both
		// cases set an error first.
		return false;
	}
	
	public Designer create(String fileName, String sXMLPath)
	{
		// No Designer is produced for any file name or path.
		return null;
	}
	
	public String insert(String className, int iFlag)
	{
		// This and the insert overloads that follow return null without touching the catalog;
		// some, like this one, call clearMsg first and some do not.
		clearMsg();
		return null;
	}
	
	public String insert(String sourceName, String className, int iFlagType)
	{
		clearMsg();
		return null;
	}
	
	public String insert(String connectStr, String serverName, String sourceName, String driverClass, 
			String userName, String password,int nDateSource, boolean bPrivateDict)
	{
		// Does not call clearMsg, unlike the overload below that also takes a table qualifier.
		return null;
	}

	public String insert(String connectStr, String serverName, String sourceName, String driverClass, 
			String userName, String password,int nDateSource, String tableQualifier)
	{
		return null;
	}

	public String insert(String connectStr, String serverName, String sourceName, String driverClass, 
			String userName, String password,int nDateSource, boolean bPrivateDict, String tableQualifier)
	{
		clearMsg();
		return null;
	}

	public String insert(String sourceServerName, String tableName, String columnName, String columnStr, String clumnInfo, int displayType, boolean bExp)
	{
	   	// Neither int displayType column insert calls clearMsg; the overload taking bExp as a
	   	// String does.
	   	return null;	
    }

	public String insert(String sourceServerName, String tableName, String columnName, String columnStr, String clumnInfo, int displayType)
	{
	   	return null;
	}
	
	public String insert(String sourceName, String connectStr, String serverName, UDSColumnInfo udsColumn)
	{
		return null;
	}

	public String insert(String sourceName, String connectStr, String serverName, String column, UDSColumnInfo udsColumn)
	{
		return null;
	}

	public String insert(String udsName, String udsLinkName, String olapCatalogName, String mdxQuery, String tableName)
	{
		return null;
	}	

	public String insert(String sourceServerName, String tableName, String columnName, String bExp, String columnStr, String clumnInfo)
	{
		clearMsg();
	   	return null;
	}

	public String insert(String udsName, String tableName, WherePortionInfo wherePortionInfo)
	{
		return null;
	}

	public String insert(String udsName, String operator, String tableName, WherePortionInfo wherePortionInfo)
	{
		clearMsg();
		return null;
	}
	
	public String insert(String sourceName, String serverName, String tableStr)
	{
		return null;
	}

	public String insert(String sourceName, String tableName, String condition, String columnName)
	{
		clearMsg();
		return null;
	}	

	public String insert(String sourceName, String tableName, int index, String columnName, String condition)
	{
		return null;
	}

	public String insert(String sourceName, String tableName, String operator, int index, String columnName, String condition)
	{
		clearMsg();
		return null;
	}

	public String insert(String sourceName, String tableName)
	{
		clearMsg();
		return null;
	}

	/**
	 * The SQL insert and both updateSQLFile overloads clear messages and return null; no SQL is
	 * stored.
	 */
	public String insertSql(String sourceName, String tableName, String condition)
	{
		clearMsg();
		return null;
	}
	public String updateSQLFile(String varCatSQLName, String varCatSQLContent)
	{
		clearMsg();
		return null;
	}
	public String updateSQLFile(String varCatSQLName, String varCatSQLContent, String varCatSQLParameterInfo)
    {
		clearMsg();
		return null;
	}
	public String insert(boolean bUDSOLAPServer, String URL, String userName, String password, String driverClass)
	{
		clearMsg();
		return null;
	}
	
	public String insert(String sourceName, boolean bUDSOLAPServer, String catalogDatabaseName, String cube, String dimension, String level)
	{
		clearMsg();
		return null;
	}

	public String insert(boolean isWSDL, String url, String sourceName, String login, String password, ConnectionInfo connectInfo)
	{
		return null;
	}
	
	public String insert(String catName, boolean isWSDL, String url, String sourceName, String login, String password, ConnectionInfo connectInfo)
	{
		return null;
	}

	public String insert(String sourceServerName, String tableName, String columnName, int columnWidth)
	{
		return null;
	}

	public String insert(String sourceServerName, String tableName, String columnName, int columnWidth, boolean bNoProperText)
	{
		return null;
	}

	public String insert(String sourceServerName, String tableName, String columnName, String columnStr, 
						int columnWidth, boolean bNoProperText)
	{
		return null;
	}

	public String insert(String sourceServerName, String tableName, String columnName, String columnStr, 
						int columnWidth, String pictureStr)
	{
		return null;
	}

	public String insert(String sourceServerName, String tableName, String columnName, String columnStr, String clumnInfo, int columnWidth, String pictureStr)
	{
		clearMsg();
	   	return null;
	}

	public String insertCompCol(String sourceServerName, String tableName, String columnName)
	{
		return null;
	}

	public String insertCompCol(String udsName, String sourceServerName, String tableName, String columnName)
	{
		clearMsg();
		return null;
	}

	public boolean deleteCompCol(String sourceServerName, String columnName)
	{
		// Computed-column changes report false or null; among insertCompCol, deleteCompCol and
		// setCompCol, only the overloads that take udsName call clearMsg.
		return false;
	}

	public boolean deleteCompCol(String udsName, String sourceServerName, String columnName)
	{
		clearMsg();
		return false;
	}

	public boolean setCompCol(String sourceServerName, String columnName, String formula)
	{
		return false;
	}

	public boolean setCompCol(String udsName, String sourceServerName, String columnName, String formula)
	{
		clearMsg();
		return false;
	}

	public String insert(String udsName, QueryFieldInfo fieldInfo, QueryJoinInfo joinInfo, QueryQBEInfo qbeInfo, QueryAndInfo andInfo)
	{
		return null;
	}

	public String insert(String udsName, String queryName, QueryFieldInfo fieldInfo, QueryJoinInfo joinInfo, 
						QueryQBEInfo qbeInfo, QueryAndInfo andInfo)
	{
		clearMsg();
		return null;
	}

	public String insertXMLHDS(String udsName, String hdsName, String xmlFile, String dtdFile)
	{
		clearMsg();
		return null;
	}

	public String insertClassHDS(String udsName, String hdsName, String className, String params)
	{
		clearMsg();
		return null;
	}
	
	public boolean deleteQuery(String udsName)
	{
		// The deleteQuery overloads and delete(udsName, tableName) skip clearMsg; the other delete
		// methods below call it.
		return false;
	}

	public boolean deleteQuery(String udsName, String queryName)
	{
		return false;
	}

	public boolean delete(String udsName, String tableName)
	{
		return false;
	}

	public boolean deleteQueryTable(String udsName, String queryName, String tableName)
	{
		clearMsg();
		return false;
	}

	public boolean delete(String sourceServerName, String tableName, String columnName)
	{
		clearMsg();
		return false;
	}	

	public boolean deleteQueryField(String udsName, String queryName, String tableName, String fieldName)
	{
		clearMsg();
		return false;
	}

	public boolean delete(String udsName, String columnName, String sourceServerName, String tableName, String databaseName, String objectQualifier)
	{
		clearMsg();
		return false;
	}

	public boolean delete(String udsName, String queryName, String columnName, String sourceServerName, String tableName, String databaseName, String objectQualifier)
	{
		clearMsg();
		return false;
	}

	public boolean delete(String udsName, String sourceServerName, String tableName, String columnName)
	{
		clearMsg();
		return false;
	}

	public boolean deleteQBE(String udsName, String sourceServerName, String tableName, String condition, String columnName)
	{
		clearMsg();
		return false;
	}	

	public boolean delete(String udsName, String sourceServerName, String tableName, String condition, String columnName)
	{
		clearMsg();
		return false;
	}	
	
	public boolean deleteCondition(String udsName, String operator, String sourceServerName, String tableName, 
								 String columnName, String condition)
	{
		clearMsg();
		return false;
	}	

	public boolean delete(String businessViewName, UnionInfo businessViewInfo)
	{
		clearMsg();
		return false;
	}	

	public boolean delete(String businessViewName, String operator, UnionInfo businessViewInfo)
	{
		clearMsg();
		return false;
	}	
	
	public boolean delete(String businessViewName, String targetName, boolean bParent)
	{
		clearMsg();
		return false;
	}	

	public boolean deleteUnionQuery(String udsName, String columnName, String condition, boolean bRemoveWhere)
	{
		clearMsg();
		return false;
	}	
	
	public boolean setQueryTable(String udsName, String queryInfo, boolean bQueryTableName)
	{
		clearMsg();
		return false;
	}	
	
	public boolean setQueryTable(String udsName, String oldTableName, String oldQueryTableName, boolean bQueryTableName)
	{
		clearMsg();
		return false;
	}			
	
	public boolean set(String udsName, String tableName, String oldQueryTableName, boolean arg)
	{
		clearMsg();
		return false;
	}	
	
	public boolean set(String udsName, String tableName, String oldName, String newName, boolean arg)
	{
		clearMsg();
		return false;
	}	
	
	public boolean set(String udsName, JoinInfo joinInfo)
	{
		// Settings given as JoinInfo, QBEInfo or AndInfo return false without clearMsg; every
		// other set overload in this class calls it.
		return false;
	}

	public boolean set(String udsName, String sourceServerName, JoinInfo joinInfo)
	{
		return false;
	}

	public boolean set(String udsName, String sourceName, String sourceColumnName, String computedColumnName, String targetName, String targetColumnName)
	{
		clearMsg();
		return false;
	}	

	public boolean setJoin(String udsName, String sourceName, String sourceColumnName, String flag, String computedColumnName, String targetName, String targetColumnName)
	{
		clearMsg();
		return false;
	}	

	public boolean setDistinctQuery(String udsName, String flag, boolean isSql)
	{
		clearMsg();
		return false;
	}	

	public boolean isDistinctQuery(String udsName,String sqlFlag)
	{
		// Always reports a query as not distinct, whatever the flag passed.
		clearMsg();
		return false;
	}	
	
	public boolean set(String udsName, String operator, String sourceServerName, String tableName, String condition,  String columnName, boolean relation, int sortFlag)
	{
		clearMsg();
		return false;
	}	

	public boolean set(String udsName, String queryName, String operator, String sourceServerName, String tableName, String condition,  String columnName, boolean relation, int sortFlag)
	{
		clearMsg();
		return false;
	}	
	
	public boolean set(String udsName, QBEInfo qbeInfo)
	{
		return false;
	}	

	public boolean set(String udsName, String operator, String tableName, String joinTable)
	{
		clearMsg();
		return false;
	}
	
	public boolean setQBE(String udsName, String sourceServerName, String tableName, String condition, String columnName)
	{
		clearMsg();
		return false;
	}	

	public boolean set(String udsName, SubQueryInfo subQueryInfo)
	{
		clearMsg();
		return false;
	}

	public boolean set(String udsName, String operator, SubQueryInfo subQueryInfo)
	{
		clearMsg();
		return false;
	}

	public boolean set(String udsName, UnionInfo businessViewInfo)
	{
		clearMsg();
		return false;
	}	

	public boolean set(String udsName, String operator, UnionInfo businessViewInfo)
	{
		clearMsg();
		return false;
	}	
	
	public boolean set(String udsName, AndInfo andInfo)
	{
		return false;
	}
	
	public boolean set(String udsName, String andOperator, AndInfo andInfo)
	{
		return false;
	}
	
	public boolean set(String udsName, String operator, String sourceName, String tableName, String oldName)
	{
		clearMsg();
		return false;
	}
	
	public boolean setCondition(String udsName, String operator, String sourceName, String tableName, String oldName, String newName)
	{
		clearMsg();
		return false;
	}
	
	public boolean set(String sourceServerName, ParameterInfo parameterInfo)
	{
		clearMsg();
		return false;
	}
	
	public boolean set(String sourceServerName, SummaryInfo summaryInfo)
	{
		clearMsg();
		return false;
	}
	
	public boolean set(String sourceServerName, FormulaInfo formulaInfo)
	{
		clearMsg();
		return false;
	}

	public boolean delete(String businessViewName)
	{
		clearMsg();
		return false;
	}	

	public boolean saveC() throws WriteFailureException
	{
		// Like save, writes nothing despite declaring WriteFailureException.
		return false;
	}
	
	public String insertBusinessView(String udsName, String bvName, String pid){
		// The business-view and business-logic inserts return null; the BL overloads declare
		// DesignerErrorException, but their bodies never throw it.
		clearMsg();
		return null;
	}
	
	public String insertBLCategory(String udsName, BLCategoryInfo categoryInfo)throws DesignerErrorException{
		clearMsg();
		return null;
	}
	
	public String insertBLDetail(String udsName, BLDetailInfo detailInfo)throws DesignerErrorException{
		clearMsg();
		return null;
	}
	
	public String insertBLMeasure(String udsName, BLMeasureInfo measureInfo)throws DesignerErrorException{
		clearMsg();
		return null;
	}	
	
	public String insertBLDimension(String udsName, BLDimensionInfo dimensionInfo)throws DesignerErrorException{
		clearMsg();
		return null;
	}
	
	public String insertBLHierarchy(String udsName, BLHierarchyInfo hierachyInfo)throws DesignerErrorException{
		clearMsg();
		return null;		
	}
	
	private Hierarchy createHierarchy(BLHierarchyInfo hierarchyInfo)throws BLDupleNameException, 
																		   BLIlegalNameException{
		// No null checks are made, so a null hierarchyInfo fails at the first getter call.
		Hierarchy hierarchy = new Hierarchy();
		String description = hierarchyInfo.getDescription();
		String hierarchyName = hierarchyInfo.getName();
		String[] dimension = hierarchyInfo.getDimensionQualifyNames();
	    hierarchy.setDescription(description);
	    hierarchy.setName(hierarchyName);
	    hierarchy.setDimensions(dimension);
	    return hierarchy;
	}
	
	public boolean updateUDS(String udsName){
		// Both updateUDS overloads report false without calling clearMsg.
		return false;
	}
	
	public boolean updateUDS(String udsName, String ioXmlPath){
		return false;
	}
	
	public JetUUniverse getCatalog(){
		// Returns the cat field, which quit sets to null on success.
		return cat;
	}
}
