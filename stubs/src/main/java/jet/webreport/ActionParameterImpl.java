// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport;

public class ActionParameterImpl extends ActionParameter {

	public ActionParameterImpl() {
	}

	public ActionParameterImpl(String string) {
	}

	public void setParameter(String string, Object object) {
	}
}
