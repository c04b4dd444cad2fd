// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.exception;

public class NotReportException extends RuntimeException {

	public NotReportException() {
	}
}
