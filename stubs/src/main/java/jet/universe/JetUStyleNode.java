// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import jet.controls.JetObject;

public class JetUStyleNode extends JetObject {

	public JetUStyleNode() {
	}

	public JetUStyleNode(JetObject jetObject, String string, String string2, String string3) {
	}

	public void deleteStyle() {
	}

	public JetUStyleNode dupStyle() {
		return null;
	}

	public String getName() {
		return null;
	}

	public String getType() {
		return null;
	}
}
