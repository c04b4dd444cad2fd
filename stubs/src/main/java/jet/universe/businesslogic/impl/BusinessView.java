// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

public class BusinessView extends BusinessLogic implements jet.universe.businesslogic.JBusinessView {

	public BusinessView() {
	}

	/** 1: a business view (a business logic is 0). */
	public int getElementType() {
		return 1;
	}
}
