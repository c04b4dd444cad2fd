// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

import java.util.Hashtable;
import jet.web.dhtml.util.ActionParam;

public interface DHTMLClientService {

	int canDoAction(int i);

	int createDHTMLSession(String string, String string2);

	Hashtable dispatch(ActionParam actionParam);

	DHTMLConfig getDHTMLConfig();

	DHTMLDataInfo getDHTMLDataInfo();

	Throwable[] getDHTMLExceptions(String string, String string2);

	DHTMLWriter getDHTMLWriter(String string, String string2);

	Hashtable handleDHTMLRunTimeInfo(Hashtable hashtable);

	boolean isRsdFile(String string, String string2);

	void setDHTMLRptSheetByteArrayContent(String string, String string2, String string3, byte[] bs);
}
