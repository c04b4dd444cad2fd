/*
 * Table view whose type is preset to the synonym flag, with instance prefix USynonym.
 */
package jet.universe;

public class JetUSynonym extends JetUTableView{
	public JetUSynonym(){
		tableType.set(new Integer(TYPE_SYNONYM));
	}

	public String getInstancePrefix() {
		return "USynonym";
	}
}
