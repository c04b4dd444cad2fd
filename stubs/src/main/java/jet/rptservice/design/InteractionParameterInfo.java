// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

public class InteractionParameterInfo {

	public InteractionParameterInfo() {
	}

	public InteractionParameterInfo(String string) {
	}

	public String getParamName() {
		return null;
	}

	public void setDataSourceName(String string) {
	}

	public void setGroupBy(boolean b) {
	}

	public void setQueryName(String string) {
	}
}
