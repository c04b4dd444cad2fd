// Stand-in for a class of the missing report engine, written from its callers.
package jet.export.print;

import com.mirevo.web.modules.component.service.viewer.SimpleViewerEngine;
import java.util.Vector;
import jet.export.ExportAuxInfo;
import jet.rptengine.JCommunicator;

public class JReportSwingPrinter {

	public JReportSwingPrinter() {
	}

	/**
	 * In this stub both print methods have empty bodies and print nothing.
	 */
	public static void printJDK14(Object object, JCommunicator jCommunicator, boolean b, boolean b2, Object object2, boolean b3, String string, Vector vector, Vector vector2, String string2, ExportAuxInfo exportAuxInfo) {
	}

	public static void print_JDK14(Object object, JCommunicator[] jCommunicators, boolean b, boolean b2, SimpleViewerEngine simpleViewerEngine, boolean b3, String string, Vector vector, Vector vector2, String string2, ExportAuxInfo exportAuxInfo) {
	}
}
