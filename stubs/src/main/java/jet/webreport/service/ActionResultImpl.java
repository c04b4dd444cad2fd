// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

import jet.webreport.ActionResult;

public class ActionResultImpl extends ActionResult {

	public ActionResultImpl() {
	}

	public ActionResultImpl(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setResultByKey(String key, Object value) {
		results.put(key, value);
	}
}
