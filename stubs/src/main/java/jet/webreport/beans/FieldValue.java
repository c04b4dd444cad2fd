// Stand-in for a class of the missing report engine, written from its callers.
// A value of a column: its real and its displayed texts.
package jet.webreport.beans;

public class FieldValue {

	private String[] real;

	private String[] disp;

	public FieldValue() {
	}

	public String getDispValue() {
		return disp == null || disp.length == 0 ? null : disp[0];
	}

	public <R> R getRealValue() {
		return (R) (real == null || real.length == 0 ? null : real[0]);
	}

	public void setMultiDispValue(String[] strings) {
		disp = strings;
	}

	public void setMultiRealValue(String[] strings) {
		real = strings;
	}
}
