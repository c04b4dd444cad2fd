// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.beans;

public class NLSName {

	public NLSName() {
	}

	public NLSName(String string) {
	}
}
