// Stand-in for a class of the missing report engine, written from its callers.
package jet.bean;

public class RtfParameter {

	public RtfParameter() {
	}

	public void setNoMargin(boolean b) {
	}

	public void setRtfFlow(boolean b) {
	}
}
