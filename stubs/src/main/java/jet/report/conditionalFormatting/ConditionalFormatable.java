// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.conditionalFormatting;

import java.util.Hashtable;
import jet.controls.JetObject;
import jet.controls.JetProperty;

public class ConditionalFormatable extends JetObject {

	// The conditional formats of the object, in order.
	private java.util.Vector conditionalFormats = new java.util.Vector();

	public ConditionalFormatable() {
	}

	public java.util.Vector getConditionalFormats() {
		return conditionalFormats;
	}

	public void setConditionalFormats(java.util.Vector formats) {
		conditionalFormats = formats;
	}

	public Hashtable getIndecialMapForCF() {
		return null;
	}

	public <R> R getInstName() {
		return null;
	}

	public JetProperty getPropertyByCFControlName(String string) {
		return null;
	}
}
