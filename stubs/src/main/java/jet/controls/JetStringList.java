// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

import java.util.Vector;
import jet.universe.JetUResourceField;

public class JetStringList extends JetProperty {

	public JetStringList() {
	}

	public JetStringList(JetUResourceField jetUResourceField, String string) {
	}

	public void setDefault(String string) {
	}

	public void setList(Vector vector) {
	}
}
