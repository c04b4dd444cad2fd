// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api.design;

import jet.dataengine.api.dbbuffer.JRecord;

public class LinkRecordInfo {

	public LinkRecordInfo() {
	}

	public Object getGroupNodeIndex() {
		return null;
	}

	public Object getGroupTreeIndex() {
		return null;
	}

	public String getObjectName() {
		return null;
	}

	public JRecord getRecord() {
		return null;
	}
}
