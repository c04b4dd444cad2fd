/*
 * Models a named query that sits under a database node of a universe. It wraps one RptPsqlQuery
 * and keeps, in qryFields, one JetUQueryField for each resolved select column of that query. On
 * creation, InitAfterCreate rebuilds the alias list from the select columns, then InitQuery builds
 * the where-formula children from the query's selection string and adds the fields. On load,
 * InitAfterLoad rebuilds psqlQuery from a stored JetRptPsqlQuery child, and PrepareBeforeSave
 * stores a fresh one before saving. Fields are registered by name in this query's mapTable, and in
 * the database's table when the query's own table is passed; the isFieldValidToQuery and
 * isFormulaValidToQuery overloads walk formula references recursively to decide whether a formula
 * uses only this query's fields, parameters or constants.
 */
package jet.universe;

import guitools.GuiUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.dataengine.util.StringTools;
import jet.exception.ParseFormulaFailedException;
import jet.log.JRLogger;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLIlegalNameException;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.businesslogic.impl.BusinessLogic;
import jet.universe.businesslogic.impl.BusinessView;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.psql.JetRptPsqlQuery;
import jet.universe.psql.RptPsqlFormulaColumn;
import jet.universe.psql.RptPsqlQuery;
import jet.util.HashVector;

import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.PsqlUnion;

/**
 * A resource in the universe. Mirrors JetQueriable. <BR>
 * Note that a Query is composed of one JetRptPsqlQuery and several
 * JetUQueryField
 */
public class JetUQuery extends JetUResourceContainer implements JetUQueriable, JetUCloneable {
	/**
	 * Transaction isolation level.
	 */
	public JetEnumeration	transactionIsolation	= new JetEnumeration(this, "TransactionIsolation", 99);

	/**
	 * read only or read write
	 */
	public JetEnumeration	readOnly				= new JetEnumeration(this, "ReadOnly", 84);

	/**
	 * The maxRows
	 */
	public JetNumber		maxRows					= new JetNumber(this, "maxRows");

	/**
	 * The maxDuration
	 */
	public JetNumber		maxDuration				= new JetNumber(this, "maxDuration");
	
	public JetShare			share			        = new JetShare(this, "Share", true);

	/**
	 * Whether create SQL statement by End_User or Designer
	 */
	public JetBoolean		enableSQLStmtCreator			= new JetBoolean(this, "EnableSQLStmtCreator", false);

	/**
	 * Indexed as 6 in nameIdx but not listed in the General property group, and initialize sets
	 * its edit flag to 3.
	 */
	public JetBoolean		enableSQLNameAnalyser			= new JetBoolean(this, "EnableSQLNameAnalyser", false);

	/**
	 * mappings from names to resource entities
	 */
	protected transient UMapTable	mapTable				= new UMapTable();

	/**
	 * The rptSQL query object encapsulated in this object
	 */
	protected RptPsqlQuery	psqlQuery				= null;

	/**
	 * Every field of this query, hidden ones included, in the order they were added.
	 * getFields(false) leaves out fields whose bHide is set, while getFields(true) hands back this
	 * vector itself, so a caller that changes that result changes the query.
	 */
	Vector qryFields = new Vector();

	/**
	 * Mirrors the path name of psqlQuery. The psqlQuery constructor and InitQuery copy it from the
	 * query, and InitAfterLoad pushes it back into the rebuilt query.
	 */
	public JetString pathName = new JetString(this, "pathName");

	private static JRLogger	logger					= JRLogger
			.getLogger(JetUQuery.class.getName());

	/**
	 * PushDownGroupQuery, one of the choices 0, 1 or 2
	 */
	public JetNumber		pushDownGroupQuery		= new JetNumber(this, "PushDownGroupQuery", 0);

	/**
	 * One entry per select column with a non-empty corr, holding the alias, table name, column
	 * name and mapping name; extractAliasColumns fills it and scanAliasColumns empties it first.
	 */
	private AliasColumnInfoList aliasColumnsList;

	/**
	 * Construct a newly allocated JetUQuery object.
	 * Please don't use this method to get a new JetUQuery object
	 */
	public JetUQuery() {
		// Limits PushDownGroupQuery to the choices 0, 1 and 2 in a choice editor. The same steps
		// repeat in every constructor, so a new choice must be added to each of them.
		pushDownGroupQuery.setEditorType(JetNumber.CHOICE_EDITOR);
		Vector v = new Vector();
		v.add(String.valueOf(0));
		v.add(String.valueOf(1));
		v.add(String.valueOf(2));
		pushDownGroupQuery.setPropertyChoice(v);
		pushDownGroupQuery.enableAllChangeBys(false);

		// psqlQuery is still null after this constructor; InitAfterLoad or setPsqlQuery supplies
		// it later.
		aliasColumnsList = new AliasColumnInfoList();
		initialize();
	}

	/**
	 * Construct a newly allocated JetUQuery object with specified parameter list.
	 * @param strName		the query's name
	 * @param strDesc		the query's description
	 */
	public JetUQuery(String strName, String strDesc) {
		// Same setup as the no-argument constructor, except that the name and description go to
		// the superclass first.
		super(strName, strDesc);
		
		pushDownGroupQuery.setEditorType(JetNumber.CHOICE_EDITOR);
		Vector v = new Vector();
		v.add(String.valueOf(0));
		v.add(String.valueOf(1));
		v.add(String.valueOf(2));
		pushDownGroupQuery.setPropertyChoice(v);
		pushDownGroupQuery.enableAllChangeBys(false);
		
		aliasColumnsList = new AliasColumnInfoList();		
		initialize();
	}

	/**
	 * Builds a query around an existing RptPsqlQuery, as copy does; the description is empty.
	 */
	public JetUQuery(String strName, RptPsqlQuery psqlQuery) {
		super(strName, "");
		
		pushDownGroupQuery.setEditorType(JetNumber.CHOICE_EDITOR);
		Vector v = new Vector();
		v.add(String.valueOf(0));
		v.add(String.valueOf(1));
		v.add(String.valueOf(2));
		pushDownGroupQuery.setPropertyChoice(v);
		pushDownGroupQuery.enableAllChangeBys(false);

		aliasColumnsList = new AliasColumnInfoList();		
		initialize();
		// Assigned after initialize, so initialize cannot use psqlQuery. The wrapped query takes
		// this resource name as its mapping name, and its path name is copied into pathName.
		this.psqlQuery = psqlQuery;
		this.psqlQuery.setMappingName(strName);
		pathName.set(psqlQuery.getPathName());
	}
	
	/**
	 * all initialization shall be written in this method
	 */
	protected void initialize() {
		// Every constructor calls this, so new queries start with transaction isolation 0 and
		// read-only 1.
		transactionIsolation.set(new Integer(0));
		readOnly.set(new Integer(1));		
		enableSQLNameAnalyser.setEditFlag(3);
		
		addPG();
	}

	private void addPG() {
		String GName = "General";
	}

	/**
	 * Post constructor
	 */
	public void InitAfterCreate() {
		// Order matters here. The alias list is rebuilt from psqlQuery before InitQuery creates
		// the fields, and the superclass step runs last, once the fields exist; psqlQuery must
		// already be set, because scanAliasColumns reads its vSelCols.
		scanAliasColumns(psqlQuery);
		InitQuery();
		super.InitAfterCreate();
	}

	/**
	 * JetUCompColQueryField entries are always registered. A JetUFldQueryField is registered only
	 * when its correlation name is not blank and nothing is yet registered under its upper-case
	 * resource name, so the first field of a name wins. Other field kinds are not added, and
	 * hidden fields are skipped because getFields() leaves them out.
	 */
	private void putToMapTable(UMapTable mapTable) {
		Vector children = getFields();
		JetObject child = null;
		String mappingName = null;
		for (int i = 0; i < children.size(); i++) {
			child = (JetObject) children.elementAt(i);
			if (child instanceof JetUCompColQueryField) {
				mapTable.addElement((JetUResourceEntity) child);
			} else if (child instanceof JetUFldQueryField) {
				JetUFldQueryField field = (JetUFldQueryField) child;
				if (field.getCorrName() != null
						&& field.getCorrName().trim().length() > 0 && mapTable
						.getElementByName(field.getResourceNameInUpperCase()) == null) {
					mapTable.addElement(field);
				}
			}

		}

	}

	/**
	 * Mirror of putToMapTable. JetUCompColQueryField entries are always removed, while a
	 * JetUFldQueryField with a non-blank correlation name is removed only when its upper-case name
	 * currently maps to a JetUFldQueryField.
	 */
	private void removeFromMapTable(UMapTable mapTable) {
		Vector children = getFields();
		JetObject child = null;

		for (int i = 0, iSize = children.size(); i < iSize; i++) {
			child = (JetObject) children.elementAt(i);
			if (child instanceof JetUCompColQueryField) {
				mapTable.removeElement((JetUResourceEntity) child);
			} else if (child instanceof JetUFldQueryField) {
				JetUFldQueryField field = (JetUFldQueryField) child;
				if (field.getCorrName() != null
						&& field.getCorrName().trim().length() > 0 && mapTable
						.getElementByName(field.getResourceNameInUpperCase()) instanceof JetUFldQueryField) {
					mapTable.removeElement(field);
				}
			}
		}
	}

