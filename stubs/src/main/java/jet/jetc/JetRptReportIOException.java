// Stand-in for a class of the missing report engine, written from its callers.
package jet.jetc;

public class JetRptReportIOException extends RuntimeException {

	public JetRptReportIOException() {
	}
}
