// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

import java.util.Hashtable;
import java.util.Locale;
import jet.formula.ParamDesc;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import jet.rptservice.api.ParameterInteractiveModeEnv;

public class ParamDescTool {

	public ParamDescTool() {
	}

	public static Hashtable extractParamProps(Hashtable hashtable) {
		return null;
	}

	public static String[] getDispalyValues(ParamDesc paramDesc, Locale locale) {
		return null;
	}

	public static String[][] getDisplayAndRealValues(ParamDesc paramDesc, Locale locale) {
		return null;
	}

	public static String getFormat(ParamDesc paramDesc) {
		return null;
	}

	public static boolean getIsOnlySelect(ParamDesc paramDesc) {
		return false;
	}

	public static boolean getIsReferedBy(ParamDesc paramDesc) {
		return false;
	}

	public static boolean getIsRequired(ParamDesc paramDesc) {
		return false;
	}

	public static jet.formula.ParamDesc[] getParamDescs(ParameterInteractiveModeEnv parameterInteractiveModeEnv) {
		return null;
	}

	public static String getPrompt(ParamDesc paramDesc) {
		return null;
	}

	/**
	 * The parameter as the client knows it: TemplateKit's report parameter in the locale.
	 */
	public static Object getReportParameter(ParamDesc paramDesc, Locale locale, boolean useNLS) {
		return TemplateKit.makeReportParameter(paramDesc, locale, java.util.TimeZone.getDefault(), useNLS);
	}

	public static String getType(ParamDesc paramDesc) {
		return null;
	}

	public static String getValue(ParamDesc paramDesc, Locale locale, long l) {
		return null;
	}
}
