/*
 * Wraps an RptPsqlQuery whose vPsqlJoin vector holds named joins, and keeps named JetUJoinPath
 * objects as children of this query. Join paths refer to joins by name, so removeJoin and
 * changeJoinName also update every path. copy() builds a duplicate under a name no other query in
 * the database uses, with a copied query, business logic and join paths. The database is found at
 * the parent or the grandparent.
 */
package jet.universe;

import java.util.Iterator;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.impl.UnifiedBusinessView;
import jet.universe.psql.RptPsqlQuery;

import toolkit.db.PsqlJoin;
import toolkit.db.PsqlTable;

public class JetUDemandQuery extends JetUQuery
{

	/**
	 * Constructor for JetUDemandQuery.
	 * 
	 */
	public JetUDemandQuery()
	{
		super();
	}
	/**
	 * Constructor for JetUDemandQuery.
	 * 
	 * @param strName
	 * @param strDesc
	 */
	public JetUDemandQuery(String strName, String strDesc)
	{
		super(strName, strDesc);
	}
	/**
	 * Constructor for JetUDemandQuery.
	 * 
	 * @param strName
	 * @param psqlQueryIn
	 */
	public JetUDemandQuery(String strName, RptPsqlQuery psqlQueryIn)
	{
		super(strName,psqlQueryIn);
	}
	
	
	/**
	 * Returns false without adding if the name is null, empty, or already used by a join
	 * (case-sensitive). Otherwise it appends to the query's own join vector.
	 */
	public boolean addJoin(PsqlJoin pJoin){
		// check if name is valid:
		if (pJoin.name == null || pJoin.name.equals("")){
			return false;
		}
		// check if name is unique:
		Vector existJoins = getPsqlQuery().vPsqlJoin;
		
		for (Iterator iter = existJoins.iterator(); iter.hasNext();) {
			PsqlJoin join = (PsqlJoin) iter.next();
			if (pJoin.name.equals(join.name)){
				return false;
			}
		}
		
		existJoins.addElement(pJoin);
		return true;
	}
		
	/**
	 * Returns the join with the given name, or null if there is none.
	 */
	public PsqlJoin getJoin(String joinName)
	{
		Vector joins = getPsqlQuery().vPsqlJoin;
		for (Iterator iter = joins.iterator(); iter.hasNext();) {
			PsqlJoin join = (PsqlJoin) iter.next();
			// Returns the first join whose name equals joinName exactly.
			if (join.name.equals(joinName)) {
				return join;
			}
		}
		return null;
	}
	
	
	public Vector getJoins(){
		// Returns the query's live join vector, so changes made through it change the query's
		// joins.
		return getPsqlQuery().vPsqlJoin;
	}

	/**
	 * @param joinName
	 */
	public void removeJoin(String joinName){
		PsqlJoin join = getJoin(joinName);
		if (join == null){
			return; // don't do anything if join doesnt exist
		}
		
		// remove join from query
		getPsqlQuery().vPsqlJoin.remove(join);
		
		// check join paths and remove if necessary
		Vector paths = getJoinPathes();
		for (Iterator iter = paths.iterator(); iter.hasNext();) {

			JetUJoinPath element = (JetUJoinPath) iter.next();
			// Runs on every path, whether or not it uses the join.
			element.removeJoin(joinName) ;
		}
	}
	
	/**
	 * @param oldJoinName
	 * @param newJoinName
	 */
	public void changeJoinName(String oldJoinName, String newJoinName)
	{
		PsqlJoin join = getJoin(oldJoinName);
		if (join == null) return;
		// Renames the existing join object in place. Paths store names, so each path that uses the
		// old name gets the old name removed and the new one added.
		join.name = newJoinName;
		

		
		// check join paths and change 
		Vector paths = getJoinPathes();
		for (Iterator iter = paths.iterator(); iter.hasNext();) {
			JetUJoinPath joinPath = (JetUJoinPath) iter.next();
			
			if (joinPath.hasJoin(oldJoinName)){
				
				
				joinPath.removeJoin(oldJoinName);
				joinPath.addJoin(newJoinName);
			}
		}
		
	}
	
	
	
	
	public boolean addJoinPath(JetUJoinPath path){
		
		// make sure path name is unique
		Vector paths = getJoinPathes();
		for (Iterator iter = paths.iterator(); iter.hasNext();) {
			JetUJoinPath element = (JetUJoinPath) iter.next();
			// Path names must be unique among this query's children; a duplicate leaves the
			// children unchanged and returns false.
			if (element.getName().equals(path.getName())){
				return false;
			}
		}
		add(path);
		return true;
	}
	
