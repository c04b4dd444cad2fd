// Stand-in for a class of the missing report engine, written from its callers.
package jet.bean;

public class CustomUserName {

	public CustomUserName() {
	}

	public CustomUserName(String string) {
	}
}
