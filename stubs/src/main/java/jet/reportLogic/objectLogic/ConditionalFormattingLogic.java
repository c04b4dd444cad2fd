// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.reportLogic.objectLogic;

import java.util.Vector;
import jet.report.conditionalFormatting.ConditionalFormatable;

public class ConditionalFormattingLogic {

	public ConditionalFormattingLogic() {
	}

	public Vector getConditionalFormatting(ConditionalFormatable conditionalFormatable) {
		return conditionalFormatable.getConditionalFormats();
	}
}