	/**
	 * Add this query's members into the mapping table
	 * @see jet.universe.JetUResourceContainer#AddEntitiesToMapTable(UMapTable)
	 */
	void AddEntitiesToMapTable(UMapTable mapTable) {
		// When the given table equals this query's own mapTable, the same fields also go into the
		// parent database's mapTable so both tables stay in step. Any other table is the only one
		// filled.
		putToMapTable(mapTable);
		if (mapTable.equals(this.mapTable)) {
			UMapTable mapTab = getDatabase().mapTable;
			putToMapTable(mapTab);
		}
	}

	/**
	 * Remove this query's members from  the mapping table
	 * @see jet.universe.JetUResourceContainer#RemoveEntitiesFromMapTable(UMapTable)
	 */
	void RemoveEntitiesFromMapTable(UMapTable mapTable) {
		// Undoes AddEntitiesToMapTable under the same rule: entries leave the database table only
		// when the given table equals this query's own mapTable.
		removeFromMapTable(mapTable);
		if (mapTable.equals(this.mapTable)) {
			UMapTable mapTab = getDatabase().mapTable;
			removeFromMapTable(mapTab);
		}
	}

	/**
	 * called when the object is loaded after first object is loaded.
	 * @see jet.universe.JetUResourceContainer#InitAfterLoad()
	 */
	public void InitAfterLoad() {
		// When children is null the method returns at once, and even the superclass load step is
		// skipped.
		if (children == null) return;
		int iSize = children.size();
		for (int i = 0; i < iSize; i++) {
			JetObject child = (JetObject) children.elementAt(i);
			if (child instanceof JetRptPsqlQuery) {
				JetRptPsqlQuery jetPsqlQuery = (JetRptPsqlQuery) child;
				// Rebuilds psqlQuery from the stored JetRptPsqlQuery. The loop stops at the first
				// such child, so a JBusinessLogic child placed after it does not get initAfterLoad
				// from this loop.
				psqlQuery = new RptPsqlQuery();
				JetUDatabase db = getDatabase();
				// A database with an empty resource name is named "Data Source 1" and made the
				// default before the query is bound to it, because setUniverse is passed that
				// name.
				if (db.getResourceName().equals("")) {
					db.name.set("Data Source 1");
					db.setDefaultDB(true);
				}
				psqlQuery.setUniverse(db.getUniverse(), db.getResourceName());
				// The universe is bound before getFromJetObject runs, and afterwards the saved
				// pathName property is pushed back into the rebuilt query.
				psqlQuery.getFromJetObject(jetPsqlQuery);
				psqlQuery.setPathName(pathName.get());
				break;
			} else if (child instanceof JBusinessLogic) {
				BusinessLogic bLogic = (BusinessLogic) child;
				bLogic.initAfterLoad();
			}
		}
		super.InitAfterLoad();
		// Aliases are extracted after the superclass load step. Unlike scanAliasColumns, this path
		// does not clear the list first.
		extractAliasColumns(psqlQuery);
	}

	/**
	 * The JetRptPsqlQuery child that is added is created from the current psqlQuery, so the saved
	 * form carries its latest state; InitAfterLoad turns it back into a RptPsqlQuery.
	 */
	void PrepareBeforeSave() {
		JRLogger logger = JetUQuery.logger;
		Vector children = (Vector) getChildren().clone();
		for (int i = 0, iSize = children.size(); i < iSize; i++) {
			JetObject child = (JetObject) children.elementAt(i);
			if (child instanceof JetRptPsqlQuery) {
				remove(i);
			}
		}
		JetObject jetPsqlQuery = psqlQuery.createJetObject();
		add(jetPsqlQuery);
	}

	/**
	 * initialize from a SQL query object. Called when a JetUQuery object is
	 * created.
	 */
	protected void InitQuery() {
		String strWhereFormula = null;
		boolean bChanged = false;

		// Both calls run before the selection string is read. prepareWhereClauseString(false) is
		// the same preparation that getSQLString does before producing SQL.
		psqlQuery.getParameterValuePairs();
		psqlQuery.prepareWhereClauseString(false);

		strWhereFormula = psqlQuery.getFormulaSelectionString();
		pathName.set(psqlQuery.getPathName());

		JRLogger logger = JetUQuery.logger;

		// The main where formula is named "~WhereFormula@" followed by the query name, so query
		// Orders gives "~WhereFormula@Orders". A non-empty selection string creates that formula,
		// or updates its expression when it differs; an empty string deletes an existing one, and
		// every such change sets bChanged.
		if (!strWhereFormula.equals("")) {
			JetUFormula uf = getWhereFormula();
			if (uf == null || !strWhereFormula.equals(uf.getExpression())) {
				if (uf == null) {
					uf = createWhereFormula("~WhereFormula"
							+ '@' + getResourceName(),
							strWhereFormula);
				} else {
					uf.setExpression(strWhereFormula);
				}
				bChanged = true;
			}
		} else if (getWhereFormula() != null) {
			deleteWhereFormula();
			bChanged = true;
		}
		// Unless the query is flagged as old-style execution, each name and expression pair from
		// getBranchWhereFormula creates or updates a where formula of that name. Pairs whose name
		// is null are skipped.
		if (!psqlQuery.isOldExecuteQuery()) {
			String[][] nameAndExp = psqlQuery.getBranchWhereFormula(
					"~WhereFormula", getResourceName());
			for (int i = 0; i < nameAndExp.length; i++) {
				if (nameAndExp[i][0] != null) {
					JetUFormula uf = getWhereFormula(nameAndExp[i][0]);
					if (uf == null
							|| !strWhereFormula.equals(uf.getExpression())) {
						if (uf == null) {
							uf = createWhereFormula(nameAndExp[i][0],
									nameAndExp[i][1]);
						} else {
							uf.setExpression(nameAndExp[i][1]);
						}
						bChanged = true;
					}
				}
			}
		}
		
		// The database's formulas are reparsed only when a where formula was created, updated or
		// deleted. A ParseFormulaFailedException is caught, so field creation still goes ahead.
		if (bChanged) {
			try {
				JetUDatabase db = getDatabase();
				db.parseFormulas(false);
			} catch (ParseFormulaFailedException e) {
				JRLogger errLogger = JetUQuery.logger;
			}
		}
		// Fields are built last, after the formulas have been reparsed.
		InitQueryFields();
	}
	
    /**
     * Returns the resource name of the main where formula, or null when this query has none.
     */
    public String getWhereFormulaName() {
    	String strWFName = null;
    	JetUWhereFormula wf = getWhereFormula();
		if (wf != null) {
			strWFName = wf.getResourceName();
		} else {
			strWFName = null;
		}
		return strWFName;
    }

	public JetUWhereFormula createWhereFormula(String strWFName, String strWFExpr){
		// The description is empty, and the formula is added as a child before its InitAfterCreate
		// runs.
		JetUWhereFormula wf = new JetUWhereFormula(strWFName, "", strWFExpr);
		add(wf);

		wf.InitAfterCreate();
		
		return wf;
	}

	/**
	 * Removes and returns the first JetUWhereFormula child found, whatever its name, or returns
	 * null when there is none.
	 */
	public JetUWhereFormula deleteWhereFormula(){
		Vector children = getChildren();
		JetObject child = null;
		int iSize = children.size();
		for (int i = 0; i < iSize; i++) {
			child = (JetObject) children.elementAt(i);
			if (child instanceof JetUWhereFormula) {
				remove(i);
				return (JetUWhereFormula) child;
			}
		}
		return null;
	}

	/**
	 * Finds the main where formula by a case-insensitive match on "~WhereFormula@" plus the
	 * current resource name. setResourceName renames the formula along with the query, which keeps
	 * this lookup working.
	 */
	public JetUWhereFormula getWhereFormula() {
		JetObject child = null;
		for (int i = 0, iSize = children.size(); i < iSize; i++) {
			child = (JetObject) children.elementAt(i);
			if (child instanceof JetUWhereFormula
					&& ((JetUWhereFormula) child).getResourceName()
					.equalsIgnoreCase("~WhereFormula" + '@' + getResourceName())) {
				return (JetUWhereFormula) child;
			}
		}
		return null;
	}

	/**
	 * Case-insensitive lookup of a where-formula child by its full resource name; InitQuery uses
	 * it for branch formulas.
	 */
	public JetUWhereFormula getWhereFormula(String mapName) {
		JetObject child = null;
		for (int i = 0, iSize = children.size(); i < iSize; i++) {
			child = (JetObject) children.elementAt(i);
			if (child instanceof JetUWhereFormula
					&& ((JetUWhereFormula) child).getResourceName()
					.equalsIgnoreCase(mapName)) {
				return (JetUWhereFormula) child;
			}
		}
		return null;
	}

