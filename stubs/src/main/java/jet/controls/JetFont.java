// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

import jet.universe.JetUResourceField;

public class JetFont extends JetProperty {

	public JetFont() {
	}

	public JetFont(JetUResourceField jetUResourceField, String string) {
	}
}
