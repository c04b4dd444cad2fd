// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.beans;

public class FlyMeasure {

	public FlyMeasure() {
	}

	public FlyMeasure(String string, Object object, Object object2) {
	}

	public void setDataType(String string) {
	}
}
