/*
 * Runs a report query against a hierarchical data source rather than SQL. setQuery picks the
 * JetUHierDataSource. initQuery loads its implementation class by reflection and gathers the
 * parameter descriptors it needs into paramsBuff. createDbQuery substitutes parameter values into
 * the source's parameter string and builds a tree of UFakeHDSTable nodes for the branches and
 * columns the report uses. getHierarchicalDataset passes that tree and string to the loaded
 * source, and end releases the dataset. Where formulas keyed by branch, and a security
 * RecordFilter built from a parsed expression, are kept alongside for local filtering.
 */
package jet.universe.engine;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.bean.EngSInfo;
import jet.connect.RecordFilter;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.IExpression;
import jet.datasource.JRColDesc;
import jet.datasource.JRHierarchicalDataSource;
import jet.datasource.JRHierarchicalDataset;
import jet.datasource.JRResultSetException;
import jet.datasource.JRSecurityHierarchicalDataSource;
import jet.datasource.JRUserDataSourceException;
import jet.datasource.LoadUserDataSourceException;
import jet.exception.FormulaRingException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.universe.JetUDBField;
import jet.universe.JetUDatabase;
import jet.universe.JetUHDSField;
import jet.universe.JetUHDSTable;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.JetUWhereFormula;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotUseGlobalVarInFrmlWhere;
import jet.universe.exception.FldNotFoundInQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.QueryWhereFormulaGrammarError;
import jet.universe.exception.SubLinkError;
import jet.universe.psql.HDSNameFinder;
import jet.universe.psql.HDSWhereParser;
import jet.universe.psql.RptPsqlQuery;
import jet.util.StringTools;
import jet.util.URIParameterResolver;

import toolkit.db.DbTools;
import toolkit.db.ParameterFormatInvalid;
import toolkit.db.sql.CritNode;

public class UHDSEngine extends UQueryEngine {

	/**
	 * Looked up by data source and query name in setQuery; initMappingFields requires every mapped
	 * field to belong to this exact instance.
	 */
	protected JetUHierDataSource uHDS;
	/**
	 * Stays null until initQuery loads it; getHierarchicalDataset and end dereference it, so
	 * initQuery must run first.
	 */
	JRHierarchicalDataSource hDataSource = null;
	/**
	 * The parameter string with each placeholder replaced, rebuilt by putParameterToDataSource on
	 * every createDbQuery and on sub-link updates that carry parameter links.
	 */
	String strResolvedParameter = null;
	Hashtable htParameters = new Hashtable();
	Hashtable cols = new Hashtable();
	/**
	 * Top node of the branch tree, assigned in createDbQuery whenever a node for a first dotted
	 * segment is created; it also carries the resolved URI.
	 */
	UFakeHDSTable root = null;
	/**
	 * Keyed by branch name, with JetUWhereFormula values; stays null unless setFormulaWhere
	 * receives a non-empty table.
	 */
	protected Hashtable fmlWhere;
	/**
	 * Given the source's URI in putParamInHDSToBuf; its parameter names feed paramsBuff, and
	 * createDbQuery later resolves the URI from paramsBuff.
	 */
	private URIParameterResolver uriResolver;
	
	/**
	 * Walked in this order by createDbQuery, so column positions inside each branch follow it.
	 */
	private List mappingFields;
	
	public UHDSEngine(JetUUniverse unvs, String dataSourceName, String strQueryName, Vector mappingFlds, Vector groupParams, Vector subLink, boolean bUseResultFile)
		throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError, 
		CannotUseGlobalVarInFrmlWhere, FormulaRingException, ParseFormulaFailedException, 
		QueryWhereFormulaGrammarError, FldNotFoundInQuery, SubLinkError  {
				
		super(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLink, bUseResultFile);
		bUseUserDataSource = true;
		uriResolver = new URIParameterResolver();
		this.mappingFields = mappingFlds;
	}

	private EngSInfo engSInfo = null;
	public void setInstance(EngSInfo engsinfo) {
		engSInfo = engsinfo;
	}

