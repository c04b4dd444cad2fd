// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

public class DSTableObject extends JRObjectResult {

	public DSTableObject() {
	}

	public boolean isHorizontal() {
		return false;
	}
}
