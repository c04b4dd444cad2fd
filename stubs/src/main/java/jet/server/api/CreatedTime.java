// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.server.api;

public class CreatedTime {

	public CreatedTime() {
	}

	public long getTime() {
		return 0;
	}
}
