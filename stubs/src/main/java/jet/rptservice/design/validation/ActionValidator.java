// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design.validation;

public class ActionValidator {

	public ActionValidator() {
	}
}
