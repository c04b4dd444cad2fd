/*
 * Adds to a field the resource name and owner of its queriable.
 */
package jet.universe;

public interface JetUQueriableField extends JetField {
   
	String getResourceName();
	String getQueriableName();
	JetUQueriable getQueriable();
	
}
