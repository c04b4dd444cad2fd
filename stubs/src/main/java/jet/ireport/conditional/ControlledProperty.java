// Stand-in for a class of the missing report engine, written from its callers.
package jet.ireport.conditional;

public class ControlledProperty {

	public ControlledProperty() {
	}

	public Object getChangeByObject() {
		return null;
	}

	public Object getChangeByType() {
		return null;
	}

	public int getPropertyName() {
		return 0;
	}

	public String getUnitStringValue() {
		return null;
	}

	public Object isChangeByOther() {
		return null;
	}
}
