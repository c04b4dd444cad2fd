// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

public class Detail extends jet.universe.businesslogic.DTInformation {

	public Detail() {
	}

	/** 4: a detail. */
	public int getElementType() {
		return 4;
	}
}
