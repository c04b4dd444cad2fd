// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

import java.util.List;
import java.util.Locale;

public class DHTMLDataInfo {

	public DHTMLDataInfo() {
	}

	public List getComponentDisplayAndRealValues(Object object, Object object2, Object object3, Object object4, Object object5, String string, int i, int i2, Object object6, Object object7, boolean b) {
		return null;
	}

	public java.util.Vector getDisplayAndRealValueByInpput(String string, String string2, String string3, String string4, String string5, String string6, Object object, String string7, String string8, Locale locale, boolean b, boolean b2) {
		return null;
	}

	public Object getDisplayNameByInstName(String string, String string2, String string3, String string4) {
		return null;
	}

	public String getDisplayPattern(String string, String string2, String string3, String string4, String string5, String string6, boolean b, Locale locale) {
		return null;
	}

	public String[] getFilterComponents(String string, String string2, String string3) {
		return null;
	}

	public Object getFistDBFieldFormatByMappingName(String string, String string2, String string3) {
		return null;
	}

	public String[] getSortComponents(String string, String string2, String string3) {
		return null;
	}
}
