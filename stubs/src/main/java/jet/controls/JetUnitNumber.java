// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

import jet.universe.JetUResourceEntity;

public class JetUnitNumber extends JetNumber {

	public JetUnitNumber() {
	}

	public JetUnitNumber(JetUResourceEntity jetUResourceEntity, String string) {
		super(jetUResourceEntity, string);
	}

	public JetUnitNumber(Object owner, String string) {
		super(owner, string);
	}

	public int getInt() {
		return intValue();
	}

	public int getUnit() {
		return intValue();
	}

	public void setUnitValue(Object object) {
		set(object);
	}
}
