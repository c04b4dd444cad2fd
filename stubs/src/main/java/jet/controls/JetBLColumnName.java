// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

public class JetBLColumnName extends JetProperty {

	public JetBLColumnName() {
	}
}