	/**
	 * @param pathName
	 */
	public JetUJoinPath getJoinPath(String pathName)
	{
		Vector paths = getJoinPathes();
		JetUJoinPath ret = null;
		// The loop does not stop at a match, so if names repeat, the last matching path is
		// returned.
		for (Iterator iter = paths.iterator(); iter.hasNext();) {
			JetUJoinPath element = (JetUJoinPath) iter.next();
			if (element.getName().equals(pathName)){
				ret = element;
			}
		}
		return ret;
	}
	/**
	 * @param pathName
	 */
	public void removeJoinPath(String pathName){
		
		JetUJoinPath path = getJoinPath(pathName);
		if (path != null){
			remove(path);
		}
	}
	/**
	 * Returns the join paths among the children of this query.
	 */
	public Vector getJoinPathes(){
		Vector children = getChildren();
		// A new vector is built on each call, so changing it does not change this query's
		// children.
		Vector ret = new Vector();
		for (Iterator iter = children.iterator(); iter.hasNext();) {
			JetObject element = (JetObject) iter.next();
			if (element instanceof JetUJoinPath){
				ret.add(element);
			}
		}
		return ret;
		
	}
	/**
	 * Returns the tables of the underlying query.
	 */
	public Vector getTables(){
		return getPsqlQuery().vTables;
	}
	
	public Vector<JetUQueriable> getRefQueriables() {
		Vector<JetUQueriable> ret = new Vector<JetUQueriable>();
		JetUDatabase dataBase = getDatabase();
		Vector tables = getPsqlQuery().vTables;
		int size = tables.size();
		for(int i = 0; i < size; i++){
			PsqlTable pTable = (PsqlTable)tables.get(i);
			// Only tables that are queriable are looked up, by mappingName, in the database; names
			// with no match are skipped.
			if(pTable.isQueriable()){
				String queryName = pTable.mappingName;
				JetUQueriable qb = dataBase.getQueriableByResourceName(queryName);
				if(qb != null){
					ret.add(qb);
				}
			}
		}
		return ret;
	}
	
	
	public JetUDBTreeNode copy(){
		JetUDatabase db = getDatabase();
		// get new name
		String strName = getResourceName();
		int i =1;
		// Finds a free name. For "Orders", it tries "Copy of Orders", then "Copy (2) of Orders",
		// then "Copy (3) of Orders", until the database reports the name unused.
		String strTmp = "Copy of " + strName;
		while (db.IsQueryNameExist(strTmp))
		{
			i++;
			strTmp = "Copy (" + String.valueOf(i) + ") of " + strName;
		}

		RptPsqlQuery pq = getPsqlQuery().getCopy();

		JetUDemandQuery copyQuery = new JetUDemandQuery(strTmp, pq);
		JetObject.copyProperties(copyQuery,this);
		copyQuery.setResourceName(strTmp);
		// Clears any business logic on the copy, then adds a copy of this query's logic; when this
		// query has none, null is passed to add.
		copyQuery.removeBL();
		JBusinessLogic bl = getBL();
		copyQuery.add((JetObject)(bl== null ?null:bl.copy()));
				
		// copy join paths
		Vector joinPaths = getJoinPathes();
		for (Iterator iter = joinPaths.iterator(); iter.hasNext();) {
			JetUJoinPath path = (JetUJoinPath) iter.next();
			// Each path is copied so the two queries do not share path objects.
			copyQuery.addJoinPath(path.getCopy());
		}
		
		return copyQuery;
		
	}
		
	public String getInstancePrefix() {
		return "DemandQuery";
	}	
		
	/**
	 * Gets the parent database.
	 */
	public JetUDatabase getDatabase(){
		JetObject parent = (JetObject)getParent(); 
		if (parent instanceof JetUDatabase){
			return (JetUDatabase)parent;
		}
		else{
			// Anything other than a database parent is treated as a container whose own parent is
			// the database.
			return (JetUDatabase)parent.getParent();
		}
	}
	
	public String getResourceName()
	{
		JetContainable p = getParent();
		// A query held by a UnifiedBusinessView is named by a fixed prefix plus the view's display
		// name rather than its own resource name.
		if(p != null && p instanceof UnifiedBusinessView)
			return "\177UBV~" + ((UnifiedBusinessView)p).getDisplayName();
		else
			return super.getResourceName();
	}	

	public boolean isDistinct() {
		Vector<JetUQueriable> qs = getRefQueriables();
		Vector tables = getTables();
		// Distinct only when the query has exactly one table, that table resolves to one
		// queriable, and that queriable is a query; the result is then that query's distinct flag.
		if(tables.size() == 1 && qs.size() == 1 && qs.get(0) instanceof JetUQuery)
			return ((JetUQuery)qs.get(0)).getPsqlQuery().isDistinct();
		else
			return false;
	}	
}
