// Stand-in for a class of the missing report engine, written from its callers.
package jet.util.nls;

import java.util.Locale;
import jet.util.NLSBundleInfo;
import jet.util.NLSResourceBundle;

public class NLSApplyParam {

	private Locale locale;
	private NLSResourceBundle reportBundle;
	private NLSResourceBundle catalogBundle;
	private NLSDictionary dictionary;
	private int model;

	public NLSApplyParam() {
	}

	// A text's translation: the report's bundle, then the catalog's, then the global dictionary of
	// the locale. Model 2 (NLS not enabled) translates nothing.
	public INLSMap createNLSTable(Object object) {
		if (model == 2)
			return null;
		return new INLSMap() {
			public NLSValue getTextValue(int i, String string) {
				for (NLSBundle bundle : new NLSBundle[] { reportBundle, catalogBundle }) {
					NLSValue value = bundle == null ? null : bundle.getText(i, string);
					if (value != null && !value.isEmptyValue())
						return value;
				}
				return dictionary == null ? null : dictionary.getText(locale, i, string);
			}
		};
	}

	public NLSBundleInfo getBundInfo() {
		return null;
	}

	public Object getCatalogNLSBundle() {
		return catalogBundle;
	}

	public NLSDictionary getDictionary() {
		return dictionary;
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
		return model;
	}

	public NLSResourceBundle getReportNLSBundle() {
		return reportBundle;
	}

	public void setCatalogNLSBundle(NLSResourceBundle nLSResourceBundle) {
		catalogBundle = nLSResourceBundle;
	}

	public void setDictionary(NLSDictionary nLSDictionary) {
		dictionary = nLSDictionary;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void setNLSModel(int i) {
		model = i;
	}

	public void setReportNLSBundle(NLSResourceBundle nLSResourceBundle) {
		reportBundle = nLSResourceBundle;
	}
}
