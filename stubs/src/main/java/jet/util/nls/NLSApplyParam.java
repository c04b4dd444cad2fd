// Stand-in for a class of the missing report engine, written from its callers.
package jet.util.nls;

import java.util.Locale;
import jet.util.NLSBundleInfo;
import jet.util.NLSResourceBundle;

public class NLSApplyParam {

	private Locale locale;

	public NLSApplyParam() {
	}

	public INLSMap createNLSTable(Object object) {
		return null;
	}

	public NLSBundleInfo getBundInfo() {
		return null;
	}

	public Object getCatalogNLSBundle() {
		return null;
	}

	public NLSDictionary getDictionary() {
		return null;
	}

	public NLSFontMap getFontmap() {
		return null;
	}

	public Locale getLocale() {
		return locale;
	}

	public NLSBundle getNLSBundle() {
		return null;
	}

	public int getNLSModel() {
		return 0;
	}

	public NLSResourceBundle getReportNLSBundle() {
		return null;
	}

	public void setCatalogNLSBundle(NLSResourceBundle nLSResourceBundle) {
	}

	public void setDictionary(NLSDictionary nLSDictionary) {
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void setNLSModel(int i) {
	}

	public void setReportNLSBundle(NLSResourceBundle nLSResourceBundle) {
	}
}
