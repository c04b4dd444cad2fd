// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.server.api;

public class CreatedTime {

	private final long time;

	public CreatedTime(long time) {
		this.time = time;
	}

	public long getTime() {
		return time;
	}
}
