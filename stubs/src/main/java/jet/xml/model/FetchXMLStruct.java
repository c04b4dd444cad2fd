// Stand-in for a class of the missing report engine, written from its callers.
package jet.xml.model;

public class FetchXMLStruct {

	public FetchXMLStruct() {
	}

	public static ElementNode fetch(String string) {
		return null;
	}
}
