// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.util.nls;

import java.util.Locale;

public class PropertyMessageResourcesFactoryUtils extends PropertyMessageResourcesFactory {

	public PropertyMessageResourcesFactoryUtils() {
	}

	public static PropertyMessageResourcesFactory getDhtmlResourceFactory(String string) {
		return new PropertyMessageResourcesFactory(Locale.forLanguageTag(string.replace('_', '-')));
	}

	public static PropertyMessageResourcesFactory getServerResourceFactory(String string) {
		return new PropertyMessageResourcesFactory(Locale.forLanguageTag(string.replace('_', '-')));
	}
}
