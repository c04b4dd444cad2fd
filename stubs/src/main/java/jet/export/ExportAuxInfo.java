// Stand-in for a class of the missing report engine, written from its callers.
package jet.export;

import com.mirevo.resstore.DiskStore;

public class ExportAuxInfo {

	public ExportAuxInfo() {
	}

	public ExportAuxInfo(DiskStore diskStore) {
	}
}
