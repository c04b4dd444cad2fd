// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

public class IPathProvider {

	public IPathProvider() {
	}

	public String getAbsolutePath(String string) {
		return null;
	}
}
