// Stand-in for a class of the missing report engine, written from its callers.
// A component's instance name; two are equal when their instance names are.
package jet.webreport.beans;

public class Name {

	private String name;

	public Name() {
	}

	public Name(String string, String string2) {
		name = string;
	}

	public int compareTo(Name name) {
		return this.name.compareTo(name.name);
	}

	public String getName() {
		return name;
	}

	public boolean equals(Object o) {
		return o instanceof Name && name.equals(((Name) o).name);
	}

	public int hashCode() {
		return name.hashCode();
	}
}
