// Stand-in for a class of the missing report engine, written from its callers.
package jet.export;

import jet.bean.HtmlParameter;
import jet.datastream.DSPage;
import jet.rptengine.JCommunicator;
import jet.util.EngineErrorListener;

public class ExportEngineForViewer {

	public ExportEngineForViewer() {
	}

	public static void exportDSPagetoFile(JCommunicator jCommunicator, String string, HtmlParameter htmlParameter, DSPage dSPage, EngineErrorListener[] engineErrorListeners, ExportAuxInfo exportAuxInfo) {
	}
}