	/**
	 * Adds a field for each select column that is resolved and skips unresolved ones;
	 * resolvePsqlQuery resolves the query and then calls this again. Existing fields are not
	 * cleared here, which is why setPsqlQuery calls removeAllFields before InitQuery.
	 */
	protected void InitQueryFields() {
		PsqlSelColumn col = null;
		Vector vSelCols = psqlQuery.getSelColsVector();
		for (int i = 0; i < vSelCols.size(); i++) {
			col = (PsqlSelColumn) vSelCols.elementAt(i);

			if (!col.isNotResolved()){
				addField(col);
			}
		}
	}

	/**
	 * set the name of the resource
	 * @param rscName
	 */
	public void setResourceName(String rscName) {
		// The database's queriable lookup is keyed by the upper-case name, so the old key is
		// dropped and the new one added. This has to happen before super.setResourceName changes
		// what getResourceName() returns.
		if (getDatabase() != null) {
			getDatabase().mapTable4Queriable.remove(getResourceName()
					.toUpperCase());
			getDatabase().mapTable4Queriable.put(rscName.toUpperCase(), this);
		}		
		
		for (int i = 0, iSize = children.size(); i < iSize; i++) {
			JetObject child = (JetObject) children.elementAt(i);
			if (child instanceof JetUWhereFormula) {
				JetUWhereFormula uWhereFormula = (JetUWhereFormula) child;

				String curQueryName = getResourceName();
				String curFormulaName = uWhereFormula.getResourceName();

				// Each where formula keeps its text up to the last case-insensitive occurrence of
				// the old query name and gets the new name in place of the rest, so
				// "~WhereFormula@Orders" renamed to Sales becomes "~WhereFormula@Sales". A formula
				// name that does not contain the old name is left alone.
				int index = curFormulaName.toUpperCase().lastIndexOf(
						curQueryName.toUpperCase());
				if (index != -1) {
					uWhereFormula.setResourceName(curFormulaName.substring(0,
							index)
							+ rscName);
				}
			}
		}
		// psqlQuery can be null here, as it is after the first two constructors until a query is
		// supplied.
		if (psqlQuery != null) {
			psqlQuery.setMappingName(rscName);
		}
		super.setResourceName(rscName);
	}

	public void setTransactionIsolation(int iTransactionIsolation) {

		// The value is stored boxed in the enumeration property, and getTransactionIsolation reads
		// it back with intValue.
		transactionIsolation.set(new Integer(iTransactionIsolation));
	}

	public int getTransactionIsolation() {
		return transactionIsolation.intValue();
	}

	public void setReadOnly(int iReadOnly) {

		readOnly.set(new Integer(iReadOnly));
	}

	public int getReadOnly() {
		return readOnly.intValue();
	}

	public void setMaxRows(int maxRows) {
		this.maxRows.set(maxRows);
	}

	public int getMaxRows() {
		return maxRows.get();
	}

	public void setMaxDuration(int maxDuration) {
		this.maxDuration.set(maxDuration);
	}

	public int getMaxDuration() {
		return maxDuration.get();
	}

	/**
	 * make a duplication of this query with specified name
	 */
	public JetUDBTreeNode copy() {
		JetUDatabase db = getDatabase();
		String strName = getResourceName();
		int i = 1;
		String strTmp;
		// Picks the first free name: "Copy of X", then "Copy (2) of X", "Copy (3) of X" and so on,
		// because i is raised before the first numbered name is built. For Orders, with "Copy of
		// Orders" taken, the result is "Copy (2) of Orders".
		for (strTmp = "Copy of " + strName; db.IsQueryNameExist(strTmp); strTmp = "Copy ("
				+ String.valueOf(i) + ") of " + strName) {
			i++;
		}
		// The wrapped query is copied with getCopy(true) before the new JetUQuery is built.
		// setResourceName runs after copyProperties, so strTmp is the name the copy ends up with.
		RptPsqlQuery pq = (RptPsqlQuery) getPsqlQuery().getCopy(true);
		JetUQuery copyQuery = new JetUQuery(strTmp, pq);
		jet.controls.JetObject.copyProperties(copyQuery, this);
		copyQuery.setResourceName(strTmp);
		
		// The copy's business logic and view children are replaced by copies of this query's own.
		copyQuery.removeBL();
		JBusinessLogic bl = getBL();
		copyQuery.add((JetObject)(bl == null ? null: bl.copy()));
		
		copyQuery.removeBV();
		JBusinessView bv = getBV();
		copyQuery.add((JetObject)(bv == null ? null: bv.copy()));
		return copyQuery;
	}

	/**
	 * return the full SQL query string
	 */
	public String getFullSQLString() {
		return getSQLString();
	}

	/**
	 * return the SQL query string
	 */
	public String getSQLString() {
		// The where clause is prepared before the raw string is read, the same preparation
		// InitQuery does.
		psqlQuery.prepareWhereClauseString(false);
		return psqlQuery.getRawQueryString(true);
	}

	public RptPsqlQuery getPsqlQuery() {
		return psqlQuery;
	}

	public void setPsqlQuery(RptPsqlQuery psqlQuery) {
		//must add the columns alias when resetting the psqlquery
		scanAliasColumns(psqlQuery);
		this.psqlQuery = psqlQuery;
		this.psqlQuery.setMappingName(getResourceName());
		UMapTable umapTable = getDatabase().getMapTable();
		RemoveEntitiesFromMapTable(umapTable);
		removeAllFields();
		
		InitQuery();
		objectModified();
		JetUUniverse.objectChanged(getUniverse(),
				this,
				1002);

		AddEntitiesToMapTable(umapTable);
	}
	
	/* (non-Javadoc)
	 * @see jet.universe.JetUQueriable#getFields()
	 */
	public Vector getFields() {
		return getFields(false);
	}
	
	public Vector getFields(boolean withHideColumn){
		// With true, the live qryFields vector is returned. With false, a new vector holds only
		// the fields whose bHide is false, in the same order.
		if (withHideColumn) return qryFields;
		Vector ret = new Vector();
		for(int i=0;i<qryFields.size();i++){
			JetUQueryField fd = (JetUQueryField)qryFields.get(i);
			if (fd.bHide.get() == false){
				ret.add(fd);
			}
		}
		return ret;
	}
	
	public void rebuildMapTable(){
		// Replaces mapTable with a new table holding every field, hidden ones and every field kind
		// included, unlike the filtered rules of putToMapTable.
		mapTable = new UMapTable();
		Vector elements = new Vector();
		for(int i=0;i<qryFields.size();i++){
			JetUQueryField fd = (JetUQueryField)qryFields.get(i);
			mapTable.addElement(fd);
		}		
	}

	/**
	 * get a field entity by its name
	 * @param fldName String
	 * @return JetUResourceEntity
	 */
	public JetUResourceEntity getFieldByResourceName(String fldName) {
		// Case-insensitive linear search over all fields, hidden ones included; returns the first
		// match or null.
		JetUQueryField fld;
		for (int i = 0, iSize = qryFields.size(); i < iSize; i++) {
			fld = (JetUQueryField) qryFields.elementAt(i);
			if (fld.getResourceName().equalsIgnoreCase(fldName))
				return fld;
		}
		return null;
	}

	/**
	 * add a query field to this query
	 */
	protected synchronized JetObject _addField(JetUQueryField field, int pos) {
		// A null field is returned as null and nothing changes. A field this query already owns is
		// returned untouched, so adding it twice does not duplicate it; a field owned elsewhere is
		// first removed from that parent.
		if (field != null) {
			JetContainable parent = field.getParent();
			if (parent != null) {
				if (parent == this) return field;
				parent.remove(field);
			}
			// A pos of -1 appends the field; any other value inserts it at that index of
			// qryFields.
			if (pos == -1)
				qryFields.addElement(field);
			else
				qryFields.insertElementAt(field, pos);
			field.setParent(this);
			// When the database holds a JetUField of the same name, its data mapping file is
			// copied onto the field.
			JetUResourceEntity f = getDatabase().getResourceByName(
					field.getResourceName());
			if (f instanceof JetUField) {
				JetUField jetUField = (JetUField)f;
				field.setDataMappingFile(f.getDataMappingFile());
			}
			objectModified();
		}
		return field;
	}

	/**
	 * remove a field from this query
	 */
	protected JetObject _removeField(JetUQueryField field) {
		// Unlinks the field from qryFields and from its parent only; neither map table is touched.
		objectModified();
		qryFields.removeElement(field);
		field.setParent(null);
		return field;
	}

	/**
	 * add an object to this query
	 */
	public JetObject add(JetObject child,int pos){
		super.add(child,pos);
		return child;
	}

