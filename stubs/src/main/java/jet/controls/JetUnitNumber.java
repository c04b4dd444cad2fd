// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

import jet.universe.JetUResourceEntity;

public class JetUnitNumber extends JetNumber {

	public JetUnitNumber() {
	}

	public JetUnitNumber(JetUResourceEntity jetUResourceEntity, String string) {
		super(jetUResourceEntity, string);
	}

	public int getInt() {
		return intValue();
	}

	public int getUnit() {
		return 0;
	}

	public void setUnitValue(Object object) {
	}
}
