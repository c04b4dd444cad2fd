// Stand-in for a class of the missing report engine, written from its callers.
// A column (X) or row header of a crosstab: the element it groups by, at a depth of its axis.
package jet.report;

import java.awt.Event;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetReference;
import jet.controls.JetString;

public class JetRptCTHdDBField extends JetRptDBField {

	public boolean bNIsXHeader;

	public JetString bgColor = new JetString(this, "FillColor");

	public JetNumber depth = new JetNumber(this, "Depth", 0);

	public JetBoolean isXheader = new JetBoolean(this, "IsXHeader", false);

	public JetString orderby = new JetString(this, "Orderby");

	public JetReference dataSource = new JetReference(this, "DataSource");

	public JetRptCTHdDBField() {
		sortOrder = new JetNumber(this, "SortOrder", 0);
		bgColor.set("FFFFFF");
	}

	public String getColumnName(Object object) {
		return blColumnName.get();
	}

	public int getDepth(Object object) {
		return depth.get();
	}

	public void setInstName(Object object) {
		setInstName((String) object);
	}

	// bNIsXHeader follows the IsXHeader property.
	public boolean handleEvent(Event event) {
		bNIsXHeader = isXheader != null && isXheader.booleanValue();
		return super.handleEvent(event);
	}
}
