// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.beans;

public class FlyFormula {

	public FlyFormula() {
	}

	public FlyFormula(String string, Object object, Object object2) {
	}

	public void setNameInfo(NameInfo nameInfo) {
	}
}