	/**
	 * Add a field to the query and correspondingly to the query
	 */
	public void addField(PsqlSelColumn col) {
		// A column with no mapping name is named by getDefaultQueryFieldName.
		String name = col.getMappingName();
		if (name == null) {
			name = getDefaultQueryFieldName(col);
		}

		JetUQueryField queryfield = null;
		// The field type follows the column: a formula column gives JetUFmlQueryField, a column
		// for which isCompCol is true gives JetUCompColQueryField, a column of a queriable table
		// gives JetURefQueryField, and any other column gives JetUFldQueryField with the table's
		// connection, name and alias.
		if ((Object) col instanceof RptPsqlFormulaColumn) {
			queryfield = new JetUFmlQueryField(name, "", col);

			// get dataType info
			JetUDatabase db = getDatabase();
			JetUFormula uformula;
			DbColDesc colDesc;
			// Type information is copied from the database formula of the same name, but only when
			// that formula exists and has a column description.
			if ((uformula = db
					.getFormulaByResourceName(col.getName())) != null
					&& ((colDesc = uformula.getColDesc()) != null)) {
				queryfield.setSqlType(colDesc.getSqlType());
				queryfield.setPrecision(colDesc.getPrecision());
				queryfield.setScale(colDesc.getScale());
				queryfield.setNullable(colDesc.getNullable());
			}

		} else if (col.isCompCol()) {
			queryfield = new JetUCompColQueryField(name, "", col);
		} else {
			PsqlTable table = col.getPsqlTable();
			if (table.isQueriable()) {
				String queryName = table.getMappingName();
				queryfield = new JetURefQueryField(name, "", col);
			} else {
				String strTableName = table.getMappingName();
				String strTableAlias = table.getNameCorr();
				String strTableShowName = null;
				strTableShowName = strTableName;

				JetUConnection cnnct = table.getDataObj();
				queryfield = new JetUFldQueryField(
					name,
					"",
					col,
					cnnct,
					strTableName,
					strTableAlias,
					strTableShowName);
				}

				// set the currency value
			JetUDatabase database = getDatabase();
            // For columns that are neither formula nor isCompCol columns, the currency setting is
            // copied from a database JetUField of the same mapping name.
            JetUResourceEntity entity = database.getResourceByName(col.getMappingName());
        	if (entity instanceof JetUField) {
        		JetUField field = (JetUField)entity;
				queryfield.currency.set(field.currency.get());
        	}
		}
		addField(queryfield);
	}

	public String getDefaultQueryFieldName(PsqlSelColumn col) {
		return getDefaultQueryFieldName(getDatabase(), col);
	}

	/**
	 * add a field to this query
	 */
	public void addField(JetUQueryField queryfield) {
		// Appends the field and then initializes it. InitAfterCreate runs even when _addField
		// returned early because the field already belonged to this query.
		_addField(queryfield, -1);
		queryfield.InitAfterCreate();
	}

	/**
	 * remove a field from this query
	 */
	public JetUQueryField removeField(JetUQueryField child) {
		// set to hide
		child.col.setHide(true);

		// update display
		_removeField(child);

		// The select column is hidden with setHide, not dropped from psqlQuery, and only then is
		// the field unlinked.
		return child;
	}

	protected void removeAllFields() {
		// Works on a clone of the visible fields, because _removeField changes qryFields; hidden
		// fields stay.
		Vector qryFlds = (Vector)getFields().clone();
		JetUQueryField child;
		for (int i=0, iSize = qryFlds.size(); i < iSize; i++) {
			child = (JetUQueryField)qryFlds.elementAt(i);
			_removeField(child);
		}
	}

	/**
	 * return database this query belong to
	 */
	public JetUDatabase getDatabase() {
		// The parent must be a JetUDatabase or the cast fails; when there is no parent, null is
		// returned.
		return (JetUDatabase) getParent();
	}

	public UMapTable getMapTable() {
		return mapTable;
	}

	/**
	 * Resolve all database columns contained in this query
	 */
	void resolvePsqlQuery() {
		// Resolves the columns against the database's universe and then adds fields for the
		// resolved columns.
		psqlQuery.resolveAll(getDatabase().getUniverse());
		InitQueryFields();
	}

	/**
	 * check if the psql query is resolved
	 */
	public boolean isResolvedOK() {
		return psqlQuery.isResolved();
	}

	/**
	 * check the correctness of this query
	 */
	public String check() {
		return psqlQuery.check();
	}

	/**
	 * returns a resource object by its name String
	 * @return JetUResourceEntity, null if no such object exists in the query.
	 */
	public JetUResourceEntity getResourceByName(String name) {
		// The name is upper-cased before the lookup in this query's mapTable; a null name throws
		// NullPointerException.
		return mapTable.getResourceByName(name.toUpperCase());
	}

	/**
	 * Only visible JetUFldQueryField entries are checked, by a case-insensitive compare of their
	 * get3PartName() value; the first match wins.
	 */
	public JetUFldQueryField getQueryFieldBy3PartName(String str3PartName){
		Vector qryFlds = getFields();
		int iSize = qryFlds.size();
		for(int i = 0; i < iSize; i++){
			JetUQueryField qryFld = (JetUQueryField)qryFlds.elementAt(i);
			if(qryFld instanceof JetUFldQueryField){
				if(str3PartName.equalsIgnoreCase(((JetUFldQueryField)qryFld).get3PartName())){
					return (JetUFldQueryField)qryFld;
				}
			}
		}
		return null;
	}

	/**
	 * check whether a database field is added to the current query,
	 * if so, then we return this queryfield
	 * @param     JetUField field
	 * @return    JetUFldQueryField
	 */
	public JetUFldQueryField getSameFieldInQuery(JetUField field){
		return getQueryFieldBy3PartName(field.get3PartName());
	}

	/**
	 * check whether a database field is added to the current query,
	 * if so, then we return this queryfield
	 * @param     JetUFldQueryField qryFld
	 * @return    JetUFldQueryField
	 */
	public JetUFldQueryField getSameFieldInQuery(JetUFldQueryField qryFld){
		return getQueryFieldBy3PartName(qryFld.get3PartName());
	}

	/**
	 * check whether a database field is added to the current query
	 * @param      JetUField field
	 * @return     boolean
	 */
	public boolean isThereSameFieldInQuery(JetUField fldEntity){
		return getSameFieldInQuery(fldEntity) != null;
	}

	/**
	 * check whether a database field is added to the current query
	 * @param     JetUFldQueryField field
	 * @return    boolean
	 */
	public boolean isThereSameFieldInQuery(JetUFldQueryField fldEntity){
		return getSameFieldInQuery(fldEntity) != null;
	}

	/**
	 * check whether this query field is added to this query
	 * @param      JetUFldQueryField qryFld
	 * @return    boolean
	 */
	public boolean isQueryFieldInQuery(JetUQueryField qryFld){
		Vector qryFlds = getFields();
		// contains is checked against the visible fields only, so a hidden field reports false.
		return qryFlds.contains(qryFld);
	}

	/**
	 * check whether a formula is added to the current query
	 * @param     JetUFormula
	 * @return    boolean
	 */
	public boolean isThereSameFieldInQuery(JetUFormula formula) {
		// True when the formula name of a visible formula field matches the formula's resource
		// name, ignoring case.
		Vector qryFlds = getFields();
		int size = qryFlds.size();

		boolean bReturn = false;
		for(int i=0; i < size; i++){
			JetUQueryField field = (JetUQueryField) qryFlds.elementAt(i);
			if(field instanceof JetUFmlQueryField){
				String strFormulaName = ((JetUFmlQueryField)field).getFomulaName();
				if(strFormulaName.equalsIgnoreCase(formula.getResourceName())){
					bReturn = true;
					break;
				}
			}
		}
		return bReturn;
	}

	/**
	 * check whether a formula is added to the current query
	 * @param     JetUFmlQueryField
	 * @return    boolean
	 */
	public boolean isThereSameFieldInQuery(JetUFmlQueryField formula) {
		Vector qryFlds = getFields();
		int size = qryFlds.size();

		boolean bReturn = false;
		for(int i=0; i < size; i++){
			JetUQueryField field = (JetUQueryField) qryFlds.elementAt(i);
			if(field instanceof JetUFmlQueryField){
				String strFormulaName = ((JetUFmlQueryField)field).getFomulaName();
				if(strFormulaName.equalsIgnoreCase(formula.getFomulaName())){
					bReturn = true;
					break;
				}
			}
		}
		return bReturn;
	}

	/* (non-Javadoc)
	 * @see jet.universe.JetUQueriable#isFieldValidToQuery(jet.universe.JetUUniverse, java.lang.String)
	 */
	public boolean isFieldValidToQuery(JetUUniverse universe,
             String mappingName) throws FormulaHasGrammarError,
                                        CannotFindFrmlRefFld,
                                        CannotFindEntity {

		// Resolves the name within this query's scope. An unknown name throws CannotFindEntity,
		// which the formula checks turn into CannotFindFrmlRefFld.
		JetUResourceEntity entity =
        universe.getResourceByName(getResourceName(),
                                            mappingName);
		if (entity == null) {
			throw new CannotFindEntity(mappingName);
		}
		return isFieldValidToQuery(universe, entity);
	}

