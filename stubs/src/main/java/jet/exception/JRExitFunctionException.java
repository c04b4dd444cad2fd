// Stand-in for a class of the missing report engine, written from its callers.
package jet.exception;

public class JRExitFunctionException {

	public JRExitFunctionException() {
	}

	public int getErrorKey() {
		return 0;
	}
}
