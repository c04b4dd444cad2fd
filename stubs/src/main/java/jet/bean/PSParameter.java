// Stand-in for a class of the missing report engine, written from its callers.
package jet.bean;

public class PSParameter {

	public PSParameter() {
	}

	public void setNoMargin(boolean b) {
	}
}
