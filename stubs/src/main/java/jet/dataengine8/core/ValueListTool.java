// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine8.core;

import jet.dataengine.api.dbbuffer.JDbBufferData;

public class ValueListTool {

	public ValueListTool() {
	}

	public static JDbBufferData getValueList(Object object, String string, boolean b) {
		return null;
	}
}
