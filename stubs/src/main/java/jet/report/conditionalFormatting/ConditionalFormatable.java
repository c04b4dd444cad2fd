// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.conditionalFormatting;

import java.util.Hashtable;
import jet.controls.JetObject;
import jet.controls.JetProperty;

public class ConditionalFormatable extends JetObject {

	public ConditionalFormatable() {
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
