// Stand-in for a class of the missing report engine, written from its callers.
package jet.bean;

public class ReportInfo {

	public ReportInfo() {
	}

	public Object[] getBurstingSchemas() {
		return null;
	}

	public String getRptDescription() {
		return null;
	}

	public String getRptDisplayName() {
		return null;
	}

	public String getRptName() {
		return null;
	}

	public int getRptStatus() {
		return 0;
	}
}