	/* (non-Javadoc)
	 * @see jet.universe.JetUQueriable#isFieldValidToQuery(jet.universe.JetUUniverse, java.lang.String, java.lang.String)
	 */
	public boolean isFieldValidToQuery(JetUUniverse universe,
			String mappingName, String dataSourceName)
			throws FormulaHasGrammarError, CannotFindFrmlRefFld,
			CannotFindEntity {

		String resourceName = getResourceName();
		// The lookup is scoped to the data source and this query. If that finds nothing, a name
		// found anywhere in the universe is accepted only when it is a parameter, and a hidden
		// JetURefQueryField is rejected before the entity checks.
		JetUResourceEntity entity = universe.getResourceByName(
				dataSourceName, resourceName, mappingName);
		if(entity == null) {
			JetUResourceEntity en = universe.getAnyResourceByName(mappingName);
			if(en != null && en instanceof JetUParameter) {
				entity = en;
			}
		}
		if (entity == null) {
			throw new CannotFindEntity(mappingName);
		}
		if(entity instanceof JetURefQueryField){
			JetURefQueryField refQueryField = (JetURefQueryField)entity;
			if(refQueryField.bHide.get() == true){
				return false;
			}
		}
		return isFieldValidToQuery(universe, entity, dataSourceName);
	}

	/*
	 * @see jet.universe.JetUQueriable#isFieldValidToQuery(jet.universe.JetUUniverse, jet.universe.JetUResourceEntity)
	 */
	public boolean isFieldValidToQuery(JetUUniverse universe,
             JetUResourceEntity entity) throws FormulaHasGrammarError,
                                               CannotFindFrmlRefFld,
                                               CannotFindEntity {

		// Parameters are valid, and formulas are checked recursively through their references. A
		// JetUFldQueryField or JetUCompColQueryField is valid only when it belongs to a query of
		// this name; a JetUFmlQueryField of this query is swapped for the universe formula of the
		// same name and checked. Any other entity, JetURefQueryField included, gives false.
		boolean bRet = false;
		if(entity instanceof JetUParameter) {
			bRet = true;
		} else if (entity instanceof JetUFormula) {
			// check formula here
			return isFormulaValidToQuery((JetUFormula)entity, universe);
		} else if (entity instanceof JetUQueryField) {
			// database field in where formula
			if ((entity instanceof JetUFldQueryField)) {
				bRet =
(((JetUQueryField)entity).getQuery().
 getResourceName().equalsIgnoreCase(getResourceName()));

			} else if ((entity instanceof JetUCompColQueryField)) {
				//comput columns in where formula
				bRet =
(((JetUQueryField)entity).getQuery().
 getResourceName().equalsIgnoreCase(getResourceName()));
			} else if ((entity instanceof JetUFmlQueryField)) { //only fmlQueryField will be handled now, universe table is not handled now.

				JetUFmlQueryField qryFld = (JetUFmlQueryField)entity;
				if (qryFld.getQuery().getResourceName().equalsIgnoreCase(
	                                                      getResourceName())) {
					String strRscName = entity.getResourceName();
					entity = universe.getResourceByName(strRscName);
					if (entity == null){
						throw new CannotFindEntity(strRscName);
					}
					bRet = isFormulaValidToQuery((JetUFormula)entity, universe);
				}
			}
		}
		return bRet;
	}

	/* (non-Javadoc)
	 * @see jet.universe.JetUQueriable#isFieldValidToQuery(jet.universe.JetUUniverse, jet.universe.JetUResourceEntity, java.lang.String)
	 */
	public boolean isFieldValidToQuery(JetUUniverse universe,
			JetUResourceEntity entity, String dataSourceName)
	throws FormulaHasGrammarError, CannotFindFrmlRefFld,
	CannotFindEntity {
		
		// Same decisions as the overload without a data source, except that formulas are looked up
		// in the data source with getMaterialByName, and a JetURefQueryField belonging to this
		// query counts as valid.
		boolean bRet = false;
		if(entity instanceof JetUParameter) {
			bRet = true;
		} else if (entity instanceof JetUFormula) {
			// check formula here
			return isFormulaValidToQuery((JetUFormula)entity, universe, dataSourceName);
		} else if (entity instanceof JetUQueryField) {
			// database field in where formula
			if ((entity instanceof JetUFldQueryField)) {
				bRet = (((JetUQueryField)entity).getQuery().getResourceName().equalsIgnoreCase(getResourceName()));

			} else if ((entity instanceof JetUCompColQueryField)) {
				//comput columns in where formula
				bRet =
(((JetUQueryField)entity).getQuery().
 getResourceName().equalsIgnoreCase(getResourceName()));
			} else if ((entity instanceof JetUFmlQueryField)) { //only fmlQueryField will be handled now, universe table is not handled now.

				JetUFmlQueryField qryFld = (JetUFmlQueryField)entity;
				if (qryFld.getQuery().getResourceName().equalsIgnoreCase(
	                                                      getResourceName())) {
					String strRscName = entity.getResourceName();
					entity = universe.getMaterialByName(dataSourceName, strRscName);
					if (entity == null){
						throw new CannotFindEntity(strRscName);
					}
					bRet = isFormulaValidToQuery((JetUFormula)entity, universe, dataSourceName);
				}
			} else if((entity instanceof JetURefQueryField)){
				JetURefQueryField queryFld = (JetURefQueryField)entity;
				if(queryFld.getQuery().getResourceName().equalsIgnoreCase(getResourceName())){
	               bRet = true;
				}

			}
		}
		return bRet;
	}

	/**
	 * Verify all referenced fileds exist in the query
	 * @param uFormula  JetUFormula
	 * @return boolean
	 */
	public boolean isFormulaValidToQuery(JetUFormula uFormula)
	throws FormulaHasGrammarError, CannotFindFrmlRefFld{
		// Uses this query's own universe.
		return isFormulaValidToQuery(uFormula, getUniverse());
	}

	/**
	 * Verify all referenced fileds exist in the query
	 * @param uFormula  JetUFormula
	 * @return boolean
	 */
	public boolean isFormulaValidToQuery(JetUFormula uFormula,
             JetUUniverse    universe)
                   throws FormulaHasGrammarError,
                          CannotFindFrmlRefFld{


		// Checks three reference lists in order: database fields, referenced formulas, then
		// group-by names. The first invalid name returns false, and an unknown name becomes
		// CannotFindFrmlRefFld naming both the formula and the reference.
		Vector dbFlds = uFormula.getRefDbFld();
		if(dbFlds != null){
			int iCount = dbFlds.size();
			String name;
			for(int i = 0; i < iCount; i++){
				name = (String)dbFlds.elementAt(i);
				try{
					if(! isFieldValidToQuery(universe, name)){
						return false;
					}
				} catch(CannotFindEntity e){
					throw new CannotFindFrmlRefFld(uFormula.getResourceName(), name);
				}
			}
		}

		Vector refFormulas = uFormula.getRefFormuFld();
		int iSize = refFormulas.size();
		String name;
		for(int i = 0; i < iSize; i++){
			name = (String)refFormulas.elementAt(i);
			try{
				if(! isFieldValidToQuery(universe, name)){
					return false;
				}
			} catch(CannotFindEntity e){
				throw new CannotFindFrmlRefFld(uFormula.getResourceName(), name);
			}
		}

//		check all groupby field
		Vector groups = uFormula.getGroupByVector();
		iSize = groups.size();
		for (int i=0; i<iSize; i++) {
			name = (String)groups.elementAt(i);
			try{
				// Group-by names equal to "Report" in any case are skipped. For a JetUSummary,
				// names for which JetUDatabase.isDigital is true are skipped as well, while other
				// formulas check such names as fields.
				if (uFormula instanceof JetUSummary) {
					if (JetUDatabase.isDigital(name) || name.equalsIgnoreCase("Report")){
						continue;
					}
				}
				if (name.equalsIgnoreCase("Report")){
					continue;
				}
				if (!isFieldValidToQuery(universe, name)) {
					return false;
				}
			} catch(CannotFindEntity e){
				throw new CannotFindFrmlRefFld(uFormula.getResourceName(), name);
			}
		}
		return true;
	}

	
	/**
	 * Same as the universe-only check, except that lookups go through the data source and names
	 * for which isDigital is true are skipped for every formula kind, not just summaries.
	 */
	public boolean isFormulaValidToQuery(JetUFormula uFormula,
            JetUUniverse    universe,
            String          dataSourceName)
                  throws FormulaHasGrammarError,
                         CannotFindFrmlRefFld{


		Vector dbFlds = uFormula.getRefDbFld();
		if(dbFlds != null){
			int iCount = dbFlds.size();
			String name;
			for(int i = 0; i < iCount; i++){
				name = (String)dbFlds.elementAt(i);
				try{
					if(! isFieldValidToQuery(universe, name, dataSourceName)){
						return false;
					}
				} catch(CannotFindEntity e){
					throw new CannotFindFrmlRefFld(uFormula.getResourceName(), name);
				}
			}
		}

		Vector refFormulas = uFormula.getRefFormuFld();
		int iSize = refFormulas.size();
		String name;
		for(int i = 0; i < iSize; i++){
			name = (String)refFormulas.elementAt(i);
			try{
				if(! isFieldValidToQuery(universe, name, dataSourceName)){
					return false;
				}
			} catch(CannotFindEntity e){
				throw new CannotFindFrmlRefFld(uFormula.getResourceName(), name);
			}
		}

//		check all groupby field
		Vector groups = uFormula.getGroupByVector();
		iSize = groups.size();
		for (int i=0; i<iSize; i++) {
			name = (String)groups.elementAt(i);
			try{
				if (JetUDatabase.isDigital(name) || name.equalsIgnoreCase("Report")){
						continue;
				}
				if (!isFieldValidToQuery(universe, name, dataSourceName)) {
					return false;
				}
			} catch(CannotFindEntity e){
				throw new CannotFindFrmlRefFld(uFormula.getResourceName(), name);
			}
		}
		return true;
	}

