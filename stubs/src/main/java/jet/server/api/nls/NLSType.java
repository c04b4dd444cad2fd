// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.nls;

public class NLSType {

	public static Object LABEL;

	public static Object TITLE;

	public NLSType() {
	}
}
