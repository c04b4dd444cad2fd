// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

// The result of a report's body.
public class DSBody extends DSContainer {

	public DSBody() {
	}
}
