// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

import java.util.Map;
import jet.JDException;

public interface DHTMLWriter {

	default byte[] buildTOC(String string, String string2, String string3, String string4, String string5, String string6, String string7, int i) {
		return null;
	}

	default byte[] exportReport(String string, String string2, String string3) throws JDException {
		return null;
	}

	default byte[] exportReport(String string, String string2, String string3, Map map) throws JDException {
		return null;
	}

	default String getConnectFrame(Object object) {
		return null;
	}

	default String getConnectFrame(String string) {
		return null;
	}

	default String getReportBrowser(String string, int i, int i2, String string2, String string3, boolean b, String string4, String string5) {
		return null;
	}

	default byte[] publishCss(String string, String string2, String string3) throws JDException {
		return null;
	}

	default byte[] writeBusinessCubeTree(String string, String string2, String string3, String string4, boolean b, String[] strings, String string5) {
		return null;
	}

	default String writeDSTreeofComponent(String string, String string2, String string3, String string4) {
		return null;
	}

	default String writeDSTreeofComponentByInstanceName(String string, String string2, String string3, String string4) {
		return null;
	}

	default String writeHeader(String string, boolean b, String[] strings, String[] strings2, String string2) {
		return null;
	}
}
