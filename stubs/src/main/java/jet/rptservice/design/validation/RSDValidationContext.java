// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design.validation;

public class RSDValidationContext {

	public RSDValidationContext() {
	}

	public RSDValidationContext(String string, String[][] strings, String[] strings2) {
	}
}
