// Stand-in for a class of the missing report engine, written from its callers.
package jet.bean;

import java.io.OutputStream;
import java.util.ArrayList;

public class ExportInformation {

	public ExportInformation() {
	}

	public ExportInformation(ArrayList arrayList) {
	}

	public void setFileName(String string) {
	}

	public void setStream(OutputStream outputStream) {
	}
}
