// Stand-in for a class of the missing report engine, written from its callers.
package jet.bean;

import java.io.OutputStream;

public class ExportInfo {

	String reportName;

	String fileName;

	OutputStream stream;

	public ExportInfo() {
	}

	public void setChartExportInfo(Object object) {
	}

	public void setFileName(String string) {
		fileName = string;
	}

	public void setReportName(String string) {
		reportName = string;
	}

	public void setStream(OutputStream outputStream) {
		stream = outputStream;
	}

	public void setViewName(String string) {
	}
}
