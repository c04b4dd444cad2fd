// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import jet.controls.JetObject;

public class JetUDBFakeNode extends JetObject {

	public JetUDBFakeNode() {
	}

	public JetUDBFakeNode(String string, String string2) {
	}
}
