// Stand-in for a class of the missing report engine, written from its callers.
package jet.bean;

public class CustomMediaCopies {

	public CustomMediaCopies() {
	}

	public CustomMediaCopies(int i) {
	}
}