	/**
	 * Get all the formulas added to the query
	 * @return Vector
	 */
	public Vector getFormulas(){
		// Returns only the visible formula fields, in field order.
		Vector qryFlds = getFields();
		Vector ret = new Vector();

		int iSize = qryFlds.size();
		JetUQueryField qryFld;

		for(int i = 0; i < iSize; i++){
			qryFld = (JetUQueryField)qryFlds.elementAt(i);
			if(qryFld instanceof JetUFmlQueryField){
				ret.addElement(qryFld);
			}
		}
		return ret;
	}

	/**
	 * Get formula query field by formula name
	 * if can't find such field, return null
	 * @param String fmlName
	 * @return JetUFmlQueryField
	 */
	public JetUFmlQueryField getFmlFieldByFmlName(String fmlName){
		// A null name gives null; otherwise returns the first visible formula field whose formula
		// name matches, ignoring case.
		if(fmlName == null) return null;

		Vector qryFlds = getFields();
		JetUQueryField qryFld;
		int iSize = qryFlds.size();

		for(int i = 0; i < iSize; i++){
			qryFld = (JetUQueryField)qryFlds.elementAt(i);
			if(qryFld instanceof JetUFmlQueryField){
				if(fmlName.equalsIgnoreCase(((JetUFmlQueryField)qryFld).getFomulaName())){
					return (JetUFmlQueryField)qryFld;
				}
			}
		}
		return null;
	}

	/**
	 * get the default name of a database field name in a query
	 * @param col           PsqlSelColumn
	 * @return			String
	 */
	public static String  getDefaultQueryFieldName (JetUDatabase udb, PsqlSelColumn col) {

		String strName = null;
		// Formula columns and isCompCol columns keep their column name. A database column takes
		// the name of the universe field found by connection, table mapping name and real column
		// name, prefixed by the table alias and an underscore when the table has a correlation
		// name: alias o and field CustomerID give o_CustomerID.
		if ((Object) col instanceof RptPsqlFormulaColumn) { //formula field
			strName = col.getName();
		} else if (col.isCompCol()){
			strName = col.getName();
		} else { //Database field

			PsqlTable table = col.getPsqlTable();
			JetUConnection cnnct = table.getDataObj();
			JetUField ufield =  udb.GetFieldByRealName(cnnct.getResourceName(), table.getMappingName(), col.getName());


			if (table.getCorrelationName() != null) {

				strName = table.getNameCorr() +"_" + ufield.getResourceName();
			} else {

				strName = ufield.getResourceName();
			}
	
		}
		return strName;
	}

	/**
	 * get database fields only. No formula fields
	 * @return Vector
	 */
	public Vector getDBFields(){
		// Every non-formula field, hidden ones included, because qryFields is read directly.
		Vector dbfields = new Vector();
		JetUQueryField field;

		for (int i = 0, iSize = qryFields.size(); i < iSize; i++) {
			field = (JetUQueryField) qryFields.elementAt(i);
			if(! (field instanceof JetUFmlQueryField)) {
				dbfields.addElement(field);
			}
		}
		return dbfields;
	}

	/**
	 * Clear memory
	 */
	public void clearMem() {
		// queries fields
		int size = qryFields.size();
		// Fields are deleted from last to first, and a failure on one is ignored so the rest are
		// still deleted.
		for(int i=size; --i >= 0;){
			try{((JetObject)qryFields.elementAt(i)).delete();
			}catch (Exception e) {}
		}
		qryFields.removeAllElements();

		// psql query
		if (psqlQuery != null) {
			// The query is unbound from the universe before its own clearMem. Afterwards psqlQuery
			// is null, so methods that use it must not be called after clearMem.
			psqlQuery.setUniverse(null);
			psqlQuery.clearMem();
			psqlQuery = null;
		}

		// mapping table
		if (mapTable != null) mapTable.clearMem();
	}

