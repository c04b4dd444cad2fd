// Stand-in for a class of the missing report engine, written from its callers.
// Walks a tree of report or catalog objects depth first, the root first; skipBranch leaves out the
// children of the object last returned.
package jet.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import jet.controls.JetObject;

public class TreeIterater {

	private final Deque<Object> pending = new ArrayDeque<Object>();

	private Object last;

	public TreeIterater() {
	}

	public TreeIterater(Object root, boolean b) {
		if (root != null)
			pending.push(root);
	}

	public TreeIterater(JetObject jetObject, boolean b, boolean b2) {
		this(jetObject, b);
	}

	public Object next() {
		expand();
		last = pending.isEmpty() ? null : pending.pop();
		return last;
	}

	public void skipBranch() {
		last = null;
	}

	// Queues the children of the object last returned, in order.
	private void expand() {
		List kids = last instanceof JetObject ? ((JetObject) last).getChildren() : null;
		for (int i = kids == null ? -1 : kids.size() - 1; i >= 0; i--)
			pending.push(kids.get(i));
		last = null;
	}
}
