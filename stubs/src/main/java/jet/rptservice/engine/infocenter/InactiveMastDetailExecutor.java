// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.engine.infocenter;

import jet.dataengine.api.dbbuffer.JRecord;

public class InactiveMastDetailExecutor {

	public InactiveMastDetailExecutor() {
	}

	public boolean hasNext() {
		return false;
	}

	public boolean hasPrev() {
		return false;
	}

	public JRecord next() {
		return null;
	}

	public JRecord prev() {
		return null;
	}
}
