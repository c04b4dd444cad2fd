// Stand-in for a class of the missing report engine, written from its callers.
// A summary of a crosstab (by its index): the aggregate function over an element (BLColumnName) or
// a catalog field (BasedField).
package jet.report;

import java.awt.Event;

import jet.controls.JetNumber;
import jet.controls.JetString;

public class JetRptCTAggInfo extends JetRptObject implements jet.controls.JetContainable {

	public JetString aggFunc = new JetString(this, "Function");

	public JetString field = new JetString(this, "BasedField");

	public JetNumber index = new JetNumber(this, "Index", 0);

	public String sNFunction;

	public JetRptCTAggInfo() {
		blColumnName = new JetString(this, "BLColumnName");
	}

	public String getInstName() {
		return getInstNameDirectly();
	}

	public String getBasedField() {
		return field.get() != null ? field.get() : blColumnName.get();
	}

	public String getRelativeField(Object object) {
		return blColumnName.get() != null ? blColumnName.get() : field.get();
	}

	public void setInstName(Object object) {
		setInstName((String) object);
	}

	// sNFunction follows the Function property.
	public boolean handleEvent(Event event) {
		sNFunction = aggFunc == null ? null : aggFunc.get();
		return super.handleEvent(event);
	}
}
