// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.exception;

public class JRSInvalidParameterException extends RuntimeException {

	public JRSInvalidParameterException() {
	}

	public JRSInvalidParameterException(int i) {
	}

	public JRSInvalidParameterException(int i, Object[] objects, Throwable throwable) {
	}
}
