// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

public class Aggregation {

	public Aggregation() {
	}

	public Object clone() {
		return null;
	}

	public AggDesc getAggDesc() {
		return null;
	}
}
