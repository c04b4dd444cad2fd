// Stand-in for a class of the missing report engine, written from its callers.
package jet.jetc;

import jet.universe.JetUPrejoins;

public class JetCWriter {

	public JetCWriter() {
	}

	public void write(JetUPrejoins jetUPrejoins, String string, String string2) {
	}
}
