/*
 * Table view whose type is preset to the plain table flag, with instance prefix UTable.
 */
package jet.universe;

public class JetUTable extends JetUTableView {

	public JetUTable(){
		tableType.set(new Integer(TYPE_TABLE));
	}

    public String getInstancePrefix()
    {
      return "UTable";
    }


}
