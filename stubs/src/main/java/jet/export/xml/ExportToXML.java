// Stand-in for a class of the missing report engine, written from its callers.
package jet.export.xml;

import jet.bean.XmlParameter;
import jet.datastream.Communicator;
import jet.export.ExportAuxInfo;

public class ExportToXML {

	public ExportToXML() {
	}

	public static void export(Communicator communicator, XmlParameter xmlParameter, Object[] objects, ExportAuxInfo exportAuxInfo) {
	}
}
