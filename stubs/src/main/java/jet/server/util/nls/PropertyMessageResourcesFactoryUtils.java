// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.util.nls;

public class PropertyMessageResourcesFactoryUtils extends PropertyMessageResourcesFactory {

	public PropertyMessageResourcesFactoryUtils() {
	}

	public static PropertyMessageResourcesFactory getDhtmlResourceFactory(String string) {
		return null;
	}

	public static PropertyMessageResourcesFactory getServerResourceFactory(String string) {
		return null;
	}
}
