// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import jet.dataengine.api.dbbuffer.JRecord;
import jet.rptservice.api.design.DesignService;

public class ReportRst {

	private Throwable error;

	public ReportRst() {
	}

	public ReportRst(String string, Object object, String string2, int i, Throwable throwable, DesignService designService) {
		error = throwable;
	}

	public ReportRst(String string, String string2, Object object, int i, Throwable throwable, DesignServiceImpl designServiceImpl, JRecord jRecord) {
		error = throwable;
	}

	public Object getDataLevel() {
		return null;
	}

	public int getErrorCode() {
		return 0;
	}

	/** The error the run ended with, or null. */
	public Exception getException() {
		return error instanceof Exception ? (Exception) error : null;
	}

	public void setDataLevel(int i) {
	}
}
