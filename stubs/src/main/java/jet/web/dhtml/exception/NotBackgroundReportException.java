// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.exception;

public class NotBackgroundReportException extends RuntimeException {

	public NotBackgroundReportException() {
	}
}
