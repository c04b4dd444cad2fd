// Stand-in for a class of the missing report engine, written from its callers.
// The tag library's run-time information: the report set a tag set (a page's Dhtml tag) opened.
package jet.web.dhtml.taglib;

import java.util.Enumeration;
import java.util.Hashtable;
import jet.web.dhtml.DHTMLRptSet;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.DHTMLSession;

public class TaglibLogic {

	public TaglibLogic() {
	}

	/**
	 * "setTagsetid" marks the report set with the tag set id; "getThreeIDs" answers sessionid,
	 * rptsetid and rptname of the session's report set so marked, or null.
	 */
	public static Hashtable getInfo(Hashtable params) {
		DHTMLService service = DHTMLService.getInstance();
		String sessionId = (String) params.get("sessionid");
		String tagsetId = (String) params.get("tagsetID");
		String action = (String) params.get("action");
		if ("setTagsetid".equals(action)) {
			service.getDHTMLRptSet(sessionId, (String) params.get("rptsetid")).setTagsetid(tagsetId);
		} else if ("getThreeIDs".equals(action)) {
			DHTMLSession session = service.getDHTMLSession(sessionId);
			if (session == null)
				return null;
			for (Enumeration e = session.getDHTMLRptSets().elements(); e.hasMoreElements();) {
				DHTMLRptSet rptSet = (DHTMLRptSet) e.nextElement();
				if (tagsetId.equals(rptSet.getTagsetid())) {
					Hashtable ids = new Hashtable();
					ids.put("sessionid", sessionId);
					ids.put("rptsetid", rptSet.getRptSetId());
					ids.put("rptname", service.getCurReportId(rptSet.getRptSetId()));
					return ids;
				}
			}
		}
		return null;
	}
}
