// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.datasource.xml;

public class XmlTransformationService {

	public static String NFKName;

	public static Object NPKName;

	public XmlTransformationService() {
	}

	public static class NFKName {

		public NFKName() {
		}

		public static int length() {
			return 0;
		}
	}
}
