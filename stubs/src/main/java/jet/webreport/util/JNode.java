// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.util;

import java.util.Properties;

public class JNode {

	public JNode() {
	}

	public String toXML(Properties properties) {
		return null;
	}
}
