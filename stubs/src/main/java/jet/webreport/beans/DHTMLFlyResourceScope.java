// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.beans;

public class DHTMLFlyResourceScope {

	public DHTMLFlyResourceScope() {
	}

	public String getBLName() {
		return null;
	}

	public Object getKeyword() {
		return null;
	}

	public String getReportName() {
		return null;
	}
}
