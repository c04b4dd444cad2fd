/*
 * Stores a where clause of a database either as raw text or in structured form as groups.
 * setGroups turns each group vector into a JetSCGroup child, sets Structured to true and
 * regenerates the text through PsqlQuery. setWherePortion drops the children and keeps plain text,
 * and getGroups reads the groups back only in structured mode. The class also records the owning
 * query and data source names. It checks the mapping field names in the text against a query and
 * keeps static maps of property indexes and of the General property group.
 */
package jet.universe;

import java.util.HashMap;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.log.JRLogger;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.psql.JetSCGroup;
import jet.util.HashVector;

import toolkit.db.DbTools;
import toolkit.db.PsqlQuery;

public class JetUWherePortion extends JetUResourceContainer {
	
	private static JRLogger logger = JRLogger.getLogger(JetUWherePortion.class.getName());
	
	public JetBoolean structured = new JetBoolean(this, "Structured");
	public JetString wherePortion = new JetString(this, "WherePortion");
	public JetString queryName = new JetString(this, "QueryName");
	public JetString sourceName = new JetString(this, "DataSourceName");

	public JetUWherePortion() {
		super();
		addPG();
		// Structured changes only through setGroups and setWherePortion, so it cannot be edited
		// directly.
		this.structured.setEditFlag(0);
	}

	public JetUWherePortion(String strName, String strDescription,
			String strWherePortion) {
		super(strName, strDescription);
		addPG();
		wherePortion.set(strWherePortion);
		this.structured.setEditFlag(0);
	}
	
	private void addPG(){
		String GName = "General";
	}

	public JetUWherePortion(String strName, String strDescription,
			Vector vecGroups) {
		super(strName, strDescription);
		addPG();
		setGroups(vecGroups);
		this.structured.setEditFlag(0);
	}

	public JetUWherePortion cloneEntity() {
		JetUWherePortion ret = null;

		// In structured mode each group vector is cloned shallowly: the copy gets its own lists,
		// but the items inside them are shared. Text mode goes through the string constructor
		// instead. In both cases copyProperties then copies the property values onto the copy.
		if (isStructured()) {
			Vector sourceGroupsVec = getGroups();
			Vector destGroupsVec = null;
			if (sourceGroupsVec != null) {
				int iSize = sourceGroupsVec.size();
				destGroupsVec = new Vector(iSize);
				Vector destChildGrp = null;
				for (int i = 0; i < iSize; i++) {
					// Copy each group vector
					destChildGrp = (Vector) ((Vector) sourceGroupsVec
							.elementAt(i)).clone();
					destGroupsVec.addElement(destChildGrp);
				}
			}
			ret = new JetUWherePortion(getResourceName(), getDesc(),
					destGroupsVec);
		} else
			ret = new JetUWherePortion(getResourceName(), getDesc(),
					getWherePortion());

		JetObject.copyProperties(ret, this);
		return ret;
	}

	public void setGroups(Vector vecGroups) {
		// All existing children are cleared first, so old groups never mix with the new ones.
		removeall();
		structured.set(true);

		if (vecGroups != null) {
			int iSize = vecGroups.size();
			JetSCGroup jetSCGroup = null;
			for (int i = 0; i < iSize; i++) {
				jetSCGroup = new JetSCGroup((Vector) vecGroups.elementAt(i));
				add(jetSCGroup,-1);
			}
		}

		// The text is regenerated from the same vectors, so WherePortion matches the groups. A
		// null vector still marks the portion as structured.
		wherePortion.set(getWherePortionString(vecGroups));
	}

	public Vector getGroups() {
		// The result is null when the portion is not structured or when no JetSCGroup child yields
		// a group; an empty vector is never returned.
		if (structured.get()) {
			Vector vecGroups = null;
			Vector vecChildren = getChildren();
			int iSize = vecChildren.size(); 
			JetSCGroup scGrp = null;
			JetObject child = null;
			Vector grp = null;
			for(int i=0; i < iSize; i++) {
				child = (JetObject) vecChildren.elementAt(i);
				if (child instanceof JetSCGroup) {
					scGrp = (JetSCGroup) child;
					grp = scGrp.getGroup();
					if (grp!=null) {
						if (vecGroups==null)
							vecGroups = new Vector();
						vecGroups.addElement(grp);
					}
				}
			}
			return vecGroups;
		} else
			return null;
	}

	public void setWherePortion(String strWherePortion) {
		// Switching to text drops every child and clears Structured.
		removeall();
		structured.set(false);
		wherePortion.set(strWherePortion);
	}

	public String getWherePortion() {
		return wherePortion.get();
	}
	
	public String getQueryName() {
		return queryName.get();
	}

	public void setQueryName(String strQueryName) {
		queryName.set(strQueryName);
	}
	
	public String getSourceName() {
		return sourceName.get();
	}
	
	public void setSourceName(String source) {
		sourceName.set(source);
	}
	
	public boolean isStructured() {
		return structured.get();
	}
	