	public EngSInfo getInstance() {
		return engSInfo;
	}
	
	/**
	 * The resource found by name is cast directly, so a queriable that is not a JetUHierDataSource
	 * fails here with a ClassCastException.
	 */
	protected void setQuery(String dataSourceName, String strQueryName, RptPsqlQuery demandPsqlQuery){		
		super.setQuery(dataSourceName, strQueryName, demandPsqlQuery);
		uHDS = (JetUHierDataSource)unvs.getQueriableByResourceName(dataSourceName, strQueryName);		
	}
	
	//check that every mapped field is a member of the same HDS
	protected void initMappingFields() throws CannotFindEntity, CannotFindFrmlRefFld, 
		FormulaHasGrammarError, FldNotFoundInQuery, DSException, ParseFormulaFailedException{
		super.initMappingFields();
		
		Enumeration e = htDbFields.keys();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			JetUDBField dbfld = (JetUDBField)htDbFields.get(key);
			// The check is by identity: a field from another hierarchical source with the same
			// name still fails, and the exception names the offending field key.
			if (!(dbfld instanceof JetUHDSField))
				throw new FldNotFoundInQuery(strQueryName, (String)key);
			if (((JetUHDSField)dbfld).getHDS() != uHDS)
				throw new FldNotFoundInQuery(strQueryName, (String)key);
		}
	}
	
	public void updateSubLink(Vector theSubLinks) throws DSException {
		super.updateSubLink(theSubLinks);
		// Rebuilds strResolvedParameter so the data source sees parameter values changed by the
		// new links.
		if(!paramLinks.isEmpty()) putParameterToDataSource();
	}	
	
	/**
	 * Requires an accessible no-argument constructor. Codes 1, 2 and 3 tell class-not-found,
	 * instantiation failure and illegal access apart.
	 */
	private void loadHierDataSource() throws LoadUserDataSourceException {
		String strClassName = uHDS.getClassName();
		try {
			Class clsHDS = Class.forName(strClassName);
			hDataSource = (JRHierarchicalDataSource) clsHDS.newInstance();
		} catch (ClassNotFoundException e) {
			throw new LoadUserDataSourceException(1, strClassName);
		} catch (InstantiationException e) {
			throw new LoadUserDataSourceException(2, strClassName);
		} catch (IllegalAccessException e) {
			throw new LoadUserDataSourceException(3, strClassName);
		}		
	}
	
	void initParamNamesInQry() {
		//do nothing here
	}	
	
	protected void initQuery() throws LoadUserDataSourceException {
		// The class is loaded only once per engine, but parameters are re-collected on every call.
		if (hDataSource == null) {
			loadHierDataSource();
		}
		try {
			putParamInHDSToBuf();
		} catch (JRUserDataSourceException e) {
			// Reuses code 3, so a parameter failure reports like an access failure but carries
			// this message instead of a class name.
			throw new LoadUserDataSourceException(3, "Can not load the parameter to a Properties object.");
		}
	}
	
	/**
	 * Collects parameter names from three places: placeholders in the parameter string, parameters
	 * in the URI, and the source's explicit list. A name found twice just rewrites the same
	 * paramsBuff entry.
	 */
	protected void putParamInHDSToBuf() throws JRUserDataSourceException {
		StringBuffer strBuf = new StringBuffer(uHDS.getParameter());
		String strParamName = null;
		// The loop ends only when the call returns null, so it depends on each call removing the
		// found name from strBuf.
		while ( (strParamName = DbTools.getFirstParameterNameInString(strBuf, new StringBuffer())) != null) {
			putParamToBuf(strParamName);
		}
		// Must come before getParameterNames; createDbQuery later resolves this same URI.
		uriResolver.setURI(uHDS.getURI());
		Vector names1 = uriResolver.getParameterNames();
		for (int i = 0; i < names1.size(); i++) {
			String pName = (String)names1.elementAt(i);
			putParamToBuf(pName);
		}
		Vector names2 = uHDS.getParams();
		if(names2 != null){
			int size = names2.size();
			for (int i = 0; i < size; i++) {
				putParamToBuf((String)names2.elementAt(i));
			}
		}
	}
	
	/**
	 * Names that are not defined, or not parameters, are skipped without error. Keys are
	 * upper-cased so putParameterToDataSource finds them whatever the case in the source string.
	 */
	protected void putParamToBuf(String strParamName) {
		JetUDatabase udb = unvs.getDatabase(dataSourceName);
		JetUResourceEntity re = (JetUResourceEntity) udb.getResourceByName(strParamName);
		if ( re == null || ! (re instanceof JetUParameter)) {
			return;
		}
		JetUParameter up = (JetUParameter) re;
		ParamDesc parameter = up.getParamDesc();
		parameter.setBeColumn(0);
		paramsBuff.put(strParamName.toUpperCase(), parameter);
	}

	/**
	 * Builds the result by appending, for each placeholder, the text before it and then its value.
	 * With leading text A, a parameter bound to 5 and trailing text B, the result is A5B.
	 */
	protected void putParameterToDataSource() {
		StringBuffer retStr = new StringBuffer();
		StringBuffer strBuf = new StringBuffer(uHDS.getParameter());
		StringBuffer strBefore = new StringBuffer();	/* STRING BEFORE THE FIRST PARAMETER IN STRBUF. */
		String strParamName = null;
		while ( (strParamName = DbTools.getFirstParameterNameInString(strBuf, strBefore)) != null ) {
			// Same upper-case key as putParamToBuf stored.
			ParamDesc rp = (ParamDesc)paramsBuff.get(strParamName.toUpperCase());
			if (rp != null) {
				retStr.append(strBefore);
				retStr.append(rp.getValue().toString());
			} else {
				// Special field 0 is filled with the report user name, or with an empty string
				// when none is set.
				int spec = DbTools.isSpecialField(strParamName);
				switch (spec) {
				case 0: {
						retStr.append(strBefore);
						retStr.append(rptUserName == null ? "" : rptUserName);
						continue;
					}
				}
			}
		}
		retStr.append(strBefore);	/* ADD STRING AFTER THE LAST PARAMETER. */
		strResolvedParameter = retStr.toString();
	}

	/**
	 * For every dotted table name, each prefix becomes one node. "a.b.c" gives nodes "a", "a.b"
	 * and "a.b.c", each parented to the previous prefix, and the column is appended to the leaf.
	 * The first loop adds mapped fields and the second adds fields used only by local where
	 * conditions, flagged true.
	 */
	protected void createDbQuery() throws JRUserDataSourceException, LoadUserDataSourceException, JRResultSetException {
		putParameterToDataSource();
		Hashtable fakeTables = new Hashtable();
		UFakeHDSTable fakeTable;
		boolean isStrucAttrib = false;
		boolean first = true;
		
		int size = mappingFields.size();
		for (int i = 0; i < size; i++) {
			Object key = mappingFields.get(i);
			JetUHDSField dbfld = (JetUHDSField)htDbFields.get(key);
			if (dbfld != null) {	//for engine's loading formula paramater
				String tabName = ((JetUHDSTable)dbfld.getParent()).getFullName();
				JetUHDSTable colTable = (JetUHDSTable) dbfld.getParent();
				String colName = dbfld.getFullName();
				StringTokenizer tok = new StringTokenizer(tabName, ".");
				String branchName = "";
				
				// A leaf already in the table means all its prefixes exist too, so the path
				// building is skipped.
				if ( (fakeTable = (UFakeHDSTable)fakeTables.get(tabName)) == null) {
					first = true;
					while (tok.hasMoreTokens()) {
						// Read before branchName grows, so it is the previous prefix's node. On
						// the first token branchName is "", which is never stored because the
						// tokenizer yields no empty tokens, so the parent is null.
						UFakeHDSTable parentTable = (UFakeHDSTable)fakeTables.get(branchName);
						if (first) {
							branchName += tok.nextToken();
							first = false;
						} else {
							branchName += "." + tok.nextToken();
						}
						if ((fakeTable = (UFakeHDSTable)fakeTables.get(branchName)) == null) {	//branches
							fakeTable = new UFakeHDSTable(branchName, parentTable);		//create an UFakeTable
							//set parent hierarchy
							fakeTables.put(branchName, fakeTable);		//put the fakeTable to table.
							// Walks up from the column's own table to the ancestor whose full name
							// equals this prefix, to copy its attribute flag; if none matches, the
							// node keeps its default.
							JetUHDSTable cur = colTable;							
							while ( cur != null && !(cur.getFullName().equals(branchName)) ) {
								cur = (JetUHDSTable) cur.getParent();
							}
							if ( cur != null ) {
								fakeTable.setAttrib(cur.isAttrib());
							}
							if (parentTable == null) {
								root = fakeTable;
								//resolve URI parameters
								String uri = uriResolver.resolve(paramsBuff);
								
								uri = resolveUri(uri);
								
								root.setURI(uri);								
							}
						}
					}
				}
				// Position is the branch's column count plus one, so columns are numbered from 1
				// in the order they were appended.
				fakeTable.appendColumn((String)key, colName, false, dbfld.getSqlType(), dbfld.getFormat(), dbfld.isArray(), dbfld.isAttribute(), fakeTable.getCols().size() + 1); // add array state,add attribute state
			}
		}
		
		if (htDbFieldsInLocalWhere != null)	{
			Enumeration e = htDbFieldsInLocalWhere.keys();
			while (e.hasMoreElements()) {
				Object key = e.nextElement();
				JetUHDSField dbfld = (JetUHDSField)htDbFieldsInLocalWhere.get(key);
				String tabName = ((JetUHDSTable)dbfld.getParent()).getFullName();
				isStrucAttrib = ((JetUHDSTable)dbfld.getParent()).isAttrib();
				String colName = dbfld.getFullName();
				
				StringTokenizer tok = new StringTokenizer(tabName, ".");
				String branchName = "";
				
				// Builds paths as the first loop does, but without the ancestor walk; the leaf's
				// attribute flag is set after the path exists.
				if((fakeTable = (UFakeHDSTable)fakeTables.get(tabName)) == null) {
					first = true;
					while (tok.hasMoreTokens()) {
						UFakeHDSTable parentTable = (UFakeHDSTable)fakeTables.get(branchName);
						if (first) {
							branchName += tok.nextToken();
							first = false;
						} else {
							branchName += "." + tok.nextToken();
						}
						
						if ((fakeTable = (UFakeHDSTable)fakeTables.get(branchName)) == null) {	//branches
							fakeTable = new UFakeHDSTable(branchName, parentTable);		//create an UFakeTable
							//set parent hierarchy
							fakeTables.put(branchName, fakeTable);		//put the fakeTable to table.
							if(parentTable == null)	{
								root = fakeTable;
								String uri = uriResolver.resolve(paramsBuff);
								
								uri = resolveUri(uri);
								
								root.setURI(uri);
							}
						}
					}
				}
				
				// Overwrites the leaf's flag with that of the field's parent table each time a
				// field is added, even when the node already existed.
				fakeTable.setAttrib(isStrucAttrib);
				fakeTable.appendColumn((String)key, colName, true, dbfld.getSqlType(), dbfld.getFormat(), dbfld.isArray(), dbfld.isAttribute(), fakeTable.getCols().size() + 1); // add array state
			}
		}
	}
	
	//a bare .xml file name is resolved relative to the universe file path
	private String resolveUri(String uri){
		
		String path = uri != null ? uri : null;
		if(path!=null){
			
			// Anything that already holds a path separator, a slash or a file, http, https or ftp
			// scheme is returned unchanged. A null URI stays null.
			if(path.indexOf(File.separator)>-1||
					path.indexOf("/")>-1||
					path.startsWith("file:")||
					path.startsWith("http:")||
					path.startsWith("https:")||
					path.startsWith("ftp:")) return path;
			
			// Plain concatenation with no separator added: "data.xml" becomes the universe file
			// path followed directly by "data.xml". Names not ending in .xml are left as they are.
			if(path.endsWith(".xml")) path = unvs.getFilePath() + path;
						
		}
		
		return path;
	}
	

	/**
	 * This engine supplies no flat column descriptors or result set; its data is reached through
	 * getHierarchicalDataset.
	 */
	public JRColDesc[] getColDescs() {
		return null;
	}

	public boolean haveLocalWhere() {
		// True when local links exist or where formulas were set, even if no security filter
		// applies.
		return !localLinks.isEmpty() || fmlWhere != null;
	}

	protected void putFormulasInLocalWhereToBuffer() throws FormulaHasGrammarError, QueryWhereFormulaGrammarError, 
	DSException, ParseFormulaFailedException {
		super.putFormulasInLocalWhereToBuffer();
		
		if(fmlWhere != null){
			Enumeration e = fmlWhere.keys();
			while(e.hasMoreElements()){
				String name = (String)e.nextElement();
				JetUWhereFormula temp = (JetUWhereFormula)fmlWhere.get(name);
				// Each where formula must have parsed cleanly before it is registered, and it is
				// registered under its resource name, not its branch key.
				if (!temp.isParsedOK())	
					throw new QueryWhereFormulaGrammarError(temp.getResourceName());
				fmlsInLocalWhere.putFormula(temp.getResourceName(), temp);
			}
		}
	}	

	public ResultSet getResultSet()  {
		return null;
	}

	public JRHierarchicalDataset getHierarchicalDataset() throws JRUserDataSourceException {
		JRHierarchicalDataset hdata = null;
		String sParamHDS = strResolvedParameter;
		// Cleared so that the next end() releases this new dataset.
		isRelease = false;
		// Hands over the tree built in createDbQuery; if that has not run, root is still null.
		hDataSource.setUsedFields(root);
		// The security variant is used only when the source supports it and a security context is
		// present; otherwise only the resolved parameter string is passed.
		if (hDataSource instanceof JRSecurityHierarchicalDataSource && secCxt != null) 
			hdata = ((JRSecurityHierarchicalDataSource)hDataSource).getHierarchicalDataset(secCxt, sParamHDS);
		else
			hdata = hDataSource.getHierarchicalDataset(sParamHDS);
		return hdata;
	}

	/**
	 * Merges each local-where field's table into vBreakBranch, keeping only the deepest branch per
	 * path. The names are compared over the length of the shorter one, so existing "a.b" plus new
	 * "a.b.c" becomes "a.b.c", while new "a" leaves "a.b" in place.
	 */
	protected void purifyFldsInLocalWhereCon() throws CannotFindFrmlRefFld, FormulaHasGrammarError {
		Enumeration e = htDbFieldsInLocalWhere.keys();
		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
			JetUHDSField dbfld = (JetUHDSField)htDbFieldsInLocalWhere.get(key);
			String tabName = ((JetUHDSTable)dbfld.getParent()).getFullName();
			dbfld.getFullName();
			
			if (vBreakBranch != null) {
				int iS = vBreakBranch.size();
				boolean find = false;
				for(int i=0; i<iS; i++){
					String item = (String)vBreakBranch.elementAt(i);
					int litem = item.length();
					int lcur = tabName.length();
					int lsmall = litem>lcur ? lcur : litem;
					if( item.substring(0, lsmall).equals(tabName.substring(0, lsmall)) ) {
						if (lcur > lsmall) {
							vBreakBranch.setElementAt(tabName, i);
						}
						find = true;
						break;
					}
				}
				if (!find) {
					vBreakBranch.addElement(tabName);
				}
			} else {
				vBreakBranch = new Vector();
				vBreakBranch.addElement(tabName);
			}
			// Fields that are also mapped are removed here so createDbQuery's second loop does not
			// add them again.
			if (htDbFields.containsKey(key)){
				htDbFieldsInLocalWhere.remove(key);
			}
		}
	}

	protected void _getResultSet() throws SQLException, ClassNotFoundException, ParameterFormatInvalid {
	}
	/**
	 * Guards end() so the dataset is released at most once per getHierarchicalDataset call.
	 */
	boolean isRelease = false;
	public void end() throws SQLException {
		if (!isRelease) {
			hDataSource.releaseHierarchicalDataset();
			isRelease = true;
		}
	}

	/**
	 * Sub-links and ordering are not passed to the hierarchical source.
	 */
	public boolean supportServerSubLink() {
		return false;
	}

	public boolean supportOrderBy() {
		return false;
	}

	public Vector getTotalCols() {
		return null;
	}

	public UFakeHDSTable getRoot() {
		return root;
	}
	
	protected void setUserDefinedSqlString() {		//do nothing.
	}
	
	public JetUHierDataSource getDataSource(){
		return uHDS;
	}
	
	protected void prepareBuffers() throws DSException, ParseFormulaFailedException {
		super.prepareBuffers();
		
		if(fmlWhere != null){
			Enumeration e = fmlWhere.keys();
			while(e.hasMoreElements()){
				String name = (String)e.nextElement();
				JetUWhereFormula temp = (JetUWhereFormula)fmlWhere.get(name);
				// Registered under the formula's resource name, as putFormulasInLocalWhereToBuffer
				// also does.
				fmlsContainer.setFormulaWhere(temp.getResourceName(),temp);
			}
		}
	}
	/**
	 * Null until purifyFldsInLocalWhereCon runs; afterwards it holds one deepest branch name per
	 * distinct path.
	 */
	Vector vBreakBranch = null;
	
	/**
	 * The input maps formula name to branch and is stored inverted, branch to formula. A null or
	 * empty input leaves any earlier fmlWhere untouched, and two formulas on one branch keep only
	 * the last one enumerated.
	 */
	public void setFormulaWhere(Hashtable fmlWhereNames){//set formula where names
		if(fmlWhereNames!=null){
			int iSize = fmlWhereNames.size();
			if( iSize < 1) return;
			fmlWhere = new Hashtable();
			Enumeration e = fmlWhereNames.keys();
			while(e.hasMoreElements()){
				String name = (String)e.nextElement();
				String branch = (String) fmlWhereNames.get(name);
				fmlWhere.put(branch, uHDS.getWhereFormula(name));
			}
		}
	}
	
	public Vector getBreakBranch() {
		return vBreakBranch;
	}
	
	/**
	 * Joins the resource names with " ; " in Hashtable enumeration order, which the code leaves
	 * unspecified.
	 */
	public String getFormulaWhere(){//get formula where name string.
		String ret = null;
		if(fmlWhere != null){
			Enumeration e = fmlWhere.keys();
			while(e.hasMoreElements()){
				String name = (String)e.nextElement();
				if(ret == null)
					ret = ((JetUWhereFormula)fmlWhere.get(name)).getResourceName();
				else
					ret += " ; " + ((JetUWhereFormula)fmlWhere.get(name)).getResourceName();
			}
		}
		
		return ret;
	}
	
	/**
	 * The argument is used as a branch key, because fmlWhere is keyed by branch.
	 */
	public String getFormulaWhere(String name){//get formula where name string by formula name string.
		if(fmlWhere != null)
			return ((JetUWhereFormula)fmlWhere.get(name)).getResourceName();
			
		return null;
	}
	
	/**
	 * Returns null when no formulas are set; otherwise the names appear in enumeration order.
	 */
	public String[] getFormulaWheres(){//get formula where names string.
		String [] ret = null;
		if(fmlWhere != null){
			int iSize = fmlWhere.size();
			if( iSize < 1) return null;
			ret = new String[iSize];
			iSize = 0;
			Enumeration e = fmlWhere.keys();
			while(e.hasMoreElements()){
				String name = (String)e.nextElement();
				ret[iSize++] = ((JetUWhereFormula)fmlWhere.get(name)).getResourceName();
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns a new instance built from whichever branch enumerates first, or null when there are
	 * none.
	 */
	public JetRptFormula getRptFormulaWhere(){//get JetUWhereFormula
		if(fmlWhere != null){
			Enumeration e = fmlWhere.keys();
			if(e.hasMoreElements()){
				String name = (String)e.nextElement();
				return ((JetUWhereFormula)fmlWhere.get(name)).createNewJetRptFmlInstance();
			}
		}
		else return null;
		
		return null;
	}
	
	public JetRptFormula getRptFormulaWhere(String name){//get JetUWhereFormula.
		if(fmlWhere != null)
			return ((JetUWhereFormula)fmlWhere.get(name)).createNewJetRptFmlInstance();
			
		return null;
	}
	
	/**
	 * Each call creates fresh formula instances, so callers can change them without affecting the
	 * stored formulas.
	 */
	public JetRptFormula[] getRptFormulaWheres(){//get JetUWhereFormulas.
		JetRptFormula[] ret = null;
		if(fmlWhere != null){
			int iSize = fmlWhere.size();
			if( iSize < 1) return null;
			ret = new JetRptFormula[iSize];
			iSize = 0;
			Enumeration e = fmlWhere.keys();
			while(e.hasMoreElements()){
				String name = (String)e.nextElement();
				ret[iSize++] = ((JetUWhereFormula)fmlWhere.get(name)).createNewJetRptFmlInstance();
			}
		}
		
		return ret;
	}
	
	/**
	 * Keyed by branch name, like fmlWhere itself.
	 */
	public Hashtable getRptFormulaWheres_h(){//get JetUWhereFormulas HashTable.
		Hashtable ret = null;
		if(fmlWhere != null){
			int iSize = fmlWhere.size();
			if( iSize < 1) return null;
			ret = new Hashtable();
			Enumeration e = fmlWhere.keys();
			while(e.hasMoreElements()){
				String name = (String)e.nextElement();
				ret.put(name,((JetUWhereFormula)fmlWhere.get(name)).createNewJetRptFmlInstance());
			}
		}
		
		return ret;
	}

	public void setSecPolicy(IExpression exp){
		
		super.setSecPolicy(exp);
		
		Hashtable htSpecFields = new Hashtable();
		
		// The parser is built against the universe's single-thread setting and the policy
		// expression, then resolves names through this source's fields.
		HDSWhereParser wp = new HDSWhereParser(unvs.getSingleThread() ? 0 : 10000, exp);
		CritNode node = wp.parse(new HDSNameFinder(uHDS));
		strLocalSecurity = node.getFormulaString();
		
		// A filter is built only for a non-blank security string; otherwise secFilter is left as
		// it was.
		if ( !StringTools.nullOrAllSpaces(strLocalSecurity) ) {
 			mpNames = DbTools.getMappingNamesInRawSql(strLocalSecurity);
			for (int i=0; i<mpNames.size(); i++) { 
				String name = (String)mpNames.elementAt(i);
				int specField = DbTools.isSpecialField(name);
				// Ordinary fields (-1) get their SQL type for filtering; special field 0 gets the
				// report user and the others get the universe's special value.
				if (specField == -1) {
					htMPNameDescPairs.put(name, unvs.getSQLType(dataSourceName, strQueryName, name));
				} else if (specField == 0) {
					htSpecFields.put(new Integer(specField), getRptUserName());
				} else {
					htSpecFields.put(new Integer(specField), unvs.getSpecialField(specField));
				}
			}
 			// With a connection present, its date, timestamp and time formats are used for
 			// comparisons.
 			if(jCnnt != null)
 				secFilter = new RecordFilter(strLocalSecurity, htMPNameDescPairs,
 						jCnnt.getDateFormat(), jCnnt.getTimestampFormat(), jCnnt.getTimeFormat());
 			else
 				secFilter = new RecordFilter(strLocalSecurity, htMPNameDescPairs);
 			
			secFilter.setSpecFields(htSpecFields);
			secFilter.setParameters(paramsBuff);
		}
	}
	
}
