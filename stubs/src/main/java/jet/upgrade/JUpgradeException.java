// Stand-in for a class of the missing report engine, written from its callers.
package jet.upgrade;

public class JUpgradeException extends RuntimeException {

	public JUpgradeException() {
	}
}