	protected String getWherePortionString(Vector vecGroups){
		return PsqlQuery.getStringOfWPGroups(vecGroups);
	}
	public JetUDatabase getDatabase() {
		// The parent must be a JetUDatabase for the cast to succeed.
		return (JetUDatabase)getParent();
	}
	
	
	public boolean isValidToQuery(JetUQuery query){
		boolean bIsValid = true;
		JetUDatabase udb = getDatabase();
		Vector vecFields = checkIfWhereportionValidToQuery
							(udb,query,getWherePortion());
		// The portion is valid only when no field name was reported as invalid.
		bIsValid = (vecFields.isEmpty());
		
		return bIsValid;
	}
	
	/**
	 * Check if all fields in where portion are valid to query .
	 * @param udb
	 * @param query
	 * @param strWherePortion
	 * @return the invalid field names
	 */
	public static Vector checkIfWhereportionValidToQuery(
			JetUDatabase udb ,JetUQuery query , String strWherePortion){
		Vector vecInvalidField = new Vector();
		// A null query gives an empty vector, and isValidToQuery then reports the portion as
		// valid.
		if (query!=null) {
			boolean bIsValid = true;
			Vector vecField = DbTools.getMappingNamesInRawSql(strWherePortion);
			int fieldNumber = vecField.size();
			String strField = null;
			for (int i=0; i<fieldNumber; i++) {
				strField = (String)vecField.elementAt(i); 
				try {
					// Each mapping name is checked against the query within the database's
					// universe. A false result or any of the three lookup exceptions adds the name
					// to the invalid list, and the loop goes on with the next name.
					bIsValid = query.isFieldValidToQuery(
											udb.getUniverse(),strField,udb.getResourceName());
					if (!bIsValid)
						vecInvalidField.addElement(strField);	
				} catch (FormulaHasGrammarError e) {
					vecInvalidField.addElement(strField);
				} catch (CannotFindFrmlRefFld e) {
					vecInvalidField.addElement(strField);
				} catch (CannotFindEntity e) {
					vecInvalidField.addElement(strField);
				}
			}
		}
		return vecInvalidField;
	}

	/**
	 * Get the mapping field names in the where portion.
	 * @return
	 */
	public Vector getMappingFields(){
		String strWP = getWherePortion();
		// A null text gives an empty vector instead of being parsed.
		return strWP==null?new Vector() : DbTools.getMappingNamesInRawSql(strWP);
	}
	
	/**
	 * Check if JetUWherePortion is similar to the container
	 * 
	 * @param container
	 *            JetUResourceContainer
	 * @return boolean
	 */
	public boolean isSimilar(JetUResourceContainer container) {
		// Both objects must be of the same class for the casts below to be reached. The validity
		// check uses the other portion's QueryName, looked up in this portion's database.
		return getClass().getName().equals(container.getClass().getName())
				&& name.equal(((JetUWherePortion) container).name)
				&& wherePortion.equal(((JetUWherePortion) container).wherePortion)
				&& isValidToQuery(getDatabase().GetQueryByResourceName(
						((JetUWherePortion) container).queryName
								.get()));
	}

	/**
	 * Check if JetUWherePortion is equal to the container
	 * 
	 * @param container
	 *            JetUResourceContainer
	 * @return boolean
	 */
	public boolean isEqual(JetUResourceContainer container) {
		// Unlike isSimilar, the query and data source names are compared directly here instead of
		// checking the query for validity.
		return getClass().getName().equals(container.getClass().getName())
				&& name.equal(((JetUWherePortion) container).name)
				&& wherePortion.equal(((JetUWherePortion) container).wherePortion)
				&& queryName.equal(((JetUWherePortion) container).queryName)
				&& sourceName.equal(((JetUWherePortion) container).sourceName);
	}
	
	public String getInstancePrefix(){
		return "WherePortion";
	}
	public String toString() {
		return "JetUWherePortion" + hashCode();
	}
	
	/**
	 * Map save form: Map<String name , Integer index>
	 */
	private final static HashMap nameIdx = new HashMap(6);
	private final static HashVector grpDesc;
	/**
	 * Define Property Map.
	 */
	static {
		// These indexes, 0 to 5, are what getIndecialMap returns for property lookup.
		nameIdx.put("Description", new Integer(0));//0
		nameIdx.put("Structured", new Integer(1));//1
		nameIdx.put("Name", new Integer(2));//2
		nameIdx.put("DataSourceName" , new Integer(3) );//3
		nameIdx.put("QueryName" , new Integer(4) );//4
		nameIdx.put("WherePortion", new Integer(5));//5
		
		//GroupName -->Vector of properties
		grpDesc = new HashVector(1);
		String grpName = null;
		Vector grpItems = null;
		//General
		grpName = "General";
		grpItems = new Vector(6);
		grpItems.add( "Name" );
		grpItems.add( "Description" );
		grpItems.add( "Structured" );
		grpItems.add( "DataSourceName" );
		grpItems.add( "QueryName" );
		grpItems.add( "WherePortion" );
		grpDesc.put( grpName, grpItems );
	}//static
	/**
	 * Get the id of the property, which used to Get Property.
	 */
	public HashMap getIndecialMap(){
		return nameIdx;
	}
	/**
	 * Get Group Descriptions.
	 * Map<String GName , Vector grpItems:name1(String) ,name2(String),..>
	 */
	public HashVector getPropGrpsDesc(){
		return grpDesc;
	}
}
