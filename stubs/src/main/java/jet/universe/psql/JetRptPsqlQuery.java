// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.psql;

import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.controls.JetString;

/**
 * A query as a catalog object: its tables (table resource names, comma separated), columns (field or formula
 * names), joins (table.column operator table.column, semicolon separated), its search conditions as one text
 * (Where) and whether it is distinct.
 */
public class JetRptPsqlQuery extends JetObject {

	public JetString tables = new JetString(this, "Tables");

	public JetString columns = new JetString(this, "Columns");

	public JetString joins = new JetString(this, "Joins");

	public JetString where = new JetString(this, "Where");

	public JetBoolean distinct = new JetBoolean(this, "Distinct");

	public JetRptPsqlQuery() {
	}
}
