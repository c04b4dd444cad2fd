// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic;

import jet.universe.businesslogic.impl.DetailInfo;

public class DTInformation extends DetailInfo {

	public DTInformation() {
	}
}
