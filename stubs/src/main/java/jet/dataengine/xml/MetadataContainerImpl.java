// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.xml;

import jet.controls.JetObject;

public class MetadataContainerImpl extends JetObject {

	public MetadataContainerImpl() {
	}
}
