// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class SummaryInfo {

	public SummaryInfo() {
	}

	public SummaryInfo(String string, String string2, Object object, Object object2, Object object3) {
	}

	public String getDescription() {
		return null;
	}

	public String getField() {
		return null;
	}

	public String getFunction() {
		return null;
	}

	public String getGroupBy() {
		return null;
	}

	public String getName() {
		return null;
	}

	public SpecFuncInfo getSpecFuncInfo() {
		return null;
	}

	public void setSpecFuncInfo(SpecFuncInfo specFuncInfo) {
	}
}
