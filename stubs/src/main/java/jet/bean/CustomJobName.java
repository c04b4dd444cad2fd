// Stand-in for a class of the missing report engine, written from its callers.
package jet.bean;

public class CustomJobName {

	public CustomJobName() {
	}

	public CustomJobName(String string) {
	}
}
