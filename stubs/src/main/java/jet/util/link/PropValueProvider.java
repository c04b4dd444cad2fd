// Stand-in for a class of the missing report engine, written from its callers.
package jet.util.link;

public class PropValueProvider {

	public PropValueProvider() {
	}
}
