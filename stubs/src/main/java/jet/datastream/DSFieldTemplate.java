// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

public class DSFieldTemplate {

	public DSFieldTemplate() {
	}

	public String getColumnName(JRObjectResult jRObjectResult) {
		return null;
	}
}
