// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic;

import jet.controls.JetObject;

public class DetailInformation extends JetObject {

	public DetailInformation() {
	}
}
