// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

import java.util.Locale;
import jet.formula.ParamDesc;
import jet.webreport.beans.Parameter;

public class ParameterKit {

	public ParameterKit() {
	}

	public static String getDateStrByExp(String string, String string2, Locale locale) {
		return null;
	}

	public static Parameter getParameter(ParamDesc paramDesc, Locale locale, long l, boolean b) {
		return null;
	}

	public static boolean isDateExp(String string) {
		return false;
	}
}
