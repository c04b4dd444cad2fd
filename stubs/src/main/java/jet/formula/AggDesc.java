// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

public class AggDesc {

	public AggDesc() {
	}

	public boolean isDynamicSummary() {
		return false;
	}
}
