// Stand-in for a class of the missing report engine, written from its callers.
package jet.export;

import jet.bean.ExcelParameter;
import jet.bean.HtmlParameter;
import jet.bean.PDFParameter;
import jet.bean.PSParameter;
import jet.bean.RtfParameter;
import jet.bean.TextParameter;
import jet.datastream.Communicator;

public class ExportEngine {

	public ExportEngine() {
	}

	/**
	 * In this stub each export method has an empty body, so it ignores every argument and writes
	 * no file.
	 */
	public static void exportToExcelFile(Communicator[] communicators, String string, ExcelParameter excelParameter, Object[][] objects, ExportAuxInfo exportAuxInfo) {
	}

	public static void exportToHtmlFile(Communicator[] communicators, String string, HtmlParameter htmlParameter, Object[][] objects, ExportAuxInfo exportAuxInfo) {
	}

	public static void exportToPDFFile(Communicator[] communicators, String string, PDFParameter pDFParameter, Object[][] objects, ExportAuxInfo exportAuxInfo) {
	}

	public static void exportToPsFile(Communicator[] communicators, String string, PSParameter pSParameter, Object[][] objects, ExportAuxInfo exportAuxInfo) {
	}

	public static void exportToRtfFile(Communicator[] communicators, String string, RtfParameter rtfParameter, Object[][] objects, ExportAuxInfo exportAuxInfo) {
	}

	public static void exportToTextFile(Communicator[] communicators, String string, TextParameter textParameter, Object[][] objects, ExportAuxInfo exportAuxInfo) {
	}
}
