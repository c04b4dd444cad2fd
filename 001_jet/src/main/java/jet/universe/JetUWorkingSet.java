/*
 * Tree node that stores a query name in its Query property and returns it through getQueryName.
 * Description, Name and Query are indexed 0 to 2 for property lookup.
 */
package jet.universe;

import java.util.HashMap;
import java.util.Vector;

import jet.controls.JetString;

public class JetUWorkingSet extends JetUDBTreeNode {

	public JetString query = new JetString(this, "Query");

	public JetUWorkingSet() {

	}
	
	public String getQueryName() {
		return query.get();
	}
	
	public void setQueryName() {
		
	}
	
	public JetUQuery getQuery() {
		return null;
	}
	
	public Vector getFields() {
		return null;
	}
	
	private final static HashMap nameIdx = new HashMap(3);

    static {
        nameIdx.put("Description", new Integer(0));//0
        nameIdx.put("Name", new Integer(1));//1
        nameIdx.put("Query", new Integer(2));//2
    }
    
	public HashMap getIndecialMap() {
		return nameIdx;
	}
	
}
