// Stand-in for a class of the missing report engine, written from its callers.
package jet.export.xml;

public class LoadXSDException extends RuntimeException {

	public LoadXSDException() {
	}
}