	/**
	 * Renames every visible field whose name matches, ignoring case, and then asks psqlQuery to
	 * rename as well. Returns true when either changed anything; psqlQuery is asked even after a
	 * field matched.
	 */
	public boolean replaceFldName(String oldname, String newname) {
		JRLogger logger = JetUQuery.logger;
		Vector fields = getFields();
		JetUQueryField queryfld;
		int size = fields == null ? 0 : fields.size();
		boolean ret = false;
		for (int i = 0; i < size; ++i) {
			queryfld = (JetUQueryField) fields.elementAt(i);
			if (queryfld.getResourceName().equalsIgnoreCase(oldname)) {
				JRLogger fldLogger = JetUQuery.logger;
				queryfld.setResourceName(newname);
				ret = true;
			}
		}

		if (psqlQuery.replaceFldName(oldname, newname)) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Like replaceFldName, but only the fields are renamed; psqlQuery is not touched.
	 */
	public boolean replaceFieldName(String oldname, String newname) {
		Vector fields = getFields();
		JetUQueryField queryfld;
		int size = fields == null ? 0 : fields.size();
		boolean ret = false;
		for (int i = 0; i < size; ++i) {
			queryfld = (JetUQueryField) fields.elementAt(i);
			if (queryfld.getResourceName().equalsIgnoreCase(oldname)) {
				queryfld.setResourceName(newname);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Renames the table of each visible JetUFldQueryField whose table name matches, ignoring case,
	 * and then renames the tables inside psqlQuery; true when either changed anything.
	 */
	public boolean replaceTabName(String oldname, String newname) {
		boolean ret = false;
		Vector fields = getFields();
		JetUQueriableField qryFld;
		int size = fields == null ? 0 : fields.size();
		for (int i = 0; i < size; ++i) {
			qryFld = (JetUQueriableField) fields.elementAt(i);

			if (qryFld instanceof JetUFldQueryField) {
				if (((JetUFldQueryField) qryFld)
						.getTableName()
						.equalsIgnoreCase(oldname)) {
					((JetUFldQueryField) qryFld).setTableName(newname);
					ret = true;
				}
			}
		}

		if (psqlQuery.replaceTabName(oldname, newname)) {
			ret = true;
		}
		return ret;
	}

	/* (non-Javadoc)
	 * @see jet.universe.JetUQueriable#getAutoGroupFields()
	 */
	public Vector getAutoGroupFields() {
		// Callers get null, not an empty vector.
		return null;
	}

	/**
	 * get the names of the query fields, followed by the names of
	 * the join fields which are not among them.
	 */
	public String[] getUsedFiled() {
		// The result holds every field name, hidden ones included, in field order. After them come
		// the mapping names of both join ends that are not already present, each added once;
		// fields A and B plus one join from A to C give A, B, C.
		String[] ret = new String[qryFields.size()];
		JetUQueryField fld;
		String name;

		Hashtable flds = new Hashtable();
		for (int i = ret.length; --i >= 0;) {
			fld = (JetUQueryField) qryFields.elementAt(i);
			name = fld.getResourceName();
			ret[i] = name;
			flds.put(name, fld);
		}

		PsqlJoin join;
		int length = 0;
		int size = psqlQuery.vPsqlJoin.size();
		// Sized for two names per join, the most that can be added; length counts how many were
		// actually added.
		String[] joinflds = new String[size + size];
		for (int j = 0; j < size; ++j) {
			join = (PsqlJoin) psqlQuery.vPsqlJoin.elementAt(j);

			name = ((PsqlColumn) join.getColumnFrom()).mappingName;
			if (flds.get(name) == null) {
				joinflds[length++] = name;
				flds.put(name, name);
			}

			name = ((PsqlColumn) join.getColumnTo()).mappingName;
			if (flds.get(name) == null) {
				joinflds[length++] = name;
				flds.put(name, name);
			}
		}

		// The two arrays are merged only when at least one join name was added.
		if (length > 0) {
			String[] temp = new String[ret.length + length];
			System.arraycopy(ret, 0, temp, 0, ret.length);
			System.arraycopy(joinflds, 0, temp, ret.length, length);
			ret = temp;
		}
		return ret;
	}

	/**
	 * get username
	 */
	public String getUsername() {
		// Credentials are kept on psqlQuery, not on this object.
		return psqlQuery.getUsername();
	}

	/**
	 * get password
	 */
	public String getPassword() {
		return psqlQuery.getPassword();
	}

	/**
	 * set username
	 */
	public void setUsername(String name) {
		psqlQuery.setUsername(name);
	}

	/**
	 * set password
	 */
	public void setPassword(String pw) {
		psqlQuery.setPassword(pw);
	}

	public String getInstancePrefix() {
		return "Query";
	}

	/**
	 * if the query is the same with container.
	 */
	public boolean isSimilar(JetUResourceContainer container) {
		// Besides the superclass check, both queries must produce equal SQL strings and have
		// similar business logic and views. Each getSQLString call also prepares that query's
		// where clause.
		boolean bRet = super.isSimilar(container);
		if (bRet) {
			bRet = GuiUtil.areEqual(
					getSQLString(),
					((JetUQuery) container).getSQLString());
		}
		if (bRet){
			bRet = isBLSimilar((JetUQuery)container);
		}
		if (bRet){
			bRet = isBVSimilar((JetUQuery)container);
		}
		return bRet;
	}

	public boolean isEqual(JetUResourceContainer query) {
		// Same extra checks as isSimilar, applied after the superclass isEqual; the business
		// children are still compared with isSimilar.
		boolean bRet = super.isEqual(query);
		if (bRet) {
			bRet =
					GuiUtil.areEqual(
							getSQLString(),
							((JetUQuery) query).getSQLString());
		}
		if (bRet){
			bRet = isBLSimilar((JetUQuery)query);
		}
		if (bRet){
			bRet = isBVSimilar((JetUQuery)query);
		}
		return bRet;
	}

	/**
	 * Two identical references, or no child on either side, count as similar. If this query has
	 * none, the other must have none too; otherwise bl1.isSimilar(bl2) decides, including when the
	 * other query has none.
	 */
	private boolean isBLSimilar(JetUQuery query){
		JBusinessLogic bl1 = getBL();
		JBusinessLogic bl2 = query.getBL();
		if (bl1 == bl2){
			return true;
		} else if (bl1 == null){
			return bl2 == null;
		} else {
			return bl1.isSimilar(bl2);
		}
	}

	private boolean isBVSimilar(JetUQuery query){
		JBusinessView bv1 = getBV();
		JBusinessView bv2 = query.getBV();
		if (bv1 == bv2){
			return true;
		} else if (bv1 == null){
			return bv2 == null;
		} else {
			return bv1.isSimilar(bv2);
		}
	}

	/**
	 * find all the aliasnames and mapping names.
	 * these info are placed in the aliasColumnsList.
	 */
	private void extractAliasColumns(RptPsqlQuery rptPsqlQuery){
		// Adds one entry per select column whose corr is not empty. The list is not cleared here;
		// scanAliasColumns clears it before calling this.
		PsqlSelColumn selColumn;
		Vector vColumns = rptPsqlQuery.vSelCols;
		for (int j=0;j<vColumns.size();j++){
			selColumn = (PsqlSelColumn) vColumns.elementAt(j);
			String corrName = selColumn.corr;
			if(corrName == null || corrName.length()==0) continue;
			String tableName = selColumn.sTableName;
			aliasColumnsList.addItem(selColumn.corr,tableName,selColumn.getName(),selColumn.mappingName);
		}
	}

	/**
	 * Returns oldName when the database accepts it, or else the first accepted name of oldName_1,
	 * oldName_2 and so on, looping until one is accepted. With Total taken, the result is Total_1,
	 * or Total_2 if that is taken too.
	 */
	private String getMappingName(String oldName){
		   String mappingName;
		   JetUDatabase db = getDatabase();
		   mappingName = oldName;
		   StringBuffer error = new StringBuffer();
			boolean isNameValid = db.IsMappingNameOK(mappingName, error);
			if(!isNameValid){
			   int i = 1;
			   String strTemp = mappingName;
			   while(!isNameValid){
				   mappingName = strTemp + "_" + i;
				   i++;
				   isNameValid = db.IsMappingNameOK(mappingName, error);
			   }
			}
			return mappingName;
	}

	/**
	  * rebuild the aliasColumnsList from the given query.
	  */
	 private void scanAliasColumns(RptPsqlQuery rptPsqlQuery){
		 PsqlSelColumn selColumn;
		 Vector vColumns = rptPsqlQuery.vSelCols;
		 for (int j=0;j<vColumns.size();j++){
			 selColumn = (PsqlSelColumn)vColumns.elementAt(j);
             PsqlTable t = selColumn.table;

         }
		 // Empties the list first so it holds only the given query's aliases.
		 aliasColumnsList.clear();
		 extractAliasColumns(rptPsqlQuery);
	 }
	 
	 
		/**
		 * A query has at most one business logic child, so null is returned and nothing changes
		 * when one already exists. The display name is set before the child is added.
		 */
		public JBusinessLogic newBL(String blName) throws BLIlegalNameException, BLDupleNameException{
			if (getBL() != null) return null;
			BusinessLogic bl = new BusinessLogic();
			bl.setDisplayName(blName);
			add(bl);
			return bl;
		}

		/**
		 * At most one business view child, so null is returned and nothing changes when one
		 * already exists.
		 */
		public JBusinessView newBV(String bvName) throws BLIlegalNameException, BLDupleNameException{
			if (getBV() != null) return null;
			BusinessView bv = new BusinessView();
			bv.setDisplayName(bvName);
			add(bv);
			return bv;
		}
		
		/**
		 * Does nothing when there is no business logic child.
		 */
		public void removeBL() {
			JBusinessLogic bl = getBL();
			if (bl != null) remove((JetObject)bl);
		}
		
		public void removeBV() {
			JBusinessView bv = getBV();
			if (bv != null) remove((JetObject)bv);
		}

		/**
		 * Business logic and business views are both JBusinessLogic children, told apart by
		 * getElementType. The first child of type 0 is returned, or null when none exists.
		 */
		public JBusinessLogic getBL() {
			JBusinessLogic ret = null;
			Iterator iter = this.children.iterator();
			while (iter.hasNext()) {
				JetObject element = (JetObject) iter.next();
				if (element instanceof JBusinessLogic){
					JBusinessLogic bl = (JBusinessLogic)element;
					// element type 0 is a business logic
					if (bl.getElementType() == 0) {
						return bl;
					}
				}
			}
			
			return ret;
		}

		/**
		 * Returns the first JBusinessLogic child whose element type is 1, cast to JBusinessView,
		 * or null when none exists.
		 */
		public JBusinessView getBV() {
			JBusinessView ret = null;
			Iterator iter = this.children.iterator();
			while (iter.hasNext()) {
				JetObject element = (JetObject) iter.next();
				if (element instanceof JBusinessLogic){
					JBusinessLogic bl = (JBusinessLogic)element;
					// element type 1 is a business view
					if (bl.getElementType() == 1) {
						return (JBusinessView)bl;
					}
				}
			}
			
			return ret;
		}
		
		public JetObject deepDup(){
			JetUQuery copyQ = (JetUQuery)super.deepDup();
			// The duplicate shares this query's mapTable and psqlQuery objects, so a change made
			// through one is seen by the other.
			copyQ.mapTable = getMapTable();
			copyQ.psqlQuery = getPsqlQuery();
			return copyQ;
		}
		
		public JetObject deepDupWithoutCopyProperties(Hashtable oldToNew, Hashtable newToOld, boolean setTmpl, boolean withName){
			JetUQuery copyQ = (JetUQuery)super.deepDupWithoutCopyProperties(oldToNew, newToOld, setTmpl, withName);
			// Same sharing of mapTable and psqlQuery as deepDup.
			copyQ.mapTable = getMapTable();
			copyQ.psqlQuery = getPsqlQuery();
			return copyQ;
		}

		/**
		 * Maps each of the eleven property names to an index from 0 to 10; getIndecialMap returns
		 * it.
		 */
		private final static HashMap nameIdx = new HashMap(10);
		
		static {
			nameIdx.put("TransactionIsolation", new Integer(0));
			nameIdx.put("Name", new Integer(1));
			nameIdx.put("maxRows", new Integer(2));
			nameIdx.put("EnableSQLStmtCreator", new Integer(3));
			nameIdx.put("Description", new Integer(4));
			nameIdx.put("ReadOnly", new Integer(5));
			nameIdx.put("EnableSQLNameAnalyser", new Integer(6));
        	nameIdx.put("Share", new Integer(7));
        	nameIdx.put("pathName", new Integer(8));
			nameIdx.put("maxDuration", new Integer(9));
			nameIdx.put("PushDownGroupQuery", new Integer(10));
		}

        /**
         * A single group, General, that lists ten properties in display order;
         * EnableSQLNameAnalyser has an index in nameIdx but is not listed here.
         */
        private final static HashVector grpDesc = new HashVector(1); //my grpName -> my propTable
        static {
        	String grpName = null;
        	Vector grpItems = null;

        	// group 1
			grpName = "General";
			grpItems = new Vector(10);
			grpItems.add("Name");
			grpItems.add("Description");
			grpItems.add("pathName");
			grpItems.add("EnableSQLStmtCreator");
			grpItems.add("TransactionIsolation");
			grpItems.add("ReadOnly");
			grpItems.add("Share");
			grpItems.add("maxRows");
			grpItems.add("maxDuration");
			grpItems.add("PushDownGroupQuery");
        	grpDesc.put(grpName, grpItems);
		}

		public HashMap getIndecialMap() {
			return nameIdx;
		}
		public HashVector getPropGrpsDesc() {
			return grpDesc;
		}

		public boolean isFieldValidToQuery(JetUUniverse universe, String mappingName, String dataSourceName, Map<String, String> refFldOfFml) throws FormulaHasGrammarError,
				CannotFindFrmlRefFld, CannotFindEntity {
			// Memoized variant: a name already in refFldOfFml is valid at once, and each name
			// found valid is added with an empty value, so a name repeated in nested formulas is
			// checked once. Invalid names are not recorded and are checked again each time.
			if(refFldOfFml.containsKey(mappingName)) return true;
			String resourceName = getResourceName();
			JetUResourceEntity entity = universe.getResourceByName(
					dataSourceName, resourceName, mappingName);
			if(entity == null) {
				JetUResourceEntity en = universe.getAnyResourceByName(mappingName);
				if(en != null && en instanceof JetUParameter) {
					entity = en;
				}
			}
			if (entity == null) {
				throw new CannotFindEntity(mappingName);
			}
			boolean ret = isFieldValidToQuery(universe, entity, dataSourceName, refFldOfFml);
			if(ret) {
				refFldOfFml.put(mappingName, "");
			}
			return ret;
		}

		private boolean isFieldValidToQuery(JetUUniverse universe,
				JetUResourceEntity entity, String dataSourceName, Map<String, String> refFldOfFml)
		throws FormulaHasGrammarError, CannotFindFrmlRefFld,
		CannotFindEntity {

			// Same decisions as the data-source overload, with the map passed down, except that a
			// JetURefQueryField must also not be hidden.
			boolean bRet = false;
			if(entity instanceof JetUParameter) {
				bRet = true;
			} else if (entity instanceof JetUFormula) {
				// check formula here
				return isFormulaValidToQuery((JetUFormula)entity, universe, dataSourceName, refFldOfFml);
			} else if (entity instanceof JetUQueryField) {
				// database field in where formula
				if ((entity instanceof JetUFldQueryField)) {
					bRet = (((JetUQueryField)entity).getQuery().getResourceName().equalsIgnoreCase(getResourceName()));

				} else if ((entity instanceof JetUCompColQueryField)) {
					//comput columns in where formula
					bRet =
	(((JetUQueryField)entity).getQuery().
	 getResourceName().equalsIgnoreCase(getResourceName()));
				} else if ((entity instanceof JetUFmlQueryField)) { //only fmlQueryField will be handled now, universe table is not handled now.
				
					JetUFmlQueryField qryFld = (JetUFmlQueryField)entity;
					if (qryFld.getQuery().getResourceName().equalsIgnoreCase(
		                                                      getResourceName())) {
						String strRscName = entity.getResourceName();
						entity = universe.getMaterialByName(dataSourceName, strRscName);
						if (entity == null){
							throw new CannotFindEntity(strRscName);
						}
						bRet = isFormulaValidToQuery((JetUFormula)entity, universe, dataSourceName, refFldOfFml);
					}
				}else if ((entity instanceof JetURefQueryField)) {
					JetURefQueryField refqueryfield = (JetURefQueryField)entity;
					if (refqueryfield.getQuery().getResourceName().equalsIgnoreCase(getResourceName()) && refqueryfield.bHide.get() == false) {
						bRet = true;
					}
				}
			}
			return bRet;
		}

		/**
		 * Verify all referenced fileds exist in the query
		 * @param uFormula  JetUFormula
		 * @return boolean
		 */
		private boolean isFormulaValidToQuery(JetUFormula uFormula,
	             JetUUniverse    universe,
	             String          dataSourceName,
	             Map<String, String> refFldOfFml)
	                   throws FormulaHasGrammarError,
	                          CannotFindFrmlRefFld{


			// Same three-list check as the data-source variant, passing refFldOfFml down. Names
			// for which isDigital is true are skipped before the try block, and "Report" is
			// skipped inside it.
			Vector dbFlds = uFormula.getRefDbFld();
			if(dbFlds != null){
				int iCount = dbFlds.size();
				String name;
				for(int i = 0; i < iCount; i++){
					name = (String)dbFlds.elementAt(i);
					try{
						if(! isFieldValidToQuery(universe, name, dataSourceName, refFldOfFml)){
						return false;
					}
					} catch(CannotFindEntity e){
						throw new CannotFindFrmlRefFld(uFormula.getResourceName(), name);
					}
				}
			}

			Vector refFormulas = uFormula.getRefFormuFld();
			int iSize = refFormulas.size();
			String name;
			for(int i = 0; i < iSize; i++){
				name = (String)refFormulas.elementAt(i);
				try{
				if(! isFieldValidToQuery(universe, name, dataSourceName, refFldOfFml)){
						return false;
					}
				} catch(CannotFindEntity e){
					throw new CannotFindFrmlRefFld(uFormula.getResourceName(), name);
				}
			}

//			check all groupby field
			Vector groups = uFormula.getGroupByVector();
			iSize = groups.size();
			for (int i=0; i<iSize; i++) {
				name = (String)groups.elementAt(i);
				if (JetUDatabase.isDigital(name) == true) { // a digital is a Constant, and NOT a group field
					continue;
				}
				try{
					if (name.equalsIgnoreCase("Report")){
						continue;
					}
					if (!isFieldValidToQuery(universe, name, dataSourceName, refFldOfFml)) {
						return false;
					}
				} catch(CannotFindEntity e){
					throw new CannotFindFrmlRefFld(uFormula.getResourceName(), name);
				}
			}
			return true;
		}

		public int isPushDownGroupQuery() {
			// Returns the PushDownGroupQuery number, whose editor offers 0, 1 or 2.
			return pushDownGroupQuery.get();
		}
		
		public boolean canPushdownSort(String fieldMappingName) {
			// Formula fields never allow pushdown. A column field allows it only over a JDBC
			// connection whose driver is not the one excluded class, with the statement creator
			// off, no custom optimizer text, no user-defined statement and no unions. A reference
			// field asks the query it refers to, and any other lookup result, null included,
			// allows it.
			JetUResourceEntity field = getFieldByResourceName(fieldMappingName);
			JetUConnection conn = null;
			if(field instanceof JetUFmlQueryField) {
				return false;
			} else if(field instanceof JetUFldQueryField) {
				conn = ((JetUFldQueryField) field).getConnection();
				JetUJDBCConnection jdbcConn = null;
				if(conn instanceof JetUJDBCConnection) {
					jdbcConn = (JetUJDBCConnection) conn;
					if(jdbcConn.getJdbcDriver().equalsIgnoreCase("com.mirevo.jdbc.obj.ObjectDriver"))
						return false;
				} else {
					// non-JDBC connections return false directly.
					return false;
				}
				
				// Query defined by user used SQL, sort push down should be not supported
				if (enableSQLStmtCreator.get() || (jdbcConn != null &&
						!StringTools.isEmptyStringWithTrim(jdbcConn.customQueryOptimizer.get()))) {
					return false;
				}
				
				if (!StringTools.isEmptyStringWithTrim(
						getPsqlQuery().getUserDefinedQueryStmt())) {
					return false;
				}
				
				if (getPsqlQuery().getUnionVector().size() > 0) {
					return false;
				}
			} else if(field instanceof JetURefQueryField) {
				JetUQueriable subquery = ((JetURefQueryField) field).getRefQuery();
				return subquery.canPushdownSort(fieldMappingName);
			}
			return true;
		}

		public JetUConnection[] getConnections() {
			// Collects distinct connections. A plain table gives its own connection; a queriable
			// table gives the connections of the queriable of that name in the database, found
			// recursively, and a name the database does not know adds nothing.
			HashSet<JetUConnection> retList = new HashSet();
			
			RptPsqlQuery psqlQuery = getPsqlQuery();
			Vector pTables = psqlQuery.getPsqlTablesVector();
			for (int i = 0, size = pTables.size(); i < size; i++) {
				PsqlTable pTable = (PsqlTable) pTables.get(i);
				
				if(pTable.isQueriable()) {
					JetUQueriable queriable = getDatabase().getQueriableByResourceName(pTable.mappingName);
					if(queriable != null) {
						JetUConnection[] refConns = queriable.getConnections();
						for(JetUConnection refConn : refConns) {
							retList.add(refConn);
						}
					}				
				} else {
					JetUConnection conn = pTable.getDataObj();
					retList.add(conn);
				}
			}
			
			// Each union adds the connections of its query, recursively, when the database knows
			// that query's name.
			Vector<PsqlUnion> unionQuerys = psqlQuery.getUnionVector();
			for(PsqlUnion psqlUnion : unionQuerys) {
				JetUQueriable unionQuery = getDatabase().getQueriableByResourceName(psqlUnion.getUnionQuery());
				if(unionQuery != null) {
					JetUConnection[] conns = unionQuery.getConnections();
					for(JetUConnection jetUConnection : conns) {
						retList.add(jetUConnection);
					}
				}
			}
			
			// The HashSet drops duplicates but keeps no order, so the order of the returned array
			// can vary.
			JetUConnection[] ret = new JetUConnection[retList.size()];
			retList.toArray(ret);
			return ret;
		}
}
