// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import jet.report.JetRptObject;

public class Communicator {

	public Communicator() {
	}

	public void clearMem() {
	}

	public Object getDataStream(int i) {
		return null;
	}

	public ExportTimeInfo getExportTimeInfo() {
		return null;
	}

	public String getLinkedInfo(int i) {
		return null;
	}

	public DSPage getOnDemandPage(int i) {
		return null;
	}

	public Communicator getOriginalComm() {
		return null;
	}

	public DSPage getPage(int i) {
		return null;
	}

	public JetRptObject getPageControlObject(int i) {
		return null;
	}

	public int getPageNum() {
		return 0;
	}

	public int getPhysicalTotalPageNum() {
		return 0;
	}

	public int getResolution() {
		return 0;
	}

	public Object getStreamEngine() {
		return null;
	}

	public boolean isEngineFinished() {
		return false;
	}

	public void setResolution(int i) {
	}
}
