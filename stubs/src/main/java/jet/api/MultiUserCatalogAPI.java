// Stand-in for a class of the missing report engine, written from its callers.
// The catalog API of the multi-user designer: the committed catalog (cat) and the catalog users edit
// (editCat), loaded from the catalog file or given.
package jet.api;

import java.util.Vector;
import jet.jetc.ReadFailureException;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.universe.exception.UniverseFileException;

public class MultiUserCatalogAPI extends CatalogAPI {

	public JetUUniverse editCat;

	public java.util.Hashtable lockList = new java.util.Hashtable();

	public java.util.Hashtable userList = new java.util.Hashtable();

	public MultiUserCatalogAPI() {
	}

	// The catalog file string2 in the folder string; users edit a second copy of it.
	public MultiUserCatalogAPI(String string, String string2) throws ReadFailureException, UniverseFileException {
		super(string, string2);
		editCat = JetUUniverse.LoadNoCache(string, string2, 17);
		JetUUniverse.setUniverse(cat);
	}

	// The catalogs given: the one users edit and the committed one, named string2 in the folder string.
	public MultiUserCatalogAPI(JetUUniverse jetUUniverse, JetUUniverse jetUUniverse2, String string, String string2) {
		this(jetUUniverse, jetUUniverse2, string, string2, ".cat");
	}

	public MultiUserCatalogAPI(JetUUniverse jetUUniverse, JetUUniverse jetUUniverse2, String string, String string2, String string3) {
		super(jetUUniverse2, string, string2, string3);
		editCat = jetUUniverse;
	}

	public JetUDBTreeNode dup(JetUDBTreeNode jetUDBTreeNode) {
		return null;
	}

	/**
	 * The query, column, formula, parameter and handle getters return null in this stub, whatever
	 * either catalog holds; the engine's class looks these up in the catalog.
	 */
	public String[][] getAndConditions(JetUQuery jetUQuery) {
		return null;
	}

	public int getClassType(Object object) {
		return 0;
	}

	public String[] getColumnMappingnames(JetUQueriable jetUQueriable) {
		return null;
	}

	public String[] getColumnMappingnames(String string, String string2) {
		return null;
	}

	public String[] getColumnMappingnames(String string, String string2, String string3) {
		return null;
	}

	public String[] getConditionMappingnames(JetUQuery jetUQuery, String string) {
		return null;
	}

	public String[] getFormulaeForQuery(String string, String string2, String string3) {
		return null;
	}

	public String getHandle(String string, String string2, String string3) {
		return null;
	}

	public String getHandle(String string, String string2, int i, String string3) {
		return null;
	}

	public Object getObj(String string, String string2) {
		return null;
	}

	public String[] getParameter(String string, String string2) {
		return null;
	}

	public String[][] getQBEInfo(JetUQuery jetUQuery) {
		return null;
	}

	public Object getQueriable(String string, String string2, String string3) {
		return null;
	}

	public String[] getQueries(String string, String string2) {
		return null;
	}

	public JetUQuery getQuery(String string, String string2, String string3) {
		return null;
	}

	public String[] getSummariesForQuery(String string, String string2, String string3) {
		return null;
	}

	public Vector getTablesInCurrentConnection(String string) {
		return null;
	}

	public String[] getUnionQueries(String string, String string2, String string3) {
		return null;
	}

	/**
	 * Locks are not tracked in this stub: hasLock, isLock and lock give false and lockList stays
	 * empty, unlike the engine's class, which records the locks.
	 */
	public boolean hasLock(String string) {
		return false;
	}

	public boolean isLock(String string, String string2) {
		return false;
	}

	public boolean lock(String string, String string2) {
		return false;
	}

	public void lock(String string, String string2, JetUDBTreeNode jetUDBTreeNode) {
	}

	public void replace(JetUDBTreeNode jetUDBTreeNode, JetUUniverse universe) {
	}

	public void replace(JetUDBTreeNode jetUDBTreeNode, JetUUniverse universe, String string) {
	}

	/**
	 * save and save1 write nothing in this stub, unlike the engine's class, which saves the
	 * catalog.
	 */
	public void save(String string) {
	}

	public void save1(String string, String string2) {
	}

	public boolean set(JetUQuery jetUQuery, String string, String string2, String string3, int i) {
		return false;
	}

	public boolean set(JetUQuery jetUQuery, String string, String string2, String string3, String string4, int i) {
		return false;
	}

	public void setError(RuntimeException runtimeException) {
	}

	public void unlock(Object object, String string) {
	}

	public void unlock(String string, String string2, String string3) {
	}
}
