// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.psql;

import jet.controls.JetObject;

public class JetRptPsqlQuery extends JetObject {

	public JetRptPsqlQuery() {
	}
}
