// Stand-in for a class of the missing report engine, written from its callers.
package jet.lc.logic;

public class LCLogicFactory {

	public LCLogicFactory() {
	}

	public static LCObjectLogic getLCObjectLogic() {
		return null;
	}
}
