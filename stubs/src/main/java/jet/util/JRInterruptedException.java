// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class JRInterruptedException extends RuntimeException {

	public JRInterruptedException() {
	}
}
