// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport;

public class ActionParameterImpl extends ActionParameter {

	public ActionParameterImpl() {
	}

	public ActionParameterImpl(String actionName) {
		this.actionName = actionName;
	}

	/** Sets the parameter; a null value removes it. */
	public void setParameter(String name, Object value) {
		if (value == null)
			parameters.remove(name);
		else
			parameters.put(name, value);
	}
}
