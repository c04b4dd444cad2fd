// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.query.parser;

public class Node {

	public Node() {
	}

	public Node jjtGetChild(int i) {
		return null;
	}

	public int jjtGetNumChildren() {
		return 0;
	}

	public Node jjtGetParent() {
		return null;
	}

	public int jjtIndexOf(Node node) {
		return 0;
	}
}
