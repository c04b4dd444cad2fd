// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.exception;

public class JRTemplateParseException extends RuntimeException {

	public JRTemplateParseException() {
	}

	public JRTemplateParseException(Exception exception) {
	}

	public JRTemplateParseException(int i, Object[] objects, Exception exception) {
	}
}
