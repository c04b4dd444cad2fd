// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

public class FlyResourceScopeImpl {

	public FlyResourceScopeImpl() {
	}

	public void setBLName(Object object) {
	}

	public void setKeyword(Object object) {
	}

	public void setReportName(Object object) {
	}

	public void setResourceType(int i) {
	}
}
