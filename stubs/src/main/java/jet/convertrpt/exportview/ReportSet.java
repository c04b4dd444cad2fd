// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.convertrpt.exportview;

public class ReportSet {

	public ReportSet() {
	}

	public CurReport getCurReport() {
		return null;
	}

	public String getCurReportId() {
		return null;
	}
}
