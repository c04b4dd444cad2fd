// Stand-in for a class of the missing report engine, written from its callers.
package jet.cs.jacl;

public class SecurityData {

	public SecurityData() {
	}
}
