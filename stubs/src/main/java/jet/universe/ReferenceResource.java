// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetObject;

/**
 * Every method ignores its arguments; getInstance gives null and isCreated false, so nothing
 * persists.
 */
public class ReferenceResource {

	public ReferenceResource() {
	}

	public void CreateCatalog(Vector vector, Vector vector2) {
	}

	public Vector getCfgDsNames() {
		return null;
	}

	public Vector getCfgTypes() {
		return null;
	}

	public static ReferenceResource getInstance(JetUUniverse jetUUniverse) throws RefResourceException {
		return null;
	}

	public void insert(JetObject jetObject) throws RefResourceException {
	}

	public boolean isCreated() {
		return false;
	}

	public void modify(JetObject jetObject) throws RefResourceException {
	}

	public void remove(JetObject jetObject) throws RefResourceException {
	}

	public void renameRefBeforeAction(JetObject jetObject, String string, boolean b, Hashtable hashtable, boolean b2) throws RefResourceException {
	}

	public void saveCatalog() throws RefResourceException {
	}
}
