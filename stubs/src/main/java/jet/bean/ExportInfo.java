// Stand-in for a class of the missing report engine, written from its callers.
package jet.bean;

import java.io.OutputStream;

public class ExportInfo {

	public ExportInfo() {
	}

	public void setChartExportInfo(Object object) {
	}

	public void setFileName(String string) {
	}

	public void setReportName(String string) {
	}

	public void setStream(OutputStream outputStream) {
	}

	public void setViewName(String string) {
	}
}
