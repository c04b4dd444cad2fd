// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

public class SumaryFuncs {

	public SumaryFuncs() {
	}

	public static boolean justify(String string, int i) {
		return false;
	}
}
