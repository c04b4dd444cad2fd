// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

public class ErrorExceptions {

	public ErrorExceptions() {
	}

	public Object get(String string) {
		return null;
	}

	public void put(String string, Throwable throwable) {
	}

	public void remove(String string) {
	}
}
