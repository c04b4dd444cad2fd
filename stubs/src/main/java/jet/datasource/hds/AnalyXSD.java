// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource.hds;

public class AnalyXSD {

	public AnalyXSD() {
	}

	public AnalyXSD(String string, String string2, String string3, String string4) {
	}

	public HDSElementNode getRootNode() {
		return null;
	}
}
