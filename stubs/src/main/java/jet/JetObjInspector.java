// Stand-in for a class of the missing report engine, written from its callers.
package jet;

import jet.controls.JetObject;

public class JetObjInspector {

	public JetObjInspector() {
	}

	public static class ObjectInfo {

		public ObjectInfo() {
		}

		public ObjectInfo(Object object, Object object2) {
		}

		public JetObject getObject() {
			return null;
		}
	}
}
