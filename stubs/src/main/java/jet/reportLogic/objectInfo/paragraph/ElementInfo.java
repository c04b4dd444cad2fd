// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo.paragraph;

public class ElementInfo {

	public ElementInfo() {
	}

	public Object getActualObject() {
		return null;
	}
}
