// Stand-in for a class of the missing report engine, written from its callers.
package jet;

public class JRStopEngineException extends RuntimeException {

	public JRStopEngineException() {
	}
}
