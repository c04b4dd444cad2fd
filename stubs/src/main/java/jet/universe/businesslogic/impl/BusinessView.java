// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

public class BusinessView extends BusinessLogic implements jet.universe.businesslogic.JBusinessView {

	public BusinessView() {
	}
}
