// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.byobject;

import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.convert.PropInfo;
import jet.report.JetRptObject;

// A setting of a map part (its color, size, shape) by its properties; those of the kinds below it gives by name.
public class JetRptSettingByObject extends JetRptObject implements jet.controls.JetContainable {

	public static class Text extends JetString implements PropInfo {

		public Text(Object owner, String name) {
			super(owner, name);
		}
	}

	public static class Number extends JetNumber implements PropInfo {

		public Number(Object owner, String name, int value) {
			super(owner, name, value);
		}
	}

	public JetRptSettingByObject() {
	}

	public PropInfo getPropertyValue(String string) {
		return (PropInfo) nameToProperty(string);
	}
}
