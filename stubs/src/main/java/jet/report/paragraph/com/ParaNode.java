// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.paragraph.com;

public class ParaNode {

	public ParaNode() {
	}

	public int getNodeType() {
		return 0;
	}
}
