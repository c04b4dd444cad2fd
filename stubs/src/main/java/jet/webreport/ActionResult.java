// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport;

import java.util.HashMap;
import java.util.Map;

/**
 * What an operation on a report channel answers: an error code (0 when it went well) and message,
 * the channel's id, and results by key.
 */
public class ActionResult {

	protected int errorCode;

	protected String errorMessage;

	protected String channelID;

	protected Map results = new HashMap();

	public ActionResult() {
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getChannelID() {
		return channelID;
	}

	public Object getResultByKey(String key) {
		return results.get(key);
	}
}
