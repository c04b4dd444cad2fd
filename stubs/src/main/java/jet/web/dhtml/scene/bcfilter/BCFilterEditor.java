// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.scene.bcfilter;

public class BCFilterEditor {

	public BCFilterEditor() {
	}

	public Parent getParent() {
		return null;
	}
}
