// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

import java.util.Hashtable;
import jet.web.dhtml.util.ActionParam;

public interface DHTMLClientService {

	default int canDoAction(int i) {
		return 0;
	}

	default int createDHTMLSession(String string, String string2) {
		return 0;
	}

	default Hashtable dispatch(ActionParam actionParam) {
		return null;
	}

	default DHTMLConfig getDHTMLConfig() {
		return null;
	}

	default DHTMLDataInfo getDHTMLDataInfo() {
		return null;
	}

	default Throwable[] getDHTMLExceptions(String string, String string2) {
		return null;
	}

	default DHTMLWriter getDHTMLWriter(String string, String string2) {
		return null;
	}

	default Hashtable handleDHTMLRunTimeInfo(Hashtable hashtable) {
		return null;
	}

	default boolean isRsdFile(String string, String string2) {
		return false;
	}

	default void setDHTMLRptSheetByteArrayContent(String string, String string2, String string3, byte[] bs) {
	}
}
