// Stand-in for a class of the missing report engine, written from its callers.
package jet.lc.logic;

public class LCLogicFactory {

	private static final LCObjectLogic LOGIC = new LCObjectLogic();

	public LCLogicFactory() {
	}

	public static LCObjectLogic getLCObjectLogic() {
		return LOGIC;
	}
}
