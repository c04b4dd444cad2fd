// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

import jet.webreport.ActionResult;

public class ActionResultImpl extends ActionResult {

	public ActionResultImpl() {
	}

	public ActionResultImpl(int i) {
	}

	public void setChannelID(String string) {
	}

	public void setErrorCode(int i) {
	}

	public void setErrorMessage(String string) {
	}

	public void setResultByKey(String string, Object object) {
	}
}
