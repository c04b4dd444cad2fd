// Stand-in for a class of the missing report engine, written from its callers.
package jet.css;

public class JCSSException extends RuntimeException {

	public JCSSException() {
	}
}
