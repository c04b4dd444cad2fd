/*
 * Pairs a name with an int depth; both package-private fields are set once.
 */
package jet.api;

/**
 * A handle name and its depth, kept on the stack while API walks handle names.
 */
public class Node {
	String name;
	int deepth;

	public Node(String name, int deepth) {
		this.name = name;
		this.deepth = deepth;
	}
}
