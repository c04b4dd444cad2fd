// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.http;

public class TooManyTimesException extends RuntimeException {

	public TooManyTimesException() {
	}
}
