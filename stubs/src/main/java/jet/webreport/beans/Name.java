// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.beans;

public class Name {

	public Name() {
	}

	public Name(String string, String string2) {
	}

	public int compareTo(Name name) {
		return 0;
	}

	public Object getName() {
		return null;
	}
}
