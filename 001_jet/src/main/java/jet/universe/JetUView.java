package jet.universe;

public class JetUView extends JetUTableView{

    /**
     * Table type 2 is what the existing comment calls a view.
     */
    public JetUView() {
        // table type of a view
        tableType.set(new Integer(2));
    }

    public String getInstancePrefix() {
        return "UView";
    }

}
