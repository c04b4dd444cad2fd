// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class LinkPar {

	public String left;

	public int oper;

	public String right;

	public LinkPar() {
	}

	public LinkPar(String string) {
	}
}
