// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import java.util.Vector;
import jet.report.JetRptObject;

public class MasterDetailInfo {

	public MasterDetailInfo() {
	}

	public MasterDetailInfo(JetRptObject jetRptObject) {
	}

	public String getDetailRptName() {
		return null;
	}

	public String getDetailRptSetName() {
		return null;
	}

	public <R> R getDetailViewName() {
		return null;
	}

	public Vector getParaInDetail() {
		return null;
	}

	public Object getParentComponentName() {
		return null;
	}

	public Vector getTargetCompName() {
		return null;
	}

	public void setDetailRptName(String string) {
	}

	public void setDetailViewName(String string) {
	}

	public void setParentQueryDCName(String string) {
	}
}
