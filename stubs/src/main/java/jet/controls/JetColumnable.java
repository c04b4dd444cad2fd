// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

public class JetColumnable extends JetProperty {

	public JetColumnable() {
	}
}
