// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

import java.util.List;
import java.util.Map;

public class JetMappingTable extends JetProperty {

	public JetMappingTable() {
	}

	public Map<String, List<String>> getMappingHash() {
		return null;
	}
}
