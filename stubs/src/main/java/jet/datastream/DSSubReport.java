// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

public class DSSubReport extends JRObjectResult {

	public DSSubReport() {
	}

	public String getEngineKeyWord() {
		return null;
	}
}
