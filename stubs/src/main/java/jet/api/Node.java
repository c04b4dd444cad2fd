// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class Node {

	public int deepth;

	public String name;

	public Node() {
	}

	public Node(String string, int i) {
	}
}
