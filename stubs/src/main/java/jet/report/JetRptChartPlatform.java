// Stand-in for a class of the missing report engine, written from its callers.
// A chart of a report (the design API's model): its data source, chart types (primary, and second when
// combined), category groups (catGroup, group1), series group (group2), value fields, and its parts
// (legend, coordinate paper, labels) as children.
package jet.report;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetReference;
import jet.controls.JetString;
import jet.controls.JetVector;

public class JetRptChartPlatform extends JetRptObject implements jet.controls.JetContainable {

	public Vector catGroup = new Vector();

	public JetReference dataSource = new JetReference(this, "DataSource");

	public Vector group1 = new Vector();

	public JetString group2 = new JetString(this, "Group2");

	public int iNHeight;

	public int iNWidth;

	public JetBoolean isCombo = new JetBoolean(this, "IsCombo", false);

	public JetNumber primaryType = new JetNumber(this, "PrimaryType", 0);

	public JetNumber secondType = new JetNumber(this, "SecondType", 0);

	public JetVector value = new JetVector(this, "Value");

	public JetRptChartPlatform() {
	}
}
